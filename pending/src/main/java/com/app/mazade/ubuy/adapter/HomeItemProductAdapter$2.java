/*
 * A Gson type token subclass that keeps the generic type BaseData<Data> available at runtime.
 */
package com.app.mazade.ubuy.adapter;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.wish.Data;
import com.google.gson.reflect.TypeToken;

class HomeItemProductAdapter$2 extends TypeToken<BaseData<Data>> {
    HomeItemProductAdapter$2() {
    }
}
