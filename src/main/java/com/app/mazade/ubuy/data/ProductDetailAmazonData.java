/*
 * Groups a product detail record, delivery-day texts and save/return data; with no accessors,
 * these private fields are reachable only through reflection, as in deserialization.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ProductDetailAmazonData implements Serializable {
    private ProductDetailsAmazonData product_detail;
    private ProductDetailPrimeDetail prime_details;
    private SaveReturnData save_return_data;
	public class ProductDetailPrimeDetail implements Serializable {
	    private  String daytext;
	    private  String day_message;
	    private  String day_date;

	}
}
