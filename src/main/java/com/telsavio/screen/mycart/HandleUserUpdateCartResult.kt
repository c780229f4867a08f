/*
 * Processes the response to a cart update or coupon application. An accepted response is stored,
 * its totals are applied, and a Firebase cart_update event and an analytics event with the totals
 * converted by the stored currency rate are sent. It then clears the last-category preferences and
 * saves any shipping-discount details. Finally it calls applyCartUpdate. A rejected response shows
 * its msg in an OK dialog, and an error shows a toast. The collecting job is cancelled after any
 * success or error.
 */
package com.telsavio.screen.mycart

import android.os.Bundle
import android.widget.Toast
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateCartTotal
import com.telsavio.api.model.applycoupon.UpdateData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * isApplyCode marks a coupon application, which suppresses the Loading dialog and is forwarded to
 * applyCartUpdate.
 */
internal fun MyCartActivity.handleUserUpdateCartResult(
    result: ApiResult<UpdateData>,
    isApplyCode: Boolean,
    collectJob: Ref.ObjectRef<Job>
) {
    when (result) {
        is ApiResult.Loading -> {
            // When applying a code no dialog is shown here, yet success and error still call
            // dismiss.
            if (!isApplyCode) {
                getProgressDialog()!!.show()
            }
        }
        is ApiResult.Success -> {
            getProgressDialog()!!.dismiss()
            val updateData = result.data
            if (updateData != null) {
                // Acceptance needs non-null data, a code starting with "0" and error equal to
                // false; any other response goes to the else branch dialog.
                if (updateData.data != null && updateData.code!!.startsWith("0") && updateData.error == false) {
                    // currency keeps 0.0 if the stored rate never parses.
                    var currency: Double = 0.0
                    val json = JSONObject()
                    var cartTotal: UpdateCartTotal? = null
                    // Exceptions are captured, not rethrown, so the preference writes and
                    // applyCartUpdate below run even when tracking fails.
                    var exception: Exception? = null
                    try {
                        setUpdateData(updateData)
                        currency =
                            PreferenceConnector.getString2(context, "currency_rate", "").toDouble()
                        // The second try only runs when this line was reached, so on that path the
                        // pending flag is read back as set and then cleared.
                        setRefreshPending(true)

                        val params = Bundle()
                        if (updateData.data != null && updateData.data!!.cartTotals != null) {
                            cartTotal = updateData.data!!.cartTotals
                            applyCouponTotal(cartTotal!!, cartTotal.couponValue)
                            params.putString("currency", "USD")
                            // For example, a grandTotal of "50" with a stored rate of 4.0 gives a
                            // value of 12.5 sent under the "USD" currency.
                            params.putDouble(
                                "value",
                                NumberUtils.toFloat(cartTotal.grandTotal) / currency
                            )
                            FirebaseEvents.sendFirebaseEvent(context, "cart_update", params)

                            json.put(
                                "total_price_after_update",
                                NumberUtils.toFloat(cartTotal.grandTotal) / currency
                            ) /* double value */
                        }
                    } catch (e: Exception) {
                        exception = e
                    }
                    // When the first block throws, no analytics event is sent for this update.
                    if (exception == null) {
                        try {
                            if (getRefreshPending()) {
                                setRefreshPending(false)
                                json.put(
                                    "total_price_before_update",
                                    NumberUtils.toFloat(getSelectedCouponCode()) / currency
                                ) /* double value */
                            } else {
                                json.put("total_price_before_update", "")
                            }
                            json.put("screen_name", "CartScreen")

                            UbAnalyticsEvent.sendAnalyticsEvent(
                                context,
                                "analytics_click_action",
                                "cart_update",
                                json
                            )
                        } catch (e: Exception) {
                            exception = e
                        }
                    }

                    // Only one exception reaches the log, because the second block runs only when
                    // the first did not throw.
                    exception?.let { ExceptionUtils.logException(it) }

                    // The last category name and id are cleared after every accepted update,
                    // whether or not tracking succeeded.
                    PreferenceConnector.setString(
                        context,
                        PreferenceConnector.keyLastCategoryName,
                        ""
                    )
                    PreferenceConnector.setString(context, PreferenceConnector.keyLastCategoryId, "")
                    // The four shipping keys are written only when both shippingDiscount and its
                    // message are non-null, and percent must then be non-null too.
                    if (updateData.data!!.shippingDiscount != null) {
                        val shippingDiscount = updateData.data!!.shippingDiscount
                        if (shippingDiscount!!.message != null) {
                            PreferenceConnector.setString(
                                context,
                                PreferenceConnector.keyShippingMessage,
                                shippingDiscount.message
                            )
                            PreferenceConnector.setString(
                                context,
                                PreferenceConnector.keyFirstSub,
                                shippingDiscount.first_subtotal
                            )
                            PreferenceConnector.setString(
                                context,
                                PreferenceConnector.keyDiscountAppeared,
                                shippingDiscount.discount_appeared
                            )
                            PreferenceConnector.saveFloat(
                                context,
                                PreferenceConnector.keyDiscountPercent,
                                shippingDiscount.percent!!
                            )
                        }
                    }

                    // The message strings are empty and the first three flags are false, so only
                    // isApplyCode varies between calls from here.
                    applyCartUpdate("", "", "", false, false, isApplyCode)
                    NavigationFragment.baseUserData = null
                } else {
                    Utils.showOkDialog(updateData.msg, context, {}, R.string.ok_caps)
                }
            }
            // This cancel covers both the accepted and rejected branches, and a null updateData as
            // well.
            collectJob.element?.cancel()
        }
        is ApiResult.Error -> {
            // Error cancels the job first, then dismisses the dialog and reports the message both
            // as a toast and in the log.
            collectJob.element?.cancel()
            getProgressDialog()!!.dismiss()
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
