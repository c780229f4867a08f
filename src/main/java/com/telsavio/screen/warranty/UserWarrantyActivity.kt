/*
 * Shows the user's warranty records in three swipeable tabs labelled active, pending and claim.
 * onCreate sets up the layout, view model and tabs, then calls checkNetworkAndFetch, which either
 * shows a retry dialog or calls fetchWarrantyDetail. fetchWarrantyDetail sends an encoded request
 * through AppViewModel and collects the view model's result flow. A successful result copies three
 * lists from the response into fields and passes them to setupViewPager, which builds a fresh
 * WarrantyPagerAdapter and rebinds the tab strip through a TabLayoutMediator. A RESULT_OK return
 * for request code 17 repeats the whole fetch.
 */
package com.telsavio.screen.warranty

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telsavio.R
import com.telsavio.api.adapter.WarrantyPagerAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityUserWarrantyBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class UserWarrantyActivity : Hilt_UserWarrantyActivity<ActivityUserWarrantyBinding>() {

    /**
     * Holds the activity itself and is assigned in onCreate; any method that reads it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Created in onCreate and reused by showNetworkErrorDialog; checkNetworkAndFetch dismisses it
     * with !!, so that method must run only after onCreate.
     */
    private var dialog: Dialog? = null
    private lateinit var pagerAdapter: WarrantyPagerAdapter

    // Data lists for the three tabs
    private var bought_items = ArrayList<Any>()
    private var awaited_items = ArrayList<Any>()
    private var claim_items = ArrayList<Any>()
    /**
     * The listOf fields keep the response lists as received, while the ArrayList fields are copies
     * handed to the adapter; all six are replaced on each successful fetch.
     */
    private var claimWarranties = listOf<Any>()
    private var activeWarranties = listOf<Any>()
    private var pendingWarranties = listOf<Any>()

    // Job reference for coroutine management
    private var detailJob: Job? = null

    /**
     * Kept so that a refetch can detach the previous mediator before a new one is attached.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserWarrantyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars; the insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        context = this
        dialog = Dialog(context)
        viewModel = ViewModelProvider(this@UserWarrantyActivity).get(AppViewModel::class.java)
        progressDialog = TransparentProgressDialog(this)

        // Setup drawer and toolbar
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)

        // Setup tabs
        setupTabs()

        // Start network check and fetch
        checkNetworkAndFetch()
    }

    /**
     * Offline, it shows the shared dialog with fetchWarrantyDetail as the retry action; online, it
     * closes any dialog still showing and fetches at once.
     */
    private fun checkNetworkAndFetch() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkErrorDialog(dialog, 0) {
                fetchWarrantyDetail()
            }
            return
        }
        dialog!!.dismiss()
        fetchWarrantyDetail()
    }

    // ------------------- Data fetching -------------------
    private fun fetchWarrantyDetail() {
        try {
            val jsonBody = JSONObject().apply {
                // The store id falls back to "1" when no value is stored.
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                put("user_id", PreferenceConnector.getAmazonStoreValue(context))
                put("customer_email", PreferenceConnector.getUserEmail(context))
            }

            // The JSON body passes through NativeUtils.getData with argument 1 before it reaches
            // the view model, so the view model never receives the raw JSON.
            viewModel.fetchUserWarrantyDetail(
                NativeUtils.getData(
                    context,
                    jsonBody.toString(),
                    1
                )
            )

            // The spinner is shown before the collector starts, so it covers the gap between the
            // request and the first emission.
            progressDialog!!.show()

            // Cancelling the earlier job first leaves at most one collector; without it, each
            // refetch would add another collector reacting to the same flow.
            detailJob?.cancel()
            detailJob = lifecycleScope.launch {
                // filterNotNull skips a null value in the flow, and collectLatest cancels a
                // handler block that is still running when a newer result arrives.
                viewModel.privacySettings
                    .filterNotNull()
                    .collectLatest { result ->
                        when (result) {

                            is ApiResult.Loading -> {
                                progressDialog!!.show()
                            }

                            is ApiResult.Success -> {
                                progressDialog!!.dismiss()

                                // If result.data is null, the spinner is only dismissed; if
                                // response.data is null, a toast is shown instead and no lists
                                // change.
                                result.data?.let { response ->
                                    response.data?.let { warrantyData ->

                                        // Replace every list, including categories that come back empty
                                        // warrantyClaims feeds the active list,
                                        // warrantyRequests the pending list and warrantyOrders
                                        // the claim list. An empty category becomes an empty list.
                                        activeWarranties = warrantyData.warrantyClaims
                                        // For example, a response with two claims, no requests and
                                        // one order leaves the active page with 2 items, the
                                        // pending page with 0 and the claim page with 1.
                                        bought_items = ArrayList(activeWarranties)
                                        pendingWarranties = warrantyData.warrantyRequests
                                        awaited_items = ArrayList(pendingWarranties)
                                        claimWarranties = warrantyData.warrantyOrders
                                        claim_items = ArrayList(claimWarranties)

                                        // Show the lists in the view pager
                                        setupViewPager(
                                            claim_items,
                                            bought_items,
                                            awaited_items
                                        )

                                        // Re-notify the listener of the current selection
                                        binding.filterSpinner.post {
                                            // Posting waits until after the pages are rebuilt, and
                                            // calling the listener by hand re-applies the current
                                            // spinner choice to the new data; if no listener is
                                            // set, the safe call skips it.
                                            val position = binding.filterSpinner.selectedItemPosition
                                            val view = binding.filterSpinner.selectedView
                                            binding.filterSpinner.onItemSelectedListener
                                                ?.onItemSelected(
                                                    binding.filterSpinner,
                                                    view,
                                                    position,
                                                    binding.filterSpinner.selectedItemId
                                                )
                                        }

                                    } ?: run {
                                        Toast.makeText(
                                            context,
                                            "No warranty data available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                // Cancelling detailJob from inside its own collector ends
                                // collection after the first Success, so later emissions are
                                // ignored until fetchWarrantyDetail launches a new job.
                                detailJob?.cancel()
                            }

                            is ApiResult.Error -> {
                                progressDialog!!.dismiss()
                                Toast.makeText(
                                    context,
                                    R.string.network_meaage,
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Collection also ends here after an Error; a new fetch is needed
                                // to show further results.
                                detailJob?.cancel()
                            }
                        }
                    }
            }

        } catch (e: Exception) {
            // The catch covers only the synchronous steps: building the JSON, the view model call
            // and the launch. Exceptions thrown inside the launched coroutine are not caught here.
            e.printStackTrace()
            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // ------------------- UI setup -------------------
    private fun setupTabs() {
        binding.tabLayout.apply {
            // Clearing first keeps repeated calls from stacking extra tabs.
            removeAllTabs()
            addTab(newTab().setCustomView(createTabView(resources.getString(R.string.active))))
            addTab(newTab().setCustomView(createTabView(resources.getString(R.string.Pending))))
            addTab(newTab().setCustomView(createTabView(resources.getString(R.string.claim))))
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL

            // Colors the selected tab's label black and unselected labels grey; only AbextView
            // custom views are recolored.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    (tab.customView as? AbextView)?.setTextColor(
                        ContextCompat.getColor(
                            this@UserWarrantyActivity,
                            R.color.ubuy_black
                        )
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? AbextView)?.setTextColor(
                        ContextCompat.getColor(
                            this@UserWarrantyActivity,
                            R.color.ubuy_grey_text
                        )
                    )
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // Select and highlight the first tab once the layout has been posted
            post {
                // TabLayout already selected the first tab when it was added, before this listener
                // existed, so select() here counts as a reselection, which does nothing; the
                // explicit black color below covers that case.
                getTabAt(0)?.select()
                (getTabAt(0)?.customView as? AbextView)?.setTextColor(
                    ContextCompat.getColor(this@UserWarrantyActivity, R.color.ubuy_black)
                )
            }
        }
    }

    private fun setupViewPager(
        claim: ArrayList<Any>,
        active: ArrayList<Any>,
        pending: ArrayList<Any>
    ) {
        // A new adapter is built on every fetch from the fresh lists, so no earlier adapter state
        // carries over.
        pagerAdapter = WarrantyPagerAdapter(context, claim, active, pending)

        binding.viewPager.apply {
            // ViewPager2 hosts a RecyclerView as its first child, and overscroll glow is turned
            // off on it; the safe cast simply skips this if that child is not a RecyclerView.
            adapter = pagerAdapter
            (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // On attach, TabLayoutMediator clears the tab strip and creates one tab per adapter page,
        // replacing the tabs from setupTabs; detaching the old mediator first stops two mediators
        // from driving the same TabLayout.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> resources.getString(R.string.active)
                1 -> resources.getString(R.string.Pending)
                2 -> resources.getString(R.string.claim)
                else -> ""
            }
            // The text set above is reused as the label of the custom view; positions beyond 2 get
            // an empty label.
            tab.setCustomView(createTabView(tab.text.toString()))
        }
        tabMediator?.attach()
    }

    private fun createTabView(title: String): View {
        // Builds a centred label that fills its tab, at 14sp with _7sdp horizontal and _5sdp
        // vertical padding.
        return AbextView(this).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 14f
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // Every label starts grey, and the tab selection listener turns the selected one
            // black.
            setTextColor(ContextCompat.getColor(this@UserWarrantyActivity, R.color.ubuy_grey_text))
            setPadding(
                  resources.getDimensionPixelSize(R.dimen._7sdp),
                  resources.getDimensionPixelSize(R.dimen._5sdp),
                  resources.getDimensionPixelSize(R.dimen._7sdp),
                  resources.getDimensionPixelSize(R.dimen._5sdp)

            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK result for request code 17 reloads the data; other results get only the
        // default handling from super.
        if (resultCode == RESULT_OK && requestCode == 17) {
            // Reload the warranty data
            checkNetworkAndFetch()
        }
    }
}
