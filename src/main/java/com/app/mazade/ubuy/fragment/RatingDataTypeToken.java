/*
 * Captures BaseData<RatingData> as a Gson type token so that parameterized type can be
 * deserialized.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.RatingData;
import com.google.gson.reflect.TypeToken;

class RatingDataTypeToken extends TypeToken<BaseData<RatingData>> {
}
