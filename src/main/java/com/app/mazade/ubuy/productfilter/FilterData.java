/*
 * Mutable node of a filter tree. Each instance carries a label, a value, a count, optional
 * price-range bounds and a list of child nodes of the same type, so a whole filter hierarchy nests
 * through options. The selected and expanded flags are plain state that callers flip with the
 * setters, and nothing here keeps children in step with a parent's flags.
 */
package com.app.mazade.ubuy.productfilter;

import java.util.List;

public class FilterData {
    public String name;
    public int level;
    public int count;
    public String value;
    /**
     * Boxed so a bound can be null, though JsonParserData.parseFilter always supplies a number
     * here, using -1 when the JSON lacks it.
     */
    public Integer minPriceRange;
    public Integer maxPriceRange;
    public Integer priceSliderTo;
    public Integer priceSliderFrom;
    public List<FilterData> options; // Nested options, each a FilterData
    public boolean selected;
    public boolean flag;
    public boolean expanded;

    // Constructor
    public FilterData(String name, int level, int count, String value, Integer minPriceRange, Integer maxPriceRange, Integer priceSliderTo, Integer priceSliderFrom, List<FilterData> options, boolean selected, boolean flag, boolean expanded) {
        this.name = name;
        this.level = level;
        this.count = count;
        this.value = value;
        this.minPriceRange = minPriceRange;
        this.maxPriceRange = maxPriceRange;
        this.priceSliderTo = priceSliderTo;
        this.priceSliderFrom = priceSliderFrom;
        this.options = options;
        this.selected = selected;
        this.flag = flag;
        this.expanded = expanded;
    }

    // Getters and Setters
    public List<FilterData> getOptions() {
        return options;
    }


    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Treats both a null list and an empty list as a leaf.
     */
    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }
}
