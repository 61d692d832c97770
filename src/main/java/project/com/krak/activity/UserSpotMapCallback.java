/*
 * Puts the spots from the "UserMap" call on UserSpotMapActivity's map.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.model.db.Spot;

class UserSpotMapCallback implements FutureCallback<Spot[]> {

    final UserSpotMapActivity activity;

    UserSpotMapCallback(UserSpotMapActivity activity) {

        this.activity = activity;
    }

    public void onSpotsLoaded(Spot[] spots) {

        // An empty array skips setSpots, so the map is left as it was; failures are likewise
        // ignored.
        if (spots.length > 0)
            activity.mapFragment.setSpots(Arrays.asList(spots));
    }

    @Override
    public void onFailure(Throwable t) {}

    @Override
    public void onSuccess(Spot[] result) {

        onSpotsLoaded(result);
    }
}
