/*
 * Holds a merchant response as Gson reads it. It has the payment methods list, loginEnabled and
 * shippingStatus kept as strings, and account type info, each bound to a ModelConstants key
 * through @SerializedName. The merchant object is a field inherited from BaseResponse, and
 * getMerchant returns that inherited field.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantResponse extends BaseResponse {

    @SerializedName(ModelConstants.PAYMENT_METHODS_KEY)
    List<PaymentMethod> paymentMethods;
    /**
     * Kept as the raw string from the JSON, so callers compare text rather than a boolean.
     */
    @SerializedName(ModelConstants.LOGIN_ENABLED_KEY)
    String loginEnabled;
    @SerializedName(ModelConstants.SHIPPING_STATUS_KEY)
    String shippingStatus;
    @SerializedName(ModelConstants.ACC_TYPES_INFO_KEYS)
    AccTypeInfo accTypeInfo;

    public AccTypeInfo getAccTypeInfo() {
        return accTypeInfo;
    }

    public String getLoginEnabled() {
        return loginEnabled;
    }

    @Override
    public Merchant getMerchant() {
        return merchant;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setAccTypeInfo(AccTypeInfo accTypeInfo) {
        this.accTypeInfo = accTypeInfo;
    }

    public void setLoginEnabled(String loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }
}
