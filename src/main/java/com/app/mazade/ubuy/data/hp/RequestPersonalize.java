/*
 * Collects personalization requests in insertion order.
 */
package com.app.mazade.ubuy.data.hp;

import java.util.ArrayList;

public class RequestPersonalize {
    private ArrayList<PersonalizeReqData> arrayList = new ArrayList<>();

    public void addData(PersonalizeReqData data) {
        arrayList.add(data);
    }

    /**
     * getData, getList and getItems all return the same live list, one untyped and two typed.
     */
    public ArrayList getData() {
        return arrayList;
    }

    public ArrayList<PersonalizeReqData> getList() {
        return arrayList;
    }

    public ArrayList<PersonalizeReqData> getItems() {
        return arrayList;
    }
}
