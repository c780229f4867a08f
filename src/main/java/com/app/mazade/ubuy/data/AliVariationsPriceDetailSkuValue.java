/*
 * Stock counts are ints, while every price, in its plain, special, calculated, multi-currency,
 * display and bulk forms, is a String needing parsing. bulkOrder is an int.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AliVariationsPriceDetailSkuValue implements Serializable {
    public int availQuantity;
    public int inventory;
    public boolean isActivity;
    public String skuCalPrice;
    public String skuMultiCurrencyCalPrice;
    public String skuMultiCurrencyDisplayPrice;
    public String price;
    public String skuPrice;
    public String special_price;
    public String skuBulkPrice;
    public String skuMultiCurrencyBulkPrice;
    public String skuDisplayBulkPrice;
    public String skuMultiCurrencyPrice;
    public String skuBulkCalPrice;
    public int bulkOrder;








}
