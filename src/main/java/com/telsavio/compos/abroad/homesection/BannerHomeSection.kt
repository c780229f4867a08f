/*
 * Renders a titled, auto-scrolling carousel of tappable banner images from a Home model, and draws
 * nothing when its list is null or empty. BannerHomeSection owns the pager state and a looping
 * effect that advances one page at a time. BannerPage draws each page with Coil's async painter,
 * and onBannerClick passes the tapped list entry to NavigationUtils. The page count and every
 * index come from the same list, so the pages stay in step with it.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils
import kotlinx.coroutines.delay

@Composable
fun BannerHomeSection(
    banners: Home,
    context: Context,
    autoScrollDuration: Long = 3000L // Time in milliseconds between scrolls
) {
    // Returning here means the modulo below never divides by zero and the pager never gets zero
    // pages.
    if (banners.list.isNullOrEmpty()) return

    // Title
    banners.title?.takeIf { it.isNotEmpty() }?.let { title ->
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = title,
            modifier = Modifier.padding(12.dp),
            color = colorResource(R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._14ssp).value.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1
        )
    }

    // Pager state
    val pagerState = rememberPagerState(
        pageCount = { getBannerCount(banners) }
    )

    // Auto-scroll effect
    LaunchedEffect(Unit) {
        // The first wait comes before the loop, so the first page stays for a full
        // autoScrollDuration; with the default 3000 ms the pager moves at about 3 s, 6 s and 9 s.
        delay(autoScrollDuration)
        // The effect is keyed on Unit, so a change of banners does not restart it; the loop ends
        // only when the section leaves composition and its coroutine is cancelled.
        while (true) {
            // Wraps back to the first page: with 4 banners, page 3 gives (3 + 1) % 4 = 0.
            val nextPage = (pagerState.currentPage + 1) % banners.list.size
            pagerState.animateScrollToPage(nextPage)
            delay(autoScrollDuration)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            HorizontalPager(
                state = pagerState,
                contentPadding = if (banners.list.size > 1) {
                    PaddingValues(horizontal = 32.dp)
                } else {
                    PaddingValues(horizontal = 12.dp)
                },
                pageSpacing = 8.dp
            ) { page ->
                BannerPage(banners, context, this, page)
            }
        }
    }
}

private fun getBannerCount(home: Home): Int {
    return home.list.size
}

@Composable
private fun BannerPage(
    home: Home,
    context: Context,
    pagerScope: PagerScope,
    index: Int
) {
    // The index comes from the pager and stays below list.size, because getBannerCount sets the
    // page count.
    Image(
        painter = rememberAsyncImagePainter(home.list[index].imageUrl),
        contentDescription = "Banner $index",
        modifier = Modifier
            .fillMaxSize()
            .clickable { onBannerClick(context, home, index) }
            .clip(RoundedCornerShape(12.dp)),
        contentScale = ContentScale.Crop
    )
}

private fun onBannerClick(context: Context, home: Home, index: Int) {
    // Hands the whole tapped list item to NavigationUtils, not just its image URL.
    NavigationUtils.openListItem(context, home.list[index])
}
