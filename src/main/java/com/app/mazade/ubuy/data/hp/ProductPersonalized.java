/*
 * Collects personalized products in insertion order and returns them as the live, untyped list
 * from getData.
 */
package com.app.mazade.ubuy.data.hp;

import java.util.ArrayList;

public class ProductPersonalized {
    private ArrayList<PersonalizedProductData> arrayList = new ArrayList<>();

    public void addData(PersonalizedProductData data) {
        arrayList.add(data);
    }

    public ArrayList getData() {
        return arrayList;
    }
}
