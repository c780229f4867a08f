/*
 * Captures the generic type ArrayList of ProductAmazonFilleterData so Gson can be handed that list
 * type at runtime.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AmazonFilterTypeToken extends TypeToken<ArrayList<ProductAmazonFilleterData>> {
}
