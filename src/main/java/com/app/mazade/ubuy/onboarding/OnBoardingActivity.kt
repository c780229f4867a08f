/*
 * Runs the onboarding flow: a pager of pages, one per entry in the titles string array, with a tab
 * strip as its indicator and next, skip and info controls below it. Each page change calls
 * updateButtons, which swaps the button labels and info icon, and those labels in turn decide
 * where the skip control leads. Leaving the flow opens the login screen or the main screen, sends
 * an onboarding analytics event and then a theme event. The user's chosen language is applied
 * before the layout is inflated.
 */
package com.app.mazade.ubuy.onboarding

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsavio.R
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.util.Utils
import org.json.JSONObject
import java.util.Locale

class OnBoardingActivity : AppCompatActivity() {
    private lateinit var onBoardingViewPager: ViewPager2
    private lateinit var onBoardTabLayout: TabLayout
    private lateinit var onBoardNextBtn: AbextView
    private lateinit var onBoardSkip: TextView
    private lateinit var onBoardInfo: ImageView
    private lateinit var context: Context

    private var lastPosition = 0

    private val TAG = OnBoardingActivity::class.java.simpleName

    /**
     * Wraps the base context in the user's chosen language, so resources resolve in it from the
     * start. The stored language index selects the code from legacyLanguageCodes.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(com.app.mazade.ubuy.utils.Utils.setAppLocale(newBase, Utils.legacyLanguageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(newBase)]))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // Applies the same locale to the activity itself before setContentView, so the inflated
        // layout and string arrays follow it.
        com.app.mazade.ubuy.utils.Utils.setAppLocale(this, Utils.legacyLanguageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(context)])
        setContentView(R.layout.activity_on_boarding)

        // The page count follows the length of the titles array, and each page indexes the texts
        // array and the image list by the same position.
        val numberOfTabs = resources.getStringArray(R.array.on_boarding_titles).size

        onBoardingViewPager = findViewById(R.id.on_boarding_view_pager)
        onBoardTabLayout = findViewById(R.id.tab_layout)
        onBoardNextBtn = findViewById(R.id.on_board_next)
        onBoardSkip = findViewById(R.id.on_board_skip)
        onBoardInfo = findViewById(R.id.on_boarding_info)

        val adapter = OnBoardingAdapter(this, numberOfTabs)
        onBoardingViewPager.adapter = adapter
        // Registered here and removed in onDestroy; it keeps the button labels in step with the
        // visible page.
        onBoardingViewPager.registerOnPageChangeCallback(onBoardingPageChangeCallback)

        // The strategy only logs, setting no text or icon on the tab, so the tab strip shows plain
        // indicators.
        val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            LOG.logMessageWithTag(
                TAG,
                "tab > $tab position > $position"
            )
        }
        TabLayoutMediator(onBoardTabLayout, onBoardingViewPager, tabConfigurationStrategy).attach()

        // Index of the final page: five titles give pages 0 to 4, so lastPosition is 4.
        lastPosition = (adapter.itemCount) - 1

        onBoardNextBtn.setOnClickListener {
            // With five pages, currentItem 0 to 3 moves one page forward; on page 4 the button
            // reads log in and leads to the login screen.
            if (onBoardingViewPager.currentItem < (adapter.itemCount) - 1) {
                LOG.logMessageWithTag(TAG, "Next screen > ${onBoardingViewPager.currentItem}")
                onBoardingViewPager.currentItem = (onBoardingViewPager.currentItem) + 1
            } else {
                // -2 marks reaching login through the last page without skipping.
                trackSkip(-2)
                ContextCompat.startActivity(context, Intent(context, NewLoginActivity::class.java), null)
                finish()
            }
        }

        onBoardSkip.setOnClickListener {
            // The label set by updateButtons picks the branch: skip on every page but the last
            // sends the user to login and records the current page, while explore now on the last
            // page opens MainActivity and records -1.
            if (onBoardSkip.text == resources.getString(R.string.skip)) {
                trackSkip(onBoardingViewPager.currentItem)
                ContextCompat.startActivity(context, Intent(context, NewLoginActivity::class.java), null)
                finish()
            } else {
                trackSkip(-1)
                ContextCompat.startActivity(context, Intent(context, MainActivity::class.java), null)
                finish()
            }
        }

        onBoardInfo.setOnClickListener {
            DialogUtils.showInfoMessageDialog(context, null, resources.getString(R.string.onboard_info_msg), true)
        }
        // The one-time notification flag is saved as true on every run of onCreate, before any
        // button is pressed.
        markNotificationShown()
    }

    private fun markNotificationShown() {
        PreferenceConnector.saveBoolean(context, "showOneTimeNotification", true)
    }

    /**
     * screenNumber is either a page index or one of the markers -2 and -1, which record that
     * nothing was skipped and name the next screen. Each call sends one onboarding event and then
     * one theme event.
     */
    fun trackSkip(screenNumber: Int) {
        val jsonObject = JSONObject()
        when(screenNumber) {
            -2 -> {
                jsonObject.put("skip_from", "No Skip")
                jsonObject.put("next_screen", "login")
            }
            -1 -> {
                jsonObject.put("skip_from", "No Skip")
                jsonObject.put("next_screen", "explore")
            }
            else -> {
                // A Resources object with an English locale makes skip_from carry the English
                // title, whatever language the user chose. It reads a copy of the configuration,
                // so the screen's own resources keep the user's language.
                var configuration = Configuration(resources.configuration)
                configuration.locale = Locale.ENGLISH
                var resources = createConfigurationContext(configuration).resources

                // The page index picks the English title; skipping on page 2 records the third
                // title of the array.
                jsonObject.put("skip_from", "" + resources.getStringArray(R.array.on_boarding_titles)[screenNumber])
                jsonObject.put("next_screen", "login")
            }
        }

        UbAnalyticsEvent.sendAnalyticsEvent(
            this,
            "analytics_click_action",
            "user_onboarding",
            jsonObject
        )
        trackTheme()
    }

