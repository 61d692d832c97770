/*
 * Shows one user's profile: a header with name, picture, city, description, follower counts and a
 * follow button, above a staggered grid. The grid switches between two adapters, the user's posted
 * media and the user's spot pictures. The user arrives either as a serialized extra, which leads
 * straight to loadProfile, or only as an id or a username, which goes to the "UserInfo" API with a
 * ProfileLoadCallback. loadProfile binds the header, loads the first page of each grid and
 * requests follow data for a ProfileRefreshCallback. Follow and unfollow update the counts and the
 * button at once, while the insert or delete of the follow record goes to the server.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.HeaderViewListAdapter;
import com.etsy.android.grid.StaggeredGridView;
import com.google.common.util.concurrent.Futures;
import com.microsoft.windowsazure.mobileservices.table.DateTimeOffset;
import com.microsoft.windowsazure.mobileservices.table.query.ExecutableQuery;
import com.microsoft.windowsazure.mobileservices.table.query.QueryOrder;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Activity;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.User;
import project.com.krak.model.request.UserInfoRequest;
import project.com.krak.model.result.UserInfo;

public class ProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Stays null until it comes from the intent or a load callback. Methods that read user.getId()
     * or getUsername() must not run before then.
     */
    User user = null;
    /**
     * Read by bindFollowState, follow, unfollow and the follow-button click, so it must be set
     * before any of them runs.
     */
    UserInfo userInfo;

    private TextView nameView;
    private ImageView profilePicView;
    private TextView locationView;
    private TextView descriptionView;
    private Button followersButton;
    private Button followingsButton;
    private ImageButton followButton;
    private ImageButton burgerButton;
    private ImageButton spotButton;
    private ImageButton userTagsButton;
    private ImageButton mapButton;

    MediaGridAdapter mediaAdapter;
    MediaGridAdapter spotAdapter;

    SwipeRefreshLayout refreshLayout;
    StaggeredGridView gridView;



    /**
     * An id takes priority over a username. The username form is used only when userId is null.
     */
    private void loadUserInfo(String userId, String username){
        UserInfoRequest userInfoRequest;
        if(userId != null){
            userInfoRequest = new UserInfoRequest(userId, true);
        }else{
            userInfoRequest = new UserInfoRequest(username);
        }
        Futures.addCallback(KrakApp.getMobileService().invokeApi("UserInfo", userInfoRequest, UserInfo.class),
                new ProfileLoadCallback(this));
    }

    /**
     * One method feeds both grids: the isSpotPic filter is true only when adapter is spotAdapter.
     * Results come newest first, at most 10 per call.
     */
    final void loadMedia(Date date, boolean newer, MediaGridAdapter adapter){
        refreshLayout.setRefreshing(true);

        // The chain ends with and(), so the date condition added below is joined onto the user and
        // spot-picture filters.
        ExecutableQuery<Media> query = Media.getTable().where()
                .field("addedByID").eq(user.getId()).and()
                .field("isSpotPic").eq(adapter == spotAdapter).and();

        if(newer){
            // setTime changes the Date object passed in. For example, a date of 10:00:05 becomes a
            // bound of 10:00:06 for newer items, or 10:00:04 for older items.
            date.setTime(date.getTime() + 1000);
            query.field("__createdAt").gt(new DateTimeOffset(date));
        } else{
            date.setTime(date.getTime() - 1000);
            query.field("__createdAt").lt(new DateTimeOffset(date));
        }

        query.orderBy("__createdAt", QueryOrder.Descending).top(10);

        Futures.addCallback(query.execute(),
                new MediaListCallback(this, newer, adapter));
    }

    private void loadProfile(){
        bindHeader();

        // Each call gets its own current-time Date, so the in-place shift inside loadMedia for one
        // grid does not affect the other. Each call fetches up to 10 items created before now
        // minus one second.
        loadMedia(Calendar.getInstance().getTime(), false, mediaAdapter);
        loadMedia(Calendar.getInstance().getTime(), false, spotAdapter);

        Futures.addCallback(
                KrakApp.getMobileService().invokeApi(
                        "UserInfo",
                        new UserInfoRequest(user.getId(), false),
                        UserInfo.class),
                new ProfileRefreshCallback(this));
    }

    /**
     * Text, picture and city are set only when present, so missing fields keep the layout's
     * defaults. The tags and map buttons get their listeners here, after user is known, because
     * their clicks read user.
     */
    final void bindHeader(){
        nameView.setText(user.getUsername());
        if(user.getDescription() != null){
            descriptionView.setText(user.getDescription());
        }
        if(user.getProfilePictureURL() != null){
            Picasso.with(this)
                    .load(user.getProfilePictureURL())
                    .fit()
                    .centerCrop()
                    .into(profilePicView);
        }
        if(user.getCity() != null){
            locationView.setText(user.getCity());
            locationView.setVisibility(View.VISIBLE);
        }
        userTagsButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
    }

    final void bindFollowState(){
        // followingsButton shows the followings count and followersButton shows the followers
        // count.
        followingsButton.setText(userInfo.getFollowingsNumber());
        followersButton.setText(userInfo.getFollowersNumber());
        // A followed user gets a green button with an unfollow icon; otherwise the button is
        // orange-red with a follow icon.
        if(userInfo.isFollowed()){
            followButton.setBackgroundColor(getResources().getColor(R.color.GreenKrak));
            followButton.setImageResource(R.drawable.unfollow_white);
        } else {
            followButton.setBackgroundColor(getResources().getColor(R.color.OrangeRedKrak));
            followButton.setImageResource(R.drawable.follow_white);
        }
        // The follow button gets its listener only here, so clicks that read userInfo cannot
        // happen before follow data has been bound.
        followButton.setOnClickListener(this);
    }

    private void follow(){
        // Creates a "follow" activity record from the current user to the profile's user.
        Activity followActivity = new Activity()
                .setFromUserID(KrakApp.getCurrentUserId())
                .setToUserID(user.getId())
                .setType("follow");

        Futures.addCallback(
                Activity.getTable().insert(followActivity),
                new FollowCallback(this));

        // The state changes before the server answers. addFollower returns the same UserInfo,
        // which is why setFollowed can be chained after it.
        userInfo.addFollower().setFollowed(true);
        bindFollowState();
    }

    private void unfollow(){
        // Without a follow activity id there is nothing to delete, so a tap does nothing and the
        // state stays followed.
        if(userInfo.getFollowActivityID() != null) {
            Futures.addCallback(
                    Activity.getTable().delete(userInfo.getFollowActivityID()),
                    new UnfollowCallback(this));

            userInfo.setFollowed(false).removeFollower();
            bindFollowState();
        }
    }

    // Swipe-to-refresh: loads media newer than the first one shown
    @Override
    public void onRefresh(){
        // The header view makes the grid wrap its adapter, so it has to be unwrapped to find which
        // of the two adapters is showing.
        MediaGridAdapter adapter = (MediaGridAdapter) ((HeaderViewListAdapter)gridView.getAdapter()).getWrappedAdapter();
        Media latestLoadedMedia = adapter.getFirstMedia();
        // An empty grid has no newest item to compare against, so it falls back to loading the
        // latest items older than now.
        if(latestLoadedMedia != null){
            loadMedia(latestLoadedMedia.getCreatedAt(), true, adapter);
        }else{
            loadMedia(Calendar.getInstance().getTime(), false, adapter);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch(view.getId()){
            case R.id.imageButtonBurger :
                // The two toggle buttons mark which grid is shown. Switching only swaps the
                // adapter; each adapter keeps the items it has already loaded.
                burgerButton.setSelected(true);
                spotButton.setSelected(false);
                gridView.setAdapter(mediaAdapter);
                break;
            case R.id.imageButtonSpot :
                burgerButton.setSelected(false);
                spotButton.setSelected(true);
                gridView.setAdapter(spotAdapter);
                break;
            case R.id.buttonFollowers :
                intent = new Intent(this, UserFollowActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("type","followers");
                startActivity(intent);
                break;
            case R.id.buttonFollowings :
                intent = new Intent(this, UserFollowActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("type","following");
                startActivity(intent);
                break;
            case R.id.imageButtonMap :
                intent = new Intent(this, UserSpotMapActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
                break;
            case R.id.imageButtonUserTags :
                intent = new Intent(this, TagsActivity.class);
                // TagsActivity receives the username with an "@" in front under "usertags".
                intent.putExtra("usertags", "@"+user.getUsername());
                startActivity(intent);
                break;
            case R.id.buttonFollow :
                if(userInfo.isFollowed()){
                    unfollow();
                }else{
                    follow();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");


        // setup toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header is inflated with no parent and added to the grid before any adapter is set.
        // It occupies grid position 0.
        View header = getLayoutInflater().inflate(R.layout.layout_header_profile, null);
        nameView = (TextView) header.findViewById(R.id.textViewProfilName);
        profilePicView = (ImageView) header.findViewById(R.id.imageViewProfilPic);
        locationView = (TextView) header.findViewById(R.id.textViewProfilLocation);
        descriptionView = (TextView) header.findViewById(R.id.textViewProfilDescription);
        followersButton = (Button) header.findViewById(R.id.buttonFollowers);
        followingsButton = (Button) header.findViewById(R.id.buttonFollowings);
        followButton = (ImageButton)header.findViewById(R.id.buttonFollow);
        burgerButton = (ImageButton) header.findViewById(R.id.imageButtonBurger);
        spotButton = (ImageButton) header.findViewById(R.id.imageButtonSpot);
        userTagsButton = (ImageButton) header.findViewById(R.id.imageButtonUserTags);
        mapButton = (ImageButton) header.findViewById(R.id.imageButtonMap);

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);

        gridView = (StaggeredGridView) this.findViewById(R.id.gridView);
        gridView.addHeaderView(header);

        mediaAdapter = new MediaGridAdapter(this);
        spotAdapter = new MediaGridAdapter(this);
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(this);
        // ProfileScrollListener receives this activity as its argument.
        gridView.setOnScrollListener(new ProfileScrollListener(this));

        Intent intent = getIntent();
        // A serialized user lets the profile load at once. Otherwise the id extra is tried first
        // and then the username extra; if both are missing, loadUserInfo gets two nulls.
        user = (User) intent.getSerializableExtra("user");
        if(user == null){
            String userId = intent.getStringExtra("user_id");
            if(userId != null){
                loadUserInfo(userId, null);
            }else {
                String username = intent.getStringExtra("user_username");
                loadUserInfo(null,username);
            }
        }else {
            loadProfile();
        }

        burgerButton.setOnClickListener(this);
        spotButton.setOnClickListener(this);
        followersButton.setOnClickListener(this);
        followingsButton.setOnClickListener(this);

        // Marks the media toggle as selected, matching mediaAdapter being the grid's first
        // adapter.
        burgerButton.setSelected(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header, so only real grid items open DisplayActivity.
        if(i != 0){
            Media media = (Media)adapterView.getItemAtPosition(i);
            Intent intent = new Intent(this, DisplayActivity.class);
            intent.putExtra("MEDIA", media);
            startActivity(intent);
        }
    }
}
