/*
 * Holds what a payment request returns to start an online payment: checkout and payment links,
 * success, failure and cancel URLs, ids, keys and a client secret. Only some fields have getters;
 * data and update id can also be changed after reading.
 */
package com.app.mazade.ubuy.data;

public class PaymentLinkData {

    private String error_link;
    private String success_link;
    private String id;
    private String key;
    private String secret_key;

    private String checkout_url;
    private String payment_link;
    private String order_number;
    private String stripe_id;

    /**
     * Untyped payload, so callers must check and cast its runtime type before use.
     */
    private Object data;
    /**
     * Amount is kept as a string; nothing here parses it.
     */
    private String amount;
    private String action;
    private String currency;
    private String payment_id;
    private String update_id;
    private String client_secret;

    private String cancel_url;
    private String failure_url;
    private String success_url;
    private String payment_intent_id;


    public String getCheckoutUrl() {
        return checkout_url;
    }

    public String getPaymentLink() {
        return payment_link;
    }

    public String getOrderNumber() {
        return order_number;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getUpdateId() {
        return update_id;
    }

    public void setUpdateId(String update_id) {
        this.update_id = update_id;
    }

    public String getPaymentId() {
        return payment_id;
    }

    public String getClientSecret() {
        return client_secret;
    }

    public String getCancelUrl() {
        return cancel_url;
    }

    public String getFailureUrl() {
        return failure_url;
    }

    public String getSuccessUrl() {
        return success_url;
    }


}
