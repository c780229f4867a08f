package com.telsavio.compos

import android.content.Context
import androidx.compose.runtime.Composable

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
