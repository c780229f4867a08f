/*
 * Shows one cart line in an order-review list: its option rows, image, unit price, line subtotal,
 * stock message, add-on row, and two panels for vehicle and warranty details that open and close
 * on tap. The constructor looks up every child view once. bind then fills them for one item.
 * Because holders are recycled, bind first hides both panels and resets their arrow icons and
 * flags. It then installs click listeners that call toggleVehicleDetails and
 * toggleWarrantyDetails. Those toggles share the per-holder flags with bind, so each tap flips a
 * panel between shown and hidden.
 */
package com.app.mazade.ubuy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CartData;
import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * The generic item type is CartItemData, but bind also needs the position and the whole cart
 * wrapper, whose getData() must be a CartData.
 */
public class OrderItemReviewViewHolder extends BaseViewHolder<CartItemData> {
    public View rootView;
    /**
     * May be null; the add-on click listener checks it before calling.
     */
    public AdaptreCallbacks callbacks;
    public Context context;
    public ImageLoader imageLoader;
    public TextView titleText;
    public TextView subTotalText;
    public TextView unitPriceText;
    public TextView outOfStockText;
    public View isStockView;
    public View borderView;
    public View addOnView;
    public TextView addOnText;
    public View productItemView;
    public View productImgParent;
    public View configView;
    public TextView viewMoreButton;
    public View vehicleDetailLayout;
    public TextView vehicleNameText;
    public TextView vehicleYearText;
    public TextView vehicleModelText;
    public TextView vehicleMakesText;
    public TextView vehicleEngineText;
    public TextView vehicleTrimText;
    public TextView vehicleOtherText;
    public TextView otherText;
    /**
     * While true, the vehicle panel counts as collapsed and the next tap expands it. Bind resets
     * it to true, so a recycled holder starts collapsed.
     */
    public boolean vehicleDetailsExpanded = true;
    /** While true, the warranty panel of this holder counts as collapsed. */
    private boolean warrantyDetailsCollapsed = true;
    public View vehicleDetailsLayout;
    public TextView viewMoreWarrantyButton;
    public View warrantyPlanLayout;
    public TextView warrantyPlanText;
    public TextView warrantyPlanValue;
    public TextView warrantyYearText;
    public TextView warrantyYearValue;
    public TextView warrantyCostText;
    public TextView warrantyCostValue;
    public View warrantyPlansLayout;
    public TextView warrantyPlansText;
    public LayoutInflater inflater;
    public OrderItemReviewViewHolder(View itemView, AdaptreCallbacks callbacks) {
        super(itemView);
        this.callbacks=callbacks;
        this.context = itemView.getContext();
        // The item view's context is cast to Activity, so creating this holder with any other
        // context throws ClassCastException.
        inflater = ((Activity)context).getLayoutInflater();
        rootView=itemView;
        configView= rootView.findViewById(R.id.cart_config_view);

        titleText= rootView.findViewById(R.id.productTitleTxt);
        unitPriceText= rootView.findViewById(R.id.unit_price);
        subTotalText= rootView.findViewById(R.id.sub_total_item);
        outOfStockText= rootView.findViewById(R.id.out_of_stock_error);
        productImgParent =rootView.findViewById(R.id.product_img_parent);
        isStockView = rootView.findViewById(R.id.is_stock);
        borderView = rootView.findViewById(R.id.border);
        productItemView = rootView.findViewById(R.id.product_item);
        addOnText = rootView.findViewById(R.id.add_on_text);
        addOnView = rootView.findViewById(R.id.add_on_view);
        imageLoader= ImageLoader.getInstance();
        viewMoreButton = rootView.findViewById(R.id.viewMore);
        // Both panel lookups cast to ConstraintLayout, so the layout must declare these ids with
        // that type or the constructor throws.
        vehicleDetailLayout = (ConstraintLayout) rootView.findViewById(R.id.clVehicleDetail);
        vehicleDetailsLayout = (ConstraintLayout) rootView.findViewById(R.id.clVehicleDetails);
        vehicleNameText = rootView.findViewById(R.id.tvName);
        vehicleYearText = rootView.findViewById(R.id.tvYear);
        vehicleModelText = rootView.findViewById(R.id.tvModel);
        vehicleMakesText = rootView.findViewById(R.id.tvMakes);
        vehicleEngineText = rootView.findViewById(R.id.tvEngine);
        vehicleTrimText = rootView.findViewById(R.id.tvTrim);
        vehicleOtherText = rootView.findViewById(R.id.tvOther);
        otherText = rootView.findViewById(R.id.other);
        viewMoreWarrantyButton = rootView.findViewById(R.id.viewMoreWarranty);
        warrantyPlanLayout = rootView.findViewById(R.id.clWarrantyPlan);
        warrantyPlansLayout = rootView.findViewById(R.id.clWarrantyPlans);
        warrantyPlanText = rootView.findViewById(R.id.tvWarrantyPlan);
        warrantyYearText = rootView.findViewById(R.id.tvWarrantyYear);
        warrantyCostText = rootView.findViewById(R.id.tvWarrantyCost);
        warrantyPlanValue = rootView.findViewById(R.id.warrantyPlan);
        warrantyYearValue = rootView.findViewById(R.id.warrantyYear);
        warrantyCostValue = rootView.findViewById(R.id.warrantyCost);
        warrantyPlansText = rootView.findViewById(R.id.tvWarrantyPlans);
    }
    /**
     * Clears the parent, then inflates one row per option in list order, so a recycled holder
     * never keeps the previous item's options. An empty list leaves the parent empty, and configs
     * must not be null. The parent must be a ViewGroup.
     */
    public final void addConfigurationViews(ArrayList<WishListData.OptionWishList> configs,View parent){
        ViewGroup parentLayout = (ViewGroup) parent;
        parentLayout.removeAllViews();
        for (int i=0;i<configs.size();i++){
            // The row is inflated with no root. The value view's params are cast to
            // LinearLayout.LayoutParams, so the row layout must place that view inside a
            // LinearLayout.
            View view = inflater.inflate(R.layout.cart_configuration_itrm, null);
            setTextOrEmpty(R.id.name,configs.get(i).getLabel(),view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((TextView)view.findViewById(R.id.value)).getLayoutParams();
            // A weight of 2 sizes the value against the weights of its siblings in the row.
            params.weight=2;
            ((TextView)view.findViewById(R.id.value)).setLayoutParams(params);
            ((TextView)view.findViewById(R.id.value)).setText(HTMLUbuy.toSpanned(configs.get(i).getValue()));
            parentLayout.addView(view);
        }
    }

    /**
     * data supplies almost every field. position is used only to look up the warranty in
     * cartData's item list, so it must be data's index in getCartItems().
     */
    public void bind(CartItemData data, int position, BaseData cartData) {
        addConfigurationViews(data.getOptions(),configView);
        imageLoader.displayImage(data.getImage(),(ImageView) rootView.findViewById(R.id.product_img));
        titleText.setText(data.getName());
        // The unit price is formatted with the stored currency format, then placed with the cart
        // currency into the currency-price string pattern.
        unitPriceText.setText(StringUtils.format(Utils.getStringRes(context,R.string.currnacy_price_s),((CartData)cartData.getData()).getCurrency(), NumberUtils.formatPrice(data.getUnitPrice(), PreferenceConnector.getCurrencyFormat(context))));
        // The subtotal is the unit price parsed to float times the quantity, computed here rather
        // than read from the item. For example, "12.50" with quantity 3 gives 37.5 before
        // formatting.
        subTotalText.setText(StringUtils.format(Utils.getStringRes(context,R.string.currnacy_price_s),((CartData)cartData.getData()).getCurrency(),""+ NumberUtils.formatPrice(NumberUtils.toFloat(data.getUnitPrice())*data.getQty(), PreferenceConnector.getCurrencyFormat(context))));
        outOfStockText.setText(data.getStockMsg());
        // A message made only of whitespace counts as empty, so "  " hides the error text.
        if (data.getStockMsg()==null||data.getStockMsg().trim().length()==0){
            outOfStockText.setVisibility(View.GONE);
        }else{
            outOfStockText.setVisibility(View.VISIBLE);
        }
        // The stock indicator is hidden on every bind, whatever the item's stock value.
        isStockView.setVisibility(View.GONE);
        // The listener always reports position 0 with the clicked view, so the receiver must tell
        // the action apart by view id.
        addOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null)
                    callbacks.onItemClick(v.getId(), 0, v);
            }
        });
        // The add-on row appears only for "YES" in any letter case; null or any other value hides
        // it.
        if (data.getIsAddon()!=null&&data.getIsAddon().equalsIgnoreCase("YES")){
            addOnView.setVisibility(View.VISIBLE);
            addOnText.setText(data.getAddOnText());
        }else{
            addOnView.setVisibility(View.GONE);
        }
        // A stock value of 0 puts the item row and its border into the selected state; any other
        // value clears it.
        productItemView.setSelected(data.getIsStock()==0);
        borderView.setSelected(data.getIsStock()==0);

        // The reset runs before the null check so a recycled holder never keeps the previous
        // item's expanded panel or up arrow.
        vehicleDetailLayout.setVisibility(View.GONE);
        viewMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        vehicleDetailsExpanded = true;
        if (data.getVehicleDetails() != null) {
            vehicleDetailsLayout.setVisibility(View.VISIBLE);
            Log.e("ViewMoreTag", "setData:1 ");
            // The lambda captures this bind's data, so a tap always shows the item currently
            // bound.
            viewMoreButton.setOnClickListener(view -> toggleVehicleDetails(data, view));
        } else {
            vehicleDetailsLayout.setVisibility(View.GONE);
        }

        warrantyPlanLayout.setVisibility(View.GONE);
        viewMoreWarrantyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        warrantyDetailsCollapsed = true;
        // Warranty data is read through position from the cart list, not from data.
        if (((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails() != null) {
            warrantyPlansLayout.setVisibility(View.VISIBLE);
            warrantyPlansText.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getTitle());

            Log.e("ViewMoreTag", "setData:2 ");
            // The toggle reads the warranty again from cartData at tap time, using the captured
            // position.
            viewMoreWarrantyButton.setOnClickListener(view -> toggleWarrantyDetails(cartData, position, view));
        } else {
            warrantyPlansLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null is shown as an empty string; valueId must name a TextView inside v.
     */
    public void setTextOrEmpty(int valueId, String value, View v) {
        ((TextView) v.findViewById(valueId)).setText(value == null ? "" : value);
    }

    /**
     * The flag is true while collapsed. Expanding copies six vehicle fields and changes the flag
     * only when vehicle details exist, so with none a tap does nothing. Collapsing leaves the old
     * texts in place; the next expand overwrites them. view is not used.
     */
    public final void toggleVehicleDetails(CartItemData data, View view) {
        if (vehicleDetailsExpanded) {
            if (data.getVehicleDetails() != null) {
                viewMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                vehicleDetailLayout.setVisibility(View.VISIBLE);
                vehicleNameText.setText(data.getVehicleDetails().getVehicle().getName());
                vehicleYearText.setText(data.getVehicleDetails().getVehicle().getYear());
                vehicleModelText.setText(data.getVehicleDetails().getVehicle().getModel());
                vehicleMakesText.setText(data.getVehicleDetails().getVehicle().getMakes());
                vehicleEngineText.setText(data.getVehicleDetails().getVehicle().getEngine());
                vehicleTrimText.setText(data.getVehicleDetails().getVehicle().getTrim());

                // The "other" label and its value are hidden or shown together, depending only on
                // whether the value is null.
                if (data.getVehicleDetails().getVehicle().getOther() == null) {
                    otherText.setVisibility(View.GONE);
                    vehicleOtherText.setVisibility(View.GONE);
                } else {
                    otherText.setVisibility(View.VISIBLE);
                    vehicleOtherText.setVisibility(View.VISIBLE);
                    vehicleOtherText.setText(data.getVehicleDetails().getVehicle().getOther());
                }

                vehicleDetailsExpanded = false;
            }
        } else {
            viewMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            vehicleDetailLayout.setVisibility(View.GONE);
            vehicleDetailsExpanded = true;
        }
    }

    /**
     * Expand or collapse state is kept per holder and reset to collapsed on bind.
     */
    public final void toggleWarrantyDetails(BaseData cartData, int position, View view) {
        Log.e("ViewMoreTag", "setData:3 ");
        // The values list is read at fixed indexes: 0 for plan, 2 for year, 1 for cost. A list
        // with fewer than three entries throws IndexOutOfBoundsException. Each title view gets the
        // entry's value, and each value view gets its key.
        if (warrantyDetailsCollapsed) {
            if (((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails() != null) {
                viewMoreWarrantyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                warrantyPlanLayout.setVisibility(View.VISIBLE);
                warrantyPlanText.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(0).getValue());
                warrantyYearText.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(2).getValue());
                warrantyCostText.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(1).getValue());
                warrantyPlanValue.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(0).getKey());
                warrantyYearValue.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(2).getKey());
                warrantyCostValue.setText(((CartData) cartData.getData()).getCartItems().get(position).getWarrantyDetails().getValues().get(1).getKey());
                warrantyDetailsCollapsed = false;
            }
        } else {
            // Collapsing does not read cartData, so it works even if the item's warranty has since
            // become null.
            viewMoreWarrantyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            warrantyPlanLayout.setVisibility(View.GONE);
            warrantyDetailsCollapsed = true;
        }
    }
}
