/*
 * A field-only record of a product's SKU, country, store, sub-store, name, category, brand and
 * search term, with no constructor and no accessors.
 */
package com.app.mazade.ubuy.data.hp;

public class PersonalizeDetailData {
    private String productSku;
    private String productCountry;
    private String productStore;
    private String productName;
    private String productSubStore;
    private String productCategory;
    private String productBrand;
    private String productSearch;
}
