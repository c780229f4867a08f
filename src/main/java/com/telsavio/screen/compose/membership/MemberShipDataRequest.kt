/*
 * Starts a membership-history request and ties its results to Compose state. After a short wait,
 * requestMemberShipData reports loading changes and fetched data through callbacks. The private
 * helpers then write those values into the caller's MutableState holders, which recomposes any UI
 * that reads them.
 */
package com.telsavio.screen.compose.membership

import android.content.Context
import androidx.compose.runtime.MutableState
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

private fun setLoadingState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun setMembershipHistory(
    state: MutableState<MembershipHistory>,
    history: MembershipHistory,
) {
    state.value = history
}

suspend fun triggerMemberShipDataRequest(
    action: String,
    context: Context,
    viewModel: AppViewModel,
    isLoading: MutableState<Boolean>,
    memberShipData: MutableState<MembershipHistory>,
    collectJob: MutableState<Job?>,
) {
    // The 300 ms wait is cancellable, so if the calling coroutine is cancelled during it, the
    // request is never started.
    delay(300)
    // requestMemberShipData gets plain callbacks, and the Compose state writes happen inside them.
    requestMemberShipData(
        action,
        context,
        viewModel,
        onLoadingChange = { value ->
            setLoadingState(isLoading, value)
        },
        onDataFetched = { history ->
            setMembershipHistory(memberShipData, history)
        },
        collectJob,
    )
}
