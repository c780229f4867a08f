/*
 * Image view that drops repeated taps. setOnClickListener keeps the caller's listener and
 * registers dispatchClick in its place. dispatchClick passes a click on only if at least 2000 ms
 * of elapsedRealtime have gone by since the last click it passed on.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class MultiClickDesebleImageVew extends AppCompatImageView{
    public OnClickListener clickListener;
    public long lastClickTime = 0;

    public MultiClickDesebleImageVew(Context context) {
        super(context);
    }

    public MultiClickDesebleImageVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiClickDesebleImageVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;

        super.setOnClickListener(this::dispatchClick);
    }

    public final void dispatchClick(View v) {
        // A tap 1500 ms after the last passed click is dropped, and lastClickTime stays unchanged.
        // Since lastClickTime starts at 0, the first tap passes once the device has been up over
        // 2000 ms.
        if ((SystemClock.elapsedRealtime()-lastClickTime) < 2000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (clickListener != null)
            clickListener.onClick(v);
    }
}
