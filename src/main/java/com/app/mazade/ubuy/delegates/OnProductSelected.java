package com.app.mazade.ubuy.delegates;

import com.app.mazade.ubuy.data.ProductIDetailtemData;

/**
 * Told the variant that the picked options lead to: a store product's item, or an Amazon
 * product's SKU (null when the options match none). A screen takes the form it shows.
 */
public interface OnProductSelected {
    default void onProductSelected(ProductIDetailtemData data) {
    }

    default void onProductSelected(String sku) {
    }
}
