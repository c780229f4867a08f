/*
 * Serializable holder for one offer's price strings and its prime, customize and add-on flags.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class OfferPriceData implements Serializable {
    private String price, priceShipping, conditionText, addOnText, customizeUrlData;
    private boolean isPrime, customize, addOn;
}
