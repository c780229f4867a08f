/*
 * One page of affiliate transactions, with the total record count, the page number and a map of
 * status keys to text.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;
import java.util.HashMap;

public class AffiliateTransaction {

    public int total_records;

    public int pagenumber;

    public HashMap<String, String> status;

    public ArrayList<AffiliateTransactionItem> transactions;

}
