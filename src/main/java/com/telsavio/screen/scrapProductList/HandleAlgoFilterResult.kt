/*
 * Applies the filter API result to the product list screen. On a Success that carries filters, the
 * filter section is shown and the filters are given to the adapter. A copy of them is kept in
 * categoryFilterItems. Every facet is then scanned, and the price bounds of each matching facet
 * are written into preferences keyed by the current store. Loading and any other state are
 * ignored.
 */
package com.telsavio.screen.scrapProductList

import android.view.View
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.FilleterBaseDatas

/**
 * When filters arrive, shows the filter section and stores per-store price slider bounds. An Error
 * cancels filterRequestJob.
 */
internal fun ScrapListActivity.handleAlgoFilterResult(result: ApiResult<AlgoSearchFilter>) {
    when (result) {
        is ApiResult.Success -> {
            result.data?.let { filter ->
                if (filter.filters != null) {
                    binding.filterView.visibility = View.VISIBLE
                    setUpFilterAdapter(filter)
                    categoryFilterItems = ArrayList(filter.filters)
                    // Precondition: searchConfigData must already be loaded with at least one
                    // facet, and its first facet name is the match key. If it is not loaded, the
                    // !! or the index throws out of this handler.
                    val searchConfigDataKey = searchConfigData!!.data!!.facets[0].facet
                    val storeCode = PreferenceConnector.getAmazonStore(hostContext)
                    for (facetData: FilleterBaseDatas in filter.filters) {
                        // A facet matches if its attribute_code contains the key, ignoring case,
                        // or if its name contains "Price". Several facets can match, and each
                        // later match overwrites the bounds stored by the earlier ones.
                        if (facetData.attribute_code.orEmpty().contains(
                                searchConfigDataKey.orEmpty(),
                                ignoreCase = true
                            ) || facetData.name.orEmpty().contains("Price", ignoreCase = true)
                        ) {
                            // The bounds come from the first option's min and the last option's
                            // max, so the options must be non-empty. For example, options 0–50 and
                            // 50–200 give 0 and 200.
                            val minPrice = facetData.options!!.first()!!.min
                            val maxPrice = facetData.options!!.last()!!.max

                            // The keys carry the store code, so each store keeps its own bounds,
                            // as longs: the price slider (LocalFilterAdapter) reads them so.
                            PreferenceConnector.saveLong(
                                hostContext,
                                "GlobalSliderMin_${storeCode}",
                                minPrice.toLong()
                            )
                            PreferenceConnector.saveLong(
                                hostContext,
                                "GlobalSliderMax_${storeCode}",
                                maxPrice.toLong()
                            )


                            // Only when the country code is empty is the current slider selection
                            // (From/To, keyed by facet key and store) also set to the full range.
                            // Otherwise any saved selection is left as it was.
                            if (Constants.countryCode.isEmpty()) {
                                PreferenceConnector.saveInt(
                                    hostContext,
                                    "SliderFrom_${searchConfigDataKey}_${storeCode}",
                                    minPrice
                                )
                                PreferenceConnector.saveInt(
                                    hostContext,
                                    "SliderTo_${searchConfigDataKey}_${storeCode}",
                                    maxPrice
                                )
                            }


                            LOG.logMessage("Stored price range for $searchConfigDataKey in $storeCode: $minPrice - $maxPrice")
                        }
                    }

                }
            }

        }

        is ApiResult.Error -> {
            filterRequestJob?.cancel()
        }

        else -> {}
    }
}
