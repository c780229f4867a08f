/*
 * Declares the actions a UI can send to MainViewModel; only StoreChanged exists.
 */
package com.telsavio.compos

sealed class MainViewAction {
    data object StoreChanged : MainViewAction()
}
