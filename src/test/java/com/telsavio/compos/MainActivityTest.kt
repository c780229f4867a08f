package com.telsavio.compos

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import com.telsavio.screen.category.SingleCategoryViewActivity
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.screen.exactly
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
import com.telsavio.compos.abroad.NewHomeViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StoreServer

/** The Compose shell, opened as the splash opens it once a store is chosen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule starts no activity itself; open launches one, and the rule still queries its
     * Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    /**
     * Set inside open's onActivity. Every test calls open before any helper reads it.
     */
    private lateinit var shell: View

    @After
    fun stop() {
        server.stop()
        // Undoes StoreChosen.store from open, so each test starts without a chosen store.
        StoreChosen.forget()
    }

    private fun open(): ActivityScenario<MainActivity> {
        server = startStoreStandIn(context)
        StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        // The intent SplashActivity builds for the shell from the launcher's (in the build variant Utils.isComposeVersion names).
        return ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).onActivity {
            // onActivity runs on the main thread with the launched activity, so the view is read
            // once creation has finished.
            shell = it.findViewById<ComposeView>(R.id.compose_view)
        }
    }

    /** The shell's ComposeView, measured at a tall screen's size so that the home's lower sections lie on screen. */
    private fun laidOut() {
        shell.measure(exactly(480), exactly(2400))
        shell.layout(0, 0, 480, 2400)
    }

    /**
     * Re-lays out on every poll, since arriving content can change what is on screen. Fails if the
     * text is absent after 20 s.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        laidOut()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(node: SemanticsNodeInteraction) {
        laidOut()
        // Laying out before the click gives the node bounds to click on. Laying out after it lets
        // the next query see the new state.
        node.performClick()
        laidOut()
    }

    /** The bottom bar's store button (the lowest button); the bar's four tabs sit left of it. */
    private fun storeButton() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }.boundsInRoot

    private fun tapAt(x: Float, y: Float) {
        laidOut()
        // Clicks in the first root's coordinates, the same space as boundsInRoot used by
        // storeButton.
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(x, y)) }
        laidOut()
    }

    @Test
    fun opensWithTheHomeSectionsOfTheStandIn() {
        open().onActivity { assertTrue(it.defaultViewModelProviderFactory is HiltViewModelFactory) }
        assertTrue(shell.isShown) // the shell draws in a view that shows (in every build variant)
        waitForText("Deals of the week")
        waitForText("Top rated")
    }

    @Test
    fun bottomBarAndDrawerLeadToTheirScreens() {
        val scenario = open()
        waitForText("Deals of the week")
        val store = storeButton()
        // The four tabs share the width from x=16 to store.left−16, and 1.5/4 of that width is the
        // centre of the second slot. For example, with store.left=400 the width is 368, the slots
        // are 92 wide, and x=16+138=154.
        tapAt(16f + (store.left - 32f) * 1.5f / 4, store.center.y) // Category, the second tab
        scenario.onActivity {
            // The Category tab starts another activity, so the check reads the shadow's next
            // started intent rather than Compose nodes.
            assertEquals(SingleCategoryViewActivity::class.java.name, shadowOf(it).nextStartedActivity?.component?.className)
        }
        tap(compose.onNodeWithContentDescription("Menu"))
        tap(compose.onNodeWithText(context.getString(R.string.track_order)))
        waitForText(context.getString(R.string.with_your_order_number))
    }

    @Test
    fun storeSheetChangesTheStore() {
        lateinit var home: NewHomeViewModel
        // Gets the instance scoped to this activity, the one its screen uses, so its state
        // reflects the sheet's choice.
        open().onActivity { home = ViewModelProvider(it)[NewHomeViewModel::class.java] }
        waitForText("Deals of the week")
        storeButton().center.let { tapAt(it.x, it.y) }
        val uk = "UK " + context.getString(R.string.store)
        waitForText(uk)
        tap(compose.onNodeWithText(uk))
        // Keeps laying out while waiting so the composition goes on processing the tap's effects.
        waitFor("the store change") { laidOut(); home.uiStateFlow.value.currentStoreCode == "UK" }
        // The choice must also be saved in preferences, not only in the view model's state.
        assertEquals("UK", PreferenceConnector.getAmazonStore(context))
    }
}
