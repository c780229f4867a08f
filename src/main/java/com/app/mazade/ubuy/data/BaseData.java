/*
 * Generic response wrapper that extends the base response with payload slots of type T under
 * several JSON keys, info and popup texts, counts and coupon codes. Success is judged by isSuccess
 * from the success flag, the error code and the inherited error flag together.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseData <T> extends BaseResponseData implements Serializable {

    public String show_info_message;
    public String info_message;
    private T data;
    public T body;
    private  boolean success = false;
    public T recommendDTOList;
    private T stores;
    public T items;
    public int price;
    public T result;
    public T results;
    public T translatedText;
    private String is_area;
    private String qty;
    private  String response;
    private Message message;
    /**
     * -1 means no error code was sent, and isSuccess checks for that.
     */
    public int errorCode = -1;
    private String country;
    public T freight;
    public int weight;
    private int total_record;
    public String otpcheck;
    public String membership_type;
    public String kyc_popup_message;
    public String kyc_popup_title;
    public String show_kyc_popup;
    public String quote_id;
    private ArrayList<CartCouponData> coupon_code;
    /**
     * Filled from the JSON key "2".
     */
    public @SerializedName("2") T expertrecData;
    public HashMap<String,String> store_ttitle;


    @Override
    public boolean isSuccess() {
        // When success is true, the inherited error flag still decides the result.
        if(success){
            return !error;
        }
        else if(errorCode != -1){
            // Without a success flag but with a code, only 20010000 counts as success. Example:
            // success false, errorCode 20010000 returns true whatever error holds.
            return errorCode == 20010000;
        }
        else {
            // Neither signal is present, so the result follows only the error flag.
            return !error;
        }
    }

    public T getData() {
        return data;
    }

    /**
     * Unchecked cast to T; a value of the wrong type fails only where the data is later used as T.
     */
    public void setData(Object data) {
        this.data = (T)data;
    }

    public void setNotError(boolean notError) {
        // Stores the inverse, so passing true clears the error flag.
        this.error = !notError;
    }

    public T getItems() {
        return items;
    }

    public ArrayList<CartCouponData> getCoupons() {
        return coupon_code;
    }
}
