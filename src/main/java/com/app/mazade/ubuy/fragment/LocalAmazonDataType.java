/*
 * Captures BaseData<LocalAmazonData> as a runtime type so Gson can deserialize into it.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LocalAmazonData;
import com.google.gson.reflect.TypeToken;

class LocalAmazonDataType extends TypeToken<BaseData<LocalAmazonData>> {

}
