/*
 * Model for one address lookup result: formatted text, place id, type tags, its component parts
 * and a location.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AddressComponents {
    public String formatted_address;
    public String place_id;
    public ArrayList<String> types;
    public ArrayList<AddressItem> address_components;
    public Geometry geometry;

    public class Geometry{
        public Location location;
    }
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before doing
     * arithmetic.
     */
    public class Location{
        public String lat;
        public String lng;
    }
}
