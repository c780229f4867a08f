/*
 * Holds image, subtitle and code as ints and a title string. data and itemData carry untyped
 * payloads: any Object and a wildcard list.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class NewNavigationdata {
    private int image;
    private String title;
    private int subtitle;
    private int code;

    public Object data;
    public ArrayList<?> itemData;

}
