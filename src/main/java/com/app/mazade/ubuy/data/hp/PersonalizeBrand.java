/*
 * Accumulates brand personalization records in insertion order.
 */
package com.app.mazade.ubuy.data.hp;

import java.util.ArrayList;

public class PersonalizeBrand {
    private ArrayList<PersonalizeBrandData> arrayList = new ArrayList<>();

    public void addData(PersonalizeBrandData data) {
        arrayList.add(data);
    }

    /**
     * getData returns the list untyped and getList returns it typed, but both are the same live
     * list.
     */
    public ArrayList getData() {
        return arrayList;
    }

    public ArrayList<PersonalizeBrandData> getList() {
        return arrayList;
    }
}
