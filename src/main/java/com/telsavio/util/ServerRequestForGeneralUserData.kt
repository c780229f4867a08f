/*
 * Collects the view model's general-data flow and handles each non-null result in order. On
 * success it stores the response globally, rebinds the drawer's user header, and copies cart
 * totals, shipping-discount details, home-refresh flags, timestamps and the address flag into
 * preferences. These steps run one after another inside a single collect block, so each response
 * overwrites or clears the keys that the previous one wrote. Errors show a short toast, and
 * loading results are ignored.
 */
package com.telsavio.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DateFormats
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel

import java.util.Calendar

import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends for as long as the flow keeps emitting, because collect only returns when the flow
 * completes, so callers must launch it inside a coroutine scope.
 */
internal suspend fun AppViewModel.serverRequestForGeneralUserData(config: DrawerConfig) {
    generalDataFlow()
        .filterNotNull()
        .collect { result ->
            when (result) {
                is ApiResult.Loading -> {}
                is ApiResult.Success -> {
                    val data = result.data
                    // The global value is replaced before any null checks run, so a response whose
                    // inner data is null still replaces the earlier one.
                    Constants.generalData = data
                    config.bindUserHeader(
                        config.context,
                        PreferenceConnector.getLanguge(config.context),
                    )
                    // The outer data!! throws if a success result carries null data. If only the
                    // inner data is null, every preference update below is skipped.
                    if (data!!.data != null) {
                        if (data.data!!.cartData != null) {
                            if (data.data!!.cartData!!.cartTotals != null) {
                                // The currency and subtotal are joined with two spaces, so
                                // currency "KWD" and subtotal "12.5" are saved as "KWD  12.5".
                                val subtotal =
                                    data.data!!.cartData!!.currency +
                                        "  " +
                                        data.data!!.cartData!!.cartTotals!!.subtotal
                                PreferenceConnector.setString(
                                    config.context,
                                    PreferenceConnector.keySaveTotalAmount,
                                    subtotal,
                                )
                                // The checkout URL and quote id are written only when cart totals
                                // exist. Otherwise the values saved from an earlier response stay
                                // in place.
                                PreferenceConnector.setString(
                                    config.context,
                                    "checkout_url",
                                    data.data!!.cartData!!.checkoutUrl,
                                )
                                PreferenceConnector.setLoginDataValue(config.context, data.data!!.cartData!!.quoteId)
                            }
                            // Both the discount object and its message must be non-null. Inside
                            // this branch percent!! still throws if percent is null.
                            if (data.data!!.cartData!!.shippingDiscount != null &&
                                data.data!!.cartData!!.shippingDiscount!!.message != null
                            ) {
                                PreferenceConnector.setString(
                                    config.context,
                                    PreferenceConnector.keyShippingMessage,
                                    data.data!!.cartData!!.shippingDiscount!!.message,
                                )
                                PreferenceConnector.setString(
                                    config.context,
                                    PreferenceConnector.keyFirstSub,
                                    data.data!!.cartData!!.shippingDiscount!!.first_subtotal,
                                )
                                PreferenceConnector.setString(
                                    config.context,
                                    PreferenceConnector.keyDiscountAppeared,
                                    data.data!!.cartData!!.shippingDiscount!!.discount_appeared,
                                )
                                PreferenceConnector.saveFloat(
                                    config.context,
                                    PreferenceConnector.keyDiscountPercent,
                                    data.data!!.cartData!!.shippingDiscount!!.percent!!.toFloat(),
                                )
                                // The delayed refresh is posted on the main thread 5000 ms later,
                                // and only when a shipping discount message is present.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    config.postRefresh()
                                }, 5000)
                            } else {
                                // Clears all four discount keys, using empty strings and 0.0f, so
                                // discount values from an earlier response do not linger when the
                                // cart has no discount message.
                                PreferenceConnector.setString(
                                    config.context,
                                    PreferenceConnector.keyShippingMessage,
                                    "",
                                )
                                PreferenceConnector.setString(config.context, PreferenceConnector.keyFirstSub, "")
                                PreferenceConnector.setString(config.context, PreferenceConnector.keyDiscountAppeared, "")
                                PreferenceConnector.saveFloat(config.context, PreferenceConnector.keyDiscountPercent, 0.0f)
                            }
                        }
                        // Both the refresh object and its refereshedAt timestamp must be non-null
                        // before any refresh handling below runs.
                        if (data.data!!.homepageReferesh != null &&
                            data.data!!.homepageReferesh!!.refereshedAt != null
                        ) {
                            // This refresh is posted right away, whatever the outcome of the
                            // timestamp comparison that follows.
                            config.postRefresh()
                            // The default "0" means a first run compares 0 with the server
                            // timestamp. toLong throws if either stored or sent value is not
                            // numeric.
                            val lastHomeRefreshTime =
                                PreferenceConnector.getString2(
                                    config.context,
                                    "home_refresh_time",
                                    "0",
                                ).toLong()
                            // Uses <=, so equal times still trigger the flag. With 1000 saved, a
                            // server value of 1000 sets refresh_home to true and 999 does not.
                            // Nothing here sets it back to false.
                            if (lastHomeRefreshTime <= data.data!!.homepageReferesh!!.refereshedAt!!.toLong()) {
                                PreferenceConnector.saveBoolean(
                                    config.context,
                                    "refresh_home",
                                    true,
                                )
                            }
                            // Runs when the store starts with neither "KW" nor "GCC", ignoring
                            // case. It only runs when a refresh timestamp was sent.
                            if (!PreferenceConnector.getAmazonStore(config.context).startsWith("KW", true) &&
                                !PreferenceConnector.getAmazonStore(config.context).startsWith("GCC", true)
                            ) {
                                // cartData is checked again because this branch depends on the
                                // refresh timestamp and not on the cart branch above.
                                if (data.data!!.cartData != null) {
                                    PreferenceConnector.setString(
                                        config.context,
                                        PreferenceConnector.keyWebCheckout,
                                        data.data!!.cartData!!.webcheckout,
                                    )
                                    // The cart item ids are joined with a comma separator and
                                    // stored under "addedCartId".
                                    PreferenceConnector.setString(
                                        config.context,
                                        "addedCartId",
                                        StringUtils.joinCartItemIds(",", data.data!!.cartData!!.cartItems),
                                    )
                                }
                            }
                        }
                        // The cached list is cleared on every success with non-null inner data,
                        // after the cart and refresh writes.
                        PreferenceConnector.cachedList.clear()
                        // The server time is overwritten only when it is sent, but the system time
                        // below is written every time, so the two stored times can come from
                        // different responses.
                        if (data.data!!.current_timestamp != null) {
                            PreferenceConnector.setString(
                                config.context,
                                "server.current.time",
                                data.data!!.current_timestamp,
                            )
                        }
                        // Taken from the device clock in its default time zone, in 24-hour format.
                        val currentDateTime = DateFormats.formatDate(
                            "yyyy-MM-dd HH:mm:ss",
                            Calendar.getInstance().time,
                        )
                        PreferenceConnector.setString(
                            config.context,
                            "system.current.time",
                            currentDateTime,
                        )
                        // Saves true only when isAddressExit is true. A false or null value saves
                        // false.
                        if (data.data != null && data.data!!.isAddressExit != null) {
                            if (data.data!!.isAddressExit!!) {
                                PreferenceConnector.saveBoolean(
                                    config.context,
                                    "address_exit",
                                    data.data!!.isAddressExit!!,
                                )
                            } else {
                                PreferenceConnector.saveBoolean(
                                    config.context,
                                    "address_exit",
                                    false,
                                )
                            }
                        } else {
                            PreferenceConnector.saveBoolean(config.context, "address_exit", false)
                        }
                    }
                }
                is ApiResult.Error -> {
                    // Falls back to a fixed text when the error carries no message.
                    Toast.makeText(
                        config.context,
                        result.message ?: "Some thing went wrong.",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
}
