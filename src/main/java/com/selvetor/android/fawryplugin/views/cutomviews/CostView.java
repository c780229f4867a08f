/*
 * Shows one labelled cost row by inflating either the total-cost layout or the regular cost layout
 * into this LinearLayout and filling its label and value text views. It also keeps a numeric
 * amount separate from the displayed text, which callers read back through getValue.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.R;

public class CostView extends LinearLayout {

    private boolean isTotalCost;
    private FawryPluginCustomTextView labelTextView;
    private FawryPluginCustomTextView valueTextView;
    private double value;

    public CostView(Context context) {
        super(context);
        init();
    }

    public CostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CostView(Context context, String label, String value, double numericValue, boolean isTotalCost) {
        super(context);
        // Set before init so that init inflates the total-cost layout; the other constructors
        // leave it false and always get the regular layout.
        this.isTotalCost = isTotalCost;
        this.value = numericValue;
        init();
        setDataToViews(label,value);
    }

    private void init() {
        View view;
        if(isTotalCost){
            view =  inflate(getContext(), R.layout.total_cost_custom_view_layout,this);
        }else {
            view = inflate(getContext(), R.layout.cost_custom_view_layout,this);

        }
        // Both layouts are expected to use these two ids; findViewById yields null for a missing
        // one, and setDataToViews skips nulls.
        labelTextView = (FawryPluginCustomTextView)view.findViewById(R.id.amount_label_text_view);
        valueTextView = (FawryPluginCustomTextView)view.findViewById(R.id.amount_value_text_view);
    }

    private void setDataToViews(String label, String value) {
        if(labelTextView != null){
            labelTextView.setText(label);
        }
        if(valueTextView != null){
            valueTextView.setText(value);
        }
    }

    /**
     * Returns the numeric amount given to the five-argument constructor, not the shown text; views
     * built by the other constructors return 0.
     */
    public double getValue(){
        return value;
    }
}
