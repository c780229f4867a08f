package com.telsavio.screen

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.SearchListData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SearchViewActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var server: StoreServer

    @Before
    fun pointAtStandIn() {
        PreferenceConnector.clearCaches() // what an earlier test's first run left in the app's statics
        // Drops the preference objects held statically from an earlier test, so they are obtained
        // again in this test.
        PreferenceConnector.sharedPreferences = null
        PreferenceConnector.preferencesEditor = null
        server = startStoreStandIn(context)
    }

    @After
    fun stop() = server.stop()

    /** The intent the home screen's search bar builds. */
    private fun openFromHome(): SearchViewActivity {
        val intent = Intent(context, SearchViewActivity::class.java)
            .putExtra("FROM_SCREEN", "home").putExtra("BACK_TO_SCREEN", "home")
        // `setup()` takes the activity through create, start and resume.
        return Robolectric.buildActivity(SearchViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun typedTextShowsServerSuggestionsAndSubmittingOpensTheListAndSavesTheSearch() {
        val activity = openFromHome()
        activity.binding.serchView.setText("head")
        // Elvis binds tighter than `>`, so a missing adapter counts as 0 items.
        waitFor("suggestions") { activity.binding.rvSearchHint.adapter?.itemCount ?: 0 > 0 }
        assertEquals(View.VISIBLE, activity.binding.rvSearchHint.visibility)
        val hints = activity.binding.rvSearchHint
        // `measure(0, 0)` is UNSPECIFIED in both directions; the layout then gives the list room,
        // so it binds view holders for position 0.
        hints.measure(0, 0); hints.layout(0, 0, 1000, 2000)
        val first = hints.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txtView)
        assertEquals("headphones", first.text.toString())

        // Submits what was typed ("head"), not the suggestion.
        activity.binding.serchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScrapListActivity::class.java.name, next.component!!.className)
        assertEquals("head", next.getStringExtra("key.word"))
        assertTrue(activity.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val recent = DatabaseHelper(context).recentSearches.items as List<SearchListData>
        assertEquals(listOf("head"), recent.map { it.name })
    }

    /** A suggestion's arrow, tapped where its row draws it at a phone's size, copies the suggestion into the box; no fixed suggestions show under them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun aSuggestionsArrowCopiesItIntoTheBox() {
        val activity = openFromHome()
        activity.binding.serchView.setText("head")
        // Waits for laid-out rows, not just adapter items, because the tap below needs a drawn
        // row.
        waitFor("suggestions") { activity.binding.rvSearchHint.childCount > 0 }
        // Fixed suggestions must be hidden once server suggestions show.
        assertFalse(activity.binding.lvSuggestionSearch.isShown)
        val row = activity.binding.rvSearchHint.getChildAt(0)
        val arrow = row.findViewById<View>(R.id.searchIV)
        val at = IntArray(2).also { row.getLocationInWindow(it) } // the arrow is turned about its middle, which stays where the row lays it
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            // A down and an up at the arrow's middle, reckoned from the row's position in the
            // window, delivered through the decor view as a finger's touch would be.
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + arrow.left + arrow.width / 2f, at[1] + arrow.top + arrow.height / 2f, 0))
        }
        // Runs the click the up event queued.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("headphones", activity.binding.serchView.text.toString())
    }

    /** At a phone's size a suggestion's row, tapped at its middle (away from its word, drawn at the start), opens that suggestion's list. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun aSuggestionsRowTappedAwayFromItsWordOpensItsList() {
        val activity = openFromHome()
        activity.binding.serchView.setText("head")
        waitFor("suggestions") { activity.binding.rvSearchHint.childCount > 0 }
        // Taps the row's middle after `AbextView`'s 2 s click-drop period.
        tapWhereDrawn(activity, activity.binding.rvSearchHint.getChildAt(0))
        // Null-safe, because the tap might start nothing; then the assertion reports null.
        assertEquals("headphones", shadowOf(activity).nextStartedActivity?.getStringExtra("key.word"))
    }

    @Test
    fun spacesTypedStillGetTheServersSuggestions() {
        val activity = openFromHome()
        // Whitespace alone must still trigger a server request and show its suggestions.
        activity.binding.serchView.setText("  ")
        waitFor("suggestions") { activity.binding.rvSearchHint.adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun aTappedRecentSearchOpensItsList() {
        // Saved before the screen opens, so the recent list shows it when the screen is created.
        DatabaseHelper(context).insertRecentSearch("kettle")
        val activity = openFromHome()
        val rows = activity.binding.searchListProduct.recyclerView
        // Exact 1080 × 2000 specs give the list a size, so it creates its row views.
        rows.measure(exactly(1080), exactly(2000)); rows.layout(0, 0, 1080, 2000)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txtView)?.text.toString() == "kettle" }
        // Only the "kettle" row is tapped; it must open the scraped list with its word.
        ShopSession.tap(row)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScrapListActivity::class.java.name, next.component!!.className)
        assertEquals("kettle", next.getStringExtra("key.word"))
    }

    /** A recent search's cross, tapped where the row draws it at a phone's size, removes that search. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun aRecentSearchsCrossRemovesIt() {
        DatabaseHelper(context).insertRecentSearch("kettle")
        DatabaseHelper(context).insertRecentSearch("lamp")
        val activity = openFromHome()
        val rows = activity.binding.searchListProduct.recyclerView
        // Waits for the rows to be laid out before looking for "kettle".
        waitFor("the recent searches") { rows.childCount > 0 }
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txtView)?.text.toString() == "kettle" }
        // Taps the row's cross where it is drawn; of the two saved searches, only "lamp" may
        // remain.
        tapOnScreen(activity, row.findViewById(R.id.clear_recent_text))
        @Suppress("UNCHECKED_CAST")
        val recent = DatabaseHelper(context).recentSearches.items as List<SearchListData>
        assertEquals(listOf("lamp"), recent.map { it.name })
    }

    @Test
    fun theListScreenFollowsTheStoreCodeAndOneSearch() {
        // Sets both preferences, opens a new screen, submits "kettle", and returns the class of
        // the screen it started; each call's preferences stay in place for the next call.
        fun listFor(store: String, oneSearch: String): String {
            PreferenceConnector.setString(context, "store_code", store)
            PreferenceConnector.setString(context, "onesearch_on", oneSearch)
            val activity = openFromHome()
            activity.binding.serchView.setText("kettle")
            activity.binding.serchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            return shadowOf(activity).nextStartedActivity.component!!.className
        }
        // Only the pair "US" and "yes" leads to the product list; "US" with "no", and "KW" with
        // "yes", both go to the scraped list.
        assertEquals(NewProductListActivity::class.java.name, listFor("US", "yes"))
        assertEquals(ScrapListActivity::class.java.name, listFor("US", "no"))
        assertEquals(ScrapListActivity::class.java.name, listFor("KW", "yes"))
    }

    /**
     * After the first run, the home's search bar, tapped where drawn at a phone's size, opens the screen with no "No record
     * found" drawn before anything is typed, and its empty field drawn with its hint.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun nothingTypedDrawsNoEmptyText() {
        DatabaseHelper.getInstance(context).clearStores() // a new install, as FirstRunTest starts it
        // Makes Retrofit deliver its answers on the main thread, as on a device; this has to
        // happen before Retrofit's `Platform` class loads.
        answerOnTheMainThread()
        val run = com.telsavio.AppRun()
        // The first run is expected to end on `MainActivity`; the cast fails otherwise.
        val main = run.firstRun(context).get() as com.app.mazade.ubuy.MainActivity
        // Taps the home fragment's search bar where it is drawn, after the 2 s click-drop period.
        tapWhereDrawn(main, main.newHomeFragment.requireView().findViewById(R.id.serach_bar))
        // The screen the tap started must be `SearchViewActivity`.
        val search = run.open(run.next(main)).get() as SearchViewActivity
        val screen = search.window.decorView
        // Writes `target/screens/search-before-typing.png` for a person to look at.
        savePng(screen, "search-before-typing")
        // Unlike `texts()`, this skips hidden views and views with zero width, together with their
        // subtrees, so it lists only what is actually drawn.
        fun drawn(view: View): List<String> = if (!view.isShown || view.width == 0) emptyList() else when (view) {
            is TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { drawn(view.getChildAt(it)) }
            else -> emptyList()
        }
        // On failure, the message lists every drawn text.
        assertFalse(drawn(screen).toString(), context.getString(R.string.no_record_found) in drawn(screen))
        val field = search.binding.serchView
        assertEquals(context.getString(R.string.search), field.hint?.toString())
        // The field must be drawn, have a width, and be empty, so its hint is what shows.
        assertTrue(field.isShown && field.width > 0 && field.text.isNullOrEmpty())
    }
}
