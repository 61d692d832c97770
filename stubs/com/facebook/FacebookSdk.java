// Stand-in for the Facebook SDK: its set-up, which reads the app's client token from the
// manifest meta-data "com.facebook.sdk.ClientToken".
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {

    public static final String CLIENT_TOKEN_PROPERTY = "com.facebook.sdk.ClientToken";

    private static String clientToken;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            clientToken = info.metaData == null ? null
                    : info.metaData.getString(CLIENT_TOKEN_PROPERTY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    /** The client token read by sdkInitialize, or null before it. */
    public static synchronized String getClientToken() {
        // The SDK's getter throws before sdkInitialize rather than giving null.
        return clientToken;
    }
}
