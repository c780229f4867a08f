/*
 * Opens the detail screen for a wish-list entry, choosing the screen and its intent extras from
 * the "amazon" preference and the entry's own fields. openProductDetail holds all the branching,
 * and redirect only forwards to it. With the preference false it starts ProductDetailActivity.
 * With it true, the entry must match the stored store. A web link then opens in WebDetailView;
 * otherwise ScrapDetailActivity opens with an id chosen from the entry's type and SKUs.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Intent;

import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.WishListData;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public abstract class RedirectViewFromWishListItem {

    public static void openProductDetail(Activity activity, WishListData wishListData) {
        // With this preference false, ProductDetailActivity receives the product id, name, child
        // id and image, and no store check is made.
        if (!PreferenceConnector.getBoolean2(activity,"amazon",true)) {
            Intent productDetailIntent = new Intent(activity, ProductDetailActivity.class);
            productDetailIntent.putExtra("product.id", wishListData.getProductId());
            productDetailIntent.putExtra("product.name", wishListData.getName());
            productDetailIntent.putExtra("child.id", wishListData.getChildId());
            productDetailIntent.putExtra("product_image", wishListData.getProductImage());
            activity.startActivity(productDetailIntent);
        } else {
                    // An entry whose store differs from the stored store, compared ignoring case,
                    // opens nothing. A null store on the entry also ends here, because
                    // equalsIgnoreCase(null) is false.
                    if (!PreferenceConnector.getAmazonStore(activity).equalsIgnoreCase(wishListData.store )){
                        return;
                    }
            // A non-empty openInWeb value wins over every other field: PreferenceHelper resolves
            // it to a full link, which is shown in WebDetailView under "web.url".
            if(wishListData.getOpenInWeb()!=null && wishListData.getOpenInWeb().length()>0){
                String urlToOpen = PreferenceHelper.getotherLinksUrl(activity,wishListData.getOpenInWeb());
                Intent intent = new Intent(activity, WebDetailView.class);
                intent.putExtra("web.url", urlToOpen);
                activity.startActivity(intent);
            } else {
            Intent productDetailIntent = new Intent(activity, ScrapDetailActivity.class);
                String variationSku = wishListData.getVariationSku();
                // The "product.id" extra is chosen in this order: a "virtual" type (any case)
                // sends the product id, else a non-empty variation SKU, else the parent SKU. For
                // example, type "simple" with variation SKU "" sends the parent SKU.
                if (wishListData.getTypeId()!=null && wishListData.getTypeId().equalsIgnoreCase("virtual")) {
                    productDetailIntent.putExtra("product.id", wishListData.getProductId());
                    productDetailIntent.putExtra("product.name", wishListData.getName());
                    productDetailIntent.putExtra("product.type", wishListData.getTypeId());
                    productDetailIntent.putExtra("seller.store", wishListData.seller_store);
                    productDetailIntent.putExtra("child.id", wishListData.getChildId());
                }
                else if (variationSku != null && !variationSku.equalsIgnoreCase("")) {
                    productDetailIntent.putExtra("product.id", wishListData.getVariationSku());
                    productDetailIntent.putExtra("product.name", wishListData.getName());
                    productDetailIntent.putExtra("product.type", wishListData.getTypeId());
                    productDetailIntent.putExtra("seller.store", wishListData.seller_store);
                    productDetailIntent.putExtra("child.id", wishListData.getChildId());
                } else {
                    productDetailIntent.putExtra("product.id", wishListData.getParentSku());
                    productDetailIntent.putExtra("product.name", wishListData.getName());
                    productDetailIntent.putExtra("product.type", wishListData.getTypeId());
                    productDetailIntent.putExtra("seller.store", wishListData.seller_store);
                    productDetailIntent.putExtra("child.id", wishListData.getChildId());
                }

                // These are put after every branch, so "parent.sku" and "product_image" reach
                // ScrapDetailActivity in all three cases; "product.name" overwrites the earlier,
                // equal value.
                productDetailIntent.putExtra("product.name", wishListData.getName());
                productDetailIntent.putExtra("parent.sku", wishListData.getParentSku());
                productDetailIntent.putExtra("product_image", wishListData.getProductImage());
                activity.startActivity(productDetailIntent);
            }
        }
    }
    
    /**
     * Gives the same result as openProductDetail with the same arguments.
     */
    public static void redirect(Activity activity, WishListData wishListData) {
        openProductDetail(activity, wishListData);
    }
}
