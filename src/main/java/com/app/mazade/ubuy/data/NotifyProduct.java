/*
 * Collects products to notify about. getItems, raw, and getList, typed, return the same list,
 * which starts empty, so items added through addItem appear in both.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class NotifyProduct
{
    private ArrayList<NotifyProductItemModel> arrayList = new ArrayList<NotifyProductItemModel>();

    public void addItem(NotifyProductItemModel obj)
    {
        arrayList.add(obj);
    }

    public ArrayList getItems()
    {
        return arrayList;
    }

    public ArrayList<NotifyProductItemModel> getList() {
        return arrayList;
    }
}
