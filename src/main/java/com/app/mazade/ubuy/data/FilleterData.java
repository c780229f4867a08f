/*
 * Holds one filter option: a name, value and currency, a selected flag, a level, and for range
 * bars the bounds with a selected sub-range. It extends ChildItem so FilleterBaseData can list it
 * as a child. setMin and setMax reset the selected bounds to the new limits, so a custom selection
 * must be set after the limits.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class FilleterData extends ChildItem implements Serializable {

    private String name;
    private String value;
    private String currency;
    private boolean isRangeBar = false;
    private int selectedMin = 0;
    private int selectedMMax = 0;
    private int min = 0;
    private int max = 0;
    private int level = 0;
    private boolean selected = false;
    private String color_image;
    private String fullName;

    public String getColorImage() {
        return color_image;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Also moves the selected maximum; for example, after setMin(10), setMax(500) and
     * setSelectedMin(50) the selection is 50..500, and a later setMax(400) resets the selected
     * maximum to 400.
     */
    public void setMax(int max) {
        this.max = max;
        this.selectedMMax = max;
    }

    /**
     * Also moves the selected minimum to the new lower bound, dropping any earlier custom minimum.
     */
    public void setMin(int min) {
        this.min = min;
        this.selectedMin = min;
    }

    public void setRangeBar(boolean rangeBar) {
        isRangeBar = rangeBar;
    }

    public boolean isRangeBar() {
        return isRangeBar;
    }

    public int getSelectedMMax() {
        return selectedMMax;
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public void setSelectedMMax(int selectedMMax) {
        this.selectedMMax = selectedMMax;
    }

    public void setSelectedMin(int selectedMin) {
        this.selectedMin = selectedMin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }


    /**
     * Returns name, the same value as getName.
     */
    public String getTitle() {
        return name;
    }

    public int getMaxValue() {
        return max;
    }

    public int getMinValue() {
        return min;
    }

    /**
     * Returns selectedMMax, the same value as getSelectedMMax.
     */
    public int getSelectedMax() {
        return selectedMMax;
    }
}
