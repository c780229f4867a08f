/*
 * Shows extended-warranty plans for one item price and returns the chosen plan, term length and
 * cost to the calling activity. onCreate reads the price extra and calls fetchWarrantyRequest,
 * which sends the price and store id to the view model and collects its result flow. Only a
 * Success that carries nested warranty data reaches bindWarrantyData. That method fills the three
 * plan cards, the comparison rows, the year spinner and the terms link, and tracks the chosen plan
 * in three AtomicBoolean flags shared by the card handlers, the spinner listener and the submit
 * handler. Some values also pass through PreferenceConnector fields: they are read at bind time
 * and written on submit or back press.
 */
package com.telsavio.screen.warranty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.adapter.MyTermAdapter
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.YearSelectionSpinnerAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.warranty.WarrantyData
import com.telsavio.databinding.ActivityWarrantyPlanBinding
import com.telsavio.screen.productdetailnew.ScrapDetailActivity

import dagger.hilt.android.AndroidEntryPoint

import org.json.JSONObject

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WarrantyPlanActivity : Hilt_WarrantyPlanActivity<ActivityWarrantyPlanBinding>() {

    /**
     * Assigned in onCreate before fetchWarrantyRequest runs. bindWarrantyData and every listener
     * it registers read this value, so calling either method before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context : Context
    /**
     * Display text of the spinner's current entry, including the placeholder at position 0. It
     * stays null until the spinner listener first runs. Submit compares it with
     * planYears[0].transYear to reject the placeholder.
     */
    var selectedYear: String? = null
    /**
     * Holds the same text as selectedYear for positions 1 and up, and an empty string for position
     * 0. It is copied into PreferenceConnector.pendingRedirectUrl only in onBackPressed.
     */
    var selectedYearValue: String? = null
    /**
     * Set to planYears[position].engYear, or to "" at position 0. It is sent as the
     * warranty_eng_year extra and is saved to pendingRedirectTitle on back press.
     */
    var engYear: String? = null
    /**
     * Read once in onCreate with an empty default. It is placed before every formatted amount on
     * the submit button.
     */
    var currencyCode:String? = null
    var priceFormat = DecimalFormat("#.00", DecimalFormatSymbols(Locale.ENGLISH))
    /**
     * The initial " " is replaced in onCreate before the only fetchWarrantyRequest call, so it is
     * never sent as the price.
     */
    private var priceForWarranty :String = " "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is stored on the inherited property before setContentView, so that
        // getBinding() and the binding-based code below can use it.
        val binding = ActivityWarrantyPlanBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(getBinding().root)
        // Pads main_lay by the system bar insets so content is not drawn under the status and
        // navigation bars. Returning the insets unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        context = this@WarrantyPlanActivity
        setupDrawerAndToolbar(binding, false, false, true, true, "", 62)

        // Read only here. A currency change saved while this screen is open does not show until
        // the activity is recreated.
        currencyCode = PreferenceConnector.getString2(context, "currency_code", "")
        // getStringExtra returns null when the extra is absent, and calling toString on that null
        // gives the four-letter text "null". In that case "null" is what gets posted as the price.
        priceForWarranty = intent.getStringExtra("priceForWarranty").toString()
        // Only starts the request. Plan cards, rows and the spinner stay unfilled until the
        // collector in fetchWarrantyRequest receives a Success.
        fetchWarrantyRequest(context, priceForWarranty)

    }


    /**
     * Requires at least 3 planNames, at least 4 planYears, at least 3 entries in each warrantyCost
     * list, and non-null planExt, planConditions, the answer of each condition, agreeTermText and
     * termsCondition. A missing value throws through the !! operators or list indexing. Every call
     * appends comparison rows and replaces the click, spinner and checkbox listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindWarrantyData(warrantyInfoBaseData: WarrantyData) {

        // Indexes 0, 1 and 2 of planNames feed the basic, plus and platinum cards. All three cards
        // show the same planExt subtitle.
        binding.tvBasic.text = warrantyInfoBaseData.warrantyData!!.planNames[0].trans
        binding.tvBasicPlan.text =  warrantyInfoBaseData.warrantyData!!.planExt
        // The comparison ignores case. For Arabic, the separate Arabic subtitle view is shown and
        // the regular one is hidden. Otherwise only the Arabic view is hidden, and the regular
        // view keeps the layout's visibility. The plus and platinum cards below repeat this
        // pattern.
        if (PreferenceConnector.getString2(context, "userLanguage", "").equals("ar", true)
        ) {
            binding.tvBasicPlanArabic.visibility = View.VISIBLE
            binding.tvBasicPlanArabic.text =  warrantyInfoBaseData.warrantyData!!.planExt
            binding.tvBasicPlan.visibility = View.GONE
        } else {
            binding.tvBasicPlanArabic.visibility = View.GONE
        }
        binding.tvPlus.text = warrantyInfoBaseData.warrantyData!!.planNames[1].trans
        binding.tvPlusPlan.text =  warrantyInfoBaseData.warrantyData!!.planExt
        if (PreferenceConnector.getString2(context, "userLanguage", "").equals("ar", true)
        ) {
            binding.tvPlusPlanArabic.visibility = View.VISIBLE
            binding.tvPlusPlanArabic.text =  warrantyInfoBaseData.warrantyData!!.planExt
            binding.tvPlusPlan.visibility = View.GONE
        } else {
            binding.tvPlusPlanArabic.visibility = View.GONE
        }
        binding.tvPlatinum.text = warrantyInfoBaseData.warrantyData!!.planNames[2].trans
        binding.tvPlatinumPlan.text =  warrantyInfoBaseData.warrantyData!!.planExt
        if (PreferenceConnector.getString2(context, "userLanguage", "").equals("ar", true)
        ) {
            binding.tvPlatinumPlanArabic.visibility = View.VISIBLE
            binding.tvPlatinumPlanArabic.text =  warrantyInfoBaseData.warrantyData!!.planExt
            binding.tvPlatinumPlan.visibility = View.GONE
        } else {
            binding.tvPlatinumPlanArabic.visibility = View.GONE
        }

        // After any card tap exactly one flag is true. All three stay false when none of the
        // PreferenceConnector flags below is set, until a card is tapped. AtomicBoolean gives the
        // local functions and listeners one mutable holder they can all capture.
        val isBasicSelected = AtomicBoolean(false)
        val isPlusSelected = AtomicBoolean(false)
        val isPlatinumSelected = AtomicBoolean(false)

        // This local copy shadows the field, and every closure below captures it.
        val context = this.context
        // This result intent is built once per bind. The spinner listener overwrites the year and
        // cost extras on each selection, and the submit handler adds the plan flag and returns it.
        val intent = Intent(context, ScrapDetailActivity::class.java)

        getBinding().tvWarrantyHeading.setText(
            warrantyInfoBaseData.warrantyData!!.warrantyHeading1 + " " + warrantyInfoBaseData.warrantyData!!.warrantyHeading2
        )
        binding.textViewBasic.text = warrantyInfoBaseData.warrantyData!!.planNames[0].trans
        binding.textViewPlus.text = warrantyInfoBaseData.warrantyData!!.planNames[1].trans
        binding.textViewPlatinum.text = warrantyInfoBaseData.warrantyData!!.planNames[2].trans
        // Preselects a plan from three PreferenceConnector flags checked in this order, and the
        // first true flag wins. Each branch applies the same look and terms list as the matching
        // card handler below. Unlike those handlers, it neither resets the spinner and button nor
        // scrolls.
        if (PreferenceConnector.isPromoShown){
            binding.llWarrantyBasicPlan.setBackgroundResource(R.drawable.green_bg_round_for_warranty)
            isBasicSelected.set(true)
            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_white))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum))
            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsBasic!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsBasic!!.termsHeading
        }else if (PreferenceConnector.isHomeDataFresh){
            binding.llWarrantyPlusPlan.setBackgroundResource(R.drawable.yellow_bg_round_for_warranty)
            isPlusSelected.set(true)
            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus_white))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum))
            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsPlus!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsPlus!!.termsHeading
        }
        else if (PreferenceConnector.isWebCheckoutActive){
            binding.llWarrantyPlatinumPlan.setBackgroundResource(R.drawable.purple_bg_round_for_warranty)
            isPlatinumSelected.set(true)
            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum_white))
            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsPlatinum!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsPlatinum!!.termsHeading
        }

        // Shows the stored cost as a raw double, for example 12.5 gives "Submit ( 12.5 )", with no
        // currency and no priceFormat. The spinner listener can replace this text once it reports
        // a selection.
        if (PreferenceConnector.selectedWarrantyCost > 0.0) {
            binding.submitButton.text = getString(R.string.submit) + " ( " + PreferenceConnector.selectedWarrantyCost + " )"
        }

        // Adds one row per condition, in list order. answer!! throws when a condition has no
        // answer. Only "yes" in any case gives the yes icon. Any other text, or a null field,
        // gives the no icon, because Kotlin's nullable equals returns false for a null receiver.
        // Rows are appended and never cleared, so a second bind duplicates them.
        val warrantyConditions = warrantyInfoBaseData.warrantyData!!.planConditions
        for (condition in warrantyConditions) {
            // The row is inflated without a parent and then added to warrantyLayout at the end of
            // the loop.
            val inflater = LayoutInflater.from(context).inflate(R.layout.layout_warranty_detail, null) as LinearLayout
            val tvQuestion = inflater.findViewById<AbextView>(R.id.warranty_description)
            val ivBasic = inflater.findViewById<ImageView>(R.id.warranty_basic_img)
            val ivPlus = inflater.findViewById<ImageView>(R.id.warranty_plus_img)
            val ivPlatinum = inflater.findViewById<ImageView>(R.id.warranty_platinum_img)
            tvQuestion.text = condition.question
            if (condition.answer!!.basic.equals("yes", ignoreCase = true)) {
                ivBasic.setImageResource(R.drawable.yes)
            } else {
                ivBasic.setImageResource(R.drawable.no)
            }
            if (condition.answer!!.plus.equals("yes", ignoreCase = true)) {
                ivPlus.setImageResource(R.drawable.yes)
            } else {
                ivPlus.setImageResource(R.drawable.no)
            }
            if (condition.answer!!.platinum.equals("yes", ignoreCase = true)) {
                ivPlatinum.setImageResource(R.drawable.yes)
            } else {
                ivPlatinum.setImageResource(R.drawable.no)
            }
            binding.warrantyLayout.addView(inflater)
        }

        // Marks basic as the chosen plan. Its card gets the filled green background with white
        // text and icon, the other two get bordered backgrounds and their plan colours, and the
        // terms list and heading switch to planTermsBasic.
        fun basicPlanClicked(){
            binding.llWarrantyBasicPlan.setBackgroundResource(R.drawable.green_bg_round_for_warranty)
            binding.llWarrantyPlusPlan.setBackgroundResource(R.drawable.yellow_round_bg_with_border_for_warranty)
            binding.llWarrantyPlatinumPlan.setBackgroundResource(R.drawable.purple_round_bg_with_border_for_warranty)

            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )

            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_white))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum))

            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsBasic!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsBasic!!.termsHeading
            // The flags are read before they are updated below. If basic was already the only
            // choice, the button text and year stay. Otherwise the button returns to plain submit
            // text and the spinner to position 0, so a price computed for another plan is not
            // shown. Moving the set calls above this check would make every tap look like a
            // re-tap.
            if (isBasicSelected.get() && !isPlusSelected.get() && !isPlatinumSelected.get()) {
                // When already selected, don't show submit cost
            }else{
                binding.submitButton.text = getString(R.string.submit)
                // The spinner only calls onItemSelected when the position actually changes. At
                // position 0 the listener clears selectedYearValue, engYear and the pending
                // redirect fields.
                binding.yearSelectionSpinner.setSelection(0)
            }
            // Exactly one flag ends up true. The spinner listener and the submit handler rely on
            // this to pick a single cost list and a single plan name.
            isBasicSelected.set(true)
            isPlusSelected.set(false)
            isPlatinumSelected.set(false)

            // post defers the measurement until after the pending layout pass, so the heading's
            // new text and the newly set adapter are laid out before positions are read.
            getBinding().scrollView.post {
                val scrollViewHitRect = Rect()
                getBinding().scrollView.getHitRect(scrollViewHitRect)

                // getLocalVisibleRect overwrites the rect with the heading's visible part in its
                // own coordinates, and returns false when no part is visible. Comparing the
                // visible height with the full height tells whether the whole heading is on
                // screen. If it is, nothing scrolls.
                if (binding.planTermsHeading.getLocalVisibleRect(scrollViewHitRect) && scrollViewHitRect.height() >= binding.planTermsHeading.height) {
                    // tvTermsHeading is fully visible
                } else {
                    val location = IntArray(2)
                    binding.planTermsHeading.getLocationInWindow(location)
                    // The heading's window y minus the scroll view's window y, plus the current
                    // scroll, gives the heading's position within the scrolled content.
                    val scrollLocation = IntArray(2)
                    binding.scrollView.getLocationInWindow(scrollLocation)
                    val scrollY = location[1] - scrollLocation[1] + binding.scrollView.scrollY
                    // For example, a heading at window y 1400, a scroll view at window y 200 and
                    // scrollY 300 give 1400 - 200 + 300 = 1500. Scrolling there brings the heading
                    // to the top edge of the scroll view, limited by how far the content can
                    // scroll.
                    binding.scrollView.smoothScrollTo(0, scrollY)
                }
            }
        }
        // Each bind replaces this listener, so only the latest data is used on tap.
        binding.llWarrantyBasicPlan.setOnClickListener {
            basicPlanClicked()
        }
        // Mirrors basicPlanClicked for plus: a filled yellow card, white plus text and icon,
        // bordered backgrounds for the others, and terms taken from planTermsPlus.
        fun plusPlanClicked(){
            binding.llWarrantyPlusPlan.setBackgroundResource(R.drawable.yellow_bg_round_for_warranty)
            binding.llWarrantyBasicPlan.setBackgroundResource(R.drawable.green_round_bg_with_border_for_warranty)
            binding.llWarrantyPlatinumPlan.setBackgroundResource(R.drawable.purple_round_bg_with_border_for_warranty)
            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.purple)
            )
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsPlus!!.termsHeading
            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus_white))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum))
            binding.recyclerView.visibility = View.VISIBLE
            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsPlus!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            // Uses the same re-tap rule as the basic handler. Keeping the checks before the set
            // calls matters here too.
            if (!isBasicSelected.get() && isPlusSelected.get() && !isPlatinumSelected.get()) {
                // When already selected, don't show submit cost
            }else{
                binding.submitButton.text = getString(R.string.submit)
                binding.yearSelectionSpinner.setSelection(0)
            }
            isBasicSelected.set(false)
            isPlusSelected.set(true)
            isPlatinumSelected.set(false)
            // Uses the same scroll-into-view step as the basic handler.
            getBinding().scrollView.post {
                val scrollViewHitRect = Rect()
                getBinding().scrollView.getHitRect(scrollViewHitRect)

                if (binding.planTermsHeading.getLocalVisibleRect(scrollViewHitRect) && scrollViewHitRect.height() >= binding.planTermsHeading.height) {
                    // tvTermsHeading is fully visible
                } else {
                    val location = IntArray(2)
                    binding.planTermsHeading.getLocationInWindow(location)
                    val scrollLocation = IntArray(2)
                    binding.scrollView.getLocationInWindow(scrollLocation)
                    val scrollY = location[1] - scrollLocation[1] + binding.scrollView.scrollY
                    binding.scrollView.smoothScrollTo(0, scrollY)
                }
            }
        }
        binding.llWarrantyPlusPlan.setOnClickListener {
            plusPlanClicked()
        }

        // Mirrors basicPlanClicked for platinum: a filled purple card, white platinum text and
        // icon, and terms taken from planTermsPlatinum.
        fun platinumPlanClicked(){
            binding.llWarrantyPlatinumPlan.setBackgroundResource(R.drawable.purple_bg_round_for_warranty)
            binding.llWarrantyBasicPlan.setBackgroundResource(R.drawable.green_round_bg_with_border_for_warranty)
            binding.llWarrantyPlusPlan.setBackgroundResource(R.drawable.yellow_round_bg_with_border_for_warranty)
            binding.tvBasic.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvBasicPlan.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvBasicPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.dark_green)
            )
            binding.tvPlus.setTextColor(
                ContextCompat.getColor(context, R.color.ubuy_black)
            )
            binding.tvPlusPlan.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlusPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.appYellow)
            )
            binding.tvPlatinum.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinumPlan.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.tvPlatinumPlanArabic.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )
            binding.icBasicPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic))
            binding.icPlusPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.plus))
            binding.icPlatinumPlan.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.platinum_white))
            val adapter = MyTermAdapter(ArrayList(warrantyInfoBaseData.warrantyData!!.planTermsPlatinum!!.planTerms)) // copy safe
            binding.recyclerView.adapter = adapter
            binding.planTermsHeading.visibility = View.VISIBLE
            binding.planTermsHeading.text = warrantyInfoBaseData.warrantyData!!.planTermsPlatinum!!.termsHeading
            binding.recyclerView.visibility = View.VISIBLE
            // Uses the same re-tap rule as the other two handlers. Switching from another plan
            // resets the year to position 0.
            if (!isBasicSelected.get() && !isPlusSelected.get() && isPlatinumSelected.get()) {
                // When already selected, don't show submit cost
            }else{
                binding.submitButton.text = getString(R.string.submit)
                binding.yearSelectionSpinner.setSelection(0)
            }
            isBasicSelected.set(false)
            isPlusSelected.set(false)
            isPlatinumSelected.set(true)

            // Uses the same scroll-into-view step as the other handlers.
            getBinding().scrollView.post {
                val scrollViewHitRect = Rect()
                getBinding().scrollView.getHitRect(scrollViewHitRect)

                if (binding.planTermsHeading.getLocalVisibleRect(scrollViewHitRect) && scrollViewHitRect.height() >= binding.planTermsHeading.height) {
                    // tvTermsHeading is fully visible
                } else {
                    val location = IntArray(2)
                    binding.planTermsHeading.getLocationInWindow(location)
                    val scrollLocation = IntArray(2)
                    binding.scrollView.getLocationInWindow(scrollLocation)
                    val scrollY = location[1] - scrollLocation[1] + binding.scrollView.scrollY
                    binding.scrollView.smoothScrollTo(0, scrollY)
                }
            }
        }

        binding.llWarrantyPlatinumPlan.setOnClickListener {
            platinumPlanClicked()
        }

        // Adapter Setup
        val adapter = YearSelectionSpinnerAdapter(context, warrantyInfoBaseData.warrantyData!!.planYears)
        // Position 0 of planYears is the placeholder entry. Positions 1, 2 and 3 are the term
        // lengths that have prices.
        binding.yearSelectionSpinner.adapter = adapter
        // Restores the index saved on submit, so reopening the screen shows the last submitted
        // year. Once the spinner is laid out it reports this initial selection to the listener
        // registered next, which recomputes the button text.
        binding.yearSelectionSpinner.setSelection(PreferenceConnector.selectedTabIndex)

        binding.yearSelectionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedYear = warrantyInfoBaseData.warrantyData!!.planYears[position].transYear
                // Remains 0.0 at position 0, when no plan flag is true, or when no year block
                // matches. The warranty_cost extra is then 0.0.
                var cost = 0.0
                // Position 0 is the placeholder. It clears the year values and pending redirect
                // fields, so back press then stores empty strings.
                if (position!=0){
                    selectedYearValue = warrantyInfoBaseData.warrantyData!!.planYears[position].transYear
                    engYear = warrantyInfoBaseData.warrantyData!!.planYears[position].engYear
                }else{
                    selectedYearValue = ""
                    engYear = ""
                    PreferenceConnector.pendingRedirectUrl = ""
                    PreferenceConnector.pendingRedirectTitle = ""
                }

                // Nine blocks follow, each pairing one of planYears[1..3] with one plan flag.
                // Because at most one flag is true, at most three blocks can apply. They match by
                // text, so if two year entries share the same transYear, the later matching block
                // decides the cost.
                if (selectedYear.equals(warrantyInfoBaseData.warrantyData!!.planYears[1].transYear, ignoreCase = true)) {
                    if (isBasicSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.basic[0].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            // For example, currency code USD and cost 49.5 give the submit string
                            // followed by " ( USD 49.50 )".
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        // A priced selection clears the pending redirect fields. Only
                        // onBackPressed fills them, with the current year values.
                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(warrantyInfoBaseData.warrantyData!!.planYears[2].transYear, ignoreCase = true)) {
                    if (isBasicSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.basic[1].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(warrantyInfoBaseData.warrantyData!!.planYears[3].transYear, ignoreCase = true)) {
                    if (isBasicSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.basic[2].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[1].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlusSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.plus[0].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }
                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[2].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlusSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.plus[1].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[3].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlusSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.plus[2].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en") === "ar" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "fa" ||
                            PreferenceConnector.getString2(context, "userLanguage", "en") === "ps"){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[1].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlatinumSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.platinum[0].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en").equals("ar", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("fa", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("ps", ignoreCase = true)){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[2].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlatinumSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.platinum[1].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en").equals("ar", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("fa", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("ps", ignoreCase = true)){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }
                if (selectedYear.equals(
                        warrantyInfoBaseData.warrantyData!!.planYears[3].transYear,
                        ignoreCase = true
                    )
                ) {
                    if (isPlatinumSelected.get()) {
                        cost = warrantyInfoBaseData.warrantyData!!.warrantyCost!!.platinum[2].toDouble()
                        if (PreferenceConnector.getString2(context, "userLanguage", "en").equals("ar", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("fa", ignoreCase = true) ||
                            PreferenceConnector.getString2(context, "userLanguage", "en").equals("ar", ignoreCase = true)){
                            binding.submitButton.text = getString(R.string.submit) + " ( " +currencyCode+ " " + priceFormat.format(cost) + " )"
                        }else{
                            binding.submitButton.text = getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )"
                        }

                        PreferenceConnector.pendingRedirectUrl = ""
                        PreferenceConnector.pendingRedirectTitle = ""
                    }
                }

                // Selecting the placeholder restores plain submit text, replacing any price shown
                // earlier.
                if (selectedYear.equals(warrantyInfoBaseData.warrantyData!!.planYears[0].transYear, ignoreCase = true)){
                    binding.submitButton.text = getString(R.string.submit)
                }
                // These extras are written on every selection, overwriting earlier values. The
                // cost is formatted and then parsed back, so 49.456 becomes "49.46" and then
                // 49.46, and 0.0 becomes ".00" and then 0.0.
                intent.putExtra("warranty_year", selectedYear)
                intent.putExtra("warranty_cost", priceFormat.format(cost).toDouble())
                intent.putExtra("warranty_eng_year", engYear)

            }
        })

        // Terms Click
        val termsTextView = findViewById<AbextView>(R.id.term_and_condition)
        // agreeTermText is the whole sentence and termsCondition is the phrase inside it that
        // becomes the link. Both go through !! below, so a null value throws.
        val fullText = warrantyInfoBaseData.warrantyData!!.agreeTermText
        val highlightText = warrantyInfoBaseData.warrantyData!!.termsCondition

        val startIndex = fullText!!.indexOf(highlightText!!)
        if (startIndex != -1) {
            val endIndex = startIndex + highlightText.length

            // Non-breaking spaces keep the linked phrase from wrapping across lines. Each space is
            // swapped for one character, so the length and the indices found in fullText stay
            // valid.
            val spaceFixedText = highlightText.replace(" ", "\u00A0")  // Fix space

            // Rebuild fullText with fixed highlightText
            val correctedFullText = fullText.substring(0, startIndex) + spaceFixedText + fullText.substring(endIndex)

            val spannable = SpannableStringBuilder(correctedFullText)

            val clickableSpan = object : ClickableSpan() {
                // Opens warrantyTermUrl in WebDetailView, passing the navigation item id extra
                // that screen receives.
                override fun onClick(widget: View) {
                    val intent = Intent(context, WebDetailView::class.java)
                    intent.putExtra("web.url", warrantyInfoBaseData.warrantyData!!.warrantyTermUrl)
                    intent.putExtra("navigation.item.id", 53)
                    context.startActivity(intent)
                }
            }

            // Both spans cover the same range, 15 to 35 in the example above. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the link.
            spannable.setSpan(clickableSpan, startIndex, startIndex + spaceFixedText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val color = ContextCompat.getColor(context, R.color.app_color)
            val colorSpan = ForegroundColorSpan(color)
            spannable.setSpan(colorSpan, startIndex, startIndex + spaceFixedText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            termsTextView.text = spannable

            // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpan
            // and the link would not open.
            termsTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        // The checkbox enables or disables the submit button. Each time it is checked, a new click
        // listener replaces the previous one, reading the flags and selectedYear at click time.
        binding.checkBox.setOnCheckedChangeListener { button, isChecked ->
            binding.submitButton.setEnabled(isChecked)
            if (isChecked) {
                binding.submitButton.background = ContextCompat.getDrawable(context, R.drawable.app_bg_round)
                binding.submitButton.setOnClickListener {
                    // Validation runs in order: first a plan must be chosen, then a real year.
                    // Each failure shows the server-supplied message and leaves the screen open.
                    if (!isBasicSelected.get() && !isPlatinumSelected.get() && !isPlusSelected.get()){
                        Toast.makeText(context, warrantyInfoBaseData.warrantyData!!.selectWarrantyPlanError, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // If the listener has never run, selectedYear is null and the nullable equals
                    // returns false, so this check passes.
                    if (selectedYear.equals(warrantyInfoBaseData.warrantyData!!.planYears[0].transYear, ignoreCase = true)) {
                        Toast.makeText(context, warrantyInfoBaseData.warrantyData!!.selectYearError, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // Only one of these three blocks runs, since exactly one flag is true here.
                    // The stored name is the plan name plus planExt in lower case with its first
                    // letter capitalised. For example, "Basic" and "EXTENDED WARRANTY" give "Basic
                    // Extended warranty".
                    if (isBasicSelected.get() && !isPlusSelected.get() && !isPlatinumSelected.get()) {
                        intent.putExtra("isBasicPlanSelected", isBasicSelected.get())
                        PreferenceConnector.basicPlanName = warrantyInfoBaseData.warrantyData!!.planNames[0].trans +" "+ warrantyInfoBaseData.warrantyData!!.planExt!!.lowercase().replaceFirstChar {
                            it.uppercase()
                        }
                    }
                    if (!isBasicSelected.get() && isPlusSelected.get() && !isPlatinumSelected.get()) {
                        intent.putExtra("isPlusPlanSelected", isPlusSelected.get())
                        PreferenceConnector.plusPlanName = warrantyInfoBaseData.warrantyData!!.planNames[1].trans +" "+ warrantyInfoBaseData.warrantyData!!.planExt!!.lowercase().replaceFirstChar {
                            it.uppercase()
                        }
                    }
                    if (!isBasicSelected.get() && !isPlusSelected.get() && isPlatinumSelected.get()) {
                        intent.putExtra("isPlatinumPlanSelected", isPlatinumSelected.get())
                        PreferenceConnector.platinumPlanName = warrantyInfoBaseData.warrantyData!!.planNames[2].trans +" "+ warrantyInfoBaseData.warrantyData!!.planExt!!.lowercase().replaceFirstChar {
                            it.uppercase()
                        }
                    }
                    PreferenceConnector.selectedTabIndex = binding.yearSelectionSpinner.selectedItemPosition
                    // Returns the shared intent carrying warranty_year, warranty_cost,
                    // warranty_eng_year and one plan flag, then closes the screen.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }else{
                // Unchecking greys the button. setEnabled(false) above stops the existing click
                // listener from firing.
                binding.submitButton.background = ContextCompat.getDrawable(context, R.drawable.gray_bg_round)
            }
        }
    }

    /**
     * Sends the price request and binds the response. The collector it launches lives in
     * lifecycleScope, so collection stops when the activity is destroyed.
     */
    fun fetchWarrantyRequest(context: Context, price: String) {
        try {
            // Body fields: the item price as received, and the saved store id, defaulting to "1"
            // when none is stored.
            val bodyData = JSONObject().apply {
                put("price", price)
                put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            }
            // The JSON text is passed through NativeUtils.getData before reaching the view model.
            // The response arrives on viewModel.productDimension, collected below.
            viewModel.fetchWarrantyConfig(NativeUtils.getData(context, bodyData.toString(),1))

            // This is a new local variable on every call. The cancel call just below acts on it
            // while it is still null.
            var warrantyConfigJob: Job? = null
            warrantyConfigJob?.cancel() // cancel old collector
            warrantyConfigJob = lifecycleScope.launch {
                // filterNotNull skips null emissions. collectLatest cancels an unfinished handler
                // when a newer value arrives, although none of these branches suspend.
                viewModel.productDimension.filterNotNull().collectLatest { result ->
                    when (result) {
                        is ApiResult.Loading -> progressDialog?.show()
                        is ApiResult.Success -> {
                            progressDialog?.dismiss()
                            val warrantyData = result.data
                            // A Success with null data only dismisses the dialog, leaving
                            // warrantyLay and the submit button at their current visibility.
                            warrantyData?.let { it ->
                                if (it.warrantyData != null){
                                    if (it.warrantyData!!.warrantyData != null){
                                        binding.warrantyLay.visibility = View.VISIBLE
                                        binding.submitButton.visibility = View.VISIBLE
                                        bindWarrantyData(it.warrantyData!!)
                                    }else{
                                        binding.warrantyLay.visibility = View.GONE
                                        binding.submitButton.visibility = View.GONE
                                    }
                                }else{
                                    binding.warrantyLay.visibility = View.GONE
                                    binding.submitButton.visibility = View.GONE
                                }
                            }
                            // Cancels the collecting job through the captured local variable once
                            // the result has been handled. This matters because bindWarrantyData
                            // appends rows on every call.
                            warrantyConfigJob?.cancel() // cancel after success
                        }

                        is ApiResult.Error -> {
                            progressDialog?.dismiss()
                            binding.warrantyLay.visibility = View.GONE
                            binding.submitButton.visibility = View.GONE
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaving by back press sets no result, so the caller receives RESULT_CANCELED. The year
     * values saved below are empty strings at position 0, and null if the spinner listener never
     * ran.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        PreferenceConnector.pendingRedirectUrl = selectedYearValue
        PreferenceConnector.pendingRedirectTitle = engYear
    }
}
