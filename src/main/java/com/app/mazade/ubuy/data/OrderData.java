/*
 * Summarises one order as strings: id, increment number, date, status, total, shipping and payment
 * method, driver, address and slip flag. Several getters alias one field.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {

    private String order_id,order_incrementid,order_date,order_status,order_total,shipping_method,payment_method,driver_id,address_type,ship_to,full_address,slip_uploaded;

    /**
     * The JSON key is show_track_order. It starts true, so unless the response sets it,
     * isTrackable returns true.
     */
    @SerializedName("show_track_order")
    private boolean showTrackOrder = true;

    public String getOrderId() {
        return order_id;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public String getDriverId() {
        return driver_id;
    }

    public String getAddressType() {
        return address_type;
    }

    public String getFullAddress() {
        return full_address;
    }

    public String getShippingMethod() {
        return shipping_method;
    }

    /**
     * getSlipUploaded and getSlipUpload return the same field.
     */
    public String getSlipUploaded() {
        return slip_uploaded;
    }

    public String getStatus() {
        return order_status;
    }

    public String getSlipUpload() {
        return slip_uploaded;
    }

    /**
     * getIncrementId, getOrderNumber and getTitle all return order_incrementid.
     */
    public String getIncrementId() {
        return order_incrementid;
    }

    public String getOrderNumber() {
        return order_incrementid;
    }

    /**
     * Returns ship_to, the recipient name.
     */
    public String getName() {
        return ship_to;
    }

    public boolean isTrackable() {
        return showTrackOrder;
    }

    public String getTitle() {
        return order_incrementid;
    }

    public String getDate() {
        return order_date;
    }
}
