/*
 * Runs one Algolia text search and bridges the SDK's asynchronous callback into a cold flow.
 * algoSearchDataFlow builds the client, index and query, starts searchAsync, then suspends in
 * awaitClose. handleResponse runs from the callback, sends a result and closes the channel, which
 * ends the flow. The collector therefore sees Loading, then a Success or an Error.
 */
package com.telsavio.api

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.google.gson.Gson
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.productlist.AlgoSearchData
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.json.JSONObject

/**
 * e is checked before obj, so an exception is reported even if a response object came with it;
 * when both are null an Error is sent, and each branch closes the channel so awaitClose can
 * return.
 */
private fun ProducerScope<ApiResult<AlgoSearchData>>.handleResponse(
    obj: JSONObject?,
    e: AlgoliaException?
) {
    when {
        // -------------------- Error Case --------------------
        e != null -> {
            ExceptionUtils.logException(e)

            trySend(
                ApiResult.Error(e.message ?: "Algolia search failed")
            )

            close()
        }

        // -------------------- Success Case --------------------
        obj != null -> {
            try {
                // Serializing obj with toString lets Gson map the org.json object onto
                // AlgoSearchData; a shape mismatch throws into the catch below and becomes an
                // Error.
                val response = Gson().fromJson(obj.toString(), AlgoSearchData::class.java)
                trySend(ApiResult.Success(response))
                LOG.logMessage("Algolia Response: " + obj)
                close()
            } catch (exception: Exception) {
                LOG.logMessage("JSON Parsing Error: " + exception.message)
                exception.printStackTrace()
                trySend(ApiResult.Error("Failed to parse response: ${exception.message}"))
                close()
            }
        }

        // -------------------- Unknown Case --------------------
        else -> {
            trySend(ApiResult.Error("No response received from Algolia"))
            close()
        }
    }
}

private fun onFlowClosed() {
    LOG.logMessage("Algolia search flow closed")
}

internal fun algoSearchDataFlow(
    getAlgoliaSecret: String,
    getAlgoliaApi: String,
    algoliaIndex: String,
    data: String,
    page: Int,
    maxValuesPerFacet: Int,
    searchKey: String,
    filters: String?,
): Flow<ApiResult<AlgoSearchData>> = callbackFlow {

    // -------------------- Loading --------------------
    trySend(ApiResult.Loading())

    try {
        // -------------------- Algolia Setup --------------------
        val browserClient = Client(getAlgoliaSecret, getAlgoliaApi)
        // A non-empty Constants.algoliaHost replaces the client's default hosts; an empty one
        // leaves them in place.
        if (Constants.algoliaHost.isNotEmpty()) browserClient.setHosts(Constants.algoliaHost)
        val browserIndex: Index = browserClient.getIndex(algoliaIndex)

        // -------------------- Query --------------------
        val query = Query(data).apply {
            setPage(page)
            setMaxValuesPerFacet(maxValuesPerFacet)
            setRestrictSearchableAttributes(searchKey)
            // A null or empty filters string leaves the query unfiltered.
            filters?.takeIf { it.isNotEmpty() }?.let { setFilters(it) }
        }

        // -------------------- Search Call --------------------
        browserIndex.searchAsync(query) { obj, e ->
            handleResponse(obj, e)
        }

        LOG.logMessage("ALGOLIYA QUERY >>$query")

    } catch (ex: Exception) {
        LOG.logMessage("Algolia Search Exception: " + ex.message)
        ex.printStackTrace()
        trySend(ApiResult.Error(ex.message ?: "Failed to initialize Algolia search"))
        close()
    }

    // Keeps the producer suspended until a callback branch calls close() or the collector cancels;
    // onFlowClosed only logs.
    awaitClose { onFlowClosed() }
}
