/*
 * Lays out the given items as one horizontally scrolling row of rounded images. Each image loads
 * asynchronously from the item's imageUrl and uses the item's name as its description. A tap
 * passes the caller's context and the item to NavigationUtils.dispatchListClick, which picks the
 * destination.
 */
package com.telsavio.compos.Local.localscreenfeature

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.telsavio.compos.Local.List
import com.telsavio.compos.abroad.NavigationUtils

/**
 * The local home's top images as one swipeable row; a tap goes where the item's redirection
 * type points, as the single top banner does.
 */
@Composable
fun DoodleLocalSection(list: ArrayList<List>, context: Context) {
    // The 12dp padding surrounds the whole row, and 8dp separates neighbouring images, so there is
    // no gap before the first image or after the last one.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is given, so items are tracked by position. Each image is 85% of the row's width,
        // e.g. 306dp on a 360dp-wide row, and 121dp high. FillBounds stretches it to that box
        // whatever its own aspect ratio.
        items(list) { item ->
            Image(
                painter = rememberAsyncImagePainter(item.imageUrl),
                contentDescription = item.name,
                modifier = Modifier
                    .fillParentMaxWidth(0.85f)
                    .height(121.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { NavigationUtils.dispatchListClick(context, item) },
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
