/*
 * Shows a member's cashback history on two swipeable pages, real and pending, with the formatted
 * totals in custom tab headers. onCreate prepares the window and number format, then handleIntent
 * reads the currency, both amounts and both transaction lists from the launching intent's extras,
 * builds the tabs and refreshes the pager. The pager adapter inflates one page per tab and passes
 * its inner RecyclerView to showRealList or showPendingList, which bind each row through
 * bindRealTransaction or bindPendingTransaction. The tab listener and the pager both read the two
 * list fields, so those lists must be filled before setupTabs runs. A network check on entry can
 * cover the screen with a retry dialog.
 */
package com.telsavio.screen.membershipfeature

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.utils.InfoPopup
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.model.membership.PendingTransactions
import com.telsavio.api.model.membership.RealTransactions
import com.telsavio.databinding.ActivityMembershipHistoryBinding

import dagger.hilt.android.AndroidEntryPoint

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@AndroidEntryPoint
class MembershipHistoryActivity : Hilt_MembershipHistoryActivity<ActivityMembershipHistoryBinding>() {

    /**
     * Set to this activity in onCreate. checkNetwork, Dialog creation and the list layout managers
     * use it, so it must be assigned before handleIntent runs.
     */
    lateinit var context: Context
    /**
     * Request code passed to startActivityForResult when the network dialog opens the wireless
     * settings screen.
     */
    private var requestCode = 1
    /**
     * Uses the "#.##" pattern with English symbols: at most two decimals, no trailing zeros and
     * always a '.' separator. For example 12.5 gives "12.5", 3.456 gives "3.46" and 7.0 gives "7".
     */
    lateinit var decimalFormat: DecimalFormat
    lateinit var decimalSymbol: DecimalFormatSymbols
    private lateinit var networkDialog: Dialog
    private lateinit var serverDialog: Dialog
    /**
     * Replaced in handleIntent with the list from the "RealTransaction" extra. Page 0, the tab
     * listener and initTabSelection all read it.
     */
    var realTransactions: ArrayList<RealTransactions> = ArrayList()
    /**
     * Replaced in handleIntent with the list from the "PendingTransaction" extra. Page 1 and the
     * tab listener read it.
     */
    var pendingTransactions: ArrayList<PendingTransactions> = ArrayList()
    /**
     * Tab 0 header text, built as currency, a space, then the formatted amount, for example "AED
     * 12.5". It stays empty if the extras cannot be read.
     */
    private var availableCashback: String = ""
    private var pendingCashback: String = ""
    /**
     * Lazy, so the two-page adapter is built the first time setupTabs attaches it to the pager.
     */
    private val pagerAdapter by lazy { createPagerAdapter() }

