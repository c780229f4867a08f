/*
 * Represents one search suggestion with a name and an integer id, and defines a prefix-based
 * equals for matching typed text.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class SearchListData implements Serializable {

    private int id;
    private String name;
    private String productId;
    private boolean containAllData = false;

    public SearchListData(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Strips 【 and 】 from name and stores the result, then returns it with backslash-quotes turned
     * into plain quotes; a null name gives an empty string.
     */
    public String getName() {
        if (name == null)
            return "";
        name = name.replace("】", "");
        name = name.replace("【", "");
        return name.replace("\\'", "'");
    }

    public boolean isContainAllData() {
        return containAllData;
    }


    /**
     * Compares cleaned names without regard to case. If the other item has containAllData set, the
     * names must match fully. Otherwise this name need only start with the other's, so Shoes
     * equals sho but sho does not equal Shoes.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null) {
            boolean isSearchListData = other instanceof SearchListData;
            result = false;
            if (isSearchListData) {
                SearchListData searchListData = (SearchListData) other;
                if (searchListData.isContainAllData())
                    return getName().equalsIgnoreCase(searchListData.getName());
                return getName().toLowerCase().startsWith(searchListData.getName().toLowerCase());
            }
        }
        return result;
    }



    /**
     * Returns the raw name field, which shows bracket removal only after getName has run.
     */
    public String getKeyword() {
        return name;
    }

    public int getHeader() {
        return id;
    }
    
    /**
     * Leaves id at 0.
     */
    public SearchListData(String name) {
        this.name = name;
    }
}
