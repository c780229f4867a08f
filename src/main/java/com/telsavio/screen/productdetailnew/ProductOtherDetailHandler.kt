/*
 * Applies the secondary product details to the screen once they arrive. It cancels the activity's
 * refreshJob and stores the result on the activity. It then shows or hides the customer images and
 * nutritionist sections, and calls the activity's refresh dispatchers for the parts the data
 * contains. When an AI description is present it overwrites the one in the already loaded
 * detailResponse and turns off the loading state. Loading and Error emissions are ignored, and any
 * exception while applying the data is printed without being rethrown.
 */
package com.telsavio.screen.productdetailnew

import android.view.View

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.OtherProductDetail

internal class ProductOtherDetailHandler(private val productActivity: ProductDetailActivity) {

    suspend fun handleResult(result: ApiResult<OtherProductDetail>) {
        when (result) {
            is ApiResult.Success -> {
                    productActivity.refreshJob?.cancel()
                    // A Success without data throws here, before the try block, so the catch below
                    // does not handle it.
                    productActivity.otherProductDetail = result.data!!
                    try {
                        if (productActivity.otherProductDetail != null) {
                            if (productActivity.otherProductDetail!!.data != null) {
                                if (productActivity.otherProductDetail!!.data!!.customer_rating_detail != null) {
                                    if (productActivity.otherProductDetail!!.data!!.customer_rating_detail!!.customer_images != null) {
                                        // The images section is shown whenever customer_images is
                                        // non-null, whether or not it holds any entries.
                                        productActivity.viewBinding.customerImages.visibility = View.VISIBLE
                                        productActivity.dispatchVariationList(productActivity.otherProductDetail!!.data!!.customer_rating_detail!!.customer_images)
                                    } else {
                                        productActivity.viewBinding.customerImages.visibility = View.GONE
                                    }
                                } else {
                                    productActivity.viewBinding.customerImages.visibility = View.GONE
                                }

                                // nutritionist
                                if (productActivity.otherProductDetail!!.data!!.nutritionist_take != null) {
                                    // An empty nutritionist_take hides the section just as a null
                                    // one does, and the title is shown only together with a
                                    // non-empty text.
                                    if (!productActivity.otherProductDetail!!.data!!.nutritionist_take.equals("", ignoreCase = true)) {
                                        productActivity.viewBinding.nutritionIntakeLayout.visibility = View.VISIBLE
                                        productActivity.viewBinding.nutritionIntakeTitle.text = productActivity.otherProductDetail!!.data!!.nutritionist_take_title
                                        productActivity.viewBinding.nutritionIntakeText.text = productActivity.otherProductDetail!!.data!!.nutritionist_take
                                    } else {
                                        productActivity.viewBinding.nutritionIntakeLayout.visibility = View.GONE
                                    }
                                } else {
                                    productActivity.viewBinding.nutritionIntakeLayout.visibility = View.GONE
                                }

                                // refreshDetails uses the same customer_rating_detail check as the
                                // images section, so it runs even when customer_images is null.
                                if (productActivity.otherProductDetail!!.data!!.customer_rating_detail != null) {
                                    productActivity.refreshDetails()
                                }
                                // Each of these dispatches needs both the body and its title, so
                                // one without the other skips it.
                                if (productActivity.otherProductDetail!!.data!!.what_stands_out != null && productActivity.otherProductDetail!!.data!!.what_stands_out_title != null) {
                                    productActivity.dispatchRefresh()
                                }

                                if (productActivity.otherProductDetail!!.data!!.who_should_buy != null && productActivity.otherProductDetail!!.data!!.who_should_buy_title != null) {
                                    productActivity.dispatchRefreshAlt()
                                }

                                //ai description
                                if (!productActivity.otherProductDetail!!.data?.product_ai_description.isNullOrEmpty()) {
                                    // detailResponse must already be set here, or the !! throws
                                    // and the catch below prints it; when its data is null the
                                    // assignment is skipped.
                                    productActivity.detailResponse!!.data?.productAiDescription = productActivity.otherProductDetail!!.data?.product_ai_description

                                    LOG.logMessageWithTag("TAG_S_ai", "ai desc replaced")
                                    // The loading state is cleared only on this path, so a result
                                    // without an AI description leaves it unchanged.
                                    productActivity.dispatchLoadingState(false)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            }

            is ApiResult.Loading -> {}
            is ApiResult.Error -> {}
        }
    }
}
