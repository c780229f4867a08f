/*
 * Gson TypeToken subclass that keeps the generic type BaseData<ProductIDetailtemHtmlData>
 * available at runtime.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductIDetailtemHtmlData;
import com.google.gson.reflect.TypeToken;

class ProductCustomizFragment$2$1 extends TypeToken<BaseData<ProductIDetailtemHtmlData>> {
    ProductCustomizFragment$2$1() {
    }
}
