package com.telsavio.screen.compose.useraccount

import android.content.Context
import com.telsavio.api.viewmodel.AppViewModel

/**
 * Calls submitAccountInfo for the given view model and context.
 */
fun launchSubmitAccountInfo(viewModel: AppViewModel, context: Context) {
    // Forwards directly. No state is read or checked first.
    submitAccountInfo(viewModel, context)
}
