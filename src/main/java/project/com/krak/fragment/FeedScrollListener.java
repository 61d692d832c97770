/*
 * Loads the next older page when the endless-scroll base class reports the end of the grid, using
 * the last shown item's creation time as the boundary. An empty adapter triggers no request.
 */
package project.com.krak.fragment;

import project.com.krak.c.EndlessScrollListener;
import project.com.krak.model.db.Media;

class FeedScrollListener extends EndlessScrollListener {

    final FeedFragment fragment;

    FeedScrollListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        Media media = fragment.mediaAdapter.getLastMedia();
        if (media != null) {
            fragment.loadFeed(media.getCreatedAt(), false);
        }
    }
}
