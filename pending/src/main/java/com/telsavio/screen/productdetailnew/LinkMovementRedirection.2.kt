package com.telsavio.screen.productdetailnew

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.LOG

class LinkMovementRedirection(private val url: String) : android.text.method.LinkMovementMethod() {
    override fun onTouchEvent(widget: android.widget.TextView, buffer: android.text.Spannable, event: android.view.MotionEvent): Boolean {
        val action = event.action

        if (action == android.view.MotionEvent.ACTION_UP) {
            // Map the touch point into text-layout coordinates by removing padding and adding
            // scroll, so the offset matches the tapped character.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link =
                buffer.getSpans(off, off, ClickableSpan::class.java)
            // Only URL spans are redirected. The opened screen gets the url passed to the
            // constructor, and the tapped span's own url is only logged. Other spans fall through
            // to the default handling.
            if (link.isNotEmpty() && link[0] is URLSpan) {
                val intent = android.content.Intent(widget.context, WebDetailView::class.java)
                intent.putExtra(
                    "web.url",
                    url
                )

                LOG.logMessageWithTag("TAG_MR","link, " + (link[0] as URLSpan).url)
                widget.context.startActivity(intent)
                return true
            }
        }


        return super.onTouchEvent(widget, buffer, event)
    }
}
