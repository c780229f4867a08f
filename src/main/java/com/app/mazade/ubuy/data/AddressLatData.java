/*
 * Response holding a list of address lookup results on top of the base response fields.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

import java.util.ArrayList;

public class AddressLatData extends BaseResponseData {
    public ArrayList<AddressComponents> results;
}
