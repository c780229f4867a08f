/*
 * Holds the sort choices and filter groups for a product listing, plus a minimum and maximum
 * price. SortData describes one sort choice. The getters hand out the live lists, so a caller that
 * adds to one changes this object, while setFilters replaces the whole filter list.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FilleterSortData implements Serializable {


    /**
     * Starts empty rather than null. Both getSortingOptions and getSortOptions return this same
     * list.
     */
    private ArrayList<SortData> sorting_options = new ArrayList<SortData>();
    private ArrayList<FilleterBaseData> filters = new ArrayList<FilleterBaseData>();

    /**
     * Plain ints, so they read as 0 until set.
     */
    private int priceMax;
    private int priceMin;

    public ArrayList<FilleterBaseData> getFilters()
    {
        return filters;
    }

    public int getPriceMax()
    {
        return priceMax;
    }

    public int getPriceMin()
    {
        return priceMin;
    }

    public ArrayList<SortData> getSortingOptions()
    {
        return sorting_options;
    }

    public void setFilters(ArrayList filters)
    {
        this.filters = filters;
    }

    public void setPriceMax(int mx)
    {
        priceMax = mx;
    }

    public void setPriceMin(int mn)
    {
        priceMin = mn;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to its enclosing
     * FilleterSortData.
     */
    public class SortData implements Serializable
    {
        private String algolia_index,dir,title,name,type,value,search_key;

        private String localName;

        public String getAlgoliaIndex()
        {
            return algolia_index;
        }

        public String getDir()
        {
            return dir;
        }

        /**
         * Falls back to title only when name is null; an empty name is returned as it is. getLabel
         * delegates here, so both give the same text.
         */
        public String getDisplayName()
        {
           return name == null?title:name;
        }

        public String getType()
        {
            return type;
        }

        public String getValue()
        {
            return value;
        }


        public String getLabel() {
            return getDisplayName();
        }
    }


    public ArrayList<SortData> getSortOptions() {
        return sorting_options;
    }
}
