/*
 * Serializable title, key and id whose equality depends on id alone.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class DescriptionData implements Serializable {
    private String title;
    private String key;
    private String id;
    public DescriptionData() {
    }

    public String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null or any other type; otherwise ids compare ignoring case, so "AB12"
        // equals "ab12".
        return (obj == null || !(obj instanceof DescriptionData)) ? false : this.id.equalsIgnoreCase(((DescriptionData) obj).getId());
    }
}
