/*
 * Receives the Comment array from TipActivity's "Tips" call and shows it in tipsAdapter; failures
 * show an error dialog.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.model.result.MediaInfo.Comment;
import project.com.krak.c.DialogFactory;

class TipsCallback implements FutureCallback<Comment[]> {

    final TipActivity activity;

    TipsCallback(TipActivity activity) {

        this.activity = activity;
    }

    public void onTipsLoaded(Comment[] tips) {

        // Both outcomes turn the refresh spinner off, so a failed load does not leave it spinning.
        activity.swipeRefreshLayout.setRefreshing(false);
        // The array must be non-null; it is wrapped as a fixed-size list view.
        activity.tipsAdapter.setComments(Arrays.asList(tips));
        activity.tipsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t) {

        activity.swipeRefreshLayout.setRefreshing(false);
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Comment[] result) {

        onTipsLoaded(result);
    }
}
