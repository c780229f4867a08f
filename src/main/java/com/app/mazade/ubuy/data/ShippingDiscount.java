/*
 * Holds shipping discount progress values; several getters are aliases over the same fields.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ShippingDiscount implements Serializable {

    private String discount_appeared;
    private String discount_eligible;
    private String first_subtotal;
    private String message;
    private float percent;
    private int range_amount;
    /**
     * Boxed Float, so it can be null.
     */
    private Float remainig_amount;

    public String getDiscountAppeared() {
        return this.discount_appeared;
    }

    public String getFirstSubtotal() {
        return this.first_subtotal;
    }

    public String getMessage() {
        return this.message;
    }

    public float getPercent() {
        return this.percent;
    }

    /**
     * getMessage and getShippingMessage return the same message field.
     */
    public String getShippingMessage() {
        return message;
    }

    public String getFirstSubText() {
        return first_subtotal;
    }

    public float getDiscountPercent() {
        return percent;
    }

    /**
     * getPercent, getDiscountPercent and getProgress all return percent.
     */
    public float getProgress() {
        return percent;
    }

    /**
     * Returns discount_eligible as stored.
     */
    public String getProgressLabel() {
        return discount_eligible;
    }
}
