/*
 * MFGooglePayButton wraps a PayButton in a FrameLayout and rebuilds it whenever type, theme,
 * cornerRadius or onClickListener changes. It starts hidden until MFGooglePayHelper shows it. Each
 * layout request also posts an exact re-measure and re-layout at the view's current size.
 */
package com.cybefen.sdk.views.embeddedpayment.googlepay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.gms.wallet.button.PayButton
import com.google.gson.Gson
import com.cybefen.sdk.entity.googlepay.GooglePayRequest

class MFGooglePayButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var button: PayButton? = null

    var type: Int = 6
        set(value) {
            field = value
            reDraw()
        }

    var theme: Int = 1
        set(value) {
            field = value
            reDraw()
        }

    var cornerRadius: Int = 10
        set(value) {
            field = value
            reDraw()
        }

    var onClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            reDraw()
        }

    init {
        reDraw()
        visibility = GONE
    }

    private fun initializeGooglePayButton(): PayButton {
        val googlePayRequest = GooglePayRequest("", "", "", "", "")
        val allowedPaymentMethods = googlePayRequest.allowedPaymentMethods

        val buttonOptions = ButtonOptions.newBuilder()
            .setAllowedPaymentMethods(Gson().toJson(allowedPaymentMethods))
            .setButtonType(type)
            .setButtonTheme(theme)
            .setCornerRadius(cornerRadius)
        val button = PayButton(context)
        button.initialize(buttonOptions.build())

        // Handle the click event to manually trigger Google Pay
        button.setOnClickListener {
            // onClickListener is read at click time, so a tap with no listener set does nothing.
            onClickListener?.invoke()
        }
        return button
    }

    private fun reDraw() {
        // Replaces the old child, so only one PayButton is present at a time.
        button?.let { removeView(it) }
        button = initializeGooglePayButton()
        addView(button)

        // Adds a global layout listener on each rebuild, and every global layout triggers
        // requestLayout.
        viewTreeObserver.addOnGlobalLayoutListener {
            requestLayout()
        }
    }

    /**
     * Re-measures with the current width and height as EXACTLY specs and lays out at the current
     * bounds.
     */
    private val mLayoutRunnable = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    override fun requestLayout() {
        super.requestLayout()
        // Each call also queues the runnable above on the view's message queue.
        post(mLayoutRunnable)
    }
}
