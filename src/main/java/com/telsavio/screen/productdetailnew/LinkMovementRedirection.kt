/*
 * Handles touches on a TextView's linked text. When a finger lifts over a URLSpan, it opens
 * WebDetailView with the url given at construction and consumes the event. Every other touch, and
 * every other span type, goes to the standard LinkMovementMethod handling.
 */
package com.telsavio.screen.productdetailnew

import android.content.Intent
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.LOG

class LinkMovementRedirection(private val url: String?) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView,
                              buffer: Spannable, event: MotionEvent): Boolean {
   
        val action = event.action

        /* if onUp or Action UP
         * Get the link and redirect it appropriately
         * */

        if (action == MotionEvent.ACTION_UP) {

            val x = event.x.toInt()
            val y = event.y.toInt()

            // Turns the touch point into layout coordinates by removing padding and adding scroll;
            // for example, x=120, paddingLeft=20 and scrollX=30 give x1=130.
            val layoutX= x - widget.totalPaddingLeft
            val layoutY= y - widget.totalPaddingTop
            val x1= layoutX+ widget.scrollX
            val y1= layoutY+ widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y1)
            val off = layout.getOffsetForHorizontal(line, x1.toFloat())
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            // Only the first span at the offset is checked, and its own url is only logged; the
            // intent carries the constructor url, which may be null.
            if (link.isNotEmpty()&&link[0] is URLSpan) {
                val intent = Intent(widget.context, WebDetailView::class.java)
                intent.putExtra("web.url",  url)
                LOG.logMessageWithTag("TAG_MR","link, "+(link[0] as URLSpan).url)
                widget.context.startActivity(intent)
                // Returning true consumes the touch, so the base class does not also fire the
                // span's onClick.
                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
