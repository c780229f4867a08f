/*
 * Renders a home-screen category section: a header row with the section title and a "view all"
 * pill, then a non-scrolling four-column grid of category tiles. CategoryHomeSection lays out the
 * header and the grid, and hands the grid's scope to populateCategoryGrid, which emits one
 * CategoryItem per entry of home.list. Tapping the pill launches SingleCategoryViewActivity, while
 * tapping a tile passes that entry to NavigationUtils.openListItem. The same Context is used
 * throughout for font creation, navigation and activity launches.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.api.model.home.List
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils
import com.telsavio.screen.category.SingleCategoryViewActivity

/**
 * Emits the header Row, a 2dp spacer and the grid as sibling nodes, so how they stack depends on
 * the caller's layout scope. The grid disables user scrolling and caps its height at the _250sdp
 * dimension, so rows that do not fit within that height cannot be scrolled into view.
 */
@Composable
fun CategoryHomeSection(catData: Home, context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null title becomes an empty string, so the row still renders and the view-all pill
        // stays in place.
        Text(
            text = catData.title ?: "",
            color = colorResource(id = R.color.ubuy_black),
            fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(isMedium = true, context),
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
        // The modifier order matters. The background comes before the padding, so the app-color
        // pill covers the padded area. The clickable comes after the padding, so taps register
        // only on the text area inside it. RoundedCornerShape(20) is a percentage, which rounds
        // each corner by 20 percent of the pill's size.
        Text(
            text = stringResource(id = R.string.view_all),
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.app_color),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(20)
                )
                .padding(horizontal = dimensionResource(id = R.dimen._10sdp), vertical = dimensionResource(id = R.dimen._3sdp))
                .clickable { openCategoryView(context) },
            color = Color.White,
            fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(isMedium = false, context),
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // Add a spacer for padding

    Spacer(modifier = Modifier.height(2.dp)) // Add a spacer

    // Category HomeList
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = dimensionResource(id = R.dimen._250sdp)),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        userScrollEnabled = false,
    ) {
        // Passes the grid's LazyGridScope explicitly so the item-building logic can live in a
        // plain helper function.
        populateCategoryGrid(catData, context, this)
    }
}

/**
 * Starts the activity with a bare intent, so nothing identifying this section or its items is
 * handed to SingleCategoryViewActivity.
 */
private fun openCategoryView(context: Context) {
    val intent = Intent(context, SingleCategoryViewActivity::class.java)
    context.startActivity(intent)
}

/**
 * Adds one cell per entry of home.list, in list order. With four fixed columns, an eight-entry
 * list fills two rows, and an empty list leaves only the header and the spacer.
 */
private fun populateCategoryGrid(home: Home, context: Context, lazyGridScope: LazyGridScope) {
    lazyGridScope.items(home.list) { item ->
        CategoryItem(item, context)
    }
}

/**
 * Each tile fills its grid cell's width. That width is about a quarter of the grid width, after
 * the 8dp horizontal content padding and the 1dp gaps between columns.
 */
@Composable
fun CategoryItem(item: List, context: Context) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(4.dp).clickable {
            // The whole padded column is the tap target, so both the image and the name forward
            // this entry to NavigationUtils.
            NavigationUtils.openListItem(
                context = context,
                data = item
            )
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Category Image
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)))
                .background(colorResource(id = R.color.white))
                .padding(dimensionResource(id = R.dimen._12sdp)),
            contentAlignment = Alignment.Center
        ) {
            // item.image is loaded asynchronously and scaled with Fit, so the whole picture stays
            // visible inside the padded 80dp box. When the name is null, the accessibility label
            // falls back to "Category Image", while the visible text below falls back to
            // "Category".
            Image(
                painter = rememberAsyncImagePainter(item.image),
                contentDescription = item.name ?: "Category Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }

        // Category Name
        Text(
            text = item.name ?: "Category",
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.ubuy_black),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            fontFamily = SetFontFamily.createFontFamily(isMedium = false, context = context),
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
