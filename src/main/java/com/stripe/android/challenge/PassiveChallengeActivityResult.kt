package com.stripe.android.challenge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Outcome of a passive challenge: Success carries a token, and Failed carries the Throwable that
 * ended it.
 */
sealed interface PassiveChallengeActivityResult : Parcelable {

    @Parcelize
    data class Success(val token: String) : PassiveChallengeActivityResult

    @Parcelize
    data class Failed(val error: Throwable) : PassiveChallengeActivityResult
}
