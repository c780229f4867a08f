package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells its listener about every selection, also when the same position is
 * chosen again (a plain Spinner stays silent then). setSelectionEnable locks or unlocks it while
 * options load; the hint and floating label become the prompt of the choice list.
 */
public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    public void setSelectionEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setHint(CharSequence hint) {
        setPrompt(hint);
    }

    public void setFloatingLabelText(CharSequence label) {
        setPrompt(label);
    }
}
