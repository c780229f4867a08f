/*
 * Holds one page of order results, its page counters and the store entries listed with it.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class OrderListData {
    private ArrayList<OrderData> orders;
    public int current_page;
    public int total_pages;
    public ArrayList<OrderStoreData> storedata;

    public ArrayList<OrderData> getOrders() {
        return orders;
    }
}
