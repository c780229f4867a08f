/*
 * A bill as a request sends it: items, currency, merchant reference, total, wallet account,
 * payment method and delivery type. Only the items come from the constructor; the other fields
 * stay null, or 0 for the total, until their setters run. totalAmount is stored as given, and
 * nothing here derives it from the items.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bill {
    @SerializedName(ModelConstants.BILL_ITEMS_KEY)
    List<BillItem> billItems;
    @SerializedName(ModelConstants.BILL_CURRENCY_CODE_KEY)
    String currencyCode;
    @SerializedName(ModelConstants.BILL_MERCHANT_REF_NUM_KEY)
    String merchantRefNum;
    @SerializedName(ModelConstants.BILL_TOTAL_AMOUNT_KEY)
    double totalAmount;
    @SerializedName(ModelConstants.BILL_WALLET_ACCOUNT_KEY)
    WalletAccount walletAccount;
    @SerializedName(ModelConstants.BILL_PAYMENT_METHOD_KEY)
    PaymentMethod paymentMethod;
    @SerializedName(ModelConstants.BILL_DELIVERY_TYPE_KEY)
    DeliveryDataModel deliveryDataModel;

    public Bill(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    /**
     * Sum of price × quantity over the items; a bill without items can't be costed.
     */
    public double getBillItemsCost() throws AppException {
        if (billItems == null) {
            throw new AppException("Bill has no items");
        }
        double total = 0;
        for (BillItem item : billItems) {
            // Price and quantity are strings parsed on each line, so a null or non-numeric value
            // throws; for example, price "12.5" with quantity "2" adds 25.0. An empty list gives
            // 0.
            total += Double.valueOf(item.getFawryItemPrice()) * Double.valueOf(item.getFawryItemQuantity());
        }
        return total;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setMerchantRefNum(String merchantRefNum) {
        this.merchantRefNum = merchantRefNum;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeliveryDataModel(DeliveryDataModel deliveryDataModel) {
        this.deliveryDataModel = deliveryDataModel;
    }
}
