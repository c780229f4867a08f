/*
 * Holds the fields of a send-payment request as a Gson-mapped object, so each Java field becomes
 * the JSON key named in its @SerializedName. A caller builds one with either constructor, fills
 * optional fields through setters, and the object is then serialized as is, because no method
 * validates or copies anything. The callback and error URLs are not caller-controlled: they are
 * fixed from Const.INSTANCE when each instance is created. Fields left null are omitted from the
 * JSON unless the Gson instance is configured to serialize nulls.
 */
package com.cybefen.sdk.entity.sendpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybefen.sdk.entity.executepayment.Supplier;
import com.cybefen.sdk.utils.Const;

import java.util.List;

@SuppressWarnings("unused")
public class MFSendPaymentRequest {

    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    @SerializedName("NotificationOption")
    @Expose
    private String notificationOption;

    @SerializedName("MobileCountryCode")
    @Expose
    private String mobileCountryCode;

    @SerializedName("CustomerMobile")
    @Expose
    private String customerMobile;

    @SerializedName("CustomerEmail")
    @Expose
    private String customerEmail;

    /**
     * Boxed Double, so the value can be null through the setter, which a primitive could not hold.
     */
    @SerializedName("InvoiceValue")
    @Expose
    private Double invoiceValue;

    @SerializedName("DisplayCurrencyIso")
    @Expose
    private String displayCurrencyIso;

    /**
     * Final and read from Const.INSTANCE as each request is constructed; no constructor or setter
     * changes it and no getter returns it.
     */
    @SerializedName("CallBackUrl")
    @Expose
    private final String callBackUrl = Const.INSTANCE.getCALL_BACK_URL();

    /**
     * Fixed per instance at construction in the same way as callBackUrl.
     */
    @SerializedName("ErrorUrl")
    @Expose
    private final String errorUrl = Const.INSTANCE.getERROR_URL();

    @SerializedName("Language")
    @Expose
    private String language;

    @SerializedName("CustomerReference")
    @Expose
    private String customerReference;

    @SerializedName("CustomerCivilId")
    @Expose
    private String customerCivilId;

    @SerializedName("UserDefinedField")
    @Expose
    private String userDefinedField;

    @SerializedName("CustomerAddress")
    @Expose
    private CustomerAddress customerAddress;

    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;

    /**
     * Neither constructor sets this or supplierValue, so both stay null unless their deprecated
     * setters are called.
     */
    @SerializedName("SupplierCode")
    @Expose
    @Deprecated
    private Integer supplierCode;

    @SerializedName("SupplierValue")
    @Expose
    @Deprecated
    private Double supplierValue;

    /**
     * Both lists are kept by reference, so changes a caller makes to a list after passing it in
     * also change what is serialized.
     */
    @Expose
    @SerializedName("InvoiceItems")
    private List<InvoiceItem> invoiceItems = null;

    @SerializedName("Suppliers")
    @Expose
    private List<Supplier> suppliers = null;

    /**
     * Only setWebhookUrl assigns this; no constructor takes it.
     */
    @Expose
    @SerializedName("WebhookUrl")
    private String webhookUrl = null;


    /**
     * Here invoiceValue comes first, while the full constructor takes it sixth, so moving between
     * the two means reordering arguments. Every other field except the two fixed URLs stays null.
     */
    public MFSendPaymentRequest(Double invoiceValue, String customerName, String notificationOption) {
        this.invoiceValue = invoiceValue;
        this.customerName = customerName;
        this.notificationOption = notificationOption;
    }

    /**
     * Assigns each parameter straight to its field, nulls included; supplier code and value and
     * the webhook URL are not parameters and keep their defaults.
     */
    public MFSendPaymentRequest(String customerName, String notificationOption,
                                String mobileCountryCode, String customerMobile,
                                String customerEmail, Double invoiceValue,
                                String displayCurrencyIso, String language,
                                String customerReference, String customerCivilId,
                                String userDefinedField, CustomerAddress customerAddress,
                                String expiryDate, List<InvoiceItem> invoiceItems,
                                List<Supplier> suppliers) {

        this.customerName = customerName;
        this.notificationOption = notificationOption;
        this.mobileCountryCode = mobileCountryCode;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.invoiceValue = invoiceValue;
        this.displayCurrencyIso = displayCurrencyIso;
        this.language = language;
        this.customerReference = customerReference;
        this.customerCivilId = customerCivilId;
        this.userDefinedField = userDefinedField;
        this.customerAddress = customerAddress;
        this.expiryDate = expiryDate;
        this.invoiceItems = invoiceItems;
        this.suppliers = suppliers;
    }

    public CustomerAddress getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerCivilId() {
        return customerCivilId;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public String getDisplayCurrencyIso() {
        return displayCurrencyIso;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Returns the stored list itself, so edits through it change the request.
     */
    public List<InvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }

    public Double getInvoiceValue() {
        return invoiceValue;
    }

    public String getLanguage() {
        return language;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getNotificationOption() {
        return notificationOption;
    }

    /**
     * Returns null unless setSupplierCode was called, since no constructor assigns it.
     */
    @Deprecated
    public Integer getSupplierCode() {
        return supplierCode;
    }

    @Deprecated
    public Double getSupplierValue() {
        return supplierValue;
    }

    public List<Supplier> getSuppliers() {
        return suppliers;
    }

    public String getUserDefinedField() {
        return userDefinedField;
    }

    public String getWebhookUrl() {
        return webhookUrl;
    }

    public void setCustomerAddress(CustomerAddress customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerCivilId(String customerCivilId) {
        this.customerCivilId = customerCivilId;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public void setDisplayCurrencyIso(String displayCurrencyIso) {
        this.displayCurrencyIso = displayCurrencyIso;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Stores the reference as given; null drops the InvoiceItems key under default Gson settings.
     */
    public void setInvoiceItems(List<InvoiceItem> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    public void setInvoiceValue(Double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setNotificationOption(String notificationOption) {
        this.notificationOption = notificationOption;
    }

    @Deprecated
    public void setSupplierCode(Integer supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Deprecated
    public void setSupplierValue(Double supplierValue) {
        this.supplierValue = supplierValue;
    }

    /**
     * Same reference semantics as setInvoiceItems.
     */
    public void setSuppliers(List<Supplier> suppliers) {
        this.suppliers = suppliers;
    }

    public void setUserDefinedField(String userDefinedField) {
        this.userDefinedField = userDefinedField;
    }

    /**
     * This is the only way to give the request a webhook URL.
     */
    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }
}
