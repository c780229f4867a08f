/*
 * Collects the view model's product-detail stream and turns each result into screen state. Null
 * emissions are dropped, and collectLatest abandons an older result once a newer one arrives. A
 * usable success goes to the activity's dispatch and reload path. Any other success shows the
 * server message, with a "sorry" layout for code 2, and errors pass their message on. Every
 * success ends by cancelling the activity's load job.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.NewDetailResponse
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun loadProductDetail(
    activity: ProductDetailActivity,
    isVariation: Boolean,
    optionId: String?,
) {
    // Returns only when the flow completes or the calling coroutine is cancelled.
    activity.appViewModel.productDetailFlow
        .filterNotNull()
        .collectLatest { result ->
            when (result) {
                is ApiResult.Loading -> {}
                is ApiResult.Success -> {
                    LOG.logMessage("CALLRESPONSE")
                    // Throws if a Success carries null data; the response is stored on the
                    // activity before dispatch reads it back.
                    val response = result.data!!
                    activity.detailResponse = response
                    activity.progressDialog?.dismiss()
                    // Set once the response has been dispatched, so the message path below is
                    // skipped for that response.
                    var shouldSkipEndJob = false
                    val dataDetail = response.data
                    if (dataDetail != null) {
                        val isError = response.error!!
                        if (!isError) {
                            val proId = activity.getProductId()
                            // Dispatch needs a product id in the response and a non-null activity
                            // product id other than "0" in any case; for example, an activity id
                            // of "0" sends even an error-free response to the message path.
                            if (dataDetail.productId != null && proId != null &&
                                !proId.equals("0", ignoreCase = true)
                            ) {
                                activity.dispatchDetailResponse(
                                detailResponse = activity.detailResponse!!,
                                screenOpen = isVariation,
                                proId = optionId
                            )
                                activity.reloadContent()

                                activity.viewBinding.nestedScrollView.isNestedScrollingEnabled = true

                                // Advances the selected index by one only when the activity
                                // reports it is ready.
                                if (activity.isReady()) {
                                    activity.setSelectedIndex(activity.getSelectedIndex() + 1)
                                }
                                shouldSkipEndJob = true
                            }
                        }
                    }
                    if (!shouldSkipEndJob) {
                        val code = response.code!!
                        // Code 2 switches the loading area to the "sorry" title with the server
                        // message padded on both sides, shows the why text and hides the help
                        // layout; other codes leave that area unchanged.
                        if (code.toInt() == 2) {
                            activity.viewBinding.loadTitle.setText(R.string.we_are_sorry)
                            activity.viewBinding.loadMessage.text = response.msg
                            activity.viewBinding.loadMessage.setPadding(
                                activity.context.resources
                                    .getDimension(R.dimen._20sdp).toInt(), 0,
                                activity.context.resources
                                    .getDimension(R.dimen._20sdp).toInt(), 0
                            )
                            activity.viewBinding.whyText.visibility = View.VISIBLE
                            activity.viewBinding.getHelpLayout.visibility = View.GONE
                        }
                        // The why-text listener is set for every code, although the text is made
                        // visible only for code 2.
                        activity.viewBinding.whyText.setOnClickListener { view: View ->
                            showDialogOnClick(activity, view)
                        }

                        // Throws if the response has no msg.
                        activity.dispatchStringUpdate(response.msg!!)
                    }
                    // Runs after both the dispatch path and the message path.
                    activity.getLoadJob()?.cancel()
                }

                is ApiResult.Error -> {
                    activity.progressDialog?.dismiss()
                    try {
                        LOG.logMessageWithTag("Check", "detail null")
                        val errorMessage=result.message;
                        // A null or empty error message sends nothing; only an exception while
                        // handling sends an empty string.
                        if(!errorMessage.isNullOrEmpty())
                        {
                            activity.dispatchStringUpdate(errorMessage)
                        }
                    } catch (e: Exception) {
                        activity.dispatchStringUpdate("")
                    }
                }
            }
        }
}

/**
 * Opens the no-product-reason sheet; the clicked view is not used.
 */
private fun showDialogOnClick(activity: ProductDetailActivity, view: View) {
    DialogUtils.showNoProductReasonSheet(activity.context, true).show()
}
