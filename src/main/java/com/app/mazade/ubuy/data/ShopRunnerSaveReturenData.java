/*
 * Public fields for save-return data: store, brand, images, asin, sku, name, description, prices,
 * seller and a string is_prime flag.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopRunnerSaveReturenData implements Serializable {

    public String amazon_brand;
    public ArrayList<String> amazon_image;
    public String amazon_store;
    public String asin;
    public String description;
    public String is_prime;
    public String name;
    public String price;
    public String seller;
    public String sku;
    public String special_price;
}
