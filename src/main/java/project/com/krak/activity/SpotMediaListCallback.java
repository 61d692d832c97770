/*
 * Loads a spot's media list into SpotActivity, or shows an error dialog with the throwable's
 * message when the future fails.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import project.com.krak.model.db.Media;
import project.com.krak.c.DialogFactory;

/**
 * Puts the loaded media into SpotActivity's burgerAdapter. notifyDataSetChanged is needed after
 * setMedia for the list to redraw.
 */
class SpotMediaListCallback implements FutureCallback {

    final SpotActivity activity;

    SpotMediaListCallback(SpotActivity activity) {

        this.activity = activity;
    }

    public void onMediaLoaded(MobileServiceList<Media> list) {

        activity.burgerAdapter.setMedia(list);
        activity.burgerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t) {

        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Object result) {

        // The raw Object is cast unchecked to MobileServiceList<Media>, so the future must yield
        // that list type; the elements are not checked at this point.
        onMediaLoaded((MobileServiceList<Media>) result);
    }
}
