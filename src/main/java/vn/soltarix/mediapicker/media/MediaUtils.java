package vn.soltarix.mediapicker.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Some utility methods for use with the {@link MediaStore}.
 */
public class MediaUtils {

    public static final String[] imageProjection = { MediaStore.Images.Media._ID };

    public static final String[] videoProjection = { MediaStore.Video.Media._ID };

    /**
     * Calculate the largest inSampleSize value that is a power of 2 and keeps
     * both height and width larger than the requested height and width.
     *
     * @param options   BitmapFactory.Options.
     * @param reqWidth  Reuqested width.
     * @param reqHeight Requested height.
     * @return The largest inSampleSize value that is a power of 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image with a 1000x750 request gives halves of 2000x1500. The loop
        // runs once, giving 2, and stops because 1000 is not greater than 1000. If bounds decoding
        // failed, both sizes are -1 and 1 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Uses && so doubling stops as soon as either side would drop to the requested size or
            // below.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Get Uri of image from cursor.
     *
     * @param cursor Cursor that have got from media store.
     * @return Uri of image from cursor.
     */
    public static Uri getImageUri(Cursor cursor) {
        return getUriFromCursor(cursor, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Get uri from cursor.
     *
     * @param cursor        Cursor.
     * @param contentBaseUri The base URI to append the _ID to.
     * @return Uri of image from cursor.
     */
    public static Uri getUriFromCursor(Cursor cursor, Uri contentBaseUri) {
        // Images and Video _ID are both BaseColumns._ID, so this column name works for either base
        // URI. The cursor must already be on a row; a missing column gives index -1 and getString
        // fails.
        return Uri.withAppendedPath(contentBaseUri, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
    }

    /**
     * Get Uri of file video from cursor.
     *
     * @param cursor Cursor of video got from {@link MediaStore}
     * @return Uri of video.
     */
    public static Uri getVideoUri(Cursor cursor) {
        return getUriFromCursor(cursor, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Get duration of video. You should call this method in the background
     * thread.
     *
     * @param context  Context
     * @param videoUri Video uri.
     * @return Duration of video.
     */
    public static long getVideoDuration(Context context, String videoUri) {
        long duration = 0;
        MediaPlayer mp = null;
        // prepare() blocks until the source is read, which is why this belongs off the main
        // thread. Any failure is logged and 0 is returned.
        try {
            mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse(videoUri));
            mp.prepare();
            // MediaPlayer reports -1 when no duration is available, and that value is passed
            // through.
            duration = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure so the native player is always freed.
            if (mp != null) {
                mp.reset();
                mp.release();
            }
        }
        return duration;
    }

    /**
     * Create and decode a bitmap with scale.
     *
     * @param filename  Filename of bitmap to load.
     * @param reqWidth  Requested width to resize.
     * @param reqHeight Requested height to resize.
     * @return Bitmap rezied.
     */
    public static Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset before the second decode, or that decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Create a timestamped image file in the public pictures directory.
     */
    public static File createImageFile() {
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timestamp + ".jpg";
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; the returned File may point into a directory that does
        // not exist.
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, imageFileName);
    }

    /**
     * Resolve the absolute path of an image URI. If failed, then return the
     * original path.
     *
     * @param contentResolver Content resolver.
     * @param originalUri     Original uri.
     * @return The absolute path of an image URI.
     */
    public static String resolveFilePath(ContentResolver contentResolver, Uri originalUri) {
        String filePath = null;
        Cursor cursor = contentResolver.query(originalUri, null, null, null, null);
        // The URI path is used as is only when the query returns no cursor at all.
        if (cursor == null) {
            filePath = originalUri.getPath();
        } else {
            // An empty cursor or a missing DATA column (index -1) makes getString throw. The
            // exception is swallowed, so null is returned.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            try {
                filePath = cursor.getString(idx);
            } catch (Exception e) {
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * Get file extension includes dot
     *
     * @param file File to get extension
     * @return Extension includes dot
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        // Takes the last dot, so "a.tar.gz" gives ".gz", "photo.JPG" gives ".JPG", and ".nomedia"
        // gives ".nomedia".
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return fileName.substring(index);
    }

    /**
     * Scan media file on send it to gallery.
     *
     * @param context Context
     * @param file    File need to scan
     */
    public static void scanMediaFile(Context context, File file) {
        // Asks the media scanner to index the file so it shows up in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Check a file extension whether it is JPEG
     *
     * @param ext Extension to check
     * @return True if yes, false if otherwise
     */
    public static boolean isJpegFile(String ext) {
        // Expects the leading dot, as returned by getFileExtension. The match ignores case, and a
        // null ext throws.
        String[] jpegExtensions = new String[] { ".jpg", ".jpeg" };
        for (String jpeg : jpegExtensions) {
            if (ext.equalsIgnoreCase(jpeg)) {
                return true;
            }
        }
        return false;
    }
}
