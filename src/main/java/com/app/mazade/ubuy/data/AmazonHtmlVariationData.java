/*
 * Variation matrix data. It holds an int count of dimensions, dimension names with display forms,
 * and String-to-list maps of values. It also holds a String-to-Integer map of selections, a
 * String-to-integer-list map keyed by ASIN, and a String-to-String dimensionToAsinMap. A current
 * combination id, parent ASIN and current ASIN complete it.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;
import java.util.HashMap;

public class AmazonHtmlVariationData {

    private int num_variation_dimensions;
    private ArrayList<String> dimensions;
    private ArrayList<String> dimensionsDisplay;
    private HashMap<String, String> variationDisplayLabels;
    private HashMap<String, ArrayList<String>> variationValues;
    private HashMap<String, Integer> selectedVariationValues;
    private ArrayList<ArrayList<String>> dimensionValuesData;
    private HashMap<String, ArrayList<String>> dimensionValuesDisplayData;
    private HashMap<String, ArrayList<Integer>> asinToDimensionIndexMap;
    private HashMap<String, String> dimensionToAsinMap;
    private String currentDimensionCombinationId;
    private String parentAsin;
    private String currentAsin;


}
