// Stand-in for Play services' GoogleApiAvailability: Play services are taken as installed and current on this device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability a() {
        return instance;
    }

    /** Whether Play services can be used here. */
    public int a(Context context) {
        // This is always SUCCESS in this stub, whatever the device, unlike the real check of the
        // installed Play services.
        return ConnectionResult.SUCCESS;
    }

    /** Whether the user can fix the error; nothing can be installed or updated here, so no error can be fixed. */
    public boolean a(int errorCode) {
        return false;
    }

    /** A dialog telling of the error. */
    public Dialog a(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
