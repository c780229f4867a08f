/*
 * Flat record of an affiliate account: identity, contact, approval and status, click counts,
 * balances and payout addresses. Counts and amounts such as total_clicks and balance are Strings
 * and must be parsed before arithmetic. approved_default and status_default are the only booleans.
 */
package com.app.mazade.ubuy.data;

public class AffiliatesDetails {
    public String identify_code;
    public String customer_id;
    public String account_id;
    public String name;
    public String phonenumber;
    public String email;
    public String status;
    public String address_id;
    public String referred_by;
    public String notification;
    public boolean approved_default;
    public String approved;
    public String created_time;
    public String last_received_date;
    public String recurring_payment;
    public String recurring_method;
    public String unique_clicks;
    public String total_clicks;
    public String balance;
    public String balance_usd;
    public String total_paid;
    public String total_commission_received;
    public String coupon_code;
    public String referring_website;
    public String currency_code;
    public String paypal_email;
    public String moneybooker_email;
    public boolean status_default;

    /**
     * The no-arg constructor leaves every String null and both booleans false.
     */
    public AffiliatesDetails() {
    }
}
