/*
 * Holds a product's id, sku, name, brand, description, review summary and nested product data;
 * only the nested review class exposes getters, returning html and average as strings.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ProductDetailsAmazonData implements Serializable {
    private String id;
    private String sku;
    private String name;
    private String brand;
    private String description;
    private ProductDetailsAmazonReviewData review;
    private ProductAmazonData amazondata;
    private String  currency_code;
    private String is_productscrapped;

    public class ProductDetailsAmazonReviewData implements Serializable {
        private  String html;
        private  String average;

        public String getHtml() {
            return html;
        }

        public String getAverage() {
            return average;
        }
    }
}
