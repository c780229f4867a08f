/*
 * Common top of every parsed reply. Gson fills error, msg and code from the reply JSON, and
 * isSuccess is the inverse of error. The filter state (filtersData, isAdd, selectionType) is set
 * through the setters.
 */
package com.app.mazade.ubuy.request;

import com.app.mazade.ubuy.data.Message;

import org.json.JSONObject;

public abstract class BaseResponseData {
    public boolean error;
    public String msg;
    public int code;
    JSONObject filtersData;

    boolean isAdd = true;
    int selectionType = 0;

    Message mesaageDefault;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A reply without an "error" key leaves error false, so it counts as success.
     */
    public boolean isSuccess() {
        return !error;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setFiltersData(JSONObject filtersData) {
        this.filtersData = filtersData;
    }

    /** The chosen filter options, as the filter drawer set them, or null when none were set. */
    public String getFilterValue() {
        return filtersData == null ? null : filtersData.toString();
    }

    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }

    /**
     * Returns the same value as getMsg, just as getStatus returns the same value as getCode.
     */
    public String getMessage() {
        return msg;
    }

    public int getStatus() {
        return code;
    }
}
