/*
 * Holds order subtotal, shipping cost and grand total as strings, with no accessors.
 */
package com.app.mazade.ubuy.data;

public class OrderTotal {
    private String subtotal;
    private String shipping_cost;
    private String grand_total;
}
