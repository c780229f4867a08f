/*
 * One selectable option: names, value, currency, price delta as a double with a localized string
 * form, copCurrency and copPriceDelta, and a selected flag.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeOptionData {

    private String optionName;
    private String noJsOptionName;
    private String value;
    private String currency;
    private String copCurrency;
    private double priceDelta;
    private String localizedPriceDelta;
    private double copPriceDelta;
    private boolean selected;

}
