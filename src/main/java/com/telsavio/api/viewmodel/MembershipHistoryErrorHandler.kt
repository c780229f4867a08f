package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.membership.MembershipHistory
import kotlinx.coroutines.flow.FlowCollector

    internal class MembershipHistoryErrorHandler(
    private val viewModel: AppViewModel
) : suspend (FlowCollector<ApiResult<MembershipHistory>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ApiResult<MembershipHistory>>,
        e: Throwable
    ) {
        // Failure goes to membershipHistoryFlow as ApiResult.Error; an exception without message gets
        // the fixed fallback text.
        viewModel.membershipHistoryFlow.emit(ApiResult.Error(e.message ?: "Something went wrong"))
    }
}
