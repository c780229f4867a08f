/*
 * Shows home-page product tiles that have two looks: a personalisation card with button text and
 * its own image, or a normal product with name, store, badge, store icon and prime flag. setData
 * supplies the products, the product type and the store list together. Binding picks the store
 * icon by matching the current store code against that list. Clicking a row logs a Firebase event
 * and redirects through RedirectView. The heart posts to customer/addtowishlist, or asks a guest
 * to log in first, and sets itself from the status in the answer.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.wish.Data;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.widget.AbextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeItemProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected AdaptreCallbacksStringValue callbacks;
    private Context context;
    private List<HomeData.HomeItemData> items;
    /**
     * Used as an analytics parameter and as PreferenceConnector.keyHomePage on click; openProduct
     * calls equalsIgnoreCase on it, so it must be non-null by the time a row is clicked.
     */
    private String productType;
    private ImageLoader imageLoader;
    private int selectedPosition = -1;
    /**
     * Read on every bind without a null or size check, so it must hold at least one store before
     * rows are bound.
     */
    ArrayList<AllStores> allStores;
    /**
     * Kept across binds and overwritten only on a match, so if the current store code is not in
     * allStores the icon comes from the previous bind's index, or index 0 at first.
     */
    int storeIndex = 0;

    public HomeItemProductAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
        // init the ImageLoader
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Caches the row's views once per created holder so binding does not repeat findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AppCompatImageView productImage;
        private AppCompatImageView wishlistIcon,storeIcon, labelIcon, primeIcon;
        private AbextView nameText, storeNameText, labelText, cardButton;
        Context context;
        CornerLabelView discountLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            context = itemView.getContext();

            productImage = (AppCompatImageView) itemView.findViewById(R.id.product_img);
            wishlistIcon = (AppCompatImageView) itemView.findViewById(R.id.ivAddWishList);
            storeIcon = (AppCompatImageView) itemView.findViewById(R.id.ivStoreIcon);
            discountLabel = (CornerLabelView) itemView.findViewById(R.id.discount);

            cardButton = (AbextView) itemView.findViewById(R.id.personal_card_button);
            labelIcon = (AppCompatImageView) itemView.findViewById(R.id.ivLabel);
            labelText = (AbextView) itemView.findViewById(R.id.txtLabel);

            nameText = (AbextView) itemView.findViewById(R.id.txtProductName);
            storeNameText = (AbextView) itemView.findViewById(R.id.txtStoreName);
            primeIcon = (AppCompatImageView) itemView.findViewById(R.id.prime_icon);
        }
    }

    /**
     * Sends an hp_products Firebase event with store, country, product type, language and a
     * timestamp. It then sets the home-page key, normalises the redirection type and opens the
     * item.
     */
    void openProduct(final int position, View view) {
        HomeData.HomeItemData data = items.get(position);
        try {
            // The timestamp uses the device's default locale date-time format, so its text differs
            // between devices.
            String dateTimeString = DateFormat.getDateTimeInstance().format(new Date());
            Bundle bundle = new Bundle();
            bundle.putString("store", PreferenceConnector.getAmazonStore(context));
            bundle.putString("country", PreferenceConnector.getCountryName(context));
            bundle.putString("product_type", productType);
            bundle.putString("language", PreferenceConnector.getString2(context, "userLanguage", ""));
            bundle.putString("timestamp", dateTimeString);
            LOG.logMessageWithTag("FirebaseEvent", "hp_products 1-> " +bundle);
            FirebaseAnalytics
                    .getInstance(context)
                    .logEvent("hp_products", bundle);
        } catch (Exception e) {
            // A failure building or logging the event is printed only, so the redirect below still
            // runs.
            e.printStackTrace();
        }

        // An empty product type counts as a slider product: "" stores slider_product, while any
        // other value is stored as it is.
        if (productType.equalsIgnoreCase("")) {
            PreferenceConnector.keyHomePage = "slider_product";
        } else {
            PreferenceConnector.keyHomePage = productType;
        }
        // Null and search redirection types both become home_product, written onto the item so
        // later clicks see it too.
        if (data.getRedirectionType() == null || data.getRedirectionType().equalsIgnoreCase("search")) {
            data.setRedirectionType("home_product");
        }
        RedirectView.openHomeItem((Activity) context, data);
    }

    /** Wishes the product as the lists do (ProductListAmazonFragment.addToWishlist); the answer's status marks the heart. */
    void addToWishlist(HomeData.HomeItemData item, AppCompatImageView heart) {
        // A null or empty user id counts as a guest; the dialog starts the login screen, with
        // request code 107 and the from-wish-list extras, only when its callback gets 3.
        if (PreferenceConnector.getUserId(context) == null || PreferenceConnector.getUserId(context).equalsIgnoreCase("")) { // a guest logs in first, as the lists ask
            Utils.showConfirmDialog(R.string.login_dialog, context, number -> {
                if (number == 3) ((Activity) context).startActivityForResult(new Intent(context, NewLoginActivity.class).putExtra("isFromLogin", true).putExtra("from.wish.list", true), 107);
            }, R.string.yes, R.string.no);
            // Returning here means a guest's tap never sends a wishlist request.
            return;
        }
        RequestedServiceDataModel request = new RequestedServiceDataModel(context, new ResponseDelegate() {
            @Override
            public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                // The casts rely on the response type set below being BaseData<Data>; a status of
                // added, in any case, selects the heart, and any other status, including null,
                // clears it.
                boolean added = "added".equalsIgnoreCase(((Data) ((BaseData) response).getData()).getStatus());
                // Writes "1" or "0" so the check in onBindViewHolder shows the same state after
                // the row is rebound.
                item.is_wishlist = added ? "1" : "0";
                heart.setSelected(added);
                heart.setImageResource(added ? R.drawable.fav_filled : R.drawable.ic_heart);
                MyToast.show(context, response.getMessage(), true);
            }

            @Override
            public void onSuccess(String message, BaseRequestData requestData) {
            }

            @Override
            public void onFailure(String message, BaseRequestData requestData) {
                // A null message shows no toast.
                if (message != null) MyToast.show(context, message, false);
            }

            @Override
            public void onNoNetwork(String message, BaseRequestData requestData) {
                // Having no network is treated like any other failure and shows the same toast.
                onFailure(message, requestData);
            }
        });
        BaseRequestData requestData = new BaseRequestData();
        requestData.setRequestCode(1000031);
        request.setRequestData(requestData);
        request.setPath(Utils.getBaseUrl(context) + "customer/addtowishlist");
        request.putParam("user_id", PreferenceConnector.getUserId(context));
        request.putParam("website_id", PreferenceConnector.getString(context, "website_id", ""));
        request.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
        // The same sku is sent as both parent and variation.
        request.putParam("parent_sku", item.sku);
        request.putParam("variation_sku", item.sku);
        request.putParam("amazon_store", PreferenceConnector.getStoreCode(context));
        request.putParam("title", item.getName());
        request.putParam("image", item.getImage());
        request.putParam("store_price", item.getPrice());
        // The anonymous TypeToken subclass keeps BaseData<Data> as the runtime type that the
        // request is told to build.
        request.setResponseType(new TypeToken<BaseData<Data>>() {
        }.getType());
        request.execute();
    }

    /**
     * The reference check covers all three values: passing the same list with a new productType or
     * store list changes nothing and does not refresh.
     */
    public void setData(List<HomeData.HomeItemData> itemData, String productType, ArrayList<AllStores> allStores) {
        if (this.items != itemData) {
            this.items = itemData;
            this.productType = productType;
            this.allStores = allStores;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.itemView.setTag(i);

        // The personalisation card is used only when the flag is yes, in any case, and a
        // personalisation object exists; otherwise the normal product layout is shown.
        if (items.get(i).getIsPersonalisation() !=null &&
                items.get(i).getIsPersonalisation().equalsIgnoreCase("yes") &&
                items.get(i).getPersonalisation()!=null
        ) {
            // Every view that the other branch shows is hidden here, because recycled holders keep
            // the visibility left by their last bind.
            itemViewHolder.nameText.setVisibility(View.GONE);
            itemViewHolder.storeNameText.setVisibility(View.GONE);
            itemViewHolder.labelText.setVisibility(View.GONE);
            itemViewHolder.labelIcon.setVisibility(View.GONE);

            itemViewHolder.cardButton.setVisibility(View.VISIBLE);
            itemViewHolder.cardButton.setText(items.get(i).getPersonalisation().getButtonText());
            itemViewHolder.storeIcon.setVisibility(View.GONE);
            itemViewHolder.primeIcon.setVisibility(View.GONE);
            Glide.with(context)
                    .load(items.get(i).getPersonalisation().getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemViewHolder.productImage);

        }else{
            itemViewHolder.nameText.setVisibility(View.VISIBLE);
            itemViewHolder.storeNameText.setVisibility(View.VISIBLE);
            itemViewHolder.cardButton.setVisibility(View.GONE);
            itemViewHolder.storeIcon.setVisibility(View.VISIBLE);
            itemViewHolder.labelIcon.setVisibility(View.VISIBLE);
            itemViewHolder.primeIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(items.get(i).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemViewHolder.productImage);
            // Html.fromHtml renders any markup or entities in the product name, so they are not
            // shown as raw text.
            itemViewHolder.nameText.setText(Html.fromHtml(items.get(i).getName()));

            // The DE store is labelled EU; every other store shows its own code.
            if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("DE")) {
                itemViewHolder.storeNameText.setText(context.getString(R.string.s_store, "EU"));
            }else{
                itemViewHolder.storeNameText.setText(context.getString(R.string.s_store, PreferenceConnector.getAmazonStore(context)));
            }

        }
        // With a badge image only the icon is loaded and its visibility is left as the branch
        // above set it; without one both label views are hidden.
        if (items.get(i).getBadge() !=null && items.get(i).getBadge().getImage()!=null){
            Glide.with(context)
                    .load(items.get(i).getBadge().getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemViewHolder.labelIcon);
        }else {
            itemViewHolder.labelText.setVisibility(View.GONE);
            itemViewHolder.labelIcon.setVisibility(View.GONE);
        }

        // find the entry of the currently selected store
        for (int index = 0; index < allStores.size(); index++) {
            // The loop does not stop at the first match, so if codes repeat, the last matching
            // entry wins.
            if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase(allStores.get(index).code)) {
                storeIndex = index;
            }
        }

        // Throws IndexOutOfBoundsException when allStores is empty.
        Glide.with(context)
                .load(allStores.get(storeIndex).icon_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(itemViewHolder.storeIcon);
        // Prime status is shown through the icon's selected state, not its visibility.
        if (items.get(i).getIsPrime() !=null && items.get(i).getIsPrime().equalsIgnoreCase("yes")){
            itemViewHolder.primeIcon.setSelected(true);
        }else{
            itemViewHolder.primeIcon.setSelected(false);
        }

        // While the amazon preference is true (its default), the discount label is not touched, so
        // a recycled row keeps its earlier visibility. Otherwise the label shows only when 0 <
        // special < price; for example, price 100 with special 80 shows it, and special 0 or 120
        // hides it.
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
        }else if (NumberUtils.toFloat(items.get(i).getSpecialPrice())> 0 && NumberUtils.toFloat(items.get(i).getSpecialPrice())<NumberUtils.toFloat(items.get(i).getPrice())) {
            itemViewHolder.discountLabel.setLabelText(NumberUtils.discountPercent(NumberUtils.toFloat(items.get(i).getPrice()),NumberUtils.toFloat(items.get(i).getSpecialPrice())));
            itemViewHolder.discountLabel.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.discountLabel.setVisibility(View.GONE);
        }

        // The index is fixed at bind time; openProduct reads items.get(i) when the row is clicked.
        itemViewHolder.itemView.setOnClickListener(view -> openProduct(i,view));
        // The heart shows whether the product is wished and wishes it (customer/addtowishlist).
        itemViewHolder.wishlistIcon.setSelected("1".equals(items.get(i).is_wishlist) || "yes".equalsIgnoreCase(items.get(i).is_wishlist));
        // The drawable follows the selected state set just above, the same pairing addToWishlist
        // uses, so icon and state stay in step.
        itemViewHolder.wishlistIcon.setImageResource(itemViewHolder.wishlistIcon.isSelected() ? R.drawable.fav_filled : R.drawable.ic_heart);
        // The item is looked up by the bound index at click time, and the callback updates this
        // holder's heart view directly.
        itemViewHolder.wishlistIcon.setOnClickListener(view -> addToWishlist(items.get(i), itemViewHolder.wishlistIcon));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates row_home_product_item with attachToRoot false, whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_product_item, parent, false);
        RecyclerView.ViewHolder vh = new ItemViewHolder(view);
        return vh;
    }


}
