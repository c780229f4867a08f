/*
 * Gson type token capturing BaseData<OpenAIModel>, so generic deserialization keeps the inner
 * type.
 */
package com.app.mazade.ubuy.comman.data;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.open_ai.OpenAIModel;
import com.google.gson.reflect.TypeToken;

class ProductReviewHtmlDetail$6 extends TypeToken<BaseData<OpenAIModel>> {
    ProductReviewHtmlDetail$6() {
    }
}
