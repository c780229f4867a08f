/*
 * Serializable product detail: description, gallery images, variation groups, specification lists
 * and price lookups.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AliAmazon implements Serializable {
    public HashMap<String, AliVariationsPrice> variations_price;
    /**
     * Unlike variations_price, adds a second map level, so a lookup needs two String keys to reach
     * an AliVariationsPrice.
     */
    public HashMap<String, HashMap<String, AliVariationsPrice>> variations_pricenew;
    public String description;
    public ArrayList<ImagesAli> gallery_images;
    public ArrayList<AliVariations> variations;
    public ArrayList<ProductAmazonPDetail> specifications;
    public ArrayList<ProductAmazonPDetail> weightSpecifications;
    private ArrayList<AliProductVariations> aliProductVariations;


}
