package com.telsavio.screen.mycart

import kotlinx.coroutines.delay

/**
 * Waits for the remaining time, then hands [onComplete] to the activity.
 */
internal suspend fun hideLoaderAfterDelay(
    remainingTime: Long,
    activity: MyCartActivity,
    onComplete: () -> Unit
) {
    // A zero or negative remainingTime returns at once.
    delay(remainingTime)
    MyCartActivity.runAfterLoad(activity, onComplete)
}
