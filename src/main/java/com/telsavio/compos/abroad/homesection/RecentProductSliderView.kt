/*
 * Shows a titled, horizontally scrolling row of recent-product cards, each with the product image,
 * a store flag and label, and a name of up to two lines. Tapping a card builds an Intent for one
 * of two detail screens, chosen by Utils.isOneSearchCall on the item's sub-store, and then adds a
 * shared set of extras to it. The store flag and the "store" extra are read from
 * PreferenceConnector through the passed context, so every card shows the same flag whatever the
 * item's own store is. The title, the list and each list element must be non-null, because the !!
 * operators throw during composition.
 */
package com.telsavio.compos.abroad.homesection

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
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
import com.app.mazade.ubuy.data.RecentProductItem
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils

/**
 * The context is used both to read preferences and to start the detail activity, so it must be
 * able to launch activities.
 */
@Composable
fun RecentProductSliderView(
    title: String?,
    list: ArrayList<RecentProductItem?>?,
    context: Context
) {
    Spacer(modifier = Modifier.height(2.dp))
    // A null title throws here before the row is drawn, and a long title is cut to one line. The
    // font size takes the numeric value of a scaled dimension resource and uses it as sp.
    Text(
        text = title!!,
        modifier = Modifier.padding(dimensionResource(R.dimen._12sdp)),
        color = colorResource(id = R.color.ubuy_black),
        fontSize = dimensionResource(R.dimen._15ssp).value.sp,
        fontWeight = FontWeight.Normal,
        maxLines = 1,
        style = MaterialTheme.typography.bodyLarge
    )
    LazyRow(
        modifier = Modifier
            .padding(vertical = dimensionResource(R.dimen._4sdp))
            .fillMaxWidth()
    ) {
        // Cards are built by index over the list size, so an empty list gives an empty row under a
        // visible title, and a null list throws.
        items(list!!.size) { index ->
            val item = list[index]

            // Every card has the same fixed width and height, so long content is held in by the
            // one-line store label and the two-line, ellipsized name.
            Column(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._6sdp))
                    .width(dimensionResource(R.dimen._120sdp))
                    .height(dimensionResource(R.dimen._168sdp))
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
                    )
                    .clickable {
                        // The sub-store decides the target screen: when isOneSearchCall returns
                        // true the card opens ProductDetailActivity, otherwise
                        // ScrapDetailActivity.
                        val intent =
                            if (Utils.isOneSearchCall(
                                    context,
                                    item?.productSubStore
                                )
                            ) {
                                Intent(
                                    context,
                                    ProductDetailActivity::class.java
                                ).apply {
                                    // ProductDetailActivity receives the SKU under the "sku" key.
                                    putExtra("sku", item?.productSku)
                                }
                            } else {
                                Intent(
                                    context,
                                    ScrapDetailActivity::class.java
                                ).apply {
                                    // ScrapDetailActivity receives the same productSku value, but
                                    // under the "product.id" key.
                                    putExtra("product.id", item?.productSku)
                                }
                            }
                        // These extras are added to whichever intent was chosen, so both screens
                        // get the name, sub-store, image and store.
                        intent.apply {
                            putExtra("product.name", item?.productName)
                            putExtra("seller.store", item?.productSubStore)
                            putExtra("product_image", item?.productImage)
                            // The store comes from saved preferences rather than from the item's
                            // productStore field.
                            putExtra(
                                "store",
                                PreferenceConnector.getAmazonStore(context)
                            )
                            // This flag is set to true for every card in this row.
                            putExtra("isGlobalStore", true)
                        }

                        // Safe calls in this handler pass null extras for missing fields, but
                        // composition has already failed by then if the item itself was null.
                        context.startActivity(intent)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._12sdp)))
                // item!! throws for a null element. After this check the compiler treats item as
                // non-null for the rest of the card.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = item!!.productImage
                    ),
                    contentDescription = item.productName,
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
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp
                            )
                        )
                )
                Spacer(modifier = Modifier.height(2.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(R.dimen._6sdp),
                            vertical = dimensionResource(R.dimen._2sdp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The flag image source is read from preferences on every card, so all cards
                    // show the same flag.
                    Image(
                        painter = rememberAsyncImagePainter(model = PreferenceConnector.getStoreFlag(context)),
                        contentDescription = "store flag",
                        modifier = Modifier
                            .width(
                                dimensionResource(R.dimen._15sdp)
                            )  // Set the width of the image
                            .height(
                                dimensionResource(R.dimen._15sdp)
                            )  // Set the height of the image
                            .clip(
                                RoundedCornerShape(
                                    dimensionResource(R.dimen._8sdp)
                                )
                            ),         // Apply rounded corners
                        contentScale = ContentScale.Crop         // Crop the image to fill the specified width and height

                    )

                    // The DE store is shown as EU
                    val storeName = if (item.productStore.equals("DE", true)) {
                        "EU"
                    } else {
                        // The comparison ignores case, so "DE" and "de" both become "EU". Any
                        // other value, including null, is passed through unchanged.
                        item.productStore
                    }
                    // The store name is put into the s_store string resource. A null productStore
                    // leads to a null storeName, and storeName!! then throws.
                    Text(
                        text = stringResource(R.string.s_store, storeName!!),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 2.dp, vertical = 2.dp),
                        color = colorResource(id = R.color.gray_2),
                        fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = dimensionResource(R.dimen._14sdp).value.sp,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // A null productName throws here. Longer names are cut to two centered lines that
                // end with an ellipsis.
                Text(
                    text = item.productName!!,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._6sdp),
                            end = dimensionResource(R.dimen._6sdp)
                        )
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.black),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

        }
    }
}
