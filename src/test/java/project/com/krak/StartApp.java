/*
 * Runs the app as a test. launch follows the manifest's launcher intent, then each activity
 * started next, until one starts nothing, and start prints the last screen's visible text. The
 * upload server is started with the configured cloudinary_url before launching.
 */
package project.com.krak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloudinary.UploadServer;

/**
 * The start command (see README): starts the app under Robolectric from the launcher activity
 * that the manifest names, follows the screens it opens, and prints the one it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the launcher activity and each activity it starts in turn; the last one. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, which reads it from the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Each activity is built from the intent that started it. The loop stops once an activity,
        // after idle, has started no other.
        while (intent != null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                // A class named in an intent but missing from the classpath fails the test.
                throw new AssertionError(e);
            }
            // Idling before reading the next started activity lets activities started from
            // background callbacks be recorded.
            TestSupport.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @Test
    public void start() {
        UploadServer.start(RuntimeEnvironment.getApplication().getString(R.string.cloudinary_url));
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Views that are hidden or gone are skipped along with everything under them, and empty
        // TextViews print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
