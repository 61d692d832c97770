/*
 * Checks the ways into the app under Robolectric: the landing screen's buttons, sign-in with
 * username and password, sign-up with a password confirmation, and Facebook login for known and
 * new users. Each test builds the activity directly, types into fields, clicks, then asserts the
 * dialog shown or the activity started. A new Facebook user picks a username in UsernameActivity,
 * started for a result. The test runs that screen itself and feeds its result back to the calling
 * screen before checking the stored user. TestSupport.reset runs before each test.
 */
package project.com.krak;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import project.com.krak.activity.MainActivity;
import project.com.krak.activity.SignActivity;
import project.com.krak.activity.SignInActivity;
import project.com.krak.activity.SignUpActivity;
import project.com.krak.activity.UsernameActivity;
import project.com.krak.model.db.User;
import project.com.krak.model.request.RegistrationRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.com.krak.TestSupport.*;

/**
 * The landing, sign in, sign up, Facebook and choosing a username.
 */
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Sets the field's text only. Nothing is checked until the next click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void landingButtonsOpenSignInAndSignUp() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        click(activity, R.id.buttonLogSignIn);
        started(activity, SignInActivity.class);
        click(activity, R.id.buttonLogSignUp);
        started(activity, SignUpActivity.class);
    }

    @Test
    public void signInChecksFieldsAndPasswordThenOpensMain() {
        // Registers through the KrakRegistration API first, so an account exists for the password
        // check.
        TestSupport.await(KrakApp.getMobileService().invokeApi("KrakRegistration",
                new RegistrationRequest("tony", "tony@krak.test", "secret1"), Void.class));
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        // Empty fields are refused before any login is tried.
        click(activity, R.id.buttonSignIn);
        assertEquals("Please enter a username and a password", dialogText());

        type(activity, R.id.editTextUsername, "tony");
        type(activity, R.id.editTextPass, "wrong");
        click(activity, R.id.buttonSignIn);
        assertEquals("Wrong username or password", dialogText());
        // A wrong password shows the error and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.editTextPass, "secret1");
        click(activity, R.id.buttonSignIn);
        started(activity, MainActivity.class);
        // Success opens MainActivity, finishes the sign-in screen, and makes the one stored user
        // current.
        assertTrue(activity.isFinishing());
        assertEquals(MobileServiceBackend.rows("User").get(0).get("id").getAsString(), KrakApp.getCurrentUserId());
    }

    @Test
    public void signUpChecksFieldsThenRegistersAndSignsIn() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // The empty-field check comes first. Mismatched passwords are then refused without
        // creating a user.
        click(activity, R.id.buttonSignUp);
        assertEquals("Please enter a username, an email and a password", dialogText());

        type(activity, R.id.editTextUsername, "tony");
        type(activity, R.id.editTextEmail, "tony@krak.test");
        type(activity, R.id.editTextPass, "secret1");
        type(activity, R.id.editTextPassConfirm, "secret2");
        click(activity, R.id.buttonSignUp);
        assertEquals("Password and confirmation are not equals", dialogText());
        assertTrue(MobileServiceBackend.rows("User").isEmpty());

        type(activity, R.id.editTextPassConfirm, "secret1");
        click(activity, R.id.buttonSignUp);
        started(activity, MainActivity.class);
        assertEquals("tony", MobileServiceBackend.rows("User").get(0).get("username").getAsString());
        assertEquals(MobileServiceBackend.rows("User").get(0).get("id").getAsString(), KrakApp.getCurrentUserId());
    }

    @Test
    public void facebookKnownUserOpensMainFromSignInAndSignUp() {
        // The user id is Facebook: followed by the token's id. With that row present, the Facebook
        // button goes straight to MainActivity.
        TestSupport.insert(User.getTable(), new User("Facebook:fb-known").setUsername("known"));
        AccessToken.setCurrentAccessToken(new AccessToken("fb-known"));

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.button_fb);
        started(signIn, MainActivity.class);
        assertEquals("Facebook:fb-known", KrakApp.getCurrentUserId());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.button_fb);
        started(signUp, MainActivity.class);
    }

    @Test
    public void facebookNewUserChoosesUsernameThenOpensMain() {
        // No user row exists for this token, so the button starts UsernameActivity for a result
        // with request code 100.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-new"));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.button_fb);
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(UsernameActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);

        UsernameActivity choose = Robolectric.buildActivity(UsernameActivity.class, request.intent).setup().get();
        // An underscore is refused and the screen stays open. Surrounding spaces are trimmed, and
        // the result carries the bare name.
        type(choose, R.id.editTextUsername, "new_skater");
        click(choose, R.id.buttonChange);
        assertEquals("This username contains specials characters", dialogText());
        assertFalse(choose.isFinishing());

        type(choose, R.id.editTextUsername, " newskater ");
        click(choose, R.id.buttonChange);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("newskater", result.getStringExtra("username"));

        // Handing the result back stores the user under Facebook:fb-new with the chosen name and
        // then opens MainActivity.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, result);
        TestSupport.idle();
        started(signIn, MainActivity.class);
        User user = TestSupport.await(User.getTable().lookUp("Facebook:fb-new"));
        assertEquals("newskater", user.getUsername());
    }

    @Test
    public void facebookNewUserFromSignUpChoosesUsernameThenOpensMain() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-kai"));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.button_fb);
        ShadowActivity.IntentForResult request = shadowOf(signUp).getNextStartedActivityForResult();
        UsernameActivity choose = Robolectric.buildActivity(UsernameActivity.class, request.intent).setup().get();
        type(choose, R.id.editTextUsername, "kaibowl");
        click(choose, R.id.buttonChange);

        // Passes the chooser's own result code and intent, so the check covers what
        // UsernameActivity really returned. The sign-up screen then finishes.
        shadowOf(signUp).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        TestSupport.idle();
        started(signUp, MainActivity.class);
        assertTrue(signUp.isFinishing());
        assertEquals("kaibowl", TestSupport.await(User.getTable().lookUp("Facebook:fb-kai")).getUsername());
    }
}
