/*
 * Runs NotificationWorker by hand, as WorkManager would once its delay is over, with a local
 * StoreServer serving the picture. The notification the worker posts is then read back from
 * Robolectric's NotificationManager shadow. The WorkerParameters are put together from a
 * single-thread executor and the default worker factory; their progress and foreground updaters
 * throw if called. The finally block shuts the executor and stops the server whether the test
 * passes or not.
 */
package com.app.mazade.ubuy.utils

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Configuration
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.app.mazade.ubuy.MainActivity
import com.telsavio.R
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picture as the device does
class NotificationWorkerTest {

    @Test
    fun oneTimeReminderOfTheHomeScreenPostsItsNotification() {
        // Port 0 lets the server take any free port, which its baseUrl then carries.
        val server = StoreServer().start(0)
        val executor = Executors.newSingleThreadExecutor()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // The input NewHomeFragment.scheduleOneTimeNotification gives the work (its picture from the stand-in).
            val input = Data.Builder()
                .putString("title", context.getString(R.string.exclusive_products))
                .putString("image", server.baseUrl + "/media/reminder.png")
                .putString("url", "deals")
                .putString("type", "personalized_one_time")
                .build()
            // The parameters WorkManager hands a worker when its delay is over.
            val factory = Configuration.Builder().build().workerFactory
            // Run attempt count 1 and generation 0, with a fresh UUID, since no stored work backs
            // these parameters.
            val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
                executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
                ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
                ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
            // The default fallback builds the class by name through its (Context,
            // WorkerParameters) constructor.
            val worker = factory.createWorkerWithDefaultFallback(context, NotificationWorker::class.java.name, params) as NotificationWorker

            // doWork runs on the test thread and returns only after the picture is fetched and the
            // notification posted.
            assertEquals(ListenableWorker.Result.success(), worker.doWork())
            val manager = context.getSystemService(NotificationManager::class.java)
            // Looks the notification up by id 7, the id this test expects the worker to post
            // under.
            val posted = shadowOf(manager).getNotification(7)
            assertEquals(context.getString(R.string.exclusive_products), shadowOf(posted).contentTitle)
            assertEquals(context.getString(R.string.explore_and_uncover_msg), shadowOf(posted).contentText)
            // The content intent's saved component must open MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        } finally {
            executor.shutdown()
            server.stop()
        }
    }
}
