/*
 * A title and value pair; getLabel returns the title, and both fields can be set.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ProductAmazonPDetail implements Serializable {
    private String title;
    private String value;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return title;
    }
}
