/*
 * Public-field holder for a named link entry with a logo URL, value and type.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class OtherLinks implements Serializable {
    public String logo_url;
    public String value;
    public String type;
    public String name;
}
