package com.app.mazade.ubuy.database

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.data.SearchListData
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.data.WishListLocalDataItems
import com.google.gson.Gson
import com.telsavio.api.model.home.Allstores
import com.telsavio.api.model.home.InnerStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MainApp is not in the build yet: the plain Application stands in until it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseHelperTest {

    private lateinit var db: DatabaseHelper

    @Before
    fun setUp() {
        DatabaseHelper.instance = null
        DatabaseHelper.initialize(ApplicationProvider.getApplicationContext<Context>())
        db = DatabaseHelper.getInstance(ApplicationProvider.getApplicationContext<Context>())
    }

    @Test
    fun storesAndWebsitesAreFoundByTheKeysCallersPass() {
        db.saveAllStores(arrayListOf(Allstores(code = "US", storeUrl = "u", innerStore = arrayListOf(InnerStore(code = "EL"))), Allstores(code = "UK")))
        val stores: ArrayList<AllStores> = db.getAllStores()
        assertEquals(listOf("US", "UK"), stores.map { it.code })
        assertEquals("EL", stores[0].inner_store[0].code)

        val json = """{"websites":{
            "international_shipping":[{"website_id":"5","country_code":"KW","country_name":"Kuwait","store_id":"9",
              "stores":[{"id":"10","name":"English"},{"id":"11","name":"Arabic","url":"https://ar"}]}],
            "local_inventory":[{"website_id":"6","country_code":"KW","country_name":"Kuwait"}]}}"""
        db.saveStoresData(Gson().fromJson(json, StoresData::class.java))
        db.updateQuoteId("5", "q5", 0)

        val site = db.getWebsite("kw", "Arabic", 0)!!
        assertEquals(listOf("5", "11", "https://ar", "q5"), listOf(site.websiteId, site.storeId, site.url, site.quoteId))
        assertEquals("6", db.getWebsiteByCountryName("Kuwait", "English", true).websiteId)
        assertEquals("10", db.getStoreStoreId("10", 0).storeId)
        assertEquals(1, db.getStoreWebsites(1).size)
        assertNull(db.getWebsite("QA", 0))
    }

    @Test
    fun wishlistAddRemoveAndContains() {
        db.addWishlistItem("A1", "A1-RED", "Kuwait", "US")
        db.addWishlistItem("B2", "B2", "Kuwait", "UK")
        db.addWishlistItem("C3", "C3", "Kuwait", "US")
        db.removeWishlistItem("A1-RED")
        val skus = db.getWishListData("Kuwait", "US").items.map { (it as WishListLocalDataItems).productSku }
        assertEquals(listOf("C3"), skus)
        db.clearUserData()
        assertEquals(0, db.getWishListData("Kuwait", "UK").items.size)
    }

    @Test
    fun recentSearchesNewestFirstEachOnce() {
        listOf("shoes", "watch", "Shoes", " ").forEach { db.insertRecentSearch(it) }
        val names = db.recentSearches.items.map { (it as SearchListData).name }
        assertEquals(listOf("Shoes", "watch"), names)
        db.deleteSearchQuery((db.recentSearches.items[0] as SearchListData).id)
        assertEquals(1, db.recentSearches.items.size)
    }

    @Test
    fun quoteIdIsKeptPerWebsiteAndFlag() {
        db.updateQuoteId("1", "q-store", 0)
        db.updateQuoteId("1", "q-local", 1)
        db.updateQuoteId("1", "q-store2", 0)
        assertEquals("q-store2", db.getQuoteId("1", 0))
        assertEquals("q-local", db.getQuoteId("1", 1))
        db.clearQuote("1", 1)
        assertNull(db.getQuoteId("1", 1))
    }

    @Test
    fun objectsAndSearchCountsRoundTrip() {
        val id = db.saveBundleObject(arrayListOf("a", "b"), object : DatabaseHelper.OnBundleObject {})
        assertEquals(arrayListOf("a", "b"), db.getBundleObject(id, object : DatabaseHelper.OnBundleObject {}))
        db.deleteBundleObject(id)
        assertNull(db.getBundleObject(id, object : DatabaseHelper.OnBundleObject {}))

        db.saveBrandSearch("1", "1", "Nike", "", 1)
        db.saveBrandSearch("1", "1", "Sony", "", 1)
        db.saveBrandSearch("1", "1", "Sony", "", 1)
        db.saveCategorySearch("1", "1", "42", "Audio", 1)
        assertEquals("Sony", db.fetchTopBrands("1", "1"))
        assertEquals("42", db.fetchTopCategories("1", "1"))
    }
}
