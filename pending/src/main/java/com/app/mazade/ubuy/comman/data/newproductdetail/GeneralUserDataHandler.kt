/*
 * Applies a general-data result to shared state: on Success it stores the model on the receiver
 * and in Constants, then writes the cart total, shipping-discount fields, refresh flags, web
 * checkout data and timestamps through PreferenceConnector. The work splits on whether a store
 * value is saved. Each branch calls scheduleCartRefreshFor when a refresh value is present, and
 * can post a second call 5000 ms later through refreshHomeAfterDelay or refreshHomeAfterCheckout.
 * The four discount keys are rewritten on every Success, with empty strings and 0f when there is
 * no discount message, so values from an earlier response are cleared. Loading does nothing and
 * Error only logs.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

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
 * Both refresh helpers hand the receiver to scheduleCartRefreshFor, and they are the targets of
 * the delayed posts below.
 */
internal fun AddToCartOneSearchData.refreshHomeAfterDelay() {
    scheduleCartRefreshFor(this)
}

internal fun AddToCartOneSearchData.refreshHomeAfterCheckout() {
    scheduleCartRefreshFor(this)
}

internal suspend fun AddToCartOneSearchData.handleGeneralUserData(result: ApiResult<GeneralData>) {
    when (result) {
        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            // data!! throws if a Success carries null data; the same object is then also placed in
            // the global Constants.generalData.
            generalData = result.data!!
            Constants.generalData = generalData
            // Null and empty store values are treated alike and send control to the else branch.
            val currentAmazonStore = PreferenceConnector.getAmazonStoreValue(context)
            // The stored-store branch and the no-store branch differ only in that the no-store one
            // also saves checkout_url.
            if (currentAmazonStore != null && !currentAmazonStore.equals("", ignoreCase = true)) {
                // When the server sends a refresh value, the cart refresh is scheduled at once and
                // refresh_home is raised if the stored time is not later.
                if (generalData!!.data != null && generalData!!.data!!.homepageReferesh != null && generalData!!.data!!.homepageReferesh!!.value != null) {
                    scheduleCartRefreshFor(this)
                    val homeRefershTime = PreferenceConnector.readString(context, "home_refresh_time", "0")
                    // Both sides are parsed as Long, so a non-numeric stored string throws; e.g.
                    // stored "100" and server 120 give 100 <= 120 and refresh_home becomes true,
                    // while stored "150" leaves the flag as it was.
                    if (homeRefershTime.toLong() <= generalData!!.data!!.homepageReferesh!!.value!!.toLong()) {
                        PreferenceConnector.saveBoolean(context, "refresh_home", true)
                    }
                }
                if (generalData!!.data!!.cartData != null && generalData!!.data!!.cartData!!.cartTotals != null) {
                    // Two spaces separate currency and subtotal, e.g. "USD" and 10.5 give "USD
                    // 10.5"; without cartTotals the previously saved total is kept.
                    val total = generalData!!.data!!.cartData!!.currency + "  " + generalData!!.data!!.cartData!!.cartTotals!!.subtotal
                    PreferenceConnector.saveString(context, PreferenceConnector.keySaveTotalAmount, total)
                }
                if (generalData!!.data!!.cartData != null && generalData!!.data!!.cartData!!.shippingDiscount != null) {
                    val shippingDiscount = generalData!!.data!!.cartData!!.shippingDiscount
                    // A message marks an active discount; then percent must be non-null or
                    // percent!! throws.
                    if (shippingDiscount!!.message != null) {
                        PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, shippingDiscount.message)
                        PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, shippingDiscount.firstSubtotal)
                        PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, shippingDiscount.discountAppeared)
                        PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, shippingDiscount.percent!!)
                        // Posts a second refresh 5000 ms later on the main thread, and the lambda
                        // holds the receiver until it runs.
                        Handler(Looper.getMainLooper()).postDelayed({ refreshHomeAfterCheckout() }, 5000)
                    } else {
                        PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, "")
                        PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, "")
                        PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, "")
                        PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, 0f)
                    }
                } else {
                    // Having no shippingDiscount at all resets the same four keys as a discount
                    // without a message.
                    PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, "")
                    PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, "")
                    PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, "")
                    PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, 0f)
                }
            } else {
                if (generalData!!.data != null && generalData!!.data!!.homepageReferesh != null && generalData!!.data!!.homepageReferesh!!.value != null) {
                    scheduleCartRefreshFor(this)
                    val homeRefershTime = PreferenceConnector.readString(context, "home_refresh_time", "0")
                    if (homeRefershTime.toLong() <= generalData!!.data!!.homepageReferesh!!.value!!.toLong()) {
                        PreferenceConnector.saveBoolean(context, "refresh_home", true)
                    }
                }
                if (generalData!!.data!!.cartData != null && generalData!!.data!!.cartData!!.cartTotals != null) {
                    val total = generalData!!.data!!.cartData!!.currency + "  " + generalData!!.data!!.cartData!!.cartTotals!!.subtotal
                    PreferenceConnector.saveString(context, PreferenceConnector.keySaveTotalAmount, total)
                    // checkout_url is written only when cartTotals is present as well.
                    PreferenceConnector.saveString(context, "checkout_url", generalData!!.data!!.cartData!!.checkoutUrl)
                }
                if (generalData!!.data!!.cartData != null && generalData!!.data!!.cartData!!.shippingDiscount != null) {
                    val shippingDiscount = generalData!!.data!!.cartData!!.shippingDiscount
                    if (shippingDiscount!!.message != null) {
                        PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, shippingDiscount.message)
                        PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, shippingDiscount.firstSubtotal)
                        PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, shippingDiscount.discountAppeared)
                        PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, shippingDiscount.percent!!)
                        // Same 5000 ms delayed refresh as the stored-store branch, routed through
                        // refreshHomeAfterDelay.
                        Handler(Looper.getMainLooper()).postDelayed({ refreshHomeAfterDelay() }, 5000)
                    } else {
                        PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, "")
                        PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, "")
                        PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, "")
                        PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, 0f)
                    }
                } else {
                    PreferenceConnector.saveString(context, PreferenceConnector.keyShippingMessage, "")
                    PreferenceConnector.saveString(context, PreferenceConnector.keyFirstSub, "")
                    PreferenceConnector.saveString(context, PreferenceConnector.keyDiscountAppeared, "")
                    PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, 0f)
                }
            }

            // Cleared on every Success regardless of store, so cachedList starts empty after each
            // general-data update.
            PreferenceConnector.cachedList.clear()
            if (generalData != null && generalData!!.data != null) {
                // The condition holds whenever cartData exists and the stored store is anything
                // but KW, GCC included, so a KW store never writes keyWebCheckout or addedCartId.
                if (generalData!!.data!!.cartData != null && (!PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) || PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true))) {
                    PreferenceConnector.saveString(context, PreferenceConnector.keyWebCheckout, generalData!!.data!!.cartData!!.webcheckout)
                    PreferenceConnector.saveString(context, "addedCartId", StringUtils.joinCartItemIds(",", generalData!!.data!!.cartData!!.cartItems))
                }
            }
            // The server timestamp is saved only when present, but system.current.time below is
            // written every time, so the two keys can come from different responses.
            if (generalData!!.data != null && generalData!!.data!!.currentTimestamp != null) {
                PreferenceConnector.saveString(context, "server.current.time", generalData!!.data!!.currentTimestamp)
            }
            // Uses the device's local calendar time, formatted with the pattern shown, on every
            // Success.
            val currentTime = DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().time)
            PreferenceConnector.saveString(context, "system.current.time", currentTime)
            LOG.logMessageWithTag("Check", "detail null")
            // Cancelling generalDataJob comes last, after all preferences are written; the Error
            // branch leaves it uncancelled.
            generalDataJob?.cancel()
        }
        is ApiResult.Error -> {
            // Error only logs, and no preference, flag or generalData field changes.
            LOG.logMessageWithTag("Check", "detail null")
        }
    }
}
