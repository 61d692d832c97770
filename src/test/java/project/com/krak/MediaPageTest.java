/*
 * Exercises DisplayActivity, the page for one media item, together with AddCommentActivity and
 * TagsActivity, against a backend seeded with two users, a spot, one captioned photo and one
 * comment on it. The page is a ListView whose adapter yields the media header at position 0, one
 * row per comment, then a footer with the add-comment button. Tests read rows by building them
 * from that adapter. Writes are checked in the backend's raw Activity rows, where likes and
 * comments share one table and differ by the type column. Results from AddCommentActivity are
 * handed back with receiveResult, which makes the page reload.
 */
package project.com.krak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import project.com.krak.activity.AddCommentActivity;
import project.com.krak.activity.DisplayActivity;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.activity.SpotActivity;
import project.com.krak.activity.TagsActivity;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.com.krak.TestSupport.*;

/**
 * The media page, likes, comments with @ suggestions, captions and the tag page.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPageTest {
    /**
     * Id of the poster, who owns the media, its caption and the setUp comment.
     */
    private String aliceId;
    /**
     * Id of the second user; signed in last, so likes and new comments come from this user.
     */
    private String bobId;
    private Spot spot;
    private Media media;

    /** Alice posted a photo at a spot and commented on it; Bob is signed in. */
    @Before
    public void setUp() {
        TestSupport.reset();
        aliceId = TestSupport.signIn("alice");
        bobId = TestSupport.signIn("bob");
        spot = TestSupport.insert(Spot.getTable(), new Spot().setName("Big Ledge").setAddedByID(aliceId));
        // The caption holds a hashtag, a mention and a link, so each kind of clickable span can be
        // tested on the same header.
        media = post(new Media().setType("photo").setPhotoURL("http://127.0.0.1:1/photo.jpg")
                .setCaption("Kickflip #ledge with @bob http://krak.test/clip").setSpotID(spot.getId()));
        // With one comment the rows are header, comment, footer, so the footer sits at position 2.
        comment("Nice one");
    }

    private Media post(Media media) {
        // Every post is credited to the poster, whatever the caller set.
        return TestSupport.insert(Media.getTable(), media.setAddedByID(aliceId));
    }

    /**
     * Inserted directly, from the poster to the poster, on the media created in setUp; the page
     * shows these as comment rows.
     */
    private void comment(String text) {
        TestSupport.insert(project.com.krak.model.db.Activity.getTable(), new project.com.krak.model.db.Activity()
                .setType("comment").setFromUserID(aliceId).setToUserID(aliceId).setMediaID(media.getId()).setContent(text));
    }

    private DisplayActivity display(Media media) {
        // DisplayActivity reads the media from the "MEDIA" extra, in capitals.
        return start(DisplayActivity.class, new Intent().putExtra("MEDIA", media));
    }

    /** The list's rows: the media header, the comments, the add-comment footer. */
    private static View row(DisplayActivity page, int position) {
        // A new row view is built on each call, so it reflects the adapter's current data rather
        // than an earlier view.
        ListView list = (ListView) page.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads every raw Activity row and keeps those whose type column equals the given one, in
     * stored order.
     */
    private static List<JsonObject> activities(String type) {
        return MobileServiceBackend.rows("Activity").stream()
                .filter(row -> row.get("type").getAsString().equals(type)).collect(Collectors.toList());
    }

    @Test
    public void pageShowsMediaInfoAndCommentsAndReloadsOnPull() {
        DisplayActivity page = display(media);
        View header = row(page, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageViewPhoto).getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.videoViewVideo).getVisibility());
        assertEquals("alice", text(header, R.id.name));
        // The media was just inserted, so its relative date reads "moments ago".
        assertEquals("moments ago", text(header, R.id.date));
        assertEquals("Kickflip #ledge with @bob http://krak.test/clip", text(header, R.id.caption));
        assertEquals(View.VISIBLE, header.findViewById(R.id.place).getVisibility());
        assertEquals("Big Ledge", text(header, R.id.place));
        // No like activity exists yet, so the like button shows 0.
        assertEquals("0", text(header, R.id.like));
        assertEquals("alice", text(row(page, 1), R.id.textViewAuthor));
        assertEquals("Nice one", text(row(page, 1), R.id.textViewComment));

        comment("Second");
        // onRefresh is the pull handler; it reloads comments, giving header, two comments and
        // footer, which is 4 rows.
        page.onRefresh();
        TestSupport.idle();
        assertEquals("Second", text(row(page, 2), R.id.textViewComment));
        assertEquals(4, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void videoPlaysWhenPreparedAndATapPausesIt() {
        // Type "Video" with a capital V still selects the video view over the photo, and the
        // spinner shows until playback is ready.
        DisplayActivity page = display(post(new Media().setType("Video").setVideoURL("http://127.0.0.1:1/clip.mp4")));
        View header = row(page, 0);
        VideoView video = (VideoView) header.findViewById(R.id.videoViewVideo);
        assertEquals(View.INVISIBLE, header.findViewById(R.id.imageViewPhoto).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.progressBar).getVisibility());

        // Preparation is simulated by calling the listener the video view registered; it hides the
        // spinner and starts playback, and each ACTION_DOWN then toggles between pause and play.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, header.findViewById(R.id.progressBar).getVisibility());
        assertTrue(video.isPlaying());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(video.isPlaying());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.isPlaying());
    }

    @Test
    public void likeUnlikeShareAuthorAndPlace() {
        DisplayActivity page = display(media);
        View header = row(page, 0);
        Button like = (Button) header.findViewById(R.id.like);

        // The button changes its count and colour at once, before idle(); the like row reaches the
        // backend only after idle().
        like.performClick();
        assertEquals("1", like.getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) like.getBackground()).getColor());
        TestSupport.idle();
        assertEquals(bobId, activities("like").get(0).get("fromUserID").getAsString());
        assertEquals(media.getId(), activities("like").get(0).get("mediaID").getAsString());

        // A second tap undoes the like: the count goes back to 0, the background turns red, and
        // the like row is removed from the backend.
        like.performClick();
        assertEquals("0", like.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) like.getBackground()).getColor());
        TestSupport.idle();
        assertTrue(activities("like").isEmpty());

        // Share wraps a text intent in a chooser; the shared text ends with a slash and the media
        // id.
        click(header, R.id.share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + media.getId()));

        // The author picture opens the poster's profile with the User in "user"; the place opens
        // SpotActivity with the media's spot.
        click(header, R.id.imgprofile);
        assertEquals("alice", ((User) started(page, ProfileActivity.class).getSerializableExtra("user")).getUsername());
        click(header, R.id.place);
        assertEquals(spot.getId(), ((Spot) started(page, SpotActivity.class).getSerializableExtra("spot")).getId());
    }

    @Test
    public void addedCommentIsSavedAndThePageReloads() {
        DisplayActivity page = display(media);
        // Row 2 is the footer while there is one comment.
        click(row(page, 2), R.id.buttonAddComment);
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        AddCommentActivity adder = start(AddCommentActivity.class, new Intent(request));

        // An empty comment is refused with a dialog, and nothing is saved.
        click(adder.getWindow().getDecorView(), R.id.imageButtonSend);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("A comment cannot be void.", dialog.getContentView().getText().toString());
        dialog.dismiss();

        ((TextView) adder.findViewById(R.id.comment)).setText("Sweet line");
        click(adder.getWindow().getDecorView(), R.id.imageButtonSend);
        assertTrue(adder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adder).getResultCode());
        // Index 1 because setUp's comment is stored first; the new one goes from the signed-in
        // viewer to the media's poster.
        JsonObject saved = activities("comment").get(1);
        assertEquals("Sweet line", saved.get("content").getAsString());
        assertEquals(bobId, saved.get("fromUserID").getAsString());
        assertEquals(aliceId, saved.get("toUserID").getAsString());
        assertEquals(media.getId(), saved.get("mediaID").getAsString());

        // Once the result arrives the page reloads; the new comment takes row 2 and pushes the
        // footer to row 3.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals("Sweet line", text(row(page, 2), R.id.textViewComment));
    }

    @Test
    public void typingAtAndLettersOffersMatchingUsernames() {
        AddCommentActivity adder = start(AddCommentActivity.class, new Intent().putExtra("media", media));
        MultiAutoCompleteTextView input = (MultiAutoCompleteTextView) adder.findViewById(R.id.comment);
        // The text after "@" is looked up as a username; of the two users only one starts with b,
        // so a single offer appears.
        input.append("Hi @b");
        TestSupport.idle();
        ListAdapter offers = input.getAdapter();
        assertEquals(1, offers.getCount());
        assertEquals("bob", offers.getItem(0).toString());
    }

    /** Clicks the link over the given word of the view's text. */
    private static void clickWord(TextView view, String word) {
        // Uses the first occurrence of the word and the span over its first character; indexing
        // [0] throws if no link covers it.
        int at = view.getText().toString().indexOf(word);
        ((Spanned) view.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void captionTagAndMentionOpenTagPageAndProfile() {
        // A second media without any hashtag, so the tag page must filter: its grid may hold only
        // the media tagged #ledge.
        post(new Media().setType("photo").setCaption("No tag here"));
        DisplayActivity page = display(media);
        TextView caption = (TextView) row(page, 0).findViewById(R.id.caption);

        clickWord(caption, "@bob");
        assertEquals("bob", started(page, ProfileActivity.class).getStringExtra("user_username"));
        // The link opens an intent whose data is the caption's URL.
        clickWord(caption, "http");
        assertEquals(Uri.parse("http://krak.test/clip"), shadowOf(page).getNextStartedActivity().getData());
        clickWord(caption, "#ledge");
        Intent tagIntent = started(page, TagsActivity.class);
        assertEquals("#ledge", tagIntent.getStringExtra("hashtags"));

        // The tag page is built from the intent the caption started, so it receives the tag in
        // "hashtags" and shows it as its title.
        TagsActivity tags = start(TagsActivity.class, tagIntent);
        assertEquals("#ledge", text(tags.findViewById(R.id.toolbar), R.id.textViewTitle));
        StaggeredGridView grid = (StaggeredGridView) tags.findViewById(R.id.mediagrid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(media.getId(), ((Media) grid.getAdapter().getItem(0)).getId());
    }
}
