package project.com.krak.activity;

import java.util.List;

/**
 * Runnable that, when run, hands the spot list it was given to the map fragment of
 * MapNewSpotActivity.
 */
class SpotListUpdater implements Runnable
{
    final MapNewSpotActivity activity;
    final List spots;

    SpotListUpdater(MapNewSpotActivity activity, List spots)
    {
        this.activity = activity;
        this.spots = spots;
    }

    @Override
    public void run()
    {
        activity.mapFragment.setSpots(this.spots);
    }
}
