/*
 * A product's sku, country and store, set only in the constructor; no getters here.
 */
package com.app.mazade.ubuy.data;

public class NotifyProductItemModel {

    private String productSku,productCountry,productStore;

    public NotifyProductItemModel(String sku,String country,String store)
    {
        productSku = sku;
        productCountry = country;
        productStore = store;
    }
}
