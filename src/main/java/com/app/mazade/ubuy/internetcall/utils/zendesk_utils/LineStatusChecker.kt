package com.app.mazade.ubuy.internetcall.utils.zendesk_utils

import zendesk.talk.android.LineStatusResult

// Asks Talk whether an agent can take a call on the app's digital line.
class LineStatusChecker {

    suspend fun checkLine(): Boolean {
        val status = TalkApplication.getTalk()?.lineStatus(DIGITAL_LINE)
        return status is LineStatusResult.Success && status.agentAvailable
    }

    companion object {
        const val DIGITAL_LINE = "Digital Line English"
    }
}
