/*
 * Reports whether Google Play services are available and ready on the device, and logs the result;
 * a null context gives false. isGoogleAvailable is an alias with the same result.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class MobileServices {

    public static boolean isGmsAvailable(Context context) {

        boolean PRESENT = false;
        // Any status other than SUCCESS, such as missing, outdated or disabled services, counts as
        // absent.
        if (context != null &&  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)==ConnectionResult.SUCCESS) {
            PRESENT = true;
        }
        LOG.log("isGmsAvailable: " + PRESENT);
        return PRESENT;
    }
    
    public static boolean isGoogleAvailable(Context context) {
        return isGmsAvailable(context);
    }
}
