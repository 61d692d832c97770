// Stand-in for Google Play services maps: turns the camera into the region the map shows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    /**
     * The region spans 360 / 2^zoom degrees of longitude and half that of latitude, centred on
     * the camera target and cut at the poles and at +-180 degrees.
     */
    public VisibleRegion getVisibleRegion() {
        // Screen size and tilt play no part, unlike Play services; zoom 2 gives 45 and 22.5
        // degrees each side.
        double halfLng = 180 / Math.pow(2, camera.zoom);
        double halfLat = halfLng / 2;
        LatLng t = camera.target;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-90, t.latitude - halfLat), Math.max(-180, t.longitude - halfLng)),
                new LatLng(Math.min(90, t.latitude + halfLat), Math.min(180, t.longitude + halfLng))));
    }
}
