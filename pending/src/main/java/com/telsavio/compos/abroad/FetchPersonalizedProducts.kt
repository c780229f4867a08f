/*
 * Builds a recommendation request for one home-screen section, sends it Base64-encoded through
 * apiService, and routes the returned products into the view model's flows by productType. The
 * request JSON combines the caller's arguments with stored preferences (store, language, website
 * and store ids) and the view model's substoreNames. Results go to the top deals, category or
 * brand flows, or to per-name section state. Success, API error, flow exception and exceptions
 * while building all remove productType from pendingRequests.
 */
package com.telsavio.compos.abroad

import android.util.Base64
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

import org.json.JSONArray
import org.json.JSONObject

internal fun NewHomeViewModel.fetchPersonalizedProducts(
    name: String?,
    topBrand: ArrayList<String>?,
    skuList: ArrayList<String>?,
    position: Int,
    productType: String,
    priceCondition: String? = null,
    keyWord: ArrayList<String>? = null
) {
    try {

        val findValueArray = JSONArray()
        val skuArray = JSONArray()

        // name takes precedence: topBrand is used only when name is null or empty, so a non-empty
        // name alongside brands sends just the name, and find_value never ends up as an empty
        // array.
        when {
            !name.isNullOrEmpty() -> {
                // Use the name
                findValueArray.put(name)
            }

            !topBrand.isNullOrEmpty() -> {
                // Use the brand list
                topBrand.forEach { brand ->
                    findValueArray.put(brand)
                }
            }

            else -> {
                // If both are null/empty, use an empty string
                findValueArray.put("")
            }
        }

        // A null skuList still sends an empty skus array rather than omitting the key.
        skuList?.forEach { sku ->
            skuArray.put(sku)
        }

        val requestObj = JSONObject().apply {
            put("store_name", PreferenceConnector.getAmazonStore(context))
            put("is_deal", 0)
            put(
                "language", PreferenceConnector.getString2(
                    context,
                    "userLanguage",
                    "en"
                )
            )
            // A null or empty priceCondition falls back to the string "75", and min_price is sent
            // as a string in both cases.
            if (!priceCondition.isNullOrEmpty()) {
                put("min_price", priceCondition)
            } else {
                put("min_price", "75")
            }

            // productType selects find_key. For example, "favorite_brand" gives "brand", while
            // "search" or any unlisted type falls through to "search".
            when (productType) {
                "top_deals", "category", "frequently_viewed" -> {
                    put("find_key", "category")
                    // keywords are sent only for the category-style types, and brand and search
                    // requests ignore keyWord.
                    if (keyWord != null) {
                        put("keywords", JSONArray(keyWord))
                    }
                }

                "brand", "favorite_brand", "top_brands" -> put("find_key", "brand")
                else -> {
                    put("find_key", "search")
                }
            }

            put(
                "find_value",
                findValueArray
            )
            put(
                "substore_name",
                substoreNames
            )
            put(
                "website_id",
                PreferenceConnector.getString2(
                    context,
                    "website_id",
                    "1"
                )
            )
            put(
                "store_id",
                PreferenceConnector.getString2(
                    context,
                    "storeid",
                    "1"
                )
            )
            put("device_type", "android")
            put("skus", skuArray)
        }

        Log.d("PersonalizedAPI", "Request for position $position (type: $productType): $requestObj")

        val originalString = requestObj.toString()
        val byteArray = originalString.toByteArray(Charsets.UTF_8)
        // Base64.DEFAULT inserts line breaks, so the encoded payload contains newlines.
        val base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT)

        // The enclosing try covers only building and launching the request. Failures inside the
        // flow reach the catch operator below, not the outer catch.
        viewModelScope.launch {
            apiService.getRecommendedProducts(base64Image)
                .flowOn(dispatcher)
                .catch { e ->
                    Log.e(
                        "PersonalizedAPI",
                        "Error at position $position (type: $productType): ${e.message}"
                    )
                    pendingRequests.remove(productType)
                }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val response = result.data
                            // A null response or missing data falls back to an empty list instead
                            // of failing.
                            val products = response?.data?.products ?: arrayListOf()

                            // Empty results skip saveProducts but still emit an empty list to the
                            // section's flow below.
                            if (products.isNotEmpty()) {
                                saveProducts(
                                    products,
                                    productType
                                )
                            }

                            // Only the listed types emit. An unlisted productType, which was sent
                            // with find_key "search", updates no flow but still clears its pending
                            // entry.
                            when (productType) {
                                "top_deals" -> {
                                    // ArrayList(products) copies the list, so the emitted value is
                                    // separate from the one passed to saveProducts.
                                    _topDealsProducts.emit(ArrayList(products))
                                }

                                "category", "frequently_viewed" -> {
                                    _categoryProducts.emit(ArrayList(products))
                                }

                                "brand", "favorite_brand", "top_brands" -> {
                                    _brandProducts.emit(ArrayList(products))
                                }

                                "search" -> {
                                    // The section key is the name, or a position-based fallback
                                    // when name is null. For example, a null name at position 3
                                    // gives "unknown_3".
                                    val categoryName = name ?: "unknown_$position"
                                    // A copy of the current map is changed and emitted, which
                                    // leaves the existing state value untouched, and an entry with
                                    // the same key is replaced.
                                    val currentStates = _sectionStates.value.toMutableMap()
                                    currentStates[categoryName] = ArrayList(products)
                                    _sectionStates.emit(currentStates)
                                }
                            }

                            Log.d(
                                "PersonalizedAPI",
                                "Success for position $position (type: $productType): ${products.size} products"
                            )
                            pendingRequests.remove(productType)
                        }

                        is ApiResult.Error -> {
                            Log.e(
                                "PersonalizedAPI",
                                "API Error at position $position (type: $productType): ${result.message}"
                            )
                            pendingRequests.remove(productType)
                        }

                        is ApiResult.Loading -> {}
                    }
                }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e(
            "PersonalizedAPI",
            "Exception at position $position (type: $productType): ${e.message}",
        )
        pendingRequests.remove(productType)
    }
}
