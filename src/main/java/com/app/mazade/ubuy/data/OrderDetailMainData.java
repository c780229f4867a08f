/*
 * Wraps an order's detail found under the JSON key order_detail.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

public class OrderDetailMainData
{
    @SerializedName("order_detail")
    private OrderDetailData orderDetail;


    public OrderDetailData getOrderDetail() {
        return orderDetail;
    }
}
