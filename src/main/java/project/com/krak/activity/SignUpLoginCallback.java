/*
 * After a login from the sign-up screen succeeds, records the LoginResult through
 * KrakApp.loginUser, opens MainActivity and finishes SignUpActivity so Back does not return to it.
 * On failure the progress dialog closes and an error dialog shows, while the form stays open.
 */
package project.com.krak.activity;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.KrakApp;
import project.com.krak.model.request.LoginResult;
import project.com.krak.c.DialogFactory;

class SignUpLoginCallback implements FutureCallback{

    final SignUpActivity activity;
    final MaterialDialog dialog;

    SignUpLoginCallback(SignUpActivity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public void onLoginSuccess(LoginResult result) {

        dialog.dismiss();
        // The login is recorded before MainActivity is started.
        KrakApp.loginUser(result);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        onLoginSuccess((LoginResult) result);
    }
}
