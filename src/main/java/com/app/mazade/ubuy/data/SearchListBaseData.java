/*
 * Collects SearchListData entries in insertion order.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchListBaseData implements Serializable {
    public ArrayList<SearchListData> arrayList = new ArrayList<>();

    public void addData(SearchListData data) {
        this.arrayList.add(data);
    }

    /**
     * getItems and getSearchList return the same public list, raw and typed respectively; addData
     * appends duplicates too.
     */
    public ArrayList getItems() {
        return this.arrayList;
    }

    public ArrayList<SearchListData> getSearchList() {
        return arrayList;
    }
}
