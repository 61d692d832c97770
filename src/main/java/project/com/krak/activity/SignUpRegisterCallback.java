/*
 * Runs after a registration call with no response body succeeds. It closes the progress dialog and
 * asks SignUpActivity to log in with the same username and password it was built with. On failure
 * it shows the error, and no login follows.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

class SignUpRegisterCallback implements FutureCallback {

    final SignUpActivity activity;
    final MaterialDialog dialog;
    /**
     * The credentials are held only to pass them to loginWithCredentials once registration has
     * succeeded.
     */
    final String username;
    final String password;

    SignUpRegisterCallback(SignUpActivity activity, MaterialDialog dialog, String username, String password) {

        this.activity = activity;
        this.dialog = dialog;
        this.username = username;
        this.password = password;
    }

    public void onRegistered(Void result) {

        dialog.dismiss();
        activity.loginWithCredentials(username, password);
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        onRegistered((Void) result);
    }
}
