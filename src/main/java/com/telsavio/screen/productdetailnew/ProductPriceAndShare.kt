package com.telsavio.screen.productdetailnew

import android.content.Context
import android.content.Intent
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.QGUtils
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R

/** A price as the lists show it: the store's currency code (as the home stores it), then the number in the store's format. */
internal fun Context.storePrice(value: String?): String = if (value.isNullOrEmpty()) "" else StringUtils.format(
    Utils.getStringRes(this, R.string.currnacy_price_s), PreferenceConnector.getString2(this, "currency_code", ""),
    NumberUtils.formatPrice(value, PreferenceConnector.getCurrencyFormat(this)),
)

/** Shares the product as the app shares one (ProductReviewDetail): its words and the app's link to the product, through the chooser. */
internal fun Context.shareProduct(sku: String?) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, getString(R.string.whats_app_message) + " " + QGUtils.buildProductLink(this, sku))
    startActivity(Intent.createChooser(send, getString(R.string.share)))
}
