/*
 * Public-field record for one option value, with every attribute, prices and sort order included,
 * kept as a string.
 */
package com.app.mazade.ubuy.data;

public class SimpleCustomOptionValue {

    public String title, price, option_id, option_type_id, sort_order, default_title, store_title, sku, default_price;
    public String default_price_type, store_price, store_price_type, price_type;
}
