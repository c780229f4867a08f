/*
 * Option record with public string attributes and a list of SimpleCustomOptionValue choices, which
 * is null until assigned.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class SimpleCustomOption {

    public String title, option_id, default_price_type, default_price, type, is_require, sort_order;
    public ArrayList<SimpleCustomOptionValue> values;
}
