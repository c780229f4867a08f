/*
 * Store credit for the account: the balance as text, with the credit transactions behind it.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class StoreCredit {
public String balance;
public ArrayList<Transaction> transaction;
}
