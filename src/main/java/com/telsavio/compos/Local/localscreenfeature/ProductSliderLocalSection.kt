/*
 * Renders one home-screen product section from a HomeLocal: an optional bold title, then the
 * products as cards in one of two layouts. Sections with more than two products become a
 * horizontally scrolling row of fixed-size cards. Sections with one or two products go to
 * setLazyGridLayout, a two-column grid. Each card shows the product image loaded with Coil, a
 * store flag and store label read from PreferenceConnector, a prime icon tinted by the isPrime
 * flag, and the name; only the row cards also work out and draw a discount ribbon. Tapping a card
 * in either layout passes the context, the item and the section title to
 * NavigationUtils.dispatchListClick.
 */
package com.telsavio.compos.Local.localscreenfeature

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.compos.Local.HomeLocal
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils

/**
 * Entry point for a section: it draws the heading and then picks the layout from the list size. An
 * empty list draws nothing at all, not even the title.
 */
@Composable
fun ProductSliderLocalSection(section: HomeLocal,context: Context ) {
    // Copying the title into a local val lets the isNullOrEmpty check smart-cast it to a non-null
    // String, which Text needs.
    val title = section.title
    // Both conditions must hold, so a titled section with no products shows no orphan heading.
    if (!title.isNullOrEmpty() && section.list.isNotEmpty()) {
        Spacer(modifier = Modifier.height(2.dp))
        // The size comes from a dimension resource; its numeric value is reused as sp so the
        // heading follows the same scaled dimension table as the rest of the card.
        Text(
            text = title,
            modifier = Modifier.padding(12.dp),
            color = colorResource(R.color.ubuy_black),
            fontSize = (dimensionResource(R.dimen._14ssp).value).sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SetFontFamily.createFontFamily(true,context),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    // The layout choice is made only when there is at least one product; with one or two items the
    // else branch below delegates to the grid.
    if (section.list.isNotEmpty()) {
        // More than two products scroll horizontally, otherwise they are shown in a two-column grid
        if (section.list.size > 2) {

            // Cards here have a fixed width and height, so the row's height is set by the card
            // size rather than by the content.
            LazyRow(
                modifier = Modifier
                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                userScrollEnabled = true
            ) {
                // Every item is drawn, including ones with a null name or image, unlike the grid,
                // which filters them.
                items(section.list) { item ->
                    Column(
                        modifier = Modifier
                            .padding(6.dp)
                            .shadow(
                                elevation = dimensionResource(R.dimen._2sdp),
                                shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
                            )
                            .width(dimensionResource(R.dimen._120sdp))
                            .height(dimensionResource(R.dimen._165sdp))
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp))
                            )
                            .clickable {
                                // The section title goes through toString(), so a null title is
                                // passed as the text "null" rather than as null.
                                NavigationUtils.dispatchListClick(context = context,item,section.title.toString())
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // TopStart alignment stacks the ribbon over the image's top-left corner,
                        // and the ribbon is declared after the image so it draws on top.
                        Box(
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = rememberAsyncImagePainter(item.image),
                                contentDescription = item.name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(dimensionResource(R.dimen._8sdp))
                                    .size(dimensionResource(R.dimen._110sdp)),
                                contentScale = ContentScale.Fit
                            )
                            // Missing prices count as 0.0, which the check below treats as "no
                            // discount".
                            val regularPrice = item.price ?: 0.0
                            val specialPrice = item.specialPrice ?: 0.0
                            // A discount exists only when both prices are positive and the special
                            // price is lower; for example price 200.0 and special 150.0 give (50 /
                            // 200) * 100 = 25.0.
                            val discountPercentage = if (regularPrice > 0 && specialPrice > 0 && regularPrice > specialPrice) {
                                ((regularPrice - specialPrice) / regularPrice) * 100
                            } else {
                                // Covers a missing price, a zero price and a special price equal
                                // to or above the regular one, so the percentage is never negative
                                // and there is no division by zero.
                                0.0
                            }
                            // Rotated discount ribbon across the top-left corner
                            if (discountPercentage > 0.0) {
                                // A 105 by 25 dp strip is shifted 25 dp left and 10 dp down, then
                                // rotated -45 degrees about its centre so it lies diagonally
                                // across the corner. The background comes after rotate in the
                                // chain, so the red fill is drawn rotated too. rotate changes only
                                // drawing, not layout, so the strip takes up no extra space in the
                                // Box.
                                Box(
                                    modifier = Modifier
                                        .size(width = 105.dp, height = 25.dp)
                                        .align(Alignment.TopStart)
                                        .offset(x = -25.dp, y = 10.dp)
                                        .rotate(-45f)
                                        .background(
                                            color = colorResource(R.color.error_color),
                                            shape = RoundedCornerShape(0.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // toInt() truncates, so 33.7 becomes "33%". A discount under 1
                                    // percent still passes the check above and shows "0%"; for
                                    // example 200.0 and 199.0 give 0.5.
                                    Text(
                                        text = "${discountPercentage.toInt()}%",
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            }
                        }
                        // Small gap between the image block and the store line.
                        Spacer(modifier = Modifier.height(2.dp))
                        // The store line: flag, store label stretching to fill the space, then the
                        // prime icon pushed to the end.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensionResource(R.dimen._7sdp)),
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            // The flag comes from stored preferences, not from the item, so every
                            // card in the section shows the same flag.
                            Image(
                                painter = rememberAsyncImagePainter(PreferenceConnector.getStoreFlag(context)),
                                contentDescription = "store flag",
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen._10sdp))
                                    .height(dimensionResource(R.dimen._10sdp))
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                                contentScale = ContentScale.Fit
                            )
                            // weight(1f) gives the label all width left after the two fixed-size
                            // icons, which keeps the prime icon at the far end. The store name
                            // from preferences is formatted into the s_store string.
                            Text(
                                text = stringResource(id = R.string.s_store, PreferenceConnector.getAmazonStore(context)),
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(horizontal = 2.dp),
                                color = colorResource(R.color.gray_2),
                                fontSize = (dimensionResource(R.dimen._8ssp).value).sp,
                                lineHeight = (dimensionResource(R.dimen._14sdp).value).sp,
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall
                            )

                            // The prime icon is always drawn; only its tint and content
                            // description change. The nullable String equals with ignoreCase is
                            // false for a null isPrime, so null or any value other than "yes" in
                            // any case shows the gray, non-prime form.
                            Image(
                                painter = painterResource(R.drawable.prime_ic_new),
                                contentDescription = if (item.isPrime.equals("YES", ignoreCase = true)) "prime" else "not prime",
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen._13sdp))
                                    .height(dimensionResource(R.dimen._13sdp))
                                    .wrapContentWidth(Alignment.End),
                                alignment = Alignment.CenterEnd,
                                contentScale = ContentScale.Fit,
                                colorFilter = ColorFilter.tint(
                                    colorResource(
                                        if (item.isPrime.equals("YES", ignoreCase = true)) R.color.app_color else R.color.gray_2
                                    )
                                )
                            )
                        }

                        // A missing name is shown as empty text. Unlike the grid, the row
                        // does not skip items that have no name.
                        Text(
                            text = item.name.orEmpty(),
                            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._6sdp)),
                            color = colorResource(com.telsavio.R.color.black),
                            fontSize = (dimensionResource(R.dimen._7ssp).value).sp,
                            lineHeight = 12.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            fontFamily = SetFontFamily.createFontFamily(false,context),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        } else {
            // Only one or two products reach here, so the two-column grid shows at most one row.
            setLazyGridLayout(
                section= section,
                context= context
            )
        }
    }
}


