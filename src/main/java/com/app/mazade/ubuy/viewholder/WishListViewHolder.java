/*
 * Binds one wish list entry to a swipeable row and forwards its taps to
 * CartWishlistCallBack.onCartClick with the tapped view's id and the row position. The constructor
 * caches the views and takes a LayoutInflater from the host context, which must be an Activity or
 * the cast throws. setData loads the image with Glide, picks the special or the regular price,
 * rebuilds the option rows through addOptionViews, and toggles the price and out-of-stock views.
 * The option container is emptied before rows are added, so a recycled row never shows options
 * from an earlier item.
 */
package com.app.mazade.ubuy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.delegates.CartWishlistCallBack;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.SwipeRevealLayout;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

import java.util.ArrayList;

public class WishListViewHolder extends BaseViewHolder<WishListData> {

    public CartWishlistCallBack callbacks;
    public Context context;
    public View rootView;
    public ImageView removeImage;
    public TextView titleText,  priceText;
    public View optionsContainer;
    public AppCompatImageView productImage;
    public View priceLayout, stockView, productStockView;
    public SwipeRevealLayout swipeLayout;
    public LayoutInflater layoutInflater;
    public Context hostContext;

    public WishListViewHolder(View itemView, CartWishlistCallBack clickInterface, Context hContext) {
        super(itemView);
        callbacks = clickInterface;
        rootView = itemView;
        hostContext = hContext;
        swipeLayout = (SwipeRevealLayout) this.itemView.findViewById(R.id.swipe_revel);
        context = this.itemView.getContext();
        removeImage = (ImageView) itemView.findViewById(R.id.remove);
        titleText = (TextView) itemView.findViewById(R.id.productTitleTxt);
        priceText = (TextView) itemView.findViewById(R.id.price);
        priceLayout = itemView.findViewById(R.id.price_l);
        productImage = (AppCompatImageView) itemView.findViewById(R.id.product_img);
        optionsContainer = itemView.findViewById(R.id.wish_option);
        stockView = itemView.findViewById(R.id.is_stock);
        productStockView = itemView.findViewById(R.id.product_img_stock);
        layoutInflater = ((Activity) hContext).getLayoutInflater();
    }

    @Override
    public void setData(WishListData item, int position) {
        // Glide is given hostContext rather than the view's context, so the image request follows
        // that host's lifecycle.
        Glide.with(hostContext).load(item.getImageUrl()).into(productImage);
        // A newline is appended to the name, for example "Shoes" becomes "Shoes\n".
        titleText.setText(String.format("%s\n", item.getName()));
        // Special price is shown when present and positive, otherwise the regular price
        if (item.getSpecialPrice() != null && item.getSpecialPrice().length() != 0 && NumberUtils.toFloat(item.getSpecialPrice()) > 0.0F) {
            // A special price of "0" or "" fails the check and falls back to the regular price,
            // and either result reads as the formatted amount, a space, then the currency.
            priceText.setText(String.format("%s %s",NumberUtils.formatPrice(item.getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context)), item.getCurrency()));
        }
        else {
            priceText.setText(String.format("%s %s", NumberUtils.formatPrice(item.getPrice(), PreferenceConnector.getCurrencyFormat(context)), item.getCurrency()));
        }

        ((ViewGroup) optionsContainer).removeAllViews();
        addOptionViews(item.getOptions(), optionsContainer);

        // Only a case-insensitive "Yes" shows the price layout, and any other value hides it.
        if(item.is_price_show.equalsIgnoreCase("Yes"))
            priceLayout.setVisibility(View.VISIBLE);
        else
            priceLayout.setVisibility(View.GONE);

        // The stored positions are read back as tags by the remove and stock listeners when they
        // are tapped.
        removeImage.setTag(position);
        productStockView.setTag(position);
        removeImage.setTag(position);

        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onCartClick(v.getId(), (Integer) v.getTag(), v);
            }
        });

        // The out-of-stock marker is hidden only when the item's stock flag is a case-insensitive
        // "YES".
        if (item.getInStock().equalsIgnoreCase("YES")) {
            stockView.setVisibility(View.GONE);
        }
        else {
            stockView.setVisibility(View.VISIBLE);
        }

        // This listener uses the position captured in this bind rather than a tag and passes the
        // image view itself to the callback.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onCartClick(v.getId(), position, productImage);
            }
        });

        if (item.getInStock().equalsIgnoreCase("YES")) {
            stockView.setVisibility(View.GONE);
        }
        else {
            stockView.setVisibility(View.VISIBLE);
        }
        // The row's cart button: the screen opens the product, or moves the item to the cart.
        itemView.findViewById(R.id.add_to_cart).setOnClickListener(v -> callbacks.onCartClick(v.getId(), position, v));
        productStockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stock overlay passes the row's root view to the callback, not the view that
                // was tapped.
                callbacks.onCartClick(v.getId(), (Integer) v.getTag(), rootView);
            }
        });
    }

    /**
     * Inflates one option row for each entry with a non-null, non-empty label and skips the rest.
     * Because the parent passed to inflate is null, the root layout params of the option layout
     * are not applied.
     */
    public void addOptionViews(ArrayList<WishListData.OptionWishList> options, View optionsContainer) {
        for (int i=0; i< options.size(); i++) {
            if(options.get(i).getLabel() != null && !options.get(i).getLabel().equalsIgnoreCase("")) {
                View view = layoutInflater.inflate(R.layout.wish_list_option_item, null);
                ((TextView) view.findViewById(R.id.lable)).setText(options.get(i).getLabel());
                // A value of "de" in any letter case is displayed as "EU", and any other value is
                // shown as it is.
                if(options.get(i).getValue().equalsIgnoreCase("de")) {
                    ((TextView) view.findViewById(R.id.value)).setText("EU");
                }
                else {
                    ((TextView) view.findViewById(R.id.value)).setText(options.get(i).getValue());
                }
                ((ViewGroup) optionsContainer).addView(view);
            }
        }
    }


}
