/*
 * Opens the detail screen for an item in the shopping cart. The entry method first checks for a
 * web link, then for a product id. The product path picks between the newer ProductDetailActivity,
 * keyed by sub SKU, and ScrapDetailActivity, keyed by ASIN and product id. On debug devices, US
 * items show a dialog to choose between the two. Every product launch passes the item's store,
 * with "eu" sent as "DE", marks the screen as a global store and sets keyHomePage to the cart for
 * tracking.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.telsavio.R;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public abstract class RedirectViewFromCartItem {

    public static final com.telsavio.util.Utils storeUtils = new com.telsavio.util.Utils();


    public static void openCartItem(final CartItemData cartItemData, final Context context) {
        Intent intent;
        // Only US-store items on an allowed debug device offer the choice. Everything else follows
        // the fixed rule in the else branch.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context) && cartItemData.getFromStore().equalsIgnoreCase("US")) {

            Utils.showTitledOkCancelDialog("Open with", "", context, new ImageChoose() {
                @Override
                public void onChoose(int buttonType) {
                    Intent intent;
                    // Button type 3 opens the newer screen with the sub SKU as "sku". Any other
                    // button opens the scrape screen with the ASIN as "parent.sku".
                    if (buttonType == 3) {
                        intent = new Intent(context, com.telsavio.screen.productdetailnew.ProductDetailActivity.class);
                        intent.putExtra("sku", cartItemData.getSubSku());
                        intent.putExtra("product.id", cartItemData.getProductId());
                    } else {
                        intent = new Intent(context, com.telsavio.screen.productdetailnew.ScrapDetailActivity.class);
                        intent.putExtra("parent.sku", cartItemData.getAsin());
                        intent.putExtra("scraping_product_id", cartItemData.getProductId());
                        intent.putExtra("product_image", cartItemData.getImage());
                        intent.putExtra("product.id", cartItemData.getSubSku());
                    }

                    intent.putExtra("product.name", cartItemData.getName());

                    intent.putExtra("child.id", cartItemData.getChildId());
                    intent.putExtra("seller.store", cartItemData.seller_store);


                    if (cartItemData.getFromStore().equalsIgnoreCase("eu")) {
                        intent.putExtra("store", "DE");
                    } else {
                        intent.putExtra("store", cartItemData.getFromStore());
                    }
                    intent.putExtra("isGlobalStore", true);
                    intent.putExtra("is_dg_card", cartItemData.getIsDigitalCardProduct());

                    PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)";
                    context.startActivity(intent);
                }
            }, R.string.newScreen, R.string.oldScreen);

        } else {
            // The scrape screen is used unless the seller is a one-search seller or the item is a
            // digital card, meaning its flag is "yes" in any case. A null flag counts as not a
            // card.
            if (!com.telsavio.util.Utils.Companion.isOneSearchCall(context, cartItemData.seller_store) && (cartItemData.getIsDigitalCardProduct() == null || !cartItemData.getIsDigitalCardProduct().equalsIgnoreCase("yes"))) {
                intent = new Intent(context, ScrapDetailActivity.class);
                intent.putExtra("parent.sku", cartItemData.getAsin());
                intent.putExtra("scraping_product_id", cartItemData.getProductId());
                intent.putExtra("product_image", cartItemData.getImage());
                intent.putExtra("product.id", cartItemData.getSubSku());
            } else {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("sku", cartItemData.getSubSku());
                intent.putExtra("product.id", cartItemData.getProductId());
            }

            intent.putExtra("product.name", cartItemData.getName());

            intent.putExtra("child.id", cartItemData.getChildId());
            intent.putExtra("seller.store", cartItemData.seller_store);

            // The cart stores the EU store as "eu" while the detail screens take "DE". For
            // example, "eu" becomes "DE", and "US" passes through unchanged.
            if (cartItemData.getFromStore().equalsIgnoreCase("eu")) {
                intent.putExtra("store", "DE");
            } else {
                intent.putExtra("store", cartItemData.getFromStore());
            }
            intent.putExtra("isGlobalStore", true);
            intent.putExtra("is_dg_card", cartItemData.getIsDigitalCardProduct());

            PreferenceConnector.keyHomePage = "Navigation(Shopping Cart)";
            context.startActivity(intent);

        }


    }


    public static void openCartItemFromActivity(final Activity activity, final CartItemData cartItemData) {
        Intent intent = null;
        // A non-empty open-in-web path takes priority and opens the expanded URL in WebDetailView.
        // With neither that path nor a product id, nothing opens.
        if (cartItemData.getOpenInWeb() != null && !cartItemData.getOpenInWeb().isEmpty()) {

            String url = PreferenceHelper.getotherLinksUrl(activity, cartItemData.getOpenInWeb());
            intent = new Intent(activity, WebDetailView.class);
            intent.putExtra("web.url", url);
            intent.putExtra("product.name", cartItemData.getName());
            intent.putExtra("product_image", cartItemData.getImage());
        } else if (cartItemData.getProductId() != null && !cartItemData.getProductId().equalsIgnoreCase("")) {
            if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                // Virtual items open nothing. Other items go through openCartItem, which starts
                // its own screen, so the intent here stays null.
                if(cartItemData.getTypeId().equalsIgnoreCase("virtual")){
                    return;
                }else{
                    openCartItem(cartItemData, activity);
                }
            } else {
                // With the "amazon" preference off, the older product screen opens with the
                // product id.
                intent = new Intent(activity, com.app.mazade.ubuy.ProductDetailActivity.class);
                intent.putExtra("product.id", cartItemData.getProductId());
                intent.putExtra("product.name", cartItemData.getName());
                intent.putExtra("child.id", cartItemData.getChildId());
                intent.putExtra("seller.store", cartItemData.seller_store);
                intent.putExtra("product.name", cartItemData.getName());
                intent.putExtra("product_image", cartItemData.getImage());

            }
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }
    
    public static void redirect(final Activity activity, final CartItemData cartItemData) {
        openCartItemFromActivity(activity, cartItemData);
    }
}
