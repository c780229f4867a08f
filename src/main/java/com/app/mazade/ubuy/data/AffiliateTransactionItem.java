/*
 * One affiliate transaction record: program, order, account, customer, store and coupon references
 * with amounts and commission. Every field is a string, including amounts, percentages and times,
 * so values must be parsed before comparison or arithmetic.
 */
package com.app.mazade.ubuy.data;

public class AffiliateTransactionItem {
    public String transaction_id ;
    public String program_name   ;
    public String order_id       ;
    public String order_number   ;
    public String account_id     ;
    public String account_email  ;
    public String account_name   ;
    public String store_id       ;
    public String created_time   ;
    public String total_amount   ;
    public String holding_from   ;
    public String status         ;
    public String type           ;
    public String program_id     ;
    public String commission     ;
    public String discount       ;
    public String coupon_code    ;
    public String banner_id      ;
    public String customer_email ;
    public String order_item_names;
    public String creditmemo_ids ;
    public String order_item_ids ;
    public String percent_plus   ;
    public String commission_plus;
    public String customer_id    ;
}
