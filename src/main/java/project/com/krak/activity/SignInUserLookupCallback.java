/*
 * Ends the sign-in flow started by SignInAuthCallback, using that parent's dialog and activity. A
 * found User record leads to MainActivity, and a failed lookup leads to UsernameActivity.
 */
package project.com.krak.activity;

import android.content.Intent;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.model.db.User;

class SignInUserLookupCallback implements FutureCallback {

    final SignInAuthCallback parent;

    SignInUserLookupCallback(SignInAuthCallback parent) {

        this.parent = parent;
    }

    public void onUserFound(User user) {

        parent.dialog.dismiss();
        Intent intent = new Intent(parent.activity, MainActivity.class);
        parent.activity.startActivity(intent);
        parent.activity.finish();
    }

    // No user record yet: ask for a username
    @Override
    public void onFailure(Throwable t) {

        parent.dialog.dismiss();
        Intent intent = new Intent(parent.activity, UsernameActivity.class);
        // Every failure lands here, not only a missing record. SignInActivity is not finished, so
        // the result of UsernameActivity comes back to it under request code 100.
        parent.activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onSuccess(Object result) {

        onUserFound((User) result);
    }
}
