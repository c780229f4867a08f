/*
 * Holds one label/value pair; getKey returns the label, so label and key are one string.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CartValue implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return label;
    }
}
