/*
 * Tree node: each Child holds a list of Child plus count, key, name and value.
 */
package com.app.mazade.ubuy.data;

import java.util.List;

public class Child {
    private List<Child> child;
    private int count;
    private String key;
    private String name;
    private String value;


}
