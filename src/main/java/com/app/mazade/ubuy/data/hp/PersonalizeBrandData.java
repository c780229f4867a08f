/*
 * One brand-per-category personalization record for a website and a store, fixed at construction.
 * getName and getCategory return the same values as getBrand and getCategoryName. websiteId,
 * storeId and count can be set but not read.
 */
package com.app.mazade.ubuy.data.hp;

public class PersonalizeBrandData {
    private String websiteId;
    private String storeId;
    private String brand;
    private int count;
    private String categoryId;
    private String categoryName;

    /**
     * The argument order is websiteId, storeId, brand, count, categoryId, categoryName. Most of
     * these are Strings, so a call that swaps two of them still compiles.
     */
    public PersonalizeBrandData(String websiteId, String storeId, String brand, int count, String categoryId, String categoryName) {
        this.websiteId = websiteId;
        this.storeId = storeId;
        this.brand = brand;
        this.count = count;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getName() {
        return brand;
    }

    public String getCategory() {
        return categoryName;
    }
}
