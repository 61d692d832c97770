package project.com.krak.activity;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.User;

/**
 * Completes a profile save from ProfileSettingsActivity. Either outcome dismisses the progress
 * dialog. On success it returns RESULT_OK and closes the screen, and on failure it shows the error
 * while the screen stays open.
 */
class ProfileSaveCallback implements FutureCallback<User>
{
    final ProfileSettingsActivity activity;
    final MaterialDialog dialog;

    ProfileSaveCallback(ProfileSettingsActivity activity, MaterialDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onUserSaved(User result)
    {
        dialog.dismiss();
        // RESULT_OK tells an activity that started this screen for a result that the save
        // succeeded.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t)
    {
        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(User result)
    {
        onUserSaved(result);
    }
}
