/*
 * Uploads one picked photo or video to Cloudinary off the UI thread and reports the outcome
 * through an UploadCallback. A caller sets the item with setMediaItem, then calls startUpload,
 * which stores the callback and runs the task. doInBackground opens the item's content stream and
 * uploads it, recording the response map or the IOException in an UploadResult. onPostExecute then
 * hands that result to deliverResult on the UI thread. The media item must be set before
 * startUpload, because both the background step and the delivery step read it.
 */
package project.com.krak.b;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.cloudinary.utils.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;

import project.com.krak.KrakApp;

import vn.soltarix.mediapicker.MediaItem;

public class ImageUploadTask extends AsyncTask<Void,Void, UploadResult> {

    private Context context;
    private UploadCallback listener;
    private MediaItem mediaItem;

    public ImageUploadTask(Context context){
        this.context = context;
    }

    /**
     * Returns this so the item can be set in the same expression as startUpload.
     */
    public ImageUploadTask setMediaItem(MediaItem mediaItem){
        this.mediaItem = mediaItem;
        return this;
    }

    @Override
    protected UploadResult doInBackground(Void... params) {
        UploadResult result = new UploadResult();
        try {
            // Which URI is read depends on mediaItem.isPhoto(). The same test in deliverResult
            // decides whether a thumbnail URL is derived.
            Uri image;
            if(mediaItem.isPhoto()){
                image = mediaItem.getCopyOrOriginalUri();
            } else {
                image = mediaItem.getOriginalUri();
            }
            InputStream is = context.getContentResolver().openInputStream(image);
            try {
                // resource_type auto lets Cloudinary detect from the content whether the file is
                // an image or a video.
                result.result = KrakApp.getCloudinary().uploader().upload(is,
                        ObjectUtils.asMap("resource_type","auto"));
            } finally {
                // Closing in finally releases the stream whether the upload returns or throws.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is recorded, and deliverResult passes it on to the callback as the
            // error.
            result.error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(UploadResult o) {
        deliverResult(o);
    }

    protected void deliverResult(UploadResult result){
        // With no listener the result is dropped.
        if(listener != null){
            if(result.result != null && result.error == null){
                String url = (String) result.result.get("secure_url");
                if(url != null){
                    if(mediaItem.isPhoto()){
                        listener.onUploadResult(url,null,null);
                    } else {
                        // For a video the thumbnail URL is derived by text replacement, for
                        // example .../clip.mp4 becomes .../clip.jpg; String.replace changes every
                        // occurrence of mp4 in the URL.
                        listener.onUploadResult(url,url.replace("mp4","jpg"),null);
                    }
                } else {
                    listener.onUploadResult(null,null,
                            new RuntimeException("A problem occured during uploading file"));
                }
            } else {
                listener.onUploadResult(null,null, result.error);
            }
        }
    }

    /**
     * AsyncTask.execute may run only once per instance, so each upload needs a new task.
     */
    public void startUpload(UploadCallback callback){
        this.listener = callback;
        this.execute();
    }
}
