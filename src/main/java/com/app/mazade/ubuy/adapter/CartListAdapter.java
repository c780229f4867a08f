/*
 * Shows a cart as a RecyclerView list with one row per cart item and a single footer row at the
 * end, which holds a view the caller passes in. The cart is a raw BaseData whose payload is cast
 * to CartData. setCartData replaces the whole cart and setCartItems swaps only its item list; both
 * trigger a full rebind. Each item row's taps do one of three things: change the bound item in
 * place (quantity steps, detail panels), start another screen (product detail, or the warranty
 * plan picker with request 999), or pass the clicked view's id and the row position to the
 * CartWishlistCallBack. toggleWishlist sends one wishlist request and, when it succeeds, updates
 * the heart icon, the item's flag, analytics and the local database. onCreateViewHolder picks the
 * item layout from the country code and writes useListLayout just before building each holder,
 * which reads that flag to know which views exist.
 */
package com.app.mazade.ubuy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CartData;
import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.CartWishlistCallBack;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectViewFromCartItem;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.screen.warranty.WarrantyPlanActivity;
import com.telsavio.util.snackbar.SnackBar;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Positions 0 to n-1 are cart items and position n is the footer. The lists are always read
 * through getCartData(), so a new cart set with setCartData shows up at the next bind.
 */
