/*
 * Shows stored notifications in a three-page pager (all, order updates, promotions) and turns a
 * tap on one into a deep link plus an analytics event. On opening, it clears the status-bar
 * notifications, asks the database view model to delete old notifications, and copies the size of
 * the recentViewedProducts list into preferences. Each emission of the notifications list rebuilds
 * the page lists, the pager adapter, the tab mediator and the tab listener, detaching the previous
 * mediator and listener first. The callback given to the adapter adds tracking query parameters to
 * the notification url and passes the intent to handleDeepLink from DeepLinkActivity.
 */
package com.app.mazade.ubuy.newnotifaction

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.DeepLinkActivity
import com.app.mazade.ubuy.data.notificationdata.NotificationItem
import com.app.mazade.ubuy.data.notificationdata.OrderInfo
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsavio.R
import com.telsavio.databinding.ActivityNotificationBinding
import com.telsavio.db.DatabaseViewModel
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationActivity : DeepLinkActivity() {

    private lateinit var binding: ActivityNotificationBinding
    /**
     * Holds the size of the latest recentViewedProducts emission; it is 0 until that LiveData
     * first delivers.
     */
    var itemCount=0
    private lateinit var viewModel: DatabaseViewModel
    /**
     * Kept across emissions so the old mediator can be detached before a new one is attached to
     * the same TabLayout and ViewPager.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Kept so the previous listener can be removed; otherwise every emission would add one more
     * listener.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindowInsets()
        setupToolbar()

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes every status-bar notification of the app as soon as this screen opens.
        notificationManager.cancelAll()

        viewModel = ViewModelProvider(this).get(DatabaseViewModel::class.java)
        viewModel.deleteOldNotification()
        // The count is stored as a string under keyNotificationCount and rewritten on every
        // emission.
        viewModel.recentViewedProducts.observe(this@NotificationActivity) { notifications ->
            itemCount = notifications.size
            PreferenceConnector.setString(
                appContext,
                PreferenceConnector.keyNotificationCount, notifications.size.toString()
            )
        }
        // Runs again whenever the stored notifications change, so all the pager and tab wiring
        // below must tolerate being rebuilt.
        viewModel.notifications.observe(this@NotificationActivity) { notifications ->
            val allCampaigns = notifications.map {
                val orderInfo = OrderInfo(
                    it.id,
                    it.title,
                    it.subTitle,
                    it.url,
                    it.image,
                    it.status,
                    it.buttonTitle,
                    it.type,
                    it.createDate,
                    it.coupanCode,
                    it.pushId
                )
                NotificationItem.OrderItem(orderInfo)
            }

            // Matches any type containing "order", for example "order_shipped", while promotions
            // need the exact type "promo"; other types appear only under All.
            val orderUpdates = allCampaigns.filter { it.orderInfo.type!!.contains("order") }
            val promotions = allCampaigns.filter { it.orderInfo.type == "promo" }

            // The list order must match tab positions 0, 1 and 2 in the mediator below.
            // Each page's adapter removes a deleted row from its list, so the lists are mutable
            // (toList gives an immutable list for a single notification).
            val allList = listOf(
                allCampaigns.toMutableList(),
                orderUpdates.toMutableList(),
                promotions.toMutableList()
            )

            val adapter = NotificationPagerAdapter(allList, this, object : NotificationItemAdapter.NotificationCallbacks {
                override fun onDismissed() {
                    finish()
                }

                override fun onOrderAction(parentPos: Int, pos: Int, view: View?, info: OrderInfo?, type: String?) {
                    val orderInfo = info!!

                    val url = orderInfo.url!!
                    if (url.isNotEmpty()) {
                        val intent = Intent()
                        // For example, type "promo" gives medium "promo", and a null or empty type
                        // gives "firebase".
                        val medium = if (orderInfo.type != null && orderInfo.type!!.isNotEmpty()) orderInfo.type.toString() else "firebase" // "firebase" when the notification has no type
                        var campaign = "firebase"
                        if(orderInfo.type != null && orderInfo.type!!.isNotEmpty()){
                            // Types containing order, cart or payment_declined mark automatic
                            // pushes; for type "promo", campaign stays "firebase".
                            if(orderInfo.type!!.contains("order") || orderInfo.type!!.contains("cart") || orderInfo.type!!.contains("payment_declined")){
                                campaign = "auto-push"
                            }
                        }

                        intent.putExtra("coupon_code", orderInfo.coupan_code)
                        // A missing push id is sent as 0.
                        intent.putExtra("push_id", orderInfo.push_id?:0)
                        // A url that already carries utm_source is passed unchanged; otherwise the
                        // parameters are joined with "&" if a query string exists, or start one
                        // with "?". Note that utm_medium receives campaign and utm_campaign
                        // receives medium.
                        if (url.isNotEmpty() && url.contains("utm_source")) {
                            intent.putExtra("url", url)
                        } else if (url.contains("?")) {
                            intent.putExtra("url", "$url&utm_source=notification&utm_medium=$campaign&utm_campaign=$medium&device=android")
                        } else {
                            intent.putExtra("url", "$url?utm_source=notification&utm_medium=$campaign&utm_campaign=$medium&device=android")
                        }

                        handleDeepLink(intent)
                    } else {
                        // An empty url only closes the screen, but the analytics block below still
                        // runs.
                        finish()
                    }

                    // analytics
                    try {
                        // Both times use this pattern, so the save time and open time can be
                        // compared.
                        val formate = SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH)
                        var notificationName = orderInfo.title!!
                        notificationName = notificationName.replace("\r\n", "")

                        val item = JSONObject()
                        // Only an empty string becomes "common"; a null type is put as is.
                        item.put("notification_type",if(orderInfo.type=="") "common" else orderInfo.type)
                        item.put("notification_name",if(notificationName=="") "common" else notificationName)
                        item.put("notification_url", orderInfo.url)
                        // createDate is read as epoch milliseconds; a non-numeric value throws and
                        // is caught below, so no event is sent then.
                        item.put("notification_save_time",orderInfo.createDate?.let { formate.format(Date(it.toLong())) })
                        item.put("notification_open_time", formate.format(Date()))

                        UbAnalyticsEvent.sendAnalyticsEvent(
                            appContext,
                            "analytics_screen_view",
                            "notification_save_click",
                            item
                        )
                    } catch (e: Exception) {
                        // Analytics errors are only logged, and they come after navigation, so
                        // they cannot block opening the link.
                        e.printStackTrace()
                    }
                }
            }, viewModel)

            binding.viewPager.adapter = adapter


            tabMediator?.detach()
            // The position is mapped to a string resource; any index beyond 2 falls back to the
            // All title, and the chosen id is also written into the adapter's tabTitles.
            tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                val title = when (position) {
                    0 -> R.string.all
                    1 -> R.string.order_updates
                    2 -> R.string.promotions
                    else -> null
                }
                val titleString = title?.let { resources.getString(it) } ?: resources.getString(R.string.all)
                val customView = createTabView(titleString)
                tab.customView = customView
                (binding.viewPager.adapter as? NotificationPagerAdapter)?.tabTitles?.set(position, title ?: R.string.all)
            }.also { it.attach() }
            // Removed before the new listener is added, so each rebuild leaves exactly one
            // listener on the TabLayout.
            tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                // The selected tab's text turns white, then every tab background is reset by
                // updateTabBackgrounds.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (tab.customView as? AbextView)?.setTextColor(ContextCompat.getColor(this@NotificationActivity, R.color.white))
                    updateTabBackgrounds()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? AbextView)?.setTextColor(ContextCompat.getColor(this@NotificationActivity, R.color.black))

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }.also { binding.tabLayout.addOnTabSelectedListener(it) }

            // Posted so it runs after the pager and tabs are laid out; tab 0 is coloured here
            // because the listener was added after the mediator created the tabs, so the first
            // selection is not reported to it.
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(0)
                val firstTab = binding.tabLayout.getTabAt(0)
                (firstTab?.customView as? AbextView)?.setTextColor(ContextCompat.getColor(this, R.color.white))
                updateTabBackgrounds()
            }

        }
    }

    private fun setupWindowInsets() {
        // Pads the root layout by the system-bar insets so content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Builds the label used as every tab's custom view, which the selection listener recolours
     * between white and black.
     */
    private fun createTabView(title: String): View {
        val tabTextView = AbextView(this)
        tabTextView.text = title
        tabTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        tabTextView.gravity = Gravity.CENTER_VERTICAL
        // In sp, as the warranty tabs (UserWarrantyActivity) size theirs: the _4sdp dimension's pixels read as sp
        // made 4-px labels at density 1
        tabTextView.textSize = 14f
        tabTextView.setTextColor(ContextCompat.getColor(this, R.color.black))
        return tabTextView
    }

    /**
     * Gives every existing tab the same tab_unselected_text background, whether or not it is
     * selected.
     */
    private fun updateTabBackgrounds() {
        val tabLayout = binding.tabLayout
        val tabCount = tabLayout.tabCount

        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Reaches the tab view through the TabLayout's first child, which holds one child
                // per tab in tab order.
                val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)

                tabView.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_unselected_text))
            }
        }
    }

}
