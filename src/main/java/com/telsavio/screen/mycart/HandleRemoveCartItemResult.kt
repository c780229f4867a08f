/*
 * Applies the result of removing one cart item. On success it stores the update, applies coupon
 * totals, and drops the item at the given position from both the cart data and the adapter. It
 * then rebinds the drawer, re-checks the empty state, broadcasts "Refresh" and recomputes totals.
 * Loading shows the progress dialog, and errors only dismiss it and log.
 */
package com.telsavio.screen.mycart

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.api.model.cartdata.CartItems
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * position indexes getCartData().data.cartItems, and collectJob holds the job collecting this
 * result so it can be cancelled once handled.
 */
internal fun MyCartActivity.handleRemoveCartItemResult(
    result: ApiResult<UpdateData>,
    position: Int,
    collectJob: Ref.ObjectRef<Job>
) {
    when (result) {
        is ApiResult.Loading -> {
            getProgressDialog()!!.show()
        }
        is ApiResult.Success -> {
            getProgressDialog()!!.dismiss()
            val data = result.data
            if (data != null) {
                setUpdateData(data)
                // All post-removal work needs cart totals in the stored update; without them the
                // item stays in the list.
                if (getCouponUpdateData()!!.data != null && getCouponUpdateData()!!.data!!.cartTotals != null) {
                    applyCouponTotal(getCouponUpdateData()!!.data!!.cartTotals!! , getCouponUpdateData()!!.data!!.cartTotals!!.couponValue)

                    var deletedCardPos: CartItems? = null
                    // A stale or negative position skips the removal and drawer refresh, but the
                    // empty check, broadcast and totals refresh below still run.
                    if (getCartData()!!.data!!.cartItems.size > position && position >= 0) {
                        deletedCardPos = getCartData()!!.data!!.cartItems.get(position)
                        getCartData()!!.data!!.cartItems.removeAt(position)
                        listAdapter.notifyItemRemoved(position)
                        applyCartItems(deletedCardPos)
                        getDrawerConfig().bindUserHeader(context, PreferenceConnector.getLanguge(context))
                        getDrawerConfig().setupDrawer(context, viewModel, this, getProgressDialog()!!)
                    }
                    showEmptyCart()
                    this.sendBroadcastAction("Refresh")
                    setUpdating(false)
                    applyCartUpdate(data.msg, null, "", false, false, false)
                    refreshTotals()
                }
                // This cancel runs whether or not totals were present, but not when data is null
                // or on error.
                collectJob.element?.cancel()
            }
        }
        is ApiResult.Error -> {
            getProgressDialog()!!.dismiss()
            LOG.logMessageWithTag("ERROR", "error log > " + result.message)
        }
    }
}
