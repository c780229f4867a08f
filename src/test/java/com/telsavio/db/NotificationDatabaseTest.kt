/*
 * Checks the notification and country-store tables through their DAOs on the one database instance
 * that `NotificationDatabase.getDatabase` hands out. Because that instance lives as long as the
 * test JVM, the first test empties its table before inserting, and the upgrade test swaps out the
 * shared instance by reflection. The upgrade test writes a schema-4 file by hand with raw SQLite,
 * then lets the shared instance reopen it, and clears the instance again in `finally` so later
 * tests do not get a closed database. Every DAO call runs inside `runBlocking(Dispatchers.IO)`,
 * off the main thread.
 */
package com.telsavio.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.db.entity.CountryStoreEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationDatabaseTest {

    /**
     * Taken once per test-class instance; after the upgrade test this is a newly built instance,
     * because that test leaves the static field null.
     */
    private val db = NotificationDatabase.getDatabase(ApplicationProvider.getApplicationContext())

    /**
     * The tenth argument is built from `createDate`, so rows with different dates also differ
     * there.
     */
    private fun notification(createDate: Long, status: String) = NotificationEntity(
        0, "title", "sub", "url", "image", status, createDate, "open", "type", "m$createDate", "", 0, "", "", ""
    )

    /**
     * The store's name is built from `storeId`, so `storeId` "3" gives "store3", which the second
     * assertion of the store test looks up.
     */
    private fun store(storeId: String, defaultStore: String, inventry: Int) = CountryStoreEntity(
        0, "1", "site", "", "", "", "", "AE", "UAE", "", defaultStore, "", "", "", "", storeId,
        "store$storeId", "", "", "", "", "", inventry, "", true, "", "", "", "", "", "", "", ""
    )

    @Test
    fun notificationsAreDeletedByCreateDate() = runBlocking(Dispatchers.IO) {
        val dao = db.notificationDao()
        dao.deleteAll() // the database outlives a test in this JVM
        dao.insert(notification(100L, "unread"))
        dao.insert(notification(200L, "unread"))
        // Of the rows dated 100 and 200, only 200 may remain.
        dao.deleteByCreateDate(100L)
        assertEquals(listOf(200L), dao.getCreateDates())
    }

    @Test
    fun defaultStoreOfACountryIsFoundPerInventory() = runBlocking(Dispatchers.IO) {
        val dao = db.countryStoreDao()
        // Stores "1" and "2" have inventory 0 and default store "2"; store "3" has inventory 1. So
        // for country "AE" at inventory 0, only store "2" has an id equal to its default store.
        dao.insertAll(listOf(store("1", "2", 0), store("2", "2", 0), store("3", "3", 1)))
        assertEquals("2", dao.deleteByCountry("AE", 0)?.storeId)
        assertEquals("store3", dao.findStoreByCode("", "store3", 1)?.storeName)
    }

    /** A device whose notifications were stored at schema 4 (CreateDate as text) is updated: they open, kept. */
    @Test
    fun notificationsStoredAtVersion4OpenAfterTheUpdate() = runBlocking(Dispatchers.IO) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // `instance` is the static field behind `getDatabase`; closing it and setting it to null
        // makes the next `getDatabase` build a new one from the file on disk.
        val shared = NotificationDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (shared.get(null) as NotificationDatabase?)?.close()
        shared.set(null, null) // opened afresh from the file below, as after an update
        // Removes any earlier file so the hand-written schema-4 file below is the only one Room
        // finds.
        context.deleteDatabase("notification_database")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notification_database"), null).use {
            // At version 4, `CreateDate` is a TEXT column, and the row stores it as the string
            // '100'.
            it.execSQL("CREATE TABLE notifications (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Title TEXT NOT NULL, SubTitle TEXT NOT NULL, " +
                "Url TEXT NOT NULL, Image TEXT NOT NULL, Status TEXT NOT NULL, CreateDate TEXT NOT NULL, ButtonTitle TEXT NOT NULL, Type TEXT NOT NULL)")
            it.execSQL("INSERT INTO notifications (Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type) VALUES ('title', 'sub', 'url', 'image', 'unread', '100', 'open', 'type')")
            // Sets SQLite's `user_version`, which Room reads to decide which version it is
            // upgrading from.
            it.version = 4
        }
        try {
            // Passes only if the row survives the open and its text '100' comes back as the number
            // 100.
            assertEquals(listOf(100L), NotificationDatabase.getDatabase(context).notificationDao().getCreateDates())
        } finally {
            NotificationDatabase.getDatabase(context).close()
            // Leaves the field null again, so no later test gets the closed instance.
            shared.set(null, null)
        }
    }
}
