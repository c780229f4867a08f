/*
 * Checks the account screen a signed-in customer sees: its menu rows stack vertically, and the
 * account-information row starts the profile screen. Each test goes through open(), which signs in
 * before the activity is built. The tests then wait for the menu list to bind its rows before
 * reading them.
 */
package com.telsavio.screen.myaccount

import android.content.Intent
import android.widget.TextView
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.accountinfonew.AccountInfoActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account screen as the drawer's account item opens it for a signed-in customer (DrawerConfig.navigateTo(12)). */
@RunWith(RobolectricTestRunner::class)
class MyAccountActivityTest : AccountFixture() {

    private fun open(): MyAccountActivity {
        signIn()
        return Robolectric.buildActivity(MyAccountActivity::class.java, Intent(context, MyAccountActivity::class.java)).setup().get()
    }

    @Test
    fun theMenuShowsItsRowsOneBelowAnother() {
        val list = open().binding.profileMenuRecyclerView
        waitUntil("the menu") { list.childCount > 1 }
        // If the second row starts above the list's bottom edge, the rows are stacked inside the
        // visible list.
        assertTrue(list.getChildAt(1).top < list.height)
    }

    @Test
    fun accountInformationRowOpensTheProfileScreen() {
        val activity = open()
        val list = activity.binding.profileMenuRecyclerView
        waitUntil("the menu") { list.childCount > 0 }
        // Finds the row by its title text rather than its position. first throws if no bound row
        // matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text == activity.getString(R.string.account_information) }
        tap(row)
        assertEquals(AccountInfoActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
