/*
 * Renders one home-page section from a Home model: an optional bold title, then a row with a large
 * header tile on the left and a horizontally scrolling strip of item tiles on the right. Tapping
 * the header builds a search intent from headElement, saves its name as the search-key preference,
 * and starts the search screen. Tapping a strip tile passes that item to
 * NavigationUtils.openListItem. The title is emitted before the Surface, not inside it, so where
 * it lands depends on the caller's layout.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils

@Composable
fun GiftsStoreScreen(home: Home, context: Context) {
    // Title Text
    home.title?.let { title ->
        if (title.isNotEmpty()) {
            Text(
                text = decodeHtml(title),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._15ssp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SetFontFamily.createFontFamily(true, context),
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(12.dp)
            )
        }
    }

    // The Surface fills the space it is given, but the row inside caps its height at the _160sdp
    // dimension.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(R.color.color_home_background)) {
        // Main Content Row
        Row(
            modifier = Modifier
                .fillMaxSize()
                .heightIn(max = dimensionResource(R.dimen._160sdp))
                .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Left Column (Header Element)
            Column(
                modifier = Modifier
                    .weight(0.35f)
                    .clickable {
                        // Every use of headElement here is force-unwrapped, so a null headElement
                        // throws NullPointerException, both while drawing and on tap.
                        val intent: Intent = NavigationUtils.createSearchIntent(context)
                        // The id is sent under both "category.id" and "key.brows.node", and the
                        // name under both "key.word" and the searchKeyPref key, so the receiving
                        // screen can read either key.
                        intent.putExtra("category.id", home.headElement!!.id)
                        intent.putExtra("key.word", home.headElement!!.name)
                        intent.putExtra("key.word.english", home.headElement!!.nameEn)
                        intent.putExtra(Constants.searchKeyPref, home.headElement!!.name)
                        intent.putExtra("key.brows.node", home.headElement!!.id)
                        // The preference is written before the activity starts, so the saved
                        // search key is already stored when the search screen opens.
                        PreferenceConnector.setString(context, Constants.searchKeyPref, home.headElement!!.name)
                        context.startActivity(intent)
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header image has a fixed _100sdp square size and is cropped to fill it, then
                // its corners are rounded by clipping.
                Image(
                    painter = rememberAsyncImagePainter(home.headElement!!.image),
                    contentDescription = "Gift Header",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._100sdp))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                    contentScale = ContentScale.Crop,
                )
                // Setting minLines equal to maxLines keeps the label at two lines' height even for
                // short names, so the header's height does not change with its text.
                Text(
                    text = decodeHtml(home.headElement!!.name),
                    color = colorResource(R.color.ubuy_black),
                    fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = SetFontFamily.createFontFamily(true, context),
                    lineHeight = 12.sp,
                    maxLines = 2,
                    minLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Right Side (List Items)
            LazyRow(
                modifier = Modifier
                    .weight(0.65f)
                    .padding(top = 4.dp, bottom = 4.dp)
                    .fillMaxWidth()
            ) {
                // Each entry of home.list becomes one tile with a fixed _80sdp width. An empty
                // list leaves the strip blank while the header still shows.
                items(home.list) { giftItem ->
                    Column(modifier = Modifier
                        .padding(1.dp)
                        .width(dimensionResource(R.dimen._80sdp))
                        .clickable {
                            // The let only renames context; the tap hands the whole item to
                            // openListItem, which decides where to go.
                            context.let { it1 ->
                                NavigationUtils.openListItem(it1, giftItem)
                            }
                        }, horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The image first takes the full tile width, then padding shrinks the
                        // space left inside, so the requested _75sdp size is capped by that
                        // remaining width.
                        Image(
                            painter = rememberAsyncImagePainter(giftItem.image),
                            contentDescription = giftItem.name, modifier = Modifier
                                .fillMaxWidth()
                                .padding(dimensionResource(R.dimen._4sdp))
                                .size(dimensionResource(R.dimen._75sdp)), contentScale = ContentScale.Crop,
                        )
                        // Like the header label, two fixed lines keep every tile the same height,
                        // so the images stay aligned across the strip.
                        Text(
                            text = decodeHtml(giftItem.name),
                            color = colorResource(R.color.ubuy_black),
                            fontSize = dimensionResource(R.dimen._9ssp).value.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = SetFontFamily.createFontFamily(true, context),
                            lineHeight = 12.sp,
                            maxLines = 2,
                            minLines = 2,
                            style = MaterialTheme.typography.bodyLarge,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(1.dp)
                                .fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}
