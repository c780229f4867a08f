/*
 * Drives a toolbar layout binding for one activity: refreshToolbar sets visibility, titles and
 * counts from a ToolbarConfig, the activity type and PreferenceConnector values, and
 * bindClickListeners wires the buttons to handlers in the companion object. Those handlers take
 * the ToolbarHandler as an argument and reach the activity and the optional drawerConfig through
 * it. setupToolbar runs the refresh and then the binding. refreshToolbar can be called again on
 * its own to update the counts, while the menu button does nothing until setDrawerConfig has been
 * called.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.newnotifaction.NotificationActivity
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.compos.MainActivity
import com.telsavio.databinding.ToolBarLayBinding
import com.telsavio.screen.contactus.CreateTicketActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity
import com.telsavio.screen.membershipfeature.MembershipHistoryActivity
import com.telsavio.screen.mycart.MyCartActivity
import org.json.JSONObject

/**
 * This class handles all the Toolbar
 * related configuration and setup
 */
class ToolbarHandler(
    val activity: Activity,
    val toolbarBinding: ToolBarLayBinding,
    val config: ToolbarConfig
) {

    companion object {

        /**
         * Same as calling the constructor; setupToolbar still has to be called on the result.
         */
        fun create(
            activity: Activity,
            toolbarBinding: ToolBarLayBinding,
            config: ToolbarConfig
        ): ToolbarHandler {
            return ToolbarHandler(activity, toolbarBinding, config)
        }

        /**
         * Hides the keyboard, then leaves the screen. Each stage has its own try, so a failure to
         * hide the keyboard does not stop the navigation, and navigation failures are only logged.
         */
        private fun onBackClick(toolbarHandler: ToolbarHandler, view: View) {
            try {
                com.app.mazade.ubuy.utils.Utils.hideKeyboard(toolbarHandler.activity)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            try {
                // When this activity is the task root, finishing it alone would leave no screen in
                // the task, so the main screen is started first with NEW_TASK and CLEAR_TOP. That
                // is the Compose MainActivity when Utils.isComposeVersion is true, otherwise the
                // ubuy one.
                if (toolbarHandler.activity.isTaskRoot) {
                    val intent = if (Utils.isComposeVersion(toolbarHandler.activity)){
                        Intent(toolbarHandler.activity, MainActivity::class.java)
                    }else{
                        Intent(
                            toolbarHandler.activity,
                            com.app.mazade.ubuy.MainActivity::class.java
                        )
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    toolbarHandler.activity.startActivity(intent)
                    toolbarHandler.activity.finish()
                } else {
                    toolbarHandler.activity.finish()
                }
                // Applied on both branches, after finish has been requested.
                Utils.applySlideInTransition(toolbarHandler.activity)
            } catch (ex: Exception) {
                ExceptionUtils.logException(ex)
            }
        }

        private fun onMenuClick(toolbarHandler: ToolbarHandler, view: View) {
            com.app.mazade.ubuy.utils.Utils.hideKeyboard(toolbarHandler.activity)
            // Does nothing until setDrawerConfig has been called.
            if (toolbarHandler.drawerConfig != null) {
                toolbarHandler.drawerConfig?.openDrawer()
            }
        }

        private fun onCartClick(toolbarHandler: ToolbarHandler, view: View) {
            toolbarHandler.openCartScreen()
        }

        private fun onNotificationClick(toolbarHandler: ToolbarHandler, view: View) {
            // The analytics event carries an empty JSON payload.
            val jsonObject = JSONObject()
            UbAnalyticsEvent.sendAnalyticsEvent(
                toolbarHandler.activity,
                "analytics_screen_view",
                "notification_bell_open",
                jsonObject
            )
            val intent = Intent(toolbarHandler.activity, NotificationActivity::class.java)
            toolbarHandler.activity.startActivity(intent)
            // From the login screen the bell replaces that screen instead of stacking on top of
            // it.
            if (toolbarHandler.activity is NewLoginActivity) toolbarHandler.activity.finish()
        }
    }

    /**
     * Null until setDrawerConfig; read only by onMenuClick.
     */
    private var drawerConfig: DrawerConfig? = null

    fun setDrawerConfig(drawerConfig: DrawerConfig) {
        this.drawerConfig = drawerConfig
    }

    fun openCartScreen() {
        val myCartScreen = Intent(activity, MyCartActivity::class.java)
        activity.startActivity(myCartScreen)
    }

    /**
     * Refresh runs first; bindClickListeners then sets the listeners, replacing any set by an
     * earlier call.
     */
    fun setupToolbar() {
        refreshToolbar()
        bindClickListeners()
    }

    fun bindClickListeners() {
        with(toolbarBinding) {
            backBtn.setOnClickListener {
                onBackClick(this@ToolbarHandler, it)
            }
            leftMenuBtn.setOnClickListener {
                onMenuClick(this@ToolbarHandler, it)
            }
            // On the cart screen the cart button gets no listener, and on the notification screen
            // the bell gets none, so tapping them there does not open the same screen again on
            // top.
            if (activity !is MyCartActivity) {
                cartShow.setOnClickListener {
                    onCartClick(this@ToolbarHandler, it)
                }
            }
            if (activity !is NotificationActivity) {
                notificationIcon.setOnClickListener {
                    onNotificationClick(this@ToolbarHandler, it)
                }
            }
        }
    }

    /**
     * Reads the config, the activity type and the stored counts each time, so calling it again
     * picks up new cart and notification counts.
     */
    fun refreshToolbar() {
        with(toolbarBinding) {
            // The menu and back visibilities set here from the config are replaced below by the
            // activity-type check, which alone decides between the two.
            leftMenuBtn.isVisible = config.getShowMenu()
            textTitle.isVisible = config.getShowTitle()
            backBtn.isVisible = config.getShowBack()
            cartShow.isVisible = config.getShowCart()

            // Membership and ticket screens get their title in app_color; only
            // MemberShipDetailActivity also turns on all caps, because the unbraced if covers just
            // that one line.
            if (activity is MemberShipDetailActivity || activity is MembershipHistoryActivity || activity is CreateTicketActivity) {
                if (config.getShowTitle()) {
                    if (activity is MemberShipDetailActivity)
                        textTitle.isAllCaps = true
                    textTitle.text = config.title
                    textTitle.textSize = 16f
                    textTitle.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.app_color
                        )
                    )
                }
            }

            // Either MainActivity shows the drawer menu and hides back; every other activity shows
            // back, whatever the config says.
            if (activity is com.app.mazade.ubuy.MainActivity || activity is MainActivity) {
                leftMenuBtn.visibility = View.VISIBLE
                backBtn.visibility = View.GONE
            } else {
                leftMenuBtn.visibility = View.GONE
                backBtn.visibility = View.VISIBLE
            }

            // Sets the title and size again for every screen with a title, so the membership
            // screens end with the same 16f size and config title.
            if (config.getShowTitle()) {
                textTitle.textSize = 16f
                textTitle.text = config.title
            }

            if (config.getShowCart()) {
                // The cart badge shows PreferenceConnector.requestCount; with no cart button the
                // text is left as it was.
                count.text = PreferenceConnector.requestCount.toString()
            }

            // The bell is hidden when PreferenceConnector.getAmazonStore returns GCC or KW,
            // compared ignoring case.
            if (PreferenceConnector.getAmazonStore(activity).equals("GCC", true)
                || PreferenceConnector.getAmazonStore(activity).equals("KW", true)
            ) {
                notificationIcon.visibility = View.GONE
            } else {
                notificationIcon.visibility = icon.visibility // the bell's box goes with its image where a screen hides it
            }

            toolbarBinding.apply {
                if (notificationIcon.visibility == View.VISIBLE) {
                    // The stored notification count is shown only while the bell is visible, with
                    // "0" passed as the default.
                    notificationCount.text = PreferenceConnector.getString2(
                        activity,
                        PreferenceConnector.keyNotificationCount,
                        "0"
                    )
                }
            }

            toolbarBinding.apply {
                // With both the bell and the cart showing, their shared box takes the oval
                // background; otherwise the cart gets its own padding, a repositioned badge and
                // the plain item background.
                if (notificationIcon.visibility == View.VISIBLE && cartShow.visibility == View.VISIBLE) {
                    cartNotifyLay.background = ContextCompat.getDrawable(
                        activity, R.drawable.tool_bar_item_oval_bg
                    )
                } else {
                    // Each dimension is read in pixels and truncated by toInt, so 6.75 px becomes
                    // 6.
                    cartNotifyLay.setPadding(
                        activity.resources.getDimension(R.dimen._4sdp).toInt(),
                        activity.resources.getDimension(R.dimen._6sdp).toInt(),
                        activity.resources.getDimension(R.dimen._4sdp).toInt(),
                        activity.resources.getDimension(R.dimen._3sdp).toInt()
                    )

                    cartImage.setPadding(
                        activity.resources.getDimension(R.dimen._3sdp).toInt(),
                        activity.resources.getDimension(R.dimen._3sdp).toInt(),
                        activity.resources.getDimension(R.dimen._3sdp).toInt(),
                        activity.resources.getDimension(R.dimen._3sdp).toInt()
                    )

                    // The 13sdp high badge (at least 13sdp wide, wider for a count of two digits or
                    // more) sits at the top-end corner of the cart image.
                    countBackground.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        activity.resources.getDimension(R.dimen._13sdp).toInt()
                    ).apply {
                        addRule(RelativeLayout.ALIGN_TOP, R.id.cart_image)
                        addRule(RelativeLayout.ALIGN_END, R.id.cart_image)
                        marginStart = activity.resources.getDimension(R.dimen._1sdp).toInt()
                        marginEnd = activity.resources.getDimension(R.dimen._1sdp).toInt()

                    }

                    countBackground.minimumWidth = activity.resources.getDimension(R.dimen._13sdp).toInt()
                    countBackground.gravity = Gravity.CENTER

                    toolbarBinding.cartNotifyLay.background =
                        ContextCompat.getDrawable(activity, R.drawable.tool_bar_item_bg)
                }
                // With neither the bell nor the cart shown, their box is not drawn empty.
                cartNotifyLay.isVisible = notificationIcon.isVisible || cartShow.isVisible
            }
        }
    }

}
