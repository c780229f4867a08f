package com.app.mazade.ubuy.data.wish;

import java.io.Serializable;

/**
 * The data of the add/remove wishlist response: status is "added" or "deleted".
 */
public class Data implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
