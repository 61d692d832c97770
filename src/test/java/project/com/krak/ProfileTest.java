/*
 * Drives the profile, follow lists, own-profile settings and notification screens under
 * Robolectric, with TestSupport.reset run before each test. Each test seeds users, media and
 * activity rows through the small helpers, starts a screen from an intent, then clicks views by id
 * and checks both the shown text and the stored rows. Background work is settled with
 * TestSupport.idle or await before most assertions. The follow test also checks the screen before
 * idling, so it relies on that order. Navigation is mostly checked through the intents a screen
 * starts; a target screen runs only where the test starts it from that intent.
 */
package project.com.krak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.etsy.android.grid.HeaderViewListAdapter;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.List;

import project.com.krak.activity.MainActivity;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.activity.ProfileSettingsActivity;
import project.com.krak.activity.SignActivity;
import project.com.krak.activity.TagsActivity;
import project.com.krak.activity.UserFollowActivity;
import project.com.krak.activity.UserSpotMapActivity;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.com.krak.TestSupport.*;

/**
 * Profiles, follows, my profile with its settings, and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from whatever reset() leaves and does not
        // depend on test order.
        TestSupport.reset();
    }

    /** Stores a media row of the user made minutesAgo minutes ago. */
    private static void media(String userId, boolean spotPic, int minutesAgo) {
        // The row is written as raw JSON so that __createdAt can be set. The long factor 60000L
        // keeps minutesAgo times milliseconds from overflowing int. For example, minutesAgo 10
        // stamps the row 600000 ms before now, and a larger value gives an older row.
        JsonObject row = new JsonObject();
        row.addProperty("addedByID", userId);
        row.addProperty("isSpotPic", spotPic);
        row.add("__createdAt", MobileServiceBackend.GSON.toJsonTree(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        MobileServiceBackend.insert("Media", row);
    }

    /**
     * The fully qualified name is needed because android.app.Activity is also imported. Tests pass
     * follow, like or comment as type, and mediaId and content may be null.
     */
    private static void activity(String type, String from, String to, String mediaId, String content) {
        TestSupport.insert(project.com.krak.model.db.Activity.getTable(), new project.com.krak.model.db.Activity()
                .setType(type).setFromUserID(from).setToUserID(to).setMediaID(mediaId).setContent(content));
    }

    /**
     * Raw Activity rows, read back to check what a follow or an unfollow wrote.
     */
    private static List<JsonObject> activities() {
        return MobileServiceBackend.rows("Activity");
    }

    /**
     * Takes a single extra. Tests pass user_username, user_id or user (a serialized User) to cover
     * each way the screen finds its user.
     */
    private static ProfileActivity profile(String key, java.io.Serializable value) {
        return start(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(key, value));
    }

    /** The grid's shown media, without the header. */
    private static int shown(View root) {
        // The adapter is a HeaderViewListAdapter wrapping the media adapter, so counting the
        // wrapped one leaves the profile header out.
        StaggeredGridView grid = (StaggeredGridView) root.findViewById(R.id.gridView);
        return ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Drags the grid up by most of its height, as a finger does. */
    private static void dragUp(View root) {
        View grid = root.findViewById(R.id.gridView);
        // All events share one down time, and their event times step 10 ms apart, so the grid sees
        // one continuous drag.
        long time = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        // Starts 10 px above the bottom edge. Ten moves of height/12 each end at height/6 - 10,
        // for example 590 down to 90 on a 600 px grid. The release at y=10 then ends the drag near
        // the top.
        float y = grid.getHeight() - 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * grid.getHeight() / 12f, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, 10, 0));
        // Lets any loading started by the drag finish before the caller counts rows.
        TestSupport.idle();
    }

    /** MainActivity with the tab of the given bar item shown; the tab fragment's view. */
    private static View tab(MainActivity main, int barItem, int fragmentId) {
        // The bar item is clicked before the fragment is looked up, so the tab the test needs is
        // the one shown.
        click(main.getWindow().getDecorView(), barItem);
        return main.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    @Test
    public void profileShowsHeaderCountsAndBothGridsWithRefreshAndPaging() {
        // The owner signs in first so the media belong to them. A different user signs in
        // afterwards and views the profile.
        String tonyId = TestSupport.signIn("tony");
        User tony = TestSupport.await(User.getTable().lookUp(tonyId));
        TestSupport.await(User.getTable().update(tony.setCity("Lyon").setDescription("street")));
        // Twelve grid media stamped 11 to 22 minutes ago, plus one spot picture stamped 5 minutes
        // ago, so the two grids hold 12 rows and 1 row.
        for (int i = 1; i <= 12; i++) {
            media(tonyId, false, 10 + i);
        }
        media(tonyId, true, 5);
        TestSupport.signIn("viewer");

        ProfileActivity activity = profile("user_username", "tony");
        View screen = activity.getWindow().getDecorView();
        assertEquals("tony", text(screen, R.id.textViewProfilName));
        assertEquals("Lyon", text(screen, R.id.textViewProfilLocation));
        assertEquals("street", text(screen, R.id.textViewProfilDescription));
        assertEquals("0", text(screen, R.id.buttonFollowers));
        // Only 10 of the 12 media show at first, as the first page.
        assertEquals(10, shown(screen));
        // The spot button switches to the spot-picture grid, and the burger button switches back
        // to the media grid.
        click(screen, R.id.imageButtonSpot);
        assertEquals(1, shown(screen));
        click(screen, R.id.imageButtonBurger);
        // Three drags to the end bring in the remaining 2 media, for 12 in all.
        for (int i = 0; i < 3; i++) {
            dragUp(screen);
        }
        assertEquals(12, shown(screen));
        // A media stamped now appears only after onRefresh and idle, taking the count to 13.
        media(tonyId, false, 0);
        activity.onRefresh();
        TestSupport.idle();
        assertEquals(13, shown(screen));

        // Lookup by id shows the same user. An unknown username ends in the error dialog instead
        // of a profile.
        assertEquals("tony", text(profile("user_id", tonyId).getWindow().getDecorView(), R.id.textViewProfilName));
        profile("user_username", "nobody");
        assertEquals("User you request does not exist", dialogText());
    }

    @Test
    public void followAndUnfollowAtOnceThenListsTagsAndMapOpen() {
        // The follower's row is inserted before the viewer acts, so it is row 0 of the Activity
        // table and the viewer's follow becomes row 1.
        String tonyId = TestSupport.signIn("tony");
        String annId = TestSupport.signIn("ann");
        activity("follow", annId, tonyId, null, null);
        String viewerId = TestSupport.signIn("viewer");
        // This time the User object itself is passed as the extra.
        ProfileActivity activity = profile("user", TestSupport.await(User.getTable().lookUp(tonyId)));
        View screen = activity.getWindow().getDecorView();
        View follow = screen.findViewById(R.id.buttonFollow);
        // The follow button's background colour shows its state: orange while not following, green
        // while following.
        int orange = activity.getResources().getColor(R.color.OrangeRedKrak);
        int green = activity.getResources().getColor(R.color.GreenKrak);
        assertEquals("1", text(screen, R.id.buttonFollowers));
        assertEquals("0", text(screen, R.id.buttonFollowings));
        assertEquals(orange, ((ColorDrawable) follow.getBackground()).getColor());

        // The counter and the colour change on the click itself, before idle. The viewer's
        // activity row is checked only after idle.
        follow.performClick();
        assertEquals("2", text(screen, R.id.buttonFollowers));
        assertEquals(green, ((ColorDrawable) follow.getBackground()).getColor());
        TestSupport.idle();
        assertEquals(2, activities().size());
        assertEquals(viewerId, activities().get(1).get("fromUserID").getAsString());

        // A second click unfollows. The counter and colour revert, and only the earlier follow row
        // remains.
        click(screen, R.id.buttonFollow);
        assertEquals("1", text(screen, R.id.buttonFollowers));
        assertEquals(orange, ((ColorDrawable) follow.getBackground()).getColor());
        assertEquals(annId, activities().get(0).get("fromUserID").getAsString());
        assertEquals(1, activities().size());

        // The followers screen is run from the intent the click started, to check its title and
        // list.
        click(screen, R.id.buttonFollowers);
        UserFollowActivity followers = start(UserFollowActivity.class, started(activity, UserFollowActivity.class));
        assertEquals("followers", text(followers.getWindow().getDecorView(), R.id.textViewTitle));
        ListView list = (ListView) followers.findViewById(R.id.listViewUsers);
        assertEquals("ann", text(list.getAdapter().getView(0, null, list), R.id.text));
        // Tapping the first row opens that user's profile, with the User as the extra.
        list.performItemClick(null, 0, 0);
        assertEquals(annId, ((User) started(followers, ProfileActivity.class).getSerializableExtra("user")).getId());

        // The remaining buttons are checked only by what they start: the following type, the owner
        // for the map, and the owner's name prefixed with @ for tags.
        click(screen, R.id.buttonFollowings);
        assertEquals("following", started(activity, UserFollowActivity.class).getStringExtra("type"));
        click(screen, R.id.imageButtonMap);
        assertEquals(tonyId, ((User) started(activity, UserSpotMapActivity.class).getSerializableExtra("user")).getId());
        click(screen, R.id.imageButtonUserTags);
        assertEquals("@tony", started(activity, TagsActivity.class).getStringExtra("usertags"));
    }

    @Test
    public void myProfileSettingsSuggestCitySaveAndRefreshTheHeader() {
        // One media makes the posts button read 1POSTS, with the count and the label joined
        // without a space.
        String tonyId = TestSupport.signIn("tony");
        media(tonyId, false, 1);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View profile = tab(main, R.id.layoutProfil, R.id.fragmentMyProfil);
        assertEquals("tony", text(profile, R.id.textViewProfilName));
        assertEquals("1POSTS", text(profile, R.id.buttonPosts));
        assertEquals(1, shown(profile));

        // Settings is started for a result, so the test runs it from the recorded intent and later
        // hands the result back by hand.
        click(profile, R.id.imageButtonSettings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ProfileSettingsActivity settings = start(ProfileSettingsActivity.class, request.intent);
        AutoCompleteTextView city = (AutoCompleteTextView) settings.findViewById(R.id.autoCompleteTextViewCity);
        // Typing "to" gives exactly two city suggestions, in this order.
        city.setText("to");
        TestSupport.idle();
        assertEquals(2, city.getAdapter().getCount());
        assertEquals("Tokyo", city.getAdapter().getItem(0));
        assertEquals("Toulouse", city.getAdapter().getItem(1));

        city.setText("Toulouse");
        ((EditText) settings.findViewById(R.id.editTextUsername)).setText("tony2");
        ((EditText) settings.findViewById(R.id.editTextDescription)).setText("skate");
        click(settings.getWindow().getDecorView(), R.id.imageButtonSave);
        // Save finishes the screen with RESULT_OK and stores all three fields before the profile
        // tab knows anything.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        User saved = TestSupport.await(User.getTable().lookUp(tonyId));
        assertEquals("tony2", saved.getUsername());
        assertEquals("skate", saved.getDescription());
        assertEquals("Toulouse", saved.getCity());

        // Once RESULT_OK is handed back and the app idles, the profile tab's header shows the
        // saved name, city and description.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals("tony2", text(profile, R.id.textViewProfilName));
        assertEquals("Toulouse", text(profile, R.id.textViewProfilLocation));
        assertEquals("skate", text(profile, R.id.textViewProfilDescription));
    }

    @Test
    public void settingsRefuseSpecialCharactersAndLogoutForgetsTheSession() {
        // The underscore fails the special-character check. The error dialog shows and the stored
        // username stays unchanged.
        String tonyId = TestSupport.signIn("tony");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileSettingsActivity.class)
                .putExtra("user", TestSupport.await(User.getTable().lookUp(tonyId)));
        ProfileSettingsActivity settings = start(ProfileSettingsActivity.class, intent);
        ((EditText) settings.findViewById(R.id.editTextUsername)).setText("tony_2");
        click(settings.getWindow().getDecorView(), R.id.imageButtonSave);
        assertEquals("This username contains specials characters", dialogText());
        assertEquals("tony", TestSupport.await(User.getTable().lookUp(tonyId)).getUsername());

        // Logout starts the landing screen, clears the client's current user and empties the
        // session preferences.
        click(settings.getWindow().getDecorView(), R.id.buttonLogout);
        started(settings, SignActivity.class);
        assertNull(KrakApp.getMobileService().getCurrentUser());
        assertTrue(settings.getSharedPreferences("session", 0).getAll().isEmpty());
    }

    @Test
    public void settingsSaveTheTrimmedUsername() {
        // The trailing space is trimmed before the check and the save, so the name passes and is
        // stored without the space.
        String tonyId = TestSupport.signIn("tony");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileSettingsActivity.class)
                .putExtra("user", TestSupport.await(User.getTable().lookUp(tonyId)));
        ProfileSettingsActivity settings = start(ProfileSettingsActivity.class, intent);
        ((EditText) settings.findViewById(R.id.editTextUsername)).setText("tonyhawk2 ");
        click(settings.getWindow().getDecorView(), R.id.imageButtonSave);
        assertTrue(settings.isFinishing());
        assertEquals("tonyhawk2", TestSupport.await(User.getTable().lookUp(tonyId)).getUsername());
    }

    @Test
    public void aNotificationRowReusedForASenderWithoutPictureShowsNoneOfTheFormerOne() throws Exception {
        // Only the first user gets a picture URL; the second sender has none.
        String annId = TestSupport.signIn("ann");
        await(User.getTable().update(await(User.getTable().lookUp(annId)).setProfilePictureURL(pictureUrl("ann"))));
        String bobId = TestSupport.signIn("bob");
        String tonyId = TestSupport.signIn("tony");
        activity("follow", annId, tonyId, null, null);
        activity("follow", bobId, tonyId, null, null);

        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // getChildAt(1) holds the first follower's row, so rows come newest first, and position 0
        // is the sender without a picture.
        ListView list = (ListView) tab(main, R.id.layoutNotif, R.id.fragmentNotif).findViewById(R.id.listViewNotifs);
        View annRow = list.getChildAt(1);
        assertEquals("ann started following you", text(annRow, R.id.text));
        // Reused for bob while ann's picture is still loading.
        list.getAdapter().getView(0, annRow, list);
        // picture() returning null means the rebound row keeps none of the earlier sender's image.
        assertNull(picture((ImageView) annRow.findViewById(R.id.user)));
    }

    @Test
    public void notificationTabListsWhatOthersDid() {
        String annId = TestSupport.signIn("ann");
        String tonyId = TestSupport.signIn("tony");
        // The media needs a photo URL so the like row has something to show; afterwards only its
        // id is used.
        String mediaId = TestSupport.insert(Media.getTable(), new Media().setAddedByID(tonyId).setPhotoURL("http://127.0.0.1:1/photo.jpg")).getId();
        activity("like", annId, tonyId, mediaId, null);
        activity("comment", annId, tonyId, mediaId, "nice");
        activity("follow", annId, tonyId, null, null);

        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView list = (ListView) tab(main, R.id.layoutNotif, R.id.fragmentNotif).findViewById(R.id.listViewNotifs);
        // Three activities give three rows, newest first: follow, then comment, then like.
        assertEquals(3, list.getAdapter().getCount());
        View follow = list.getAdapter().getView(0, null, list);
        assertEquals("ann started following you", text(follow, R.id.text));
        // A row without media hides the media view, while the like row shows it.
        assertEquals(View.GONE, follow.findViewById(R.id.media).getVisibility());
        assertEquals("ann commented: nice", text(list.getAdapter().getView(1, null, list), R.id.text));
        View like = list.getAdapter().getView(2, null, list);
        assertEquals("ann liked your post", text(like, R.id.text));
        assertEquals(View.VISIBLE, like.findViewById(R.id.media).getVisibility());
    }
}
