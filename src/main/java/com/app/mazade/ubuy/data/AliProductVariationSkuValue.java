/*
 * Stock for one SKU as two ints, several price strings in plain, activity and multi-currency
 * forms, an activity flag and two AliFreightAmount amounts.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AliProductVariationSkuValue implements Serializable {
    private int availQuantity;
    private int inventory;
    /**
     * Starts as "0"; the other price strings start null.
     */
    private String actSkuCalPrice = "0";
    private String skuCalPrice;
    private String actSkuMultiCurrencyCalPrice;
    private String actSkuMultiCurrencyDisplayPrice;
    private String skuMultiCurrencyCalPrice;
    private String skuMultiCurrencyDisplayPrice;
    private boolean isActivity;
    private AliFreightAmount skuActivityAmount;
    private AliFreightAmount skuAmount;

}
