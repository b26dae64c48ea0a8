/*
 * Reads a last known position from the platform LocationManager without requesting any updates.
 * getLatitude and getLongitude each query getLocation afresh, so the two calls can come from
 * different fixes. canGetLocation and showSettingsAlert let a caller check the providers and send
 * the user to the location settings when both are off.
 */
package com.norrerio.vpshealth.Other;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known location from the GPS or the network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Checks only whether a provider is switched on; it returns true even when the location
     * permission has not been granted, in which case the getters still give 0.0.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The newest fix of the GPS, else of the network provider; null without a location permission
     * or a fix.
     */
    private Location getLocation() {
        // Both checks must fail before returning null, so either the fine or the coarse permission
        // is enough to read a position.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The GPS fix is preferred; the network provider is consulted only when GPS has no stored
        // fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        Location location = getLocation();
        // A missing fix gives 0.0, so callers cannot tell "no location" apart from a real position
        // at latitude 0.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * Offers the location settings screen when no provider is on.
     */
    public void showSettingsAlert() {
        // The builder uses mContext, so the tracker must have been created with a context that can
        // show a window, such as an Activity, for this dialog to appear.
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
