/*
 * One option in a group. Its is_image field is a String, not a boolean.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AliVariationsOptions implements Serializable {
    public String id;
    public String title;
    public String text;
    public String dataCode;
    public String is_image;





}
