/*
 * Helpers that drive the app under Robolectric. reset clears the in-process service's store and
 * the Facebook token, and signIn registers and logs in a user through the service's APIs. start,
 * click and searchThenLeave drive screens. Each step that sets off asynchronous work ends in await
 * or idle, which spin the main looper and wait on AsyncTask's serial executor, so callbacks have
 * run before a test reads views, started intents or dialogs. reset comes before each test, because
 * the backend store and the current token are static.
 */
package project.com.krak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.facebook.AccessToken;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import project.com.krak.model.request.LoginResult;

/**
 * What the tests share: an empty service, a signed-in user, and waiting for the app's work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Empties the service's store and forgets any Facebook token. */
    public static void reset() {
        MobileServiceBackend.reset();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Registers the user (password "secret1") and makes it the app's current user; its id. */
    public static String signIn(String username) {
        JsonObject registration = new JsonObject();
        registration.addProperty("username", username);
        registration.addProperty("email", username + "@example.com");
        registration.addProperty("password", "secret1");
        // Awaiting the registration makes sure the user exists before the login call below.
        await(KrakApp.getMobileService().invokeApi("KrakRegistration", registration, Void.class));
        // The login request reuses the same object, holding only username and password.
        registration.remove("email");
        LoginResult result = await(KrakApp.getMobileService().invokeApi("KrakLogin", registration, LoginResult.class));
        KrakApp.loginUser(result);
        return result.userId;
    }

    /**
     * Inserts the row and waits for it; the result is what the table's insert future yields.
     */
    public static <T> T insert(MobileServiceTable<T> table, T row) {
        return await(table.insert(row));
    }

    /** Runs the main looper until the future is done, then gives its value. */
    public static <T> T await(ListenableFuture<T> future) {
        // The loop gives up after 10 s, and get() then waits on the future itself.
        long end = System.currentTimeMillis() + 10000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            // Idling runs callbacks already posted to the main looper, which the future may wait
            // on; the sleep lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        try {
            return future.get();
        } catch (Exception e) {
            // A failed or interrupted future becomes an AssertionError carrying its cause, so the
            // test fails.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and waits for background tasks until nothing is left to do. */
    public static void idle() {
        long end = System.currentTimeMillis() + 10000;
        // quiet counts passes in a row that end with the main looper idle. Three are needed
        // because background work from one pass can post to the looper again.
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // AsyncTask.execute runs tasks one after another: once this one ran, those before it did.
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            // Waits until the marker has run, up to the same 10 s deadline.
            while (!marker.isDone() && System.currentTimeMillis() < end) {
                sleep();
            }
            // The extra sleep gives a task's posted result time to reach the looper queue before
            // isIdle is checked.
            sleep();
            // Any pending message resets the count, so the states idle, busy, idle, idle, idle
            // take five passes.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Starts the screen with the intent, as the app would, and lets it load. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the caller's intent at the screen in the test application; setup then
        // runs the activity through create, start and resume before idle lets its loading finish.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found under root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and lets the app do what follows. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        // Looks the id up in the whole window through its decor view.
        click(activity.getWindow().getDecorView(), id);
    }

    /** The intent of the next screen the activity started, which must be the given one. */
    public static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one. When nothing was started, intent is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The message of the dialog shown last. */
    public static String dialogText() {
        // Assumes the latest dialog is a MaterialDialog; any other kind throws ClassCastException.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Searches the text from the screen's search field, then leaves the screen before the answer comes. */
    public static void searchThenLeave(Class<? extends Activity> screen, String text) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        idle();
        EditText search = (EditText) controller.get().findViewById(R.id.editTextSearch);
        search.setText(text);
        // The IME search action stands in for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen is destroyed before idling, so the final idle delivers the pending answer to
        // a destroyed screen.
        controller.pause().stop().destroy();
        idle();
    }

    /** A small JPEG file in the cache folder; its URL. */
    public static String pictureUrl(String name) throws IOException {
        // The same name writes over the same file in the cache folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A blank 100×100 bitmap, compressed as JPEG at quality 90.
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file).toString();
    }

    /** Lets the main looper run with its clock going on, as Picasso's deliveries need; the view's picture then. */
    public static Drawable picture(ImageView view) {
        // Gives up after 2 s and then returns null.
        long end = System.currentTimeMillis() + 2000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock on by 250 ms each pass, so delayed messages come
            // due; plain idle() runs only the messages already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep();
        }
        return view.getDrawable();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again rather than dropping it, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
