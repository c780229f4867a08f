/*
 * A named group of links, each link carrying text, key and type strings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationBotonData implements Serializable {

    /**
     * An explicit serialVersionUID stops Java from computing one from the class shape. Field edits
     * alone then do not make earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -1L;
    private String name;
    private ArrayList <NavigationBotonData.BottomNavigationDataLink> links;


    public static class BottomNavigationDataLink implements Serializable {

        private static final long serialVersionUID = -1L;
        private String text;
        private String key;
        private String type;

    }
}
