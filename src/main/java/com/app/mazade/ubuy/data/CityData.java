/*
 * Holds one city or region entry with title, key, id, child, value and replacement text. getTitle,
 * getKey and getId turn null into "", and getId falls back to key when id is missing. equals
 * matches entries on any shared non-empty identifier.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CityData implements Serializable {

    private String title;
    private String key;
    private String id;
    /**
     * Returned raw by getChild, so it may be null.
     */
    private String child;
    private String value;
    private String replace_text;

    public String getChild() {
        return child;

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        // Example: id null with key "K1" gives "K1"; id and key both null gives "".
        return id == null ? (key == null ? "" : key) : id;
    }

    public String getKey() {
        return key==null?"":key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReplaceText() {
        return replace_text;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * True when any of this entry's non-empty title, key or id equals any of the other's, ignoring case. The
     * getters turn null into "", so no comparison throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CityData){
            CityData otherCity = (CityData) o;
            if (same(getTitle(), otherCity.getTitle()) || same(getKey(), otherCity.getTitle()) || same(getId(), otherCity.getTitle())){
                return true;
            }
            if (same(getTitle(), otherCity.getId()) || same(getKey(), otherCity.getId()) || same(getId(), otherCity.getId())){
                return true;
            }
            if (same(getTitle(), otherCity.getKey()) || same(getKey(), otherCity.getKey()) || same(getId(), otherCity.getKey())){
                return true;
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        // An empty a never matches, so two entries whose fields are all null or empty are not
        // equal.
        return !a.isEmpty() && a.equalsIgnoreCase(b);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the raw title, which may be null, unlike getTitle, which returns "" for null.
     */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }
}
