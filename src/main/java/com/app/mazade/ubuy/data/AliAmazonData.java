/*
 * Serializable product summary with ids, names, price strings, stock and shipping values, brand
 * and store, image list, the nested amazondata detail and a review.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AliAmazonData implements Serializable {

    public String productId;
    public String name;
    public String image;
    public String descUrl;
    public String special_price;
    public String short_description;
    public String seller;
    public String localName;
    public String size;
    public String weight;
    public String asin;
    public String brand;
    public String id;
    public String companyId;
    /**
     * Starts as true, so an object is treated as in stock unless this is set otherwise.
     */
    public boolean isStock = true;
    public String currency_code;
    public String shopId;
    public String categoryId;
    public String sku;
    public String price;
    public String price_min_usd;
    public String price_usd;
    /**
     * Starts as "0" rather than null, so text parsing of shipping works without a null check.
     */
    public String shipping = "0";
    public String amazon_brand;
    public String amazon_store;
    public String is_productscrapped;
    public String is_prime;
    public AliAmazon amazondata;
    public ArrayList<String> amazon_image;
    public Review review;

}
