/*
 * Shows one related product in a recycled list row: a localized title, an image loaded with Glide,
 * and price text whose layout depends on stored preferences and the item's sale price. The
 * constructor looks up and caches the row's views once. bindData is then called for each item
 * shown in the row, and each call overwrites all three parts of the row.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

public class RelatedProductViewHolder extends BaseViewHolder<ProductItemData> {

    public Context context;
    public ImageLoader imageLoader;
    public ImageView productImage;
    public TextView titleText;
    public TextView oldPriceText;
    public TextView priceText;
     public AdaptreCallbacks callbacks;
    public View itemView;

    public RelatedProductViewHolder(View itemView, final AdaptreCallbacks callbacks) {
        super(itemView);
        // The context comes from the row view, so preference reads and string lookups in bindData
        // use the same context the row was inflated with.
        this.context = itemView.getContext();

        this.productImage = itemView.findViewById(R.id.product_img);
        this.titleText = itemView.findViewById(R.id.productTitleTxt);
        this.oldPriceText = itemView.findViewById(R.id.priceOldTxt);
        this.priceText = itemView.findViewById(R.id.priceTxt);
        this.itemView = itemView;
        imageLoader = ImageLoader.getInstance();
        this.callbacks=callbacks;



    }




    public void bindData(final ItemData item, final int position) {

        // The title uses the plain name when the stored language is "en" (case-insensitive) or the
        // static restricted-flow flag is set. Otherwise it prefers the local name and falls back
        // to the name only when the local name is null; an empty local name is still shown.
        if (PreferenceConnector.getString(context, "userLanguage", "").equalsIgnoreCase("en") || ProductDetailAmazonActivity.isRestrictedFlow){
            titleText.setText(item.getName());
        }else {
            if (item.getLocalName()!=null){
                titleText.setText(item.getLocalName());
            }else {
                titleText.setText(item.getName());
            }
        }

        Glide.with(context).
                load(item.getImageUrl()).into(productImage);

        // The "amazon" preference defaults to true when it was never stored, so both price views
        // stay GONE unless the flag was explicitly saved as false.
        if (PreferenceConnector.getBoolean(context, "amazon", true)) {
            oldPriceText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else if (NumberUtils.toFloat(item.getSalePrice()) == 0) {
            oldPriceText.setVisibility(View.INVISIBLE);

            // Visibility is set again on every bind because rows are recycled, and an earlier item
            // may have left this view hidden.
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), item.getCurrencySymbol(), NumberUtils.formatPrice(item.getOldPrice(), PreferenceConnector.getCurrencyFormat(context))));
        } else {
            // When a sale price is set, both prices are formatted with the same string resource
            // and currency format. The old price goes in the old-price view and the sale price
            // goes in the main view.
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);

            oldPriceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), item.getCurrencySymbol(), NumberUtils.formatPrice(item.getOldPrice(), PreferenceConnector.getCurrencyFormat(context))));
            priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), item.getCurrencySymbol(), NumberUtils.formatPrice(item.getSalePrice(), PreferenceConnector.getCurrencyFormat(context))));

        }

    }

}
