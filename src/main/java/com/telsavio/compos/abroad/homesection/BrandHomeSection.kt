/*
 * Renders a brand section for the home screen: an optional bold one-line heading, then a
 * horizontally scrolling row with one white rounded card per entry in the section's list. Each
 * card loads its image asynchronously, and tapping the image passes that entry to
 * NavigationUtils.openBrandSearch with the supplied context. The heading and the row are emitted
 * as siblings, so the calling layout decides how they stack.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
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

@Composable
fun BrandHomeSection(brandData: Home, context: Context) {
    val title = brandData.title
    // A null or empty title skips both the heading and its 6dp spacer, so the row then starts
    // straight away.
    if (!title.isNullOrEmpty()) {
        // The font family is built only inside this branch, so it is created only when a heading
        // is actually shown.
        val ralewayFont = SetFontFamily.createFontFamily(true, context)
        Text(
            text = title,
            modifier = Modifier.padding(12.dp),
            color = colorResource(R.color.ubuy_black),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = ralewayFont,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.height(6.dp))
    }
    LazyRow(
        modifier = Modifier
            .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 8.dp)
            .fillMaxWidth(),
        userScrollEnabled = true
    ) {
        // Adds brand logo items
        items(brandData.list) { list ->
            Column(
                modifier = Modifier
                    .padding(6.dp)
                    .width(120.dp)
                    .height(75.dp)
                    .background(Color.White, shape = RoundedCornerShape(12.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The painter is remembered per item and keyed on the image value, so it restarts
                // loading only when that value changes.
                val painter = rememberAsyncImagePainter(list.image)
                // Crop fills the fixed width and height, trimming the edges of any image whose
                // aspect ratio differs. The entry name doubles as the accessibility description.
                Image(
                    painter = painter,
                    contentDescription = list.name,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen._110sdp))
                        .height(dimensionResource(R.dimen._70sdp))
                        .clickable {
                            // Clickable comes before clip in the chain, so the touch area is the
                            // full unclipped rectangle. The whole entry is passed here, not just
                            // its name.
                            NavigationUtils.openBrandSearch(context, list)
                        }
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