public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a cart item row, returned by getItemViewType for any position inside the item
     * list.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type of the trailing row, and of position 0 when there is no cart or no item list.
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * Receives the row actions that this adapter does not handle itself. The view id passed with
     * each call tells the actions apart.
     */
    CartWishlistCallBack callback;
    Context context;
    /**
     * Raw BaseData whose getData() is cast to CartData wherever it is read. It is null until
     * setCartData is called, and getItemCount and getItemViewType treat null as an empty cart.
     */
    BaseData cartData;
    LayoutInflater inflater = null;
    /**
     * Written by onCreateViewHolder for each new item holder and read by the ItemViewHolder
     * constructor and by bindItem. True means the per-store list layout; false means the layout
     * with a selection checkbox.
     */
    private boolean useListLayout = false;
    private ImageLoader imageLoader;
    private View footerView;
    public int warrantyItemPosition = -1; // the row whose "Select a plan" opened the warranty screen (request 999)

    /**
     * The given footerView becomes the itemView of every footer holder this adapter creates. Its
     * layout width is forced to MATCH_PARENT in FooterViewHolder.
     */
    public CartListAdapter(Context context, CartWishlistCallBack callback, View footerView) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        imageLoader = ImageLoader.getInstance();
        this.footerView = footerView;
    }


    /**
     * The same add-to-wishlist request is sent whether the heart is on or off. When the call
     * succeeds, the icon's selected state at that moment decides the direction: a selected icon is
     * treated as a removal and an unselected one as an addition. Any exception while the request
     * is built goes to the outer catch, which logs it; execute() is then never reached.
     */
    public void toggleWishlist(AppCompatImageView ivAddWishList, CartItemData value) {
        try {
            RequestedServiceDataModel baseRequest = new RequestedServiceDataModel(context, new ResponseDelegate() {
                @Override
                public void onSuccess(BaseResponseData responseData, BaseRequestData fromServerRequest) {
                    // Shows the server's message first. The icon and model updates below follow on
                    // every success.
                    MyToast.show(context, responseData.getMessage(), true);
                    // Selected means the item was already in the wishlist, so this success counts
                    // as a removal.
                    if (ivAddWishList.isSelected()) {
                        ivAddWishList.setColorFilter(ContextCompat.getColor(context, R.color.white));
                        ivAddWishList.setSelected(false);
                        // Stores "no"/"yes", the same values bindItem checks with
                        // equalsIgnoreCase("yes") to tint the heart on the next bind.
                        value.setIsWishlist("no");
                        try {
                            JSONObject itemsObj = new JSONObject();
                            itemsObj.put("sku_id", value.getSku());
                            itemsObj.put("user_type", PreferenceConnector.userType);
                            itemsObj.put("screen_name", "CartScreen");
                            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "remove_from_wishlist", itemsObj);
                            // Removes the local wishlist row by SKU for the current customer id.
                            // It is inside the try, so an analytics JSON error skips it and only
                            // logs a stack trace.
                            DatabaseHelper.getInstance(context).removeWishlistItem(value.getSku(), PreferenceConnector.getCustomerId(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivAddWishList.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                        ivAddWishList.setSelected(true);
                        value.setIsWishlist("yes");
                        // A raw, untyped empty list, passed for both list arguments of
                        // savePersonalizeData.
                        ArrayList emptyList = new ArrayList();
                        // Records the product name under the "wishlist" kind. If no website id is
                        // saved, "1" is used.
                        DatabaseHelper.getInstance(context).savePersonalizeData(PreferenceConnector.getString(context, "website_id", "1"), PreferenceConnector.getCountryCode(context), "wishlist", value.getName(), emptyList, "", emptyList);

                        Bundle params = new Bundle();
                        try {
                            params.putString("item_id", value.getItemId());
                            params.putInt("quantity", 1);
                            params.putString("currency", "USD");
                            // The price string is parsed as a float and divided by the currency
                            // rate before it is reported as USD. For example, price "7.5" with
                            // rate 2.5 gives 3.0. A price that does not parse throws
                            // NumberFormatException, which the catch below takes, so the Firebase
                            // event, the analytics event and addWishlistItem are all skipped. The
                            // icon and flag were already switched above.
                            params.putDouble("value", Float.parseFloat(value.getPrice()) / Utils.getCurrencyRate(context));
                            FirebaseEvents.sendFirebaseEvent(context, "add_to_wishlist", params);

                            JSONObject itemsObj = new JSONObject();
                            itemsObj.put("sku_id", value.getSku());
                            itemsObj.put("screen_name", "CartScreen");
                            itemsObj.put("user_type", PreferenceConnector.userType);

                            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_to_wishlist", itemsObj);
                            // The SKU is passed for both of the first two arguments, together with
                            // the customer id and the store name.
                            DatabaseHelper.getInstance(context).addWishlistItem(value.getSku(), value.getSku(), PreferenceConnector.getCustomerId(context), value.getStoreName());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared after every success, in either direction, so the navigation fragment
                    // no longer holds its static user data object.
                    NavigationFragment.baseUserData = null;
                }

                @Override
                public void onSuccess(String message, BaseRequestData baseRequestData) {

                }

                @Override
                public void onFailure(String message, BaseRequestData basedata) {
                    // On failure only the tint goes back to white. The icon's selected state and
                    // the item's wishlist value are left as they were.
                    ivAddWishList.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    // A null message means no snackbar is shown.
                    if (message == null) {
                        return;
                    }
                    // Casts the adapter's context to Activity, so this path needs an Activity
                    // context.
                    SnackBarCreate.showSnackBar((Activity) context, new SnackBar.OnMessageClickListener() {
                    }, message, basedata.getRequestCode());
                }

                @Override
                public void onNoNetwork(String message, BaseRequestData basedata) {

                }
            });

            BaseRequestData requestData = new BaseRequestData();
            // Request code 1000031 identifies this call and is passed to the snackbar on failure.
            requestData.setRequestCode(1000031);
            baseRequest.setRequestData(requestData);
            baseRequest.setPath(Utils.getBaseUrl(context) + "customer/addtowishlist");
            baseRequest.putParam("user_id", PreferenceConnector.getUserId(context));
            baseRequest.putParam("website_id", PreferenceConnector.getString(context, "website_id", ""));
            baseRequest.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            // For KW or GCC (case-insensitive) the product id is sent; for every other country the
            // variation SKU is sent. Both are upper-cased first, so a null id or SKU throws into
            // the outer catch.
            if (PreferenceConnector.getCountryCode(context).equalsIgnoreCase("KW") || PreferenceConnector.getCountryCode(context).equalsIgnoreCase("GCC")) {
                baseRequest.putParam("product_id", value.getProductId().toUpperCase());
            } else {
                baseRequest.putParam("variation_sku", value.getSku().toUpperCase());
            }
            baseRequest.putParam("amazon_store", value.getStoreName());
            baseRequest.putParam("title", value.getName());
            baseRequest.putParam("sub_store", value.getSubStore());
            // A null image is sent as an empty string, so the parameter is always present.
            if (value.getImage() != null) {
                baseRequest.putParam("image", value.getImage());
            } else {
                baseRequest.putParam("image", "");
            }
            try {
                // NameValueList is sent as an empty JSON object, and store_price below as an empty
                // string.
                baseRequest.putParam("NameValueList", new JSONObject());
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            baseRequest.putParam("store_price", "");
            // An anonymous TypeToken subclass keeps the generic type BaseData<AddToCartDatas>,
            // which the response is parsed into.
            baseRequest.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            baseRequest.execute();
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
        }
    }

    /**
     * Used only by option rows. It goes to onWishlistClick, not onCartClick, passing the clicked
     * view's id, the item position and the view.
     */
    private void dispatchCallback(int i, View clickView) {
        callback.onWishlistClick(clickView.getId(), i, clickView);
    }

    @Override
    public int getItemCount() {
        if (cartData == null
                || cartData.getData() == null
                || ((CartData) cartData.getData()).getCartItems() == null) {
            return 1;
        }

        return ((CartData) cartData.getData()).getCartItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (cartData != null && cartData.getData() != null && ((CartData) cartData.getData()).getCartItems() != null) {
            if (position < ((CartData) cartData.getData()).getCartItems().size()) {
                return TYPE_ITEM;
            }
        }
        return TYPE_FOOTER;
    }

    /**
     * Rebuilds the option rows of one cart item inside the given container. The container is
     * emptied first, because a recycled holder still holds the previous item's rows. options must
     * not be null, since size() is called on it directly.
     */
    private void addOptionRows(final ArrayList<WishListData.OptionWishList> options, View view, int pos) {
        ViewGroup vg = ((ViewGroup) view);
        vg.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            // Inflated with a null parent. Only the value view's params are changed below, and
            // that view sits inside the inflated row.
            View rowView = inflater.inflate(R.layout.cart_configuration_itrm, null);
            LinearLayout feaLayout = rowView.findViewById(R.id.features_layout);

            setOptionText(R.id.name, options.get(i).getLabel(), rowView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowView.findViewById(R.id.value).getLayoutParams();
            // Weight 2 gives the value column more of the row width than the label. The params are
            // set back so the change takes effect.
            params.weight = 2;
            rowView.findViewById(R.id.value).setLayoutParams(params);

            String result = options.get(i).getValue();

            ((TextView) rowView.findViewById(R.id.value)).setText(HTMLUbuy.fromHtml(result));
            vg.addView(rowView);
            // Each option row reports its clicks through onWishlistClick with the clicked
            // view's id and the item position.
            feaLayout.setOnClickListener(view1 -> {
                dispatchCallback(pos, view1);
            });
        }
    }


    /**
     * Does nothing until setCartData has supplied a cart. Otherwise it replaces the item list
     * inside the current CartData payload, which must not be null, and rebinds every row.
     */
    public void setCartItems(ArrayList<CartItemData> cartItemDatas) {
        if (cartData == null) {
            return;
        }
        ((CartData) cartData.getData()).setCartItems(cartItemDatas);
        notifyDataSetChanged();

    }

    /**
     * Accepts null, which leaves only the footer row. Any change rebinds the whole list, not
     * single rows.
     */
    public void setCartData(BaseData cartData) {
        this.cartData = cartData;
        notifyDataSetChanged();
    }

    private BaseData getCartData() {
        return cartData;
    }

    /**
     * A null text is written as "", so a recycled row never shows the previous item's label.
     */
    public void setOptionText(int resourceId, String text, View v) {
        TextView tv = (TextView) v.findViewById(resourceId);
        if (text == null) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ((ItemViewHolder) viewHolder).bindItem(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView;
            if (PreferenceConnector.getCountryCode(context).equalsIgnoreCase("KW") || PreferenceConnector.getCountryCode(context).equalsIgnoreCase("gcc")) {
                useListLayout = false;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cart_item, parent, false);
            } else {
                useListLayout = true;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cart_item_list, parent, false);
            }
            return new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        }
        return null;
    }


    /**
     * Looks up its views once, when created. Each bindItem call resets the row's panels and sets
     * new listeners whose lambdas capture the bound position, so each tap acts on the item that
     * was at that index when the row was bound.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Note the swapped names: clWarrantyPlan and clVehicleDetail are looked up from each
         * other's ids in the constructor, and the toggle methods use them according to that
         * lookup.
         */
        private View
                productItemView,
                configView,
                remove_cart,
                out_of_stock,
                productImgParent,
                clVehicleDetail,
                clVehicleDetails,
                clWarrantyPlan;

        private TextView
                title_txt,
                quantity,
                unit_price,
                out_of_stock_error,
                add_on_text,
                warrantyPrice,
                warranty_year,
                tvName,
                tvYear,
                tvModel,
                tvMakes,
                tvEngine,
                tvTrim,
                tvOther,
                other,
                fromStore,
                toCountry,
                tv_upgrade_plan,
                warrantyYear,
                warrantyCost,
                warrantyPlan,
                viewMore;

        /**
         * Has both a touch listener (onMinusTouch) and a click listener (decrementQuantity). A
         * consumed ACTION_UP stops the click from firing.
         */
        private View minus;

        private ImageView
                ivFromStoreFlag,
                ivToCountryFlag,
                imageplus,
                productImg,
                viewMoreWarranty;


        /**
         * Its selected state mirrors the item's wishlist flag, and toggleWishlist reads that state
         * to decide whether a success was an add or a remove.
         */
        private AppCompatImageView ivAddWishList;

        private LinearLayout quantity_plus_minus;
        /**
         * Looked up only for the non-list layout. It stays null for cart_item_list, and bindItem
         * touches it only when useListLayout is false.
         */
        private AppCompatCheckBox selectView;
        private View border, add_on_view;
        private CardView cartItemCard;
        /**
         * These store-header views are looked up only for the list layout and stay null in the
         * other layout.
         */
        LinearLayout llTopStoreLayout;
        View topStoreBorder, clWarrantyPlans;
        TextView tvWarrantyName;
        ImageView ivWarrantyPlanImg;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            configView = itemView.findViewById(R.id.cart_config_view);
            remove_cart = itemView.findViewById(R.id.remove);
            title_txt = itemView.findViewById(R.id.productTitleTxt);
            quantity = itemView.findViewById(R.id.qty);
            minus = itemView.findViewById(R.id.minuse);
            imageplus = itemView.findViewById(R.id.plus);
            unit_price = itemView.findViewById(R.id.unit_price);
            out_of_stock_error = itemView.findViewById(R.id.out_of_stock_error);
            productImgParent = itemView.findViewById(R.id.product_img_parent);
            out_of_stock = itemView.findViewById(R.id.is_stock);
            border = itemView.findViewById(R.id.border);
            productItemView = itemView.findViewById(R.id.product_item);
            add_on_text = itemView.findViewById(R.id.add_on_text);
            add_on_view = itemView.findViewById(R.id.add_on_view);
            quantity_plus_minus = itemView.findViewById(R.id.lyr_plus_minus);

            viewMore = itemView.findViewById(R.id.viewMore);
            // Despite its name, this field holds the R.id.clVehicleDetail panel, which
            // toggleDetails opens to show the vehicle fields.
            clWarrantyPlan = itemView.findViewById(R.id.clVehicleDetail);
            clVehicleDetails = itemView.findViewById(R.id.clVehicleDetails);
            tvName = itemView.findViewById(R.id.tvName);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvModel = itemView.findViewById(R.id.tvModel);
            tvMakes = itemView.findViewById(R.id.tvMakes);
            tvEngine = itemView.findViewById(R.id.tvEngine);
            tvTrim = itemView.findViewById(R.id.tvTrim);
            tvOther = itemView.findViewById(R.id.tvOther);
            other = itemView.findViewById(R.id.other);

            viewMoreWarranty = itemView.findViewById(R.id.viewMoreWarranty);
            // Despite its name, this field holds the R.id.clWarrantyPlan panel, which
            // toggleWarrantyDetails opens to show the plan's year and cost.
            clVehicleDetail = itemView.findViewById(R.id.clWarrantyPlan);
            clWarrantyPlans = itemView.findViewById(R.id.clWarrantyPlans);
            tv_upgrade_plan = itemView.findViewById(R.id.btn_upgrade_plan);
            warranty_year = itemView.findViewById(R.id.tvWarrantyYear);
            warrantyPrice = itemView.findViewById(R.id.tvWarrantyCost);
            warrantyPlan = itemView.findViewById(R.id.warrantyPlan);
            warrantyYear = itemView.findViewById(R.id.warrantyYear);
            warrantyCost = itemView.findViewById(R.id.warrantyCost);
            tvWarrantyName = itemView.findViewById(R.id.tvWarrantyPlans);
            ivAddWishList = itemView.findViewById(R.id.ivAddWishList);


            productImg = itemView.findViewById(R.id.product_img);
            ivWarrantyPlanImg = itemView.findViewById(R.id.plan_img);
            // Decided by the adapter's useListLayout, which onCreateViewHolder sets just before
            // this constructor runs.
            if (useListLayout) {
                llTopStoreLayout = itemView.findViewById(R.id.ll_from_to_store);
                ivFromStoreFlag = itemView.findViewById(R.id.from_store_flag);
                fromStore = itemView.findViewById(R.id.from_store);
                toCountry = itemView.findViewById(R.id.to_country);
                ivToCountryFlag = itemView.findViewById(R.id.to_country_flag);
                topStoreBorder = itemView.findViewById(R.id.ll_from_to_store_line);
                cartItemCard = itemView.findViewById(R.id.cart_items_card);
            } else {
                selectView = itemView.findViewById(R.id.is_selected);
            }

        }

        @SuppressLint("SetTextI18n")
        public void bindItem(int position) {
            // Option rows are rebuilt first. Their clicks report the same position as the rest of
            // this row.
            addOptionRows(((CartData) getCartData().getData()).getCartItems().get(position).getOptions(), configView, position);
            itemView.setTag(position);

            remove_cart.setOnClickListener(v -> {
                onRemoveClick(position, v);
            });

            // Runs before the click listener on ACTION_UP. At the quantity floor it consumes the
            // event so decrementQuantity is not called.
            minus.setOnTouchListener((v, event) -> onMinusTouch(position, v, event));

            // A null wishlist flag hides the heart entirely. Otherwise the heart is shown and
            // tinted accent for "yes" (any case) and white for anything else.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getIsWishlist() != null) {
                ivAddWishList.setVisibility(View.VISIBLE);
                if (((CartData) getCartData().getData()).getCartItems().get(position).getIsWishlist().equalsIgnoreCase("yes")) {
                    ivAddWishList.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                    ivAddWishList.setSelected(true);
                } else {
                    ivAddWishList.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    ivAddWishList.setSelected(false);
                }
                ivAddWishList.setOnClickListener(v -> {
                    onWishlistClick(position, v);
                });
            } else {
                ivAddWishList.setVisibility(View.GONE);
            }
            // A recycled row may still hold an earlier item's opened details, so both panels
            // start closed.
            viewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            clWarrantyPlan.setVisibility(View.GONE);
            viewMoreWarranty.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
            clVehicleDetail.setVisibility(View.GONE);
            // The vehicle section, with its "view more" toggle, is shown only when the item has
            // vehicle data.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData() != null) {
                clVehicleDetails.setVisibility(View.VISIBLE);
                Log.e("ViewMoreTag", "setData:2 ");
                viewMore.setOnClickListener(v -> {
                    toggleDetails(position, v);
                });
            } else {
                clVehicleDetails.setVisibility(View.GONE);
            }

            if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan() != null) {
                clWarrantyPlans.setVisibility(View.VISIBLE);
                Log.e("ViewMoreTag", "setData:2 ");

                // Entry 0 of the plan's values holds the plan name, so values must have at least
                // one entry. For example, with name "Plus" and a 4-character plan string, fullText
                // is "Plus " plus that string (9 characters). Characters [0,4) are bold and [4,9)
                // are green, space included.
                String name = ((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(0).getValue();
                String fullText = name + " " + context.getResources().getString(R.string.plan);
                SpannableString spannableString = new SpannableString(fullText);
                int endIndex = name.length();
                int fullTextEnd = fullText.length();
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), endIndex, fullTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvWarrantyName.setText(spannableString);
                // The badge is picked by plan name, ignoring case. A name other than Basic, Plus
                // or Platinum leaves whatever image the view already had.
                if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(0).getValue().equalsIgnoreCase("Basic")) {
                    ivWarrantyPlanImg.setImageResource(R.drawable.basic);
                } else if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(0).getValue().equalsIgnoreCase("Plus")) {
                    ivWarrantyPlanImg.setImageResource(R.drawable.plus);
                } else if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(0).getValue().equalsIgnoreCase("Platinum")) {
                    ivWarrantyPlanImg.setImageResource(R.drawable.platinum);
                }

                viewMoreWarranty.setOnClickListener(v -> {
                    toggleWarrantyDetails(position, v);
                });
            } else {
                clWarrantyPlans.setVisibility(View.GONE);
            }
            imageLoader.displayImage(((CartData) getCartData().getData()).getCartItems().get(position).getImage(), productImg);

            // The title is set only when the name is non-null and non-empty. In any other case the
            // view keeps its previous text.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getName() != null && !((CartData) getCartData().getData()).getCartItems().get(position).getName().isEmpty()) {
                title_txt.setText(Html.fromHtml(((CartData) getCartData().getData()).getCartItems().get(position).getName()));
            }
            quantity.setText(((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() + "");
            minus.setOnClickListener(v -> {
                decrementQuantity(position, v);
            });
            // The plus button is disabled once quantity reaches or passes the max. For example,
            // quantity 5 with max 5 disables it and shows the disabled drawable.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() >= ((CartData) getCartData().getData()).getCartItems().get(position).getMaxQuantity()) {
                imageplus.setEnabled(false);
                imageplus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_plus_desable));
            } else {
                imageplus.setEnabled(true);
            }
            imageplus.setOnClickListener(v -> {
                incrementQuantity(position, v);
            });
            // The currency from the CartData payload and the item price, formatted with the saved
            // currency format, are filled into the currency-price string resource.
            String str = StringUtils.format(Utils.getStringRes(context, R.string.currnacy_price_s),
                    ((CartData) getCartData().getData()).getCurrency(),
                    NumberUtils.formatPrice(((CartData) getCartData().getData()).getCartItems().get(position).getPrice(), PreferenceConnector.getCurrencyFormat(context)));

            unit_price.setText(str);
            out_of_stock_error.setText(((CartData) getCartData().getData()).getCartItems().get(position).getErrorMessage());

            // The error text is always set, but the view is shown only when the text is non-null
            // and not blank after trimming.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getErrorMessage() != null && !((CartData) getCartData().getData()).getCartItems().get(position).getErrorMessage().trim().isEmpty()) {
                out_of_stock_error.setVisibility(View.VISIBLE);
            } else {
                out_of_stock_error.setVisibility(View.GONE);
            }

            productImgParent.setOnClickListener(v -> {
                openProductDetail(position, v);
            });

            // Hidden on every bind; stock is shown only through the selected state set below.
            out_of_stock.setVisibility(View.GONE);
            // Add-on taps always report position 0 to the callback, not this row's position.
            add_on_view.setOnClickListener(v -> {
                onAddOnClick(v);
            });

            // Shown only when isAddOn equals "YES" ignoring case, which also shows the add-on
            // text.
            if (((CartData) getCartData().getData()).getCartItems().get(position).getIsAddOn() != null && ((CartData) getCartData().getData()).getCartItems().get(position).getIsAddOn().equalsIgnoreCase("YES")) {
                add_on_view.setVisibility(View.VISIBLE);
                add_on_text.setText(((CartData) getCartData().getData()).getCartItems().get(position).getAddOnText());
            } else {
                add_on_view.setVisibility(View.GONE);
            }

            // A stock status of exactly 0 puts both the item view and its border in the selected
            // state.
            productItemView.setSelected(((CartData) getCartData().getData()).getCartItems().get(position).getStockStatus() == 0);
            border.setSelected(((CartData) getCartData().getData()).getCartItems().get(position).getStockStatus() == 0);
            title_txt.setOnClickListener(v -> {
                openProductFromTitle(position, v);
            });
            tv_upgrade_plan.setOnClickListener(v -> {
                openWarrantyPlan(position, v);
            });

            // Only the list layout has the store header and card, so only it needs these margins
            // and elevation.
            if (useListLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Items from the same store as the previous one share its store header
                if (position > 0x0 && ((CartData) getCartData().getData())
                        .getCartItems().get(position).getStoreName()
                        .equalsIgnoreCase(((CartData) getCartData().getData()).getCartItems()
                                .get(position - 1).getStoreName())) {

                    // This is the second or later item of a run from one store: no header, a flat
                    // card and a 5-pixel top margin. For example, items from stores A, A, B show
                    // headers on rows 0 and 2 only. Row 0 always has a header.
                    topStoreBorder.setVisibility(View.GONE);
                    llTopStoreLayout.setVisibility(View.GONE);
                    cartItemCard.setCardElevation(0);
                    params.setMargins(15, 5, 15, 0);
                    cartItemCard.setLayoutParams(params);

                } else {

                    llTopStoreLayout.setVisibility(View.VISIBLE);
                    topStoreBorder.setVisibility(View.VISIBLE);
                    cartItemCard.setCardElevation(2);
                    // The first item of a store run gets the header, elevation 2 and a larger
                    // 20-pixel top margin, which sets the stores apart.
                    params.setMargins(15, 20, 15, 0);
                    cartItemCard.setLayoutParams(params);

                }

                Glide.with(context).load(((CartData) getCartData().getData())
                        .getCartItems().get(position).getStoreFlag()).centerCrop().into(ivFromStoreFlag);
                fromStore.setText(((CartData) getCartData().getData())
                        .getCartItems().get(position).getStoreName());
                toCountry.setText(((CartData) getCartData().getData())
                        .getCartItems().get(position).getToCountry());
                // The destination flag comes from the local website record matching the saved
                // website code, and is the same for every row.
                StoresData.WebSite webSite = DatabaseHelper.getInstance(context).getWebsite(PreferenceConnector.getWebsiteCode(context), 0);
                Glide.with(context).load(webSite.getFlag()).centerCrop().into(ivToCountryFlag);
            } else {
                // A null isSelected hides the checkbox. Otherwise it is shown, and checked only
                // for "yes", ignoring case.
                if (((CartData) getCartData().getData()).getCartItems().get(position).getIsSelected() != null) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setChecked(((CartData) getCartData().getData()).getCartItems().get(position).getIsSelected().equalsIgnoreCase("yes"));
                    selectView.setOnClickListener(v -> {
                        onSelectClick(position, v);
                    });

                } else {
                    selectView.setVisibility(View.GONE);
                }
            }

        }

        // At the lowest allowed quantity the release goes to the callback instead of the decrement click.
        private boolean onMinusTouch(int position, View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) return false;
            if (((CartData) getCartData().getData()).getCartItems().get(position).getMinQuantity() > 0) {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() <= ((CartData) getCartData().getData()).getCartItems().get(position).getMinQuantity()) {
                    if (callback != null) {
                        callback.onCartClick(v.getId(), position, v);
                        return true;
                    }
                }
            } else {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() <= 1) {
                    if (callback != null) {
                        callback.onCartClick(v.getId(), position, v);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The intent carries the item's warranty plan under "warrantyPlanData" and its price, which the
         * screen asks the plans for; the cart takes the chosen plan back as request 999.
         */
        private void openWarrantyPlan(int position, View v) {
            // The cast below means this needs an Activity context. The result comes back to that
            // Activity's onActivityResult.
            Intent intent = new Intent(context, WarrantyPlanActivity.class);
            intent.putExtra("warrantyPlanData", ((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan());
            intent.putExtra("priceForWarranty", ((CartData) getCartData().getData()).getCartItems().get(position).getUnitPrice());
            warrantyItemPosition = position;
            ((Activity) context).startActivityForResult(intent, 999);
        }

        /**
         * Forwards checkbox taps to the callback. The checkbox's new checked state is not written
         * into the item here.
         */
        private void onSelectClick(int position, View v) {
            if (callback != null) {
                callback.onCartClick(v.getId(), position, v);
            }
        }

        private void onWishlistClick(int position, View v) {
            // Remove, select, wishlist, add-on and the minus floor all go through
            // onCartClick. The view id is what tells these actions apart.
            callback.onCartClick(v.getId(), position, v);
        }

        /**
         * Opening needs vehicle data; if the item has none, a tap on a closed panel does nothing.
         * Each vehicle field is copied from the item every time the panel opens.
         */
        private void toggleDetails(int position, View v) {
            Log.e("ViewMoreTag", "setData:3 ");

            // The row's own detail layout decides the state: a hidden layout opens on tap and a
            // shown one closes. Constants.viewMoreCollapsed is still flipped on each tap.
            if (clWarrantyPlan.getVisibility() != View.VISIBLE) {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData() != null) {
                    viewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                    clWarrantyPlan.setVisibility(View.VISIBLE);
                    tvName.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getName());
                    tvYear.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getYear());
                    tvModel.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getModel());
                    tvMakes.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getMake());
                    tvEngine.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getEngine());
                    tvTrim.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getTrim());
                    // The Other label and value are shown only when the vehicle's other value is
                    // non-null; otherwise both are hidden.
                    if (!((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().equals("") && ((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getOther() != null) {
                        other.setVisibility(View.VISIBLE);
                        tvOther.setVisibility(View.VISIBLE);
                        tvOther.setText(((CartData) getCartData().getData()).getCartItems().get(position).getVehicleData().getVehicle().getOther());
                    } else {
                        other.setVisibility(View.GONE);
                        tvOther.setVisibility(View.GONE);
                    }
                    // Constants.viewMoreCollapsed is a single static flag shared by every row and
                    // by both toggles, so it reflects only the most recent toggle in any row.
                    Constants.viewMoreCollapsed = false;
                }
            } else {
                viewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                clWarrantyPlan.setVisibility(View.GONE);
                Constants.viewMoreCollapsed = true;
            }
        }

        /**
         * Plan values are read by index: entry 2 holds the term (its label gets a ":" appended)
         * and entry 1 holds the cost. So values needs at least three entries when the panel opens.
         */
        private void toggleWarrantyDetails(int position, View v) {
            Log.e("ViewMoreTag", "setData:3 ");
            // The row's own plan layout decides the state, as in toggleDetails.
            if (clVehicleDetail.getVisibility() != View.VISIBLE) {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan() != null) {
                    viewMoreWarranty.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up));
                    clVehicleDetail.setVisibility(View.VISIBLE);
                    warranty_year.setText(((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(2).getValue());
                    warrantyYear.setText(((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(2).getLabel() + ":");
                    // The cost is written only when both its value and label are non-null.
                    // Otherwise the views keep whatever text they had before.
                    if (((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(1).getValue() != null && ((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(1).getLabel() != null) {
                        warrantyPrice.setText(((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(1).getValue());
                        warrantyCost.setText(((CartData) getCartData().getData()).getCartItems().get(position).getWarrantyPlan().getValues().get(1).getLabel());
                    }
                    Constants.viewMoreCollapsed = false;
                }
            } else {
                viewMoreWarranty.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
                clVehicleDetail.setVisibility(View.GONE);
                Constants.viewMoreCollapsed = true;
            }
        }

        /**
         * Changes only the in-memory item and the row's text; the callback is not told. A position
         * past the list end is ignored. The floor is minQuantity when positive, and 1 otherwise.
         * For example, with min 0, quantity 3 becomes 2 and quantity 1 stays 1. The plus button is
         * always re-enabled afterward.
         */
        private void decrementQuantity(int position, View v) {

            if (((CartData) getCartData().getData()).getCartItems().size() <= position) {
                return;
            }
            if (((CartData) getCartData().getData()).getCartItems().get(position).getMinQuantity() > 0) {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() > ((CartData) getCartData().getData()).getCartItems().get(position).getMinQuantity()) {
                    int q = ((CartData) getCartData().getData()).getCartItems().get(position).getQuantity();
                    ((CartData) getCartData().getData()).getCartItems().get(position).setQuantity(q - 1);
                }
            } else {
                if (((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() > 1) {
                    int q = ((CartData) getCartData().getData()).getCartItems().get(position).getQuantity();
                    ((CartData) getCartData().getData()).getCartItems().get(position).setQuantity(q - 1);
                }
            }
            quantity.setText(((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() + "");
            imageplus.setEnabled(true);
            imageplus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_plus_));

        }

        /**
         * The quantity is raised by one without its own max check; the plus button is disabled
         * once quantity reaches the max. For example, 4 with max 5 becomes 5, and plus is then
         * disabled with the greyed drawable. No callback is made.
         */
        private void incrementQuantity(int position, View v) {
            if (((CartData) getCartData().getData()).getCartItems().size() > position) {
                int q = ((CartData) getCartData().getData()).getCartItems().get(position).getQuantity();
                ((CartData) getCartData().getData()).getCartItems().get(position).setQuantity(q + 1);
                quantity.setText(((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() + "");
                imageplus.setEnabled(((CartData) getCartData().getData()).getCartItems().get(position).getQuantity() < ((CartData) getCartData().getData()).getCartItems().get(position).getMaxQuantity());
                if (!imageplus.isEnabled()) {
                    imageplus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_plus_desable));
                }
            }
        }

        /**
         * The activity slug is set to "cart_product" before the bounds check, so it changes even
         * when the position is out of range and no redirect happens.
         */
        private void openProductDetail(int position, View v) {
            PreferenceConnector.activitySlug = "cart_product";
            if (((CartData) getCartData().getData()).getCartItems().size() <= position) {
                return;
            }
            RedirectViewFromCartItem.redirect((Activity) context, ((CartData) getCartData().getData()).getCartItems().get(position));
        }

        /**
         * Always reports position 0, whatever row the add-on view belongs to.
         */
        private void onAddOnClick(View v) {
            if (callback != null) {
                callback.onCartClick(v.getId(), 0, v);
            }
        }

        /**
         * Removal is left to the callback; the item list is not changed here.
         */
        private void onRemoveClick(int position, View v) {
            if (callback != null) {
                callback.onCartClick(v.getId(), position, v);
            }
        }

        /**
         * Does the same as openProductDetail: a tap on the title opens the same redirect as a tap
         * on the product image.
         */
        private void openProductFromTitle(int position, View v) {
            PreferenceConnector.activitySlug = "cart_product";
            if (((CartData) getCartData().getData()).getCartItems().size() <= position) {
                return;
            }
            RedirectViewFromCartItem.redirect((Activity) context, ((CartData) getCartData().getData()).getCartItems().get(position));
        }
    }

    /**
     * Wraps the caller's footer view unchanged. If the view already has layout params, its width
     * is forced to MATCH_PARENT; if it has none, nothing is changed.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }
        }
    }
}
