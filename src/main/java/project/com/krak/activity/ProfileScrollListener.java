package project.com.krak.activity;

import com.etsy.android.grid.HeaderViewListAdapter;

import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.EndlessScrollListener;
import project.com.krak.model.db.Media;

/**
 * Loads the next page of profile media when the grid scrolls near its end, using the time of the
 * last shown media as the paging point.
 */
class ProfileScrollListener extends EndlessScrollListener
{
    final ProfileActivity activity;

    ProfileScrollListener(ProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount)
    {
        // The grid's adapter is a HeaderViewListAdapter wrapping the MediaGridAdapter, so it must
        // be unwrapped; any other adapter type makes this cast throw.
        MediaGridAdapter adapter = ((MediaGridAdapter)((HeaderViewListAdapter)activity.gridView.getAdapter()).getWrappedAdapter());
        Media lastMedia = adapter.getLastMedia();

        // An empty adapter has no last media, so no load starts.
        if (lastMedia != null)
            activity.loadMedia(lastMedia.getCreatedAt(), false, adapter);
    }
}
