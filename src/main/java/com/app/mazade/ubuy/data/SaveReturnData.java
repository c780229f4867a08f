/*
 * Package-private asin, name, price and sku fields with no accessors.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class SaveReturnData implements Serializable {
    String asin;
    String name;
    String price;
    String sku;
}
