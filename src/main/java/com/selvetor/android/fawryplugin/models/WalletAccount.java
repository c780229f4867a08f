/*
 * Holds an account number, CVV and expiry month and year as strings for Gson under the
 * WALLET_ACCOUNT_ keys. getExpiryDate joins the month and year into one string.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class WalletAccount {

    @SerializedName(ModelConstants.WALLET_ACCOUNT_NUMBER_KEY)
    String accountNumber;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_CVV_KEY)
    String cvv;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_MONTH_KEY)
    String expiryDateMonth;
    @SerializedName(ModelConstants.WALLET_ACCOUNT_EXPIRY_DATE_YEAR_KEY)
    String expiryDateYear;

    public WalletAccount() {

    }

    /**
     * Parameters come in the order number, month, year, cvv, unlike the assignment order below.
     * Each is matched to its field by name.
     */
    public WalletAccount(String accountNumber, String expiryDateMonth, String expiryDateYear, String cvv) {
        this.cvv = cvv;
        this.expiryDateMonth = expiryDateMonth;
        this.expiryDateYear = expiryDateYear;
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getCvv() {
        return this.cvv;
    }

    /**
     * Concatenates month, a slash and year with no padding or checks. Month "m" and year "y" give
     * "m/y", and a null part appears as the text null.
     */
    public String getExpiryDate() {
        return this.expiryDateMonth + "/" + this.expiryDateYear;
    }


    public String getExpiryDateMonth() {
        return this.expiryDateMonth;
    }

    public String getExpiryDateYear() {
        return this.expiryDateYear;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryDateMonth(String expiryDateMonth) {
        this.expiryDateMonth = expiryDateMonth;
    }

    public void setExpiryDateYear(String expiryDateYear) {
        this.expiryDateYear = expiryDateYear;
    }
}
