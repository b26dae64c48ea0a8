/*
 * Shows a cancellable dialog with the given message and an OK button that only dismisses it,
 * needing an Activity to show in.
 */
package com.norrerio.vpshealth.Other;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message dialog with one button that closes it.
 */
public class ViewDialog {

    public void showDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }
}
