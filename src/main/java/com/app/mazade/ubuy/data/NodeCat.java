/*
 * A pair of strings, cat and node.
 */
package com.app.mazade.ubuy.data;

public class NodeCat {

    public String cat;
    public String node;

}
