/*
 * Creates an account through the "KrakRegistration" API, or signs in through the Facebook login
 * button, in the same way as SignInActivity. A registration sends the trimmed username, email and
 * password. SignUpRegisterCallback also receives the username and password along with the dialog.
 * loginWithCredentials sends a username and password to "KrakLogin" with SignUpLoginCallback.
 * Facebook handling matches SignInActivity, except that the token login reports to
 * SignUpAuthCallback, while the "FacebookLogin" result still goes to SignInSuccessCallback. Each
 * network call shows a progress dialog that travels with its callback.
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
import project.com.krak.model.request.LoginResult;
import project.com.krak.model.request.RegistrationRequest;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener,
        FacebookCallback {
    private EditText usernameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private Button signUpButton;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;

    /**
     * Builds the same LoginRequest as SignInActivity's password login and reads the reply into the
     * app's LoginResult model. The dialog is shown before the call and handed to
     * SignUpLoginCallback.
     */
    final void loginWithCredentials(String username, String password) {
        MaterialDialog dialog = DialogFactory.createProgressDialog(SignUpActivity.this, "Sign In");
        dialog.show();

        LoginRequest request = new LoginRequest(username, password);
        Futures.addCallback(
                        KrakApp.getMobileService().invokeApi("KrakLogin", request, LoginResult.class),
                        new SignUpLoginCallback(SignUpActivity.this, dialog));

    }

    /**
     * The parameter is fully qualified because the imported LoginResult here is the app's model,
     * not the Facebook type. The token is wrapped under "access_token" as in SignInActivity.
     */
    public void loginWithFacebook(com.facebook.login.LoginResult loginResult) {
        JsonObject fbToken = new JsonObject();
        fbToken.addProperty("access_token", loginResult.getAccessToken().getToken());

        ListenableFuture<MobileServiceUser> future = KrakApp.getMobileService().login(
                MobileServiceAuthenticationProvider.Facebook,
                fbToken
        );

        MaterialDialog dialog = DialogFactory.createProgressDialog(SignUpActivity.this, "Sign In");
        dialog.show();

        Futures.addCallback(future, new SignUpAuthCallback(SignUpActivity.this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in SignInActivity, the username chosen for a new Facebook user (request code 100)
        // goes to "FacebookLogin"; every other result goes to the Facebook callback manager.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            FBLoginRequest request = new FBLoginRequest(
                    data.getStringExtra("username"),
                    FacebookSdk.getClientToken()
            );

            MaterialDialog dialog = DialogFactory.createProgressDialog(SignUpActivity.this, "Sign In");
            dialog.show();

            // Reuses SignInSuccessCallback from the sign-in screen, with this activity as its
            // host.
            Futures.addCallback(
                    KrakApp.getMobileService().invokeApi("FacebookLogin", request, Void.class),
                    new SignInSuccessCallback(SignUpActivity.this, dialog));
        } else {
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
            case R.id.buttonSignUp:
                // All four inputs are trimmed, so leading and trailing spaces never reach the
                // server and a field of only spaces counts as empty.
                final String username = usernameField.getText().toString().trim();
                final String email = emailField.getText().toString().trim();
                final String password = passwordField.getText().toString().trim();
                String passwordConfirm = confirmPasswordField.getText().toString().trim();

                // The empty checks run before the password comparison, so an empty password gets
                // the missing-fields message. The confirmation is checked only for equality with
                // the password, never for emptiness on its own.
                if (!username.equals("") && !password.equals("") && !email.equals("")) {
                    if (password.equals(passwordConfirm)) {
                        MaterialDialog dialog = DialogFactory.createProgressDialog(SignUpActivity.this, "Sign Up");
                        dialog.show();

                        // The username and password go both into the request and to
                        // SignUpRegisterCallback.
                        final RegistrationRequest request = new RegistrationRequest(username, email, password);
                        Futures.addCallback(
                                KrakApp.getMobileService().invokeApi("KrakRegistration", request, Void.class),
                                new SignUpRegisterCallback(SignUpActivity.this, dialog, username, password));
                    } else {
                        DialogFactory.createMessageDialog(SignUpActivity.this, "Error", "Password and confirmation are not equals").show();
                    }
                } else {
                    DialogFactory.createMessageDialog(SignUpActivity.this, "Error", "Please enter a username, an email and a password").show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        usernameField = (EditText) findViewById(R.id.editTextUsername);
        emailField = (EditText) findViewById(R.id.editTextEmail);
        passwordField = (EditText) findViewById(R.id.editTextPass);
        confirmPasswordField = (EditText) findViewById(R.id.editTextPassConfirm);
        signUpButton = (Button) findViewById(R.id.buttonSignUp);
        facebookLoginButton = (LoginButton) findViewById(R.id.button_fb);

        signUpButton.setOnClickListener(this);

        // Must exist before any Facebook result reaches onActivityResult, which forwards results
        // to it.
        callbackManager = CallbackManager.Factory.create();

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
                (com.facebook.login.LoginResult) o);
    }
}
