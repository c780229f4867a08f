/*
 * Groups one filter attribute with its options for an expandable list, acting as a Parent whose
 * children are the FilleterData options. Options start as an empty list, and getChildList never
 * returns null. It also records whether the filter is a range bar and a selection type that
 * defaults to 2.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.dranora.nano.exception.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class FilleterBaseData implements Parent<ChildItem> {
    private String name;
    private String attribute_code;
    private ArrayList<FilleterData> options = new ArrayList<FilleterData>();
    private boolean isRangBar = false;
    private int typeSelection = 2;
    private int selection_type = 2;

    public String getAttributeCode() {
        return attribute_code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FilleterData> getOptions() {
        return options;
    }

    public void setAttributeCode(String attribute_code) {
        this.attribute_code = attribute_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List getChildList() {
        // Falls back to a fresh empty list when options is null, for example after
        // setOptions(null); items added to that fallback are not stored, because options stays
        // null.
        ArrayList filleterDataArrayList = null;
        try {
            filleterDataArrayList = getOptions();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return filleterDataArrayList == null ? new ArrayList<FilleterData>() : filleterDataArrayList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Each filter group starts collapsed.
        return false;
    }


    /**
     * Raw-typed, so elements are not checked as FilleterData when set.
     */
    public void setOptions(ArrayList options) {
        this.options = options;
    }

    public void setIsRangBar(boolean isRangBar) {
        this.isRangBar = isRangBar;
    }

    public boolean isRangBar() {
        return isRangBar;
    }

    /**
     * Writes both typeSelection and selection_type; getTypeSelection reads only selection_type, so
     * this setter must be used to change what it returns.
     */
    public void setTypeSelection(int selection_type) {
        this.typeSelection = selection_type;
        this.selection_type = selection_type;
    }


    public int getTypeSelection(){
        return this.selection_type;
    }

    public String getCode() {
        return attribute_code;
    }
}
