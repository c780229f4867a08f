/*
 * Shows one product in a list cell. Before display, bind may rewrite the item's prices in place,
 * using a stored currency rate or a swap of price and old price. It then adds the SKU to a shared
 * search cache and fills the title, rating, delivery text, energy label, images, price and
 * discount, and stock and wish-list controls. bind changes the ProductItemData itself and marks it
 * with setAlreadyConvert and setAdded, so binding the same item again neither converts it twice
 * nor adds its SKU twice. Every call reads PreferenceConnector values and the static session flag
 * of ProductListActivity. Cart and wish clicks go to the AdaptreCallbacks with the bound position.
 */
package com.app.mazade.ubuy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.ViewBinderHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.text.DecimalFormat;

public class ProductListItemViewHolder extends BaseViewHolder<ProductItemData> {
    public ImageLoader imageLoader;
    public View rootView;
    public ImageView productImage;
    public ImageView freeShippingIcon;
    public TextView titleText;
    public TextView priceText;
    public TextView oldPriceText;
    public View addToCartButton;
    public View addToWishButton;
    public TextView discountText;
    public CornerLabelView discountLabel;
    public ImageView primeIcon;
    public View inStockView;
    public AdaptreCallbacks callbacks;
    public RatingBar ratingBar;
    public TextView ratingText;
    public LinearLayout ratingLayout;
    public TextView deliveryText;
    public TextView productInfoText;

    public ImageView energyIcon;
    public View bestSellerIcon;
    public TextView bestSellerText;
    public MenuInflater menuInflater;
    public Context context;
    public boolean priceConverted = false;

