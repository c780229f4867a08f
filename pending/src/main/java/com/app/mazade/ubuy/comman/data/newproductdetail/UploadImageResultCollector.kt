/*
 * Collects upload results for one image slot identified by key. On success it stores the returned
 * encoded id in data.uploadedImages; it logs while loading and shows a toast on error.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

import android.util.Log
import android.widget.Toast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import kotlinx.coroutines.flow.FlowCollector

class UploadImageResultCollector(
    private val data: AddToCartOneSearchData,
    private val key: String
) : FlowCollector<ApiResult<UploadImageVideoEncode?>> {

    override suspend fun emit(value: ApiResult<UploadImageVideoEncode?>) {
        handleUploadResult(value)
    }

    internal suspend fun handleUploadResult(result: ApiResult<UploadImageVideoEncode?>) {
        when (result) {
            is ApiResult.Success -> {
                // A Success without an id is dropped silently, leaving any earlier entry for key
                // unchanged.
                val encodedId = result.data?.data ?: return

                // Replaces rather than appends, so each key holds only the latest upload's id.
                data.uploadedImages[key] = mutableListOf(encodedId)
            }

            is ApiResult.Loading -> {
                Log.d("Upload", "Uploading...")
            }

            is ApiResult.Error -> {
                Toast.makeText(
                    data.context,
                    "Upload failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
