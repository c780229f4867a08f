/*
 * Extends TextInputLayout to apply a cached Poppins or Droid Kufi font to its label, input text
 * and error text, chosen by locale and bold style, and can prefix the hint with an asterisk. The
 * label and error views are not public, so the class reaches into TextInputLayout by reflection.
 * initCollapsingHelper caches the collapsing text helper, its collapsedBounds rectangle and its
 * recalculate method, which applyCollapsingTypeface and updateCollapsedBounds then use; when a
 * lookup fails these stay null and those steps do nothing. Font work triggered by setError,
 * setHint and setHintTextAppearance is posted, so it runs after the superclass has updated its
 * views.
 */
package com.app.mazade.ubuy.custom.view

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.Utils
import com.google.android.material.textfield.TextInputLayout
import com.telsavio.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class CustomTextInputLayout @JvmOverloads constructor(
    context: Context,
    private val attributeSet: AttributeSet? = null,
    defstyle: Int = 0
) : TextInputLayout(
    context,
    attributeSet,
    defstyle
) {

    private var recalculateMethod: Method? = null
    private var collapsedBounds: Rect? = null
    private var collapsingTextHelper: Any? = null
    /**
     * Read from the first attribute of R.styleable.CustomTextInputLayout in initCollapsingHelper.
     * While it is false, setHint passes hints through unchanged.
     */
    private var requiredHint = false

    companion object {
        /**
         * Typefaces are kept in the companion object, so each font resource is loaded once and
         * shared by every instance.
         */
        var poppinsBoldTypeface: Typeface? = null
        var poppinsRegularTypeface: Typeface? = null
        var droidKufiBoldTypeface: Typeface? = null
        var droidKufiRegularTypeface: Typeface? = null
    }
    init {
        // Order matters: setFont calls applyCollapsingTypeface, which needs the helper that
        // initCollapsingHelper caches first.
        initCollapsingHelper()
        setFont(context)
    }

    private fun setFont(context: Context) {
        // Skipped in layout previews, which keep the default fonts.
        if (isInEditMode) {
            return
        }

        try {
            // Only an exact BOLD style counts as bold, so BOLD_ITALIC or a missing typeface picks
            // the regular font.
            val isBold = typeface?.style == Typeface.BOLD
            // Non-Arabic contexts use Poppins and Arabic ones use Droid Kufi. Each font is loaded
            // on first use and then reused from the cache.
            val font = if (Utils.isNotArabic(context)) {
                if (isBold) {
                    if (poppinsBoldTypeface == null) {
                        poppinsBoldTypeface = ResourcesCompat.getFont(
                            context,
                            R.font.poppins_bold
                        )
                    }
                    poppinsBoldTypeface
                } else {
                    if (poppinsRegularTypeface == null) {
                        poppinsRegularTypeface = ResourcesCompat.getFont(
                            context,
                            R.font.poppins_regular
                        )
                    }
                    poppinsRegularTypeface
                }
            } else {
                if (isBold) {
                    if (droidKufiBoldTypeface == null) {
                        droidKufiBoldTypeface = ResourcesCompat.getFont(
                            context,
                            R.font.droid_kufi_bold
                        )
                    }
                    droidKufiBoldTypeface
                } else {
                    if (droidKufiRegularTypeface == null) {
                        droidKufiRegularTypeface = ResourcesCompat.getFont(
                            context, R.font.droid_kufi_regular
                        )
                    }
                    droidKufiRegularTypeface
                }
            }

            // The layout's typeface is set first, because applyCollapsingTypeface and
            // applyErrorFont both read it back through typeface.
            setTypeface(font)

            // Apply to hint / floating label
            applyCollapsingTypeface()

            // Apply to input text
            editText?.apply {
                setTypeface(font)
                // Arabic input drops the extra font padding; applyErrorFont does the same for the
                // error text.
                if (!Utils.isNotArabic(context)) {
                    this.includeFontPadding = false
                }
            }

        } catch (error: Exception) {
            ExceptionUtils.logException(error)
        }
    }

    private fun updateCollapsedBounds() {
        if (collapsingTextHelper == null) return

        try {
            // Aligns the collapsed label's horizontal bounds with the EditText's content area. For
            // example, an EditText at left 16 with paddingLeft 12 puts the label's left edge at
            // 28. An EditText must be attached by layout time, since a missing one throws here and
            // only reflection errors are caught.
            collapsedBounds?.let {
                it.left = editText?.left!! + editText?.paddingLeft!!
            }

            collapsedBounds?.let {
                it.right = editText?.right!! - editText?.paddingRight!!
            }

            // recalculate makes the helper re-measure the label with the new bounds.
            recalculateMethod?.invoke(collapsingTextHelper)
        } catch (e : InvocationTargetException){
            e.printStackTrace()
        } catch (e : IllegalAccessException){
            e.printStackTrace()
        } catch (e : IllegalArgumentException){
            e.printStackTrace()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every layout, so the bounds follow changes in the EditText's position or
        // padding.
        updateCollapsedBounds()
    }

    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)
        // Posted so the font is applied after super.setError has updated the error view.
        post {
            applyErrorFont()
        }
    }

    private fun applyErrorFont() {
        try {
            // First looks for an errorView field on TextInputLayout itself. If that lookup fails,
            // the catch below looks for errorView on the indicatorViewController instead.
            val field = TextInputLayout::class.java.getDeclaredField("errorView")
            field.isAccessible = true

            val errorTextView = field.get(this) as? TextView
            errorTextView?.typeface = typeface
            if (!Utils.isNotArabic(context) && errorTextView != null){
                errorTextView.includeFontPadding = false
            }
        } catch (e: Exception) {
            try {
                val indicatorField =
                    TextInputLayout::class.java.getDeclaredField("indicatorViewController")
                indicatorField.isAccessible = true

                val controller = indicatorField.get(this)
                val errorField = controller?.javaClass?.getDeclaredField("errorView")
                errorField?.isAccessible = true

                val errorTextView = errorField?.get(controller) as? TextView
                errorTextView?.typeface = typeface
                if (!Utils.isNotArabic(context) && errorTextView != null){
                    errorTextView.includeFontPadding = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setHint(hint: CharSequence?) {
        if (requiredHint) {
            // With requiredHint on, every hint passed in gets a leading asterisk, so "Email"
            // becomes "*Email".
            super.setHint("*" + hint)
        } else {
            super.setHint(hint)
        }

        // Posted so the label font is applied again after the hint change.
        post {
            applyCollapsingTypeface()
        }
    }

    override fun setHintTextAppearance(resId: Int) {
        super.setHintTextAppearance(resId)
        post {
            // A new hint appearance can carry its own typeface, so the chosen font is applied
            // again after it.
            setFont(context)
        }
    }

    private fun applyCollapsingTypeface() {
        try {
            if (collapsingTextHelper != null && typeface != null) {
                // Uses setTypefaces when the helper has it. Otherwise the NoSuchMethodException
                // branch sets the collapsed and expanded typefaces separately. Both paths end with
                // recalculate, so the label is re-measured.
                val typefacesMethod = collapsingTextHelper?.javaClass?.getDeclaredMethod(
                    "setTypefaces",
                    Typeface::class.java
                )
                typefacesMethod?.isAccessible = true
                typefacesMethod?.invoke(collapsingTextHelper, typeface)

                recalculateMethod?.invoke(collapsingTextHelper)
            }
        } catch (_: NoSuchMethodException) {
            try {
                val collapsedTypefaceMethod = collapsingTextHelper?.javaClass?.getDeclaredMethod(
                    "setCollapsedTypeface",
                    Typeface::class.java
                )
                collapsedTypefaceMethod?.isAccessible = true
                collapsedTypefaceMethod?.invoke(collapsingTextHelper, typeface)

                val expandedTypefaceMethod = collapsingTextHelper?.javaClass?.getDeclaredMethod(
                    "setExpandedTypeface",
                    Typeface::class.java
                )
                expandedTypefaceMethod?.isAccessible = true
                expandedTypefaceMethod?.invoke(collapsingTextHelper, typeface)

                recalculateMethod?.invoke(collapsingTextHelper)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initCollapsingHelper() {
        try {
            val collapsingField = TextInputLayout::class.java
                .getDeclaredField("collapsingTextHelper")
            collapsingField.isAccessible = true
            collapsingTextHelper = collapsingField.get(this)

            collapsedBounds = collapsingTextHelper
                ?.javaClass
                ?.getDeclaredField("collapsedBounds")
                ?.apply { isAccessible = true }
                ?.get(collapsingTextHelper) as Rect

            recalculateMethod = collapsingTextHelper
                ?.javaClass
                ?.getDeclaredMethod("recalculate")
        } catch (e: NoSuchFieldException) {
            // Each caught failure clears all three members, so later steps use the helper only
            // when every lookup in this try succeeded.
            collapsingTextHelper = null
            collapsedBounds = null
            recalculateMethod = null
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            collapsingTextHelper = null
            collapsedBounds = null
            recalculateMethod = null
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            collapsingTextHelper = null
            collapsedBounds = null
            recalculateMethod = null
            e.printStackTrace()
        }
        // The styleable is read after the reflection block, whether or not that block failed.
        val arr = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.CustomTextInputLayout
        )
        requiredHint = arr.getBoolean(0, false)
        arr.recycle()
        // A hint already present when requiredHint is read gets the asterisk here, and the
        // startsWith check keeps it from being added twice.
        if (requiredHint) {
            if (hint != null && !hint!!.startsWith("*")) {
                super.setHint("*" + hint)
            }
        }
    }

}
