/*
 * Lets MapListPagerAdapter hand the same spots and selection listener to each tab without knowing
 * the tab's type.
 */
package project.com.krak.adapter;

import java.util.List;

import project.com.krak.fragment.SpotSelectionListener;
import project.com.krak.model.db.Spot;

/**
 * A tab that shows spots (the map or the list) and hands a tapped spot to a selection listener.
 */
public interface SpotListReceiver {
    public void setSpots(List<Spot> spots);

    public void setSpotSelectListener(SpotSelectionListener listener);
}
