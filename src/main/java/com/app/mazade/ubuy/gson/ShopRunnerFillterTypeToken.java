/*
 * Captures ShopRunnerFillterData as a Gson Type for parsing options that carry values arrays.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.ShopRunnerFillterData;
import com.google.gson.reflect.TypeToken;

class ShopRunnerFillterTypeToken extends TypeToken<ShopRunnerFillterData> {
}
