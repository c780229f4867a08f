/*
 * Public string fields for opening a product from a deep link: id, type, sku, category, store and
 * substore, plus web, digital-card and gift-card flags as strings.
 */
package com.app.mazade.ubuy.data;

public class DeepLinkingProductConfig extends BaseData{
    public String id;
    public String type;
    public String sku;
    public String category_name;
    public String open_in_web;
    public String is_digital_card_product;
    public String is_gift_card;
    public String store;
    public String substore;
}
