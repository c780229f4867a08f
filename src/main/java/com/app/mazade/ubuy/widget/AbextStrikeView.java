/*
 * A text view that always draws its text struck through and replaces its font with Poppins or
 * Droid Kufi, keeping bold or regular from its current typeface style. The strike flag is set
 * right away in each constructor. The font is applied later in a task posted from that
 * constructor. Typefaces are held in this class's own static fields, loaded on first use and
 * shared by all its instances.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

public class AbextStrikeView extends AppCompatTextView {

    /**
     * These caches are separate from the same-named fields in the other widget classes, so each
     * class loads its own copy of a face once.
     */
    public static Typeface poppinsRegular,poppinsBold;
    public static Typeface droidKufiRegular, droidKufiBold;

    public AbextStrikeView(Context context) {
        super(context);
        final Context ctx = context;
        post(() -> applyFontDeferred(ctx));
        // The strike flag is set synchronously, while the typeface change waits for the posted
        // task.
        setStrike();
    }

    public AbextStrikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Context ctx = context;
        post(() -> applyFontDeferredAttrs(ctx));
        setStrike();
    }

    public AbextStrikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Context ctx = context;
        post(() -> applyFontDeferredStyle(ctx));
        setStrike();
    }

    // Deferred wrappers
    private void applyFontDeferred(Context context) {
        try {
            setFont(context);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Same steps as applyFontDeferred; only the constructor that posts it differs.
     */
    private void applyFontDeferredAttrs(Context context) {
        try {
            setFont(context);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    private void applyFontDeferredStyle(Context context) {
        try {
            setFont(context);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    private void setFont(Context context) {
        if (isInEditMode()) return;

        try {
            boolean isBold = getTypeface() != null
                    && getTypeface().getStyle() == Typeface.BOLD;

            if (Utils.isNotArabic(context)) {
                if (isBold) {
                    if (poppinsBold == null)
                        poppinsBold = ResourcesCompat.getFont(context, R.font.poppins_bold);
                    setTypeface(poppinsBold);
                } else {
                    if (poppinsRegular == null)
                        poppinsRegular = ResourcesCompat.getFont(context, R.font.poppins_regular);
                    setTypeface(poppinsRegular);
                }
            } else {
                // Font padding is turned off only for Droid Kufi text.
                this.setIncludeFontPadding(false);
                if (isBold) {
                    if (droidKufiBold == null)
                        droidKufiBold = ResourcesCompat.getFont(context, R.font.droid_kufi_bold);
                    setTypeface(droidKufiBold);
                } else {
                    if (droidKufiRegular == null)
                        droidKufiRegular = ResourcesCompat.getFont(context, R.font.droid_kufi_regular);
                    setTypeface(droidKufiRegular);
                }
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Public so callers can reapply it. Because the flag is ORed in, calling it twice leaves the
     * flags unchanged.
     */
    public void setStrike() {
        // Use OR to preserve existing paint flags, not overwrite them
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
