/*
 * Groups the result of a product selection: the chosen child product, its configuration options
 * from ProductIDetailtemData, and a public warranty_config that has no getter.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductSelectData {
    private ProductIDetailtemData child_product;
    private ArrayList<ProductIDetailtemData.ConfigurationOption> options;
    public WarrantyConfigData warranty_config;

    public ProductIDetailtemData getChildProduct() {
        return this.child_product;
    }

    public ArrayList<ProductIDetailtemData.ConfigurationOption> getOptions() {
        return this.options;
    }
}
