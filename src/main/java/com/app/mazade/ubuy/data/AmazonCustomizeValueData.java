/*
 * A value with its currency, a formatted price string, a double priceDelta, and copCurrency with
 * copPriceDelta.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeValueData {

    private String value;
    private String currency;
    private String formattedPrice;
    private double priceDelta;
    private String copCurrency;
    private double copPriceDelta;


}
