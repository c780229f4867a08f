/*
 * Record of one product entry: name, sku, image, country, store and substore are set once in the
 * constructor and have no setters, only getters.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class RecentProductItem implements Serializable {
    private String productCountry;
    private String productImage;
    private String productName;
    private String productSku;
    private String productStore;
    private String productSubStore;

    /**
     * Arguments run name, sku, image, country, store, substore; the fourth argument is stored in
     * productCountry.
     */
    public RecentProductItem(String productName, String productSku, String productImage, String country, String productStore, String productSubStore) {
        this.productName = productName;
        this.productSku = productSku;
        this.productImage = productImage;
        this.productCountry = country;
        this.productStore = productStore;
        this.productSubStore = productSubStore;
    }

    public String getProductImage() {
        return this.productImage;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductSku() {
        return this.productSku;
    }

    public String getProductStore() {
        return this.productStore;
    }

    public String getProductSubStore() {
        return this.productSubStore;
    }

    /**
     * getAsin and getProductId both return productSku, the same value as getProductSku.
     */
    public String getAsin() {
        return productSku;
    }

    /**
     * Returns the same value as getProductStore.
     */
    public String getStore() {
        return productStore;
    }

    public String getProductId() {
        return productSku;
    }
}
