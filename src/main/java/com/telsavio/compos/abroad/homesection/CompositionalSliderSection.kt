/*
 * Renders a home-screen section as a header row (bold title plus a "view all" pill) above a 400dp
 * banner with a two-column grid of the section's list items laid over it. The section's
 * alignment_type picks the layout: a value starting with "left" leaves an empty 40% area on the
 * leading side and puts the grid in the trailing 60%, while any other value, null included, puts
 * the grid first and the empty area after it. In both layouts the banner is mirrored horizontally
 * when the layout direction is right-to-left. Tapping the banner or "view all" opens the whole
 * section through NavigationUtils.openHomeItem, and tapping a grid cell opens that single item
 * through openListItem.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils

/**
 * Emits the header row, a 2dp spacer and the banner block as siblings, so the caller's layout
 * decides how they stack.
 */
@Composable
fun CompositionalSliderSection(data: Home, context: Context) {
    // Read once per composition and handed to the graphicsLayer blocks, so the banner flip follows
    // the current layout direction.
    var isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // SpaceBetween pushes the title to the start edge and the pill to the end edge; in
    // right-to-left layouts Row swaps these sides itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // ----------------------------
        // TITLE — BOLD
        // ----------------------------
        Text(
            text = data.title ?: "",
            color = colorResource(R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._15ssp).value.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )


        // ----------------------------
        // VIEW ALL BUTTON — MEDIUM
        // ----------------------------
        Text(
            text = stringResource(R.string.view_all),
            color = Color.Unspecified,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = SetFontFamily.createFontFamily(false, context),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier
                .background(
                    colorResource(R.color.app_color),
                    RoundedCornerShape(10)
                )
                .padding(horizontal = 10.dp, vertical = 2.dp)
                .clickable {
                    // Same destination as a banner tap.
                    navigateToViewAll(context, data)
                }
        )
    }

    Spacer(modifier = Modifier.height(2.dp))


    // The branch is picked on each recomposition from alignment_type alone; nothing else in Home
    // affects the layout.
    when {
        // orEmpty turns a null alignment_type into "", which fails the check and falls to the else
        // branch. The match is case-sensitive and prefix-only: "left_grid" takes this branch,
        // "Left" and "right" do not.
        data.alignment_type.orEmpty().startsWith("left") -> {
            // Box stacks the banner and the overlay row in the same space. The outer cap is 430dp,
            // and the banner itself is fixed at 400dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 430.dp)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                // 1. Background Image
                Image(
                    painter = rememberAsyncImagePainter(data.banner),
                    contentDescription = "Background image",
                    modifier = Modifier
                        .height(400.dp)
                        .graphicsLayer {
                            // Mirrors the banner in right-to-left layouts so its artwork follows
                            // the reading direction.
                            mirrorBannerRtl(isRtl, this)
                        }
                        .clickable {
                            // Opens the whole section, the same as "view all".
                            navigateToBannerRtl(context, data)
                        },
                    contentScale = ContentScale.Crop
                )
                // 2. Content overlay on top
                Row(

                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 430.dp)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Left side: empty area that leaves the banner visible
                    Box(
                        modifier = Modifier
                            .weight(0.4f)
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                    )
                    // Two fixed columns share the trailing 60% of the row width. The 430dp cap
                    // gives the lazy grid a bounded height, so it scrolls inside itself when there
                    // are more items than fit.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .weight(0.6f)
                            .heightIn(max = 430.dp)
                            .clip(RoundedCornerShape(0.dp)),
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)

                    ) {
                        // Passes the grid's own scope both as receiver and as argument; the helper
                        // builds its cells through the argument.
                        addHomeItemsToGrid(data, context, this)
                    }
                }
            }
        }
        else -> {
            // Mirror image of the "left" layout: the grid leads and the empty area trails.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 430.dp)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                // 1. Background Image
                Image(
                    painter = rememberAsyncImagePainter(data.banner),
                    contentDescription = "Background image",
                    modifier = Modifier
                        .height(400.dp)
                        .graphicsLayer {
                            // Uses the same flip rule as the "left" branch.
                            mirrorBannerLtr(isRtl, this)
                        }
                        .clickable {
                        // Same destination as "view all".
                        navigateToBannerLtr(context, data)
                    },
                    contentScale = ContentScale.Crop
                )

                // 2. Content overlay on top
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 430.dp)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Image grid (2 columns)
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .weight(0.6f)
                            .heightIn(max = 430.dp)
                            .clip(RoundedCornerShape(0.dp)),
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ,
                    ) {
                        // Builds the cells with the variant that frames only the image, not the
                        // whole cell.
                        addHomeItemsToGridLtr(data, context, this)
                    }
                    // Row's spacedBy(8dp) also applies on each side of this spacer. The gap
                    // between the grid and the empty area is therefore 8 + 8 + 8 = 24dp, against
                    // 8dp in the "left" layout.
                    Spacer(modifier = Modifier.width(8.dp))
                    // The empty 40% area leaves that part of the banner uncovered.
                    Box(
                        modifier = Modifier
                            .weight(0.4f)
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                    )
                }
            }
        }
    }



}

