/*
 * Handles each cart-count API result. A Success with a non-null payload, arriving while the
 * activity is still open and no store change is running, may flag the home screen for refresh. It
 * also clears saved shipping and discount data when the cart is empty, syncs the quote store
 * preference and passes the response to data.onCartCountLoaded. A Success that reaches the end
 * cancels the collecting job, so one result ends collection. Error only dismisses the progress
 * dialog.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

import android.app.Activity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartcount.CartCountMain
import kotlinx.coroutines.Job

internal class ServerRequestForGetCartCountHandler(
    // Read when the result arrives, since the job is assigned after collection starts
    private val collectJob: () -> Job?,
    private val data: AddToCartOneSearchData
) {

    suspend fun handle(cartcountresult: ApiResult<CartCountMain?>) {
        when (cartcountresult) {
            is ApiResult.Loading -> {}

            is ApiResult.Success -> {
                val response = cartcountresult.data
                val res = response?.data
                if (response != null && res != null) {
                    // data.context must be an Activity; any other Context makes this cast throw.
                    val activity = data.context as Activity

                    // This return and the next one exit handle before the cancel at the end, so
                    // the job keeps collecting.
                    if (activity.isFinishing) return

                    if (PreferenceConnector.isChangeStoreRunning(activity)) return

                    val homeRefreshTime = res.homepageReferesh?.time
                    if (homeRefreshTime != null) {
                        val storedTime = PreferenceConnector
                            .readString(activity, "home_refresh_time", "0")
                            .toLong()

                        // The stored value defaults to "0", so a first run with a non-negative
                        // server time sets the flag; stored 300 against server 500 sets
                        // refresh_home, and equal times set it too.
                        if (storedTime <= homeRefreshTime.toLong()) {
                            PreferenceConnector.saveBoolean(
                                activity,
                                "refresh_home",
                                true
                            )
                        }
                    }
                    // A null count does not match, so only an explicit zero clears the shipping
                    // message, first-sub value and discount state.
                    if (res.cartCount?.toInt() == 0) {
                        PreferenceConnector.saveString(
                            activity,
                            PreferenceConnector.keyShippingMessage,
                            ""
                        )
                        PreferenceConnector.saveString(
                            activity,
                            PreferenceConnector.keyFirstSub,
                            ""
                        )
                        PreferenceConnector.saveString(
                            activity,
                            PreferenceConnector.keyDiscountAppeared,
                            ""
                        )
                        PreferenceConnector.saveFloat(
                            activity,
                            PreferenceConnector.keyDiscountPercent,
                            0f
                        )
                    }

                    val sessionStore = res.store

                    val amazonStore = PreferenceConnector.getAmazonStore(activity)

                    // A server store that differs case-insensitively from the locally saved store
                    // becomes the quote store; otherwise the local store is written back.
                    // getBoolean2 defaults to true, so an unset flag allows either write, and both
                    // branches notify data.
                    if (sessionStore != null &&
                        !sessionStore.equals(amazonStore, ignoreCase = true) &&
                        PreferenceConnector.getBoolean2(activity, "amazon", true)
                    ) {

                        if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                            PreferenceConnector.setQuoteAmazonStore(activity, sessionStore)
                        }

                        data.onCartCountLoaded(response)


                    } else {
                        if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                            PreferenceConnector.setQuoteAmazonStore(
                                activity,
                                PreferenceConnector.getAmazonStore(activity)
                            )
                        }
                        data.onCartCountLoaded(response)

                    }

                }
                // Runs for every Success, even one with a null payload.
                collectJob()?.cancel()
            }


            is ApiResult.Error -> {
                // Error leaves the job running, so later emissions are still handled.
                data.progressDialog.dismiss()
            }

        }
    }
}
