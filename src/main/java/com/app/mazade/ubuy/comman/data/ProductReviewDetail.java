/*
 * Binds the product detail section to a BaseData whose getData() must be a ProductDetailData. bind
 * finds every view, caps the cart quantity at 15, picks the store flag icon, starts the deal
 * countdown, wires share, quantity and vendor clicks, fills prices, discount, brand, stock and
 * vendor rows, and finally records product-view properties through the inherited setup. The click
 * handlers and onCountdownEnd use views that bind assigns, so bind must run first; showReviews
 * simply calls it.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.countdownview.CountdownView;
import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.QGUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewDetail extends ProductReview implements CountdownView.OnCountdownEndListener {
    public View rootView;
    public Context context;
    public TextView skuText;
    public TextView skuLabel;
    public TextView priceText;
    public TextView madeByText;
    public TextView specialPriceText;
    public CornerLabelView discountLabel;
    public TextView discountText;
    public TextView qtyText;
    public ArrayList stores;
    /**
     * When still null at bind time it is filled from the product's product_url; a constructor or
     * setProductUrl value takes priority.
     */
    public String productUrl = null;
    public BaseData data;
    public LinearLayout vendorLayout;
    public TextView vendorNameText;
    public LinearLayout discountLayout;
    public LinearLayout qtyLayout;
    public View plusButton;
    public CountdownView dealTimer;
    public View timerView;
    public TextView dealEndText;
    public View minusButton;
    /**
     * Left empty when no store matches, in which case loadIcon falls back to the flag URL saved in
     * preferences.
     */
    public String iconUrl = "";

    public ProductReviewDetail(View rootView, BaseData data, Context context) {
        this.rootView = rootView;
        this.data = data;
        this.context = context;
    }

    public ProductReviewDetail(View rootView, BaseData data, Context context, String productUrl) {
        this.rootView = rootView;
        this.data = data;
        this.context = context;
        this.productUrl = productUrl;
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // Registered in bind only when a deal is running; hides the whole timer block once the
        // countdown reaches zero.
        timerView.setVisibility(View.GONE);
    }

    public final void loadIcon(ImageView flag) {
        try {
            // A destroyed or finishing Activity is skipped, since Glide rejects requests tied to
            // one; a non-Activity context always loads. Any exception is printed and swallowed.
            if (!(context instanceof Activity) || (!((Activity) context).isDestroyed() &&
                    !((Activity) context).isFinishing())) {
                if (iconUrl.equalsIgnoreCase("")) {
                    ((RequestBuilder) Glide.with(context).load(PreferenceConnector.getFlagUrl(context)).centerCrop()).into(flag);
                } else {
                    ((RequestBuilder) Glide.with(context).load(iconUrl).centerCrop()).into(flag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onMinusClick(View v) {
        // The quantity is kept only as the text of qtyText, so it is parsed and rewritten on every
        // click.
        qtyText.setText((Integer.parseInt(qtyText.getText().toString()) - 1) + "");

        // Disabling minus at 1 keeps the quantity from going below 1: 2 becomes 1 and minus turns
        // off.
        if (Integer.parseInt(qtyText.getText().toString()) == 1) {
            minusButton.setEnabled(false);
        }


        // One step down always leaves room to go up again.
        plusButton.setEnabled(true);
    }

    public final void onPlusClick(View v) {

        // newQuantity is the new quantity. Plus disables once it reaches cart_max_qty: with a max of 3,
        // going from 2 to 3 disables it.
        int newQuantity = Integer.parseInt(qtyText.getText().toString()) + 1;

        qtyText.setText((Integer.parseInt(qtyText.getText().toString()) + 1) + "");

        if (Integer.parseInt(qtyText.getText().toString()) > 1) {
            minusButton.setEnabled(true);
        }

        // cart_max_qty is the value capped in bind.
        if (newQuantity >= ((ProductDetailData) data.getData()).cart_max_qty) {
            plusButton.setEnabled(false);
        }


    }


    /**
     * Opens the product list filtered by the first vendor's id, with the vendor name as both
     * keyword and search key; bind attaches this only when that vendor has a non-empty name.
     */
    public final void onVendorClick(View v) {
        Intent activity = new Intent(context, ProductListActivity.class);
        activity.putExtra("serach.vendors", ((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).id);
        activity.putExtra("key.word", ((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).name);
        activity.putExtra(Constants.searchKeyPref, ((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).name);

        context.startActivity(activity);
    }


    public void bind() {
        skuText = rootView.findViewById(R.id.sku);
        skuLabel = rootView.findViewById(R.id.skuText);
        priceText = rootView.findViewById(R.id.price);
        specialPriceText = rootView.findViewById(R.id.special_price);
        madeByText = rootView.findViewById(R.id.made_by);
        plusButton = rootView.findViewById(R.id.plus);
        minusButton = rootView.findViewById(R.id.minuse);
        discountLabel = rootView.findViewById(R.id.discount);
        qtyText = rootView.findViewById(R.id.qty);
        ImageView flag = rootView.findViewById(R.id.flag);
        TextView storeMessageView = rootView.findViewById(R.id.tvStoreMessage);
        discountLayout = rootView.findViewById(R.id.discount_lay);
        discountText = rootView.findViewById(R.id.discount_tv);
        vendorLayout = rootView.findViewById(R.id.vendorLl);
        vendorNameText = rootView.findViewById(R.id.vendor_name);
        qtyLayout = rootView.findViewById(R.id.qtyLayout);

        // A server maximum of "20" becomes 15 and "4" stays 4; a null maximum leaves cart_max_qty
        // unchanged, and a non-numeric one makes parseInt throw NumberFormatException.
        if (data.getData() != null && ((ProductDetailData) data.getData()).getProductDetail() != null && ((ProductDetailData) data.getData()).getProductDetail().getMaxQty() != null)
            ((ProductDetailData) data.getData()).cart_max_qty = Math.min(Integer.parseInt(((ProductDetailData) data.getData()).getProductDetail().getMaxQty()), 15);

        stores = DatabaseHelper.getInstance(context).getAllStores();
//checking import store valurs

        if (PreferenceConnector.getStoreCode(context) != null || PreferenceConnector.getFlagUrl(context) != null) {
            // An exact store code match wins and stops the loop; for "de" the "eu" icon is taken
            // when found but a later exact "de" match still overrides it.
            for (int i = 0; i < stores.size(); i++) {


                if (((AllStores) stores.get(i)).code.equalsIgnoreCase(PreferenceConnector.getStoreCode(context))) {
                    iconUrl = ((AllStores) stores.get(i)).icon_url;
                    break;
                }

                // in case of de, use icon for eu
                if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("de")
                        && ((AllStores) stores.get(i)).code.equalsIgnoreCase("eu")) {
                    iconUrl = ((AllStores) stores.get(i)).icon_url;
                }
            }
            flag.setVisibility(View.VISIBLE);
            storeMessageView.setVisibility(View.VISIBLE);
            try {
                // The icon loads 200 ms later on the Handler of the calling thread, which must
                // have a Looper, so bind belongs on the main thread.
                new Handler().postDelayed(() -> loadIcon(flag), 200);

            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }

            // The DE store is announced as importing from EU, matching the icon choice above;
            // other stores show their own code in upper case.
            if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("DE")) {

                storeMessageView.setText(Utils.getStringRes(context, R.string.import_from) + " " + "EU".toUpperCase() + " " + Utils.getStringRes(context, R.string.store));

            } else {
                storeMessageView.setText(Utils.getStringRes(context, R.string.import_from) + " " + PreferenceConnector.getStoreCode(context).toUpperCase() + " " + Utils.getStringRes(context, R.string.store));

            }
        } else {
            flag.setVisibility(View.GONE);
            storeMessageView.setVisibility(View.GONE);
        }
        final ProductIDetailtemData product = ((ProductDetailData) data.getData()).getProductDetail();

        // Timer views are looked up once and reused when bind runs again.
        if (dealTimer == null) {
            dealTimer = rootView.findViewById(R.id.deal_timer);
            timerView = rootView.findViewById(R.id.timer);
            dealEndText = rootView.findViewById(R.id.deal_end);

        }

        // A countdown runs only when a deal exists and its enable flag is "yes" in any case; the
        // remaining time is converted to milliseconds and this object hides the timer when it
        // ends.
        if (((ProductDetailData) data.getData()).getDeals() != null && ((ProductDetailData) data.getData()).getDeals().enable != null &&
                ((ProductDetailData) data.getData()).getDeals().enable.equalsIgnoreCase("yes")) {
            timerView.setVisibility(View.VISIBLE);
            dealEndText.setText(((ProductDetailData) data.getData()).getDeals().message);
            dealTimer.setTag("test1");
            dealTimer.setOnCountdownEndListener(this);
            long millsLeft = DateFormats.toMillis(((ProductDetailData) data.getData()).getDeals().deal_remaining_time);
            dealTimer.start(millsLeft);
        } else {
            timerView.setVisibility(View.GONE);
        }


        // Every bind resets the quantity to 1, so the check below always disables minus at this
        // point.
        qtyText.setText("1");
        if (productUrl == null) {
            productUrl = ((ProductDetailData) data.getData()).getProductDetail().product_url;
        }

        rootView.findViewById(R.id.whats_app_share_global).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product captured above is used, so the share event tracks the product as of
                // this bind.
                FirebaseEvents.trackProductShare(context, product.getProductSku(), product.getId());

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                String text = context.getString(R.string.whats_app_message)

                        + " "
                        + productUrl;
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(whatsappIntent, context.getString(R.string.share)));

                HashMap<String, String> map = new HashMap<>();
                map.put("af_description", text);

            }
        });

        if (Integer.parseInt(qtyText.getText().toString()) == 1) {
            minusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(true);
        }

        // With a maximum of 1 or less, plus starts disabled and the quantity cannot rise above 1.
        if (((ProductDetailData) data.getData()).cart_max_qty > 1) {

            plusButton.setEnabled(true);

        } else {
            plusButton.setEnabled(false);

        }


        minusButton.setOnClickListener(v -> onMinusClick(v));

        plusButton.setOnClickListener(v -> onPlusClick(v));


        // Content-view parameters sent with the Facebook event below, carrying currency and SKU.
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCode());
        parameters.putString("fb_content_type", "product");

        parameters.putString("fb_content_id", ((ProductDetailData) data.getData()).getProductDetail().getProductSku());

        // The SKU is shown only for signed-in users whose email contains a fixed domain; everyone
        // else has both the SKU and its label hidden.
        if (PreferenceConnector.getUserEmail(context) != null && PreferenceConnector.getUserEmail(context).contains("@shop.example")) {
            skuText.setText("" + ((ProductDetailData) data.getData()).getProductDetail().getProductSku());
        } else {
            skuText.setVisibility(View.GONE);
            skuLabel.setVisibility(View.GONE);
        }

        // A special price of 0 means no discount: only the regular price is shown, the
        // special-price row is hidden and rating takes the regular price.
        if (((ProductDetailData) data.getData()).getProductDetail().getSpecialPrice() == 0) {
            FacebookEvents.logEvent(context, "fb_mobile_content_view", ((ProductDetailData) data.getData()).getProductDetail().getProductPrice(), parameters);

            // Copying skuText's paint flags clears any strike-through left from an earlier bind.
            specialPriceText.setPaintFlags(skuText.getPaintFlags());
            priceText.setText("" + ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCode() + " " +
                    NumberUtils.formatPrice(((ProductDetailData) data.getData()).getProductDetail().getProductPrice(), PreferenceConnector.getCurrencyFormat(context)));

            rootView.findViewById(R.id.special_price_l).setVisibility(View.GONE);
            this.rating = ((ProductDetailData) data.getData()).getProductDetail().getProductPrice();

        } else {

            // In Arabic the corner label is mirrored.
            if (!Utils.isNotArabic(context))
                discountLabel.flip();
            specialPriceText.setVisibility(View.VISIBLE);
            // In the discount case specialPriceText shows the original price struck through,
            // priceText shows the special price and rating takes the special price.
            specialPriceText.setPaintFlags(skuText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setVisibility(View.VISIBLE);
            qtyLayout.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(NumberUtils.discountPercent(((ProductDetailData) data.getData()).getProductDetail().getProductPrice(), ((ProductDetailData) data.getData()).getProductDetail().getSpecialPrice()) + " " + context.getString(R.string.discount_off));


            rootView.findViewById(R.id.special_price_l).setVisibility(View.VISIBLE);
            FacebookEvents.logEvent(context, "fb_mobile_content_view", ((ProductDetailData) data.getData()).getProductDetail().getSpecialPrice(), parameters);

            specialPriceText.setText("" + ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCode() + " " +
                    NumberUtils.formatPrice(((ProductDetailData) data.getData()).getProductDetail().getProductPrice(), PreferenceConnector.getCurrencyFormat(context)));
            priceText.setText("" + ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCode() + " " +
                    NumberUtils.formatPrice(((ProductDetailData) data.getData()).getProductDetail().getSpecialPrice(), PreferenceConnector.getCurrencyFormat(context)));
            this.rating = ((ProductDetailData) data.getData()).getProductDetail().getSpecialPrice();
        }
        // A brand of "false", in any case, is treated as no brand and leaves the brand text
        // untouched.
        if (((ProductDetailData) data.getData()).getProductDetail().getBrand() != null && !((ProductDetailData) data.getData()).getProductDetail().getBrand().equalsIgnoreCase("false")) {
            madeByText.setText(((ProductDetailData) data.getData()).getProductDetail().getBrand());
            madeByText.setTag(((ProductDetailData) data.getData()).getProductDetail().getBrand());

        }
        // Out of stock overrides both branches above and hides prices, discount and quantity.
        if (((ProductDetailData) data.getData()).getProductDetail().getStockQty() <= 0) {
            specialPriceText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            qtyLayout.setVisibility(View.GONE);
        }


        // The vendor row appears only when the first vendor entry has a non-empty name, which also
        // keeps onVendorClick's get(0) within range.
        if (((ProductDetailData) data.getData()).getProductDetail().vendor_details != null && ((ProductDetailData) data.getData()).getProductDetail().vendor_details.size() > 0 && ((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).name != null && !((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).name.equalsIgnoreCase("")) {
            vendorLayout.setVisibility(View.VISIBLE);
            vendorNameText.setText(((ProductDetailData) data.getData()).getProductDetail().vendor_details.get(0).name);
            vendorLayout.setOnClickListener(v -> onVendorClick(v));
        } else {
            vendorLayout.setVisibility(View.GONE);
        }
        // Called last because it reads rating, set in the price branch above.
        trackProductViewed();

    }


    /**
     * Set before bind to override the product's own URL; after bind it still changes the shared
     * link, but not the tracked properties.
     */
    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public final void trackProductViewed() {
        try {

            // A fresh object replaces the inherited properties on each call.
            properties = new JSONObject();
            properties.put("id", ((ProductDetailData) data.getData()).getProductDetail().getId());
            properties.put("name", ((ProductDetailData) data.getData()).getProductDetail().getProductName());
            // image_url is added only when the product has at least one image, taken from the
            // first.
            if (((ProductDetailData) data.getData()).getProductDetail().getImagesArray().size() > 0) {
                properties.put("image_url", ((ProductIDetailtemData.Images) ((ProductDetailData) data.getData()).getProductDetail().getImagesArray().get(0)).main);
            }
            properties.put("deep_link", QGUtils.buildProductLink(context, (((ProductDetailData) data.getData()).getProductDetail().getId())) + "&type_id=" + ((ProductDetailData) data.getData()).getProductDetail().getTypeId());
            properties.put("product_url", productUrl);
            properties.put("brand", ((ProductDetailData) data.getData()).getProductDetail().getBrand());
            // rating holds the displayed price: the special price when one exists, else the
            // regular price.
            properties.put("price", rating);
            properties.put("currency", ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCodeValue());
            // Stores the properties, price and currency code value in the inherited fields; a
            // JSONException while building is logged and the previous fields are left as they
            // were.
            setup(context, "product_viewed", properties, rating, ((ProductDetailData) data.getData()).getProductDetail().getCurrencyCodeValue());
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
    }


    
    /**
     * Same as bind.
     */
    public void showReviews() {
        bind();
    }
}
