/*
 * Collects locally stored wishlist items in insertion order, and duplicates are kept.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WishListLocalDataModel implements Serializable {
    private ArrayList<WishListLocalDataItems>arrayList = new ArrayList<>();
    public void addItem(WishListLocalDataItems items){
        arrayList.add(items);
    }
    /**
     * getItems and getList both return the live list, so changes made by callers alter this model.
     */
    public ArrayList<WishListLocalDataItems> getItems(){
        return arrayList;
    }

    public ArrayList<WishListLocalDataItems> getList() {
        return arrayList;
    }
}
