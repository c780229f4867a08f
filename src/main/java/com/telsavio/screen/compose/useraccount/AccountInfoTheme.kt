/*
 * Supplies the Material 3 theme for the account screens and a shimmer modifier for placeholders.
 * The shimmer measures its own node after layout and stores the size in remembered state. It
 * derives an endlessly repeating horizontal sweep from that width, so the first frames run with a
 * zero range until a size arrives.
 */
package com.telsavio.screen.compose.useraccount

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntSize
import com.telsavio.R
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/** Poppins semi-bold, the face of the screen's save button. */
val poppinsSemiBold = FontFamily(Font(R.font.poppins_semibold))

/**
 * Only primary, background and surface are set; every other color role keeps the Material 3 light
 * defaults.
 */
@Composable
fun AccountInfoTheme(content: @Composable () -> Unit) {
    val lightScheme = lightColorScheme(
        primary = colorResource(R.color.app_color),
        background = colorResource(R.color.ubuy_white),
        surface = colorResource(R.color.ubuy_white)
    )

    MaterialTheme(
        colorScheme = lightScheme,
        content = content
    )
}

/**
 * These helpers only read or write the state. A read during composition, as in shimmerEffect,
 * subscribes the caller, so each new value recomposes it.
 */
fun getFloatStateValue(state: State<Float>): Float {
    return state.value
}

fun getSizeValue(state: MutableState<IntSize>): IntSize {
    return state.value
}

fun setSizeValue(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

/**
 * composed gives each element its own remembered size and transition, so two shimmering views
 * animate independently.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    val shimmerWidth = remember { mutableStateOf(IntSize.Zero) }
    val infiniteTransition = rememberInfiniteTransition(label = "shimmerTransition")
    // Sweeps from minus two widths to plus two widths in 1000 ms, linearly, restarting each cycle:
    // for a node 300 px wide the offset goes from -600 to 600.
    val translateAnim = infiniteTransition.animateFloat(
        initialValue = -2f * getSizeValue(shimmerWidth).width,
        targetValue = 2f * getSizeValue(shimmerWidth).width,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing)
        ),
        label = "shimmerOffsetX"
    )
    val shimmerColors = listOf(
        colorResource(id = R.color.lightGrey),
        colorResource(id = R.color.lightGrey).copy(alpha = 0.5f),
        colorResource(id = R.color.lightGrey),
    )
    // The gradient runs from the offset to offset plus width horizontally, and from 0 to the
    // height vertically, so the lighter half-alpha middle band is diagonal. With width 300 and
    // offset -600 it spans x from -600 to -300, off the left edge.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(getFloatStateValue(translateAnim), 0f),
        end = Offset(
            getFloatStateValue(translateAnim) + getSizeValue(shimmerWidth).width,
            getSizeValue(shimmerWidth).height.toFloat()
        )
    )
    // The background draws first and the size is read back after layout; a size change recomposes
    // and rescales the sweep.
    background(brush)
        .onGloballyPositioned {
            setSizeValue(shimmerWidth, it.size)
        }
}
