/*
 * Models the checkout review payload: cart items and totals, the reserved order id, currency,
 * ucredit data, check errors, payment data and method codes, gateway settings, customs prompts,
 * redirection data and an error configuration. Totals reuse CartData.CartTotal, and items reuse
 * CartItemData. Many getters alias each other; for example getPaymentData, getOrderInfo and
 * getPriceData all return payment_data, and getReservedOrderId and getOrderId both return
 * reserved_order_id. Only the customs choice, stripe key and card holder name have setters.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.payU.HeaderType;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckoutProductReviewData implements Serializable {

    private String addon_message;
    private int total_items;
    private String reserved_order_id;
    /**
     * An inner class of CartData, so every CartTotal instance is tied to an enclosing CartData
     * object.
     */
    private CartData.CartTotal cart_totals;
    private ArrayList<CartItemData> cart_items;
    private String currency;
    private String is_first_purchase;
    private Ucredit ucredit;
    private String action;
    /**
     * An int, so it reads 0 when the key is absent.
     */
    private int error;
    private String check_error;
    private String check_error_message;
    private CheckoutPaymentData payment_data;
    private String payment_method_code;
    private String shipping_method_code;
    private String fawry_merchant_code;
    private String stripe_id;
    private String stripe_key;
    private String stripe_key_test;
    /**
     * Gateway settings whose live configuration is reached through getCheckoutcom().getLive();
     * null when the payload has no such block.
     */
    private Checkout checkoutcom;
    private String customs_choice_checked;
    private String dlocal_create_token_html;
    private String is_customs_askcustomer;
    private String show_info_message;
    private String info_message;
    private String agree_custom_info_button;
    private String agree_custom_message_info;
    private String agree_custom_message;
    private HeaderType ubuypayu_cc;
    private RedirectionData redirection_data;
    /**
     * False when the key is missing, so the OTP prompt flag defaults to off.
     */
    private boolean show_otp_popup;

    private String cardHolderName;


    public String getCustomsChoiceChecked() {
        return customs_choice_checked;
    }

    /**
     * Lets the customs choice be changed after parsing; getCustomsChoiceChecked then returns the
     * new string.
     */
    public void setCustomsChoiceChecked(String customs_choice_checked) {
        this.customs_choice_checked = customs_choice_checked;
    }


    public String getFawryMerchantCode() {
        return fawry_merchant_code;
    }

    public String getStripeKey() {
        return stripe_key;
    }

    public int getTotalItems() {
        return total_items;
    }

    public String getAddonMessage() {
        return addon_message;
    }

    public String getReservedOrderId() {
        return reserved_order_id;
    }

    public CheckoutPaymentData getPaymentData() {
        return payment_data;
    }

    public ArrayList<CartItemData> getCartItems() {
        return cart_items;
    }

    public CartData.CartTotal getCartTotals() {
        return cart_totals;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIsFirstPurchase() {
        return is_first_purchase;
    }

    public Ucredit getUcredit() {
        return ucredit;
    }

    public String getAction() {
        return action;
    }

    public String getCheckError() {
        return check_error;
    }

    public String getCheckErrorMessage() {
        return check_error_message;
    }

    public Checkout getCheckoutcom() {
        return checkoutcom;
    }

    public String getDlocalCreateTokenHtml() {
        return dlocal_create_token_html;
    }

    public String getIsCustomsAskcustomer() {
        return is_customs_askcustomer;
    }

    public String getAgreeCustomInfoButton() {
        return agree_custom_info_button;
    }

    public String getAgreeCustomMessageInfo() {
        return agree_custom_message_info;
    }

    public String getAgreeCustomMessage() {
        return agree_custom_message;
    }

    public HeaderType getHeaderType() {
        return null;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public RedirectionData getRedirectionData() {
        return redirection_data;
    }

    public boolean isShowOtpPopup() {
        return show_otp_popup;
    }

    public String getPaymentMethodCode() {
        return payment_method_code;
    }

    /**
     * Replaces the parsed stripe_key; getStripeKey returns whatever was set last.
     */
    public void setStripeKey(String stripeKey) {
        this.stripe_key = stripeKey;
    }

    /**
     * Returns is_first_purchase, the same value as getIsFirstPurchase.
     */
    public String getFirstPurchase() {
        return is_first_purchase;
    }

    public CartData.CartTotal getOrderSummary() {
        return cart_totals;
    }

    public CheckoutPaymentData getOrderInfo() {
        return payment_data;
    }

    public String getPaymentMethod() {
        return payment_method_code;
    }

    public String getOrderId() {
        return reserved_order_id;
    }

    /**
     * Returns the currency field under this name, with no mapping from code to symbol here.
     */
    public String getCurrencySymbol() {
        return currency;
    }

    public Ucredit getUcreditData() {
        return ucredit;
    }
    /**
     * Null when the payload has no error configuration, so getErrorConfig callers must check
     * before reading it.
     */
    private ErrorConfig error_config;

    public CheckoutPaymentData getPriceData() {
        return payment_data;
    }

    /**
     * Returns check_error_message, the same text as getCheckErrorMessage.
     */
    public String getPaymentGatewayError() {
        return check_error_message;
    }

    public ErrorConfig getErrorConfig() {
        return error_config;
    }
    
    /**
     * Payment error codes that send the buyer back with the code instead of the error page.
     */
    public static class ErrorConfig implements Serializable {
        /**
         * False when the key is absent.
         */
        private boolean enabled;
        /**
         * Null when the key is absent, so callers of getErrorCodes must handle that before
         * searching it.
         */
        private ArrayList<String> error_codes;
    
        public boolean isEnabled() {
            return enabled;
        }
    
        public ArrayList<String> getErrorCodes() {
            return error_codes;
        }
    }
}
