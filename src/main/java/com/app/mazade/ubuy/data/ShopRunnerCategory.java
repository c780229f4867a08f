/*
 * Holds a category label and name as public strings.
 */
package com.app.mazade.ubuy.data;

public class ShopRunnerCategory {
    public String label;
    public String name;
}
