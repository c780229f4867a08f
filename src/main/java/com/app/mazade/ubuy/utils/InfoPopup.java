/*
 * Shows a short text in a popup with an arrow that points at a given view. The popup is as wide as
 * its content needs, up to 300 dp.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.app.mazade.ubuy.widget.PointerPopupWindow;
import com.telsavio.R;

public abstract class InfoPopup {
    /**
     * The second argument is used as the size limit under AT_MOST, not as a mode, so the result is
     * the content's width capped at that many pixels. Height is left unconstrained.
     */
    public static int measureViewWidth(View v, int widthSpecMode) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpecMode, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        return v.getMeasuredWidth();
    }

    public static void showInfoPopup(Activity self, View incident, String text) {
        int[] location = new int[2];
        incident.getLocationOnScreen(location);
        Point p = new Point();
        p.x = location[0];
        p.y = location[1];
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it is measured on its own before being placed in the
        // window.
        View popupView = inflater.inflate(R.layout.popup_window_layout, null);
        TextView tv = (TextView) popupView.findViewById(R.id.message);
        tv.setText(text);
        // The width is fixed once from the measured text, for example a short message that needs
        // 180 px stays at 180 px. A long one stops at the pixel value of 300 dp. Height wraps its
        // content.
        PointerPopupWindow window = new PointerPopupWindow(self, measureViewWidth(popupView, (int) ScreenUtils.dpToPixels(300.0F, self)), LayoutParams.WRAP_CONTENT);
        window.setContentView(popupView);
        window.setFocusable(true);
        window.setElevation(5);
        incident.getHeight();
        window.setArrowResource(R.drawable.ic_arrow_drop_up);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Aligned with PointerPopupWindow's CENTER_FIX mode and then shown pointing at the
        // incident view.
        window.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
        window.showAsPointer(incident);
    }
    
    public static void show(Activity self, View incident, String text) {
        showInfoPopup(self, incident, text);
    }
}
