/*
 * Reaches the media adapter through the grid's header wrapper and asks the profile fragment to
 * load media that follow the adapter's last item.
 */
package project.com.krak.fragment;

import com.etsy.android.grid.HeaderViewListAdapter;

import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.EndlessScrollListener;
import project.com.krak.model.db.Media;

/**
 * Loads older media of the profile when the grid is scrolled to its end.
 */
class ProfileScrollListener extends EndlessScrollListener {

    final MyProfileFragment profileFragment;

    ProfileScrollListener(MyProfileFragment myProfileFragment) {
        profileFragment = myProfileFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The grid's adapter is a header wrapper, so the media adapter must be unwrapped from it.
        HeaderViewListAdapter headedAdapter =
                (HeaderViewListAdapter) profileFragment.gridView.getAdapter();
        MediaGridAdapter adapter = (MediaGridAdapter) headedAdapter.getWrappedAdapter();

        // With no last media nothing is loaded. The page and totalItemsCount arguments are unused.
        final Media media = adapter.getLastMedia();
        if (media != null) {
            // The creation time of the last media is the paging point, and false selects
            // appending.
            profileFragment.loadMedia(media.getCreatedAt(), false, adapter);
        }
    }
}
