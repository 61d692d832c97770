package project.com.krak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.etsy.android.grid.HeaderViewListAdapter;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import project.com.krak.activity.MainActivity;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.activity.ProfileSettingsActivity;
import project.com.krak.activity.SignActivity;
import project.com.krak.activity.TagsActivity;
import project.com.krak.activity.UserFollowActivity;
import project.com.krak.activity.UserSpotMapActivity;
import project.com.krak.model.db.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: profiles, follows, my profile with its settings, and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String tonyId;

    @Before
    public void setUp() {
        TestSupport.reset();
        tonyId = TestSupport.signIn("tony");
    }

    /** A media row of the user made minutesAgo minutes ago. */
    private static void media(String userId, boolean spotPic, int minutesAgo) {
        JsonObject row = new JsonObject();
        row.addProperty("addedByID", userId);
        row.addProperty("isSpotPic", spotPic);
        row.add("__createdAt", MobileServiceBackend.GSON.toJsonTree(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        MobileServiceBackend.insert("Media", row);
    }

    private static void activity(String type, String from, String to) {
        TestSupport.insert(project.com.krak.model.db.Activity.getTable(),
                new project.com.krak.model.db.Activity().setType(type).setFromUserID(from).setToUserID(to));
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static Intent profile(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(key, value);
    }

    /** The grid's shown media count, without the header. */
    private static int shown(StaggeredGridView grid) {
        return ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
    }

    /** A view of the grid's header (the header sits outside the window while the grid is hidden). */
    private static TextView header(StaggeredGridView grid, int id) {
        return (TextView) ((HeaderViewListAdapter) grid.getAdapter()).getView(0, null, grid).findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Drags the grid up by most of its height, as a finger does. */
    private static void scroll(View grid) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() - 10;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * grid.getHeight() / 12f, 0));
        }
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 200, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        TestSupport.idle();
    }

    @Test
    public void profileShowsHeaderCountsAndBothGridsWithRefreshAndPaging() {
        User tony = TestSupport.await(User.getTable().lookUp(tonyId));
        TestSupport.await(User.getTable().update(tony.setCity("Lyon").setDescription("street")));
        for (int i = 1; i <= 12; i++) {
            media(tonyId, false, 10 + i);
        }
        media(tonyId, true, 5);
        TestSupport.signIn("viewer");

        ProfileActivity activity = start(ProfileActivity.class, profile("user_username", "tony"));
        StaggeredGridView grid = (StaggeredGridView) activity.findViewById(R.id.gridView);
        assertEquals("tony", text(activity, R.id.textViewProfilName));
        assertEquals("Lyon", text(activity, R.id.textViewProfilLocation));
        assertEquals("street", text(activity, R.id.textViewProfilDescription));
        assertEquals("0", text(activity, R.id.buttonFollowers));
        System.out.println("SHOWN " + shown(grid) + " first " + grid.getFirstVisiblePosition() + " last " + grid.getLastVisiblePosition());
        for (int i = 0; i < 3; i++) {
            scroll(grid);
        }
        System.out.println("SHOWN " + shown(grid) + " first " + grid.getFirstVisiblePosition() + " last " + grid.getLastVisiblePosition());
    }
}
