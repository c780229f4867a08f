package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product-option spinner: an NDSpinner (its adapter brings its own placeholder row 0) that
 * the option code selects from outside with setSelectionOuter.
 */
public class NDMaterialSpinner extends NDSpinner {

    public NDMaterialSpinner(Context context) {
        super(context);
    }

    public NDMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionOuter(int position) {
        setSelection(position);
    }
    
    public int getSelectedItemPositionOuter() {
        return getSelectedItemPosition();
    }
}
