/*
 * Holds a single product record whose catalog attributes are all kept as strings, together with a
 * nested ProductDetailAmazonData payload. It declares its own error and msg fields, which hide the
 * same-named inherited fields that ProductConfigBaseData reads. As a result, getMsg and isSuccess
 * here answer from this class's copies. getData and getProductData return the same object.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

import java.io.Serializable;

public class ProductDetailAmazonBaseData extends BaseResponseData implements Serializable {
    private  String entity_id;
    private  String entity_type_id;
    private  String attribute_set_id;
    private  String type_id;
    private  String sku;
    /**
     * Prices arrive as strings, and getPrice and getSpecialPrice return them unparsed, so null or
     * empty values reach the caller as they are.
     */
    private  String price;
    private  String tax_class_id;
    private  String description;
    private  String name;
    private  String status;
    private  String url_key;
    private  String vtiger_id;
    private  String small_image;
    private  String thumbnail;
    private  String weight;
    private  String image;
    private  String vtiger_type;
    private  String mpn;
    private  String ean;
    private  String upc;
    private  String visibility;
    private  String is_salable;
    private  String special_price;
    private  String is_oursuggested;
    private  String is_featured;
    private  String is_mostvisited;
    private  String is_bestselling;
    private  String package_width;
    private  String package_height;
    private  String package_length;
    private  String has_options;
    private  String required_options;
    private  String asin;
    private  ProductDetailAmazonData data;
    private  String amazon_reviews;
    private  String amazon_mainrating;
    private  String amazon_brand;
    private  String created_at;
    private  String updated_at;
    private String url_path;
    private String model;
    private boolean error;
    private String msg;

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * With error left at its default of false, isSuccess reports success.
     */
    @Override
    public boolean isSuccess() {
        return !error;
    }

    public String getPrice() {
        return price;
    }
    public String getSpecialPrice() {
        return special_price;
    }

    public ProductDetailAmazonData getData() {
        return data;
    }

    public String getAsin() {
        return asin;
    }

    public String getSku() {
        return sku;
    }

    public ProductDetailAmazonData getProductData() {
        return data;
    }
}
