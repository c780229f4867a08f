/*
 * Replaces the locally stored wishlist with the items of a WishlistMain response, writing them one
 * by one through the given DatabaseHelper.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import android.content.Context
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.wishlist.WishlistMain

/**
 * Clears the stored wishlist and stores every item of [wishlist] for the current country.
 */
suspend fun saveInDB(
    databaseHelper: DatabaseHelper,
    wishlist: WishlistMain?,
    mActivity: Context
) {
    // Runs before any null check, so it happens even when wishlist or its data is null, and then
    // nothing is added.
    databaseHelper.clearWishlist()
    val wishList1: WishlistMain? = wishlist
    if (wishList1 != null) {
        wishList1.data?.let {
            it.forEach {
                // The country name is read from preferences again for each item and stored with
                // that item's parent_sku, variation_sku and store.
                databaseHelper.addWishlistItem(
                    it.parent_sku,
                    it.variation_sku,
                    PreferenceConnector.getCountryName(mActivity),
                    it.store
                )
            }
        }
    }

}
