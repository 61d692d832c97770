/*
 * Robolectric tests that drive the contest list, a contest's media grid and the two tabs of
 * FindSkaterActivity. They seed rows through TestSupport and read adapters and started intents.
 * Each test begins from TestSupport.reset() signed in as tony, and TestSupport.idle() follows each
 * start or action so the assertions see loaded lists. Started activities are only recorded; where
 * the next screen matters, the test builds it from the recorded intent.
 */
package project.com.krak;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.etsy.android.grid.StaggeredGridView;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.com.krak.activity.ContestActivity;
import project.com.krak.activity.ContestListActivity;
import project.com.krak.activity.FindSkaterActivity;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.fragment.FacebookFriendsFragment;
import project.com.krak.fragment.FindSkaterFragment;
import project.com.krak.model.db.Contest;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static project.com.krak.TestSupport.*;

/**
 * The contest list and a contest's media, finding skaters and Facebook friends.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestsAndSkatersTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn("tony");
    }

    /** The list of the given tab of a started FindSkaterActivity. */
    private static ListView tabList(Class<? extends Fragment> tab) {
        AppCompatActivity activity = Robolectric.buildActivity(FindSkaterActivity.class).setup().get();
        TestSupport.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // Both tabs are searched for the same listViewFindResult id, each inside its own
                // fragment view.
                return (ListView) fragment.getView().findViewById(R.id.listViewFindResult);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static String username(ListView list, int position) {
        return ((User) list.getAdapter().getItem(position)).getUsername();
    }

    @Test
    public void contestListShowsContestsAndOpensTheirMedia() {
        TestSupport.insert(Contest.getTable(), new Contest().setTitle("kickflip")
                .setReward("A new deck").setLogoURL("http://127.0.0.1:1/logo.png"));
        TestSupport.insert(Media.getTable(), new Media().setCaption("first try #kickflip").setPhotoURL("http://127.0.0.1:1/a.jpg"));
        TestSupport.insert(Media.getTable(), new Media().setCaption("just rolling").setPhotoURL("http://127.0.0.1:1/b.jpg"));

        ContestListActivity list = Robolectric.buildActivity(ContestListActivity.class).setup().get();
        TestSupport.idle();
        ListView contests = (ListView) list.findViewById(R.id.listViewContests);
        assertEquals(1, contests.getAdapter().getCount());
        View row = contests.getAdapter().getView(0, null, contests);
        assertEquals("kickflip", text(row, R.id.textViewTitle));
        assertEquals("A new deck", text(row, R.id.textViewReward));
        // The row shows 1 post although the contest grid below holds 2 media; only one of the two
        // captions carries #kickflip.
        assertEquals("1", text(row, R.id.textViewNbPosts));

        shadowOf(contests).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The click is only recorded, so the test builds ContestActivity from the recorded intent
        // to check what it shows.
        ContestActivity contest = Robolectric.buildActivity(ContestActivity.class, intent).setup().get();
        TestSupport.idle();
        StaggeredGridView grid = (StaggeredGridView) contest.findViewById(R.id.gridViewMedias);
        assertEquals(2, grid.getAdapter().getCount());
        // The tagged media sits at position 1, after the untagged one.
        assertEquals("first try #kickflip", ((Media) grid.getItemAtPosition(1)).getCaption());
    }

    @Test
    public void findSkatersListsSearchesClearsAndOpensProfile() {
        TestSupport.insert(User.getTable(), new User().setUsername("bob"));
        TestSupport.insert(User.getTable(), new User().setUsername("Bobby"));
        TestSupport.insert(User.getTable(), new User().setUsername("alice"));

        ListView list = tabList(FindSkaterFragment.class);
        assertEquals(3, list.getAdapter().getCount());
        // The rows were inserted as bob, Bobby, alice, yet alice comes first, so the list is not
        // in insertion order.
        assertEquals("alice", username(list, 0));

        EditText search = (EditText) ((View) list.getParent()).findViewById(R.id.editTextSearch);
        search.setText("bob");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        // The query "bob" matches both bob and Bobby, so the match ignores case, and alice drops
        // out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bobby", username(list, 1));

        shadowOf(list).performItemClick(1);
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened by user id in the "user_id" extra, not by name.
        assertEquals(((User) list.getAdapter().getItem(1)).getId(), profile.getStringExtra("user_id"));

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // There is no idle before this check: an empty query empties the list at once rather than
        // listing everyone.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aRowReusedForASkaterWithoutPictureShowsNoneOfTheFormerOne() throws Exception {
        TestSupport.insert(User.getTable(), new User().setUsername("alice").setProfilePictureURL(pictureUrl("alice")));
        TestSupport.insert(User.getTable(), new User().setUsername("bob"));
        ListView list = tabList(FindSkaterFragment.class);
        // Here bob, inserted last, comes first, so child row 1 belongs to alice, the one with a
        // picture.
        assertEquals("alice", username(list, 1));
        View row = list.getChildAt(1);
        ImageView image = (ImageView) row.findViewById(R.id.user);

        // Reused for bob while alice's picture is still loading, then after it has loaded.
        list.getAdapter().getView(0, row, list);
        // Rebinding the row to bob while alice's picture is still loading must leave no picture in
        // it.
        assertNull(picture(image));
        list.getAdapter().getView(1, row, list);
        assertNotNull(picture(image));
        list.getAdapter().getView(0, row, list);
        // Once alice's picture has loaded, rebinding to bob must clear the drawable itself, not
        // just drop the pending load.
        assertNull(image.getDrawable());
    }

    @Test
    public void aSearchAnsweredAfterTheScreenIsLeftIsDropped() {
        // Uses the signed-in name as the query; the checks live in TestSupport.searchThenLeave.
        searchThenLeave(FindSkaterActivity.class, "tony");
    }

    @Test
    public void facebookTabListsLinkedUsersOnlyWithToken() {
        TestSupport.insert(User.getTable(), new User().setUsername("fbfriend").setFacebookID("1234"));
        TestSupport.insert(User.getTable(), new User().setUsername("plain"));

        // Without a current Facebook AccessToken the tab stays empty, even though a linked user
        // exists.
        assertEquals(0, tabList(FacebookFriendsFragment.class).getAdapter().getCount());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        // tabList builds a new activity, which sees the token set just above; only the user with a
        // Facebook ID is listed.
        ListView list = tabList(FacebookFriendsFragment.class);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("fbfriend", username(list, 0));
    }
}
