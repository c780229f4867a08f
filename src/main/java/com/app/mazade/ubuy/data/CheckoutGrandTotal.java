/*
 * Carries a grand total string, which getGrandTotal exposes.
 */
package com.app.mazade.ubuy.data;

public class CheckoutGrandTotal {

    private String grand_total;
    private String shipping_method;

    public String getGrandTotal() {
        return grand_total;
    }

}
