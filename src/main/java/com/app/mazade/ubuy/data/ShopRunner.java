/*
 * Groups a product's id, delivery details, product detail and save-return data, all as public
 * fields.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ShopRunner implements Serializable {

    public ShopRunnerPrimeData prime_details;
    public String product_id;
    public ShopRunnerProductDetail product_detail;
    public ShopRunnerSaveReturenData save_return_data;
}
