/*
 * A Gson TypeToken that captures BaseData<LoginData>, keeping that generic type at runtime.
 */
package com.app.mazade.ubuy;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.google.gson.reflect.TypeToken;

class BaseActivity$17 extends TypeToken<BaseData<LoginData>> {
    BaseActivity$17() {
    }
}
