/*
 * Renders one home section as an optional bold heading followed by a two-column product grid.
 * GridProductView builds a LazyVerticalGrid and hands the grid's scope to addGridItems.
 * addGridItems adds one card per entry in the section's list, and draws content only for entries
 * that have a name and an image. Each card shows the product image, a store flag and label read
 * from PreferenceConnector, a prime icon tinted from the item's is_prime value, and a two-line
 * title. Tapping a card passes the context and the item to NavigationUtils.openPersonalisedItem.
 */
package com.telsavio.compos.abroad.homesection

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
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils

@Composable
fun GridProductView(section: Home, context: Context) {
    val sectionTitle = section.title
    // The heading and its spacer appear only when the title is non-empty and the list has entries.
    // A section with a title but an empty list therefore shows nothing at all.
    if (!sectionTitle!!.isNullOrEmpty() && section.list.isNotEmpty()) {
        Spacer(modifier = Modifier.height(2.dp))
        LOG.logMessageWithTag("TAG_P", "section title >> ${section.title_en}")
        // The title goes through decodeHtml before display and is limited to one line.
        Text(
            text = decodeHtml(sectionTitle),
            modifier = Modifier.padding(12.dp),
            color = colorResource(id = R.color.ubuy_black),
            fontSize = dimensionResource(id = R.dimen._15ssp).value.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // The grid is composed only for a non-empty list, matching the heading check above, so an
    // empty section takes no space.
    section.list?.takeIf { it.isNotEmpty() }?.let {
        // Fixed(2) puts two cards in each row. heightIn caps the grid at 500dp, so it always gets
        // a bounded height, and rows past that height scroll inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().heightIn(max = 500.dp).padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The grid's own LazyGridScope is passed in explicitly, so addGridItems can add items
            // as a plain function.
            addGridItems(section, context, this)
        }
    }
}

/**
 * This must be called with a live LazyGridScope, which means inside a grid's content lambda. It is
 * not composable itself, but each item lambda it registers is.
 */
fun addGridItems(section: Home, context: Context, grid: LazyGridScope) {
    grid.items(section.list) { item ->
        val title = item?.name
        val image = item?.image
        // An entry that is null, or that lacks a name or an image, still gets a grid cell but
        // emits no content, which leaves that cell empty.
        if ((item != null) && (title != null) && (image != null)) {
            Column(
                modifier = Modifier
                    .background(color = Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .heightIn(max = 200.dp)
                    .padding(8.dp)
                    .clickable {
                        // The click receives the same item whose data this card displays.
                        NavigationUtils.openPersonalisedItem(context, item)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The image model is loaded asynchronously into a fixed 100 by 120dp box. Fit
                // scales the whole picture to fit without cropping.
                Image(
                    painter = rememberAsyncImagePainter(model = image),
                    contentDescription = title,
                    modifier = Modifier
                        .width(100.dp)
                        .height(120.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Fit,
                )

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The store flag comes from stored preferences, not from the item, so every
                    // card in the grid shows the same flag.
                    Image(
                        painter = rememberAsyncImagePainter(model = PreferenceConnector.getStoreFlag(context)),
                        contentDescription = "store flag",
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen._10sdp))
                            .height(dimensionResource(id = R.dimen._10sdp))
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8sdp))),
                        contentScale = ContentScale.Fit,
                    )
                    // The stored store code fills the s_store string, except that "DE" in any case
                    // is shown as "EU". For example, "de" displays as EU and "US" stays US.
                    // weight(1f) gives the label all leftover row width, which pushes the prime
                    // icon to the end.
                    Text(text = stringResource(
                        id = R.string.s_store,
                        (if (PreferenceConnector.getAmazonStore(context).equals("DE", ignoreCase = true)) "EU" else PreferenceConnector.getAmazonStore(context))!!
                    ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 2.dp),
                        color = colorResource(id = R.color.gray_2),
                        fontSize = dimensionResource(id = R.dimen._8ssp).value.sp,
                        fontFamily = SetFontFamily.createFontFamily(false, context),
                        lineHeight = dimensionResource(id = R.dimen._14sdp).value.sp,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The prime icon is always drawn. Only its description and tint change:
                    // is_prime equal to "YES", ignoring case, gives app_color, and any other value
                    // gives gray_2.
                    Image(
                        painter = painterResource(id = R.drawable.prime_ic_new),
                        contentDescription = if (item.is_prime.equals("YES", ignoreCase = true)) "prime" else "not prime",
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen._13sdp))
                            .height(dimensionResource(id = R.dimen._13sdp))
                            .wrapContentWidth(Alignment.End),
                        alignment = Alignment.CenterEnd,
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(
                            color = colorResource(
                                id = if (item.is_prime.equals(
                                        "YES",
                                        ignoreCase = true
                                    )
                                ) R.color.app_color else R.color.gray_2
                            )
                        )
                    )
                }

                // minLines and maxLines are both 2, so every title takes exactly two lines. Short
                // names therefore keep cards the same height, and longer names end in an ellipsis.
                Text(
                    text = decodeHtml(title),
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen._2sdp))
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.black),
                    fontSize = dimensionResource(id = R.dimen._7ssp).value.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = SetFontFamily.createFontFamily(false, context),
                    lineHeight = 12.sp,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
