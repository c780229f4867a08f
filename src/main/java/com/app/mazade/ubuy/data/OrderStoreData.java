/*
 * Public-field holder describing one store entry, with every value kept as a string.
 */
package com.app.mazade.ubuy.data;

public class OrderStoreData {
    public String store,selected,title,url,website_id,store_id;
}
