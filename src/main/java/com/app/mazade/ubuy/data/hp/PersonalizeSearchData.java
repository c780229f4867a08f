/*
 * Records one search for personalization: country, store, sub-store, search term, brand and
 * category, all fixed at construction.
 */
package com.app.mazade.ubuy.data.hp;

public class PersonalizeSearchData {
    private String productCountry;
    private String productStore;
    private String productSubStore;
    private String searchTerm;
    private String searchBrand;
    private String searchCategory;

    public PersonalizeSearchData(String productCountry, String productStore, String productSubStore, String searchTerm, String searchBrand, String searchCategory) {
        this.productCountry = productCountry;
        this.productStore = productStore;
        this.productSubStore = productSubStore;
        this.searchTerm = searchTerm;
        this.searchBrand = searchBrand;
        this.searchCategory = searchCategory;
    }

    /**
     * getSearchTerm and getKeyword both return searchTerm. The other fields have no getters.
     */
    public String getSearchTerm() {
        return searchTerm;
    }

    public String getKeyword() {
        return searchTerm;
    }
}
