/*
 * Wraps the caller's content in a vertical LinearLayout whose first child is an arrow image, so
 * the arrow sits above the content. showAsPointer measures the container at the popup's width and
 * works out a screen x from it. It then slides the arrow under the anchor's centre and shows the
 * window just below the anchor.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup shown below an anchor with an arrow pointing up at it. With CENTER_FIX the popup is
 * centred under the anchor but kept on screen; the arrow always sits over the anchor's middle.
 */
public class PointerPopupWindow extends PopupWindow {

    public enum AlignMode {
        CENTER_FIX
    }

    private final LinearLayout container;
    private final ImageView arrow;
    private AlignMode alignMode = AlignMode.CENTER_FIX;

    public PointerPopupWindow(Context context, int width, int height) {
        super(width, height);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        arrow = new ImageView(context);
        container.addView(arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        super.setContentView(container);
    }

    @Override
    public void setContentView(View contentView) {
        // The container field is still null while the PopupWindow constructor runs, so a call made
        // at that point goes straight to the superclass.
        if (container == null) {
            super.setContentView(contentView);
            return;
        }
        while (container.getChildCount() > 1) container.removeViewAt(1);
        // The loop above leaves only the arrow at index 0, so the new view becomes the single
        // content child below it.
        container.addView(contentView);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setAlignMode(AlignMode mode) {
        alignMode = mode;
    }

    public void showAsPointer(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        container.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = container.getMeasuredWidth();
        int anchorCenter = location[0] + anchor.getWidth() / 2;
        int x = anchorCenter - popupWidth / 2;
        if (alignMode == AlignMode.CENTER_FIX) {
            // Example: an anchor at x 100 that is 80 wide has its centre at 140. A 300-wide popup
            // would start at -10, and clamping into a frame from 0 to 1080 gives x 0.
            x = Math.max(frame.left, Math.min(x, frame.right - popupWidth));
        }
        arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The translation is measured from the container's left edge. Continuing the example, a
        // 20-wide arrow moves by 140 - 0 - 10 = 130.
        arrow.setTranslationX(anchorCenter - x - arrow.getMeasuredWidth() / 2f);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, location[1] + anchor.getHeight());
    }
}
