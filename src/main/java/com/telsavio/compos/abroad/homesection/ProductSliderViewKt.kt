/*
 * Renders a titled, horizontally scrolling home-screen section of product cards with Jetpack
 * Compose. ProductSliderView takes a Home section and a separate recommended-products list, and
 * the section's own list wins: the recommended list is drawn only when the section's list is null
 * or empty. A section item becomes either a personalisation banner card or a regular product card
 * with a store flag, a store label and a prime badge, and every section card opens through
 * NavigationUtils. Recommended cards build their own detail Intent instead. Titles and names pass
 * through decodeHtml, which reduces HTML to plain text, while the store flag and store code are
 * read from PreferenceConnector for each card rather than passed in.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import android.content.Intent
import android.text.Spanned
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import coil.compose.rememberAsyncImagePainter
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.home.Home
import com.telsavio.api.model.personalizedProducts.Products
import com.telsavio.compos.SetFontFamily
import com.telsavio.compos.abroad.NavigationUtils
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils

/**
 * Takes the section model, a Context used for preference lookups, font creation and starting
 * activities, and a fallback list of recommended products. It emits up to three sibling nodes into
 * the caller's layout: a spacer and a header when a title and some data exist, then at most one
 * LazyRow. Nothing here wraps them in a Column, so how they stack vertically depends on the
 * caller's container.
 */
