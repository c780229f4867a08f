/*
 * Affiliate sharing data: global and store links, an identifying code and the coupon details for
 * the program.
 */
package com.app.mazade.ubuy.data;

public class AffliatesCouponCodeAndLink {


    public String global_url;

    public String store_url;
    public String identify_code;
    public AffiliatesCouponDetail coupon_details;

    /**
     * Inner class, so each instance belongs to an enclosing object.
     */
    public class AffiliatesCouponDetail{
        public String coupon_code;
        public String commission_type;
        public String program_name;
    }

}
