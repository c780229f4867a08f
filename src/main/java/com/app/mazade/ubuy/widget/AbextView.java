/*
 * A text view driven by custom text_properties attributes: a font weight, a style index and an
 * underline value. The constructor reads weight and style at once, then posts a task that adds any
 * underline and picks a Poppins weight or a Droid Kufi face for the current language. Typefaces
 * are cached in static fields shared by all instances. Every click listener is wrapped so that
 * clicks within 2 seconds of the last accepted click are ignored.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

import java.util.HashMap;
import java.util.Map;

public class AbextView extends AppCompatTextView {

    // Static font cache — shared by all instances, loaded once
    public static Typeface poppinsRegular, poppinsBold, poppinsMedium, poppinsSemibold;
    /**
     * droidKufiRegularFallback loads the same font resource as droidKufiRegular but is cached
     * separately. It serves medium and semibold text in the Droid Kufi branch.
     */
    public static Typeface droidKufiRegular, droidKufiBold, droidKufiRegularFallback;

    /**
     * Elapsed-realtime time of the last accepted click. Starting at 0 lets the first click through
     * once the device has been up at least 2 s.
     */
    public long lastClickTime = 0;
    public View.OnClickListener clickListener;

    /**
     * -1 means unset; then the typeface style and styleIndex decide the face in applyFont.
     */
    public int fontWeight = -1;

    /**
     * The underline attribute adds an underline only when it equals this value.
     */
    public int underlinevalue = 1;
    public int styleIndex = 0;

    public final Map<Integer, Typeface> fontMap = new HashMap<>();

    public AbextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AbextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AbextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void applyFont(Context context) {
        if (isInEditMode()) return;

        try {
            int textstyle = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
            boolean bold = false, semibold = false, medium = false;

            // An explicit weight overrides the typeface style. For example, 750 gives bold, 650
            // semibold and 450 medium, while 300 matches none of these and gets regular.
            if (fontWeight != -1) {
                if (fontWeight >= 700) bold = true;
                else if (fontWeight >= 600) semibold = true;
                else if (fontWeight >= 400) medium = true;
            } else {
                bold = (textstyle == Typeface.BOLD);
                // Without a weight, a styleIndex of exactly 5 selects the medium face.
                medium = (styleIndex == 5);
            }

            if (Utils.isNotArabic(context)) {
                if (bold) {
                    if (poppinsBold == null)
                        poppinsBold = ResourcesCompat.getFont(context, R.font.poppins_bold);
                    setTypeface(poppinsBold);
                } else if (semibold) {
                    if (poppinsSemibold == null)
                        poppinsSemibold = ResourcesCompat.getFont(context, R.font.poppins_semibold);
                    setTypeface(poppinsSemibold);
                } else if (medium) {
                    if (poppinsMedium == null)
                        poppinsMedium = ResourcesCompat.getFont(context, R.font.poppins_medium);
                    setTypeface(poppinsMedium);
                } else {
                    if (poppinsRegular == null)
                        poppinsRegular = ResourcesCompat.getFont(context, R.font.poppins_regular);
                    setTypeface(poppinsRegular);
                }
            } else {
                this.setIncludeFontPadding(false);
                if (bold) {
                    if (droidKufiBold == null)
                        droidKufiBold = ResourcesCompat.getFont(context, R.font.droid_kufi_bold);
                    setTypeface(droidKufiBold);
                } else if (medium || semibold) {
                    if (droidKufiRegularFallback == null)
                        droidKufiRegularFallback = ResourcesCompat.getFont(context, R.font.droid_kufi_regular);
                    setTypeface(droidKufiRegularFallback);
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

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 are positions in the text_properties styleable array: weight, style
        // index and underline. The underline is read again later in the posted task.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.text_properties);
        styleIndex = typedArray.getInt(1, 0);
        fontWeight = typedArray.getInt(0, -1);
        typedArray.recycle();

        // Defer font apply + underline until the view is posted
        AttributeSet finalAttrs = attrs;
        // Posted even when attrs is null, so views created in code still get their font.
        post(() -> applyAttributesDeferred(finalAttrs, context));
    }

    public final void applyAttributesDeferred(AttributeSet attrs, Context context) {
        // Underline needs the attribute set, so it is skipped for views created in code. The font
        // is still applied below.
        if (attrs != null && !isInEditMode()) {
            try {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.text_properties);
                int underline = ta.getInt(2, 0);
                ta.recycle();
                if (underline == underlinevalue)
                    this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }
        try {
            applyFont(context);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public final void onClickThrottled(View v) {
        // For example, a click at 10000 ms is accepted. A click at 11500 is ignored, since 1500 <
        // 2000, and does not move lastClickTime. A click at 12000 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 2000) {
            lastClickTime = SystemClock.elapsedRealtime();
            if (clickListener != null) clickListener.onClick(v);
        }
    }

    /**
     * The font is applied at once rather than posted. A constructor task still pending later
     * applies the font again using this stored weight.
     */
    public void setFontWeight(int weight) {
        this.fontWeight = weight;
        applyFont(getContext());
    }

    // Stores the listener and ignores clicks within 2 seconds of the previous one
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        // Even a null listener installs the wrapper, so clicks still reach onClickThrottled, which
        // does nothing while clickListener is null.
        super.setOnClickListener(v -> onClickThrottled(v));
    }

}
