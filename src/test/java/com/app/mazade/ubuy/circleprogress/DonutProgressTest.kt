/*
 * Checks two things about DonutProgress. Its progress is clamped into the range 0 to max. Its
 * countdown drives the tick and end listeners through the main looper. The looper is paused under
 * Robolectric, so idleFor moves the clock forward and runs every message that falls due, one tick
 * per second here.
 */
package com.app.mazade.ubuy.circleprogress

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DonutProgressTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun progressStaysWithinZeroAndMax() {
        val donut = DonutProgress(context)
        // 150 is above the default max, so it is clamped to 100.
        donut.setProgress(150)
        assertEquals(100f, donut.progress)
        // Below zero, it is clamped to 0, and the shown text follows the clamped value.
        donut.setProgress(-5)
        assertEquals(0f, donut.progress)
        assertEquals("0", donut.text)
    }

    @Test
    fun aCountdownTicksDownFromItsSecondsAndEnds() {
        val donut = DonutProgress(context)
        val ended = mutableListOf<DonutProgress>()
        // as the OTP screens do: each tick sets the seconds left as progress
        donut.setOnCountdownIntervalListener(1000, object : DonutProgress.OnCountdownIntervalListener {
            override fun onCountdownTick(progress: DonutProgress?, millisRemaining: Long) {
                // Turns milliseconds left into whole seconds; for example, 40,000 ms becomes 40.
                progress!!.setProgress(millisRemaining.toInt() / 1000)
            }
        })
        donut.setOnCountdownEndListener(object : DonutProgress.OnCountdownEndListener {
            override fun onCountdownFinished(progress: DonutProgress?) { ended += progress!! }
        })
        // 60,000 ms sets both max and progress to 60, counted in seconds.
        donut.startCountdown(60_000)
        assertEquals(60f, donut.max)
        assertEquals(60f, donut.progress)

        // After 20 one‑second ticks, 60 − 20 leaves 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(40f, donut.progress)

        // The further 40 seconds reach the full 60; the end listener must have run exactly once,
        // with this donut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertEquals(listOf(donut), ended)
        assertEquals(0f, donut.progress)
    }
}
