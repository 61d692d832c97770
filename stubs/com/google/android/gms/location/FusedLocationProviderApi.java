// Stand-in for Google Play services location: the fused provider reads the Android
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /** The last known GPS fix, else the network one, else null. */
    public Location getLastLocation(GoogleApiClient client) {
        // Reads the fix whether or not the client is connected; Play services throws when it is
        // not connected.
        LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location
                : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
