/*
 * Reports a restricted-product result only as a short toast: the response title on success, the
 * error message on failure, and nothing while loading; no screen state is changed.
 */
package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.widget.Toast
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.restrictedproduct.RestrictedProduct

/**
 * Top-level helper: handles ApiResult<RestrictedProduct>.
 */
fun handleRestrictedProductResult(
    result: ApiResult<RestrictedProduct>,
    context: Context
) {
    when (result) {
        is ApiResult.Loading -> {}
        is ApiResult.Success -> {
            Toast.makeText(context, result.data?.title, Toast.LENGTH_SHORT).show()
        }
        is ApiResult.Error -> {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
