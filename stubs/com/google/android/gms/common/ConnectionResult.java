// Stand-in for Google Play services: why a connection failed (the stand-in's never fails).
package com.google.android.gms.common;

public final class ConnectionResult {
}
