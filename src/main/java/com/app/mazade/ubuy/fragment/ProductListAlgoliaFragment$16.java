/*
 * Gson type token that keeps the full generic type BaseData of LocalAmazonData available at
 * runtime for parsing.
 */
package com.app.mazade.ubuy.fragment;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LocalAmazonData;
import com.google.gson.reflect.TypeToken;

class ProductListAlgoliaFragment$16
extends TypeToken<BaseData<LocalAmazonData>> {
}
