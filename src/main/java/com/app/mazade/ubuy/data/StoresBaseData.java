/*
 * Response wrapper for the store list: isSuccess is the negation of the inherited error flag,
 * getMsg passes the inherited msg through, and the payload is read from data.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

import java.io.Serializable;

public class StoresBaseData extends BaseResponseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private StoresData data;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return !error;
    }

    public StoresData getData() {
        return data;
    }

    public StoresData getStores() {
        return data;
    }
}
