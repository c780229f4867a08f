/*
 * Holds four shared composable lambdas for an address view: a list spacer, a tinted delete icon,
 * an "add new address" label and a grey loading placeholder row. Each lambda is built once, when
 * the object is first accessed, and all callers reuse it instead of making a new lambda on each
 * composition. The lambda types decide where each one can go. A LazyItemScope parameter fits
 * lazy-list item content, a ColumnScope parameter fits column-scoped content, and a plain
 * Composer/Int signature fits a parameterless slot. The scope arguments are ignored, so any caller
 * holding the right scope can use them.
 */
package com.telsavio.screen.compose.address

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.internal.composableLambdaInstance
import com.telsavio.R
import com.telsavio.screen.compose.useraccount.shimmerEffect

object ComposableSingletonsAddressViewScreenKt {
    /**
     * Adds a fixed 70sdp vertical gap as one lazy-list item. The LazyItemScope argument is unused,
     * so the gap never changes with the item's position or size.
     */
    val `spacerItemLambda`: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = 1168748411,
            tracked = false,
            block = @Composable { _: LazyItemScope ->
                Spacer(
                    modifier =
                        Modifier.height(height = dimensionResource(id = R.dimen._70sdp)),
                )
            },
        )

    val `deleteIconLambda`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(
            key = -1536299477,
            tracked = false,
            block = @Composable {
                // Draws the delete drawable at 18sdp. ColorFilter.tint repaints its pixels in the
                // ubuy_black colour, so the image's own colours never show. The "Delete"
                // description is read by accessibility services.
                Image(
                    painter =
                        painterResource(
                            id =
                                R.drawable.deleteicon,
                        ),
                    contentDescription = "Delete",
                    modifier =
                        Modifier.size(size = dimensionResource(id = R.dimen._18sdp)),
                    colorFilter =
                        ColorFilter.tint(
                            color =
                                colorResource(
                                    id =
                                        R.color.ubuy_black,
                                ),
                        ),
                )
            },
        )

    /**
     * A full-width box padded 12sdp on every side, holding a single line of light-weight text
     * pinned to the top-start corner.
     */
    val `addNewAddressLambda`: Function3<ColumnScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = -2106612107,
            tracked = false,
            block = @Composable { _: ColumnScope ->
                Box(
                    modifier =
                        Modifier.fillMaxWidth().padding(
                            horizontal = dimensionResource(id = R.dimen._12sdp),
                            vertical = dimensionResource(id = R.dimen._12sdp),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A literal " +" is appended to the localized string, so the plus sign appears
                    // in every language. The font size reuses a dp dimension's number as sp. For
                    // example, if _12ssp resolves to 12.dp, the text gets 12.sp and is then scaled
                    // again by the user's font-size setting.
                    Text(
                        text = stringResource(id = R.string.add_new_address) + " +",
                        color = colorResource(id = R.color.ubuy_black),
                        fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                        fontWeight = FontWeight.Light,
                    )
                }
            },
        )

    /**
     * Lays out a placeholder row shaped like an address entry: a square on the left and three
     * stacked bars on the right. There are 12sdp of padding and 12sdp between the two parts.
     */
    val `placeholderRowLambda`: Function3<ColumnScope, Composer, Int, Any?> =
        composableLambdaInstance(
            key = -448481873,
            tracked = false,
            block = @Composable { _: ColumnScope ->
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen._12sdp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement =
                        Arrangement.spacedBy(
                            space = dimensionResource(id = R.dimen._12sdp),
                        ),
                ) {
                    // Order matters: the square is clipped to 8sdp rounded corners before
                    // shimmerEffect is applied, so whatever that modifier draws stays inside the
                    // rounded shape.
                    Box(
                        modifier =
                            Modifier
                                .size(dimensionResource(id = R.dimen._50sdp))
                                .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)))
                                .shimmerEffect(),
                    )

                    // weight(1f) gives this column all the row width left after the 50sdp square
                    // and the 12sdp gap, so the fractional widths below are shares of that
                    // leftover width.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement =
                            Arrangement.spacedBy(
                                space = dimensionResource(id = R.dimen._8sdp),
                            ),
                    ) {
                        // The widest bar takes 85% of the column's width. The next two shrink to
                        // 70% and 50%, giving the stack a ragged, text-like edge.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth(0.85f)
                                    .height(dimensionResource(id = R.dimen._14sdp))
                                    .clip(
                                        RoundedCornerShape(dimensionResource(id = R.dimen._2sdp)),
                                    ).shimmerEffect(),
                        )
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth(0.7f)
                                    .height(dimensionResource(id = R.dimen._14sdp))
                                    .clip(
                                        RoundedCornerShape(dimensionResource(id = R.dimen._2sdp)),
                                    ).shimmerEffect(),
                        )
                        // The last bar is 12sdp tall, shorter than the two 14sdp bars above it.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth(0.5f)
                                    .height(dimensionResource(id = R.dimen._12sdp))
                                    .clip(
                                        RoundedCornerShape(dimensionResource(id = R.dimen._2sdp)),
                                    ).shimmerEffect(),
                        )
                    }
                }
            },
        )
}
