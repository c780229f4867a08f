/*
 * One product record with prices as strings. Only seller_store is public.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class LocalAmazonProductData implements Serializable {
    private String name,catId,brand,price,sku,image,special_price,description,currency_code,def_price,isPrime;
    public String seller_store;
}
