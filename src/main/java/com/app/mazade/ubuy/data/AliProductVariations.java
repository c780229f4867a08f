/*
 * One SKU variation: attribute strings, id, display name, a stock flag starting true, shipping
 * starting as "0", its SKU values and a dataFound flag starting false.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AliProductVariations implements Serializable {
    private String skuAttr;
    private String skuPropIds;
    private String skuId;
    private String nameVarient;
    private boolean inStock = true;
    private String shipping = "0";
    private AliProductVariationSkuValue skuVal;
    private boolean dataFound = false;

}
