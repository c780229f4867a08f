/*
 * Holds the fields of an execute-payment request as a Gson-mapped object whose JSON keys come from
 * each @SerializedName. Four constructors cover different starting points: method id with amount,
 * amount alone, amount with a session id, or a full customer and invoice set. Everything else,
 * including session, source, recurring and processing details and the webhook URL, is added
 * through setters. The callback and error URLs are fixed from Const.INSTANCE at construction and
 * cannot be changed or read. Nothing is validated or copied, and null fields are omitted unless
 * Gson serializes nulls.
 */
package com.cybefen.sdk.entity.executepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybefen.sdk.utils.Const;

import java.util.List;

@SuppressWarnings("unused")
public class MFExecutePaymentRequest {

    /**
     * Boxed Integer, so it stays null when built through the amount-only or session constructors.
     */
    @SerializedName("PaymentMethodId")
    @Expose
    private Integer paymentMethodId;

    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    @SerializedName("DisplayCurrencyIso")
    @Expose
    private String displayCurrencyIso;

    @SerializedName("MobileCountryCode")
    @Expose
    private String mobileCountryCode;

    @SerializedName("CustomerMobile")
    @Expose
    private String customerMobile;

    @SerializedName("CustomerEmail")
    @Expose
    private String customerEmail;

    @SerializedName("InvoiceValue")
    @Expose
    private Double invoiceValue;

    /**
     * Final and read from Const.INSTANCE each time a request is constructed; there is neither a
     * setter nor a getter for it.
     */
    @SerializedName("CallBackUrl")
    @Expose
    private final String callBackUrl = Const.INSTANCE.getCALL_BACK_URL();

    /**
     * Fixed per instance at construction, exactly like callBackUrl.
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
     * No constructor sets sourceInfo; it is reachable only through setSourceInfo.
     */
    @SerializedName("SourceInfo")
    @Expose
    private String sourceInfo;

    /**
     * Set by the amount-with-session constructor or by setSessionId; the full constructor leaves
     * it null.
     */
    @SerializedName("SessionId")
    @Expose
    private String sessionId;

    /**
     * No constructor sets this or supplierValue; only their deprecated setters do.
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
     * Lists are stored by reference, so later changes to a passed-in list show up in the
     * serialized request.
     */
    @Expose
    @SerializedName("InvoiceItems")
    private List<InvoiceItem> invoiceItems = null;

    @SerializedName("Suppliers")
    @Expose
    private List<Supplier> suppliers = null;

    // Recurring Payments
    @Expose
    @SerializedName("RecurringModel")
    private RecurringModel recurringModel = null;

    /**
     * Like the recurring model above it, this starts null and is set only through its setter, so
     * it is left out of the JSON unless assigned.
     */
    @Expose
    @SerializedName("ProcessingDetails")
    private ProcessingDetails processingDetails = null;

    /**
     * Only setWebhookUrl assigns this field.
     */
    @Expose
    @SerializedName("WebhookUrl")
    private String webhookUrl = null;


    /**
     * Leaves all customer fields null. A call with two null literals does not compile, because it
     * matches both this and the session constructor.
     */
    public MFExecutePaymentRequest(Integer paymentMethodId, Double invoiceValue) {
        this.paymentMethodId = paymentMethodId;
        this.invoiceValue = invoiceValue;
    }

    /**
     * Only the amount is set; the method id, session id and customer fields stay null.
     */
    public MFExecutePaymentRequest(Double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    /**
     * Sets the amount and session id but no method id; the argument order differs from the
     * method-id constructor, whose Double comes second.
     */
    public MFExecutePaymentRequest(Double invoiceValue, String sessionId) {
        this.invoiceValue = invoiceValue;
        this.sessionId = sessionId;
    }

    /**
     * Assigns each parameter directly, nulls included; session id, source info, recurring model,
     * processing details, webhook URL and the deprecated supplier fields are not parameters and
     * stay null.
     */
    public MFExecutePaymentRequest(Integer paymentMethodId, String customerName,
                                   String displayCurrencyIso, String mobileCountryCode,
                                   String customerMobile, String customerEmail,
                                   Double invoiceValue, String language,
                                   String customerReference, String customerCivilId,
                                   String userDefinedField, CustomerAddress customerAddress,
                                   String expiryDate, List<InvoiceItem> invoiceItems,
                                   List<Supplier> suppliers) {

        this.paymentMethodId = paymentMethodId;
        this.customerName = customerName;
        this.displayCurrencyIso = displayCurrencyIso;
        this.mobileCountryCode = mobileCountryCode;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.invoiceValue = invoiceValue;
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
     * Returns the stored list itself rather than a copy.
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

    /**
     * Null when the request was built through the amount-only or session constructor and no setter
     * has run.
     */
    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public ProcessingDetails getProcessingDetails() {
        return processingDetails;
    }

    /**
     * Null unless setRecurringModel was called, since no constructor touches it.
     */
    public RecurringModel getRecurringModel() {
        return recurringModel;
    }

    /**
     * Only the session constructor and setSessionId populate this.
     */
    public String getSessionId() {
        return sessionId;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    /**
     * Returns null unless setSupplierCode was called.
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
     * Stores the reference as given; passing null drops the InvoiceItems key under default Gson
     * settings.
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

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setProcessingDetails(ProcessingDetails processingDetails) {
        this.processingDetails = processingDetails;
    }

    /**
     * The only way to attach recurring-payment data; the value is stored by reference, not copied.
     */
    public void setRecurringModel(RecurringModel recurringModel) {
        this.recurringModel = recurringModel;
    }

    /**
     * Lets a request built by another constructor still carry a session id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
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
     * The only place the webhook URL can be set.
     */
    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }
}
