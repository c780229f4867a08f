/*
 * Supplies one shared lazy-list item that shows the fixed text "10.8.3" centred in gray, using the
 * bodySmall style of the Material 3 theme inside a Material Text.
 */
package com.telsavio.compos.drawer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDrawerContentKt {
    @JvmField
    val versionItem: @Composable LazyItemScope.() -> Unit = { VersionText(this) }

    @Composable
    fun VersionText(
        itemsScope: LazyItemScope
    ) {
        // The 16 dp padding on all sides is applied after fillMaxWidth.
        val modifier = Modifier.fillMaxWidth().padding(16.dp)
        // Centring only has a visible effect because the modifier fills the width first; without
        // fillMaxWidth the text box would be as wide as its content.
        val textAlign = TextAlign.Center

        // The explicit Color.Gray takes precedence over any color carried by the bodySmall style.
        Text(
            text = "10.8.3",
            modifier = modifier,
            color = Color.Gray,
            textAlign = textAlign,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
