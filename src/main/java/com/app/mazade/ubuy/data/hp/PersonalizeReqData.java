/*
 * Holds the parameters of one personalization request. They are set once in the constructor and
 * read through getters, several of which are second names for the same field.
 */
package com.app.mazade.ubuy.data.hp;

public class PersonalizeReqData {
    private String productCountry;
    private String productStore;
    private String requestList;
    private String requestSingle;
    private String type;
    private String skuList;
    private String searchTerm;

    /**
     * The parameter order puts searchTerm before skuList, unlike the field order. All seven are
     * Strings, so a call that swaps any of them still compiles.
     */
    public PersonalizeReqData(String productCountry, String productStore, String requestList, String requestSingle, String type, String searchTerm, String skuList) {
        this.productCountry = productCountry;
        this.productStore = productStore;
        this.requestList= requestList;
        this.requestSingle = requestSingle;
        this.type = type;
        this.searchTerm = searchTerm;
        this.skuList = skuList;
    }

    public String getProductCountry() {
        return productCountry;
    }

    public String getRequestList() {
        return requestList;
    }

    public String getRequestSingle() {
        return requestSingle;
    }

    public String getSkuList() {
        return skuList;
    }

    public String getType() {
        return type;
    }

    /**
     * getKeywords, getSku, getWebsiteId and getItemId return requestList, skuList, productCountry
     * and requestSingle, the same values as the getters above. getTitle is the only reader of
     * searchTerm, and productStore has no getter.
     */
    public String getKeywords() {
        return requestList;
    }

    public String getSku() {
        return skuList;
    }

    public String getWebsiteId() {
        return productCountry;
    }

    public String getItemId() {
        return requestSingle;
    }

    public String getTitle() {
        return searchTerm;
    }
}
