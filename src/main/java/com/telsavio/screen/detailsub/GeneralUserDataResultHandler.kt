/*
 * Takes one general-data API result and, on success, stores the payload on the scrap object and in
 * Constants. It then copies parts of the payload into preferences: a home-refresh flag, the cart
 * total, the shipping-discount fields, the web-checkout flag, cart item ids and two timestamps.
 * The work splits on whether a store value is saved. Both paths run the same steps, except that
 * the path without a store value also saves checkout_url. A cart refresh is scheduled at once when
 * the payload has a refresh timestamp, and again five seconds later when a shipping-discount
 * message exists. Loading results are ignored and Error results are only logged.
 */
package com.telsavio.screen.detailsub

import android.os.Handler
import android.os.Looper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DateFormats
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.generaldata.GeneralData
import java.util.Calendar

/**
 * Keeps no state of its own; every read and write goes through the scrap object, so a new instance
 * per result behaves the same as a reused one.
 */
class GeneralUserDataResultHandler(
    private val scrap: AddToCartScrap
) {
    /**
     * Preferences are written in a fixed order: refresh flag, cart total, discount fields, then
     * web checkout, item ids and timestamps.
     */
    suspend fun handle(result: ApiResult<GeneralData>) {
        if (result !is ApiResult.Loading) {
            if (result is ApiResult.Success) {
                // Every later step reads scrap.userDataBaseData, so this assignment must come
                // first; Constants.generalData receives the same reference.
                scrap.userDataBaseData = (result as ApiResult.Success<GeneralData>).data!!
                Constants.generalData = scrap.userDataBaseData
                // Both branches schedule the refresh the same way. The branch without a store
                // value also saves checkout_url.
                if (PreferenceConnector.getAmazonStoreValue(scrap.context) != null && !PreferenceConnector.getAmazonStoreValue(
                        scrap.context
                    )
                        .equals("", ignoreCase = true)
                ) {
                    // The immediate refresh depends only on refereshedAt being present, not on the
                    // timestamp comparison below.
                    if (scrap.userDataBaseData.data!! != null && scrap.userDataBaseData.data!!.homepageReferesh != null &&
                        scrap.userDataBaseData.data!!.homepageReferesh!!.refereshedAt != null
                    ) {
                        scrap.scheduleCartRefresh()
                        val responseUserRefreshTime =
                            PreferenceConnector
                                .getString2(
                                    scrap.context,
                                    "home_refresh_time",
                                    "0"
                                )
                        // Both sides are parsed with toLong, so a value that is not a whole number
                        // throws. The saved default is "0". For example, a saved 1700 against a
                        // server 1800 sets the flag, while a saved 1900 does not. With nothing
                        // saved, any non-negative server value sets it.
                        if (responseUserRefreshTime.toLong() <= scrap.userDataBaseData.data!!.homepageReferesh!!
                                .refereshedAt!!.toLong()
                        ) {
                            // This only ever sets refresh_home to true; nothing here clears it.
                            PreferenceConnector.saveBoolean(
                                scrap.context,
                                "refresh_home",
                                true
                            )
                        }
                    }

                    if (scrap.userDataBaseData.data!!.cartData != null && scrap.userDataBaseData.data!!.cartData!!.cartTotals != null) {
                        // Built as currency, two spaces, then subtotal, so a currency of USD and a
                        // subtotal of 12.50 give "USD  12.50".
                        val s = scrap.userDataBaseData.data!!.cartData!!.currency + "  " +
                                scrap.userDataBaseData.data!!.cartData!!
                                    .cartTotals!!.subtotal
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.CART_TOTAL, s)
                    }


                    // All four discount values are written only when a message exists, and percent
                    // must then be non-null because of the !! below.
                    if (scrap.userDataBaseData.data!!.cartData != null &&
                        scrap.userDataBaseData.data!!.cartData!!.shippingDiscount != null &&
                        scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.message != null
                    ) {
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_MESSAGE,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.message
                        )
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_FIRST_SUBTOTAL,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.first_subtotal
                        )
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_APPEARED,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.discount_appeared
                        )
                        PreferenceConnector.saveFloat(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_PERCENT,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.percent!!
                        )
                        // The delayed refresh is posted to the main looper and is not tied to this
                        // coroutine, so it still runs after generalDataJob is cancelled below.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                refreshAfterDelaySecond(
                                    scrap
                                )
                            }, 5000
                        ) //5 seconds

                    } else {
                        // With no discount message, all four keys are reset to empty or 0, so
                        // discount values from an earlier response do not carry over.
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_MESSAGE, "")
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_FIRST_SUBTOTAL, "")
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_APPEARED, "")
                        PreferenceConnector.saveFloat(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_PERCENT, 0f)
                    }

                } else {


                    // Same refresh-timestamp handling as the store branch: the refresh is
                    // scheduled first, then the comparison against home_refresh_time.
                    if (scrap.userDataBaseData.data!! != null && scrap.userDataBaseData.data!!.homepageReferesh != null &&
                        scrap.userDataBaseData.data!!.homepageReferesh!!.refereshedAt != null
                    ) {


                        scrap.scheduleCartRefresh()
                        val responseUserRefreshTime =
                            PreferenceConnector
                                .getString2(
                                    scrap.context,
                                    "home_refresh_time",
                                    "0"
                                )
                        if (responseUserRefreshTime.toLong() <= scrap.userDataBaseData.data!!.homepageReferesh!!
                                .refereshedAt!!.toLong()
                        ) {
                            PreferenceConnector.saveBoolean(
                                scrap.context,
                                "refresh_home",
                                true
                            )
                        }
                    }


                    // Only this branch saves checkout_url, and only when cart totals exist;
                    // without totals, the earlier saved value stays.
                    if (scrap.userDataBaseData.data!!.cartData != null && scrap.userDataBaseData.data!!.cartData!!.cartTotals != null) {
                        val s = scrap.userDataBaseData.data!!.cartData!!.currency + "  " +
                                scrap.userDataBaseData.data!!.cartData!!
                                    .cartTotals!!.subtotal
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.CART_TOTAL, s)
                        PreferenceConnector.setString(
                            scrap.context,
                            "checkout_url",
                            scrap.userDataBaseData.data!!.cartData!!.checkoutUrl
                        )
                    }


                    if (scrap.userDataBaseData.data!!.cartData != null &&
                        scrap.userDataBaseData.data!!.cartData!!.shippingDiscount != null &&
                        scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.message != null
                    ) {
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_MESSAGE,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.message
                        )
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_FIRST_SUBTOTAL,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.first_subtotal
                        )
                        PreferenceConnector.setString(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_APPEARED,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.discount_appeared
                        )
                        PreferenceConnector.saveFloat(
                            scrap.context,
                            PreferenceConnector.SHIPPING_DISCOUNT_PERCENT,
                            scrap.userDataBaseData.data!!.cartData!!.shippingDiscount!!.percent!!
                        )
                        // Posts the same five-second refresh as the store branch, through its own
                        // helper.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                refreshAfterDelayFirst(
                                    scrap
                                )
                            }, 5000
                        ) //5 seconds
                    } else {
                        // Same reset as the store branch when no discount message is present.
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_MESSAGE, "")
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_FIRST_SUBTOTAL, "")
                        PreferenceConnector.setString(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_APPEARED, "")
                        PreferenceConnector.saveFloat(scrap.context, PreferenceConnector.SHIPPING_DISCOUNT_PERCENT, 0f)
                    }
                }

                // Cleared on every success, before the store check and whether or not cart data
                // exists.
                PreferenceConnector.cachedList.clear()
                // The web checkout flag and cart item ids are saved for every store other than KW
                // and GCC (case-insensitive) when cart data exists.
                if (scrap.userDataBaseData != null && scrap.userDataBaseData.data!! != null && scrap.userDataBaseData.data!!.cartData != null
                    && (!PreferenceConnector.getAmazonStore(scrap.context).equals("KW", true) &&
                            !PreferenceConnector.getAmazonStore(scrap
                        .context).equals("GCC", true))
                ) {
                    // Written only outside KW and GCC, so inside those stores the values saved
                    // earlier are left as they are.
                    PreferenceConnector.setString(
                        scrap.context,
                        PreferenceConnector.WEB_CHECKOUT,
                        scrap.userDataBaseData.data!!.cartData!!.webcheckout
                    )
                    // Item ids from cartItems are joined with a comma as the separator.
                    PreferenceConnector.setString(
                        scrap.context,
                        "addedCartId",
                        StringUtils.joinCartItemIds(
                            ",",
                            scrap.userDataBaseData.data!!.cartData!!.cartItems
                        )
                    )
                }
                // The server time is saved only when the payload includes it; otherwise the
                // previously saved value remains.
                if (scrap.userDataBaseData.data!! != null) {
                    if (scrap.userDataBaseData.data!!.current_timestamp != null) {
                        PreferenceConnector.setString(
                            scrap.context, "server.current.time",
                            scrap.userDataBaseData.data!!.current_timestamp
                        )
                    }
                }

                // The device time is saved on every success, even when no server time came with
                // it, so the two keys can come from different responses.
                val systemTime = DateFormats.formatDate(
                    "yyyy-MM-dd HH:mm:ss",
                    Calendar.getInstance().time
                )
                PreferenceConnector.setString(scrap.context, "system.current.time", systemTime)
                LOG.logMessageWithTag("Check", "detail null")
                // Only a Success cancels scrap.generalDataJob; an Error leaves it as it is.
                scrap.generalDataJob?.cancel()
            } else if (result is ApiResult.Error) {
                LOG.logMessageWithTag("Check", "detail null")
            }
        }
    }

    /**
     * Both helpers only call scheduleCartRefresh; each branch's delayed post uses its own helper,
     * and the two behave the same.
     */
    companion object {

        private fun refreshAfterDelayFirst(scrap: AddToCartScrap) {
            scrap.scheduleCartRefresh()
        }

        private fun refreshAfterDelaySecond(scrap: AddToCartScrap) {
            scrap.scheduleCartRefresh()
        }
    }
}
