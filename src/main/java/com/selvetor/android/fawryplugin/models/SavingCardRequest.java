/*
 * Carries card and customer data that Gson serializes as a save-card request; the constructor
 * stores every argument as given, without checks, so any formatting happens before it is called.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class SavingCardRequest {
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CARD_NUMBER_KEY)
    String cardNumber;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CVV_KEY)
    String cvv;
    /**
     * The expiry month and year reuse the wallet account key constants rather than save-card ones,
     * so their JSON names follow those constants.
     */
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY)
    String expiryMonth;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY)
    String expiryYear;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_PROFILE_ID_KEY)
    String customerProfileId;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_MOBILE_KEY)
    String customerMobile;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_CUSTOMER_EMAIL_KEY)
    String customerEmail;
    @SerializedName(ModelConstants.SAVING_CARD_REQUEST_MERCHANT_CODE_KEY)
    String merchantCode;

    public SavingCardRequest(String cardNumber, String cvv, String expiryMonth, String expiryYear,
                             String customerProfileId, String customerMobile, String customerEmail,
                             String merchantCode) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.customerProfileId = customerProfileId;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.merchantCode = merchantCode;
    }

    /**
     * The merchant code is the only field with a getter; the rest leave this object only through
     * serialization.
     */
    public String getMerchantCode() {
        return merchantCode;
    }
}
