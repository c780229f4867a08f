/*
 * Fetches the current user's reviews and feeds them into Compose state. load builds a JSON request
 * from stored preferences, runs it through NativeUtils.getData, and triggers
 * viewModel.getMyReviews. It then collects checkDetailsFlow, writing the review list into reviews
 * on success, or showing a toast on error, and switches showShimmer off in both cases. Loading
 * results change nothing, so the shimmer keeps whatever value the caller set.
 */
package com.telsavio.screen.compose.review

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewsData
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONObject

class ProductReviewScreenLoader(private val viewModel: AppViewModel,
                                private val context: Context,
                                private val reviews: MutableState<List<ReviewsData?>?>,
                                private val showShimmer: MutableState<Boolean>) {

    suspend fun load() {
        val jsonObject = JSONObject()
        jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        val values = NativeUtils.getData(context, jsonObject.toString(), 1)
        viewModel.getMyReviews(values)
        // The call suspends for as long as the flow keeps emitting, and collectLatest drops
        // handling of an older result when a newer one arrives.
        viewModel.checkDetailsFlow.filterNotNull().collectLatest { result ->
            when (result) {
                is ApiResult.Loading -> Unit
                is ApiResult.Success -> {
                    // A null at any step of the chain leaves reviews null rather than an empty
                    // list.
                    reviews.value = result.data?.data?.reviews
                    showShimmer.value = false
                }

                is ApiResult.Error -> {
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    showShimmer.value = false
                }
            }
        }
    }
}
