/*
 * A Runnable that holds a spot list. When run, it gives the list to the tab fragment's pager
 * adapter and then refreshes that adapter.
 */
package project.com.krak.fragment;

import java.util.List;

import project.com.krak.model.db.Spot;

class MapTabUpdater implements Runnable {
    final List<Spot> spots;
    final MapTabFragment tabFragment;

    MapTabUpdater(MapTabFragment fragment, List<Spot> spots) {
        tabFragment = fragment;
        this.spots = spots;
    }

    @Override
    public void run() {
        tabFragment.pagerAdapter.setSpots(spots);
        // The refresh comes after setSpots, so the pager redraws with the list that was just set.
        tabFragment.pagerAdapter.refresh();
    }
}
