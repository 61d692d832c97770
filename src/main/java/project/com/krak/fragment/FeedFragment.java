/*
 * Shows a staggered grid of media from the backend Feed API, paged by creation time. loadFeed is
 * the one place requests start. The first load and a refresh of an empty grid ask for items older
 * than now, pull-to-refresh asks for items newer than the first shown item, and FeedScrollListener
 * asks for items older than the last one. FeedCallback then prepends or appends each page to
 * mediaAdapter.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.common.util.concurrent.Futures;

import java.util.Calendar;
import java.util.Date;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.activity.DisplayActivity;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.model.db.Media;
import project.com.krak.model.request.FeedRequest;

public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    SwipeRefreshLayout swipeRefresh;
    private StaggeredGridView gridView;
    /**
     * True when the fragment was created with feed type 2 and false for any other value; it is
     * passed to every FeedRequest.
     */
    private boolean spotFeed;

    MediaGridAdapter mediaAdapter;

    /**
     * Arguments must be set through this factory, because onCreateView reads feed_Type from them.
     */
    public static FeedFragment newInstance(int feedType) {
        Bundle args = new Bundle();
        args.putInt("feed_Type", feedType);
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    final void loadFeed(Date date, boolean newer) {
        swipeRefresh.setRefreshing(true);
        // The Date passed in is itself shifted by 100 ms away from the boundary item, so that item
        // is not asked for again. For example, a boundary of 12:00:00.000 becomes 12:00:00.100 for
        // newer items and 11:59:59.900 for older ones.
        if (newer) {
            date.setTime(date.getTime() + 100);
        } else {
            date.setTime(date.getTime() - 100);
        }
        FeedRequest request = new FeedRequest(spotFeed, 10, date, newer);
        Futures.addCallback(KrakApp.getMobileService().invokeApi("Feed", request, Media[].class), new FeedCallback(this, newer));
    }

    @Override
    public void onRefresh() {
        Media media = mediaAdapter.getFirstMedia();
        if (media != null) {
            loadFeed(media.getCreatedAt(), true);
        } else {
            loadFeed(Calendar.getInstance().getTime(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_swipe_gridview, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        gridView = (StaggeredGridView) rootView.findViewById(R.id.gridView);
        mediaAdapter = new MediaGridAdapter(getActivity());
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new FeedScrollListener(this));
        swipeRefresh.setOnRefreshListener(this);

        Bundle args = getArguments();
        spotFeed = (args.getInt("feed_Type") == 2);
        loadFeed(Calendar.getInstance().getTime(), false);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media media = (Media) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), DisplayActivity.class);
        intent.putExtra("MEDIA", media);
        startActivity(intent);
    }
}
