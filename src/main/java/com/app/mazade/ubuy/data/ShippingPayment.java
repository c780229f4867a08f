/*
 * Pairs a shipping code with a payment code; the capitalized field ShippingCode backs
 * getShippingCode.
 */
package com.app.mazade.ubuy.data;

public class ShippingPayment {
    private String ShippingCode;
    private String paymentCode;

    public String getPaymentCode() {
        return this.paymentCode;
    }

    public String getShippingCode() {
        return this.ShippingCode;
    }
}
