/*
 * Draws ViewPagerArrowIndicator with native graphics into a bitmap, which is also saved as a PNG.
 * The test then checks that some non‑transparent pixel appears in the left quarter and in the
 * right quarter.
 */
package com.app.mazade.ubuy.custom.view

import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.telsavio.screen.exactly
import com.telsavio.screen.savePng
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewPagerArrowIndicatorTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun bothArrowsShowAtTheirEdges() {
        val indicator = ViewPagerArrowIndicator(ApplicationProvider.getApplicationContext<Application>())
        // Measure and layout give the view a 411 × 100 px size to draw into.
        indicator.measure(exactly(411), exactly(100))
        indicator.layout(0, 0, 411, 100)
        val drawn = savePng(indicator, "view-pager-arrow-indicator")

        // Scans columns `from` up to `to − 1` over every row; a single pixel with alpha above 0
        // counts as drawn.
        fun drawsIn(from: Int, to: Int) = (from until to).any { x -> (0 until drawn.height).any { y -> Color.alpha(drawn.getPixel(x, y)) > 0 } }
        // For a width of 411, 411 / 4 = 102, so columns 0 to 101 are scanned.
        assertTrue("left arrow", drawsIn(0, drawn.width / 4))
        // 411 × 3 / 4 = 308, so columns 308 to 410 are scanned.
        assertTrue("right arrow", drawsIn(drawn.width * 3 / 4, drawn.width))
    }
}
