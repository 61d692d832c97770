/*
 * Shows one media with its photo or video, caption, relative date and comments. The user can like
 * it, share it, add a comment, or open its spot and the author's profile. The Media comes from the
 * "MEDIA" extra. loadMediaInfo formats the local fields and fetches the MediaInfo through
 * MediaInfoCallback, and it runs again on pull-to-refresh and after a comment is added. Like and
 * unlike change the count and the button at once, without waiting for the server.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.ocpsoft.prettytime.PrettyTime;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.CommentAdapter;
import project.com.krak.c.CaptionFormatter;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Media;
import project.com.krak.model.request.IdRequest;
import project.com.krak.model.result.MediaInfo;

public class DisplayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Request code for AddCommentActivity. A RESULT_OK reply reloads the media info.
     */
    private static final int REQUEST_CODE_ADD_COMMENT = 100;
    private Media media;
    /**
     * onClick ignores every click while this is null, and like and unlike read and update its like
     * count.
     */
    MediaInfo mediaInfo;

    Button likeButton;
    private Button shareButton;

    private Button addCommentButton;
    ImageView userImage;
    private ImageView photoView;
    VideoView videoView;
    ProgressBar progressBar;
    TextView nameView;
    TextView placeView;
    private TextView captionView;
    private TextView dateView;

    SwipeRefreshLayout swipeRefresh;
    CommentAdapter commentAdapter;
    private ListView listView;

    /**
     * call the server to get the media Informations.
     */
    private void loadMediaInfo() {
        // The spinner is turned on here, both for the first load and for pull-to-refresh.
        swipeRefresh.setRefreshing(true);
        // If the media has no caption, the caption view is left as it is.
        if (media.getCaption() != null) {
            CaptionFormatter captionFormatter = new CaptionFormatter(this, captionView, media.getCaption());
            captionFormatter.formatHashtags().formatMentions().formatLinks().apply();
        }
        PrettyTime p = new PrettyTime();
        // PrettyTime turns the creation time into a relative phrase rather than a fixed date.
        this.dateView.setText(p.format(media.getCreatedAt()));
        // The media id is the only request field, and MediaInfoCallback receives the result.
        ListenableFuture<MediaInfo> futureMediaInfo = KrakApp.getMobileService().invokeApi("MediaInfo", new IdRequest(media.getId()), MediaInfo.class);
        Futures.addCallback(
                futureMediaInfo,
                new MediaInfoCallback(this)
        );
    }

    /**
     * send a like information at the server and update the like number + like button.
     */
    private void like() {
        Activity activity = new Activity();
        activity.setFromUserID(KrakApp.getCurrentUserId());
        activity.setMediaID(media.getId());
        activity.setToUserID(media.getAddedByID());
        activity.setType("like");

        // The insert runs in the background while the count and the button below change right
        // away.
        ListenableFuture<Activity> futureActivity = Activity.getTable().insert(activity);
        Futures.addCallback(
                futureActivity,
                new LikeCallback(this)
        );
        // The local state changes at once: the like count goes up and alreadyLike is set, so the
        // next tap takes the unlike path.
        this.mediaInfo.addLike().setAlreadyLike(true);
        this.likeButton.setText(this.mediaInfo.getLikeNumber());
        // Green marks a liked media and red an unliked one.
        this.likeButton.setBackgroundColor(Color.GREEN);
    }

    /**
     * delete the like information on the server and update the like number + like button.
     */
    private void unlike() {
        // The server delete runs only when the id of the user's like is known, but the local state
        // below is reverted either way.
        if (this.mediaInfo.getUserLikeID() != null) {
            ListenableFuture<Void> futureVoid = Activity.getTable().delete(this.mediaInfo.getUserLikeID());
            Futures.addCallback(
                    futureVoid,
                    new UnlikeCallback(this)
            );
        }
        this.mediaInfo.deleteLike().setAlreadyLike(false);
        this.likeButton.setText(this.mediaInfo.getLikeNumber());
        this.likeButton.setBackgroundColor(Color.RED);
    }

    /**
     * method we have to implement for the SwipeRefresh feature.
     */
    @Override
    public void onRefresh() {
        loadMediaInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply triggers a reload, so a cancelled comment screen changes nothing.
        if (requestCode == REQUEST_CODE_ADD_COMMENT && resultCode == RESULT_OK) {
            loadMediaInfo();
        }
    }

    /**
     * onclick event for the place, comment, like, share and profile views.
     *
     * @param v View has been clicked
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored while mediaInfo is null, even for share and add comment, which use
        // only media.
        if (mediaInfo != null) {
            switch (v.getId()) {
                case R.id.place:
                    Intent intentSpot = new Intent(this, SpotActivity.class);
                    intentSpot.putExtra("spot", mediaInfo.getSpot());
                    startActivity(intentSpot);
                    break;
                case R.id.buttonAddComment:
                    Intent intentComment = new Intent(this, AddCommentActivity.class);
                    // The media goes under "media", the key that AddCommentActivity reads, and its
                    // reply comes back to onActivityResult.
                    intentComment.putExtra("media", this.media);
                    startActivityForResult(intentComment, REQUEST_CODE_ADD_COMMENT);
                    break;
                case R.id.like:
                    // alreadyLike decides which way the toggle goes, and like and unlike each flip
                    // it.
                    if (mediaInfo.isAlreadyLike()) {

                        this.unlike();
                    } else {

                        this.like();
                    }
                    break;
                case R.id.share:
                    /**
                     * creation et lancement d'une activité
                     */
                    Intent intentPartager = new Intent();
                    intentPartager.setAction(Intent.ACTION_SEND);
                    // The shared text is a link built from the media id, sent as plain text
                    // through a chooser.
                    intentPartager.putExtra(Intent.EXTRA_TEXT, "http://share.example/" + this.media.getId());
                    intentPartager.setType("text/plain");
                    startActivity(Intent.createChooser(intentPartager, getResources().getText(R.string.send_to)));
                    break;
                case R.id.imgprofile:
                    Intent intentUser = new Intent(this, ProfileActivity.class);
                    intentUser.putExtra("user", mediaInfo.getAddedBy());
                    startActivity(intentUser);
                    break;
                default:
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.media = (Media) getIntent().getSerializableExtra("MEDIA");

        // Header and footer are inflated without a parent and added to the list before setAdapter,
        // which older ListView versions require.
        View header = getLayoutInflater().inflate(R.layout.layout_header_media, null);
        this.videoView = (VideoView) header.findViewById(R.id.videoViewVideo);
        this.photoView = (ImageView) header.findViewById(R.id.imageViewPhoto);
        this.progressBar = (ProgressBar) header.findViewById(R.id.progressBar);
        this.userImage = (ImageView) header.findViewById(R.id.imgprofile);
        this.nameView = (TextView) header.findViewById(R.id.name);
        this.dateView = (TextView) header.findViewById(R.id.date);
        this.placeView = (TextView) header.findViewById(R.id.place);
        this.captionView = (TextView) header.findViewById(R.id.caption);
        this.likeButton = (Button) header.findViewById(R.id.like);
        this.shareButton = (Button) header.findViewById(R.id.share);

        // The footer holds the add comment button, below the comments.
        View footer = getLayoutInflater().inflate(R.layout.layout_footer_add_comment, null);
        this.addCommentButton = (Button) footer.findViewById(R.id.buttonAddComment);
        this.addCommentButton.setOnClickListener(this);


        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.listView = (ListView) findViewById(R.id.listView);
        this.commentAdapter = new CommentAdapter(this);
        this.listView.addHeaderView(header);
        this.listView.addFooterView(footer);
        this.listView.setAdapter(commentAdapter);
        // The load starts before the media view is set up, and both steps read only the Media from
        // the intent.
        loadMediaInfo();

        // These cases match the type strings that AddMediaActivity saves. Any other value leaves
        // both views as the layout set them.
        switch (this.media.getType()) {
            case "photo":
                this.videoView.setVisibility(View.INVISIBLE);
                Picasso.with(this)
                        .load(this.media.getPhotoURL())
                        .fit()
                        .centerCrop()
                        .into(this.photoView);

                break;
            case "Video":
                // The progress bar shows while the video prepares, and PlaybackPreparedListener is
                // called once the VideoView is ready.
                this.progressBar.setVisibility(View.VISIBLE);
                this.photoView.setVisibility(View.INVISIBLE);
                this.videoView.setVideoURI(Uri.parse(this.media.getVideoURL()));
                // No media controller is attached, so no playback controls are shown.
                this.videoView.setMediaController(null);
                this.videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
                break;
        }
        shareButton.setOnClickListener(this);
    }
}
