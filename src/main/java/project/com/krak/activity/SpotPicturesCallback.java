/*
 * Handles the outcome of loading a spot's pictures for a SpotActivity: success passes the Media
 * list to the activity's spotAdapter, and failure shows the error in a dialog over the activity.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import project.com.krak.model.db.Media;
import project.com.krak.c.DialogFactory;

/**
 * Puts the loaded spot pictures into SpotActivity's spotAdapter. notifyDataSetChanged is needed
 * after setMedia for the list to redraw.
 */
class SpotPicturesCallback implements FutureCallback {

    /**
     * Kept so both outcomes can reach the activity's adapter and show dialogs on it.
     */
    final SpotActivity activity;

    SpotPicturesCallback(SpotActivity activity) {

        this.activity = activity;
    }

    public void onPicturesLoaded(MobileServiceList<Media> list) {

        activity.spotAdapter.setMedia(list);
        activity.spotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t) {

        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        // Unchecked cast: the future must yield a MobileServiceList of Media.
        onPicturesLoaded((MobileServiceList<Media>) result);
    }
}
