/*
 * Carries checkout data: address notices, currency, grand total, customer data, shipping and
 * payment method lists, a consolidation block and a user note. Only grand_total has a setter, so
 * callers can replace the total after it is read. The two method lists come back as raw
 * ArrayLists.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShippingPaymentMethodData {
    private String address_info_message;
    private String complete_addresses;
    private String complete_addresses_type;
    private String currency;
    @SerializedName("customer_data")
    @Expose
    private LoginData loginData;
    private String money_back;
    private String money_back_url;
    private ArrayList<PaymentMethodData> payment_methods_list;
    private String grand_total;
    private String shipping_method;
    private ArrayList<ShippingMethodData> shipping_methods_list;
    private ShippingConsolidation shipping_consolidation;
    private String is_paypal_vault;
    private String user_note;
    /**
     * info_message and show_info_message are public and have no getters.
     */
    public String info_message;
    public String show_info_message;

    public String getAddressInfoMessage() {
        return this.address_info_message;
    }

    public String getCompleteAddresses() {
        return this.complete_addresses;
    }

    public String getCompleteAddressesType() {
        return this.complete_addresses_type;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getGrandTotal() {
        return this.grand_total;
    }

    public LoginData getLoginData() {
        return this.loginData;
    }

    public String getMoneyBack() {
        return this.money_back;
    }

    public String getMoneyBackUrl() {
        return this.money_back_url;
    }

    /**
     * Raw list of PaymentMethodData; callers cast each element.
     */
    public ArrayList getPaymentMethodsList() {
        return this.payment_methods_list;
    }
    public ShippingConsolidation getShippingConsolidation() {
        return this.shipping_consolidation;
    }
    /**
     * Raw list of ShippingMethodData; callers cast each element.
     */
    public ArrayList getShippingMethodsList() {
        return this.shipping_methods_list;
    }

    public String getUserNote() {
        return this.user_note;
    }

    /**
     * Overwrites grand_total, which getGrandTotal then returns.
     */
    public void setGrandTotal(String grand_total) {
        this.grand_total = grand_total;
    }
}
