/*
 * Image view that tints its drawable from a ColorStateList and re-picks the color whenever the
 * view's drawable state changes. setColorFilter(ColorStateList) stores the list and applies the
 * color for the current state. drawableStateChanged then reapplies it for lists whose color
 * differs by state.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TintableImageView extends AppCompatImageView {

    /**
     * Null until setColorFilter(ColorStateList) is called; applyTint must not run before then.
     */
    public ColorStateList tintList;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
    }

    public final void applyTint() {
        // getColorForState falls back to 0 when no listed state matches the current one.
        setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Skipped until a tint list is set, and for lists that give one color for every state.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    public void setColorFilter(ColorStateList tint) {
        tintList = tint;
        super.setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }

}
