/*
 * Reacts to one emission of the cart-count request for an AddToCartScrap. A success first stops if
 * the activity is finishing or a store change is running. It then flags a home refresh, clears
 * shipping and discount preferences when the cart is empty, stores the quote store and passes the
 * response to updateCartCount, and finally cancels the job held in collectJob. An error dismisses
 * progressDialog and logs the message, and loading does nothing.
 */
package com.telsavio.screen.detailsub

import android.app.Activity
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartcount.CartCountMain
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

fun AddToCartScrap.handleCartCountResult(
    result: ApiResult<CartCountMain>,
    collectJob: Ref.ObjectRef<Job?>
) {
    when (result) {

        is ApiResult.Loading -> {
            // nothing to do while loading
        }

        is ApiResult.Success -> {

            val response = result.data

            response?.data?.let { data ->

                if ((context as Activity).isFinishing) return

                if (PreferenceConnector.isChangeStoreRunning(context)) return

                // ✅ Home refresh logic
                data.homepage_referesh?.refereshed_at?.let { refreshTime ->
                    val lastRefresh =
                        PreferenceConnector.getString2(context, "home_refresh_time", "0")
                            .toLong()

                    // The saved time is compared with the server's: a saved 100 with refreshed_at
                    // 150 sets the flag, while a saved 200 does not; with nothing saved, the
                    // default 0 lets any non-negative time set it.
                    if (lastRefresh <= refreshTime.toLong()) {
                        PreferenceConnector.saveBoolean(context, "refresh_home", true)
                    }
                }

                // ✅ Cart empty → reset shipping & discount
                if (data.cart_item_count?.toInt() == 0) {
                    PreferenceConnector.setString(
                        context,
                        PreferenceConnector.keyShippingMessage, ""
                    )
                    PreferenceConnector.setString(
                        context,
                        PreferenceConnector.keyFirstSub, ""
                    )
                    PreferenceConnector.setString(
                        context,
                        PreferenceConnector.keyDiscountAppeared, ""
                    )
                    PreferenceConnector.saveFloat(
                        context,
                        PreferenceConnector.keyDiscountPercent, 0f
                    )
                }

                // The server store is matched against the saved one ignoring case. A null store, a
                // match, or an amazon preference of false takes the else branch, which keeps the
                // saved store as the quote store; either branch then calls updateCartCount.
                val apiStore = data.amazon_store

                // ✅ Store change logic
                if (apiStore != null &&
                    !apiStore.contains(
                        PreferenceConnector.getAmazonStore(context),
                        true
                    ) &&
                    PreferenceConnector.getBoolean2(context, "amazon", true)
                ) {

                    if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                        PreferenceConnector.setQuoteAmazonStore(context, apiStore)
                    }

                    updateCartCount(response)

                } else {

                    if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                        PreferenceConnector.setQuoteAmazonStore(
                            context,
                            PreferenceConnector.getAmazonStore(context)
                        )
                    }

                    updateCartCount(response)
                }
            }

            // This also runs when the response carries no data, so collection stops after the
            // first success.
            collectJob.element?.cancel()
        }

        is ApiResult.Error -> {
            progressDialog.dismiss()
            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
        }
    }
}
