package com.telsavio.screen.productdetailnew

import android.view.View

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.OtherProductDetail

internal class ProductOtherDetailHandler(private val productActivity: ProductDetailActivity) {

    suspend fun handleResult(result: ApiResult<OtherProductDetail>) {
        when (result) {
            is ApiResult.Success -> {
                    // refreshJob is cancelled only on success. Error and Loading leave it running.
                    productActivity.refreshJob?.cancel()
                    // A null payload throws here, outside the try below, so the exception reaches
                    // the caller.
                    productActivity.otherProductDetail = result.data!!
                    try {
                        if (productActivity.otherProductDetail != null) {
                            // When data is null, none of the layouts below change visibility.
                            if (productActivity.otherProductDetail!!.data != null) {
                                if (productActivity.otherProductDetail!!.data!!.customerRatingDetail != null) {
                                    // Any non-null image list shows the layout, including an empty
                                    // one.
                                    if (productActivity.otherProductDetail!!.data!!.customerRatingDetail!!.customerImages != null) {
                                        productActivity.viewBinding.customerImages.visibility = View.VISIBLE
                                        productActivity.dispatchVariationList(productActivity.otherProductDetail!!.data!!.customerRatingDetail!!.customerImages)
                                    } else {
                                        productActivity.viewBinding.customerImages.visibility = View.GONE
                                    }
                                } else {
                                    productActivity.viewBinding.customerImages.visibility = View.GONE
                                }

                                // nutritionist
                                if (productActivity.otherProductDetail!!.data!!.nutritionistTake != null) {
                                    // Only an exactly empty string hides the section.
                                    // Whitespace-only text still shows it.
                                    if (!productActivity.otherProductDetail!!.data!!.nutritionistTake.equals("", ignoreCase = true)) {
                                        productActivity.viewBinding.nutritionIntakeLayout.visibility = View.VISIBLE
                                        productActivity.viewBinding.nutritionIntakeTitle.text = productActivity.otherProductDetail!!.data!!.nutritionistTakeTitle
                                        productActivity.viewBinding.nutritionIntakeText.text = productActivity.otherProductDetail!!.data!!.nutritionistTake
                                    } else {
                                        productActivity.viewBinding.nutritionIntakeLayout.visibility = View.GONE
                                    }
                                } else {
                                    productActivity.viewBinding.nutritionIntakeLayout.visibility = View.GONE
                                }

                                // Runs whenever a rating detail exists, even if it has no customer
                                // images.
                                if (productActivity.otherProductDetail!!.data!!.customerRatingDetail != null) {
                                    productActivity.refreshDetails()
                                }
                                // Both the text and its title must be present before the refresh
                                // is dispatched.
                                if (productActivity.otherProductDetail!!.data!!.whatStandsOut != null && productActivity.otherProductDetail!!.data!!.whatStandsOutTitle != null) {
                                    productActivity.dispatchRefresh()
                                }

                                if (productActivity.otherProductDetail!!.data!!.whoShouldBuy != null && productActivity.otherProductDetail!!.data!!.whoShouldBuyTitle != null) {
                                    productActivity.dispatchRefreshAlt()
                                }

                                //ai description
                                if (!productActivity.otherProductDetail!!.data?.productAiDescription.isNullOrEmpty()) {
                                    productActivity.detailResponse!!.data?.setProductAiDescription(productActivity.otherProductDetail!!.data?.productAiDescription)

                                    LOG.logMessageWithTag("TAG_S_ai", "ai desc replaced")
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
