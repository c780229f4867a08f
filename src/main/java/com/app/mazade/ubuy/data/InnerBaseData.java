/*
 * A generic response wrapper whose payload type T is fixed by the caller. The same T types data,
 * region, address and address_fields, so one instance carries a single kind in all four. The
 * remaining fields are message and setting strings for OTP, warranty, map, info and KYC popups.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.comman.data.RegisterConfigData;

/**
 * Base Response Class
 */
public class InnerBaseData<T>
{
    private T data;
    public AddressListData info;
    /**
     * getPhoneCode and getCountryCode both return phone_code.
     */
    public String otpcheck,phone_code;

    public String is_warranty;
    public String warranty_login_message;

    public String agree_nationality_message,map_longitude,map_latitude,map_on_address,info_message,show_info_message;
    public String show_kyc_popup,kyc_popup_message,kyc_popup_title;

    private T region;
    private T address;
    /**
     * address_fields has no getter in this class.
     */
    private T address_fields;

    public RegisterConfigData gdpr_data;

    /**
     * The address fields, typed by the response.
     */
    public T getAddress() {
        return address;
    }

    public String getAgreeNationalityMessage() {
        return agree_nationality_message;
    }

    public String getIsWarranty() {
        return is_warranty;
    }

    public T getRegion() {
        return region;
    }

    public String getWarrantyLoginMessage() {
        return warranty_login_message;
    }

    public T getData() {
        return data;
    }

    public String getPhoneCode() {
        return phone_code;
    }

    public String getCountryCode() {
        return phone_code;
    }

    /**
     * Same field as getData.
     */
    public T getList() {
        return data;
    }
}
