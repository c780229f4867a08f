/*
 * A key/value pair that compares and hashes by its key alone, ignoring letter case.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ItemKeyValue implements Serializable
{

    private String key;
    private String value;

    @Override
    public boolean equals(Object o) {
        // Matches keys ignoring case, whatever the values: "Size" equals "size". If either key is
        // null, it falls back to Object identity.
        if(o!=null&&o instanceof ItemKeyValue&&key!=null&&((ItemKeyValue)o).key!=null&&key.equalsIgnoreCase(((ItemKeyValue)o).key))
        {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Lower-cases under Locale.ROOT so that keys such as "Size" and "size", equal under
        // equals, hash alike.
        return key!=null ? key.toLowerCase(java.util.Locale.ROOT).hashCode() : super.hashCode();
    }
}
