/*
 * Cart coupon with its code text and message.
 */
package com.app.mazade.ubuy.data;

public class CartCouponData {

    private  String codes;
    private String msg;

    public String getCodes() {
        return codes;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof CartCouponData){
            // Codes are compared ignoring case, so "SAVE10" equals "save10".
            return codes.equalsIgnoreCase(((CartCouponData)obj).getCodes());
        }
        return false;
    }

    /**
     * Writes the codes field that getCodes and equals read.
     */
    public void setCode(String codes) {
        this.codes = codes;
    }

    public String getMessage() {
        return msg;
    }
}
