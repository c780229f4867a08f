/*
 * Shows an already formatted time string as large white 48sp text, centered in a column, exactly
 * as passed in with no parsing or formatting here.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Text
import androidx.compose.ui.unit.sp

@Composable
fun TimerUI(formattedTime : String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = formattedTime,
            color = Color.White,
            fontSize = 48.sp,
        )
    }
}
