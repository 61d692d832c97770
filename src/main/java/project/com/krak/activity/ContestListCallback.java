/*
 * Fills ContestListActivity's contestAdapter with the contests a future returns, or shows an error
 * dialog when the future fails.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.model.result.ContestInfo;
import project.com.krak.c.DialogFactory;

class ContestListCallback implements FutureCallback<ContestInfo[]> {

    final ContestListActivity activity;

    ContestListCallback(ContestListActivity activity) {

        this.activity = activity;
    }

    public void onContestsLoaded(ContestInfo[] contests) {

        // A null array leaves the adapter's earlier items in place.
        if (contests != null) {

            // Arrays.asList wraps the array as a fixed-size list view, and notifyDataSetChanged
            // after setItems makes the list redraw.
            activity.contestAdapter.setItems(Arrays.asList(contests));
            activity.contestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable t) {

        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(ContestInfo[] result) {

        onContestsLoaded(result);
    }
}
