/*
 * Holds a currency code and a list of coupon programs, each with a name, a code and commission and
 * discount values with their types as public strings. CouponProgram is an inner class, so each
 * program keeps a reference to its CouponData, and serializing one also serializes that.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponData implements Serializable {

    public String currency_code;

    public ArrayList<CouponProgram> programs;

    public class CouponProgram implements Serializable {

        public String name;
        public String coupon_code;
        public String commission;
        public String commission_type;
        public String secondary_commission;
        public String sec_commission;
        public String sec_commission_type;
        public String discount;
        public String secondary_discount;
        public String sec_discount;
        public String discount_type;
        public String sec_discount_type;
    }

}
