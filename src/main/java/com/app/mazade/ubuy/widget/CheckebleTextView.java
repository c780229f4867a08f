/*
 * A checked text view that, when built, replaces its typeface with a bundled regular or bold font
 * chosen by whether the app language is Arabic, can underline its text from an XML attribute, and
 * wraps any click listener so that taps within one second of the last accepted tap are dropped.
 * Each constructor calls setFont and logs any exception it throws instead of passing it on.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.res.ResourcesCompat;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.telsavio.R;

public class CheckebleTextView extends AppCompatCheckedTextView {
    /**
     * The caller's listener. The view's real listener is the wrapper installed in
     * setOnClickListener, which forwards to this field.
     */
    public View.OnClickListener clickListener;
    /**
     * Uptime in milliseconds of the last click that was passed on. It starts at 0, so the first
     * click is accepted once the device has been up for more than a second.
     */
    public long lastClickTime = 0;
    public int underlineMode=0;
    public boolean debounceEnabled =false;

    public CheckebleTextView(Context context) {
        super(context);
        try {
            setFont(context, null);
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }

    public CheckebleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            setFont(context, attrs);
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }

    public CheckebleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            setFont(context, attrs);
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }


    /**
     * The typeface read here comes from the superclass constructor, so a bold textStyle in XML
     * picks the bold font, and any other style or no typeface picks the regular font. In the
     * layout editor nothing is applied.
     */
    public void setFont(Context context, AttributeSet attrs) {


        if (!isInEditMode()) {
            if (Utils.isNotArabic(getContext())) {
                if (this.getTypeface() != null && this.getTypeface().getStyle() == Typeface.BOLD) {
                    this.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_bold));
                } else {
                    this.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular));
                }

            } else {
                if (this.getTypeface() != null && this.getTypeface().getStyle() == Typeface.BOLD) {
                    this.setTypeface(ResourcesCompat.getFont(context, R.font.droid_kufi_bold));
                } else {
                    this.setTypeface(ResourcesCompat.getFont(context, R.font.droid_kufi_regular));
                }

            }
            if (attrs != null) {
                final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.text_properties);
                // Any value other than 1 leaves the paint flags unchanged.
                underlineMode = styledAttributes.getInt(2, 0); //0=non 1=underline
                styledAttributes.recycle();
                if (underlineMode == 1) {
                    // ORs the flag in so that paint flags already set are kept.
                    this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

        }

    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        // The wrapper is installed even when l is null, so the view stays clickable and still
        // records click times.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, a tap at 5000 ms sets lastClickTime to 5000. A tap at 5800 gives
                // 800, which is under 1000, so it is ignored without updating the time. A tap at
                // 6000 is passed on.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {// mis-clicking prevention, using threshold of 1000 ms
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();



                if (clickListener != null)
                    clickListener.onClick(view);
            }
        });
    }
}
