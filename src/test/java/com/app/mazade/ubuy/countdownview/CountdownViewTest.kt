/*
 * Checks how CountdownView formats the time left and when it reports the end. Under an hour, the
 * time shows as minutes and seconds. From an hour up, hours are added in front. setCountdownTime
 * starts the count, so moving the paused main looper's clock makes the text fall and finally fires
 * the end listener.
 */
package com.app.mazade.ubuy.countdownview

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
class CountdownViewTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun remainingTimeShowsAsMinutesAndSecondsOrWithHoursFromAnHourUp() {
        val view = CountdownView(context)
        // 65,000 ms is 1 min 5 s, shown as "01:05".
        view.start(65_000)
        assertEquals("01:05", view.text)
        // 3,725,000 ms is 3,600 + 120 + 5 seconds, which is 1 h 2 min 5 s; this start replaces the
        // earlier count.
        view.start(3_725_000)
        assertEquals("01:02:05", view.text)
        // Stops the count so that no ticks stay queued after the test.
        view.stop()
    }

    @Test
    fun theEndListenerHearsWhenTheTimeIsUp() {
        val view = CountdownView(context)
        val ended = mutableListOf<CountdownView>()
        // the two-step verification screen starts it with setCountdownTime and hears onEnd
        view.setCountdownTime(60_000)
        view.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView?) { ended += cv!! }
        })

        // Halfway through the 60 seconds, the text reads "00:30" and no end has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("00:30", view.text)
        assertEquals(emptyList<CountdownView>(), ended)

        // 30 + 31 = 61 seconds is one past the end, so the end message is sure to have fallen due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(listOf(view), ended)
        assertEquals("00:00", view.text)
    }
}