    private fun trackTheme() {
        // A failure while building or sending the theme event is only printed, so the navigation
        // that follows trackSkip still runs.
        try {
            val jsonObject = JSONObject()
            if (com.app.mazade.ubuy.utils.Utils.isDarkModeEnabled(context)) {
                jsonObject.put("theme", "Dark_Mode")
            } else {
                jsonObject.put("theme", "Light_Mode")
            }
            UbAnalyticsEvent.sendAnalyticsEvent(
                context,
                "analytics_screen_view",
                "user_theme",
                jsonObject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private val onBoardingPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateButtons(position)
        }
    }

    /**
     * Position 0 is checked before lastPosition, so with a single page the first-page labels win.
     */
    private fun updateButtons(position: Int) {
        // The first page shows the info button and the next and skip texts.
        if (position == 0) {
            onBoardInfo.visibility = View.VISIBLE
            onBoardNextBtn.text = context.resources.getString(R.string.next)
            onBoardSkip.text = context.resources.getString(R.string.skip)
            return
        }

        if (position == lastPosition) {
            onBoardInfo.visibility = View.INVISIBLE
            onBoardNextBtn.text = context.resources.getString(R.string.log_in)
            onBoardSkip.text = context.resources.getString(R.string.explore_now)
            return
        }

        onBoardInfo.visibility = View.INVISIBLE
        onBoardNextBtn.text = context.resources.getString(R.string.next)
        onBoardSkip.text = context.resources.getString(R.string.skip)
    }

    override fun onDestroy() {
        // Removes the page callback before the activity is torn down, matching its registration in
        // onCreate.
        onBoardingViewPager.unregisterOnPageChangeCallback(onBoardingPageChangeCallback)
        super.onDestroy()
    }
}
