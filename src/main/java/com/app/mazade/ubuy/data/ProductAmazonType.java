/*
 * A key and name pair with no accessors.
 */
package com.app.mazade.ubuy.data;

public class ProductAmazonType {
    private String key;
    private String name;
}
