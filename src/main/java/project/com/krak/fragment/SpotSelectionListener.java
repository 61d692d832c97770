/*
 * Receives the Spot tapped in a spot list, in place of the default spot screen.
 */
package project.com.krak.fragment;

import project.com.krak.model.db.Spot;

public interface SpotSelectionListener {
    public void onSpotSelected(Spot spot);
}
