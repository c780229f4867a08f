/*
 * Collects search personalization records in insertion order. getData returns the list untyped and
 * getItems returns it typed, but both are the same live list.
 */
package com.app.mazade.ubuy.data.hp;

import java.util.ArrayList;

public class SearchPersonalize {
    private ArrayList<PersonalizeSearchData>arrayList = new ArrayList<>();

    public void addData(PersonalizeSearchData data){
        arrayList.add(data);
    }
    public ArrayList getData(){
        return arrayList;
    }

    public ArrayList<PersonalizeSearchData> getItems() {
        return arrayList;
    }
}
