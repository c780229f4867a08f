/*
 * Wraps one CheckoutPaymentGatewayData under the key live; getLive and getConfig both return it.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class Checkout implements Serializable {

    private CheckoutPaymentGatewayData live;

    public CheckoutPaymentGatewayData getLive() {
        return live;
    }

    public CheckoutPaymentGatewayData getConfig() {
        return live;
    }
}
