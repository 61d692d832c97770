/*
 * Owns the map tab and the list tab and keeps the spots they share. setSpots stores a list,
 * refresh pushes it to both tabs through SpotListReceiver, and setSpotSelectListener passes the
 * listener to both in the same way.
 */
package project.com.krak.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.fragment.MapFragment;
import project.com.krak.fragment.MapTabFragment;
import project.com.krak.fragment.SpotListFragment;
import project.com.krak.fragment.SpotSelectionListener;
import project.com.krak.model.db.Spot;

/**
 * The two tabs of MapTabFragment: the map, whose visible-area searches answer to the tab
 * fragment, then the list. Both show the same spots.
 */
public class MapListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both tabs are made once, so getItem always returns these same instances and the loops below
     * reach them.
     */
    private final SpotListReceiver[] tabs;
    private List<Spot> spots = new ArrayList<>();

    public MapListPagerAdapter(FragmentManager fragmentManager, MapTabFragment mapTabFragment) {
        super(fragmentManager);
        // This order makes page 0 the map and page 1 the list, matching getPageTitle.
        tabs = new SpotListReceiver[] {MapFragment.newInstance(mapTabFragment), SpotListFragment.newInstance()};
    }

    /**
     * Hands the selection listener to both tabs.
     */
    public void setSpotSelectListener(SpotSelectionListener listener) {
        for (SpotListReceiver tab : tabs) {
            tab.setSpotSelectListener(listener);
        }
    }

    /**
     * Keeps the spots; refresh shows them in both tabs.
     */
    public void setSpots(List<Spot> spots) {
        // Nothing changes on screen until refresh; until then the tabs keep their earlier spots.
        this.spots = spots;
    }

    public void refresh() {
        for (SpotListReceiver tab : tabs) {
            tab.setSpots(spots);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The cast needs every receiver in tabs to be a Fragment.
        return (Fragment) tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Map" : "List";
    }
}
