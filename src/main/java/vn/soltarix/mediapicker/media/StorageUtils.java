/*
 * Small helpers for layout and scratch files. One reads the theme's action bar height in pixels.
 * The others choose a cache directory based on whether external storage is mounted and create a
 * uniquely named temporary file there.
 */
package vn.soltarix.mediapicker.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import project.com.krak.R;

public class StorageUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getActionBarSize(Activity activity) {
        // Uses the platform attribute from Honeycomb on and the app's own attribute of the same
        // name before that.
        final int attr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.attr.actionBarSize
                : R.attr.actionBarSize;

        TypedArray ta = activity.getTheme().obtainStyledAttributes(new int[] { attr });
        // Falls back to 0 when the theme lacks the attribute; recycle frees the TypedArray once
        // the value has been read.
        int actionBarSize = (int) ta.getDimension(0, 0);
        ta.recycle();
        return actionBarSize;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File createTempCacheFile(Context context) throws IOException {
        // Uses internal cache storage whenever external storage is not mounted.
        File tempFileDir = !isExternalStorageMounted() ? context.getCacheDir() :
                context.getExternalFilesDir("caches");

        return createTempFileIn(context, tempFileDir);
    }

    public static File createTempFileIn(Context context, File directory) throws IOException {
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // A null suffix gives ".tmp", and createTempFile adds random characters after the
        // millisecond prefix, so two calls in the same millisecond still get different names.
        return File.createTempFile(timeStamp, null, directory);
    }
}
