/*
 * Shows a titled, horizontally scrolling strip of category tiles built from one HomeLocal, and
 * sends a tapped tile's item to navigation. CategoryLocalSection draws the title and a LazyRow,
 * and buildCategoryRow fills that row with one CategoryItem per entry of categoryData.list. Each
 * tile loads its image asynchronously through Coil. A click calls openBrandsSearch, which writes
 * two PreferenceConnector values before calling NavigationUtils.dispatchListClick.
 */
package com.telsavio.compos.Local.localscreenfeature

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.compos.Local.HomeLocal
import com.telsavio.compos.Local.List
import com.telsavio.compos.abroad.NavigationUtils

@Composable
fun CategoryLocalSection(categoryData: HomeLocal, context: Context) {
    // The title is force-unwrapped, so a HomeLocal whose title is null throws while composing.
    Text(
        categoryData.title!!,
        style = MaterialTheme.typography.bodyLarge,
         modifier = Modifier.padding(12.dp),
        fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
        fontWeight = FontWeight.Bold,
        color = colorResource(id = R.color.ubuy_black),
        maxLines = 1
    )
    LazyRow(
        modifier = Modifier.padding(8.dp).fillMaxWidth(),
        userScrollEnabled = true
    ) {
        buildCategoryRow(categoryData, context, this)
    }
}
/**
 * Takes the LazyListScope as an argument, so it can only be called from inside a lazy list's
 * content lambda, as CategoryLocalSection does; an empty list leaves the title above an empty row.
 */
fun buildCategoryRow(
    categoryData: HomeLocal,
    context: Context,
    lazyListScope: LazyListScope,
    ) {
    // No key is passed, so items are identified by their position in the list.
    lazyListScope.items(categoryData.list) { item ->
        CategoryItem(item, context)
    }

}
@Composable
fun CategoryItem(item: List, context: Context) {

    // Because clickable comes after padding, the outer 4sdp/6sdp margin is outside the tap area;
    // the 80sdp width applies inside that margin.
    Column(modifier = Modifier
        .padding(horizontal = dimensionResource(id = R.dimen._4sdp), vertical = dimensionResource(id = R.dimen._6sdp))
        .clickable {
            openBrandsSearch(item,context)
        }
        .width(dimensionResource(id = R.dimen._80sdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // Image Box with fixed height and padding
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)))
                .background(colorResource(id = R.color.white))
                .padding(dimensionResource(id = R.dimen._12sdp)),
            contentAlignment = Alignment.Center
         ) {
            // With Crop, the image fills the 80dp-tall box, less its 12sdp padding on each side,
            // and overflow is trimmed; a null name falls back to "Category Image" for
            // accessibility.
            Image(
                painter = rememberAsyncImagePainter(item.image), contentDescription = item.name
                    ?: "Category Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Text label below the image
        Text(
            text = item.name ?: "Category",
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.ubuy_black),
             textAlign = TextAlign.Center,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
           }


}

/**
 * With a null item.name, string concatenation stores "Brands - null" as keyHomePage.
 */
fun openBrandsSearch(item: List,context: Context) {
    PreferenceConnector.lastSavedValue ="brands_icon_search"
    PreferenceConnector.keyHomePage = "Brands - " + item.name
    // Runs only after both preference fields have been assigned.
    NavigationUtils.dispatchListClick(context, item)
}
