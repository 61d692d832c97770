/*
 * Adapts the universal image loader library to the picker's ImageDisplayer interface. The
 * constructor builds a configuration and passes it to the library's shared singleton, and
 * displayImage then uses that same singleton to load each URI into a view. Constructing an
 * instance is therefore what sets up the library before any image is shown.
 */
package vn.soltarix.mediapicker.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import project.com.krak.R;

/**
 * Each new instance builds its configuration and hands it again to the universal image loader's
 * shared instance.
 */
public class ImageLoader implements ImageDisplayer {

    public ImageLoader(Context context) {
        // Three worker threads take tasks first in, first out, and 30% of app memory goes to
        // caching with one size kept per image; disk cache files are named by MD5 hash, and debug
        // logs are enabled.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCacheSizePercentage(30)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs()
                .threadPoolSize(3)
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * The later cacheOnDisk(false) overrides the earlier true, so images are cached in memory
     * only; each load resets the view, shows the loading drawable and honours EXIF orientation.
     */
    @Override
    public void displayImage(Uri imageUri, ImageView imageView) {
        // Setup options
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.picker_imageloading)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageViewAware imageAware = new ImageViewAware(imageView, false);

        // Passes the URI in string form, with a fresh wrapper around the view on every call.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri.toString(), imageAware, options);
    }
}
