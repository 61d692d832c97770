/*
 * Shows the current user's profile: a header with name, counts and buttons above a staggered grid
 * that holds either the user's posts or their spot pictures. Two MediaGridAdapter instances hold
 * the two lists. The burger and spot buttons swap which one the grid shows, while loadMedia and
 * refresh act on the adapter they are given or the one on screen. Header data comes from the
 * UserInfo API and is reloaded when the settings screen returns RESULT_OK. Media come from direct
 * table queries paged by creation time.
 */
package project.com.krak.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Calendar;
import java.util.Date;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.activity.DisplayActivity;
import project.com.krak.activity.MainActivity;
import project.com.krak.activity.ProfileSettingsActivity;
import project.com.krak.activity.TagsActivity;
import project.com.krak.activity.UserFollowActivity;
import project.com.krak.activity.UserSpotMapActivity;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.User;
import project.com.krak.model.request.UserInfoRequest;
import project.com.krak.model.result.UserInfo;

public class MyProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Package-private, like the view fields below, so other classes in this package can reach
     * them. user is handed to the follower, tags, map and settings screens.
     */
    User user;

    ImageView avatarView;
    TextView nameView;
    Button followingsButton;
    Button followersButton;
    Button postsButton;
    TextView descriptionView;
    TextView locationView;
    private ImageButton settingsButton;
    private ImageButton burgerButton;
    private ImageButton spotButton;
    ImageButton tagsButton;
    ImageButton mapButton;

    /**
     * mediaAdapter holds ordinary posts and spotAdapter holds spot pictures. loadMedia tells them
     * apart by object identity, not by a flag.
     */
    private MediaGridAdapter mediaAdapter, spotAdapter;

    SwipeRefreshLayout swipeRefresh;
    StaggeredGridView gridView;

    /**
     * Queries the Media table for items added by the current user, with isSpotPic true only when
     * the target adapter is spotAdapter, ordered newest first. The adapter goes to
     * MediaLoadCallback together with newer, so the result is tied to the list that was queried,
     * not to whichever list the grid shows later.
     */
    final void loadMedia(Date date, boolean newer, MediaGridAdapter adapter) {
        swipeRefresh.setRefreshing(true);
        ExecutableQuery<Media> query = Media.getTable()
                .where().field("addedByID").eq(KrakApp.getCurrentUserId()).and()
                .field("isSpotPic").eq(adapter == spotAdapter).and();
        // Shift the boundary by a second so the boundary item itself is not fetched again
        if (newer) {
            // For example, a first item created at 12:00:05.000 gives the filter __createdAt >
            // 12:00:06.000. The Date object passed in is changed as well.
            date.setTime(date.getTime() + 1000);
            query.field("__createdAt").gt(new DateTimeOffset(date));
        } else {
            date.setTime(date.getTime() - 1000);
            query.field("__createdAt").lt(new DateTimeOffset(date));
        }
        query.orderBy("__createdAt", QueryOrder.Descending);
        Futures.addCallback(query.execute(), new MediaLoadCallback(this, newer, adapter));
    }

    /**
     * Fetches header data for the current user and hands it to UserInfoCallback along with this
     * fragment. It runs on creation and again after settings return.
     */
    private void loadUserInfo() {
        Futures.addCallback(KrakApp.getMobileService().invokeApi("UserInfo", new UserInfoRequest(KrakApp.getCurrentUserId(), true), UserInfo.class), new UserInfoCallback(this));
    }

    @Override
    public void onRefresh() {
        // Because the grid has a header view, getAdapter returns a HeaderViewListAdapter wrapper.
        // Unwrapping it gives whichever of the two media adapters is on screen, so a pull
        // refreshes only the visible list.
        MediaGridAdapter wrappedAdapter = (MediaGridAdapter) ((HeaderViewListAdapter) gridView.getAdapter()).getWrappedAdapter();
        Media media = wrappedAdapter.getFirstMedia();
        // With items shown, it fetches items newer than the first one. An empty list instead loads
        // items older than now, as on first open.
        if (media != null) {
            loadMedia(media.getCreatedAt(), true, wrappedAdapter);
        } else {
            loadMedia(Calendar.getInstance().getTime(), false, wrappedAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the settings launch in onClick. User info is reloaded only when
        // settings report RESULT_OK.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFollowers:
                Intent followersIntent = new Intent(getActivity(), UserFollowActivity.class);
                followersIntent.putExtra("user", user);
                followersIntent.putExtra("type", "followers");
                startActivity(followersIntent);
                break;
            case R.id.buttonFollowings:
                Intent followingsIntent = new Intent(getActivity(), UserFollowActivity.class);
                followingsIntent.putExtra("user", user);
                followingsIntent.putExtra("type", "following");
                startActivity(followingsIntent);
                break;
            case R.id.imageButtonBurger:
                // The selected states of the two toggle buttons are kept opposite, and setAdapter
                // swaps the lists without reloading either one.
                burgerButton.setSelected(true);
                spotButton.setSelected(false);
                gridView.setAdapter(mediaAdapter);
                break;
            case R.id.imageButtonSpot:
                spotButton.setSelected(true);
                burgerButton.setSelected(false);
                gridView.setAdapter(spotAdapter);
                break;
            case R.id.imageButtonUserTags:
                Intent intent = new Intent(getActivity(), TagsActivity.class);
                intent.putExtra("usertags", "@" + user.getUsername());
                startActivity(intent);
                break;
            case R.id.imageButtonMap:
                Intent userMapIntent = new Intent(getActivity(), UserSpotMapActivity.class);
                userMapIntent.putExtra("user", user);
                startActivity(userMapIntent);
                break;
            case R.id.imageButtonSettings:
                Intent settingsIntent = new Intent(getActivity(), ProfileSettingsActivity.class);
                settingsIntent.putExtra("user", user);
                startActivityForResult(settingsIntent, 100);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // The header is inflated on its own and added to the grid, so it scrolls with the media
        // and takes position 0.
        View headerView = inflater.inflate(R.layout.layout_header_my_profile, container, false);

        // The host activity must be a MainActivity, because the toolbar is installed through that
        // cast.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        settingsButton = (ImageButton) toolbar.findViewById(R.id.imageButtonSettings);
        postsButton = (Button) headerView.findViewById(R.id.buttonPosts);
        followingsButton = (Button) headerView.findViewById(R.id.buttonFollowings);
        followersButton = (Button) headerView.findViewById(R.id.buttonFollowers);

        nameView = (TextView) headerView.findViewById(R.id.textViewProfilName);
        descriptionView = (TextView) headerView.findViewById(R.id.textViewProfilDescription);
        avatarView = (ImageView) headerView.findViewById(R.id.imageViewProfilPic);
        locationView = (TextView) headerView.findViewById(R.id.textViewProfilLocation);

        burgerButton = (ImageButton) headerView.findViewById(R.id.imageButtonBurger);
        spotButton = (ImageButton) headerView.findViewById(R.id.imageButtonSpot);
        tagsButton = (ImageButton) headerView.findViewById(R.id.imageButtonUserTags);
        mapButton = (ImageButton) headerView.findViewById(R.id.imageButtonMap);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        gridView = (StaggeredGridView) rootView.findViewById(R.id.gridView);
        gridView.addHeaderView(headerView);

        mediaAdapter = new MediaGridAdapter(getActivity());
        spotAdapter = new MediaGridAdapter(getActivity());
        // The posts list is shown first, matching the burger button selected below.
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new ProfileScrollListener(this));

        settingsButton.setOnClickListener(this);
        burgerButton.setOnClickListener(this);
        spotButton.setOnClickListener(this);
        followersButton.setOnClickListener(this);
        followingsButton.setOnClickListener(this);

        burgerButton.setSelected(true);

        // Three independent requests start at once: the profile info and the first page of each
        // media list. Both lists are therefore being filled before either is shown.
        loadUserInfo();
        loadMedia(Calendar.getInstance().getTime(), false, mediaAdapter);
        loadMedia(Calendar.getInstance().getTime(), false, spotAdapter);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the profile header
        if (position != 0) {
            Media media = (Media) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), DisplayActivity.class);
            intent.putExtra("MEDIA", media);
            startActivity(intent);
        }
    }
}
