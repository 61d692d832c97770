// Stand-in for the Facebook SDK: the Facebook sign-in button. A click signs in with the current
// access token (a success) or, with none, is a cancel.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    /** The request code the sign-in result comes back under. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is "Facebook" when the layout sets none; the SDK's button shows its own log-in
        // text.
        if (getText().length() == 0) {
            setText("Facebook");
        }
    }

    /** There is no Facebook to grant permissions, so any asked for are taken as granted. */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback);
    }

    /** There is no Facebook screen: the sign-in ends at once, as its result would come back. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (callbackManager != null) {
            callbackManager.onActivityResult(LOGIN_REQUEST_CODE,
                    AccessToken.getCurrentAccessToken() != null
                            ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        return true;
    }
}
