/*
 * Holds one locally stored wishlist item, set only through the constructor. Only the product SKU
 * and the variant SKU can be read back.
 */
package com.app.mazade.ubuy.data;

public class WishListLocalDataItems {
    private String productSku, varSku, productCountry, productStore;

    public WishListLocalDataItems(String productSku, String varSku, String productCountry, String productStore) {
        this.productSku = productSku;
        this.varSku = varSku;
        this.productCountry = productCountry;
        this.productStore = productStore;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getVarSku() {
        return varSku;
    }
}