    /**
     * Empty holder for one pager page. Its list and empty-state views are looked up at bind time.
     */
    class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        /**
         * binding is declared in the base class with a general type, so it is cast to the concrete
         * binding class wherever its views are used.
         */
        binding = ActivityMembershipHistoryBinding.inflate(layoutInflater)
        setContentView((binding as ActivityMembershipHistoryBinding).root)
        /**
         * Pads main_lay by the system bar insets so content is not drawn under the status or
         * navigation bars.
         */
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { view, insets ->
            applyWindowInsets(view, insets)
        }
        context = this
        decimalSymbol = DecimalFormatSymbols(Locale.ENGLISH)
        /**
         * Must be set before handleIntent, which formats the two amounts with it.
         */
        decimalFormat = DecimalFormat("#.##", decimalSymbol)
        (binding as ActivityMembershipHistoryBinding).cashbackLl.visibility =
            INVISIBLE
        handleIntent(intent)
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Shows the full-screen network dialog when offline. Otherwise it dismisses that dialog, which
     * also works when the dialog is not showing. networkDialog must already exist, so handleIntent
     * creates it first.
     */
    private fun checkNetwork() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkDialog()
        } else {
            networkDialog.dismiss()
        }
    }

    /**
     * Each call reconfigures networkDialog and builds a new serverDialog, then shows only the
     * network dialog. The dialog fills the screen over a transparent background and can be
     * cancelled with back.
     */
    private fun showNetworkDialog() {
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        networkDialog.window?.apply {
            setGravity(Gravity.CENTER)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT)
        }
        networkDialog.setContentView(R.layout.dialog_network)
        networkDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        networkDialog.setCancelable(true)

        serverDialog = Dialog(this)
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        serverDialog.window?.apply {
            setGravity(Gravity.CENTER)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT)
        }
        serverDialog.setContentView(R.layout.dialog_server)
        serverDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        serverDialog.setCancelable(true)

        networkDialog.show()

        // Make local references to use in lambdas
        val ctx: Context = this

        // Retry closes the dialog only once a connection is found. Otherwise it shows a toast and
        // keeps the dialog open.
        networkDialog.findViewById<View>(R.id.retry).setOnClickListener {
            if (!Utils.isNetworkAvailable(ctx)) {
                Toast.makeText(ctx, R.string.network_meaage, Toast.LENGTH_LONG).show()
            } else {
                networkDialog.dismiss()
            }
        }
        // Opens the system wireless settings screen and leaves the dialog in place.
        networkDialog.findViewById<View>(R.id.ok_enable).setOnClickListener {
            startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
        }
    }

    /**
     * Must run after both lists and both amount strings are set: the mediator builds the headers
     * from the amounts, and the listener checks the lists. cashbackLl is made visible here, and
     * the selection listener then hides or shows it per tab.
     */
    private fun setupTabs() {
        (binding as ActivityMembershipHistoryBinding).cashbackLl.visibility = VISIBLE
        (binding as ActivityMembershipHistoryBinding).viewPager.adapter = pagerAdapter

        // attach tab to viewPager
        TabLayoutMediator(
            (binding as ActivityMembershipHistoryBinding).tabLayout,
            (binding as ActivityMembershipHistoryBinding).viewPager
        ) { tab, position ->
            when (position) {
                // Tab 0 is paired with pager page 0, the real list, and shows the available total.
                0 -> {
                    val avCM = getString(R.string.avialable_cashback)
                    tab.customView = createTabView(avCM, availableCashback)
                }

                // Tab 1 is paired with page 1, the pending list, and shows the pending total.
                1 -> {
                    val pdTx = getString(R.string.pending_cashback)
                    tab.customView = createTabView(pdTx, pendingCashback)
                }
            }
        }.attach()

        // Initialize tab selection after layout is finished
        (binding as ActivityMembershipHistoryBinding).tabLayout.post {
            // Posted so it runs after the tab layout has created its tab views. The margin styling
            // needs those views, and the automatic switch to tab 1 then reaches the listener
            // registered below.
            initTabSelection()
        }

        // Highlight the selected tab and hide the cashback layout when its list is empty
        (binding as ActivityMembershipHistoryBinding).tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<AbextView>(R.id.tvAmount).setTextColor(Color.WHITE)
                    findViewById<AbextView>(R.id.tvLabel).setTextColor(Color.WHITE)

                    // && binds tighter than ||, so this reads as: (tab 0 and no real rows) or (tab
                    // 1 and no pending rows). In either case the cashback layout is hidden.
                    if (tab.position == 0 && realTransactions.isEmpty() || tab.position == 1 && pendingTransactions.isEmpty()) {
                        binding.cashbackLl.visibility =
                            INVISIBLE
                    } else {
                        binding.cashbackLl.visibility = VISIBLE
                    }
                }
            }

            // Greys the header of the tab being left. Together with onTabSelected, this keeps
            // exactly one white header.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<AbextView>(R.id.tvAmount).setTextColor(Color.GRAY)
                    findViewById<AbextView>(R.id.tvLabel).setTextColor(Color.GRAY)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No action needed
            }
        })
    }

    /**
     * Order matters: the dialogs must exist before checkNetwork, and the lists must be loaded
     * before setupTabs. Any failure, such as missing extras, which makes the !! throw, is caught
     * and printed. In that case the tabs are never set up and the cashback layout stays invisible.
     */
    private fun handleIntent(intent: Intent?) {
        progressDialog = TransparentProgressDialog(this)
        networkDialog = Dialog(context)
        setupDrawerAndToolbar(
            binding,
            false,
            false,
            true,
            true,
            getString(R.string.cashback_transaction),
            0
        )
        checkNetwork()
        try {
            val extras = intent?.extras
            // getDouble returns 0.0 for a missing key, so a missing amount is shown as "0".
            availableCashback = (extras?.getString("currency") + " " + decimalFormat.format(extras?.getDouble("RT_amount")))
            pendingCashback = (extras?.getString("currency") + " " + decimalFormat.format(extras?.getDouble("PT_amount")))
            realTransactions = extras?.getParcelableArrayList<RealTransactions>("RealTransaction")!!
            pendingTransactions = extras.getParcelableArrayList<PendingTransactions>("PendingTransaction")!!
            setupTabs()
            // Rebinds both pages so they pick up the lists that were just loaded.
            pagerAdapter.notifyDataSetChanged()
            (binding as ActivityMembershipHistoryBinding).cashbackInfo.setOnClickListener {
                InfoPopup.showInfoPopup(context as Activity, it, getString(R.string.pending_cashback_msg))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks a text colour from the lowercased status. The revoked, pending and completed resources
     * are compared as written, so they match only if their text is already lowercase. Only the
     * credited resource is lowercased before comparing. A null or unknown status falls back to
     * ubuy_black.
     */
    private fun getStatusColor(statusStr: String?): Int {
        val status = statusStr?.lowercase()
        return when (status) {
            getString(R.string.revoked) -> ContextCompat.getColor(
                context,
                android.R.color.holo_red_dark
            )

            getString(R.string.pending) -> ContextCompat.getColor(
                context,
                android.R.color.holo_orange_dark
            )

            getString(R.string.completed) -> ContextCompat.getColor(
                context,
                android.R.color.holo_green_dark
            )

            getString(R.string.credited).lowercase() -> ContextCompat.getColor(
                context,
                android.R.color.holo_green_dark
            )

            else -> ContextCompat.getColor(
                context,
                R.color.ubuy_black
            )
        }
    }

    /**
     * Exactly two pages. Position 0 binds the real list and position 1 binds the pending list,
     * matching the tab order in setupTabs.
     */
    private fun createPagerAdapter(): RecyclerView.Adapter<TransactionViewHolder> {
        val activity = this

        return object : RecyclerView.Adapter<TransactionViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
                val view = getPagerView()
                return TransactionViewHolder(view)
            }

            override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
                val rvTransactions = holder.itemView.findViewById<RecyclerView>(R.id.rvTransactions)
                when (position) {
                    0 -> activity.showRealList(rvTransactions, holder.itemView)
                    1 -> activity.showPendingList(rvTransactions, holder.itemView)
                }
            }

            override fun getItemCount(): Int = 2
        }
    }

    /**
     * ViewPager2 requires each page to fill the pager, so the page is given MATCH_PARENT in both
     * directions because it is inflated without a parent.
     */
    private fun getPagerView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.membership_viewpager, null)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.layoutParams = params
        return view
    }

    /**
     * Treats the tab layout's first child as the strip holding the tab views. Each tab gets 7sdp
     * start and end margins and the rounded selector background. Any cast or lookup failure is
     * printed and skipped.
     */
    fun styleTabMargins(tabLayout: TabLayout) {
        try {
            val tabStrip = tabLayout.getChildAt(0) as ViewGroup

            for (i in 0 until tabStrip.childCount) {
                val tab = tabStrip.getChildAt(i)

                val params = tab.layoutParams as ViewGroup.MarginLayoutParams

                // Set horizontal margins (start and end)
                params.marginStart = resources.getDimensionPixelSize(R.dimen._7sdp)
                params.marginEnd = resources.getDimensionPixelSize(R.dimen._7sdp)

                tab.layoutParams = params


                tab.background = resources.getDrawable(R.drawable.rounded_tab_selector, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflated without a parent. The tab's custom view supplies tvAmount and tvLabel, which the
     * selection listener later recolours.
     */
    private fun createTabView(label: String, amount: String): View {
        val inflater = LayoutInflater.from(context)
        val tabView = inflater.inflate(R.layout.membership_tab_layout, null)
        tabView.findViewById<AbextView>(R.id.tvAmount).text = amount
        tabView.findViewById<AbextView>(R.id.tvLabel).text = label
        return tabView
    }

    /**
     * When there are no real rows, this switches to the pending tab. Otherwise tab 0 stays
     * selected.
     */
    private fun initTabSelection() {
        val tabLayout = (binding as ActivityMembershipHistoryBinding).tabLayout
        styleTabMargins(tabLayout)

        if (realTransactions.size <= 0) {
            tabLayout.selectTab(tabLayout.getTabAt(1))
        }
    }

    /**
     * If there are pending rows, the page's list gets a vertical GenericAdapter with its footer
     * hidden. If there are none, the list is removed and the no_record text is shown instead.
     */
    private fun showPendingList(
        rvTransactions: RecyclerView,
        holderItemView: View
    ) {
        val activity = this
        if (pendingTransactions.isNotEmpty()) {
            val adapter =
                GenericAdapter<PendingTransactions>(
                    pendingTransactions,
                    R.layout.item_cashback_history,
                    R.layout.footer_layout,
                    { itemView, transaction, position ->
                        activity.bindPendingTransaction(
                            itemView,
                            transaction,
                            position.toInt()
                        )
                    })
            adapter.setFooterVisible(false)
            rvTransactions.layoutManager = LinearLayoutManager(context)
            rvTransactions.adapter = adapter
        } else {
            holderItemView.findViewById<RecyclerView>(R.id.rvTransactions).visibility = GONE
            holderItemView.findViewById<AbextView>(R.id.no_record).visibility = VISIBLE
        }
    }

    /**
     * Same as showPendingList but for the real list. Its rows are bound by bindRealTransaction.
     */
    private fun showRealList(
        rvTransactions: RecyclerView,
        holderItemView: View
    ) {
        val activity = this
        if (realTransactions.isNotEmpty()) {
            val adapter =
                GenericAdapter<RealTransactions>(
                    realTransactions,
                    R.layout.item_cashback_history,
                    R.layout.footer_layout,
                    { itemView, transaction, position ->
                        activity.bindRealTransaction(
                            itemView,
                            transaction,
                            position.toInt()
                        )
                    }
                )
            adapter.setFooterVisible(false)
            rvTransactions.layoutManager = LinearLayoutManager(context)
            rvTransactions.adapter = adapter
        } else {
            holderItemView.findViewById<RecyclerView>(R.id.rvTransactions).visibility = GONE
            holderItemView.findViewById<AbextView>(R.id.no_record).visibility = VISIBLE
        }
    }

    /**
     * Joins currency and amount with a space, for example ("USD", "5") gives "USD 5". A null or
     * empty amount, or "-", gives "-" whatever the currency is.
     */
    fun formatAmount(currency: String?, amount: String?): CharSequence {
        return if (!(amount.isNullOrEmpty() || amount.equals("-", true))) {
            "${currency} ${amount}"
        } else {
            "-"
        }
    }

    /**
     * Each optional field's row is hidden when its value is null or empty. The status text comes
     * from status, but its colour comes from enStatus.
     */
    private fun bindRealTransaction(
        view: View,
        transaction: RealTransactions,
        position: Int,
    ) {
        view.findViewById<AbextView>(R.id.tvDate).text = transaction.transactionTime
        view.findViewById<AbextView>(R.id.tvDate).visibility =
            if (transaction.transactionTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvTransactionType).text = transaction.transactionType
        view.findViewById<LinearLayout>(R.id.transaction_typeLL).visibility =
            if (transaction.transactionType.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvStatus).text = transaction.status ?: "-"
        view.findViewById<AbextView>(R.id.tvStatus)
            .setTextColor(getStatusColor(transaction.enStatus))
        view.findViewById<LinearLayout>(R.id.statusLL).visibility =
            if (transaction.status.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvTransactionDetails).text =
            transaction.detailTransaction
        view.findViewById<LinearLayout>(R.id.transaction_detailLL).visibility =
            if (transaction.detailTransaction.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvCredited)
            .text = formatAmount(transaction.currency, transaction.creditAmount)
        // The credited row needs both a currency and an amount. Its text is set even when the row
        // ends up hidden.
        view.findViewById<LinearLayout>(R.id.creditedLL).visibility =
            if ((transaction.currency.isNullOrEmpty() || transaction.creditAmount.isNullOrEmpty())
            ) View.GONE
            else View.VISIBLE

        // The debited row is shown only when there is a currency and debitCredit is neither empty
        // nor "-".
        if (transaction.currency.isNullOrEmpty() || transaction.debitCredit.isNullOrEmpty() || transaction.debitCredit.equals(
                "-",
                true
            )
        ) {
            view.findViewById<LinearLayout>(R.id.debitedLL).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.debitedLL).visibility = View.VISIBLE
            view.findViewById<AbextView>(R.id.tvDebited)
                .text = formatAmount(transaction.currency, transaction.debitCredit)
        }

        view.findViewById<AbextView>(R.id.tvExpiredAt).text = transaction.expirationDate
        view.findViewById<LinearLayout>(R.id.expiredLL).visibility =
            if (transaction.expirationDate.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Even rows get the category background and odd rows get white. The pending list uses the
        // opposite order.
        if (position % 2 == 0) {
            view.findViewById<LinearLayout>(R.id.cashback_ll)
                .setBackgroundColor(view.context.resources.getColor(R.color.color_home_category_background))
        } else {
            view.findViewById<LinearLayout>(R.id.cashback_ll)
                .setBackgroundColor(view.context.resources.getColor(R.color.ubuy_white))
        }
    }

    /**
     * Same binding as bindRealTransaction, except the debited row is always hidden.
     */
    private fun bindPendingTransaction(
        view: View,
        transaction: PendingTransactions,
        position: Int,
    ) {
        view.findViewById<AbextView>(R.id.tvDate).text = transaction.transactionTime
        view.findViewById<AbextView>(R.id.tvDate).visibility =
            if (transaction.transactionTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvTransactionType).text = transaction.transactionType
        view.findViewById<LinearLayout>(R.id.transaction_typeLL).visibility =
            if (transaction.transactionType.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvStatus).text = transaction.status ?: "-"
        view.findViewById<AbextView>(R.id.tvStatus)
            .setTextColor(getStatusColor(transaction.enStatus))
        view.findViewById<LinearLayout>(R.id.statusLL).visibility =
            if (transaction.status.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvTransactionDetails).text =
            transaction.detailTransaction
        view.findViewById<LinearLayout>(R.id.transaction_detailLL).visibility =
            if (transaction.detailTransaction.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<AbextView>(R.id.tvCredited)
            .text = formatAmount(transaction.currency, transaction.creditAmount)
        view.findViewById<LinearLayout>(R.id.creditedLL).visibility =
            if ((transaction.currency.isNullOrEmpty() || transaction.creditAmount.isNullOrEmpty())
            ) View.GONE
            else View.VISIBLE

        view.findViewById<LinearLayout>(R.id.debitedLL).visibility = View.GONE
        view.findViewById<AbextView>(R.id.tvExpiredAt).text = transaction.expirationDate
        view.findViewById<LinearLayout>(R.id.expiredLL).visibility =
            if (transaction.expirationDate.isNullOrEmpty()) View.GONE else View.VISIBLE


        // The opposite of the real list's order: even rows are white and odd rows get the category
        // background.
        if (position % 2 == 0) {
            view.findViewById<LinearLayout>(R.id.cashback_ll)
                .setBackgroundColor(view.context.resources.getColor(R.color.ubuy_white))
        } else {
            view.findViewById<LinearLayout>(R.id.cashback_ll)
                .setBackgroundColor(view.context.resources.getColor(R.color.color_home_category_background))
        }
    }
}
