/*
 * Finishes UsernameActivity once the server accepts the new username, returning that name to the
 * caller. On failure the screen stays open with an error dialog so another name can be tried.
 */
package project.com.krak.activity;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

class UsernameChangeCallback implements FutureCallback {

    final UsernameActivity activity;
    final MaterialDialog dialog;
    final String username;

    UsernameChangeCallback(UsernameActivity activity, MaterialDialog dialog, String username) {

        this.activity = activity;
        this.dialog = dialog;
        this.username = username;
    }

    public void onUsernameChanged(Void result) {

        dialog.dismiss();

        Intent data = new Intent();
        // The result goes back under RESULT_OK with the chosen name in the "username" extra, to
        // whichever screen started this one. The sign-in and sign-up lookup callbacks start it
        // with request code 100.
        data.putExtra("username", username);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        onUsernameChanged((Void) result);
    }
}
