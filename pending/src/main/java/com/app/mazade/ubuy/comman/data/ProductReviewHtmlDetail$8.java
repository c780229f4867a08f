/*
 * Gson type token that keeps the full type BaseData<WarrantyInfo> available at runtime for
 * deserialization.
 */
package com.app.mazade.ubuy.comman.data;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.warranty.WarrantyInfo;
import com.google.gson.reflect.TypeToken;

class ProductReviewHtmlDetail$8 extends TypeToken<BaseData<WarrantyInfo>> {
    ProductReviewHtmlDetail$8() {
    }
}
