/*
 * Handles the result of signing in through the mobile service. On success it stores the user as
 * the service's current user, saves the session, then looks up that user's record and hands the
 * outcome to SignInUserLookupCallback. The progress dialog stays open through the lookup, and the
 * lookup callback reads this object's dialog and activity fields to close it and navigate. On
 * failure the dialog closes and an error dialog shows.
 */
package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;

import project.com.krak.KrakApp;
import project.com.krak.model.db.User;
import project.com.krak.c.DialogFactory;

class SignInAuthCallback implements FutureCallback {

    final SignInActivity activity;
    final MaterialDialog dialog;

    SignInAuthCallback(SignInActivity activity, MaterialDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public void onAuthenticated(MobileServiceUser user) {

        KrakApp.getMobileService().setCurrentUser(user);
        KrakApp.saveSession();
        ListenableFuture<User> future = User.getTable().lookUp(KrakApp.getCurrentUserId());
        Futures.addCallback(future, new SignInUserLookupCallback(this));
    }

    @Override
    public void onFailure(Throwable t) {

        dialog.dismiss();
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        // The raw result is cast, so the future must yield a MobileServiceUser.
        onAuthenticated((MobileServiceUser) result);
    }
}
