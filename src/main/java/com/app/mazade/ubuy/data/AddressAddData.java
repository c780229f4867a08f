/*
 * Serializable model carrying only the id of a newly added address.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AddressAddData implements Serializable {

    private String address_id;

    public String getAddressId() {
        return address_id;
    }

}
