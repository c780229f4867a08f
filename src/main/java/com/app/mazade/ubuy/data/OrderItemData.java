/*
 * One line item of an order: product ids, sku, quantity and prices as strings, store and vendor,
 * options, and optional warranty and vehicle details. Every getter reads one field, several under
 * a different name.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.data.vehicle.VehicleDetails;

import java.util.ArrayList;

public class OrderItemData
{
    private String product_id;
    private String name;
    private String product_image;
    private String variation_sku;
    /**
     * qty, price and subtotal are strings, so parse them before arithmetic.
     */
    private String qty;
    private String type_id;
    private String price;
    private String subtotal;
    private String sku;
    private String currency_code;
    /**
     * Read through getClaimWarranty; open_in_web is read through getOtherLink.
     */
    private String is_show_claim;
    private String open_in_web;
    private WarrantyDetails warranty_details;

    /**
     * Public, and also returned by getVehicleData.
     */
    public VehicleDetails vehicle_details;
    private ArrayList<WishListData.OptionWishList> options;
    private String parent_sku,child_id;

    private String seller_store,store,vendor;


    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    public String getSubTotal() {
        return subtotal;
    }

    public String getQty() {
        return qty;
    }

    public String getStore() {
        return store;
    }

    public ArrayList<WishListData.OptionWishList> getOptions() {
        return options;
    }

    /**
     * setOptions and setStore replace parsed values, which changes what getOptions and getStore
     * return.
     */
    public void setOptions(ArrayList<WishListData.OptionWishList> options) {
        this.options = options;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getProductId() {
        return product_id;
    }

    public String getChildId() {
        return child_id;
    }

    public String getParentSku() {
        return parent_sku;
    }

    public String getSku() {
        return sku;
    }

    public String getSellerStore() {
        return seller_store;
    }

    /**
     * Returns currency_code.
     */
    public String getCurrency() {
        return currency_code;
    }

    public String getImage() {
        return product_image;
    }

    /**
     * Same value as getSku.
     */
    public String getSkuLabel() {
        return sku;
    }

    public VehicleDetails getVehicleData() {
        return vehicle_details;
    }

    public WarrantyDetails getWarranty() {
        return warranty_details;
    }

    public String getClaimWarranty() {
        return is_show_claim;
    }

    public String getOtherLink() {
        return open_in_web;
    }

    /**
     * Returns type_id.
     */
    public String getProductType() {
        return type_id;
    }
}
