/*
 * Shows the user's membership page: after a short delay it posts a request built from stored
 * preferences to the view model, collects the result state and renders either a join screen or a
 * member card. The member card's buttons, colours and texts depend on status, plan type, remaining
 * days and cashback fields. A benefits box of up to three entries is rebuilt on each render. The
 * last successful payload is kept in membershipHistory for the plan dialog and cashback screen,
 * and fetchJob ensures only one collector renders at a time. Cancelling goes through a confirm
 * dialog and resends the same request with a different action.
 */
package com.telsavio.screen.membershipfeature

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.membership.BenefitsInfo
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.databinding.ActivityMemberShipDetailBinding

import dagger.hilt.android.AndroidEntryPoint

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint
class MemberShipDetailActivity : Hilt_MemberShipDetailActivity<ActivityMemberShipDetailBinding>() {

    /**
     * Set to this activity in onCreate; being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var decimalSymbol: DecimalFormatSymbols
    /**
     * Pattern "#.##" with English symbols gives at most two decimals, drops trailing zeros and
     * always uses '.' whatever the device locale: 12.5 gives "12.5", 7.0 gives "7", 3.456 gives
     * "3.46".
     */
    lateinit var decimalFormat: DecimalFormat

    /**
     * Created in setupDialogsAndViews and later dereferenced with !!, so it must be assigned
     * before checkNetworkDialog runs.
     */
    var networkDialog: Dialog? = null
    /**
     * Rebuilt on every showNetworkDialogs call; this class never shows it.
     */
    var serverDialog: Dialog? = null
    /**
     * Request code for the wireless settings screen; that result does not reach onSettingsResult,
     * which only receives loginLauncher results.
     */
    private val settingsRequestCode = 1

    /**
     * Set only in the Success branch of requestMembershipData; onInfoClick reads it with !!, so it
     * must hold a payload before that button is handled.
     */
    private var membershipHistory: MembershipHistory? = null