    public ProductListItemViewHolder(View convertView, AdaptreCallbacks callbacks, final ViewBinderHelper binderHelper) {
        super(convertView);
        context = convertView.getContext();
        discountLabel = (CornerLabelView) convertView.findViewById(R.id.discount);
        addToCartButton = convertView.findViewById(R.id.add_to_cart);
        addToWishButton = convertView.findViewById(R.id.add_to_wish);
        freeShippingIcon = convertView.findViewById(R.id.free_shipping);
        productImage = convertView.findViewById(R.id.product_img);
        titleText = convertView.findViewById(R.id.productTitleTxt);
        oldPriceText = convertView.findViewById(R.id.priceOldTxt);
        discountText = convertView.findViewById(R.id.tvDiscount);
        priceText = convertView.findViewById(R.id.priceTxt);
        inStockView = convertView.findViewById(R.id.is_stock);
        primeIcon = convertView.findViewById(R.id.prime1);
        bestSellerIcon = convertView.findViewById(R.id.ivBestSeller);
        bestSellerText = convertView.findViewById(R.id.tvBestSeller);
        ratingBar = convertView.findViewById(R.id.ratingBar);
        ratingText = convertView.findViewById(R.id.txtRating);
        ratingLayout = convertView.findViewById(R.id.llRating);
        deliveryText = convertView.findViewById(R.id.txtDelivery);
        energyIcon = convertView.findViewById(R.id.ivEnergyPopup);
        productInfoText = convertView.findViewById(R.id.txtProductInfo);
        rootView = convertView;
        imageLoader = ImageLoader.getInstance();
        this.callbacks = callbacks;
        // The context is cast to BaseActivity, so the holder must be created inside one or the
        // constructor throws ClassCastException.
        menuInflater = ((BaseActivity)context).getMenuInflater();
    }

/**
 * Flags stored on data, not on the holder, stop a recycled holder from repeating the conversion or
 * the SKU registration for an item it has already shown.
 */
public void bind(ProductItemData data, final int position) {
    // Conversion runs only when all of these hold: a non-empty rate is stored, the item is not yet
    // converted, the store preference is neither "KW" nor "GCC", the price is present, and
    // onesearch_on is "no" or unset.
    if (PreferenceConnector.getString2(context, "currency_rate", "") != null
            && !PreferenceConnector.getString2(context, "currency_rate", "").equalsIgnoreCase("")
            && !data.isAlreadyConvert()
            && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")
            && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")
            && data.getPrice() != null
            && PreferenceConnector.getString2(context, "onesearch_on", "no").equalsIgnoreCase("no")) {
        try {
            // Both prices are multiplied by the rate and rounded up, then stored back as strings.
            // For example, price "10" and special "7" at rate 0.5 give 5.0 and 3.5, stored as
            // "5.0" and "4.0".
            double price = Double.parseDouble(data.getPrice());
            // A missing special price becomes "0" so it parses; after conversion it stays "0.0",
            // which the display treats as no sale.
            if (data.getSpecialPrice() == null)
                data.setSpecialPrice("0");
            double oldPrice = Double.parseDouble(data.getSpecialPrice());
            double rate = Double.parseDouble(PreferenceConnector.getString2(context, "currency_rate", ""));
            price *= rate;
            oldPrice *= rate;
            // Any parse failure or null here lands in the catch below before setAlreadyConvert
            // runs, so the item stays unmarked and the next bind tries again.
            if(!data.getCurrencyCode().equalsIgnoreCase(PreferenceConnector.getString2(context, "currency_code", "")))
                data.setCurrencyCode(PreferenceConnector.getString2(context, "currency_code", ""));
            data.setPrice(String.valueOf(Math.ceil(price)));
            data.setSpecialPrice(String.valueOf(Math.ceil(oldPrice)));
            data.setAlreadyConvert(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else if (PreferenceConnector.getString2(context, "onesearch_on", "no").equalsIgnoreCase("yes")
            && !data.isAlreadyConvert()) {
        data.setSpecialPrice(data.getPrice());
        data.setPrice(data.getOldPrice());
        data.setAlreadyConvert(true);
    }

    // If the shared cache is null, the item is not marked, so a later bind adds its SKU once the
    // cache exists.
    if (!data.isAdded()) {
        if (Constants.cachedSearchJson != null) {
            Constants.cachedSearchJson.put(data.getSku());
            data.setAdded(true);
        }
    }

    // The store prefix appears only when the item has a substore on a device that isDebugDeviceAllowed accepts. An
    // active session uses the display name, otherwise the local name; both are parsed as HTML.
    if (data.getSubstoreOrUbuy() != null && com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {
        // The layout may lack the info view, hence the null check. The info is shown through
        // toString.
        if (productInfoText != null) {
            if (data.getInfo() != null && !data.getInfo().isEmpty()) {
                productInfoText.setText(data.getInfo().toString());
                productInfoText.setVisibility(View.VISIBLE);
            } else {
                productInfoText.setVisibility(View.GONE);
            }
        }
        if (ProductListActivity.sessionActive) {
            titleText.setText(Html.fromHtml("(" + data.getSubstoreOrUbuy() + ") " + data.getDisplayName()));
        } else {
            titleText.setText(Html.fromHtml("(" + data.getSubstoreOrUbuy() + ") " + data.getLocalName()));
        }
    } else {
        if (productInfoText != null) {
            productInfoText.setVisibility(View.GONE);
        }
        if (ProductListActivity.sessionActive) {
            titleText.setText(Html.fromHtml(data.getDisplayName()));
        } else {
            titleText.setText(Html.fromHtml(data.getLocalName()));
        }
    }

    // Rating
    if (data.getRating() != 0.0) {
        ratingLayout.setVisibility(View.VISIBLE);
        final DecimalFormat decimalFormat = new DecimalFormat("#.0");
        final String formattedRate = decimalFormat.format(data.getRating());
        ratingText.setText("" + formattedRate);
        ratingBar.setRating((float) data.getRating());
    } else {
        ratingLayout.setVisibility(View.GONE);
    }

    // Delivery
    if (data.getDelivery() != null && !data.getDelivery().isEmpty()) {
        deliveryText.setVisibility(View.VISIBLE);
        deliveryText.setText(Html.fromHtml(data.getDelivery()));
    } else {
        deliveryText.setVisibility(View.GONE);
    }

    // Energy Popup
    if (data.getEnergyPopup() != null) {
        energyIcon.setVisibility(View.VISIBLE);
        int drawableId = 0;
        String energyPopup = data.getEnergyPopup().trim();
        switch (energyPopup) {
            case "A":
                drawableId = R.drawable.energy_a;
                break;
            case "B":
                drawableId = R.drawable.energy_b;
                break;
            case "C":
                drawableId = R.drawable.energy_c;
                break;
            case "D":
                drawableId = R.drawable.energy_d;
                break;
            case "E":
                drawableId = R.drawable.energy_e;
                break;
            case "F":
                drawableId = R.drawable.energy_f;
                break;
            case "G":
                drawableId = R.drawable.energy_g;
                break;
            case "A+":
                drawableId = R.drawable.energy_a_p;
                break;
            case "A++":
                drawableId = R.drawable.energy_a_pp;
                break;
            case "A+++":
                drawableId = R.drawable.energy_a_ppp;
                break;
            default:
                energyIcon.setVisibility(View.GONE);
                break;
        }
        // Glide is only started when the context is not a destroyed Activity.
        if (drawableId != 0 && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            Glide.with(context).load(drawableId).into(energyIcon);
        }
    } else {
        energyIcon.setVisibility(View.GONE);
    }

    // When the Activity is destroyed, this whole block is skipped: the images, badges, price,
    // stock and click listeners keep whatever the previous bind set.
    if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
        Glide.with(context)
                .load(data.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(productImage);

        // The badge turns on for any non-empty value except "no" or "false" in any letter case.
        if (data.getDeliveryBadge() != null && data.getDeliveryBadge().length() > 0
                && !data.getDeliveryBadge().equalsIgnoreCase("no") && !data.getDeliveryBadge().equalsIgnoreCase("false")) {
            primeIcon.setSelected(true);
        } else {
            primeIcon.setSelected(false);
        }

        // A null best-seller value leaves the text's visibility as the previous bind left it. Only
        // a lowercase "yes" shows it. The best-seller icon is never changed here.
        if (data.getBestSeller() != null) {
            if (data.getBestSeller().equals("yes")) {
                bestSellerText.setVisibility(View.VISIBLE);
            } else {
                bestSellerText.setVisibility(View.GONE);
            }
        }

        // The icon shows only when the item has free shipping and the country is "KW". INVISIBLE
        // keeps its space so the cell layout does not shift.
        if (data.isFreeShipping() && PreferenceConnector.getCountryId(context).equalsIgnoreCase("KW")) {
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            freeShippingIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(data.getFreeShippingImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media_banner)
                    .error(R.drawable.no_media_banner)
                    .into(freeShippingIcon);
        } else {
            freeShippingIcon.setVisibility(View.INVISIBLE);
        }

        priceText.setVisibility(View.VISIBLE);
        // This branch runs when the boolean store preference, default true, is false. A sale is
        // shown when the special price is above 0 and below the regular price, with the old price
        // and a corner label from discountPercent.
        if (!PreferenceConnector.getBoolean2(context, "amazon", true) && data.getPrice() != null) {
            if (NumberUtils.toFloat(data.getSpecialPrice()) > 0 && NumberUtils.toFloat(data.getSpecialPrice()) < NumberUtils.toFloat(data.getPrice())) {
                oldPriceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getPrice(), PreferenceConnector.getCurrencyFormat(context))));
                priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context))));
                oldPriceText.setVisibility(View.VISIBLE);
                discountLabel.setVisibility(View.VISIBLE);
                discountLabel.setLabelText(NumberUtils.discountPercent(NumberUtils.toFloat(data.getPrice()), NumberUtils.toFloat(data.getSpecialPrice())));
            } else if (NumberUtils.toFloat(data.getSpecialPrice()) > 0 && NumberUtils.toFloat(data.getSpecialPrice()) < NumberUtils.toFloat(data.getPrice())) {
                discountLabel.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context))));
            } else {
                // Otherwise only the regular price is shown, formatted, and both discount views
                // are hidden.
                discountLabel.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.INVISIBLE);
                priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getPrice(), PreferenceConnector.getCurrencyFormat(context))));
            }
        } else {
            // This branch runs when the store preference is true or the price is null.
            if (data.getPrice() != null) {
                if (NumberUtils.toFloat(data.getSpecialPrice()) == 0 && data.getTypeId() != null && data.getTypeId().equalsIgnoreCase("virtual")) {
                    oldPriceText.setVisibility(View.INVISIBLE);
                    discountText.setVisibility(View.INVISIBLE);
                    priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + data.getPrice()));
                } else if (NumberUtils.toFloat(data.getSpecialPrice()) == 0) {
                    oldPriceText.setVisibility(View.INVISIBLE);
                    discountText.setVisibility(View.INVISIBLE);
                    priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + data.getPrice()));
                } else {
                    // With the preference true and a zero regular price, only the special price is
                    // shown, formatted. It is hidden when null.
                    if (PreferenceConnector.getBoolean2(context, "amazon", true) && NumberUtils.toFloat(data.getPrice()) == 0) {
                        oldPriceText.setVisibility(View.INVISIBLE);
                        discountText.setVisibility(View.INVISIBLE);
                        if (data.getSpecialPrice() == null) {
                            priceText.setVisibility(View.INVISIBLE);
                        } else {
                            priceText.setVisibility(View.VISIBLE);
                            priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context))));
                        }
                    } else {
                        // The discount is ceil((1 - special / price) × 100). For example, price
                        // 100 and special 79.5 give 20.5, rounded up to 21, shown as "21% " plus
                        // the discount text. The byte cast leaves values up to 127 unchanged.
                        if (NumberUtils.toFloat(data.getPrice()) > NumberUtils.toFloat(data.getSpecialPrice())) {
                            oldPriceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getPrice(), PreferenceConnector.getCurrencyFormat(context))));
                            oldPriceText.setVisibility(View.VISIBLE);
                            Double mPrice = Double.valueOf(data.getPrice());
                            Double mSPrice = Double.valueOf(data.getSpecialPrice());
                            double discount = (1 - (mSPrice / mPrice)) * 100;
                            discount = Math.ceil(discount);
                            byte discount_byte = (byte) discount;
                            int discount_int = discount_byte;
                            discountText.setText(discount_int + "% " + Utils.getStringRes(context, R.string.discount_off));
                            discountText.setVisibility(View.VISIBLE);
                        } else {
                            oldPriceText.setVisibility(View.INVISIBLE);
                            discountText.setVisibility(View.INVISIBLE);
                        }
                        // In both outcomes the special price is the main displayed price.
                        priceText.setText(StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s), data.getCurrencyCode(), "" + NumberUtils.formatPrice(data.getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context))));
                    }
                }
            } else {
                // With no price at all, every price view is hidden rather than showing an empty
                // amount.
                oldPriceText.setVisibility(View.INVISIBLE);
                discountText.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.INVISIBLE);
            }
        }

        // getInStock must not be null here or in the other branch. With the preference true, the
        // out-of-stock marker shows unless the value is "yes", and the corner label is always
        // hidden.
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            addToCartButton.setVisibility(View.GONE);
            if (data.getInStock().equalsIgnoreCase("yes")) {
                inStockView.setVisibility(View.GONE);
            } else {
                inStockView.setVisibility(View.VISIBLE);
            }
            discountLabel.setVisibility(View.GONE);
        } else {
            // The cart button is hidden in both branches. The wish button appears only for stocked
            // items; for others it is made invisible and the corner label is hidden.
            addToCartButton.setVisibility(View.GONE);
            if (data.getInStock().equalsIgnoreCase("yes")) {
                addToWishButton.setVisibility(View.VISIBLE);
                inStockView.setVisibility(View.GONE);
            } else {
                addToWishButton.setVisibility(View.INVISIBLE);
                discountLabel.setVisibility(View.GONE);
                inStockView.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are replaced on every bind and capture this position. They pass rootView, not
        // the clicked view, with the button's id.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onItemClick(v.getId(), position, rootView);
            }
        });

        addToWishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onItemClick(v.getId(), position, rootView);
                // The selected state flips locally after the callback, whatever the callback does
                // with the click.
                if (addToWishButton.isSelected())
                    addToWishButton.setSelected(false);
                else
                    addToWishButton.setSelected(true);
            }
        });
    }
}
}
