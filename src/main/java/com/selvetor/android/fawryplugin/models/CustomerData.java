/*
 * Gathers the customer fields that Gson writes under ModelConstants keys; an object starts from
 * either contact data or an address and gets the rest through setters.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

/**
 * The paying customer: contact data from the customer screen (or the merchant app) and the
 * shipping address from the shipping screen.
 */
public class CustomerData {
    @SerializedName(ModelConstants.CUSTOMER_DATA_EMAIL_KEY)
    String email;
    @SerializedName(ModelConstants.CUSTOMER_DATA_MOBILE_NUMBER_KEY)
    String mobileNumber;
    @SerializedName(ModelConstants.CUSTOMER_DATA_CUSTOMER_NAME_KEY)
    String customerName;
    @SerializedName(ModelConstants.CUSTOMER_ID_KEY)
    String customerId;
    @SerializedName(ModelConstants.CUSTOMER_CIF_KEY)
    String customerCIF;
    @SerializedName(ModelConstants.CUSTOMER_DATA_SELECTED_SHIPPING_ADDRESS_KEY)
    SelectedShippingAddress selectedShippingAddress;

    /**
     * Name, id, CIF and address stay null here until their setters run, so a serialized object may
     * lack them.
     */
    public CustomerData(String email, String mobileNumber) {
        this.email = email;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Email and mobile number have no setters, so an object built this way never gets them, and
     * getEmail and getMobileNumber return null.
     */
    public CustomerData(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * No getter reads the CIF back; only the serialized form carries it out of this object.
     */
    public void setCustomerCIF(String customerCIF) {
        this.customerCIF = customerCIF;
    }

    public SelectedShippingAddress getSelectedShippingAddress() {
        return selectedShippingAddress;
    }

    public void setSelectedShippingAddress(SelectedShippingAddress selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }
}
