/*
 * Carries the result of an order or payment step: a status, a message, optional HTML, payment
 * method details and a quote id. Only some fields have getters, and the class offers no setters,
 * so values arrive through deserialization.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    private String return_html;
    private String status;
    private String message;
    private Boolean is_first_purchase;
    private String payment_method_code;
    private String payment_method_message;
    private String quote_id;
    private String event_send;
    private String refresh_payment_data;
    private String reserve_order_id;
    private String shipping_method_code;

    public OrderStatus() {
    }

    public String getQuoteId() {
        return quote_id;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getReturnHtml() {
        return return_html;
    }

    /**
     * Boxed Boolean, so this returns null when the value was never set, and unboxing it straight
     * into a boolean then throws NullPointerException.
     */
    public Boolean getIsFirstPurchase() {
        return is_first_purchase;
    }

    public String getPaymentMethodCode() {
        return payment_method_code;
    }

    public String getPaymentMethodMessage() {
        return payment_method_message;
    }


    /**
     * Reads the same field as getIsFirstPurchase, so the two always agree, null included.
     */
    public Boolean isFirstPurchase() {
        return is_first_purchase;
    }
}
