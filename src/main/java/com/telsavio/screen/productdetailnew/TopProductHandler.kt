/*
 * Shows the "no product" screen filled with top products. Loading shows the activity's progress
 * dialog. Success dismisses the dialog and swaps the yes-product layout for the no-product layout,
 * with its list visible and its animation hidden. It then passes the model to dispatchTopProduct
 * and attaches a vertical ProductNotFoundItemMainAdapterNew built with the "pnf" tag. An error
 * also dismisses the dialog and shows the no-product layout, but leaves the list and the animation
 * as they were.
 */
package com.telsavio.screen.productdetailnew

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.adapter.ProductNotFoundItemMainAdapterNew
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.topproduct.TopProductModel

import kotlinx.coroutines.flow.FlowCollector

internal class TopProductHandler(private val productActivity: ProductDetailActivity) : FlowCollector<ApiResult<TopProductModel>> {

    override suspend fun emit(result: ApiResult<TopProductModel>) {
        when (result) {
            is ApiResult.Loading -> {
                // progressDialog must exist before the first emission, since every branch
                // dereferences it with !!.
                productActivity.progressDialog!!.show()
            }
            is ApiResult.Success -> {
                productActivity.progressDialog!!.dismiss()
                val topProductModel = result.data!!
                productActivity.viewBinding.noProductLayout.visibility = View.VISIBLE
                productActivity.viewBinding.yesProductLayout.visibility = View.GONE
                productActivity.viewBinding.noProductAnimation.visibility = View.GONE
                productActivity.viewBinding.noProductsSessionList.visibility = View.VISIBLE
                topProductModel?.let { topProduct ->
                    productActivity.dispatchTopProduct(topProduct)
                    val adapter = ProductNotFoundItemMainAdapterNew(productActivity.context, topProduct, "pnf")
                    productActivity.viewBinding.noProductsSessionList.layoutManager = LinearLayoutManager(productActivity.context)
                    productActivity.viewBinding.noProductsSessionList.adapter = adapter
                    // Each Success creates a new adapter, which replaces the previous one on the
                    // list.
                    adapter.notifyDataSetChanged()
                }
            }
            is ApiResult.Error -> {
                productActivity.progressDialog!!.dismiss()
                LOG.logMessageWithTag("Check", "detail null")
                productActivity.viewBinding.noProductLayout.visibility = View.VISIBLE
                productActivity.viewBinding.yesProductLayout.visibility = View.GONE
            }
        }
    }
}
