/*
 * Parcelable wrapper carrying the passive captcha parameters for a challenge launch.
 */
package com.stripe.android.challenge

import android.os.Parcelable
import com.stripe.android.model.PassiveCaptchaParams
import kotlinx.parcelize.Parcelize

@Parcelize
data class PassiveChallengeArgs(val passiveCaptchaParams: PassiveCaptchaParams) : Parcelable {

}
