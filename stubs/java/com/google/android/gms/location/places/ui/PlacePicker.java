/*
 * Stand-in for the old Places SDK's PlacePicker (see ../Place.java). The picker screen is not
 * rebuilt, so no result holds a picked place.
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlacePicker {

    public static Place getPlace(Context context, Intent data) {
        return null;
    }
}
