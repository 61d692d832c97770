package project.com.krak.activity;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

/**
 * For calls with no response body, any success leads straight to MainActivity, from sign-in or
 * sign-up.
 */
class SignInSuccessCallback implements FutureCallback {

    final Activity activity;
    final MaterialDialog dialog;

    SignInSuccessCallback(Activity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * A Void result can only be null, so nothing is read from it.
     */
    public void navigateToMain(Void result) {

        dialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // finish() drops the sign screen, so Back does not lead back to it.
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        // On failure the dialog closes and the screen stays open with the message.
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        navigateToMain((Void) result);
    }
}
