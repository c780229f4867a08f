/*
 * A navigation menu entry with a name, a numeric code, and subtitle and image resource ids, plus
 * an optional payload.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

import java.util.ArrayList;

public class NavigationData extends BaseResponseData {

    private String name;
    private int code;
    private int image;
    private int subtitle;
    public Object data;
    public OtherLinks otherLinks;
    /**
     * Starts at -1, and data and itemData start null, so callers must check before using them.
     */
    public int icon = -1;
    public ArrayList<?> itemData;
    /**
     * Argument order is name, code, subtitle, then image resource.
     */
    public NavigationData(String name, int code, int subtitle, int imgRes)
    {
        this.name = name;
        this.code = code;
        this.subtitle = subtitle;
        this.otherLinks = otherLinks;
        this.image = imgRes;
    }

    @Override
    public int getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getSubtitle() {
        return subtitle;
    }
}