/**
 * Draws the one- or two-product case as a two-column grid of cards whose width fills each cell.
 * Items with a null name or image draw nothing, so their cell stays empty. These cards have no
 * discount ribbon; otherwise their content matches the row cards, apart from fixed image and card
 * heights.
 */
@Composable
fun setLazyGridLayout(
    section: HomeLocal,
    context: Context
) {
    // The maximum height gives the lazy grid a bounded height, which Compose lazy layouts need if
    // this is placed inside a vertically scrolling parent.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = dimensionResource(R.dimen._500sdp))
            .padding(dimensionResource(R.dimen._8sdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp))
    ) {
        // The grid cards are laid out in the same order as the list.
        items(section.list) { item ->
            if (item.name != null && item.image != null) {
                // The card fills its cell's width but has a fixed height of 135sdp. The shadow
                // corner radius differs from the background's, as in the row cards.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 1.dp)
                        .shadow(
                            elevation = dimensionResource(R.dimen._2sdp),
                            shape = RoundedCornerShape(dimensionResource(R.dimen._6sdp))
                        )
                        .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen._2sdp)))
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._135sdp))
                        .clickable {
                            // Same click dispatch as the row cards, including the toString() on
                            // the section title.
                            NavigationUtils.dispatchListClick(context = context,item,section.title.toString())
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fixed 120 dp height with Fit scaling letterboxes images of any aspect
                    // ratio inside the same frame, so both cards line up.
                    Image(
                        painter = rememberAsyncImagePainter(item.image),
                        contentDescription = item.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Fit
                    )
                    // The gap is larger than in the row cards because the image here has no inner
                    // padding.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Same store-line layout as the row cards, with the flag, the stretching label
                    // and the prime icon.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen._7sdp)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag comes from preferences, so it is the same for each card.
                        Image(
                            painter = rememberAsyncImagePainter(PreferenceConnector.getStoreFlag(context)),
                            contentDescription = "store flag",
                            modifier = Modifier
                                .width(dimensionResource(R.dimen._10sdp))
                                .height(dimensionResource(R.dimen._10sdp))
                                .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                            contentScale = ContentScale.Fit
                        )
                        // weight(1f) again pushes the prime icon to the end of the line.
                        Text(
                            text = stringResource(R.string.s_store, PreferenceConnector.getAmazonStore(context)),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 2.dp),
                            color = colorResource(R.color.gray_2),
                            fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                            lineHeight = dimensionResource(R.dimen._14sdp).value.sp,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )

                        // Tint and content description follow the same case-insensitive "YES" rule
                        // as the row cards, with null counting as not prime.
                        Image(
                            painter = painterResource(R.drawable.prime_ic_new),
                            contentDescription = if (item.isPrime.equals("YES", ignoreCase = true)) "prime" else "not prime",
                            modifier = Modifier
                                .width(dimensionResource(R.dimen._13sdp))
                                .height(dimensionResource(R.dimen._13sdp))
                                .wrapContentWidth(Alignment.End),
                            alignment = Alignment.CenterEnd,
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(
                                colorResource(
                                    if (item.isPrime.equals(
                                            "YES",
                                            ignoreCase = true
                                        )
                                    ) R.color.app_color else R.color.gray_2
                                )
                            )
                        )
                    }

                    // The non-null assertion rests on the name check at the top of this item,
                    // which drew nothing for items with a null name.
                    Text(
                        text = item.name!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen._6sdp)),
                        color = colorResource(com.telsavio.R.color.black),
                        fontSize = dimensionResource(R.dimen._7ssp).value.sp,
                        lineHeight = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        fontFamily = SetFontFamily.createFontFamily(false,context),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }


}
