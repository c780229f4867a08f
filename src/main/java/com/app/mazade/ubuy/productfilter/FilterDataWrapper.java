/*
 * Pairs every key seen by JsonParserData.parseFilterWrapper with the filters parsed for only the
 * recognized keys. The two lists need not line up by index, and both stay null until set.
 */
package com.app.mazade.ubuy.productfilter;

import java.util.List;

public class FilterDataWrapper {
   public List<String> keys;
   public List<FilterData> filters;

    public FilterDataWrapper() {

    }

    public List<String> getKeys() {
        return keys;
    }

    public List<FilterData> getFilters() {
        return filters;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setFilters(List<FilterData> filters) {
        this.filters = filters;
    }
}
