/*
 * Waits 350 ms, then calls updateCartUi on the activity.
 */
package com.telsavio.screen.mycart

import kotlinx.coroutines.delay

internal suspend fun MyCartActivity.fetchCartDelayedReload() {
    delay(350)

    updateCartUi()
}
