/*
 * Accumulates RecentProductItem entries in insertion order; addItem appends without checking for
 * duplicates, and getItems returns the live list.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentProduct implements Serializable {
    private ArrayList<RecentProductItem> arrayList = new ArrayList<>();

    public void addItem(RecentProductItem item) {
        this.arrayList.add(item);
    }

    public ArrayList getItems() {
        return this.arrayList;
    }
}
