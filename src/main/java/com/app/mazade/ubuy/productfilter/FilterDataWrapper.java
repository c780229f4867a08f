package com.app.mazade.ubuy.productfilter;

import java.util.List;

/**
 * Both lists stay null until set. An empty JSON array from the parser leaves keys null while
 * filters is an empty list.
 */
public class FilterDataWrapper {
   public List keys;
   public List filters;

    public FilterDataWrapper() {

    }

    public List getKeys() {
        return keys;
    }

    public List getFilters() {
        return filters;
    }

    public void setKeys(List keys) {
        this.keys = keys;
    }

    public void setFilters(List filters) {
        this.filters = filters;
    }
}
