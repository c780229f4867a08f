/*
 * Forwards every privacy-settings result, success or error, unchanged to privacySettingsFlow.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.DataNullResponse

internal class FetchPrivacySettingsEmitter(private val viewModel: AppViewModel) {
        suspend operator fun invoke(result: ApiResult<DataNullResponse>) {
            // No mapping or filtering happens here.
            viewModel.privacySettingsFlow.emit(result)
        }
    }
