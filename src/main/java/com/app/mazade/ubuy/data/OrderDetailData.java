/*
 * One order's detail: items, summary, address, totals and extra total rows, plus a consolidation
 * message.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderDetailData
{
    private String consolidation_shipment_message;
    private ArrayList<OrderItemData> items;

    private OrderData order;

    private AddressData address;
    private ArrayList<WishListData.OptionWishList> order_totals_info;

    /**
     * The JSON key order_totals fills orderTotal, which has no getter here.
     */
    @SerializedName("order_totals")
    private OrderTotal orderTotal;

    public ArrayList<OrderItemData> getItems() {
        return items;
    }

    public AddressData getAddressDetail() {
        return address;
    }

    public OrderData getOrderInfo() {
        return order;
    }

    public String getConsolidationShipping() {
        return consolidation_shipment_message;
    }

    /**
     * Returns order_totals_info as OptionWishList rows.
     */
    public ArrayList<WishListData.OptionWishList> getExtraShipping() {
        return order_totals_info;
    }
}
