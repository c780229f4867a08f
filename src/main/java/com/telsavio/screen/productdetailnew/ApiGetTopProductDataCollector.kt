/*
 * Collects top-product results and switches the product-detail screen to its no-product layout.
 * Loading shows the progress dialog. Success dismisses the dialog, disables buying, hides the
 * product section and sticky add-to-cart bar, and fills the no-products list from the returned
 * model. Error dismisses the dialog and shows only the no-product view. Every branch dereferences
 * the progress dialog with !!, so it must exist before the first emission.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.adapter.ProductNotFoundItemMainAdapterNew
import com.telsavio.api.di.ApiResult

class ApiGetTopProductDataCollector : kotlinx.coroutines.flow.FlowCollector<com.telsavio.api.di.ApiResult<com.telsavio.api.model.topproduct.TopProductModel>> {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    override suspend fun emit(value: com.telsavio.api.di.ApiResult<com.telsavio.api.model.topproduct.TopProductModel>) {
        when (value) {
            is ApiResult.Loading -> activity.progressDialog!!.show()
            is ApiResult.Success -> {
                activity.progressDialog!!.dismiss()
                val detail = value.data!!
                // Success toggles the same noProduct and yesProduct pair as the Error branch, and
                // also hides the sticky add-to-cart bar and reveals the list.
                activity.setBuyEnabled(false)
                activity.binding.noProduct.visibility = View.VISIBLE
                activity.binding.yesProduct.visibility = View.GONE
                activity.binding.add_cart_sticky.visibility = View.GONE
                activity.binding.noProductsSession.visibility = View.VISIBLE
                val pr = detail
                if (pr != null) {
                    activity.showTopProduct(pr)
                    // The adapter gets the whole model and the fixed tag "pnf". Each success
                    // emission replaces the list's layout manager and adapter with new ones.
                    val mainAdapter = ProductNotFoundItemMainAdapterNew(
                        activity.appContext,
                        pr,
                        "pnf"
                    )
                    activity.binding.noProductsSession.layoutManager = LinearLayoutManager(activity.appContext)
                    activity.binding.noProductsSession.adapter = mainAdapter
                    mainAdapter.notifyDataSetChanged()
                }
            }
            is ApiResult.Error -> {
                activity.progressDialog!!.dismiss()
                LOG.logMessageWithTag("Check", "detail null")
                activity.binding.noProduct.visibility = View.VISIBLE
                activity.binding.yesProduct.visibility = View.GONE
            }
        }
    }
}
