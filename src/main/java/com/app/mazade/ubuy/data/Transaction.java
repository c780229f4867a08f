/*
 * One store-credit transaction, with amounts, balance, order id, time and type all kept as
 * strings.
 */
package com.app.mazade.ubuy.data;

public class Transaction
  {
  public String amount_credit;
  public String credit_balance;
  public String description;
  public String order_id;
  public String transaction_time;
  public String transaction_type;
  }