@Composable
fun ProductSliderView(
    home: Home,
    context: Context,
    recommendProductsList: ArrayList<Products>
) {
    // The header needs a non-empty title and at least one card to show. For example, with title
    // "Deals", an empty home.list and three recommended products, the header is drawn and the
    // recommended row below supplies the cards. With both lists empty, the function draws nothing
    // at all.
    if (!home.title.isNullOrEmpty() && (home.list.isNotEmpty() || recommendProductsList.isNotEmpty())) {
        // This small gap only appears together with the header, so a section without a title
        // starts directly with its row.
        Spacer(modifier = Modifier.size(2.dp))
        // When product_type contains "top_deals", a space and the stored TOP_DEALS_TITLE_SUFFIX
        // are appended to the title, so title "Top Deals" with suffix "Today" gives "Top Deals
        // Today". A null product_type becomes an empty string and takes the plain-title branch.
        // The !! on home.title cannot throw here because the enclosing check already rejected a
        // null title, and maxLines = 1 cuts any longer heading to one line.
        Text(
            modifier = Modifier.padding(12.dp),
            text = decodeHtml(
                if (home.product_type.orEmpty().contains("top_deals"))
                    "${home.title} ${
                        PreferenceConnector.getString(
                            context,
                            PreferenceConnector.TOP_DEALS_TITLE_SUFFIX,
                            ""
                        )
                    }"
                else home.title!!
            ),
            fontWeight = FontWeight.Bold,
            fontSize = dimensionResource(id = R.dimen._14ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            color = colorResource(id = R.color.ubuy_black),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // The section's own list takes priority. Whenever it has items, recommendProductsList is
    // ignored entirely, even if it is non-empty, and the recommended row is reached only when
    // home.list is null or empty.
    if (!home.list.isNullOrEmpty()) {
        // Cards are composed lazily as they scroll into view. Every card in this row, personalised
        // or not, opens through NavigationUtils.openPersonalisedItem with the tapped item. The
        // fixed 120sdp by 165sdp size keeps all cards the same size whatever they contain. The
        // clickable modifier comes after the 6dp padding, so that outer padding is not part of the
        // tap area.
        LazyRow(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 8.dp
                )
                .fillMaxWidth(),
            userScrollEnabled = true,
            content = {
                items(home.list) { item ->
                    //Products Listing View
                    Column(
                        modifier = Modifier
                            .padding(6.dp)
                            .shadow(
                                dimensionResource(R.dimen._2sdp),
                                RoundedCornerShape(dimensionResource(R.dimen._8sdp))
                            )
                            .width(dimensionResource(R.dimen._120sdp))
                            .height(dimensionResource(R.dimen._165sdp))
                            .background(
                                color = Color.White,
                                RoundedCornerShape(dimensionResource(R.dimen._4sdp))
                            )
                            .clickable(onClick = {
                                NavigationUtils.openPersonalisedItem(context, item)
                            }),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Any non-empty isPersonalisation value routes the item to the banner
                        // layout. Only a null or empty flag gives the regular product card in the
                        // else branch.
                        if (!item.isPersonalisation.isNullOrEmpty()) {
                            // a personalisation flag other than "yes" leaves the card body empty
                            if (!item.isPersonalisation.isNullOrEmpty() && item.isPersonalisation.equals(
                                    "yes",
                                    ignoreCase = true
                                )
                            ) {
                                // An empty image string is folded to null here, so the painter
                                // choice below has to test only one condition. For example, a
                                // personalisation with image "" and an item with no
                                // personalisation object both yield null.
                                var bannerImagePath: String? =
                                    if (!item.personalisation?.image.isNullOrEmpty()) {
                                        item.personalisation?.image
                                    } else {
                                        null
                                    }
                                // A usable URL is loaded asynchronously through Coil. Otherwise
                                // the bundled personal_img_card drawable stands in, so the banner
                                // area in this branch always has a painter.
                                val bannerImagePainter = if (!bannerImagePath.isNullOrEmpty()) {
                                    rememberAsyncImagePainter(bannerImagePath)
                                } else {
                                    painterResource(id = R.drawable.personal_img_card)
                                }
                                // The banner takes 120sdp of the 165sdp card height, which leaves
                                // the rest for the spacer and the coloured title box below.
                                // ContentScale.Fit keeps the whole image visible inside that area
                                // and preserves its aspect ratio.
                                Image(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = dimensionResource(R.dimen._8sdp))
                                        .height(dimensionResource(R.dimen._120sdp)),
                                    painter = bannerImagePainter,
                                    contentDescription = null,
                                    contentScale = ContentScale.Fit
                                )
                                Spacer(modifier = Modifier.size(dimensionResource(R.dimen._5sdp)))
                                // Padding comes before background in this modifier chain. As a
                                // result, the app_color fill is inset by 5sdp on every side
                                // instead of reaching the card edges.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = dimensionResource(R.dimen._5sdp),
                                            vertical = dimensionResource(R.dimen._5sdp)
                                        )
                                        .background(
                                            color = colorResource(id = R.color.app_color),
                                            shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp))
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    //title
                                    val title =
                                        if (item.personalisation?.title == null) {
                                            // The similar_product string is used only when the
                                            // title is null. An empty title string is kept as it
                                            // is and renders as an empty label in the box.
                                            stringResource(id = R.string.similar_product)
                                        } else {
                                            item.personalisation?.title
                                        }
                                    // The title is centred in white on the app_color box and
                                    // capped at two lines with an ellipsis. decodeHtml accepts the
                                    // nullable title and turns null into an empty string.
                                    Text(
                                        modifier = Modifier
                                            .padding(
                                                horizontal = dimensionResource(R.dimen._6sdp),
                                                vertical = dimensionResource(R.dimen._5sdp)
                                            )
                                            .fillMaxWidth(),
                                        text = decodeHtml(title),
                                        textAlign = TextAlign.Center,
                                        fontSize = dimensionResource(id = R.dimen._10ssp).value.sp,
                                        fontWeight = FontWeight.Bold,
                                        lineHeight = 12.sp,
                                        fontFamily = SetFontFamily.createFontFamily(false, context),
                                        color = colorResource(id = R.color.white),
                                        maxLines = 2,
                                        overflow = TextOverflow.Ellipsis,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            }
                        } else {
                            // A missing item.name gives an empty title below. The image URL
                            // itself may be null and is handed straight to the async painter.
                            Image(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(dimensionResource(R.dimen._8sdp))
                                    .height(dimensionResource(R.dimen._110sdp)),
                                painter = rememberAsyncImagePainter(item.image),
                                contentDescription = item.name,
                                contentScale = ContentScale.Fit
                            )
                            Spacer(modifier = Modifier.size(2.dp))
                            // The meta row puts the store flag on the left, the store label in the
                            // middle via weight, and the prime badge on the right. Both icons have
                            // fixed widths, so only the label shrinks when space is short.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = dimensionResource(R.dimen._7sdp)),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The flag comes from PreferenceConnector rather than from the
                                // item. Every card in the row therefore shows the same flag, and
                                // the lookup repeats on each card composition.
                                Image(
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen._10sdp))
                                        .height(dimensionResource(R.dimen._10sdp))
                                        .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                                    painter = rememberAsyncImagePainter(PreferenceConnector.getStoreFlag(context)),
                                    contentDescription = "store flag",
                                    contentScale = ContentScale.Fit
                                )
                                // Store code "DE", in any letter case, is displayed as "EU", and
                                // every other code passes through unchanged: "de" becomes "EU"
                                // while "us" stays "us". Because of the safe call, a null store
                                // code is not matched and comes through as null. The !! below then
                                // throws, so a store code must already be stored before these
                                // cards compose.
                                val storeCountryName =
                                    if (PreferenceConnector.getStoreCode(context)?.equals(
                                            "DE", ignoreCase = true
                                        ) == true
                                    ) "EU" else PreferenceConnector.getStoreCode(context)
                                // weight(1f) gives the label all the width left over between the
                                // two fixed-size icons. The s_store string resource receives the
                                // mapped code as its format argument.
                                Text(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp),
                                    text = stringResource(
                                        id = R.string.s_store,
                                        storeCountryName!!
                                    ),
                                    color = colorResource(id = R.color.gray_2),
                                    textAlign = TextAlign.Center,
                                    fontSize = dimensionResource(id = R.dimen._8ssp).value.sp,
                                    lineHeight = dimensionResource(id = R.dimen._14sdp).value.sp,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // The prime icon is drawn on every card, and is_prime only changes
                                // its tint and its content description. A value equal to "YES"
                                // ignoring case, such as "yes", tints the icon app_color. Any
                                // other value, such as "NO" or "Y", tints it gray_2.
                                Image(
                                    modifier = Modifier
                                        .width(dimensionResource(R.dimen._13sdp))
                                        .height(dimensionResource(R.dimen._13sdp))
                                        .wrapContentHeight(Alignment.CenterVertically),
                                    painter = painterResource(id = R.drawable.prime_ic_new),
                                    contentDescription = if (item.is_prime.equals("YES", ignoreCase = true)) "prime" else "not prime",
                                    alignment = Alignment.CenterEnd,
                                    contentScale = ContentScale.Fit,
                                    colorFilter = ColorFilter.tint(
                                        color = colorResource(id = if (item.is_prime.equals(
                                                "YES",
                                                ignoreCase = true
                                            )
                                        ) R.color.app_color else R.color.gray_2)
                                    )
                                )
                            }

                            //Show product title
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = dimensionResource(R.dimen._6sdp))
                                    .fillMaxWidth(),
                                text = decodeHtml(item.name),
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Bold,
                                fontFamily = SetFontFamily.createFontFamily(false, context),
                                fontSize = dimensionResource(id = R.dimen._7ssp).value.sp,
                                lineHeight = 12.sp,
                                color = colorResource(id = R.color.black),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        )
    } else if (recommendProductsList.isNotEmpty()) {
        // Recommended cards differ from section cards in three ways. They have no shadow, they use
        // 4sdp outer padding, and their tap handler builds the detail Intent itself instead of
        // going through NavigationUtils.
        LazyRow(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 8.dp
                )
                .fillMaxWidth(),
            userScrollEnabled = true,
            content = {
                items(recommendProductsList) { products ->
                    //Products Listing View
                    Column(
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen._4sdp))
                            .width(dimensionResource(R.dimen._120sdp))
                            .height(dimensionResource(R.dimen._165sdp))
                            .background(
                                color = Color.White,
                                RoundedCornerShape(dimensionResource(R.dimen._8sdp))
                            )
                            .clickable(onClick = {
                                val intent: Intent
                                if (Utils.isOneSearchCall(context, products.store)) {
                                    // Utils.isOneSearchCall decides from the product's store which
                                    // detail screen opens. This branch passes the SKU under the
                                    // "sku" key.
                                    intent = Intent(context, ProductDetailActivity::class.java)
                                    intent.putExtra("sku", products.sku)
                                } else {
                                    // The other screen receives the same SKU under "product.id",
                                    // so the two targets expect it under different keys. The
                                    // extras added after the branch go to both targets. The
                                    // "store" extra is the current stored store code, while the
                                    // product's own store travels separately as "seller.store".
                                    intent = Intent(context, ScrapDetailActivity::class.java)
                                    // startActivity is called on the passed context without a
                                    // new-task flag, which Android accepts when that context is an
                                    // Activity.
                                    intent.putExtra("product.id", products.sku)
                                }
                                intent.putExtra("product.name", products.name)
                                intent.putExtra("seller.store", products.store)
                                intent.putExtra("product_image", products.image)
                                intent.putExtra("store", PreferenceConnector.getStoreCode(context))
                                intent.putExtra("isGlobalStore", true)
                                context.startActivity(intent)
                            }),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 12sdp top spacer pushes the image down, and the image uses 95sdp of
                        // height with 25sdp side padding. Within the same 165sdp card height,
                        // these cards therefore show a smaller, narrower picture than section
                        // cards.
                        Spacer(modifier = Modifier.size(dimensionResource(R.dimen._12sdp)))
                        // Only the top corners are rounded, at 12dp. clip comes after padding and
                        // height in the chain, so the rounding shapes the image box rather than
                        // the card.
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = dimensionResource(R.dimen._25sdp),
                                    vertical = dimensionResource(R.dimen._5sdp)
                                )
                                .height(dimensionResource(R.dimen._95sdp))
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 12.dp,
                                        topEnd = 12.dp,
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                    )
                                ),
                            painter = rememberAsyncImagePainter(products.image),
                            contentDescription = products.name,
                            contentScale = ContentScale.Fit
                        )
                        Spacer(modifier = Modifier.size(2.dp))
                        // This is the same meta row as on section cards, except that prime state
                        // comes from the Boolean isPrime rather than a text flag.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensionResource(R.dimen._7sdp)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // As on section cards, the flag is the stored store flag, so it is
                            // identical for every recommended product whatever that product's own
                            // store is.
                            Image(
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen._10sdp))
                                    .height(dimensionResource(R.dimen._10sdp))
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp))),
                                painter = rememberAsyncImagePainter(PreferenceConnector.getStoreFlag(context)),
                                contentDescription = "store flag",
                                contentScale = ContentScale.Fit
                            )
                            // This applies the same DE-to-EU mapping as on section cards, here
                            // with a plain equals call on the stored code. If the stored code is
                            // null, storeCountryName ends up null and the !! below throws.
                            val storeCountryName =  if(PreferenceConnector.getStoreCode(context).equals("DE", ignoreCase = true)) "EU" else PreferenceConnector.getStoreCode(context)
                            // The label is styled identically to the section-card label above, but
                            // the two copies are independent, so a change to one does not reach
                            // the other.
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(horizontal = 2.dp),
                                text = stringResource(
                                    id = R.string.s_store,
                                    storeCountryName!!
                                ),
                                color = colorResource(id = R.color.gray_2),
                                textAlign = TextAlign.Center,
                                fontSize = dimensionResource(id = R.dimen._8ssp).value.sp,
                                lineHeight = dimensionResource(id = R.dimen._14sdp).value.sp,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // isPrime is a Boolean here and is read with !!, so every recommended
                            // product must carry a non-null prime value. A missing name gives an
                            // empty title below.
                            Image(
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen._13sdp))
                                    .height(dimensionResource(R.dimen._13sdp))
                                    .wrapContentHeight(Alignment.CenterVertically),
                                painter = painterResource(id = R.drawable.prime_ic_new),
                                contentDescription = if (products.isPrime!!) "prime" else "not prime",
                                alignment = Alignment.CenterEnd,
                                contentScale = ContentScale.Fit,
                                colorFilter = ColorFilter.tint(
                                    color = colorResource(id = if (products.isPrime!!) R.color.app_color else R.color.gray_2)
                                )
                            )
                        }

                        //Show product title
                        Text(
                            modifier = Modifier
                                .padding(horizontal = dimensionResource(R.dimen._6sdp))
                                .fillMaxWidth(),
                            text = decodeHtml(products.name),
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold,
                            fontFamily = SetFontFamily.createFontFamily(false, context),
                            fontSize = dimensionResource(id = R.dimen._7ssp).value.sp,
                            lineHeight = 12.sp,
                            color = colorResource(id = R.color.black),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        )
    }
}

@Composable
fun decodeHtml(html: String?): AnnotatedString {
        // Null input is parsed as an empty string, which gives an empty AnnotatedString. Legacy
        // mode separates block elements such as <p> with blank lines. As a result,
        // "<p>A</p><p>B</p>" yields newlines that count against the one-line or two-line maxLines
        // limits of the callers.
        val spannedString: Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        return AnnotatedString(spannedString.toString())
}
