/*
 * A named configuration option that can contain nested options of the same type, forming a tree.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductAmazonConfigOption {
    private String name;
    private ArrayList<ProductAmazonConfigOption> options;
}
