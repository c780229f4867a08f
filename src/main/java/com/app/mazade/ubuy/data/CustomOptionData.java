/*
 * Describes one custom product option with its values, plus UI state: the view and the slected,
 * slectedPrice and slectedValue fields.
 */
package com.app.mazade.ubuy.data;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomOptionData implements Serializable {
    public String option_id;
    public String title;
    public String type;
    public String sort_order;
    public String is_require;
    public String default_price;
    public String default_price_type;
    public ArrayList<CustomOptionValueData> values;
    /**
     * Transient, so the view is skipped when this object is serialized and is null afterwards.
     */
    public transient View view;
    public boolean slected;
    public float slectedPrice;
    public String slectedValue;
}
