/*
 * Suspends on reloadCart with no steps of its own, the same as fetchCartReloadFirst.
 */
package com.telsavio.screen.mycart

internal suspend fun MyCartActivity.fetchCartReloadSecond() {
    reloadCart()
}
