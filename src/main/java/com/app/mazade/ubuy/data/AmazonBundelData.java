/*
 * Serializable model of one bundle item with name, locale name, flags, price text, currency price,
 * sku and image.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AmazonBundelData implements Serializable{
   private String name;
    /**
     * Distinct from name because Java field names are case-sensitive, so each maps its own JSON
     * key; getName returns the lowercase one.
     */
    private String Name;
    private String localeName;
   private boolean isPrime;
   private boolean addOn;
   private String addOnText;
    private String conditionText;
   private String priceShipping;
   private String price;
   private float currencyPrice;
   private String sku;
   private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
