package com.telsavio.navigation.bottombar.components

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MainApp is not in the build yet: the plain Application stands in until it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiquidBottomTabsTest {

    @get:Rule
    val compose = createComposeRule()

    // The bottom bar as CommonBottomBar builds it: the tab moves the highlight, the bar reports
    // the tapped index, and each tab shows whether it is the selected one.
    @Test
    fun tappedTabIsReportedAndShownSelected() {
        val names = listOf("Home", "Category", "Wishlist", "Account")
        val reported = mutableListOf<Int>()
        compose.setContent {
            var selectedTabIndex by remember { mutableIntStateOf(0) }
            BackdropDemoScaffold { backdrop ->
                LiquidBottomTabs(
                    selectedIndex = { selectedTabIndex },
                    onTabSelected = { reported += it },
                    backdrop = backdrop,
                    tabsCount = names.size
                ) {
                    names.forEachIndexed { index, name ->
                        LiquidBottomTab(onClick = { selectedTabIndex = index }) {
                            Text(if (selectedTabIndex == index) "[$name]" else name)
                        }
                    }
                }
            }
        }

        compose.onNodeWithText("[Home]").assertExists()
        compose.onNodeWithText("Wishlist").performClick()
        compose.waitForIdle()

        assertEquals(listOf(2), reported)
        compose.onNodeWithText("[Wishlist]").assertExists()
        compose.onNodeWithText("Home").assertExists()
    }
}
