/*
 * An edit text that replaces its typeface with Poppins when Utils.isNotArabic is true and with
 * Droid Kufi otherwise, choosing the bold or regular face from its current typeface style. Each
 * constructor posts the font work, so it runs after construction. That work also copies the font
 * to an enclosing TextInputLayout. Typefaces are cached in static fields shared by every instance
 * and loaded on first use. Both setError overloads reach through reflection into TextView's
 * private error popup to restyle its text.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.telsavio.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AbEditext extends AppCompatEditText {
    /**
     * Static caches start null and are filled by setFont on first use; getCurrentFont only reads
     * them and may return null before any load.
     */
    public static Typeface poppinsRegular, poppinsBold;
    public static Typeface droidKufiRegular, droidKufiBold;
    /**
     * Found lazily by updateTextInputLayoutFont and kept once found, so the parent lookup stops
     * after the first success.
     */
    public TextInputLayout textInputLayout;

    public AbEditext(Context context) {
        super(context);
        final Context ctx = context;
        // onInit runs synchronously before this posted task, so a subclass hook sees the view
        // before any custom font is set.
        post(() -> applyFontDeferred(ctx));
        onInit();
    }

    public AbEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Context ctx = context;
        post(() -> applyFontDeferredAttrs(ctx));
        onInit();
    }

    public AbEditext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Context ctx = context;
        post(() -> applyFontDeferredStyle(ctx));
        onInit();
    }

    /**
     * Empty hook called at the end of every constructor; it is public and not final, so subclasses
     * can override it.
     */
    public void onInit() {}

    // Deferred wrappers, posted so the font is applied once the view is attached
    public final void applyFontDeferred(Context context) {
        try {
            setFont(context);
            updateTextInputLayoutFont();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Same steps as applyFontDeferred; only the constructor that posts it differs.
     */
    public final void applyFontDeferredAttrs(Context context) {
        try {
            setFont(context);
            updateTextInputLayoutFont();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public final void applyFontDeferredStyle(Context context) {
        try {
            setFont(context);
            updateTextInputLayoutFont();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }


    /**
     * Relies on the caches that setFont filled. If the needed face was never loaded, it returns
     * null, and both callers skip setTypeface in that case.
     */
    private Typeface getCurrentFont() {
        if (Utils.isNotArabic(getContext())) {
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                return poppinsBold;
            }
            return poppinsRegular;
        } else {
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                return droidKufiBold;
            }
            return droidKufiRegular;
        }
    }

    private void setFont(Context context) {
        if (isInEditMode()) return;

        try {
            // Only a style exactly equal to BOLD counts. BOLD_ITALIC has a different style value,
            // so it gets the regular face.
            boolean isBold = getTypeface() != null
                    && getTypeface().getStyle() == Typeface.BOLD;

            if (Utils.isNotArabic(context)) {
                if (isBold) {
                    // Loaded once per process. Later instances reuse the static face even if they
                    // were built with a different context.
                    if (poppinsBold == null)
                        poppinsBold = ResourcesCompat.getFont(context, R.font.poppins_bold);
                    setTypeface(poppinsBold);
                } else {
                    if (poppinsRegular == null)
                        poppinsRegular = ResourcesCompat.getFont(context, R.font.poppins_regular);
                    setTypeface(poppinsRegular);
                }
            } else {
                // Font padding is turned off only in the Droid Kufi branch; the Poppins branch
                // leaves it unchanged.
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

    // ── TextInputLayout hint font ────────────────────────────────────────────

    public final void updateTextInputLayoutFont() {
        try {
            if (textInputLayout == null) {
                // Only the grandparent is checked. A TextInputLayout that is the direct parent, or
                // three or more levels up, is not found.
                ViewParent parent = getParent();
                // When the view is not yet in a hierarchy, the field stays null, so a later call
                // can try the lookup again.
                if (parent != null) parent = parent.getParent();
                if (parent instanceof TextInputLayout) {
                    textInputLayout = (TextInputLayout) parent;
                }
            }
            if (textInputLayout != null) {
                Typeface font = getCurrentFont();
                if (font != null) textInputLayout.setTypeface(font);
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    // ── Error popup font ─────────────────────────────────────────────────────

    public final void updateErrorPopupFont() {
        try {
            // Reads private TextView and editor fields by name. If any field or method is missing,
            // the exception is caught and logged, and the popup keeps its default font.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(this);
            if (editor == null) return;

            Field errorPopupField = editor.getClass().getDeclaredField("mErrorPopup");
            errorPopupField.setAccessible(true);
            Object errorPopup = errorPopupField.get(editor);
            // The popup is null until an error has first been shown, so there is nothing to
            // restyle yet.
            if (errorPopup == null) return;

            Method getContentView = errorPopup.getClass().getMethod("getContentView");
            getContentView.setAccessible(true);
            View popupView = (View) getContentView.invoke(errorPopup);

            // Only a TextView popup content is restyled; any other view type is left as is.
            if (popupView instanceof TextView) {
                Typeface font = getCurrentFont();
                if (font != null) ((TextView) popupView).setTypeface(font);
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Only delegates to super; attaching adds no font work here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setError(CharSequence error) {
        // super runs first so the error popup exists before updateErrorPopupFont looks it up.
        super.setError(error);
        updateErrorPopupFont();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        super.setError(error, icon);
        updateErrorPopupFont();
    }
}
