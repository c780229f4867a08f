/*
 * Pairs a category with its selectable values and the selected one.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ShopRunnerFillterData {

    public ShopRunnerCategory category;
    public ShopRunnerValue selected;
    public ArrayList<ShopRunnerValue> values;
}
