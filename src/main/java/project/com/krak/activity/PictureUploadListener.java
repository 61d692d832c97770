package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;

import project.com.krak.b.UploadCallback;
import project.com.krak.c.DialogFactory;

class PictureUploadListener implements UploadCallback
{
    final ProfileSettingsActivity activity;
    final MaterialDialog dialog;

    PictureUploadListener(ProfileSettingsActivity activity, MaterialDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The progress dialog is dismissed for every outcome. Only a non-null url with no exception
     * updates the user's picture URL.
     */
    @Override
    public void onUploadResult(String url, String thumbUrl, Exception e)
    {
        dialog.dismiss();
        if (e != null || url == null)
            DialogFactory.createMessageDialog(activity, "Error", e != null ? e.getMessage() : "The upload failed").show();
        else
            activity.user.setProfilePictureURL(url);
    }
}
