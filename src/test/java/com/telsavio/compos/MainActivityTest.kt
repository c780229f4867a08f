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
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    private lateinit var shell: View

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
    }

    private fun open(): ActivityScenario<MainActivity> {
        server = startStoreStandIn(context)
        StoreChosen.store(context, server.baseUrl)
        PreferenceConnector.saveBoolean(context, "start", true)
        return ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).onActivity {
            shell = it.findViewById<ComposeView>(R.id.compose_view)
        }
    }

    /**
     * The shell's ComposeView is the container's (BaseActivity hides it outside compose builds, the
     * flag SplashActivity opens this activity under): it is given the screen's size here.
     */
    private fun laidOut() {
        shell.measure(exactly(480), exactly(2400))
        shell.layout(0, 0, 480, 2400)
    }

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        laidOut()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(node: SemanticsNodeInteraction) {
        laidOut()
        node.performClick()
        laidOut()
    }

    @Test
    fun opensWithTheHomeSectionsOfTheStandIn() {
        open().onActivity { assertTrue(it.defaultViewModelProviderFactory is HiltViewModelFactory) }
        waitForText("Deals of the week")
        waitForText("Top rated")
    }

    @Test
    fun bottomBarAndDrawerLeadToTheirScreens() {
        val scenario = open()
        waitForText("Deals of the week")
        // The bar's tabs (Home, Category, Wishlist, Account) sit left of its store button.
        val store = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }.boundsInRoot
        laidOut()
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(16f + (store.left - 32f) * 1.5f / 4, store.center.y)) }
        laidOut()
        scenario.onActivity {
            assertEquals(SingleCategoryViewActivity::class.java.name, shadowOf(it).nextStartedActivity?.component?.className)
        }
        tap(compose.onNodeWithContentDescription("Menu"))
        tap(compose.onNodeWithText(context.getString(R.string.track_order)))
        waitForText(context.getString(R.string.with_your_order_number))
    }
}
