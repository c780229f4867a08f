/*
 * Product item with a public name, color, size, stock, bundle flag and attributes map, adapted to
 * the ItemData interface. Only getImage and getName return data, taken from largeImage and name;
 * getId, getPrice, getUrl and getDescription always return null, so callers going through ItemData
 * must handle null for those.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.request.BaseResponseData;

import java.io.Serializable;
import java.util.HashMap;

public class WalmartData extends BaseResponseData implements Serializable, ItemData {
    public int itemId;
    public String name;
    public String color;
    public String size;
    public String stock;
    public boolean bundle;

    public HashMap<String, String> attributes;

    public String largeImage;
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getImage() {
        return largeImage;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }
}
