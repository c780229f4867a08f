/*
 * Holds consolidation details: a message, a show flag and a value, plus discount and original
 * amounts that have no getters.
 */
package com.app.mazade.ubuy.data;

public class ShippingConsolidation {

    private String consolidation_message;
    private String discount_amount;
    private String original_amount;
    private String show;
    private String value;

    public String getConsolidationMessage() {
        return this.consolidation_message;
    }

    public String getShow() {
        return this.show;
    }

    public String getValue() {
        return this.value;
    }
}
