package com.telsavio.compos

import android.content.Context
import androidx.compose.runtime.Composable
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.compos.Local.LocalHomeScreen
import com.telsavio.compos.abroad.NewHomeScreen

/**
 * Same theme as StandardHomeScreen; only the inner home screen differs.
 */
@Composable
fun GccHomeScreen(context: Context) {
    UbuyTheme {
        GChomescreen()
    }
}

@Composable
fun StandardHomeScreen(context: Context) {
    UbuyTheme {
        com.telsavio.compos.HomeScreen()
    }
}

/**
 * The home of the saved store: KW and GCC stores (any case) have the local GCC home, every other
 * store the standard one, by the rule MainViewModel routes with.
 */
@Composable
fun MainScreen(context: Context) {
    val store = PreferenceConnector.getAmazonStore(context)
    if (store.startsWith("KW", true) || store.startsWith("GCC", true)) {
        GccHomeScreen(context)
    } else {
        StandardHomeScreen(context)
    }
}

/**
 * The GCC home: LocalHomeScreen on its own view model.
 */
@Composable
fun GChomescreen() {
    LocalHomeScreen()
}

/**
 * The standard home: NewHomeScreen on its own view model.
 */
@Composable
fun HomeScreen() {
    NewHomeScreen()
}
