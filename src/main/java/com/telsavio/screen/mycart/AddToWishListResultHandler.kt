/*
 * Applies the outcome of a wishlist toggle request to the cart item at position in MyCartActivity.
 * Loading shows progressDialog, and both Success and Error dismiss it. On a Success carrying data,
 * the current selected state of wishlistIcon picks the direction. If it is selected, the icon and
 * the item's isWishlist flag are set to not-wishlisted, a remove analytics event is sent and the
 * local wishlist entry is removed. Otherwise they are set to wishlisted, personalization data is
 * saved and Firebase and custom add_to_wishlist events are sent. It reads and writes shared state:
 * progressDialog, wishlistIcon, cartData, wishlistJob and NavigationFragment.baseUserData.
 */
package com.telsavio.screen.mycart

import android.os.Bundle
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import org.json.JSONObject

/**
 * Requires progressDialog, wishlistIcon and cartData.data to be non-null, and position must index
 * cartItems; each !! or index throws otherwise.
 */
internal fun MyCartActivity.handleAddToWishListResult(
    position: Int,
    result: ApiResult<AddToCartWishlist>
) {
    when (result) {
        is ApiResult.Loading -> progressDialog!!.show()
        is ApiResult.Success -> {
            progressDialog!!.dismiss()
            val response = result.data
            // A success with no data changes neither the icon, the item flags nor the local store;
            // it only dismisses the dialog and cancels wishlistJob.
            if (response?.data != null) {
                MyToast.show(context, response.msg, true)
                // The direction comes from the icon's state before this call, not from the
                // response, so the icon must still show the pre-request state when the result
                // arrives.
                if (wishlistIcon!!.isSelected) {
                    wishlistIcon!!.isSelected = false
                    wishlistIcon!!.setImageResource(R.drawable.ic_home_new)
                    cartData!!.data!!.cartItems[position].isWishlist = "no"
                    // Exceptions in the analytics call or the local removal are printed and
                    // swallowed, so the icon and isWishlist changes above remain even if
                    // removeWishlistItem did not run.
                    try {
                        val `object` = JSONObject()
                        `object`.put(
                            "sku_id",
                            cartData!!.data!!.cartItems[position].asin
                        )
                        `object`.put(
                            "user_type",
                            PreferenceConnector.defaultUserType
                        )
                        `object`.put("screen_name", "CartScreen")
                        UbAnalyticsEvent.sendAnalyticsEvent(
                            context,
                            "analytics_click_action",
                            "remove_from_wishlist",
                            `object`
                        )
                        DatabaseHelper.getInstance(context).removeWishlistItem(
                            cartData!!.data!!.cartItems[position].asin,
                            PreferenceConnector.getCountryName(context)
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    wishlistIcon!!.isSelected = true
                    wishlistIcon!!.setImageResource(R.drawable.fav_filled)
                    cartData!!.data!!.cartItems[position].isWishlist = "yes"
                    // The same list instance is passed for both list arguments
                    val list = ArrayList<String>()
                    // This call sits outside the try block, so an exception here propagates after
                    // the icon and flag have already changed; website_id falls back to "1" when
                    // unset.
                    DatabaseHelper.getInstance(context).savePersonalizeData(
                        PreferenceConnector.getString2(
                            context,
                            "website_id",
                            "1"
                        ),
                        PreferenceConnector.getAmazonStore(context),
                        "wishlist",
                        cartData!!.data!!.cartItems[position].name, list,
                        "", list
                    )
                    try {
                        val bundle = Bundle()
                        bundle.putString(
                            FirebaseAnalytics.Param.ITEM_ID,
                            cartData!!.data!!.cartItems[position].itemId.toString()
                        )
                        bundle.putInt(
                            FirebaseAnalytics.Param.QUANTITY,
                            1
                        )
                        bundle.putString(
                            FirebaseAnalytics.Param.CURRENCY,
                            "USD"
                        )
                        // Value is unitPrice divided by the currency rate, e.g. 50 at rate 2.5
                        // gives 20.0; a null unitPrice throws here, which skips the Firebase
                        // event, the custom event and addWishlistItem.
                        bundle.putDouble(
                            FirebaseAnalytics.Param.VALUE,
                            cartData!!.data!!.cartItems[position].unitPrice!!
                                .toFloat().toDouble() / Utils.getCurrencyRate(context).toDouble()
                        )
                        FirebaseEvents.sendFirebaseEvent(
                            context, "add_to_wishlist", bundle
                        )
                        val `object` = JSONObject()
                        `object`.put(
                            "sku_id",
                            cartData!!.data!!.cartItems[position].asin
                        )
                        `object`.put("screen_name", "CartScreen")
                        `object`.put(
                            "user_type",
                            PreferenceConnector.defaultUserType
                        )
                        UbAnalyticsEvent.sendAnalyticsEvent(
                            context, "analytics_click_action",
                            "add_to_wishlist", `object`
                        )
                        // The asin is passed for both of the first two arguments, together with
                        // the country name and the item's fromStore.
                        DatabaseHelper.getInstance(context).addWishlistItem(
                            cartData!!.data!!.cartItems[position].asin,
                            cartData!!.data!!.cartItems[position].asin,
                            PreferenceConnector.getCountryName(
                                context
                            ), cartData!!.data!!.cartItems[position].fromStore
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
                // Cleared after either direction, but only when the response carried data.
                NavigationFragment.baseUserData = null
            }
            // wishlistJob is cancelled on Success and Error but never on Loading.
            wishlistJob?.cancel()
        }
        is ApiResult.Error -> {
            progressDialog!!.dismiss()
            wishlistJob?.cancel()
            // Errors are only logged; unlike Success, no toast is shown and the icon is left
            // unchanged.
            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
        }
    }
}
