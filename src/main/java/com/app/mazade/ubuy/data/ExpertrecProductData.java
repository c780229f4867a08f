/*
 * Public strings for a search result product: sku, entity id, price, rates, category, score,
 * description, page URL and image URL.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ExpertrecProductData implements Serializable {

    public String sku;
    public String entity_id;
    public String price;
    public String rates;
    public String category;
    public String score;
    public String productDescription;
    public String url;
    public String imageUrl;
}
