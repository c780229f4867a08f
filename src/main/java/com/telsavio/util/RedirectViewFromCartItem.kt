/*
 * Turns a tapped cart item into an Intent for a product detail screen and starts it, with one set
 * of methods for the general-data CartItems and a matching set for the cartdata CartItems.
 * openGeneralItem and openCartItem are the entry points: they send items with an openInWeb link to
 * WebDetailView, and otherwise either hand off to redirectGeneralCartItem or redirectCartItem or
 * build an intent for the ubuy ProductDetailActivity. The redirect methods choose between
 * ProductDetailActivity and ScrapDetailActivity, or, on a debug device with a US item, ask through
 * a dialog and continue in openGeneralDetail or openCartDetail. Every path that starts one of
 * those two screens sets PreferenceConnector.keyHomePage just before startActivity.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.generaldata.CartItems
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import ubuy.mazade.app.com.scandis.PreferenceHelper

object RedirectViewFromCartItem {
    val utils = Utils()

    /**
     * Chooses the detail screen for a general-data cart item and starts it on context; the two
     * intent branches differ only in the target activity and in which id goes under which extra.
     */
    fun redirectGeneralCartItem(items: CartItems, context: Context) {
        var singleObj: Intent
        // Never reassigned: "no" is the fallback for a null isDigitalCardProduct, both in the
        // branch test and in the is_dg_card extra.
        var productType = "no"
        // When Utils.isDebugDeviceAllowed is true and fromStore equals "US" ignoring case, nothing
        // starts yet; a titled dialog with the newScreen and oldScreen labels is shown, and the id
        // of the pressed button goes to openGeneralDetail.
        if (Utils.isDebugDeviceAllowed(context) && items.fromStore.equals("US", true)) {
            com.app.mazade.ubuy.utils.Utils.showTitledOkCancelDialog("Open with",
                "", context, { buttonId ->
                    openGeneralDetail(context, items, buttonId,)
                }, R.string.newScreen, R.string.oldScreen)
        } else if (Utils.isOneSearchCall(context, items.sellerStore.toString()) || (items.isDigitalCardProduct?:productType).equals("yes", true)) {
            singleObj = Intent(context, ProductDetailActivity::class.java)
            // This branch keys the item by sku = asin and product.id = productId.
            singleObj.putExtra("sku", items.asin)
            singleObj.putExtra("product.id", items.productId)
            singleObj.putExtra("product.name", items.name)
            singleObj.putExtra("child.id", items.child_id)
            singleObj.putExtra("seller.store", items.sellerStore)
            // A fromStore of "eu" in any case is sent as store "DE"; any other value, null
            // included, passes through unchanged, so "UK" stays "UK".
            if (items.fromStore.equals("eu", true)) {
                singleObj.putExtra("store", "DE")
            } else {
                singleObj.putExtra("store", items.fromStore)
            }

            singleObj.putExtra("isGlobalStore", true)

            if (items.isDigitalCardProduct != null) {
                singleObj.putExtra("is_dg_card", items.isDigitalCardProduct)
            } else {
                singleObj.putExtra("is_dg_card", productType)
            }

            PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
            context.startActivity(singleObj)
        } else {
            // The scraping screen is keyed differently: asin goes to both parent.sku and
            // product.id, productId goes to scraping_product_id, and the image is sent as well.
            singleObj = Intent(context, ScrapDetailActivity::class.java)
            singleObj.putExtra("parent.sku", items.asin)
            singleObj.putExtra("scraping_product_id", items.productId)
            singleObj.putExtra("product_image", items.image)
            singleObj.putExtra("product.id", items.asin)
            singleObj.putExtra("product.name", items.name)
            singleObj.putExtra("child.id", items.child_id)
            singleObj.putExtra("seller.store", items.sellerStore)
            if (items.fromStore.equals("eu", true)) {
                singleObj.putExtra("store", "DE")
            } else {
                singleObj.putExtra("store", items.fromStore)
            }

            singleObj.putExtra("isGlobalStore", true)

            if (items.isDigitalCardProduct != null) {
                singleObj.putExtra("is_dg_card", items.isDigitalCardProduct)
            } else {
                singleObj.putExtra("is_dg_card", productType)
            }

            PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
            context.startActivity(singleObj)
        }
    }

    /**
     * Same selection as redirectGeneralCartItem for the cartdata CartItems type, with the dialog
     * choice continued in openCartDetail.
     */
    fun redirectCartItem(
        items: com.telsavio.api.model.cartdata.CartItems,
        context: Context
    ) {
        var productType = "no"
        if (Utils.isDebugDeviceAllowed(context) && items.fromStore.equals("US", true)) {
            com.app.mazade.ubuy.utils.Utils.showTitledOkCancelDialog("Open with",
                "", context, { buttonId ->
                    openCartDetail(context, items, buttonId,)
                }, R.string.newScreen, R.string.oldScreen)
        } else if (Utils.isOneSearchCall(context, items.sellerStore!!) || (items.isDigitalCardProduct
                ?: productType).equals("yes", true)
        ) {
            // Reached when isOneSearchCall is true or the item is a digital card; unlike the
            // general variant, sellerStore!! throws NullPointerException before isOneSearchCall
            // runs when the store is null.
            val singleObj = Intent(context, ProductDetailActivity::class.java)
            singleObj.putExtra("sku", items.asin)
            singleObj.putExtra("product.id", items.productId)
            singleObj.putExtra("product.name", items.name)
            singleObj.putExtra("child.id", items.child_id)
            singleObj.putExtra("seller.store", items.sellerStore)
            if (items.fromStore.equals("eu", true)) {
                singleObj.putExtra("store", "DE")
            } else {
                singleObj.putExtra("store", items.fromStore)
            }

            singleObj.putExtra("isGlobalStore", true)

            if (items.isDigitalCardProduct != null) {
                singleObj.putExtra("is_dg_card", items.isDigitalCardProduct)
            } else {
                singleObj.putExtra("is_dg_card", productType)
            }

            PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
            context.startActivity(singleObj)
        } else {
            val scrapPrdtDetail = Intent(context, ScrapDetailActivity::class.java)
            scrapPrdtDetail.putExtra("parent.sku", items.asin)
            scrapPrdtDetail.putExtra("scraping_product_id", items.productId)
            scrapPrdtDetail.putExtra("product_image", items.image)
            scrapPrdtDetail.putExtra("product.id", items.asin)
            scrapPrdtDetail.putExtra("product.name", items.name)
            scrapPrdtDetail.putExtra("child.id", items.child_id)
            scrapPrdtDetail.putExtra("seller.store", items.sellerStore)
            if (items.fromStore.equals("eu", true)) {
                scrapPrdtDetail.putExtra("store", "DE")
            } else {
                scrapPrdtDetail.putExtra("store", items.fromStore)
            }

            scrapPrdtDetail.putExtra("isGlobalStore", true)

            if (items.isDigitalCardProduct != null) {
                scrapPrdtDetail.putExtra("is_dg_card", items.isDigitalCardProduct)
            } else {
                scrapPrdtDetail.putExtra("is_dg_card", productType)
            }

            PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
            context.startActivity(scrapPrdtDetail)
        }
    }

    /**
     * Entry point for a general-data cart item. An intent is started at the end only for the web
     * link or the ubuy ProductDetailActivity; the redirect path starts its own screen and leaves
     * intent null, so nothing is started twice.
     */
    fun openGeneralItem(activity: Activity, itemData: CartItems) {
        var intent: Intent? = null
        // A null or empty openInWeb falls through to the product branches; the !! is reached only
        // after the null check has passed.
        if (itemData.openInWeb != null && itemData.openInWeb?.isNotEmpty()!!) {
            // The stored link value is resolved into the URL through
            // PreferenceHelper.getotherLinksUrl before it is sent as web.url.
            val otherUrl = PreferenceHelper.getotherLinksUrl(activity, itemData.openInWeb)
            intent = Intent(activity, WebDetailView::class.java)
            intent.putExtra("web.url", otherUrl)
            intent.putExtra("product.name", itemData.name)
            intent.putExtra("product_image", itemData.image)
        } else {
            // With no web link and a null productId, intent stays null and the tap opens nothing.
            if (itemData.productId != null) {
                // The "amazon" flag is read with true as its default, so the redirect path is
                // taken when nothing is stored.
                if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                    // Items whose typeId is "virtual" in any case open nothing on this path; a
                    // null typeId compares as not equal and continues to the redirect.
                    if (itemData.typeId.equals("virtual",true)) {
                        return
                    }
                    redirectGeneralCartItem(itemData,activity)
                } else {
                    // When the flag is false, the ubuy ProductDetailActivity gets no store extras,
                    // and is_dg_card still falls back to "no".
                    intent = Intent(activity, com.app.mazade.ubuy.ProductDetailActivity::class.java)
                    intent.putExtra("product.id", itemData.productId)
                    intent.putExtra("product.name", itemData.name)
                    intent.putExtra("child.id", itemData.child_id)
                    intent.putExtra("seller.store", itemData.sellerStore)
                    intent.putExtra("product.name", itemData.name)
                    intent.putExtra("product_image", itemData.image)

                    intent.putExtra("is_dg_card",itemData.isDigitalCardProduct ?: "no")
                }
            }
        }

        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Same flow as openGeneralItem for the cartdata CartItems type, delegating to
     * redirectCartItem.
     */
    fun openCartItem(activity: Activity, itemData: com.telsavio.api.model.cartdata.CartItems) {
        var intent: Intent? = null
        if (itemData.openInWeb != null && itemData.openInWeb?.isNotEmpty()!!) {
            val otherUrl = PreferenceHelper.getotherLinksUrl(activity, itemData.openInWeb)
            intent = Intent(activity, WebDetailView::class.java)
            intent.putExtra("web.url", otherUrl)
            intent.putExtra("product.name", itemData.name)
            intent.putExtra("product_image", itemData.image)
        } else {
            if (itemData.productId != null) {
                if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                    if (itemData.typeId.equals("virtual",true)) {
                        return
                    }
                    redirectCartItem(itemData,activity)
                } else {
                    intent = Intent(activity, com.app.mazade.ubuy.ProductDetailActivity::class.java)
                    intent.putExtra("product.id", itemData.productId)
                    intent.putExtra("product.name", itemData.name)
                    intent.putExtra("child.id", itemData.child_id)
                    intent.putExtra("seller.store", itemData.sellerStore)
                    intent.putExtra("product.name", itemData.name)
                    intent.putExtra("product_image", itemData.image)

                    intent.putExtra("is_dg_card",itemData.isDigitalCardProduct ?: "no")
                }
            }
        }

        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Continues the debug dialog of redirectGeneralCartItem: button id 3 opens
     * ProductDetailActivity keyed by asin and productId, and any other id opens
     * ScrapDetailActivity, which here takes parent.sku from parentSku rather than asin. The extras
     * set after the branch are shared by both targets.
     */
    private fun openGeneralDetail(
        context: Context,
        items: CartItems,
        buttonId: Int
    ) {
        val singleObj: Intent
        singleObj = if (buttonId == 3) {
            Intent(context, ProductDetailActivity::class.java)
                .apply {
                    putExtra("sku", items.asin)
                    putExtra("product.id", items.productId)
                }
        } else {
            Intent(context, ScrapDetailActivity::class.java)
                .apply {
                    putExtra("parent.sku", items.parentSku)
                    putExtra("scraping_product_id", items.productId)
                    putExtra("product_image", items.image)
                    putExtra("product.id", items.asin)
                }

        }

        singleObj.putExtra("product.name", items.name)
        singleObj.putExtra("child.id", items.child_id)
        singleObj.putExtra("seller.store", items.sellerStore)
        if (items.fromStore.equals("eu", true)) {
            singleObj.putExtra("store", "DE")
        } else {
            singleObj.putExtra("store", items.fromStore)
        }

        singleObj.putExtra("isGlobalStore", true)

        if (items.isDigitalCardProduct != null) {
            singleObj.putExtra("is_dg_card", items.isDigitalCardProduct)
        } else {
            // Same "no" fallback as productType in the redirect methods.
            singleObj.putExtra("is_dg_card", "no")
        }

        PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
        context.startActivity(singleObj)
    }

    /**
     * Counterpart of openGeneralDetail for the cartdata CartItems type, reached from the dialog in
     * redirectCartItem.
     */
    private fun openCartDetail(
        context: Context,
        items: com.telsavio.api.model.cartdata.CartItems,
        buttonId: Int
    ) {
        val singleObj: Intent
        singleObj = if (buttonId == 3) {
            Intent(context, ProductDetailActivity::class.java)
                .apply {
                    putExtra("sku", items.asin)
                    putExtra("product.id", items.productId)
                }
        } else {
            Intent(context, ScrapDetailActivity::class.java)
                .apply {
                    putExtra("parent.sku", items.parentSku)
                    putExtra("scraping_product_id", items.productId)
                    putExtra("product_image", items.image)
                    putExtra("product.id", items.asin)
                }
        }

        singleObj.putExtra("product.name", items.name)
        singleObj.putExtra("child.id", items.child_id)
        singleObj.putExtra("seller.store", items.sellerStore)
        if (items.fromStore.equals("eu", true)) {
            singleObj.putExtra("store", "DE")
        } else {
            singleObj.putExtra("store", items.fromStore)
        }

        singleObj.putExtra("isGlobalStore", true)

        if (items.isDigitalCardProduct != null) {
            singleObj.putExtra("is_dg_card", items.isDigitalCardProduct)
        } else {
            singleObj.putExtra("is_dg_card", "no")
        }

        PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)"
        context.startActivity(singleObj)
    }

}
