/*
 * Shows a grid of MediaStore photos, plus videos when the options allow them, and returns the one
 * item tapped. Callers start it with open(), which stores the MediaOptions that onCreate reads,
 * and read the answer with getPickedItems(); both use the private extra keys. A tap hands the item
 * to PickTask, which checks a video's length or writes a photo's scaled copy in the background.
 * The task then either shows a toast and leaves the picker open, or sets RESULT_OK with a one-item
 * list and finishes.
 */
package vn.soltarix.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import project.com.krak.R;
import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptions;
import vn.soltarix.mediapicker.image.ImageLoader;
import vn.soltarix.mediapicker.media.MediaUtils;
import vn.soltarix.mediapicker.media.StorageUtils;
import vn.soltarix.mediapicker.media.VideoDurationStrings;

/**
 * Lists the device's photos, and its videos when the options allow them, newest first. A tap
 * picks one item, which is returned as the result.
 */
public class MediaPickerActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The keys are private, so open() and getPickedItems() are the only way in and out for
     * callers.
     */
    private static final String EXTRA_OPTIONS = "picker_options";
    private static final String EXTRA_MEDIA = "picker_media";

    private MediaOptions options;
    /**
     * Filled in onCreate before the adapter wraps it. The grid positions index it directly in
     * onItemClick.
     */
    private final ArrayList<MediaItem> items = new ArrayList<>();

    /**
     * Opens the picker for a result.
     */
    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked items of a result.
     */
    public static ArrayList<MediaItem> getPickedItems(Intent data) {
        // data must be the intent of a RESULT_OK answer. getParcelableArrayListExtra gives null
        // when the extra is missing.
        return data.getParcelableArrayListExtra(EXTRA_MEDIA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_media_picker);
        // There is no null check, so the activity must be started through open() or the options
        // read below fail.
        options = getIntent().getParcelableExtra(EXTRA_OPTIONS);

        // Photos are added before videos, so the grid shows all photos newest first and then all
        // videos newest first, not one merged order.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaUtils.imageProjection, MediaItem.PHOTO);
        if (options.canPickVideo) {
            addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaUtils.videoProjection, MediaItem.VIDEO);
        }

        final ImageLoader imageLoader = new ImageLoader(this);
        GridView grid = (GridView) findViewById(R.id.picker_grid);
        grid.setAdapter(new ArrayAdapter<MediaItem>(this, R.layout.picker_item_media, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when there is one. The root of picker_item_media must
                // be an ImageView for this cast.
                ImageView view = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.picker_item_media, parent, false));
                // Thumbnails always load from the original Uri, for videos too and for photos that
                // later get a scaled copy.
                imageLoader.displayImage(getItem(position).getOriginalUri(), view);
                return view;
            }
        });
        grid.setOnItemClickListener(this);
    }

    private void addMedia(Uri contentUri, String[] projection, int type) {
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing for this type, and the other type still loads.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Uri uri = type == MediaItem.PHOTO ? MediaUtils.getImageUri(cursor) : MediaUtils.getVideoUri(cursor);
            items.add(new MediaItem(type, uri));
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap starts its own task, with the item looked up by grid position.
        new PickTask().execute(items.get(position));
    }

    /**
     * Checks a video's duration, or makes a photo's scaled copy, off the main thread. A refused
     * video gives null.
     */
    private class PickTask extends AsyncTask<MediaItem, Void, MediaItem> {

        @Override
        protected MediaItem doInBackground(MediaItem... params) {
            MediaItem item = params[0];
            if (item.isVideo()) {
                long duration = MediaUtils.getVideoDuration(MediaPickerActivity.this, item.getOriginalUri().toString());
                // The duration is compared as milliseconds against the limit in seconds times
                // 1000. Example: a limit of 30 gives 30000, so a 31500 ms video is refused with
                // null while a 30000 ms one passes. A limit of 0 lets every video through.
                return options.maxVideoDuration > 0 && duration > options.maxVideoDuration * 1000L ? null : item;
            }
            // Only photos get this far, because videos returned above.
            if (options.scalePhoto) {
                try {
                    // The copy is a file Uri, which getCopyOrOriginalUri then returns instead of
                    // the MediaStore Uri.
                    item.setCopy(Uri.fromFile(scaledCopy(item.getOriginalUri())));
                } catch (IOException e) {
                    // The original is uploaded then.
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        protected void onPostExecute(MediaItem item) {
            // Null only means a video over the limit. The toast states the limit, and the picker
            // stays open for another tap.
            if (item == null) {
                Toast.makeText(MediaPickerActivity.this,
                        VideoDurationStrings.getMaxDurationText(MediaPickerActivity.this, options.maxVideoDuration),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The result is a list, which is how getPickedItems reads it, even though only one
            // item is picked.
            ArrayList<MediaItem> picked = new ArrayList<>();
            picked.add(item);
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_MEDIA, picked));
            finish();
        }
    }

    /**
     * Writes the photo, no larger than the asked size, as a JPEG into a cache file.
     */
    private File scaledCopy(Uri photo) throws IOException {
        String path = MediaUtils.resolveFilePath(getContentResolver(), photo);
        Bitmap bitmap = MediaUtils.decodeSampledBitmap(path, options.width, options.height);
        // These are the factors from the bitmap to the asked size. Example: asking 800 x 600 of a
        // 1600 x 900 bitmap gives 0.5 and about 0.667.
        float scaleX = (float) options.width / bitmap.getWidth();
        float scaleY = (float) options.height / bitmap.getHeight();
        if (options.keepRatio) {
            // Keeping the ratio takes the smaller factor, capped at 1, so the copy fits the box
            // and never grows. The 1600 x 900 example becomes 800 x 450, and a 400 x 300 photo
            // stays 400 x 300. Without the ratio each side is set to the asked size, stretching or
            // enlarging as needed.
            scaleX = scaleY = Math.min(1f, Math.min(scaleX, scaleY));
        }
        // Sizes are rounded to whole pixels, and the true flag asks for filtering while scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleX),
                Math.round(bitmap.getHeight() * scaleY), true);
        File file = StorageUtils.createTempCacheFile(this);
        FileOutputStream out = new FileOutputStream(file);
        // Always JPEG at quality 90, whatever format the photo had.
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
