/*
 * Composable labels for the forgot-password submit control, drawn as bold white uppercase text;
 * each is a RowScope extension, so it can be called only inside a Row-scoped content lambda such
 * as a button's.
 */
package com.telsavio.screen.compose.forgotpassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.telsavio.R
import java.util.Locale

@Composable
fun RowScope.submitLabelAlt() {
    // Uppercasing with Locale.ROOT gives the same letters on every device language, so locale
    // rules such as the Turkish dotted i never change the label.
    Text(
        stringResource(R.string.submit).uppercase(Locale.ROOT),
        color = Color.White,
        fontWeight = FontWeight.Bold,

        )
}

/**
 * The body is the same as submitLabelAlt, so either function renders an identical label.
 */
@Composable
fun RowScope.submitLabel() {
    Text(
        stringResource(R.string.submit).uppercase(Locale.ROOT),
        color = Color.White,
        fontWeight = FontWeight.Bold,

        )
}
