/*
 * Renders a home-screen section as an optional bold title followed by a two-column product grid
 * that is never taller than 500dp. GridProductLocalSection reads the section's title and list. It
 * hands the grid's LazyGridScope to populateGrid, which adds one card per list entry. Each card
 * shows the item image, then a row with the store flag, the store name from PreferenceConnector
 * and a prime icon tinted by item.isPrime, then the item name. Tapping a card passes the item and
 * the section title to NavigationUtils.dispatchListClick.
 */
package com.telsavio.compos.Local.localscreenfeature

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
 * The title and the grid are emitted straight into the caller's layout with no wrapping container,
 * so how they stack depends on the parent.
 */
@Composable
fun GridProductLocalSection(local: HomeLocal, context: Context) {
    val title = local.title
    // A null or empty title skips both the spacer and the header, but the grid still renders if
    // the list has entries.
    if (!title.isNullOrEmpty()) {
        Spacer(Modifier.height(2.dp))
        Text(
            text = title,
            color = colorResource(id = R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._15ssp).value.sp,
            modifier = Modifier.padding(12.dp),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }

    val list = local.list
    // A null or empty list emits no grid at all, so the section may show only its title.
    if (!list.isNullOrEmpty()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 500.dp)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Here this is the grid's LazyGridScope, so populateGrid only works when called from
            // inside this content lambda.
            populateGrid(local, context,this)
        }
    }
}


/**
 * Not composable itself; it only registers item lambdas on the scope, and the grid composes those
 * lambdas lazily for each visible cell.
 */
fun populateGrid(
    local: HomeLocal,
    context: Context,
    scope: LazyGridScope
) {

    val list = local.list

     // No key is given, so cells are tracked by position. Null items, or items missing a name or
     // image, still take a cell but draw nothing in it.
     scope.items(list) { item ->

        if (item != null && item.name != null && item.image != null) {

            // The shadow comes before the background and both use the same 8dp shape, so the
            // shadow outlines the rounded white card. Each card has a fixed height of 190dp.
            Column(
                modifier = Modifier
                    .padding(2.dp)
                    .shadow(dimensionResource(R.dimen._2sdp), RoundedCornerShape(8.dp))
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .height(190.dp).clickable {


                        // The click covers the whole card and passes the tapped item plus the
                        // section title converted to a String.
                        NavigationUtils.dispatchListClick(context,item,local.title.toString())
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Coil loads item.image asynchronously. ContentScale.Fit keeps the whole image
                // visible inside the full-width, 120dp-tall box.
                Image(
                    painter = rememberAsyncImagePainter(item.image),
                    contentDescription = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(8.dp))


                // The store name takes weight(1f), so the flag and the prime icon keep their fixed
                // sizes while the name fills the remaining width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen._7sdp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The flag image source is read from preferences each time the card composes.
                    Image(
                        painter = rememberAsyncImagePainter(PreferenceConnector.getStoreFlag(context)),
                        contentDescription = "store flag",
                        modifier = Modifier
                            .width(dimensionResource(R.dimen._10sdp))
                            .height(dimensionResource(R.dimen._10sdp))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                        contentScale = ContentScale.Fit
                    )

                    // The store name from preferences is inserted into the R.string.s_store format
                    // string and clipped to one line.
                    Text(
                        text = stringResource(
                            R.string.s_store,
                            PreferenceConnector.getAmazonStore(context)
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 2.dp),
                        color = colorResource(R.color.gray_2),
                        fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                        style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Start,
                        lineHeight = dimensionResource(R.dimen._14sdp).value.sp,
                        maxLines = 1
                    )

                    // wrapContentWidth(Alignment.End) together with CenterEnd alignment pushes the
                    // icon to the right edge of its 13sdp box.
                    Image(
                        painter = painterResource(id = R.drawable.prime_ic_new),
                        contentDescription = "store flag",
                        modifier = Modifier
                            .width(dimensionResource(R.dimen._13sdp))
                            .height(dimensionResource(R.dimen._13sdp))
                            .wrapContentWidth(Alignment.End),
                        alignment = Alignment.CenterEnd,
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            colorResource(
                                if (item.isPrime.equals("YES", ignoreCase = true)) {
                                    // isPrime is compared case-insensitively, so "YES", "yes" or
                                    // "Yes" tint the icon with app_color. Any other value,
                                    // including null, tints it gray_2.
                                    R.color.app_color
                                } else {
                                    R.color.gray_2
                                }
                            )
                        )
                    )
                }
                // The !! cannot throw here, because the enclosing check already required name to
                // be non-null. Long names wrap to two lines and then end in an ellipsis.
                Text(
                    text = item.name!!,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen._6sdp)),
                    color = colorResource(R.color.black),
                    fontSize = dimensionResource(R.dimen._7ssp).value.sp,
                    fontWeight = FontWeight.Bold, fontFamily = SetFontFamily.createFontFamily(
                        false,
                        context
                    ),
                    textAlign = TextAlign.Start,
                    lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )

            }
        }
    }
}
