/*
 * Handles apply/remove coupon emissions. Loading shows the progress dialog, and an error dismisses
 * it and toasts the message. On success, a non-empty `type` or a missing payload takes the reset
 * path. That path clears the coupon code, deselects the apply control, ends loading, drops the
 * `coupon_code` extra and shows a dialog chosen by the error flag. Otherwise the coupon is marked
 * applied and an analytics event is sent. Then either a dialog is shown or the totals are applied
 * directly. The shared `collectJob` is cancelled after a success only.
 */
package com.telsavio.screen.mycart

import android.widget.Toast
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Handles apply/remove coupon results for Loading, Success, and Error states.
 */
internal class CouponResultHandler(
    private val activity: MyCartActivity,
    private val collectJob: Ref.ObjectRef<Job?>,
    private val type: String?,
) {
    fun handle(result: ApiResult<UpdateData?>?) {
        when (result) {
            is ApiResult.Error<*> -> {
                MyCartActivity.getProgressDialog(activity)!!.dismiss()
                // Errors do not cancel the collection job, so later emissions are still handled.
                Toast.makeText(activity.context, result.message, Toast.LENGTH_SHORT).show()
                LOG.logMessageWithTag("ERROR", "error log > " + result.message)
            }

            is ApiResult.Loading<*> -> {
                // The `!!` requires the progress dialog to exist before the first emission.
                MyCartActivity.getProgressDialog(activity)!!.show()
            }

            null -> {}

            is ApiResult.Success<*> -> {
                MyCartActivity.getProgressDialog(activity)!!.dismiss()
                val data = result.data
                if (data == null) {
                    collectJob.element?.cancel()
                    return
                }
                val totals = if (data.data != null) data.data!!.cartTotals else null
                // `&&` binds before `||`: the reset path runs for a non-empty `type`, or for any
                // `type` when the payload is null. `type` "" with a payload takes the apply path,
                // while `type` null with no payload resets.
                if (type != null && type.length != 0 || data.data == null) {
                    activity.setCouponCode("")
                    val applyCode = MyCartActivity.getApplyCode(activity)
                    applyCode!!.isSelected = false
                    MyCartActivity.setCartLoading(activity, false)
                    activity.intent.removeExtra("coupon_code")
                    if (totals != null) {
                        // Network state is applied only when totals are present.
                        MyCartActivity.applyNetworkState(activity, true)
                    }
                    // Only an error flag of exactly false gives the optional-button dialog; true
                    // or null gives the info dialog.
                    if (data.error == false) {
                        DialogUtils.showOptionalButtonMessageDialog(
                            activity.context, { onCouponNotAppliedAck(it) }, data.msg,
                            activity.getString(R.string.ok_caps)
                        )
                    } else {
                        DialogUtils.showInfoMessageDialog(
                            activity.context,
                            { onCouponResultAck(it) },
                            data.msg,
                            true
                        )
                    }
                } else {
                    // This is the apply path: `type` is null or empty and a payload exists.
                    activity.intent.removeExtra("coupon_code")
                    val applyCode = MyCartActivity.getApplyCode(activity)
                    applyCode!!.isSelected = true
                    // Analytics failures are caught and logged so the dialog and totals handling
                    // below still run.
                    try {
                        val `object` = JSONObject()
                        if (totals != null) {
                            `object`.put("coupon_code", totals.couponValue)
                            val eventModel = totals.shippinAndTaxesAndDiscount
                            if (eventModel != null && eventModel.size > 0) {
                                // The first entry's value has its minus signs removed, is parsed,
                                // and is divided by the currency rate: "-10.00" with rate 2.0
                                // gives 5.0. A null value throws, the event is skipped, and the
                                // catch below logs it.
                                val discountVal = eventModel[0].value!!
                                    .replace("-", "")
                                val valueDouble = NumberUtils.toDouble(discountVal)
                                val rate = Utils.getCurrencyRate(activity.context).toDouble()
                                `object`.put("coupon_discount", valueDouble / rate)
                            } else {
                                // With no entries, the discount is sent as an empty string.
                                `object`.put("coupon_discount", "")
                            }
                            `object`.put("screen_name", "CartScreen")
                            // The event is sent only when totals exist.
                            UbAnalyticsEvent.sendAnalyticsEvent(
                                activity.context,
                                "analytics_click_action",
                                "apply_coupon_code", `object`
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionUtils.logException(e)
                    }
                    if (totals != null) {
                        // If the coupon intent has not been handled, the message dialog is shown
                        // and network state applied; otherwise the totals are applied directly
                        // with no dialog.
                        if (!MyCartActivity.getCouponIntentHandled(activity)) {
                            DialogUtils.showOptionalButtonMessageDialog(
                                activity.context, { onCouponAppliedAck(it) }, data.msg,
                                activity.getString(R.string.ok_caps)
                            )
                            MyCartActivity.applyNetworkState(activity, true)
                        } else {
                            MyCartActivity.applyCouponTotal(activity, totals, totals.couponValue)
                        }
                    }
                }
                // Both success paths end collection here; the null-body return above also cancels.
                collectJob.element?.cancel()
            }
        }
    }

    companion object {
        /**
         * Dialog acknowledgements are ignored; the action value is unused.
         */
        fun onCouponResultAck(action: Int) {
            // placeholder callback for dialog
        }

        fun onCouponAppliedAck(action: Int) {
            // placeholder callback for dialog
        }

        fun onCouponNotAppliedAck(action: Int) {
            // placeholder callback for dialog
        }
    }
}
