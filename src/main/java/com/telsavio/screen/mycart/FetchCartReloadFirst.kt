/*
 * Suspends on reloadCart with no steps of its own, the same as fetchCartReloadSecond.
 */
package com.telsavio.screen.mycart

internal suspend fun MyCartActivity.fetchCartReloadFirst() {
    reloadCart()
}
