/*
 * One page of products plus a per-page count; no accessors here.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalAmazonData implements Serializable {
    private ArrayList<LocalAmazonProductData> products;
    private int totalnumber_perpage;
}
