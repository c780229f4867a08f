/*
 * Passes each membership history result unchanged to membershipHistoryFlow, the same flow
 * MembershipHistoryErrorHandler reports failures on.
 */
package com.telsavio.api.viewmodel

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.membership.MembershipHistory

        internal class MembershipHistoryEmitter(
    private val viewModel: AppViewModel
) : suspend (ApiResult<MembershipHistory>) -> Unit {
    override suspend fun invoke(result: ApiResult<MembershipHistory>) {
        viewModel.membershipHistoryFlow.emit(result)
    }
}
