/*
 * A labelled list of cart values for a warranty; getTitle is an alias of getLabel, and getValues
 * returns the same list as getValue but typed as CartValue.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WarrantyDetails implements Serializable {
    private String label;
    private ArrayList<CartValue> value;

    public String getLabel() {
        return label;
    }

    public ArrayList getValue() {
        return value;
    }

    public String getTitle() {
        return label;
    }

    public ArrayList<CartValue> getValues() {
        return value;
    }
}
