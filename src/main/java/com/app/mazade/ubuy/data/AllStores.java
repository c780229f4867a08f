/*
 * One store entry with code, name, links, icons, an optional background colour, an active flag and
 * nested sub-stores.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AllStores {
    public String code;
    public String name;
    public String store_url;
    public String icon_url;
    public String icon_url_big;
    /**
     * Boxed Integer, so it can be null when no colour is given.
     */
    public Integer colorBg;
    /**
     * Active defaults to "yes" when the response omits it.
     */
    public String active = "yes";
    public ArrayList<InnerStore> inner_store;

    public static class InnerStore {

        public String store_url;

        public String image;

        public String code ;

        public String name ;
    }

}
