/*
 * Applies a related-keyword API result to the product list screen. On success with keywords, it
 * replaces the activity's selected filters with them, gives that list to the adapter as top
 * searches and refreshes one item. On error, it dismisses the progress dialog and logs.
 */
package com.app.mazade.ubuy.productfilter

import com.app.mazade.ubuy.utils.LOG
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.relatedsearch.RelatedKeywordData

internal fun handleRelatedSearchKeyword(
    activity: ProductListActivity,
    result: ApiResult<RelatedKeywordData>
) {
    when (result) {
        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            val response = result.data

            if (response!!.data != null) {
                if (response.data!!.relatedSearch!!.keywords != null) {
                    activity.selectedFilters.clear()
                    activity.selectedFilters.addAll(response.data!!.relatedSearch!!.keywords!!)
                    activity.productListAdapter!!.topSearches = activity.selectedFilters
                    activity.productListAdapter!!.notifyItemChanged(12)
                }
            }
            // The job is cancelled on every success, whether or not keywords arrived.
            activity.job?.cancel()
        }

        is ApiResult.Error -> {
            activity.progressDialog?.dismiss()
            LOG.logMessageWithTag("Check", "detail null")
        }
    }

}
