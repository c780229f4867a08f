/*
 * Holds a shared composable body for a retry button, meant to run inside a button's RowScope
 * content slot.
 */
package com.telsavio.screen.compose.category

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object CategoryComposeScreenSingletons {
    /**
     * Lays out a 20 dp refresh icon with no content description, an 8 dp gap, then the text
     * "Retry", in one row.
     */
    val retryButtonLambda: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Filled.Refresh, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text("Retry")
    }
}
