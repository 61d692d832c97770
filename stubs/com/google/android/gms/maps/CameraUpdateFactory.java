// Stand-in for Google Play services maps: makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /** The closest zoom the map allows. */
    static final float MAX_ZOOM = 21;
    /** The map view is taken to be this many pixels across, for the padding of newLatLngBounds. */
    static final int VIEW_PIXELS = 1024;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(new CameraPosition(target, zoom));
    }

    /**
     * Centres on the bounds with the closest zoom (see Projection) at which they fit in the view
     * less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double share = (VIEW_PIXELS - 2.0 * padding) / VIEW_PIXELS;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double zoom = Math.log(Math.min(360 * share / lngSpan, 180 * share / latSpan)) / Math.log(2);
        return new CameraUpdate(new CameraPosition(bounds.getCenter(),
                (float) Math.max(0, Math.min(MAX_ZOOM, zoom))));
    }
}
