/*
 * Shows the list screen and pads its root view by the system bar insets, so content is not drawn
 * under the status and navigation bars.
 */
package com.app.mazade.ubuy

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsavio.R

class ListMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_main)

        val mainContainer = findViewById<View>(R.id.main)
        // The listener runs each time new insets are dispatched, so the padding is recomputed
        // whenever the bars change.
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer) { v, insets ->
            applyWindowPadding(v, insets)
        }
    }

    companion object {
        fun applyWindowPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom,
            )
            // Returning the insets unconsumed lets child views still receive them.
            return insets
        }
    }
}
