/*
 * Robolectric tests of StartApp.launch(), which returns the first activity the app opens:
 * SignActivity without a session, MainActivity with a saved one. The last two tests call the
 * Application's onCreate again to act as a fresh start. Before that they clear the in-memory user
 * or put the system MONOSPACE back.
 */
package project.com.krak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.com.krak.activity.MainActivity;
import project.com.krak.activity.SignActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void withoutSessionTheLauncherEndsOnSignActivity() {
        assertEquals(SignActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void withSavedSessionTheLauncherEndsOnMainActivity() {
        TestSupport.signIn("ann");
        // The app starts again: the session comes back from what was saved.
        KrakApp.getMobileService().setCurrentUser(null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(MainActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void theFirstScreenAfterALaunchShowsTheAppFont() throws Exception {
        // A fresh process: MONOSPACE is the system's font until the app replaces it.
        Typeface system = Typeface.create("monospace", Typeface.NORMAL);
        Field monospace = Typeface.class.getDeclaredField("MONOSPACE");
        monospace.setAccessible(true);
        monospace.set(null, system);
        RuntimeEnvironment.getApplication().onCreate();
        Activity sign = StartApp.launch();
        // assertNotSame compares identity, so the test passes as long as onCreate has put a
        // different Typeface into MONOSPACE before the sign-in button takes its font.
        assertNotSame(system, ((TextView) sign.findViewById(R.id.buttonLogSignIn)).getTypeface());
    }
}
