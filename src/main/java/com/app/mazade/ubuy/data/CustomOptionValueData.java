package com.app.mazade.ubuy.data;

import java.io.Serializable;

/**
 * Describes one value of a custom option, with titles, sku, sort order and price variants as
 * public strings, plus a selected flag that starts false.
 */
public class CustomOptionValueData implements Serializable {
    public String option_id;
    public String option_type_id;
    public String title;
    public String store_title;
    public String default_title;
    public String sku;
    public String sort_order;
    public String price;
    public String price_type;
    public String default_price;
    public String default_price_type;
    public String store_price;
    public String store_price_type;
    public String is_show_price;
    public boolean selected = false;
}
