/*
 * Collects the modified-content result, stores it on the activity and picks how to refresh the
 * feature section. When the stored object has non-null data, it goes through onOpenAiUpdate with
 * false. Otherwise updateFeatureSection is called with the scrap detail data, the stored object
 * and the current language.
 */
package com.telsavio.screen.productdetailnew

import com.telsavio.api.di.ApiResult

class ModificationDataCollector : kotlinx.coroutines.flow.FlowCollector<com.telsavio.api.di.ApiResult<com.telsavio.api.model.modifieddata.OpenAiNew>> {
    private val activity: ScrapDetailActivity
    constructor(activity: ScrapDetailActivity) { this.activity = activity }
    override suspend fun emit(value: com.telsavio.api.di.ApiResult<com.telsavio.api.model.modifieddata.OpenAiNew>) {
        when (value) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                activity.setOpenAiData(value.data!!)
                if (activity.getOpenAiData() != null && activity.getOpenAiData()!!.data != null) {
                    activity.onOpenAiUpdate(activity.getOpenAiData()!!, false)
                } else {
                    activity.updateFeatureSection(activity.getScrapDetailData(), activity.getOpenAiData()!!, ScrapDetailActivity.currentLanguage)
                }
            }
            is ApiResult.Error -> {
                val msg = value.message
                // The error path reuses the object stored by an earlier success, so getOpenAiData
                // must already be non-null when an error arrives.
                activity.updateFeatureSection(activity.getScrapDetailData(), activity.getOpenAiData()!!, ScrapDetailActivity.currentLanguage)
            }
        }
    }
}
