/*
 * An empty DatabaseHelper.OnBundleObject implementation whose constructor takes the owning
 * fragment but keeps no reference to it.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.database.DatabaseHelper;

class ProductDetailConfigurationStoreFragment$15 implements DatabaseHelper.OnBundleObject {
    public ProductDetailConfigurationStoreFragment$15(ProductDetailConfigurationStoreFragment fragment) {
    }
}
