/*
 * Serializable variation item whose equality depends on its id alone, compared ignoring case, so
 * equals-based lookups such as ArrayList.contains match items by id.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WalmartVeriationsListItem implements Serializable {

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof WalmartVeriationsListItem) {
            // Throws NullPointerException when this item's id is null, while a null id on obj
            // simply gives false; for example, ids "A1" and "a1" compare equal.
            return getId().equalsIgnoreCase(((WalmartVeriationsListItem) obj).getId());
        }
        return false;
    }

    public String getId() {
        return id;
    }

    private int rank;

    private String id, name, availabilityStatus, swatchImageUrl;

    private ArrayList<String> images;

    private ArrayList<String> products;

    private String categoryId;

}
