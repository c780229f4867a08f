/*
 * Inflates the dialog_web_view layout into this FrameLayout and shows it as the content of a
 * bottom sheet dialog that back presses and outside taps cannot cancel. The init block must set
 * the content view before it attaches the sheet callback, because that callback needs this view's
 * parent. The web view's scroll offset is recorded so the callback can keep the sheet expanded
 * while the page is scrolled down. Hiding the sheet dismisses the dialog, which together with
 * dismissDialog are the only ways it closes.
 */
package com.app.mazade.ubuy.utils

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R

class BottomSheetWebView(context: Context) : FrameLayout(context) {

    private val dialog: BottomSheetDialog = BottomSheetDialog(context)

    init {
        setupDialog(context)
        attachBottomSheetCallback()
        setScrollCallback()

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    private fun setupDialog(context: Context) {
        val view: View = inflate(context, R.layout.dialog_web_view, this)
        dialog.setContentView(view)

        // Set the transparent background
        val window = dialog.window
        // Clears the background of Material's design_bottom_sheet container, which wraps the
        // content view.
        val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
    }

    private fun attachBottomSheetCallback() {
        val parent = this.parent

        // The callback is attached only when the parent is a View; called before setContentView,
        // this would register nothing.
        if (parent is View) {
            val behavior = BottomSheetBehavior.from(parent)

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {

                        // If a drag starts while the page is scrolled, for example at offset 300,
                        // the sheet snaps back to expanded instead of collapsing. At offset 0 the
                        // drag proceeds.
                        if (scrollY > 0) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissDialog()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    // Last vertical scroll offset reported by the web view
    private var scrollY: Int = 0

    private fun setScrollCallback() {
        findViewById<ObservableWebView>(R.id.desc).setOnScrollChangedCallback(object : ObservableWebView.OnScrollChangeListener {
            override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
                scrollY = y
            }
        })
    }

    /**
     * Looks the web view up again on every access rather than caching it.
     */
    val webView: ObservableWebView get() = findViewById<ObservableWebView>(R.id.desc)

    fun showDialog() {
        dialog.show()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
