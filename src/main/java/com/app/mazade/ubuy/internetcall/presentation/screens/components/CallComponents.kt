/*
 * Small Compose pieces for the call screens: a bar with a back button and a title, a centred
 * support picture, and a spinner shown only while a call connects. Each piece takes everything it
 * shows from its parameters and keeps no state of its own.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telsavio.R

// The call screens' bar: a back button and the title.
@Composable
fun TopBar(title: String, backIcon: Painter, onBackPressed: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackPressed) {
            // The content description lets screen readers announce the button as Back.
            Icon(painter = backIcon, contentDescription = "Back")
        }
        // Uses the h6 style of the MaterialTheme in effect, so the title follows the theme.
        Text(text = title, style = MaterialTheme.typography.h6)
    }
}

// The support picture above the call controls.
@Composable
fun showCallHeader() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Drawn as a fixed 120dp square, whatever the picture's own size.
        Image(
            painter = painterResource(R.drawable.customer_support),
            contentDescription = "Customer Support",
            modifier = Modifier.size(120.dp)
        )
    }
}

// A spinner while the call is being set up.
@Composable
fun showLoadingDialog(isCallConnecting: Boolean) {
    // With false nothing is drawn, so the spinner disappears on the next recomposition.
    if (isCallConnecting) {
        CircularProgressIndicator()
    }
}
