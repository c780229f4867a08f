/*
 * Holds a list of AmazonItemDataAsing items plus item count, filter and filter-category entries as
 * nested JsoupType lists; none is initialised.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductListAmazonJSON {
    private ArrayList<AmazonItemDataAsing> list;

    private ArrayList<ArrayList<JsoupType>> itemCount;
    private ArrayList<ArrayList<JsoupType>> filter;
    /**
     * removeFilterOld is the only field that is a flat list of plain strings.
     */
    private ArrayList<String> removeFilterOld;
    private ArrayList<ArrayList<JsoupType>> filterCategory;
}
