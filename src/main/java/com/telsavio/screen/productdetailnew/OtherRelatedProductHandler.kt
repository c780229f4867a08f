/*
 * Fills the horizontal "other related products" list from a fetched result. On a success with at
 * least one product it shows the section, builds a GenericAdapter over the products and attaches
 * it with a horizontal layout manager. Each row is bound by bindProductCard, which loads the image
 * with Glide, sets the title and sends taps to the activity's onTabSelected with the row index. An
 * empty product list leaves the section untouched, and errors are only logged.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.otherrelated.Products

internal class OtherRelatedProductHandler(private val productActivity: ProductDetailActivity) {

    suspend fun handleResult(result: ApiResult<OtherRelatedProductModel>) {
        when (result) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                // Any exception in this block is printed and the section stays as it was,
                // including one thrown by the !! checks when data or its nested data is null.
                try {
                    // The result is stored on the activity before the emptiness check, so the
                    // field holds the latest Success even when its product list is empty.
                    productActivity.otherRelatedProduct = result.data
                    if (result.data!!.data!!.products.isNotEmpty()) {
                        productActivity.viewBinding.otherLayout.visibility = View.VISIBLE
                        productActivity.viewBinding.otherProductHeading.text =
                            ContextCompat.getString(productActivity.context, R.string.other_related_products)
                        productActivity.adapter = GenericAdapter(
                            productActivity.otherRelatedProduct!!.data!!.products,
                            R.layout.row_recent_product_item_new,
                            R.layout.footer_layout
                        ) { view, product, index ->
                            bindProductCard(productActivity, view, product, index)
                        }
                        productActivity.adapter.setFooterVisible(false)
                        productActivity.viewBinding.otherProductRelatedList.layoutManager =
                            LinearLayoutManager(productActivity.context, LinearLayoutManager.HORIZONTAL, false)
                        productActivity.viewBinding.otherProductRelatedList.adapter = productActivity.adapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is ApiResult.Error -> {
                LOG.logMessageWithTag("ERROR", "error -> ${result.message}")
            }
        }
    }

    companion object {
        fun bindProductCard(activity: ProductDetailActivity, view: View, products: Products, i: Int) {
            Glide.with(view.context)
                .load(products.image).into(view.findViewById<ImageView>(R.id.product_img)!!)
            view.findViewById<AbextView>(R.id.productTitleTxt)!!.setText(products.name)
            // Taps pass the row position i rather than the product, so onTabSelected receives the
            // product's index in the list.
            view.setOnClickListener { openProductAt(activity, i, it) }
        }

        fun openProductAt(activity: ProductDetailActivity, i: Int, view: View?) {
            activity.onTabSelected(i)
        }
    }
}
