/*
 * Holds the amounts, titles, currency codes, order reference, address and email for a checkout
 * payment, all amounts as strings. Only getPayDiscountAmount substitutes a value for null; every
 * other getter returns its field as parsed. Several getters are aliases: getTotalPrice returns
 * pay_amount, getShippingCost returns pay_shipping_amount, getUcreditAmount returns
 * pay_ucredit_amt, getReference returns reserved_order_id, and getEmail returns customer_email.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CheckoutPaymentData implements Serializable {

    private String amount;
    private String pay_amount;
    private String pay_amount_usd;
    private String base_discount_amount;
    private String pay_discount_amount;
    private String pay_discount_amount_title;
    private String base_shipping_amount;
    private String pay_shipping_amount;
    private String pay_shipping_amount_title;
    private String custom;
    private String pay_custom;
    private String pay_custom_title;
    private String base_grand_total;
    private String grand_total;
    private String quote_currency_code;
    private String store_currency_code;
    private String currency_code;
    private String shipping_amount;
    private String shortDescription;
    private String reserved_order_id;
    private String pay_ucredit_amt;
    private String pay_ucredit_amt_title;
    /**
     * Nested address, null if the payload has none; getAddress and getShipping both return it.
     */
    private CheckoutPaymentAddressData address;
    private String customer_email;

    public CheckoutPaymentAddressData getAddress() {
        return address;
    }

    public String getPayAmount() {
        return pay_amount;
    }

    public String getPayAmountUsd() {
        return pay_amount_usd;
    }


    public String getPayDiscountAmount() {
        // A missing discount reads as "0" instead of null, so callers can parse it directly; a
        // present value such as "12.50" passes through unchanged.
        if (pay_discount_amount == null) return "0";
        return pay_discount_amount;
    }

    public String getPayDiscountAmountTitle() {
        return pay_discount_amount_title;
    }


    public String getPayShippingAmount() {
        return pay_shipping_amount;
    }

    public String getPayShippingAmountTitle() {
        return pay_shipping_amount_title;
    }

    public String getPayCustom() {
        return pay_custom;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public String getShippingAmount() {
        return shipping_amount;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getReservedOrderId() {
        return reserved_order_id;
    }

    public String getPayUcreditAmt() {
        return pay_ucredit_amt;
    }

    public String getPayUcreditAmtTitle() {
        return pay_ucredit_amt_title;
    }

    public String getPayCustomTitle() {
        return pay_custom_title;
    }

    public String getCustomerEmail() {
        return customer_email;
    }

    /**
     * Returns pay_amount, not grand_total; getGrandTotal is the one that reads grand_total.
     */
    public String getTotalPrice() {
        return pay_amount;
    }

    public CheckoutPaymentAddressData getShipping() {
        return address;
    }

    public String getReference() {
        return reserved_order_id;
    }

    public String getEmail() {
        return customer_email;
    }

    public String getGrandTotal() {
        return grand_total;
    }

    public String getShippingCost() {
        return pay_shipping_amount;
    }

    public String getUcreditAmount() {
        return pay_ucredit_amt;
    }
}
