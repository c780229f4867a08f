/*
 * Public fields for one external product listing: brand, descriptions, images, prices, urls,
 * colors and sizes. sale is a primitive boolean that defaults to false, while the price figures
 * are strings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopRunnerAmazonData implements Serializable {

    public String brand_name;
    public ArrayList<String> color_raw;
    public String description;
    public String description_raw;
    public String eligible;
    public String id;
    public String image_url;
    public ArrayList<String> image_urls;
    public String large_image_url;
    public String name;
    public String partner;
    public String partner_code;
    public String price;
    public String product_url;
    public String redirect_url;
    public String regular_price;
    public boolean sale;
    public String sale_percentage;
    public String sale_price;
    public ArrayList<String> size;

}
