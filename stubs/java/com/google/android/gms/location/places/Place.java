/*
 * Stand-in for the old Places SDK's Place (com.google.android.gms.location.places), which no
 * registry here serves: a picked place's position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
