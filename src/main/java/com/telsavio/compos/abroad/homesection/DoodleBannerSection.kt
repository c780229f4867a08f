/*
 * Shows the banner items as a horizontally scrolling row of rounded images. Each image loads
 * asynchronously from the item's src and uses the item's text as its description. A tap hands the
 * caller's context and the item to NavigationUtils.openBannerLink, which opens the link.
 */
package com.telsavio.compos.abroad.homesection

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
import com.telsavio.api.model.home.List
import com.telsavio.compos.abroad.NavigationUtils

/**
 * The doodle banner's images as one swipeable row; a tap opens the banner's link, as the
 * other home banners do.
 */
@Composable
fun DoodleBannerSection(list: ArrayList<List>, context: Context) {
    // The 12dp padding surrounds the whole row, and the 8dp spacing falls only between images.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items are keyed by position. Each image takes 85% of the row's width, e.g. 306dp of a
        // 360dp row, and is 121dp tall. FillBounds stretches it to that box without keeping its
        // aspect ratio.
        items(list) { item ->
            Image(
                painter = rememberAsyncImagePainter(item.src),
                contentDescription = item.text,
                modifier = Modifier
                    .fillParentMaxWidth(0.85f)
                    .height(121.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { NavigationUtils.openBannerLink(context, item) },
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
