package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;

import project.com.krak.b.UploadCallback;
import project.com.krak.c.DialogFactory;

/**
 * Saves the media record after the upload, and only when the upload succeeded.
 */
class AddMediaUploadCallback implements UploadCallback {

    final AddMediaActivity activity;
    final MaterialDialog dialog;

    AddMediaUploadCallback(AddMediaActivity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onUploadResult(String url, String thumbUrl, Exception exception) {

        // The upload dialog closes on both outcomes.
        dialog.dismiss();

        if (exception == null) {

            // A photo saves only url. A video passes its thumbnail, thumbUrl, as the photo and url
            // as the video.
            if (activity.mediaItem.isPhoto())
                activity.saveMedia(url, null);
            else
                activity.saveMedia(thumbUrl, url);
        }
        else
            DialogFactory.createMessageDialog(activity, "Error", exception.getMessage()).show();
    }
}