/**
 * Adds one cell per entry of home.list, in list order. Each cell is a white rounded card holding
 * the image and the name.
 */
fun LazyGridScope.addHomeItemsToGrid(
    home: Home,
    context: Context,
    lazyGridScope: LazyGridScope
) {
    // Captured once; each cell looks up its item by index when it composes.
    val homeItems = home.list

    // Every cell reports the same content type, so a composed cell can be reused for any index.
    lazyGridScope.items(
        homeItems.size,
        contentType = { null }
    ) { index ->
        val item = homeItems[index]

        // The padding comes after the background, so it is an 8dp white inset inside the rounded
        // card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.ubuy_white))
                .padding(8.dp)
        ) {
            // The click target sits inside the card's 8dp padding, so taps on that outer white
            // ring do nothing.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        NavigationUtils.openListItem(context = context, data = item)
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 75dp height is fixed and Crop fills it, so cells line up whatever the source
                // image's aspect ratio.
                Image(
                    painter = rememberAsyncImagePainter(item.image),
                    contentDescription = item.name ?: "Item",
                    modifier = Modifier
                        .height(75.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )

                // minLines and maxLines are both 2, so every label takes two lines of height. A
                // one-word name still leaves the cell as tall as its neighbours, and longer names
                // end in an ellipsis. A null name shows "Category".
                Text(
                    text = item.name ?: "Category",
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth(),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = SetFontFamily.createFontFamily(false, context),
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2
                )
            }
        }
    }
}

/**
 * A scaleX of -1 flips the layer about its transform origin, which is the centre by default, so
 * the image mirrors in place. A scaleX of 1 leaves it unchanged.
 */
fun mirrorBannerRtl(isRtl: Boolean, graphicsLayerScope: GraphicsLayerScope) {
    graphicsLayerScope.scaleX = if (isRtl) -1f else 1f
}

/**
 * Opens the whole section for a banner tap in the "left" layout.
 */
fun navigateToBannerRtl(context: Context, home: Home) {
    NavigationUtils.openHomeItem(context, home)
}

/**
 * Same call as the banner handlers, so both entry points land on the same screen.
 */
fun navigateToViewAll(context: Context, home: Home) {
    NavigationUtils.openHomeItem(context, home)
}

/**
 * Same flip rule as mirrorBannerRtl, applied in the default layout.
 */
fun mirrorBannerLtr(isRtl: Boolean, graphicsLayerScope: GraphicsLayerScope) {
    graphicsLayerScope.scaleX = if (isRtl) -1f else 1f
}

/**
 * Opens the whole section for a banner tap in the default layout.
 */
fun navigateToBannerLtr(context: Context, home: Home) {
    NavigationUtils.openHomeItem(context, home)
}

/**
 * Variant cell builder: the white rounded frame wraps only the image, and the name sits beneath it
 * at 11sp. Unlike addHomeItemsToGrid it sets no minLines, so a row whose names fit on one line
 * comes out shorter.
 */
fun LazyGridScope.addHomeItemsToGridLtr(
    home: Home,
    context: Context,
    lazyGridScope: LazyGridScope
) {
    val homeItems = home.list

    // Same index-based item lookup and shared content type as in addHomeItemsToGrid.
    lazyGridScope.items(
        homeItems.size,
        contentType = { null }
    ) { index ->
        val item = homeItems[index]

        // Main column
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clickable {
                    // clickable comes after padding(4.dp), so the tap area covers the image frame
                    // and the label but not the 4dp outer margin.
                    NavigationUtils.openListItem(context = context, data = item)
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // IMAGE BOX
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp) // same height for all grid items
                    .clip(RoundedCornerShape(16.dp))
                    .background(colorResource(R.color.ubuy_white))
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                // The frame is 80dp tall with 8dp padding on each side, so the image fills the
                // remaining 64dp of height and is cropped to it.
                Image(
                    painter = rememberAsyncImagePainter(item.image),
                    contentDescription = item.name ?: "Item",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // TEXT BELOW IMAGE
            Text(
                text = item.name ?: "Category",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.ubuy_black),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SetFontFamily.createFontFamily(false, context),
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }

}
