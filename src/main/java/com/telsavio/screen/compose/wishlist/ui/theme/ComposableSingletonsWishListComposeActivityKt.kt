/*
 * Defines three reusable composable lambdas, each held once as a JVM field on an object: a blank
 * gap for a lazy list item, a white button label, and a shimmering placeholder card. None of them
 * share state. Each one reads string or dimension resources when it runs, so it has to be invoked
 * inside composition with its declared receiver scope.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.telsavio.R
import com.telsavio.screen.compose.useraccount.shimmerEffect

internal object ComposableSingletonsWishListComposeActivityKt {

    /**
     * The LazyItemScope receiver lets this be passed directly as lazy list item content; it adds
     * only fixed-height empty space.
     */
    @JvmField
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(dimensionResource(R.dimen._70sdp)))
    }

    /**
     * The RowScope receiver matches the content slot of a Material3 Button; the label's size comes
     * from padding and text alone.
     */
    @JvmField
    val findFavoritesButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.find_favorites),
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._10sdp)),
            color = Color.White,
            fontSize = 16.sp,
        )
    }

    // Placeholder row: an image box beside several text lines.
    @JvmField
    val cardLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._10sdp), vertical = dimensionResource(R.dimen._10sdp)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12sdp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip comes before shimmerEffect so the shimmer is drawn inside the rounded corners;
            // reversing the order would leave square shimmer edges.
            Box(
                modifier = Modifier.size(dimensionResource(R.dimen._100sdp))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen._6sdp)))
                    .shimmerEffect(),
            )
            // weight(1f) gives the text column all the width left after the square box and the
            // 12sdp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp)),
                horizontalAlignment = Alignment.Start,
            ) {
                // Bar widths shrink as 0.85, 0.7, 0.5 and 0.3 of the column; in a 200px column
                // that is 170, 140, 100 and 60px.
                Box(
                    modifier = Modifier.fillMaxWidth(fraction = 0.85f).height(dimensionResource(R.dimen._14sdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._2sdp)))
                        .shimmerEffect(),
                )
                Box(
                    modifier = Modifier.fillMaxWidth(fraction = 0.7f).height(dimensionResource(R.dimen._14sdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._2sdp)))
                        .shimmerEffect(),
                )
                // spacedBy also applies around this Spacer, so the gap between the second and
                // third bars is 8+4+8 = 20sdp.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._4sdp)))
                Box(
                    modifier = Modifier.fillMaxWidth(fraction = 0.5f).height(dimensionResource(R.dimen._12sdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._2sdp)))
                        .shimmerEffect(),
                )
                // This repeats the 20sdp gap, here between the two shorter 12sdp bars.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._4sdp)))
                Box(
                    modifier = Modifier.fillMaxWidth(fraction = 0.3f).height(dimensionResource(R.dimen._12sdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._2sdp)))
                        .shimmerEffect(),
                )
            }
        }
    }
}
