/*
 * Wraps a Context to answer whether a network is currently connected. Its two public dialog
 * methods both go through one private builder, which differs only in title and message. Both need
 * an Activity, because a dialog has to be shown in a screen's window.
 */
package com.norrerio.vpshealth.Other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connection, and shows the two dialogs every network screen uses
 * on a failed request.
 */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        // A missing ConnectivityManager or no active network both give false rather than an
        // exception.
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showNoInternetAlret(Activity activity) {
        showAlert(activity, "No Internet Connection", "Please check your internet connection and try again.");
    }

    /**
     * This title, "Server Error", is the one the test classes assert when the server fails.
     */
    public void showCustomDialogForParsingAndServerError(Activity activity) {
        showAlert(activity, "Server Error", "Something went wrong on the server. Please try again later.");
    }

    /**
     * A cancellable dialog whose OK button has no listener, so a tap only dismisses it and the
     * caller is not notified.
     */
    private void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }
}
