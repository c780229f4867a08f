/*
 * Fills the SKU, price, special price and manufacturer views of a product screen for one
 * variation, chosen by optionKey. bindPrices reads the price, list price and fallback maps of the
 * variation data under that key. It then chooses between a single price and a struck-through list
 * price beside a special price, and places the currency drawable on the start side for the layout
 * direction. init binds for the key given at construction, and update or setOptionKey rebinds
 * after the key changes. Binding can rewrite the price maps of the shared data, so later reads see
 * the adjusted values.
 */
package com.app.mazade.ubuy.comman.data;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.ProductDetailAmazonBaseData;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

public class ProductReviewAmazonDetail extends ProductReview {

    public TextView skuView;
    public TextView priceView;
    public TextView specialPriceView;
    public TextView madeByView;
    public ProductDetailAmazonBaseData detailData;
    public Context context;
    public View rootView;

    /**
     * Key into the variation price maps for the currently selected variation.
     */
    public String optionKey;

    public ProductReviewAmazonDetail(View rootView, ProductDetailAmazonBaseData detailData, Context context, String key) {
        this.rootView = rootView;
        this.detailData = detailData;
        this.context = context;
        optionKey = key;
    }

    public void bindPrices() {
        // Views are looked up on every bind, so rootView must hold these ids.
        skuView = (TextView) rootView.findViewById(R.id.sku);
        priceView = (TextView) rootView.findViewById(R.id.price);
        specialPriceView = (TextView) rootView.findViewById(R.id.special_price);
        madeByView = (TextView) rootView.findViewById(R.id.made_by);
        skuView.setText("" + detailData.getProductData().getDetail().getSkuLabel());
        // The drawable goes at the start side: left for left-to-right, right otherwise.
        if (Utils.isLeftToRight(context))
            skuView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
        else
            skuView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
        // A missing or empty price takes the list price's place, and a present list price is then
        // set to "" so the single-price case below is taken. Example: price "" with list price
        // "25" becomes price "25" with list price "", shown once without a strike. With no list
        // price either, the price becomes null and the fallback maps decide. The maps change in
        // place, so this carries into later binds.
        if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getPrices().get(optionKey) == null || detailData.getProductData().getDetail().getVariationInfo().getVariations().getPrices().get(optionKey).equalsIgnoreCase("")) {
            detailData.getProductData().getDetail().getVariationInfo().getVariations().getPrices().put(optionKey, detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().get(optionKey));
            if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().get(optionKey) != null)
                detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().put(optionKey, "");
        }
        // A list price entry, even an empty one, keeps the primary maps in use; only a missing
        // entry turns to the fallback maps.
        if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().get(optionKey) != null) {

            // An empty list price means there is no offer, so the price is shown alone.
            if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().get(optionKey).equalsIgnoreCase("")) {

                //no_offer
                priceView.setText(detailData.getProductData().getDetail().getCurrency() + " " +
                        NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                // Copying the SKU view's flags clears any strike-through left by an earlier bind
                // that had an offer.
                priceView.setPaintFlags(skuView.getPaintFlags());
                rootView.findViewById(R.id.special_price_l).setVisibility(View.GONE);
                if (Utils.isLeftToRight(context))
                    priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                else
                    priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);

            } else {
                // With an offer, the list price is shown struck through and the price appears as
                // the special price.
                rootView.findViewById(R.id.special_price_l).setVisibility(View.VISIBLE);

                priceView.setPaintFlags(skuView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setText(detailData.getProductData().getDetail().getCurrency() + " " + NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getListPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                specialPriceView.setText(detailData.getProductData().getDetail().getCurrency() + " " + NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                if (Utils.isLeftToRight(context)) {
                    priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                    specialPriceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                } else {
                    priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
                    specialPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
                }
            }
        } else {
            // The same two cases as above, read from the fallback list price and fallback price
            // maps.
            if (detailData.getProductData().getDetail().getVariationInfo().getVariations().getFallbackListPrices().get(optionKey).equalsIgnoreCase("")) {

                //no_offer
                priceView.setText(detailData.getProductData().getDetail().getCurrency() + " " +
                        NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getFallbackPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                priceView.setPaintFlags(skuView.getPaintFlags());
                rootView.findViewById(R.id.special_price_l).setVisibility(View.GONE);
                if (Utils.isLeftToRight(context))
                    priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                else
                    priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);

            } else {
                rootView.findViewById(R.id.special_price_l).setVisibility(View.VISIBLE);

                priceView.setPaintFlags(skuView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setText(detailData.getProductData().getDetail().getCurrency() + " " + NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getFallbackListPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                specialPriceView.setText(detailData.getProductData().getDetail().getCurrency() + " " + NumberUtils.formatPrice(detailData.getProductData().getDetail().getVariationInfo().getVariations().getFallbackPrices().get(optionKey), PreferenceConnector.getPriceFormat(context)));
                if (Utils.isLeftToRight(context)) {
                    priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                    specialPriceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                } else {
                    priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
                    specialPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
                }
            }
        }
        // Without a manufacturer, the view keeps its previous text.
        if (detailData.getProductData().getDetail().getManufacturer() != null) {
            madeByView.setText(detailData.getProductData().getDetail().getManufacturer());
        }
    }

    /**
     * Rebinds at once so the views match the new key.
     */
    public void setOptionKey(String key) {
        optionKey = key;
        bindPrices();
    }
    
    public void init() {
        bindPrices();
    }
    
    public void update(String key) {
        setOptionKey(key);
    }
}
