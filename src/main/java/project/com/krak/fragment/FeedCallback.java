/*
 * Handles one page of media requested by FeedFragment.loadFeed. It stops the refresh spinner, then
 * puts the items at the top of the grid for a newer-than request or at the bottom for an
 * older-than request. A failure also stops the spinner before it shows an error dialog.
 */
package project.com.krak.fragment;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Media;

class FeedCallback implements FutureCallback<Media[]> {

    final FeedFragment fragment;
    final boolean newer;

    FeedCallback(FeedFragment fragment, boolean newer) {
        this.fragment = fragment;
        this.newer = newer;
    }

    public void showMedia(Media[] mediaList) {
        fragment.swipeRefresh.setRefreshing(false);
        // An empty page changes nothing, so the adapter is not notified.
        if (mediaList.length > 0) {
            if (newer) {
                fragment.mediaAdapter.prependMedia(Arrays.asList(mediaList));
            } else {
                fragment.mediaAdapter.appendMedia(Arrays.asList(mediaList));
            }
            fragment.mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        fragment.swipeRefresh.setRefreshing(false);
        DialogFactory.createMessageDialog(fragment.getActivity(), "Error", throwable.getMessage()).show();

    }

    @Override
    public void onSuccess(Media[] mediaList) {
        showMedia(mediaList);
    }
}
