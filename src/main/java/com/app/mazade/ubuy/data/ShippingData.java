/*
 * Serializable wrapper around a list of ShippingDiscount entries that starts empty rather than
 * null.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShippingData implements Serializable {
    private ArrayList<ShippingDiscount> arrayList = new ArrayList<>();
}
