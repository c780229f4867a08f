/*
 * Serializable label and value pair for one address detail.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AddressItemNameValue implements Serializable {
    private String label;
    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Returns the label field, so the name shown is the label.
     */
    public String getName() {
        return label;
    }
}
