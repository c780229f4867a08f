package com.selvetor.android.fawryplugin.models;

/**
 * One line of the cost summary (order amount, shipping, fixed fees, cash on delivery), found by
 * its code.
 */
public class Cost {
    private int titleResId;
    private String code;
    private double value;

    public Cost(int titleResId, String code, double value) {
        this.titleResId = titleResId;
        this.code = code;
        this.value = value;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getCode() {
        return code;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getDisplayedValue() {
        return value + " EGP";
    }
}
