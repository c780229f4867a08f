/*
 * Subclass that keeps the generic type BaseData<AddToCartDatas> for Gson deserialization.
 */
package com.app.mazade.ubuy.adapter;

import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.google.gson.reflect.TypeToken;

class AddToCartTypeToken extends TypeToken<BaseData<AddToCartDatas>> {
}
