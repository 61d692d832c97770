/*
 * Puts the Media array a future returns into ContestActivity's mediaAdapter and redraws it. A
 * failed future shows an error dialog with the throwable's message instead.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.model.db.Media;
import project.com.krak.c.DialogFactory;

class ContestMediaCallback implements FutureCallback<Media[]> {

    final ContestActivity activity;

    ContestMediaCallback(ContestActivity activity) {

        this.activity = activity;
    }

    public void onMediasLoaded(Media[] medias) {

        // The array is passed on with no null check, so the future must yield an array, possibly
        // an empty one.
        activity.mediaAdapter.setMedia(Arrays.asList(medias));
        activity.mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t) {

        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Media[] result) {

        onMediasLoaded(result);
    }
}
