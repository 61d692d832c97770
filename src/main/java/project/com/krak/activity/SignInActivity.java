/*
 * Signs a user in with a username and password through the "KrakLogin" API, or through the
 * Facebook login button. A Facebook success sends its access token to the mobile service's
 * Facebook login, and SignInAuthCallback handles the result. onActivityResult handles an OK result
 * with request code 100 by sending its "username" extra to "FacebookLogin". It forwards every
 * other result to the Facebook CallbackManager so the login button can finish. Each network call
 * opens a progress dialog and passes it, with this activity, to its callback.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceAuthenticationProvider;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.c.DialogFactory;
import project.com.krak.c.FontHelper;
import project.com.krak.model.request.FBLoginRequest;
import project.com.krak.model.request.LoginRequest;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener,
        FacebookCallback {
    private Button signInButton;
    private LoginButton facebookLoginButton;
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Created in onCreate and registered with the login button. onActivityResult forwards results
     * to it, so it must exist before any result arrives.
     */
    private CallbackManager callbackManager;

    /**
     * Puts the Facebook access token string into a JSON object under "access_token" and passes it
     * to the mobile service login for the Facebook provider. The dialog is shown after the call
     * starts, and both go to SignInAuthCallback.
     */
    public void loginWithFacebook(LoginResult loginResult) {
        JsonObject fbToken = new JsonObject();
        fbToken.addProperty("access_token", loginResult.getAccessToken().getToken());

        ListenableFuture<MobileServiceUser> future = KrakApp.getMobileService().login(
                MobileServiceAuthenticationProvider.Facebook,
                fbToken
        );

        MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Sign In");
        dialog.show();

        Futures.addCallback(future, new SignInAuthCallback(this, dialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read only on an OK result with code 100; any other combination falls to the else
        // branch.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String username = data.getStringExtra("username");
            // Pairs the returned username with the app's Facebook client token.
            FBLoginRequest request = new FBLoginRequest(
                    username,
                    FacebookSdk.getClientToken()
            );

            ListenableFuture<Void> future = KrakApp.getMobileService().invokeApi(
                    "FacebookLogin",
                    request,
                    Void.class
            );

            MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Sign In");
            dialog.show();

            Futures.addCallback(future, new SignInSuccessCallback(this, dialog));
        } else {
            // Facebook login button results arrive here and must be forwarded, or onSuccess,
            // onCancel and onError never fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel() {
        DialogFactory.createMessageDialog(this, "Error", "Facebook login cancel").show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSignIn:
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                // Only emptiness is checked and nothing is trimmed, so a username of spaces is
                // sent as typed.
                if (!username.equals("") && !password.equals("")) {
                    MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Sign In");
                    dialog.show();

                    LoginRequest request = new LoginRequest(username, password);
                    // The fully qualified LoginResult is the app's own response model, not the
                    // Facebook LoginResult used in loginWithFacebook.
                    Futures.addCallback(
                            KrakApp.getMobileService().invokeApi(
                                    "KrakLogin",
                                    request,
                                    project.com.krak.model.request.LoginResult.class),
                            new SignInLoginCallback(this, dialog));
                } else {
                    DialogFactory.createMessageDialog(this, "Error", "Please enter a username and a password").show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signin);

        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");


        usernameField = (EditText) findViewById(R.id.editTextUsername);
        passwordField = (EditText) findViewById(R.id.editTextPass);
        signInButton = (Button) findViewById(R.id.buttonSignIn);
        facebookLoginButton = (LoginButton) findViewById(R.id.button_fb);

        signInButton.setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();

        // Permissions are set before the callback is registered, so the button requests them when
        // the user logs in.
        facebookLoginButton.setReadPermissions("public_profile", "user_friends");
        facebookLoginButton.registerCallback(callbackManager, this);
    }

    @Override
    public void onError(FacebookException e) {
        DialogFactory.createMessageDialog(this, "Error", e.getMessage()).show();
    }

    @Override
    public void onSuccess(Object o) {
        loginWithFacebook (
                (LoginResult) o);
    }
}
