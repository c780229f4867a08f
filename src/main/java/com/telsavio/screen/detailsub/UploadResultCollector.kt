/*
 * Collects upload results for one key of an AddToCartScrap. A success with a returned URL becomes
 * the only entry for that key in uploadedImagesByKey, loading is only logged, and an error shows a
 * short toast.
 */
package com.telsavio.screen.detailsub

import android.util.Log
import android.widget.Toast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import kotlinx.coroutines.flow.FlowCollector

class UploadResultCollector(
    private val scrap: AddToCartScrap,
    private val key: String
) : FlowCollector<ApiResult<UploadImageVideoEncode>> {

    override suspend fun emit(value: ApiResult<UploadImageVideoEncode>) {

        when(value) {
            is ApiResult.Success -> {
                // A missing body or URL ends emit without touching the map, so any earlier entry
                // for the key stays.
                val response = value.data ?: return  // guard
                val uploadedUrl = response.data ?: return  // guard

                // replaces any previous entry for this key
                scrap.uploadedImagesByKey[key] = mutableListOf(uploadedUrl)
            }

            is ApiResult.Loading -> {
                Log.d("Upload", "Uploading...")
            }

            is ApiResult.Error -> {
                Toast.makeText(scrap.context, "Upload failed", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
