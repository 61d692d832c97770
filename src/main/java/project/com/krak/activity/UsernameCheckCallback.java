/*
 * Callback for the future that checks a new username while ProfileSettingsActivity saves its
 * settings; it keeps the activity and the waiting dialog so that either outcome can close the
 * dialog.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

class UsernameCheckCallback implements FutureCallback<Void>
{
    final ProfileSettingsActivity activity;
    /**
     * The dialog that stays open while the check runs.
     */
    final MaterialDialog dialog;

    UsernameCheckCallback(ProfileSettingsActivity activity, MaterialDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed first, then saveSettings continues the save on the activity. On
     * failure the error is shown and saveSettings never runs.
     */
    public void onUsernameAccepted(Void result)
    {
        dialog.dismiss();
        activity.saveSettings();
    }

    @Override
    public void onFailure(Throwable t)
    {
        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Void result)
    {
        // Success only forwards to onUsernameAccepted, where the accepted path lives.
        onUsernameAccepted(result);
    }
}
