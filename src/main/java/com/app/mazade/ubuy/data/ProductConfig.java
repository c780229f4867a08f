/*
 * Public-field flags for product display, kept as strings, plus an extra price setting given as an
 * option and a float value, each with a USD counterpart.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class ProductConfig implements Serializable {
    public String show_out_ofstock_message;
    public String show_out_ofstock;
    public String show_product_prime;
    public ExtraPriceConfig extra_price_config;

    public static class ExtraPriceConfig implements Serializable {
        public String option;
        public String option_usd;
        public float value;
        public float value_usd;
    }
}
