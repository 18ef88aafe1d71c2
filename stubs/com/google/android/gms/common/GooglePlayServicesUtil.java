// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-in services are always there, so it reports success.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** Returns 0 (available). */
    public static int isGooglePlayServicesAvailable(Context context) {
        // A fixed result; the real method checks the services installed on the device.
        return 0;
    }

    /** A plain dialog whose message names the error code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Services error " + errorCode)
                .create();
    }
}
