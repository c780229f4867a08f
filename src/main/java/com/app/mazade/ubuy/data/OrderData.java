package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {

    private String order_id,order_incrementid,order_date,order_status,order_total,shipping_method,payment_method,driver_id,address_type,ship_to,full_address,slip_uploaded;

    /**
     * Filled from show_track_order, and stays true when the key is absent.
     */
    @SerializedName("show_track_order")
    private boolean showTrackOrder = true;
}
