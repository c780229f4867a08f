/*
 * Interest categories, read from the category key and returned by getItems as
 * HomeData.HomeItemData entries.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class UserInterestData {
    ArrayList<HomeData.HomeItemData> category;


    public ArrayList<HomeData.HomeItemData> getItems() {
        return category;
    }
}