    /**
     * Collector of viewModel.subscribeState. It is cancelled before each new request so two
     * collectors never render together, and it cancels itself after the first success.
     */
    private var fetchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val binding = ActivityMemberShipDetailBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)

        // enableEdgeToEdge lets content draw behind the system bars, so main_lay is padded by
        // their insets to keep its content visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        context = this@MemberShipDetailActivity
        decimalSymbol = DecimalFormatSymbols(Locale.ENGLISH)
        decimalFormat = DecimalFormat("#.##", decimalSymbol)

        Utils.applyDarkModeSetting(context)
        // Must run before any fetch, because requestMembershipData calls progressDialog!! and this
        // step creates that dialog.
        setupDialogsAndViews()

        val membershipTitle = context.resources.getString(R.string.membership)
        setupDrawerAndToolbar(
            binding,
            true,
            true,
            true,
            true,
            membershipTitle,
            67
        )

        // The empty action asks for the plain history. The launched coroutine suspends in its 300
        // ms delay, so the rest of onCreate, including the launcher registration below, finishes
        // before the request is built.
        triggerMembershipApi("")

        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started. onInfoClick hands it to the plan dialog, and its results come back
        // to onSettingsResult.
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSettingsResult(result)
        }

        // No data has been rendered yet here, so this reads the layout's initial visibility. post
        // defers the scroll until after the layout pass, so fullScroll sees measured content.
        if (binding.btnCancel.visibility == View.VISIBLE) {
            binding.scrollView.post { scrollContentDown() }
        }

        registerBackHandler()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs once from setupDialogsAndViews. With no connection it builds and shows the network
     * dialog. Otherwise it dismisses that dialog, which does nothing if it is not showing.
     */
    private fun checkNetworkDialog() {
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkDialogs()
        } else {
            networkDialog!!.dismiss()
        }
    }

    /**
     * Builds the static page URL from the stored store id, defaulting to "1", and opens it in
     * WebDetailView. Assigning intent replaces the Intent this activity itself returns from
     * getIntent.
     */
    fun openMembershipWebView(context: Context, view: View) {
        intent = Intent(context, WebDetailView::class.java)
        val storeId = PreferenceConnector.getString2(context, "storeid", "1")
        val ulr = StaticUrlUtils.getStaticPageUrl(context, storeId, "ubuy-membership")
        intent.putExtra("web.url", ulr)
        startActivity(intent)
    }

    private fun showNetworkDialogs() {
        // requestWindowFeature has to be called before setContentView, or Android throws. The
        // window is made full screen with a transparent background, so only the dialog layout's
        // own drawing shows.
        networkDialog!!.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setGravity(Gravity.CENTER)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
            setContentView(R.layout.dialog_network)
            window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            setCancelable(true)
        }

        // A fresh Dialog is built on each call and replaces the previous reference; it gets the
        // same window setup with the server layout.
        serverDialog = Dialog(this@MemberShipDetailActivity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setGravity(Gravity.CENTER)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
            setContentView(R.layout.dialog_server)
            window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            setCancelable(true)
        }

        networkDialog!!.show()

        // The retry and enable buttons exist only after setContentView has inflated
        // dialog_network, so the listeners are attached last.
        networkDialog!!.findViewById<View>(R.id.retry).setOnClickListener { view ->
            onRetryClick(context, view)
        }

        networkDialog!!.findViewById<View>(R.id.ok_enable).setOnClickListener { view ->
            openWirelessSettings(view)
        }
    }

    /**
     * Only dismisses the dialog once a network is available; it does not resend the membership
     * request.
     */
    fun onRetryClick(context: Context, view: View) {
        if (Utils.isNetworkAvailable(context)) {
            networkDialog!!.dismiss()
        } else {
            Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Launches the system wireless settings with the legacy request code. The later return is not
     * handled by onSettingsResult.
     */
    fun openWirelessSettings(view: View) {
        startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), settingsRequestCode)
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The insets are returned unconsumed, so child views still receive them.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Any result other than RESULT_OK is ignored. On success it refetches with the empty action.
     * The drawer is rebuilt with the shared view model and progress dialog unless the
     * "address_exit" preference is true.
     */
    fun onSettingsResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            triggerMembershipApi("")
            if (!PreferenceConnector.getBoolean2(context, "address_exit", false)) {
                drawerConfig.setupDrawer(this, viewModel, this, progressDialog!!)
            }
        }
    }

    fun scrollContentDown() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Opens the confirm dialog; the chosen option comes back through onCancelConfirmed.
     */
    fun onCancelMembershipClick(view: View) {
        DialogUtils.showMembershipCancelDialog(context) { option ->
            onCancelConfirmed(option)
        }
    }

    /**
     * Only option 3 sends the "cancel-membership" action; every other value does nothing.
     */
    fun onCancelConfirmed(option: Int) {
        if (option == 3) {
            triggerMembershipApi("cancel-membership")
        }
    }

    /**
     * The !! throws if no fetch has succeeded yet. When the payload has no plan detail the dialog
     * is skipped; otherwise it opens with the full history and loginLauncher.
     */
    fun onInfoClick(view: View) {
        val history = membershipHistory!!
        if (history.data?.planDetail == null) return
        DialogUtils.showMembershipPlanDialog(context, membershipHistory, loginLauncher)
    }

    /**
     * Builds a header, a box of at most three benefit rows with a divider between rows, a footer
     * divider and a "learn more" link, then swaps it into layMembershipBenifits. With an empty
     * list only the header, footer divider and link appear.
     */
    fun buildBenefitsView(context: Context, list: ArrayList<BenefitsInfo>) {
        val parentLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        val headerText = AbextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(
                resources.getDimension(R.dimen._10sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt(),
                resources.getDimension(R.dimen._10sdp).toInt(),
                resources.getDimension(R.dimen._12sdp).toInt()
            )
            text = context.getString(R.string.membership_benefits)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.app_color))
            setTextSize(14f)
            styleIndex = 5
            background = ContextCompat.getDrawable(context, R.drawable.top_rounded_benefit_border)
        }
        parentLayout.addView(headerText)

        val benefitsLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.bottom_rounded_membership_bg)
        }

        // Five benefits give maxItems 3, so only indices 0 to 2 are shown; two benefits give 2.
        val maxItems = minOf(3, list.size)
        list.subList(0, maxItems).forEachIndexed { index, benefit ->
            val heading = benefit.heading
            val subHeading = benefit.sub_heading
            val imageUrl = benefit.image

            val itemLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        resources.getDimension(R.dimen._7sdp).toInt(),
                        resources.getDimension(R.dimen._10sdp).toInt(),
                        0,
                        resources.getDimension(R.dimen._10sdp).toInt()
                    )
                }
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            val imageView = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    resources.getDimension(R.dimen._40sdp).toInt(),
                    resources.getDimension(R.dimen._40sdp).toInt()
                ).apply {
                    marginEnd = resources.getDimension(R.dimen._7sdp).toInt()
                    marginStart = resources.getDimension(R.dimen._10sdp).toInt()
                    gravity = Gravity.CENTER
                }
                // Glide loads the image URL straight into this view; its 40sdp square size is
                // fixed before any image arrives.
                Glide.with(context).load(imageUrl).into(this)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            val textLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    setMargins(
                        resources.getDimension(R.dimen._5sdp).toInt(),
                        0,
                        resources.getDimension(R.dimen._7sdp).toInt(),
                        0
                    )
                }
                gravity = Gravity.CENTER_VERTICAL
                orientation = LinearLayout.VERTICAL
            }

            val headingTextView = AbextView(context).apply {
                text = heading
                setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                setTextSize(15f)
                styleIndex = 5
            }
            textLayout.addView(headingTextView)

            val subHeadingTextView = AbextView(context).apply {
                text = subHeading
                setTextColor(ContextCompat.getColor(context, R.color.color_light_gray))
                textSize = 12f
            }
            textLayout.addView(subHeadingTextView)

            itemLayout.addView(imageView)
            itemLayout.addView(textLayout)
            benefitsLayout.addView(itemLayout)

            // minOf(2, list.size - 1) is the index of the last row shown. With five items it is 2,
            // so dividers follow rows 0 and 1. With two items it is 1, so only row 0 gets one.
            if (index != minOf(2, list.size - 1)) {
                val divider = View(context).apply {
                    // The height of 1 and the margins of 8 are raw pixels, not scaled dimensions.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                    ).apply {
                        setMargins(0, 8, 0, 8)
                    }
                    setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color))
                }
                benefitsLayout.addView(divider)
            }
        }

        // Added in every case, even when no rows were drawn, to separate the rows from the link.
        val footerDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
            ).apply {
                setMargins(0, 8, 0, 8)
            }
            setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color))
        }
        benefitsLayout.addView(footerDivider)

        val learnMore = AbextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(
                    0,
                    resources.getDimension(R.dimen._5sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._10sdp).toInt()
                )
            }
            setPadding(
                resources.getDimension(R.dimen._5sdp).toInt(),
                resources.getDimension(R.dimen._5sdp).toInt(),
                resources.getDimension(R.dimen._5sdp).toInt(),
                resources.getDimension(R.dimen._5sdp).toInt()
            )
            // Opens the membership static page through openMembershipWebView.
            setOnClickListener { view -> openMembershipWebView(context, view) }
            text = context.getString(R.string.learn_more)
            setTextColor(ContextCompat.getColor(context, R.color.app_color))
            setTextSize(14f)
            typeface = Typeface.DEFAULT_BOLD
        }
        benefitsLayout.addView(learnMore)

        parentLayout.addView(benefitsLayout)

        // Clearing first makes each render replace the previous box instead of stacking a new one
        // under it.
        binding.layMembershipBenifits.apply {
            removeAllViews()
            addView(parentLayout)
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and writes a two-digit day, a three-letter English month and a
     * two-digit year, joined by hyphens. Locale.ENGLISH keeps month names English on any device.
     */
    fun formatDate(dateStr: String): String {
        return try {
            // java.time is used from API 26 (O); older devices fall back to SimpleDateFormat with
            // the same patterns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val outputFormat = DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH)
                val dateTime = LocalDateTime.parse(dateStr, inputFormat)
                dateTime.format(outputFormat)
            } else {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val outputFormat = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
                val dateObj = inputFormat.parse(dateStr)
                outputFormat.format(dateObj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The request runs 300 ms later in lifecycleScope, so it is dropped if the activity is
     * destroyed first.
     */
    fun triggerMembershipApi(action: String) {
        lifecycleScope.launch {
            delay(300)
            requestMembershipData(action)
        }
    }

    /**
     * Expects history.data and its ubuyMember to be non-null, as the !! marks demand. Uses the
     * "membership_purchased" preference and writes "is_active_member" on every path.
     */
    fun renderMembership(history: MembershipHistory) {
        val isMembershipPurchased = PreferenceConnector.getBoolean2(
            context,
            "membership_purchased",
            false
        )
        val data = history.data!!
        val ubuyMember = data.ubuyMember!!

        // Once status is null or empty it cannot equal "active", "canceled" or "expired", so the
        // three checks always pass. The branch is taken exactly when nothing is purchased and
        // there is no status.
        val shouldShowInactive =
            !isMembershipPurchased &&
                    ubuyMember.status.isNullOrEmpty() &&
                    !ubuyMember.status.equals("active") &&
                    !ubuyMember.status.equals("canceled") &&
                    !ubuyMember.status.equals("expired")

        // Join screen: it shows the new-member card, the continue button and the popup note, hides
        // every member control, records a non-member and returns before any member styling.
        if (shouldShowInactive) {
            binding.topCommonView.cardviewActiveMember.visibility = View.GONE
            binding.topCommonView.cardviewNewMember.visibility = View.VISIBLE
            binding.topCommonView.layValidDate.visibility = View.GONE
            binding.topCommonView.btnRenewal.visibility = View.GONE
            binding.topCommonView.btnUpdatePlan.visibility = View.GONE
            binding.btnCashbackHistory.visibility = View.GONE
            binding.btnCancel.visibility = View.GONE
            binding.btnContinue.visibility = View.VISIBLE
            binding.infoText.visibility = View.VISIBLE

            // membershipPopupInfo must be present in this case, or the !! throws.
            binding.infoText.text = data.membershipPopupInfo!!.note

            PreferenceConnector.saveBoolean(context, "is_active_member", false)
            buildBenefitsView(context, data.benefitsInfo!!)
            return
        }

        binding.topCommonView.cardviewNewMember.visibility = View.GONE
        binding.btnContinue.visibility = View.GONE
        binding.infoText.visibility = View.GONE

        binding.topCommonView.tvStatus.text = ubuyMember.memberName

        binding.topCommonView.cardviewActiveMember.visibility = View.VISIBLE
        binding.topCommonView.layValidDate.visibility = View.VISIBLE
        // Renewal is made visible here, but every branch below sets it again. It stays visible
        // only for a "trial" plan whose status is "active".
        binding.topCommonView.btnRenewal.visibility = View.VISIBLE

        if (ubuyMember.status.equals("canceled") ||
            ubuyMember.status.equals("expired")
        ) {
            binding.topCommonView.btnRenewal.visibility = View.GONE
            binding.topCommonView.btnUpdatePlan.visibility = View.VISIBLE
        } else {

            var setDone = false
            // A "standard" plan with 30 or fewer remaining days offers only the update-plan
            // button. With 45 days, neither button shows. remainingDays must be non-null whenever
            // planType is "standard".
            if (ubuyMember.planType.equals("standard") &&
                data.remainingDays!! <= 30
            ) {
                binding.topCommonView.btnRenewal.visibility = View.GONE
                binding.topCommonView.btnUpdatePlan.visibility = View.VISIBLE
                setDone = true
            }
            if (!setDone) {
                if (ubuyMember.planType.equals("trial")) {
                    if (ubuyMember.status.equals("active")) {
                        binding.topCommonView.btnRenewal.visibility = View.VISIBLE
                        binding.topCommonView.btnUpdatePlan.visibility = View.GONE
                    } else {
                        binding.topCommonView.btnRenewal.visibility = View.GONE
                        binding.topCommonView.btnUpdatePlan.visibility = View.GONE
                    }
                } else {
                    binding.topCommonView.btnRenewal.visibility = View.GONE
                    binding.topCommonView.btnUpdatePlan.visibility = View.GONE
                }
            }
        }

        // Both buttons open the same renewal checkout. With an empty or null renewUrl no listener
        // is set, even if the buttons are visible.
        if (!data.renewUrl.isNullOrEmpty()) {
            binding.topCommonView.btnRenewal.setOnClickListener { view ->
                openCheckoutFromPrimary(history, view)
            }
            binding.topCommonView.btnUpdatePlan.setOnClickListener { view ->
                openCheckoutFromSecondary(history, view)
            }
        }

        // The history button appears only when a transactions object exists. openCashbackHistory
        // relies on that for its !! on cashbackTransactions.
        if (data.cashbackTransactions != null) {
            binding.btnCashbackHistory.visibility = View.VISIBLE
            binding.btnCashbackHistory.setOnClickListener { view ->
                openCashbackHistory(history, view)
            }
        }

        if (ubuyMember.pendingCashback != null) {
            val pendingText = context.resources.getString(R.string.pending_cashback)
            val currencyCode = data.currencyCode!!
            // Currency and amount are bolded through HTML; for example a pending cashback of 4.5
            // shows the amount as "4.5". currencyCode must be non-null here.
            val zam =
                "$pendingText - <b>$currencyCode</b> <b>${decimalFormat.format(ubuyMember.pendingCashback)}</b>"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.topCommonView.pendingCash.text =
                    Html.fromHtml(zam, Html.FROM_HTML_MODE_COMPACT)
            } else {
                binding.topCommonView.pendingCash.text =
                    HtmlCompat.fromHtml(zam, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        var activeSet = false
        // Only the "active" status gets the green badge, the app-colour card and the cancel
        // button, and it records is_active_member as true.
        if (!ubuyMember.status.isNullOrEmpty() && ubuyMember.status.equals("active")) {
            binding.topCommonView.tvStatus.setBackgroundResource(R.drawable.membership_sts_btn_bg)
            binding.topCommonView.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.status_green))
            binding.btnCancel.visibility = View.VISIBLE

            binding.topCommonView.cardTopView.setBackgroundResource(R.drawable.top_rounded_membership_bg)
            binding.topCommonView.cardBottomView.setBackgroundResource(R.drawable.bottom_rounded_app_color_membership_bg)

            binding.topCommonView.icPrime.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.app_color))
            binding.topCommonView.tvCashbackPrice.setTextColor(ContextCompat.getColor(context, R.color.app_color))
            binding.topCommonView.tvPlanPrice.setTextColor(ContextCompat.getColor(context, R.color.app_color))

            PreferenceConnector.saveBoolean(context, "is_active_member", true)
            activeSet = true
        }

        // Canceled, expired and any other status take the red badge and grey styling, hide cancel
        // and record is_active_member as false.
        if (!activeSet) {
            binding.topCommonView.tvStatus.setBackgroundResource(R.drawable.prime_sts_inactive__bg)
            binding.topCommonView.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            binding.btnCancel.visibility = View.GONE

            binding.topCommonView.tvCashbackPrice.setTextColor(ContextCompat.getColor(context, R.color.search_btn_clr))
            binding.topCommonView.tvPlanPrice.setTextColor(ContextCompat.getColor(context, R.color.search_btn_clr))
            binding.topCommonView.cardTopView.setBackgroundResource(R.drawable.top_inactive_rounded_membership_bg)

            binding.topCommonView.icPrime.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.gray_2))
            binding.topCommonView.cardBottomView.setBackgroundResource(R.drawable.bottom_rounded_membership_bg)
            PreferenceConnector.saveBoolean(context, "is_active_member", false)
        }

        if (ubuyMember.cashback != null) {
            // Formatted with the shared two-decimal pattern and rendered as HTML with the currency
            // and amount in bold, followed by the localized cashback word.
            val cashbackValue = decimalFormat.format(ubuyMember.cashback)
            val currencyCode = data.currencyCode
            val cashbackText = context.resources.getString(R.string.cashback)
            val zam = "<b>$currencyCode</b> <b>$cashbackValue</b> $cashbackText"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.topCommonView.tvCashbackPrice.text = Html.fromHtml(zam, Html.FROM_HTML_MODE_COMPACT)
            } else {
                binding.topCommonView.tvCashbackPrice.text = HtmlCompat.fromHtml(zam, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }

        if (ubuyMember.planPrice != null) {
            val currencyCode = data.currencyCode
            val formattedPrice = decimalFormat.format(ubuyMember.planPrice)
            // Plain text, not HTML; for example a price of 19.99 becomes "19.99" after the
            // currency code.
            val planString = "Plan: $currencyCode $formattedPrice"
            binding.topCommonView.tvPlanPrice.text = planString
        }

        // The valid-until line needs a non-null, non-empty validUntil. If formatDate fails, the
        // line ends with an empty date instead of hiding.
        if (ubuyMember.planName.toString().isNotEmpty() &&
            (ubuyMember.validUntil != null && ubuyMember.validUntil.toString().isNotEmpty())
        ) {
            val formattedValidUntil = formatDate(ubuyMember.validUntil.toString())
            val planName = ubuyMember.planName
            val validString = context.resources.getString(R.string.plan_valid)
            binding.topCommonView.tvValidDate.text =
                "$planName $validString $formattedValidUntil"
        } else {
            binding.topCommonView.tvValidDate.visibility = View.GONE
        }

        // The member path also rebuilds benefits, so both paths end with a fresh benefits box.
        buildBenefitsView(context, data.benefitsInfo!!)
    }

    /**
     * Builds the request from stored preferences, with store_id defaulting to "1" and website_id
     * to "19". It hands the processed string to the view model, shows the progress dialog, then
     * collects results until the first success.
     */
    fun requestMembershipData(action: String) {
        val requestBody = JSONObject().apply {
            put("quote_id", PreferenceConnector.getUserCountry(context))
            put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            put("store_id", PreferenceConnector.getString2(this@MemberShipDetailActivity, "storeid", "1"))
            put("action", action)
            put("website_id", PreferenceConnector.getString2(this@MemberShipDetailActivity, "website_id", "19"))
            put("customer_email", PreferenceConnector.getUserEmail(context))
        }

        // Only the value returned by NativeUtils.getData reaches the view model; the JSON text
        // itself is used only in the log line below.
        val encryptedRequest = NativeUtils.getData(context, requestBody.toString(), 1)

        viewModel.setRequestPayload(encryptedRequest)

        LOG.logMessageWithTag("request", "membership history req -> $requestBody")

        // Cancelling the previous collector first keeps an older request's collector from
        // rendering after this one starts.
        fetchJob?.cancel()
        progressDialog!!.show()

        fetchJob = lifecycleScope.launch {
            // filterNotNull skips an empty state. collectLatest drops handling of an older
            // emission when a newer one arrives.
            viewModel.subscribeState
                .filterNotNull()
                .collectLatest { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            progressDialog!!.show()
                        }

                        is ApiResult.Success -> {
                            progressDialog!!.dismiss()
                            // A cancel the server took ends the membership that the sign-in's
                            // general data stored, so the page offers the join again.
                            if (action == "cancel-membership") PreferenceConnector.saveBoolean(context, "membership_purchased", false)

                            val dashboardData = result.data
                            if (dashboardData != null) {
                                // Stored before rendering so onInfoClick and the cashback screen
                                // use the same payload that was drawn.
                                membershipHistory = dashboardData
                                val membership = membershipHistory
                                if (membership != null && membership.data != null) {
                                    renderMembership(membership)
                                    // Posting the reveal lets the views changed by
                                    // renderMembership lay out before the whole section becomes
                                    // visible.
                                    binding.mainViewLay.post {
                                        binding.mainViewLay.visibility = View.VISIBLE
                                    }
                                }
                            }

                            // After a render the cancel button is visible only for active members,
                            // so they are scrolled down to it.
                            if (binding.btnCancel.visibility == View.VISIBLE) {
                                binding.scrollView.post {
                                    binding.scrollView.fullScroll(View.FOCUS_DOWN)
                                }
                            }

                            // The collector cancels itself here, so later emissions on
                            // subscribeState do not render again until the next request.
                            fetchJob?.cancel()
                        }

                        is ApiResult.Error -> {
                            // On error the content is hidden and only logged. The collector is not
                            // cancelled, so a later success on the same state still renders.
                            progressDialog!!.dismiss()
                            binding.mainViewLay.visibility = View.GONE
                            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                        }
                    }
                }
        }
    }


    /**
     * Appends fixed app query parameters to renewUrl and opens it in the checkout web view. Like
     * the other launchers, it replaces this activity's own intent.
     */
    fun openCheckoutFromPrimary(history: MembershipHistory, view: View) {
        intent = Intent(context, WebDetailViewCheckOut::class.java)
        val data = history.data!!
        val url = data.renewUrl + "?is_app=yes&app_version10.8.3&device=android"
        intent.putExtra("web.url", url)
        startActivity(intent)
    }

    /**
     * Opens the same URL as openCheckoutFromPrimary; only the button wired to it differs.
     */
    fun openCheckoutFromSecondary(history: MembershipHistory, view: View) {
        intent = Intent(context, WebDetailViewCheckOut::class.java)
        val data = history.data!!
        val url = data.renewUrl + "?is_app=yes&app_version10.8.3&device=android"
        intent.putExtra("web.url", url)
        startActivity(intent)
    }

    /**
     * Opens the history screen when either the pending or the real transaction list is non-empty,
     * passing both amounts, the currency and both lists as extras; otherwise it shows a toast.
     */
    fun openCashbackHistory(history: MembershipHistory, view: View) {
        val transactions = history.data!!.cashbackTransactions
        if ((transactions!!.pendingTransactions.isNotEmpty() || history.data!!.cashbackTransactions!!.realTransactions.isNotEmpty())) {
            intent = Intent(context, MembershipHistoryActivity::class.java)
            intent.putExtra("PT_amount", history.data!!.ubuyMember!!.pendingCashback)
            intent.putExtra("RT_amount", history.data!!.ubuyMember!!.realCashback)
            intent.putExtra("currency", history.data!!.currencyCode)
            intent.putExtra("PendingTransaction", history.data!!.cashbackTransactions!!.pendingTransactions)
            intent.putExtra("RealTransaction", history.data!!.cashbackTransactions!!.realTransactions)
            startActivity(intent)
        } else {
            Toast.makeText(context, "No Cashback History Available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wired in onCreate before any data arrives, so continue can be pressed before
     * membershipHistory is set.
     */
    fun bindClickListeners() {
        binding.btnCancel.setOnClickListener { view -> onCancelMembershipClick(view) }
        binding.btnContinue.setOnClickListener { view -> onInfoClick(view) }
    }

    /**
     * Order matters: networkDialog must exist before checkNetworkDialog dereferences it, and
     * progressDialog must exist before the delayed request shows it.
     */
    private fun setupDialogsAndViews() {
        progressDialog = TransparentProgressDialog(this)
        networkDialog = Dialog(context)
        bindClickListeners()
        checkNetworkDialog()
    }
}
