package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.data.vehicle.VehicleDetailsData;

import java.util.ArrayList;

/**
 * Quantity and prices are strings. Only vehicle_details is public; the other fields have no
 * accessors here.
 */
public class OrderItemData
{
    private String product_id;
    private String name;
    private String product_image;
    private String variation_sku;
    private String qty;
    private String type_id;
    private String price;
    private String subtotal;
    private String sku;
    private String currency_code;
    private String is_show_claim;
    private String open_in_web;
    private WarrantyDetails warranty_details;

    public VehicleDetailsData vehicle_details;
    private ArrayList<WishListData.OptionWishList> options;
    private String parent_sku,child_id;

    private String seller_store,store,vendor;

}
