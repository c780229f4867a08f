/*
 * Holds one delivery option of a courier as Gson parses it: code and name for the chooser row,
 * plus the cash-on-delivery extra fee, the flag read by isCodFeesViolateAllowedRange and the
 * shipping fee.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

public class DeliveryDataModel implements ChooserListDialogItemInterface {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    /**
     * A whole number, unlike the double shipping fee; Gson leaves it 0 when the key is absent.
     */
    @SerializedName(ModelConstants.DELIVERY_DATA_MODEL_CASH_ON_DELIVERY_EXTRA_FEES_KEY)
    int cashOnDeliveryExtraFees;
    /**
     * Gson leaves this false when the key is absent, which reads as cash on delivery being
     * allowed.
     */
    @SerializedName(ModelConstants.DELIVERY_DATA_MODEL_COD_FEES_VIOLATED_ALLOWED_RANGE_KEY)
    boolean codFeesViolateAllowedRange;
    @SerializedName(ModelConstants.DELIVERY_DATA_MODEL_SHIPPING_FEES_KEY)
    double shippingFees;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCashOnDeliveryExtraFees() {
        return cashOnDeliveryExtraFees;
    }

    /**
     * The courier refuses cash on delivery for this order (its fees fall outside the allowed range).
     */
    public boolean isCodFeesViolateAllowedRange() {
        return codFeesViolateAllowedRange;
    }

    public double getShippingFees() {
        return shippingFees;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    /**
     * The chooser hands the item itself back on a click.
     */
    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
