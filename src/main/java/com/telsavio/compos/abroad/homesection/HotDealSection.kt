/*
 * Shows a bold title above a horizontally scrolling row of deal cards built from a Home object's
 * title and list. The Text and the LazyRow are emitted straight into the caller's layout scope, so
 * the caller decides how they stack. Both use custom layout modifiers to draw higher than their
 * slots. Each card loads its image with Coil, shows the item name, and on tap hands the item and
 * context to NavigationUtils.openListItem.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils

@Composable
fun HotDealSection(hotDealData: Home, context: Context) {
    // hotDealData.title is force-unwrapped, so the title must be non-null or composition throws.
    Text(
        text = hotDealData.title!!,
        modifier = Modifier
            .padding(12.dp)

            // Shift the title up by 70dp without changing its measured size
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Converted with the current density, so at density 2 this is -140px. The negative
                // y draws the text above its slot, while layout keeps the measured size so
                // siblings do not move.
                val topOffsetPx = (-70).dp.roundToPx()

                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, topOffsetPx)
                }
            },
        color = colorResource(R.color.app_color),
        fontSize = dimensionResource(R.dimen._14ssp).value.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SetFontFamily.createFontFamily(true, context),
        maxLines = 1,
        style = MaterialTheme.typography.titleMedium,
    )

    LazyRow(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 10.dp
            )
            .fillMaxWidth()
            // Reduce the reported height by the offset and move the content up by the same amount
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Because overlap is negative, bottomOffset resolves to -80dp. A zero or positive
                // overlap would give 0dp and leave the row unshifted.
                val overlap = (-145).dp
                val bottomOffset = if (overlap < 0.dp) (-80).dp else 0.dp
                val bottomOffsetPx = bottomOffset.roundToPx()

                // Reports a height 80dp shorter than measured, floored at 0 so the height is never
                // negative. At density 2, a 300px row reports 140px, and a 100px row reports 0.
                layout(placeable.width, (placeable.height + bottomOffsetPx).coerceAtLeast(0)) {
                    // Moves the content up by the same 80dp. With the 300px example it spans
                    // -160px to 140px, so its bottom edge matches the reduced reported bound.
                    placeable.placeRelative(0, bottomOffset.roundToPx())
                }
            },
        userScrollEnabled = true
    ) {
        // An empty list produces no cards, but the title above is still shown.
        val hotDealList = hotDealData.list;

        items(hotDealList) { item ->
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = R.dimen._4sdp),
                        vertical = dimensionResource(id = R.dimen._6sdp)
                    )
                    .clickable {
                        // clickable comes after padding, so the tappable area is the fixed 90sdp
                        // by 113sdp card and excludes the outer padding.
                        NavigationUtils.openListItem(context, item)
                    }
                    .width(dimensionResource(id = R.dimen._90sdp))
                    .height(dimensionResource(id = R.dimen._113sdp))
                    .background(color = Color.White, shape = RoundedCornerShape(12.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The painter is remembered for each item's composition and loads item.image
                // asynchronously, so the picture appears once loading completes.
                val painter = rememberAsyncImagePainter(model = item.image)
                // Fills the card width at 75sdp tall and crops to fit. Only the top corners are
                // rounded, matching the card's 12dp shape.
                Image(
                    painter = painter,
                    contentDescription = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen._75sdp))
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                    contentScale = ContentScale.Crop
                )
                // item.name is force-unwrapped, so every item needs a name. It is limited to two
                // centred lines inside a 35sdp-high box.
                Text(
                    text = item.name!!,
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen._5sdp),
                            vertical = dimensionResource(id = R.dimen._4sdp)
                        )
                        .height(dimensionResource(id = R.dimen._35sdp))
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = colorResource(R.color.black),
                    fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = SetFontFamily.createFontFamily(false, context),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
