// Stand-in for Google Play services maps: a pin on the map (compared by identity, as the app's
// marker-to-spot HashMap expects).
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Play services' Marker has no getter for its icon.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
