/*
 * Describes one payment option: title, message, image, code, SDK flag, redirect id and type, and
 * an optional list of sub-options of the same type, which makes the data a tree. Code and message
 * can be overwritten after reading, and no other field has a setter.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class PaymentMethodData {

    private String title;
    private String message;
    private String image_path;
    private String api_url;
    /**
     * Document here is a type from this package.
     */
    private Document idnumber_field;

    /**
     * Primitive int, so an absent value reads as 0.
     */
    private int payment_redirect_id;
    private String payment_redirect_type;
    private String text2;
    private String api_key;
    private String logo;
    private String code;
    private String is_sdk_payment;
    /**
     * Boxed, so it is null when absent rather than 0.
     */
    private Integer payment_method_id;
    ArrayList<PaymentMethodData> payment_types;

    public String getApiKey() {
        return api_key;
    }

    public String getCode() {
        return code;
    }

    /**
     * SDK flag is a string, not a boolean; callers compare its text.
     */
    public String getIsSdkPayment() {
        return is_sdk_payment;
    }

    public Integer getPaymentMethodId() {
        return payment_method_id;
    }

    public Document getIdnumberField() {
        return idnumber_field;
    }

    public String getImagePath() {
        return image_path;
    }



    public String getMessage() {
        return message;
    }

    public int getPaymentRedirectId() {
        return payment_redirect_id;
    }

    public String getPaymentRedirectType() {
        return payment_redirect_type;
    }

    /**
     * Raw ArrayList return; its elements are PaymentMethodData, so callers must cast each one.
     */
    public ArrayList getPaymentTypes() {
        return payment_types;
    }

    public String getText2() {
        return text2;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
