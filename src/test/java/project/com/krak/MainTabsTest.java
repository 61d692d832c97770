/*
 * Robolectric tests that start MainActivity with chosen location providers and check the bottom
 * bar, the slide-in new-content panel, the location prompt and the two home feeds. Feed rows are
 * written straight into the service's Media table as JSON, with creation times set relative to
 * now, so the newest-first order is known in advance. Each test starts from reset state signed in
 * as ann. TestSupport.idle() follows every start and action so that fragments and loads settle
 * before the asserts.
 */
package project.com.krak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import project.com.krak.activity.AddMediaActivity;
import project.com.krak.activity.ContestListActivity;
import project.com.krak.activity.DisplayActivity;
import project.com.krak.activity.FindSkaterActivity;
import project.com.krak.activity.MainActivity;
import project.com.krak.activity.MapNewSpotActivity;
import project.com.krak.fragment.FeedFragment;
import project.com.krak.model.db.Media;

/**
 * The main tabs, the home feeds and the new-content panel, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn("ann");
    }

    /** Starts MainActivity with the network and GPS providers on or off, as it reads them. */
    private static MainActivity start(boolean network, boolean gps) {
        // get() makes the activity without running its lifecycle, so the location manager can be
        // set up before setup() runs onCreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent());
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        MainActivity activity = controller.setup().get();
        TestSupport.idle();
        return activity;
    }

    private static Fragment fragment(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void barShowsOneTabAndThePanelSlidesInUntilBack() {
        MainActivity activity = start(true, true);
        assertTrue(activity.findViewById(R.id.imageButtonBarHome).isSelected());

        activity.findViewById(R.id.layoutMap).performClick();
        TestSupport.idle();
        // Tabs switch by hiding fragments, not replacing them, so the home fragment still exists,
        // only hidden.
        assertTrue(fragment(activity, R.id.fragmentHome).isHidden());
        assertFalse(fragment(activity, R.id.fragmentMap).isHidden());
        // A tab's icon and label are selected together, and the tab left behind loses both.
        assertTrue(activity.findViewById(R.id.imageButtonBarMap).isSelected());
        assertTrue(activity.findViewById(R.id.textViewBarMap).isSelected());
        assertFalse(activity.findViewById(R.id.imageButtonBarHome).isSelected());
        assertFalse(activity.findViewById(R.id.textViewBarHome).isSelected());

        Fragment panel = fragment(activity, R.id.fragmentNewContent);
        assertTrue(panel.isHidden());
        activity.findViewById(R.id.imageButtonBarAdd).performClick();
        TestSupport.idle();
        assertFalse(panel.isHidden());
        // The panel opens over the current tab, and the map stays shown.
        assertFalse(fragment(activity, R.id.fragmentMap).isHidden());

        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(panel.isHidden());
        // The first back press only closes the panel. The second moves the task to the back
        // instead of finishing MainActivity.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void locationPromptShowsWithBothProvidersOffAndNoClosesMain() {
        MainActivity activity = start(false, false);
        // With both providers off, the prompt is the latest dialog right after the start.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesOpensTheLocationSettingsAndMainClosesOnlyIfBothAreStillOffOnReturn() {
        // Runs the same flow twice, once with GPS turned on in settings and once with it still
        // off. Each round starts a new MainActivity and so gets a new dialog.
        for (boolean turnedOn : new boolean[] {true, false}) {
            MainActivity activity = start(false, false);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            assertFalse(activity.isFinishing());
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, turnedOn);
            // Settings answer RESULT_CANCELED in both rounds, so the outcome rests on the
            // providers read when the result comes back.
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            // MainActivity finishes only when both providers are still off, so turnedOn true keeps
            // it open.
            assertEquals(!turnedOn, activity.isFinishing());
        }
    }

    @Test
    public void oneProviderOnIsEnoughToSkipThePrompt() {
        start(false, true);
        // Network off but GPS on shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Puts a Media row in the service, made the given seconds ago (a date the table cannot set). */
    private static void media(String caption, boolean spot, int secondsAgo) {
        JsonObject row = new JsonObject();
        row.addProperty("caption", caption);
        row.addProperty("photoURL", "http://127.0.0.1/" + caption + ".jpg");
        row.addProperty("isSpotPic", spot);
        // The row goes around the table class so that __createdAt can be set. secondsAgo * 1000L
        // is long arithmetic; for example, 100 gives a date 100000 ms before now.
        row.add("__createdAt", MobileServiceBackend.GSON.toJsonTree(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        MobileServiceBackend.insert("Media", row);
    }

    /** The home feed of a tab (0: posts, 1: spot pictures), as the pager added it. */
    private static FeedFragment feed(MainActivity activity, int tab) {
        // FragmentPagerAdapter adds its pages under the "android:switcher:<pager id>:<position>"
        // tag, so tab 0 and tab 1 are found by position.
        return (FeedFragment) fragment(activity, R.id.fragmentHome).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_home + ":" + tab);
    }

    private static StaggeredGridView grid(MainActivity activity, int tab) {
        return (StaggeredGridView) feed(activity, tab).getView().findViewById(R.id.gridView);
    }

    private static String caption(StaggeredGridView grid, int position) {
        return ((Media) grid.getItemAtPosition(position)).getCaption();
    }

    /** A finger drags the grid up, in small steps, to its end. */
    private static void dragUp(View grid) {
        // All events share one timestamp. The finger goes down at y 0, moves through -100 to -3900
        // in 39 steps of 100 and lifts at -4000, dragging the content up toward the grid's end.
        long time = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = -100; y > -4000; y -= 100) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, -4000, 0));
    }

    @Test
    public void homeFeedsLoadRefreshPageAndOpenMedia() {
        for (int i = 0; i < 25; i++) {
            // Post i is made 100 - i seconds ago, so post24 is the newest at 76 s and post0 the
            // oldest at 100 s.
            media("post" + i, false, 100 - i);
        }
        // The spot picture, made 50 s ago, is newer than every post. post24 heading the posts grid
        // below shows that spot pictures stay out of it.
        media("spot", true, 50);
        MainActivity activity = start(true, true);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        assertEquals("Spots", pager.getAdapter().getPageTitle(1));
        StaggeredGridView spots = grid(activity, 1);
        assertEquals(1, spots.getCount());
        assertEquals("spot", caption(spots, 0));
        // The first page, and the next one that the end of the grid asks for while it fills.
        StaggeredGridView posts = grid(activity, 0);
        // 20 of the 25 posts are shown, post24 down to post5, newest first.
        assertEquals(20, posts.getCount());
        assertEquals("post24", caption(posts, 0));
        assertEquals("post5", caption(posts, 19));

        dragUp(posts);
        TestSupport.idle();
        // The drag loads the last five, ending with the oldest.
        assertEquals(25, posts.getCount());
        assertEquals("post0", caption(posts, 24));

        media("newest", false, 0);
        feed(activity, 0).onRefresh(); // what a pull on the grid calls
        TestSupport.idle();
        // The refresh puts the new row on top and keeps the 25 already shown.
        assertEquals(26, posts.getCount());
        assertEquals("newest", caption(posts, 0));

        posts.performItemClick(null, 0, 0);
        Intent display = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), display.getComponent().getClassName());
        // Item 0 is now "newest", passed to DisplayActivity as the serializable MEDIA extra.
        assertEquals("newest", ((Media) display.getSerializableExtra("MEDIA")).getCaption());

        activity.findViewById(R.id.imageButtonContest).performClick();
        assertEquals(ContestListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.imageButtonFind).performClick();
        assertEquals(FindSkaterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFeedAfterARefreshAsksEachOlderPageOnce() {
        for (int i = 0; i < 31; i++) {
            media("post" + i, false, 100 - i);
        }
        MainActivity activity = start(true, true);
        StaggeredGridView posts = grid(activity, 0);
        assertEquals(20, posts.getCount());
        media("newest", false, 0);
        feed(activity, 0).onRefresh();
        TestSupport.idle();
        // After the refresh the count is 21: the new row joins the 20 already loaded and nothing
        // is reloaded.
        assertEquals(21, posts.getCount());

        dragUp(posts);
        TestSupport.idle();
        dragUp(posts);
        TestSupport.idle();
        // Two drags bring all 31 posts plus newest, 32 in all. An older page asked for twice would
        // add duplicates and pass 32; a skipped page would stay below it.
        assertEquals(32, posts.getCount());
        assertEquals("post0", caption(posts, 31));
    }

    @Test
    public void panelButtonsOpenNewPhotoAndNewSpot() {
        MainActivity activity = start(true, true);
        Fragment panel = fragment(activity, R.id.fragmentNewContent);
        activity.findViewById(R.id.imageButtonBarAdd).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.imageButtonPhoto).performClick();
        TestSupport.idle();
        // The photo button starts AddMediaActivity and closes the panel.
        assertEquals(AddMediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panel.isHidden());

        // The panel has to be opened again before its spot button is used.
        activity.findViewById(R.id.imageButtonBarAdd).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.imageButtonSpot).performClick();
        assertEquals(MapNewSpotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
