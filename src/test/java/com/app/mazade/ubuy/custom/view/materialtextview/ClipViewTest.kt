/*
 * Places a ClipView holding a blue child inside a white 200 × 100 FrameLayout and renders the page
 * with native graphics. The centre pixel must be blue. The top‑left corner must be the page's
 * white, showing that the child is cut at the rounded corner.
 */
package com.app.mazade.ubuy.custom.view.materialtextview

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.telsavio.screen.exactly
import com.telsavio.screen.savePng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClipViewTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aChildIsDrawnWithRoundedCorners() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // placed in a layout with no background of its own, as a FrameLayout normally is
        val clip = ClipView(context)
        // MATCH_PARENT makes the blue child fill the whole clip.
        clip.addView(View(context).apply { setBackgroundColor(Color.BLUE) }, MATCH_PARENT, MATCH_PARENT)
        // The clip is added at 200 × 100 px, the same size as the page.
        val page = FrameLayout(context).apply { setBackgroundColor(Color.WHITE); addView(clip, 200, 100) }
        page.measure(exactly(200), exactly(100))
        page.layout(0, 0, 200, 100)
        val drawn = savePng(page, "clip-view")

        // (100, 50) is the centre, well inside any corner rounding.
        assertEquals(Color.BLUE, drawn.getPixel(100, 50))
        // If the child were drawn unclipped, this corner would be blue.
        assertEquals(Color.WHITE, drawn.getPixel(0, 0))
    }
}
