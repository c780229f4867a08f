/*
 * Linear layout that drops repeated taps. It keeps the caller's listener and registers an
 * anonymous wrapper. The wrapper passes a click on only when 2000 ms or more of elapsedRealtime
 * have passed since the last click it passed on.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MultiClickDesebleLinearLayout extends LinearLayout {
    public OnClickListener clickListener;
    public long lastClickTime = 0;

    public MultiClickDesebleLinearLayout(Context context) {
        super(context);
    }

    public MultiClickDesebleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiClickDesebleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropped taps do not reset the timer, so taps 1000 ms and 2500 ms after a passed
                // click lead to one drop, then one pass.
                if ((SystemClock.elapsedRealtime()-lastClickTime) < 2000){
                    return;
                }
                // The timestamp is stored before the listener runs, so a listener that throws
                // still starts the 2000 ms wait.
                lastClickTime = SystemClock.elapsedRealtime();

                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }
}
