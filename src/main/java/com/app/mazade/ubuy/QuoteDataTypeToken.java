/*
 * A Gson type token that keeps BaseData<QuateData> intact, so responses can be parsed with that
 * generic type.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.QuateData;
import com.google.gson.reflect.TypeToken;

class QuoteDataTypeToken extends TypeToken<BaseData<QuateData>> {
}
