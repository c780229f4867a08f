/*
 * Holds quote request fields as public members and exposes the private quote_id only through
 * getQuoteId.
 */
package com.app.mazade.ubuy.data;

public class QuateData {

    public String action;
    public String amazon_store;
    public String store_flag;
    public String user_email;
    public String user_id;
    private String quote_id;

    public String getQuoteId() {
        return this.quote_id;
    }
}
