/*
 * Turns each non-null product-detail result from the view model into screen state. A usable
 * product reveals the cart and detail layouts and goes to applyScrapDetail. Otherwise the
 * unavailable notice may be shown, and the variation text is set from the server message. Loading
 * results change nothing here.
 */
package com.telsavio.screen.productdetailnew

import android.view.View
import android.widget.Toast
import com.app.mazade.ubuy.utils.DialogUtils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspends until the flow completes or the calling coroutine is cancelled. collectLatest cancels
 * the handling of an older result when a newer one arrives.
 */
internal suspend fun ScrapDetailActivity.collectProductDetail(isVariation: Boolean) {
    appViewModel.productDetailFlow.filterNotNull().collectLatest {
        when (it) {
            is ApiResult.Loading -> Unit

            is ApiResult.Success -> {
                progressDialog?.dismiss()

                val response = it.data
                // All three must hold: a null error flag counts as a failure, as does a blank
                // product name.
                if (response?.data != null && response.error == false && response.data.productName.isNullOrEmpty().not()) {
                    binding.add_cart.visibility = View.VISIBLE
                    binding.idLayout.visibility = View.VISIBLE
                    response.applyScrapDetail(isVariation)
                } else {
                    // Show the "not available" notice for code "2" or when the product carries no availability status
                    if (response?.code == "2" || (response?.data != null && response.data.availabilityStatus.isNullOrEmpty())) {
                        binding.loadTitle.setText(R.string.we_are_sorry)

                        // response is non-null here because the enclosing condition needs it. A
                        // missing status takes precedence over code "2", so code "2" with a status
                        // present shows the server msg instead.
                        if (response!!.data != null && response.data.availabilityStatus.isNullOrEmpty()) {
                            binding.loadMessage.text = getString(R.string.item__not_available_for_purchase)
                        } else {
                            binding.loadMessage.text = response.msg
                        }

                        val paddingSide =
                            appContext.resources.getDimension(R.dimen._20sdp).toInt()
                        binding.loadMessage.setPadding(paddingSide, 0, paddingSide, 0)
                        binding.tvWhy.visibility = View.VISIBLE
                        binding.getHelpLl.visibility =
                            View.GONE

                        binding.tvWhy.setOnClickListener {
                            DialogUtils.showNoProductReasonSheet(appContext, true).show()
                        }
                    }
                    // Runs for every rejected product, whether or not the notice was shown, with
                    // an empty string when there is no response.
                    setVariationText(response?.msg ?: "")
                }
            }

            is ApiResult.Error -> {
                progressDialog?.dismiss()
                val errorText = it.data?.msg
                if (errorText.isNullOrEmpty().not()) {
                    setVariationText(errorText!!)
                } else {
                    Toast.makeText(appContext, R.string.network_meaage, Toast.LENGTH_SHORT).show()
                    setVariationText("")
                }
            }
        }
    }
}
