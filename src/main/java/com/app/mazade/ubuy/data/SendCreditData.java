/*
 * Public fields for a credit transfer: amount, currency, credit code and its id, customer id,
 * email and messages.
 */
package com.app.mazade.ubuy.data;

public class SendCreditData {

    public String amount;
    public String credit_code;
    public String credit_code_id;
    public String currency_code;
    public String customer_id;
    public String email;
    public String email_message;
    public String message;
}
