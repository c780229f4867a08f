/*
 * Fills one home-screen slot with products chosen by productType. It reads keys or items from
 * databaseHelper on the caller's coroutine context, then switches to the main dispatcher and
 * passes them to the matching loader, along with the same data and position. A null or unmatched
 * productType does nothing.
 */
package com.telsavio.compos.abroad

import com.telsavio.api.model.home.DataHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NewHomeViewModel.loadPersonalizedProducts(
    productType: String?,
    websiteId: String,
    amazonStore: String,
    data: DataHome,
    position: Int
) {
    // Each branch matches two labels, so for example "favorite_brand" and "top_brands" load
    // exactly the same way.
    when (productType) {
        "favorite_brand", "top_brands" -> {
            // Get brand category key and items
            val favoriteBrandKey = databaseHelper.getCategoryKey(websiteId, amazonStore)
            val favoriteBrandItem = databaseHelper.getCategoryItems(websiteId, amazonStore)

            // The database reads finish before this switch, so only the loader call runs on the
            // main thread.
            withContext(Dispatchers.Main) {
                loadCategoryProducts(
                    favoriteBrandKey,
                    data,
                    position,
                    favoriteBrandItem.items
                )
            }
        }

        "frequently_viewed", "category" -> {
            // Get brand items for frequently viewed and category sections
            val brandItems = databaseHelper.getBrandItems(websiteId, amazonStore).items

            withContext(Dispatchers.Main) {
                // No loader is called when items is null or holds fewer than two brands.
                brandItems?.let { brands ->
                    if (brands.isNotEmpty() && brands.size >= 2) {
                        loadMultipleCategories(brands, data, position)
                    }
                }
            }
        }

        "top_deals" -> {
            // Load top deals
            val topDealsKey = databaseHelper.getTopDealsKey(websiteId, amazonStore)
            withContext(Dispatchers.Main) {
                loadTopDealsProducts(topDealsKey, data, position)
            }
        }
    }
}
