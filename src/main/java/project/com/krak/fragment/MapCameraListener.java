/*
 * Makes each move of the map camera trigger a new search of the map fragment's visible region.
 */
package project.com.krak.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class MapCameraListener implements GoogleMap.OnCameraChangeListener {

    final MapFragment mapFragment;

    MapCameraListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The passed camera position is ignored, and only the fragment's own search is run.
        mapFragment.searchInVisibleRegion();
    }
}
