/*
 * Extends ChildItem with a display value, a value, a quantity, a child flag and a primitive
 * selected flag.
 */
package com.app.mazade.ubuy.data;

public class ShopRunnerValue extends ChildItem {

    public String display_value;
    public String is_child;
    public String quantity;
    public boolean selected;
    public String value;
}
