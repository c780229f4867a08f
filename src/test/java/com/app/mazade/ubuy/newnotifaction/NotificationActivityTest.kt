/*
 * Exercises the notification list over rows that DatabaseViewModel writes to the notification
 * database. Each test stores its messages first, then observes a DAO LiveData query forever to
 * wait until the writes land. Only after that does it build NotificationActivity, so the list is
 * filled at launch. The rows are then found by title text and driven by tap, by a hand-built
 * swipe, or by a touch where they are drawn. Success is read from the DAO lists, from dialogs, or
 * from the next activity the list started.
 */
package com.app.mazade.ubuy.newnotifaction

import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.NotificationDatabase
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.telsavio.screen.tapOnScreen
import org.junit.Assert.assertTrue

/** The notification list as the toolbar's bell opens it, over what a push message stored. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationActivityTest : AccountFixture() {

    /**
     * The message's link ends in product id P1001, which the tap must pass to ScrapDetailActivity
     * as product.id; its status starts as unread.
     */
    @Test
    fun aStoredNotificationShowsAndTappedOpensItsLinkAndIsMarkedRead() {
        // As MyFirebaseMessagingService.insertNotificationIntoDatabase stores a push message.
        ViewModelProvider.AndroidViewModelFactory(context as Application).create(DatabaseViewModel::class.java)
            .insertNotification(NotificationEntity(0, "Your order shipped", "It is on its way", "https://www.shop.example/catalog/product/view/id/P1001", "", "unread", System.currentTimeMillis(),
                "Track", "order_shipped", "m1", "", 0, "", "", ""))
        // The unread query stays observed, so the list follows both the insert and the later tap
        // that marks the message read.
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        var unread = emptyList<String>()
        dao.getUnreadNotifications().observeForever { list -> unread = list.map { it.title } }
        // Waits until the insert is stored before the activity is built, so the list is not empty
        // at launch.
        waitUntil("the stored message") { "Your order shipped" in unread }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent(context, NotificationActivity::class.java)).setup().get()
        val root = activity.window.decorView
        waitUntil("the row") { findText(root, "Your order shipped") != null }
        var row = findText(root, "Your order shipped")!!
        // Climbs from the title text up to the nearest ancestor with a click listener, which is
        // the row that takes the tap.
        while (!row.hasOnClickListeners()) row = row.parent as View
        tap(row)
        // The title leaving the unread list shows that the status write happened.
        waitUntil("the message marked read") { "Your order shipped" !in unread }
        val opened = shadowOf(activity).nextStartedActivity
        // Class name and extra are compared as one pair, so a failure shows both values.
        assertEquals(ScrapDetailActivity::class.java.name to "P1001", opened.component!!.className to opened.getStringExtra("product.id"))
    }

    @Test
    fun aNotificationSwipedAwayAndConfirmedIsDeleted() {
        val store = ViewModelProvider.AndroidViewModelFactory(context as Application).create(DatabaseViewModel::class.java)
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        var stored = listOf<String>()
        dao.getAllNotifications().observeForever { list -> stored = list.map { it.title } }
        // Clears rows left by earlier tests in the same database, so the list holds only this
        // message.
        store.deleteAllNotification()
        store.insertNotification(NotificationEntity(0, "Flash sale", "Today only", "", "", "unread", System.currentTimeMillis(), "Shop", "promo", "m2", "", 0, "", "", ""))
        // Exact equality with one title shows that the delete finished before the insert.
        waitUntil("the stored message") { stored == listOf("Flash sale") }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent(context, NotificationActivity::class.java)).setup().get()
        waitUntil("the row") { findText(activity.window.decorView, "Flash sale") != null }
        // Walks up from the title to the RecyclerView holding the rows, the view that receives the
        // swipe events.
        val list = generateSequence(findText(activity.window.decorView, "Flash sale")) { it.parent as? View }.first { it is RecyclerView } as RecyclerView
        val row = list.getChildAt(0)
        // The first row's vertical center, used for every event of the gesture.
        val y = row.top + row.height / 2f
        // Event times are step × 16 ms, one per frame.
        fun touch(action: Int, step: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 0, list.width - 5f)
        // Ten moves of a tenth of the width each, from 5 px inside the right edge leftwards; for a
        // 480 px list x goes 427, 379, … down to -5.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, i, list.width - 5f - i * list.width / 10f)
        // Lifting at x 0 ends a right-to-left swipe across the whole row.
        touch(MotionEvent.ACTION_UP, 11, 0f)
        // The swipe asks before deleting; the dialog's ok_two button must be shown before it is
        // tapped.
        waitUntil("the delete question") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_two)?.isShown == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_two))
        // The observed list empties only once the confirmed delete reaches the database.
        waitUntil("the message deleted") { stored.isEmpty() }
    }

    /** Four pushes all show under the tab strip, which lies under the toolbar; a finger on the last opens its link. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fourPushesShowUnderTheTabs() {
        val store = ViewModelProvider.AndroidViewModelFactory(context as Application).create(DatabaseViewModel::class.java)
        var stored = listOf<String>()
        NotificationDatabase.getDatabase(context).notificationDao().getAllNotifications().observeForever { list -> stored = list.map { it.title } }
        store.deleteAllNotification()
        val titles = listOf("Order placed", "Order shipped", "Weekend sale", "Order delivered")
        // Times rise by one ms per index, so the four rows differ in time in insertion order;
        // titles starting with Order get type order_update, the others promo.
        titles.forEachIndexed { i, title ->
            store.insertNotification(NotificationEntity(0, title, "Message $i", "https://www.shop.example/catalog/product/view/id/P1001", "", "unread", System.currentTimeMillis() + i,
                "Track", if (title.startsWith("Order")) "order_update" else "promo", "m$i", "", 0, "", "", ""))
        }
        waitUntil("the stored messages") { stored.size == 4 }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent(context, NotificationActivity::class.java)).setup().get()
        val root = activity.window.decorView
        waitUntil("the rows") { titles.all { findText(root, it) != null } }
        val at = IntArray(2)
        // Each title's bottom, its y in the window plus its height, must lie within the decor
        // view, so no row is pushed off the 891dp screen.
        titles.forEach { findText(root, it)!!.getLocationInWindow(at); assertTrue(it, at[1] + findText(root, it)!!.height <= root.height) }
        val toolbar = activity.findViewById<View>(R.id.toolbar_layout)
        toolbar.getLocationInWindow(at)
        val tabs = IntArray(2).also { activity.findViewById<View>(R.id.tabLayout).getLocationInWindow(it) }
        // The tab strip's top must sit at or below the toolbar's bottom.
        assertTrue(tabs[1] >= at[1] + toolbar.height)
        var row = findText(root, titles.last())!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        // A touch at the row's drawn position, which only opens the link if nothing covers the
        // last row.
        tapOnScreen(activity, row)
        assertEquals(ScrapDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** A push whose link carries a coupon code shows that code in its row. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aPushsCouponCodeFromItsLinkShows() {
        val store = ViewModelProvider.AndroidViewModelFactory(context as Application).create(DatabaseViewModel::class.java)
        var stored = listOf<String>()
        NotificationDatabase.getDatabase(context).notificationDao().getAllNotifications().observeForever { list -> stored = list.map { it.title } }
        store.deleteAllNotification()
        // The link's coupan_code query value, SAVE10, is the text the row must show.
        store.insertNotification(NotificationEntity(0, "Ten percent off", "Use the code at checkout", "https://www.shop.example/catalog/product/view/id/P1001?coupan_code=SAVE10", "", "unread",
            System.currentTimeMillis(), "Shop", "promo", "m5", "", 0, "", "", ""))
        waitUntil("the stored message") { stored == listOf("Ten percent off") }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, Intent(context, NotificationActivity::class.java)).setup().get()
        val root = activity.window.decorView
        waitUntil("the row") { findText(root, "Ten percent off") != null }
        // Saves the drawn screen as NotificationActivity-coupon; the assertion after it does not
        // depend on this.
        com.telsavio.screen.savePng(root, "NotificationActivity-coupon")
        assertTrue(findText(root, "SAVE10") != null)
    }
}
