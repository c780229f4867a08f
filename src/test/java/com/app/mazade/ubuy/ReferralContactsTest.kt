/*
 * Tests the referral contact flow under Robolectric: the allow screen, the contact picker reading
 * a fake address book provider, and the invitations screen. The test carries results between
 * screens by hand. It builds the picker from the intent the allow screen started for a result,
 * grants READ_CONTACTS, calls onRequestPermissionsResult itself, and hands the picker's result
 * code and intent back through receiveResult. The provider must be registered before the picker is
 * built so that its queries reach it.
 */
package com.app.mazade.ubuy

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import com.app.mazade.ubuy.contact.Contact
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.screen.tapWhereDrawn
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The contact screens of the referral (nothing in the app opens the first, so it starts as the system would). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReferralContactsTest {
    /**
     * A new session for each test instance, closed after each test below.
     */
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** The device's address book: one friend with a telephone, one with an e-mail. */
    open class AddressBook(private val phoneFriend: String = "Amal") : ContentProvider() {
        // Returns true so the provider counts as loaded.
        override fun onCreate() = true
        // Each query returns one row built on the caller's projection. The phone URI gives the
        // phone friend and a number, and any other URI gives Badr with an e-mail. The two values
        // fill the projection's columns in order, and MatrixCursor.addRow throws if the column
        // count differs.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI) addRow(arrayOf(phoneFriend, "+96550000002"))
                else addRow(arrayOf("Badr", "badr@store.test"))
            }
        // The write methods change nothing, so the address book stays the same across queries.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** One whose telephone friend's initial (Z) comes after its e-mail friend's (B). */
    class AddressBookFromZ : AddressBook("Zaid")

    @Test
    fun theAllowScreenCanBeDeclined() {
        /**
         * Built from an explicit intent, because no screen in the app starts it.
         */
        val allow = Robolectric.buildActivity(ReferToShareContactActivity::class.java, Intent(session.context, ReferToShareContactActivity::class.java)).setup().get()
        assertEquals(allow.getString(R.string.share_contacts), allow.findViewById<TextView>(R.id.share_contact).text.toString())
        tap(allow.findViewById(R.id.no_thanks))
        /**
         * No thanks finishes the screen without starting the picker.
         */
        assertTrue(allow.isFinishing)
    }

    /** Share contacts opens the picker, which asks for the address book; the friends picked there go on to the invitations. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun shareContactsPicksFromTheAddressBookForTheInvitations() {
        // Registered under ContactsContract.AUTHORITY before the screens are built, so contact
        // queries reach AddressBook.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val allow = Robolectric.buildActivity(ReferToShareContactActivity::class.java, Intent(session.context, ReferToShareContactActivity::class.java)).setup().get()
        tapWhereDrawn(allow, allow.findViewById(R.id.share_contact))
        // The intent is kept both to build the picker and to route its result back to the allow
        // screen.
        val asked = shadowOf(allow).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ContatPickerActivity::class.java, asked.intent).setup().get()
        // The system asks the person, who allows it, and answers the picker.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(picker).lastRequestedPermission.requestedPermissions.single())
        // The grant comes before the callback, so the picker's read succeeds once
        // onRequestPermissionsResult with code 1 reports the grant.
        shadowOf(session.context as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        picker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val list = picker.recyclerView
        // At least one row per friend.
        waitFor("the address book") { list.childCount >= 2 }
        // Each friend's row is found by its text and tapped where it is drawn.
        for (friend in listOf("Amal", "Badr")) tapWhereDrawn(picker, (0 until list.childCount).map { list.getChildAt(it) }.first { (it as? TextView)?.text?.contains(friend) == true })
        assertTrue(picker.searchEdit.height > 0) // the filter field is drawn
        com.telsavio.screen.savePng(picker.window.decorView, "contact-picker-filter")
        // Empty, the filter field shows the search hint of the app's other search fields.
        assertEquals("" to picker.getString(R.string.search), picker.searchEdit.text.toString() to picker.searchEdit.hint?.toString())
        // drawn() flattens the whole window tree, so the Done text is found at any depth.
        tapWhereDrawn(picker, drawn(picker.window.decorView).first { (it as? TextView)?.text?.toString() == "Done" })
        // Hands the picker's result back to the allow screen against the original request intent.
        shadowOf(allow).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val invite = shadowOf(allow).nextStartedActivity
        assertEquals(InvitationsActivity::class.java.name, invite.component!!.className)
        // Sorted, because the order of the selected names is not asserted.
        assertEquals(listOf("Amal", "Badr"), invite.getParcelableArrayListExtra<Contact>("SelectedContacts")!!.map { it.name }.sorted())
    }

    /** The picker shows its friends under their initials in the alphabet's order, an e-mail friend's too. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun thePickersInitialsFollowTheAlphabet() {
        Robolectric.setupContentProvider(AddressBookFromZ::class.java, ContactsContract.AUTHORITY)
        val allow = Robolectric.buildActivity(ReferToShareContactActivity::class.java, Intent(session.context, ReferToShareContactActivity::class.java)).setup().get()
        tapWhereDrawn(allow, allow.findViewById(R.id.share_contact))
        val picker = Robolectric.buildActivity(ContatPickerActivity::class.java, shadowOf(allow).nextStartedActivityForResult.intent).setup().get()
        shadowOf(session.context as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        picker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val list = picker.recyclerView
        // Four rows: two initial headers and two friends.
        waitFor("the address book") { list.childCount >= 4 }
        // Sorted by top edge to get the on-screen order rather than the child order. B and Badr
        // come before Z and Zaid, even though this address book's phone friend starts with Z.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.map { (it as TextView).text.toString() }
        assertEquals(listOf("B", "Badr\nbadr@store.test", "Z", "Zaid\n+96550000002"), rows)
    }

    /**
     * Depth first, with each parent before its children.
     */
    private fun drawn(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { drawn(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun invitationsGoBySmsAndEmail() {
        // The referral programme as the refer screen stores it.
        val refer = Robolectric.buildActivity(ReferToShareActivity::class.java, Intent(session.context, ReferToShareActivity::class.java)).setup().get()
        // Waiting for the code means the refer screen has loaded the programme before invitations
        // are sent.
        waitFor("the share code") { refer.findViewById<TextView>(R.id.share_code).text.contains("SAVE10") }
        // Two friends have phone numbers and one has only an e-mail.
        val friends = arrayListOf(Contact("Amal", "+96550000002", null), Contact("Badr", null, "badr@store.test"), Contact("Dalia", "+96550000003", null))
        val invite = Robolectric.buildActivity(InvitationsActivity::class.java,
            Intent(session.context, InvitationsActivity::class.java).putParcelableArrayListExtra("SelectedContacts", friends)).setup().get()
        // The grid shows all three friends.
        assertEquals(3, invite.gridView.adapter.count)
        tap(invite.findViewById(R.id.send))
        val sms = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "smsto", sms.action to sms.data!!.scheme)
        // The two numbers are joined with ";" in list order; Badr, who has no phone, is left out.
        assertEquals("+96550000002;+96550000003", sms.data!!.schemeSpecificPart) // one message to both numbers
        idle()
        // The server recorded an e-mail invitation to Badr that carries the code.
        assertTrue(session.server.state.sentCode("invitation:badr@store.test").contains("SAVE10"))
        // Sending finishes the screen.
        assertTrue(invite.isFinishing)
    }
}
