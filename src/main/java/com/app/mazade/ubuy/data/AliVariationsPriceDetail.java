/*
 * SKU attribute and property id strings paired with the SKU value record.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class AliVariationsPriceDetail implements Serializable {
    public String skuAttr;
    public String skuPropIds;
    public AliVariationsPriceDetailSkuValue skuVal;








}
