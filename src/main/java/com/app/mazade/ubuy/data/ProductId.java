/*
 * Holds a product id, URL and configuration; getId returns product_id.
 */
package com.app.mazade.ubuy.data;

public class ProductId
{
    private String product_id;
    private String product_url;
    public ProductConfig product_config;

    public String getId() {
        return product_id;
    }
}
