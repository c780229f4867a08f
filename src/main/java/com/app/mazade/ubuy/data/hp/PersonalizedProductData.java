/*
 * Carries a personalized product's title, image URL, type, brand and category id, all set in the
 * constructor. The fields are package-private, so classes in this package can read or change them
 * directly.
 */
package com.app.mazade.ubuy.data.hp;

public class PersonalizedProductData {
    String product_title;
    String product_img_url;
    String product_type;
    String product_brand;
    String product_categoryID;

    /**
     * Argument order matters: all five are Strings, so mixing up the title and the image URL still
     * compiles. product_type has no getter.
     */
    public PersonalizedProductData(String product_title, String product_img_url, String product_type, String product_brand, String product_categoryID) {
        this.product_title = product_title;
        this.product_img_url = product_img_url;
        this.product_type = product_type;
        this.product_brand = product_brand;
        this.product_categoryID = product_categoryID;
    }

    public String getProductBrand() {
        return product_brand;
    }

    public String getProductCategoryId() {
        return product_categoryID;
    }

    public String getProductImgUrl() {
        return product_img_url;
    }

    public String getProductTitle() {
        return product_title;
    }
}
