/*
 * Implements ImagePick and holds a ProductDetailSimpleFragment; it declares no methods besides its
 * constructor.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.comman.data.ProductConfigurationCustomeData;

public final class ProductDetailImageListener implements ProductConfigurationCustomeData.ImagePick {

    public final ProductDetailSimpleFragment fragment;

    public ProductDetailImageListener(ProductDetailSimpleFragment fragment) {
        this.fragment = fragment;
    }

}
