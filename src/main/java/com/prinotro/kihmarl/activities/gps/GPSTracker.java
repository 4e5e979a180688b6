/*
 * Takes one snapshot of the position when constructed and never updates it, so a fresh reading
 * needs a new instance. Callers check canGetLocation and offer showSettingsAlert when it is false.
 * They use hasFix to tell whether the coordinates were actually read.
 */
package com.prinotro.kihmarl.activities.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.prinotro.kihmarl.R;

/**
 * Reads the device's last known position from the GPS or the network provider. When neither is
 * enabled, canGetLocation is false and showSettingsAlert offers the location settings.
 */
public class GPSTracker {

    private final Activity mActivity;
    /**
     * True once either provider is enabled, even when neither has a stored position yet.
     */
    private boolean canGetLocation = false;
    /**
     * These stay 0.0 until a position is read; hasFix relies on that.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Activity activity) {
        this.mActivity = activity;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, every field keeps its default: no location and (0.0, 0.0).
            if (isGPSEnabled || isNetworkEnabled) {
                canGetLocation = true;
                Location location = null;
                // The GPS fix is tried first; the network provider is only consulted when GPS is
                // off or has no stored fix.
                if (isGPSEnabled) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location == null && isNetworkEnabled) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing; the tracker then reports no location,
            // and the coordinates stay 0.0.
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Whether location is on and a position was read; (0.0, 0.0) stands for none read.
     */
    public boolean hasFix() {
        return canGetLocation && (latitude != 0.0 || longitude != 0.0);
    }

    /**
     * Boxed from the primitive field, so the result is never null.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on; Settings opens the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getResources().getString(R.string.gps_settings_title))
                .setMessage(mActivity.getResources().getString(R.string.gps_settings_message))
                .setPositiveButton(mActivity.getResources().getString(R.string.gps_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location screen; the tracker does not read the position
                        // again on return.
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
