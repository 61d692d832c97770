package project.com.krak.b;

/**
 * Invoked from onPostExecute, so implementations run on the main thread.
 */
public interface UploadCallback {
    /**
     * 
     * @param url Cloudinary secure URL of the uploaded file, null on error
     * @param thumbUrl Cloudinary secure URL for thumbnails of videos, null for other files
     * @param error The error (if any), null if no error occured
     */
    void onUploadResult(String url, String thumbUrl, Exception error);
}
