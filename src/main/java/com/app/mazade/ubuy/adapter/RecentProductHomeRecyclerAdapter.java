/*
 * Binds RecentProductItem entries to row_home_product_item cards, can show the matching store's
 * icon and name from the stores list, and routes taps to a detail or search screen.
 * onBindViewHolder first resets every optional view, then fills in the store, image and title.
 * Rows with an empty SKU become a personal-card tile. A tap on a row with a usable SKU records
 * productType in PreferenceConnector.keyHomePage, logs an analytics event outside MyCartActivity,
 * and calls openProductDetail. That method either shows a screen-choice dialog on allowed debug
 * devices for the US store or picks the detail screen through Utils.Companion.isOneSearchCall.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.AbextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentProductHomeRecyclerAdapter extends RecyclerView.Adapter<RecentProductHomeRecyclerAdapter.ViewHolder> {

    /**
     * A raw list whose elements are read as RecentProductItem. The reference is held as given, so
     * changes the caller makes show up on the next bind.
     */
    public ArrayList products;
    /**
     * AllStores entries matched by code against each product's store. This is null when the
     * three-argument constructor is used, and then the store views are hidden.
     */
    public ArrayList stores;
    public Context context;
    /**
     * Sent as product_type in the analytics event, and stored in PreferenceConnector.keyHomePage
     * on every tap that has a SKU.
     */
    public String productType;
    public int selectedIndex = 0;

    /**
     * All four values are stored as given; neither list is copied.
     */
    public RecentProductHomeRecyclerAdapter(ArrayList products, Context context, ArrayList stores, String productType) {
        this.products = products;
        this.context = context;
        this.stores = stores;
        this.productType = productType;
    }

    /**
     * Leaves stores null, so no row shows a store icon or name.
     */
    public RecentProductHomeRecyclerAdapter(ArrayList products, Context context, String productType) {
        this.products = products;
        this.context = context;
        this.productType = productType;
    }

    /**
     * Looks up the row's views once per inflation, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView labelImage;
        public AppCompatImageView wishlistImage;
        public AppCompatImageView productImage;
        public AppCompatImageView storeIcon;
        public AbextView storeName;
        public AppCompatImageView primeIcon;
        public AbextView personalCardButton;
        public AbextView labelText;
        public AbextView productName;
        public LinearLayoutCompat linearLayout;
        public View mainLayout;
        public View discountView;
        public CardView cardView;

        public ViewHolder(View v) {
            super(v);
            labelImage = (AppCompatImageView) v.findViewById(R.id.ivLabel);
            wishlistImage = (AppCompatImageView) v.findViewById(R.id.ivAddWishList);
            productImage = (AppCompatImageView) v.findViewById(R.id.product_img);
            storeIcon = (AppCompatImageView) v.findViewById(R.id.ivStoreIcon);
            storeName = (AbextView) v.findViewById(R.id.txtStoreName);
            primeIcon = (AppCompatImageView) v.findViewById(R.id.prime_icon);
            personalCardButton = (AbextView) v.findViewById(R.id.personal_card_button);
            labelText = (AbextView) v.findViewById(R.id.txtLabel);
            productName = (AbextView) v.findViewById(R.id.txtProductName);
            discountView = v.findViewById(R.id.discount);
            linearLayout = (LinearLayoutCompat) v.findViewById(R.id.linearLayout);
            mainLayout = v.findViewById(R.id.rlMainForProduct);
            cardView = (CardView) v.findViewById(R.id.mainCardView);
        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public RecentProductHomeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.row_home_product_item, parent, false);
        return new ViewHolder(convertView);
    }

    public void onBindViewHolder(RecentProductHomeRecyclerAdapter.ViewHolder holder, final int position) {
        try {
            // With exactly two products, each card's main layout is made full width with wrapped
            // height; any other count keeps the layout's own params.
            if (products.size() == 2) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                holder.mainLayout.setLayoutParams(params);

            }
            // Holders are recycled, so every optional view is reset here. The label, wishlist,
            // prime and discount views stay invisible in this adapter, and the personal-card
            // button is shown again below only for an empty SKU.
            holder.labelImage.setVisibility(View.INVISIBLE);
            holder.labelText.setVisibility(View.INVISIBLE);
            holder.wishlistImage.setVisibility(View.INVISIBLE);
            holder.primeIcon.setVisibility(View.INVISIBLE);
            holder.discountView.setVisibility(View.INVISIBLE);
            holder.personalCardButton.setVisibility(View.GONE);
            if (this.stores != null && !this.stores.isEmpty()) {
                holder.storeName.setVisibility(View.VISIBLE);
                holder.storeIcon.setVisibility(View.VISIBLE);
                String storecode = ((RecentProductItem) products.get(position)).getProductStore();
                LOG.logMessage("Stores_Name " + (position) + " has store name: " + storecode);
                // The placeholder is set first, so a recycled holder does not keep another
                // product's store icon when no store code matches.
                holder.storeIcon.setImageResource(R.drawable.no_media_banner);
                Iterator storeIterator = this.stores.iterator();

                // Show the icon and label of the first store whose code matches the product's store
                while (storeIterator.hasNext()) {
                    AllStores storedata = (AllStores) storeIterator.next();
                    // A null store code matches no store, so only the placeholder icon remains.
                    if (storecode != null && storecode.equalsIgnoreCase(storedata.code)) {
                        Glide.with(this.context).load(storedata.icon_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(holder.storeIcon);
                        // The label comes from the Amazon store preference, not from the matched
                        // store. A value of DE is shown as EU through s_store, while any other
                        // value such as US is passed through unchanged.
                        if (PreferenceConnector.getAmazonStore(this.context).equalsIgnoreCase("DE")) {
                            holder.storeName.setText(this.context.getString(R.string.s_store, new Object[]{"EU"}));
                        } else {
                            holder.storeName.setText(this.context.getString(R.string.s_store, new Object[]{PreferenceConnector.getAmazonStore(this.context)}));
                        }
                        break;
                    }
                }
            } else {
                holder.storeName.setVisibility(View.GONE);
                holder.storeIcon.setVisibility(View.GONE);
            }
            // The product image loads for every row and may be replaced below by the personal card
            // drawable.
            Glide.with(this.context).load(((RecentProductItem) products.get(position)).getProductImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(holder.productImage);

            holder.productName.setVisibility(View.VISIBLE);
            // Product names are parsed as HTML, so entities and tags in the name render as
            // formatted text.
            holder.productName.setText(Html.fromHtml(((RecentProductItem) products.get(position)).getProductName()));
            // The listener captures position at bind time and reads products again when clicked.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap on a row with a null or empty SKU opens the search screen instead of a
                    // detail screen.
                    if (products.get(position) != null && ((RecentProductItem) products.get(position)).getProductSku() != null && !((RecentProductItem) products.get(position)).getProductSku().equalsIgnoreCase("")) {
                        // Inside MyCartActivity no analytics event is sent, but keyHomePage is
                        // still set before the detail screen opens.
                        if (context instanceof MyCartActivity) {
                            PreferenceConnector.keyHomePage = productType;

                        } else {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("asin", ((RecentProductItem) products.get(position)).getProductSku());
                                params.put("product_name", ((RecentProductItem) products.get(position)).getProductName());
                                params.put("product_type", productType);
                                params.put("screen_name", "HomeScreen");
                                PreferenceConnector.keyHomePage = productType;
                                UbAnalyticsEvent.sendAnalyticsEvent(context,"analytics_click_action", "hp_products", params);
                            } catch (JSONException e) {
                                // A JSON error is rethrown as an unchecked exception, which ends
                                // the tap before openProductDetail runs.
                                throw new RuntimeException(e);
                            }

                        }
                        openProductDetail(products, position);
                    } else {
                        Intent searchIntent = new Intent(context, SearchViewActivity.class);
                        context.startActivity(searchIntent);
                    }

                }
            });
            // An empty SKU marks the personal card tile. The product image is swapped for
            // personal_img_card, and the store and name views are hidden.
            if (((RecentProductItem) products.get(position)).getProductSku().equalsIgnoreCase("")) {
                holder.personalCardButton.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(this.context.getResources().getDrawable(R.drawable.personal_img_card, (Resources.Theme) null)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(holder.productImage);
                holder.storeIcon.setVisibility(View.GONE);
                holder.storeName.setVisibility(View.GONE);
                holder.productName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getItemCount() {
        return this.products.size();
    }

    /**
     * There are two routes. On a debug-allowed device with the US Amazon store, the user picks the
     * screen in a dialog, and the choice goes to startProductActivity. Otherwise isOneSearchCall
     * on the product's sub-store chooses ProductDetailActivity, with the SKU under "sku", or
     * ScrapDetailActivity, with the SKU under "product.id".
     */
    public final void openProductDetail(ArrayList products, int position) {
        if (Utils.Companion.isDebugDeviceAllowed(context) && PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
            com.app.mazade.ubuy.utils.Utils.showTitledOkCancelDialog( "Open with", "", context, which -> {
                startProductActivity(products, position, which);
            }, R.string.newScreen, R.string.oldScreen);

        } else {
            if (Utils.Companion.isOneSearchCall(context, ((RecentProductItem) products.get(position)).getProductSubStore())) {
                Intent detailIntent = new Intent(context, ProductDetailActivity.class);
                detailIntent.putExtra("sku", ((RecentProductItem) products.get(position)).getProductSku());
                detailIntent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
                detailIntent.putExtra("seller.store", ((RecentProductItem) products.get(position)).getProductSubStore());
                detailIntent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
                detailIntent.putExtra("product_image", ((RecentProductItem) products.get(position)).getProductImage());
                detailIntent.putExtra("store", ((RecentProductItem) products.get(position)).getProductStore());
                // Both branches set isGlobalStore to true and pass the name, sub-store, image and
                // store extras along with the SKU.
                detailIntent.putExtra("isGlobalStore", true);
                context.startActivity(detailIntent);
            } else {
                Intent scrapIntent = new Intent(context, ScrapDetailActivity.class);
                scrapIntent.putExtra("product.id", ((RecentProductItem) products.get(position)).getProductSku());
                scrapIntent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
                scrapIntent.putExtra("seller.store", ((RecentProductItem) products.get(position)).getProductSubStore());
                scrapIntent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
                scrapIntent.putExtra("product_image", ((RecentProductItem) products.get(position)).getProductImage());
                scrapIntent.putExtra("store", ((RecentProductItem) products.get(position)).getProductStore());
                scrapIntent.putExtra("isGlobalStore", true);
                context.startActivity(scrapIntent);
            }

        }

    }

    /**
     * Receives the dialog's button value. A which of 3 opens ProductDetailActivity with the SKU
     * under "sku"; any other value opens ScrapDetailActivity with it under "product.id". The other
     * extras match those in openProductDetail.
     */
    public final void startProductActivity(ArrayList products, int position, int which) {
        Intent intent;
        if(which == 3) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("sku", ((RecentProductItem) products.get(position)).getProductSku());
        }else {
            intent = new Intent(context, ScrapDetailActivity.class);
            intent.putExtra("product.id", ((RecentProductItem) products.get(position)).getProductSku());
        }
        intent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
        intent.putExtra("seller.store", ((RecentProductItem) products.get(position)).getProductSubStore());
        intent.putExtra("product.name", ((RecentProductItem) products.get(position)).getProductName());
        intent.putExtra("product_image", ((RecentProductItem) products.get(position)).getProductImage());
        intent.putExtra("store", ((RecentProductItem) products.get(position)).getProductStore());
        intent.putExtra("isGlobalStore", true);
        context.startActivity(intent);
    }

    /**
     * Ids are plain positions, so they change when items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
