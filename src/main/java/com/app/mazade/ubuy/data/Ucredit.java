/*
 * Credit amounts as strings: whether to show credit, the total, the applied amount and a converted
 * amount. getAmount returns the applied amount, not the total.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class Ucredit implements Serializable {
    private String show;
    private String total_amount;
    private String applied_amount;
    private String convert_amount;

    public String getAppliedAmount() {
        return applied_amount;
    }

    public String getConvertAmount() {
        return convert_amount;
    }

    public String getShow() {
        return show;
    }

    public String getTotalAmount() {
        return total_amount;
    }

    public String getAmount() {
        return applied_amount;
    }
}
