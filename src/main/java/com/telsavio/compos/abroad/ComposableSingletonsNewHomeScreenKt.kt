/*
 * Holds prebuilt composable lambdas for the new home screen: a row slot that draws nothing, a
 * lazy-list item showing a centered progress spinner, and a lazy-list item that renders the home
 * bottom section with a world map image and split title and subtitle text. Each lambda is a val on
 * the object, so callers reuse one instance instead of creating a new lambda on every composition.
 */
package com.telsavio.compos.abroad

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telsavio.R
import com.telsavio.compos.abroad.homesection.HomeBottomSection

object ComposableSingletonsNewHomeScreenKt {

    /**
     * Empty content for a RowScope slot whose layout needs a child lambda but should show nothing.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = { buttonContent() }

    val loadingIndicatorLambda: @Composable LazyItemScope.() -> Unit =
        { loadingIndicatorItem() }

    val bottomSectionLambda: @Composable LazyItemScope.() -> Unit = { bottomSection() }

    @Composable
    private fun LazyItemScope.loadingIndicatorItem() {
        // Full width plus 16dp padding gives the spinner its own padded row, centered horizontally
        // in the list.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    @Composable
    private fun RowScope.buttonContent() {
        // The button has no content of its own
    }

    @Composable
    private fun LazyItemScope.bottomSection() {
        // titlePart1 is empty, so the visible title begins with the first highlighted piece.
        HomeBottomSection(
            imageResId = R.drawable.world_map,
            titlePart1 = "",
            titleHighlight1 = "Ubuy: ",
            titlePart2 = "Delivering Cross-Border Items ",
            titleHighlight2 = "Since 2012",
            subtitlePart1 = "A Successful International Shopping Platform For The Past ",
            subtitleHighlight = "13 Years"
        )
    }
}
