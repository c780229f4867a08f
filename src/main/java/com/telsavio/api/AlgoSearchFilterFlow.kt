/*
 * Runs an Algolia search that asks for facet data only and emits the result as AlgoSearchFilter.
 * algoSearchFilterFlow builds a query for facets with no hits and joins the caller's filter string
 * with a price clause. It then starts searchAsync and suspends in awaitClose.
 * handleFilterResponse, called back by the SDK, parses the raw response and maps it through
 * Utils.mapAlgoliaToYourModel. It then sends a result and closes the channel, so the collector
 * sees Loading, then a Success or an Error.
 */
package com.telsavio.api

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.google.gson.Gson
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.AlgoliaRawResponse
import com.telsavio.api.model.productlist.Facets
import com.telsavio.util.Utils
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.json.JSONObject

/**
 * e is checked before obj, so an exception wins even when a response object is also present; if
 * both are null an Error is sent.
 */
private fun ProducerScope<ApiResult<AlgoSearchFilter>>.handleFilterResponse(
    minPrice: Int,
    maxPrice: Int,
    obj: JSONObject?,
    e: AlgoliaException?
) {
    when {
        // -------------------- Error Case --------------------
        e != null -> {
            trySend(
                ApiResult.Error(e.message ?: "Algolia search failed")
            )
            close()
        }

        // -------------------- Success Case --------------------
        obj != null -> {
            try {
                val rawResponse =
                    Gson().fromJson(
                        obj.toString(),
                        AlgoliaRawResponse::class.java
                    )

                // The overall priceMin and priceMax are passed here, not the selected range; the
                // selected values only shape the query filter.
                val filteredResponse =
                    Utils.mapAlgoliaToYourModel(
                        rawResponse,
                        minPrice,
                        maxPrice
                    )

                trySend(
                    ApiResult.Success(filteredResponse)
                )
                close()

            } catch (ex: Exception) {
                LOG.logMessage("JSON Parsing Error: ${ex.message}")
                trySend(
                    ApiResult.Error(
                        "Failed to parse response: ${ex.message}"
                    )
                )
                close()
            }
        }

        // -------------------- Unknown Case --------------------
        else -> {
            trySend(
                ApiResult.Error("No response received from Algolia")
            )
            close()
        }
    }
}

private fun onFlowClosed() {
    LOG.logMessage("Algolia search flow closed")
}

internal fun algoSearchFilterFlow(
    getAlgoliaSecret: String,
    getAlgoliaApi: String,
    algoliaIndex: String,
    data: String,
    page: Int,
    maxValuesPerFacet: Int,
    facets: ArrayList<Facets>,
    filters: String?,
    selectedPriceMin: Int,
    selectedPriceMax: Int,
    priceMin: Int,
    priceMax: Int,
): Flow<ApiResult<AlgoSearchFilter>> = callbackFlow {

    // -------------------- Loading --------------------
    trySend(ApiResult.Loading())

    try {
        // -------------------- Algolia Setup --------------------
        val browserClient = Client(getAlgoliaSecret, getAlgoliaApi)
        if (Constants.algoliaHost.isNotEmpty()) browserClient.setHosts(Constants.algoliaHost)
        val browserIndex: Index =
            browserClient.getIndex(algoliaIndex)

        // -------------------- Base Query --------------------
        val query = Query(data).apply {
            setPage(page)
            setMaxValuesPerFacet(maxValuesPerFacet)
            // Zero hits per page asks Algolia for no result records, leaving only the facet data
            // requested below.
            setHitsPerPage(0)

            // When Utils.facetsToKeys yields no keys, setFacets is skipped rather than called with
            // an empty array.
            Utils.facetsToKeys(facets)
                .takeIf { it.isNotEmpty() }
                ?.let { setFacets(*it) }
        }

        // -------------------- Filters --------------------
        val allFilters = mutableListOf<CharSequence>()

        if (!filters.isNullOrEmpty()) {
            allFilters.add(filters)
        }

        // The first facet's key is used as the price attribute, so facets must be non-empty with a
        // non-null facet at index 0; otherwise this throws and the catch below emits an Error.
        val priceKey = facets[0].facet!!

        val priceQuery =
            Utils.buildPriceFilterQuery(
                selectedPriceMin,
                selectedPriceMax,
                priceMin,
                priceMax,
                priceKey
            )

        if (priceQuery.isNotEmpty()) {
            allFilters.add(priceQuery)
        }

        // Clauses are joined with AND: a filters string A and a price clause B give "A AND B";
        // when both are empty no filter is set.
        if (allFilters.isNotEmpty()) {
            query.setFilters(allFilters.joinToString(" AND "))
        }

        // -------------------- Search Call --------------------
        browserIndex.searchAsync(query) { obj, e ->
            handleFilterResponse(priceMin, priceMax, obj, e)
        }

        LOG.logMessage("ALGOLIYA QUERY >>$query")

    } catch (e: Exception) {
        LOG.logMessage("Algolia Search Exception: ${e.message}")
        trySend(ApiResult.Error(e.message ?: "Failed to initialize Algolia search"))
        close()
    }

    // Suspends until the callback closes the channel or the collector cancels.
    awaitClose { onFlowClosed() }
}
