/*
 * Shows a spot's tip and post counts on SpotActivity's buttons and routes the tip button's clicks
 * to the activity. When the spot has media, it also loads that media's photo into the header.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;
import com.squareup.picasso.Picasso;

import project.com.krak.model.result.SpotInfo;

class SpotInfoCallback implements FutureCallback {

    final SpotActivity activity;

    SpotInfoCallback(SpotActivity activity) {

        this.activity = activity;
    }

    public void onSpotInfoLoaded(SpotInfo info) {

        activity.tipButton.setText(info.getTipsNumber());
        activity.postButton.setText(info.getPostsNumber());
        // The click listener is set only on success; onFailure does nothing at all.
        activity.tipButton.setOnClickListener(activity);

        // A spot with no media leaves the header image as it was.
        if (info.getMedia() == null)
            return;

        // Load the spot photo into the header image
        Picasso
                .with(activity)
                .load(info.getMedia().getPhotoURL())
                .fit()
                .centerCrop()
                .into(activity.spotImageView);
    }

    @Override
    public void onFailure(Throwable t) {}

    @Override
    public void onSuccess(Object result) {

        onSpotInfoLoaded((SpotInfo) result);
    }
}
