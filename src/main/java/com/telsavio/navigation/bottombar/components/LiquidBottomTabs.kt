package com.telsavio.navigation.bottombar.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.telsavio.navigation.bottombar.utils.detectDragGestures

/**
 * What the bar's pieces draw on: BackdropDemoScaffold hands one to its content, which passes it on
 * to LiquidBottomTabs and LiquidButton. Plain Compose: a translucent fill and the colour of the
 * selected tab's highlight.
 */
class Backdrop(
    val surface: Color = Color.White.copy(alpha = 0.85f),
    val highlight: Color = Color.Black.copy(alpha = 0.12f)
)

/**
 * Full-size box that the bottom bar and the screen it floats over are laid out in.
 */
@Composable
fun BackdropDemoScaffold(content: @Composable (Backdrop) -> Unit) {
    val backdrop = remember { Backdrop() }
    Box(modifier = Modifier.fillMaxSize()) {
        content(backdrop)
    }
}

/**
 * A row of tabsCount equal tabs on a rounded bar; the tab at selectedIndex() gets the highlight
 * (none when it is out of range). A tap or a drag that ends over a tab reports that tab's index
 * to onTabSelected; each tab also runs its own onClick.
 */
@Composable
fun LiquidBottomTabs(
    selectedIndex: () -> Int,
    onTabSelected: (Int) -> Unit,
    backdrop: Backdrop,
    tabsCount: Int,
    content: @Composable RowScope.() -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(CircleShape)
            .background(backdrop.surface)
            .pointerInput(tabsCount) {
                detectDragGestures(
                    onDragStart = {},
                    onDragEnd = { change ->
                        if (tabsCount > 0 && size.width > 0) {
                            val index = (change.position.x * tabsCount / size.width).toInt()
                            onTabSelected(index.coerceIn(0, tabsCount - 1))
                        }
                    },
                    onDragCancel = {},
                    onDrag = { _, _ -> }
                )
            }
    ) {
        val selected = selectedIndex()
        if (tabsCount > 0 && selected in 0 until tabsCount) {
            val tabWidth = maxWidth / tabsCount
            Box(
                modifier = Modifier
                    .offset(x = tabWidth * selected)
                    .width(tabWidth)
                    .fillMaxHeight()
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(backdrop.highlight)
            )
        }
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

/**
 * One tab of LiquidBottomTabs: an equal share of the row, its content centred. onClick runs on a
 * tap without consuming it, so the bar still learns which tab was tapped.
 */
@Composable
fun RowScope.LiquidBottomTab(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .pointerInput(onClick) {
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    if (waitForUpOrCancellation() != null) onClick()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Round button on the bar's backdrop, filled with tint.
 */
@Composable
fun LiquidButton(
    onClick: () -> Unit,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    tint: Color = backdrop.surface,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(backdrop.surface)
            .background(tint)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
