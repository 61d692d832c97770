package project.com.krak.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the prompt to enable location. Declining closes MainActivity.
 */
class LocationSettingsCallback extends MaterialDialog.ButtonCallback
{
    static final int REQUEST_LOCATION_SETTINGS = 1;

    final MainActivity activity;

    LocationSettingsCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog)
    {
        activity.finish();
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The providers are checked in checkLocationEnabled once the user is back from the settings.
        activity.startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    /**
     * Runs when the user is back from the location settings, through MainActivity.onActivityResult.
     */
    static void checkLocationEnabled(MainActivity activity)
    {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // MainActivity stays open only if network or GPS location is enabled when this check runs.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            activity.finish();
    }
}
