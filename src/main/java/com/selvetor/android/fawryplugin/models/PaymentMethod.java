/*
 * Describes one payment method as Gson reads it and offers it to a chooser list through
 * ChooserListDialogItemInterface. The code string drives getHintResId, getIcon and getType through
 * the same three-way switch. Each known code maps to a hint string, a drawable and a numeric type.
 * An unknown code falls through to -1, 0 and -1 respectively.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements ChooserListDialogItemInterface {

    /**
     * Final String fields set from literals are constant variables, which lets them serve as case
     * labels. Being transient and static keeps Gson from reading or writing them.
     */
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_AT_FAWRY_CODE = "PayAtFawry";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_CREDIT_CARD_CODE = "PayUsingCC";
    @Expose(serialize = false, deserialize = false)
    private final transient String PMT_PAY_AT_DELIVERY_CODE = "CashOnDelivery";
    /**
     * getType returns the literals 0, 1 and 2, which match these constants. Keep the two in step
     * when adding a type.
     */
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_AT_FAWRY_TYPE = 0;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_CREDIT_CARD_TYPE = 1;
    @Expose(serialize = false, deserialize = false)
    public static final transient int PMT_PAY_AT_DELIVERY_TYPE = 2;

    @SerializedName(ModelConstants.PMT_NAME_KEY)
    String name;
    @SerializedName(ModelConstants.PMT_CODE_KEY)
    String code;
    @SerializedName(ModelConstants.PMT_ENABLE_KEY)
    boolean enable;
    @SerializedName(ModelConstants.PMT_FIXED_FEES_KEY)
    int fixedFees;
    @SerializedName(ModelConstants.PMT_SELECTED_KEY)
    boolean selected;

    public String getCode() {
        return code;
    }

    public int getFixedFees() {
        return fixedFees;
    }

    /**
     * Switching on a String throws NullPointerException when code is null. code must therefore be
     * set before this method, getIcon or getType is called.
     */
    public int getHintResId() {
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.string.pay_at_fawry_hint;
            case PMT_CREDIT_CARD_CODE:
                return R.string.pay_using_credit_card_hint;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.string.pay_at_delivery_hint;
        }
        return -1;
    }

    @Override
    public int getIcon() {
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return R.drawable.atfawry;
            case PMT_CREDIT_CARD_CODE:
                return R.drawable.visa;
            case PMT_PAY_AT_DELIVERY_CODE:
                return R.drawable.payatdelivery;
        }
        return 0;
    }

    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public String getItemTitle() {
        return this.name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        switch (code) {
            case PMT_AT_FAWRY_CODE:
                return 0;
            case PMT_CREDIT_CARD_CODE:
                return 1;
            case PMT_PAY_AT_DELIVERY_CODE:
                return 2;
        }
        return -1;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFixedFees(int fixedFees) {
        this.fixedFees = fixedFees;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
