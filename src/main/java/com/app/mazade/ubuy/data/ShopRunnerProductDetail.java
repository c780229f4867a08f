/*
 * Public fields for a product detail record: nested listing data, store, brand, asin, sku, prices,
 * descriptions, a review summary and images keyed by string. Prices and flags such as is_prime are
 * strings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopRunnerProductDetail implements Serializable {

    public ShopRunnerAmazonData amazondata;
    public String amazon_brand;
    public ArrayList<String> amazon_image;
    public String amazon_store;
    public String asin;
    public String brand;
    public String currency_code;
    public String description;
    public String id;
    public HashMap<String, String> images;
    public String is_prime;
    public String is_productscrapped;
    public String name;
    public String price;
    public Review review;
    public String seller;
    public String short_description;
    public String sku;
    public String special_price;
}
