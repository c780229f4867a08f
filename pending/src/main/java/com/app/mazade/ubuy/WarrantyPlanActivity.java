/*
 * Shows three warranty plans and lets the user pick one plan and a year, then returns the choice
 * to the activity that opened this one. onCreate passes the WarrantyInfo found under the
 * "warrantyPlanData" extra to bindWarrantyData, which fills the plan cards, a comparison table, a
 * year spinner and a terms text with a link. Three AtomicBoolean flags made in bindWarrantyData
 * are shared by the card click listeners, the spinner listener and the submit handler, so all of
 * them see the current plan. The spinner listener prices the chosen plan and year, shows the price
 * on the submit button and writes it into one Intent. submitPlan hands that Intent back with
 * setResult, and static PreferenceConnector fields carry the choice between visits.
 */
package com.app.mazade.ubuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.adapter.MyTermAdapter;
import com.app.mazade.ubuy.adapter.YearSelectionSpinnerAdapter;
import com.app.mazade.ubuy.data.warranty.WarrantyInfo;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WarrantyPlanActivity extends BaseActivity {
    /**
     * Assigned in bindWarrantyData. The select methods and the spinner listener use it, so they
     * rely on bindWarrantyData having run first.
     */
    public Spinner yearSpinner;
    public CheckBox termsCheckBox;
    public Button submitButton;
    /**
     * Set to this activity at the start of onCreate, before any resource, drawable or preference
     * lookup reads it.
     */
    public Context appContext;

    /**
     * Written only by the year spinner listener. selectedYear always holds the label of the chosen
     * entry; the other two stay "" when entry 0 is chosen and are null until the listener first
     * runs.
     */
    public String selectedYear, selectedYearLabel, selectedEngYear;
    /**
     * Read once in onCreate from the "currency_code" preference, with "" as default, and put
     * before every price on the submit button.
     */
    public String currencyCode;
    /**
     * Always prints two decimals but allows no integer digit, so 12.5 becomes "12.50" and 0.5
     * becomes ".50".
     */
    public DecimalFormat priceFormat = new DecimalFormat("#.00");

    /**
     * Static forwarder to selectPlusPlan. Its parameter order matches selectPlusPlan, which
     * differs from the Basic and Platinum forwarders (heading and WarrantyInfo come earlier), so
     * callers must pass arguments by this exact signature.
     */
    public static void onPlusPlanClick(WarrantyPlanActivity activity, LinearLayout plusLayout, LinearLayout basicLayout,
            LinearLayout platinumLayout, TextView basicPlan, TextView basicPlanCost, TextView basicPlanCostArb,
            TextView plusPlan, TextView plusPlanCost, TextView plusPlanCostArb, TextView platinumPlan,
            TextView platinumPlanCost, TextView platinumPlanCostArb, TextView planTermHeading, WarrantyInfo warrantyInfo,
            ImageView planBasicView, ImageView planPlusView, ImageView planPlatinumView, RecyclerView recyclerView,
            AtomicBoolean isBasic, AtomicBoolean isPlus, AtomicBoolean isPlatinum, View clickedView) {
        // All views and the three shared flags pass straight through; the forwarder holds no state
        // of its own.
        activity.selectPlusPlan(plusLayout, basicLayout, platinumLayout, basicPlan, basicPlanCost, basicPlanCostArb,
                plusPlan, plusPlanCost, plusPlanCostArb, platinumPlan, platinumPlanCost, platinumPlanCostArb,
                planTermHeading, warrantyInfo, planBasicView, planPlusView, planPlatinumView, recyclerView, isBasic,
                isPlus, isPlatinum, clickedView);
    }

    /**
     * Static forwarder to selectBasicPlan with the same argument order; the basic layout comes
     * first, followed by the plus and platinum layouts.
     */
    public static void onBasicPlanClick(WarrantyPlanActivity activity, LinearLayout basicLayout, LinearLayout plusLayout,
            LinearLayout platinumLayout, TextView basicPlan, TextView basicPlanCost, TextView basicPlanCostArb,
            TextView plusPlan, TextView plusPlanCost, TextView plusPlanCostArb, TextView platinumPlan,
            TextView platinumPlanCost, TextView platinumPlanCostArb, ImageView planBasicView, ImageView planPlusView,
            ImageView planPlatinumView, WarrantyInfo warrantyInfo, RecyclerView recyclerView, TextView planTermHeading,
            AtomicBoolean isBasic, AtomicBoolean isPlus, AtomicBoolean isPlatinum, View clickedView) {
        activity.selectBasicPlan(basicLayout, plusLayout, platinumLayout, basicPlan, basicPlanCost, basicPlanCostArb,
                plusPlan, plusPlanCost, plusPlanCostArb, platinumPlan, platinumPlanCost, platinumPlanCostArb,
                planBasicView, planPlusView, planPlatinumView, warrantyInfo, recyclerView, planTermHeading, isBasic,
                isPlus, isPlatinum, clickedView);
    }

    /**
     * Static forwarder to selectPlatinumPlan; here the platinum layout is first, then basic, then
     * plus.
     */
    public static void onPlatinumPlanClick(WarrantyPlanActivity activity, LinearLayout platinumLayout,
            LinearLayout basicLayout, LinearLayout plusLayout, TextView basicPlan, TextView basicPlanCost,
            TextView basicPlanCostArb, TextView plusPlan, TextView plusPlanCost, TextView plusPlanCostArb,
            TextView platinumPlan, TextView platinumPlanCost, TextView platinumPlanCostArb, ImageView planBasicView,
            ImageView planPlusView, ImageView planPlatinumView, WarrantyInfo warrantyInfo, RecyclerView recyclerView,
            TextView planTermHeading, AtomicBoolean isBasic, AtomicBoolean isPlus, AtomicBoolean isPlatinum,
            View clickedView) {
        activity.selectPlatinumPlan(platinumLayout, basicLayout, plusLayout, basicPlan, basicPlanCost,
                basicPlanCostArb, plusPlan, plusPlanCost, plusPlanCostArb, platinumPlan, platinumPlanCost,
                platinumPlanCostArb, planBasicView, planPlusView, planPlatinumView, warrantyInfo, recyclerView,
                planTermHeading, isBasic, isPlus, isPlatinum, clickedView);
    }

    /**
     * Static access to the submit button, which is null until bindWarrantyData has run.
     */
    public static Button getSubmitButton(WarrantyPlanActivity activity) {
        return activity.submitButton;
    }

    /**
     * Static access to appContext; the spinner listener uses it to reach the application context
     * for the language preference.
     */
    public static Context getAppContext(WarrantyPlanActivity activity) {
        return activity.appContext;
    }

    /**
     * Marks Basic as the chosen card: the basic card gets a filled green background, white text
     * and white icon, while the other two cards get bordered backgrounds with coloured prices. The
     * terms list and heading are then loaded from warrantyInfo.n().e(), and the shared flags are
     * updated.
     */
    public final void selectBasicPlan(LinearLayout basicLayout, LinearLayout plusLayout, LinearLayout platinumLayout,
            TextView basicPlan, TextView basicPlanCost, TextView basicPlanCostArb, TextView plusPlan,
            TextView plusPlanCost, TextView plusPlanCostArb, TextView platinumPlan, TextView platinumPlanCost,
            TextView platinumPlanCostArb, ImageView planBasicView, ImageView planPlusView, ImageView planPlatinumView,
            WarrantyInfo warrantyInfo, RecyclerView recyclerView, TextView planTermHeading, AtomicBoolean isBasic,
            AtomicBoolean isPlus, AtomicBoolean isPlatinum, View clickedView) {
        basicLayout.setBackgroundResource(R.drawable.green_bg_round_for_warranty);
        plusLayout.setBackgroundResource(R.drawable.yellow_round_bg_with_border_for_warranty);
        platinumLayout.setBackgroundResource(R.drawable.purple_round_bg_with_border_for_warranty);
        basicPlan.setTextColor(appContext.getResources().getColor(R.color.white));
        basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));
        basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
        plusPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.appYellow));
        plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.appYellow));
        platinumPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        platinumPlanCost.setTextColor(appContext.getResources().getColor(R.color.purple));
        platinumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.purple));
        planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic_white));
        planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus));
        planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum));
        // A new ArrayList is built from the list every time, so each MyTermAdapter gets its own
        // list.
        ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().e().a());
        recyclerView.setAdapter(new MyTermAdapter(listData));
        recyclerView.setVisibility(View.VISIBLE);
        planTermHeading.setVisibility(View.VISIBLE);
        planTermHeading.setText(warrantyInfo.n().e().b());
        // Switching from another plan resets the chosen year
        if (!isBasic.get() || isPlus.get() || isPlatinum.get()) {
            // The test above is false only when Basic was already the sole chosen plan. Clicking
            // Basic again therefore keeps the year and the priced label, while switching from Plus
            // or Platinum clears them.
            submitButton.setText(getString(R.string.submit));
            // Entry 0 is the one the spinner listener treats as no year: the labels are cleared
            // and the button shows the plain submit text.
            yearSpinner.setSelection(0);
        }
        // The flags are set after the test so that it sees the plan chosen before this click.
        // Exactly one flag ends up true.
        isBasic.set(true);
        isPlus.set(false);
        isPlatinum.set(false);
    }

    /**
     * Same steps as selectBasicPlan, with Plus as the filled yellow card and the terms taken from
     * warrantyInfo.n().g().
     */
    public final void selectPlusPlan(LinearLayout plusLayout, LinearLayout basicLayout, LinearLayout platinumLayout,
            TextView basicPlan, TextView basicPlanCost, TextView basicPlanCostArb, TextView plusPlan,
            TextView plusPlanCost, TextView plusPlanCostArb, TextView platinumPlan, TextView platinumPlanCost,
            TextView platinumPlanCostArb, TextView planTermHeading, WarrantyInfo warrantyInfo, ImageView planBasicView,
            ImageView planPlusView, ImageView planPlatinumView, RecyclerView recyclerView, AtomicBoolean isBasic,
            AtomicBoolean isPlus, AtomicBoolean isPlatinum, View clickedView) {
        plusLayout.setBackgroundResource(R.drawable.yellow_bg_round_for_warranty);
        basicLayout.setBackgroundResource(R.drawable.green_round_bg_with_border_for_warranty);
        platinumLayout.setBackgroundResource(R.drawable.purple_round_bg_with_border_for_warranty);
        basicPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.dark_green));
        basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.dark_green));
        plusPlan.setTextColor(appContext.getResources().getColor(R.color.white));
        plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));
        plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
        platinumPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        platinumPlanCost.setTextColor(appContext.getResources().getColor(R.color.purple));
        platinumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.purple));
        planTermHeading.setVisibility(View.VISIBLE);
        // Unlike selectBasicPlan, the heading is set before the list; only the final state
        // matters, because every call sets both the heading and the list.
        planTermHeading.setText(warrantyInfo.n().g().b());
        planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic));
        planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus_white));
        planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum));
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().g().a());
        recyclerView.setAdapter(new MyTermAdapter(listData));
        // Switching from another plan resets the chosen year
        if (isBasic.get() || !isPlus.get() || isPlatinum.get()) {
            submitButton.setText(getString(R.string.submit));
            yearSpinner.setSelection(0);
        }
        // Flags are updated last, after the test has read the previous state.
        isBasic.set(false);
        isPlus.set(true);
        isPlatinum.set(false);
    }

    /**
     * Same steps again, with Platinum as the filled purple card and the terms taken from
     * warrantyInfo.n().f().
     */
    public final void selectPlatinumPlan(LinearLayout platinumLayout, LinearLayout basicLayout,
            LinearLayout plusLayout, TextView basicPlan, TextView basicPlanCost, TextView basicPlanCostArb,
            TextView plusPlan, TextView plusPlanCost, TextView plusPlanCostArb, TextView platinumPlan,
            TextView platinumPlanCost, TextView platinumPlanCostArb, ImageView planBasicView, ImageView planPlusView,
            ImageView planPlatinumView, WarrantyInfo warrantyInfo, RecyclerView recyclerView,
            TextView planTermHeading, AtomicBoolean isBasic, AtomicBoolean isPlus, AtomicBoolean isPlatinum,
            View clickedView) {
        platinumLayout.setBackgroundResource(R.drawable.purple_bg_round_for_warranty);
        basicLayout.setBackgroundResource(R.drawable.green_round_bg_with_border_for_warranty);
        plusLayout.setBackgroundResource(R.drawable.yellow_round_bg_with_border_for_warranty);
        basicPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.dark_green));
        basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.dark_green));
        plusPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.appYellow));
        plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.appYellow));
        platinumPlan.setTextColor(appContext.getResources().getColor(R.color.white));
        platinumPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));
        platinumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
        planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic));
        planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus));
        planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum_white));
        ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().f().a());
        recyclerView.setAdapter(new MyTermAdapter(listData));
        planTermHeading.setVisibility(View.VISIBLE);
        planTermHeading.setText(warrantyInfo.n().f().b());
        recyclerView.setVisibility(View.VISIBLE);
        // Switching from another plan resets the chosen year
        if (isBasic.get() || isPlus.get() || !isPlatinum.get()) {
            submitButton.setText(getString(R.string.submit));
            yearSpinner.setSelection(0);
        }
        // After this call Platinum is the only flag that is true.
        isBasic.set(false);
        isPlus.set(false);
        isPlatinum.set(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindWarrantyData, because every findViewById there looks
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_plan);
        // Must be set before the currency preference read on the next lines and before any
        // binding.
        appContext = this;
        // This Intent targets the activity itself and is given only to setupNavigationDrawer.
        Intent i = new Intent(appContext, WarrantyPlanActivity.class);
        currencyCode = PreferenceConnector.getString2(appContext, "currency_code", "");

        setupNavigationDrawer(62, i);
        Intent intent = getIntent();
        // If the extra is missing, nothing is bound. yearSpinner, submitButton and termsCheckBox
        // then stay null and the screen shows only its layout.
        WarrantyInfo warrantyInfo = (WarrantyInfo) intent.getSerializableExtra("warrantyPlanData");
        if (warrantyInfo != null) {
            bindWarrantyData(warrantyInfo);
        }
    }

    /**
     * Binds one WarrantyInfo to the screen and wires all listeners. It creates the three plan
     * flags and the result Intent as locals, which the listeners capture, so each call to it
     * starts a new selection state. Rows are added to warranty_layout without clearing it first.
     */
    public void bindWarrantyData(WarrantyInfo warrantyInfo) {
        // Fetch data from the received object and update UI elements
        // For example, setting texts, images, etc.
        LinearLayout warrantyLayout = findViewById(R.id.warranty_layout);
        // Assigning the field here lets the select methods reset the year later.
        yearSpinner = findViewById(R.id.year_selection_spinner);
        LinearLayout basicLayout = findViewById(R.id.ll_warranty_basic_plan);
        LinearLayout plusLayout = findViewById(R.id.ll_warranty_plus_plan);
        LinearLayout platinumLayout = findViewById(R.id.ll_warranty_platinum_plan);
        TextView warrantyHeading = findViewById(R.id.tv_warranty_heading);
        TextView planTermHeading = findViewById(R.id.plan_terms_heading);
        TextView tvBasic = findViewById(R.id.textViewBasic);
        TextView tvPlus = findViewById(R.id.textViewPlus);
        TextView tvPlatinum = findViewById(R.id.textViewPlatinum);

        /**
         * Basic Plane View
         */
        TextView basicPlan = findViewById(R.id.tv_basic);
        // Index 0 of warrantyInfo.n().d() labels the basic card; indexes 1 and 2 label plus and
        // platinum below, so that list needs at least three entries.
        basicPlan.setText(warrantyInfo.n().d().get(0).a());
        TextView basicPlanCost = findViewById(R.id.tv_basic_plan);
        // All three cost views get the same text, warrantyInfo.n().c().
        basicPlanCost.setText(warrantyInfo.n().c());
        TextView basicPlanCostArb = findViewById(R.id.tv_basic_plan_arabic);
        // The language is read once for all three cards. Any value other than "ar" (compared
        // ignoring case), including the "" default, hides the separate Arabic cost view.
        String currentLocale = PreferenceConnector.getString2(appContext,
                "userLanguage", "");
        // For "ar" the Arabic cost view is shown with the same text, and the regular one is
        // hidden.
        if(currentLocale.equalsIgnoreCase("ar")){
            basicPlanCostArb.setVisibility(View.VISIBLE);
            basicPlanCostArb.setText(warrantyInfo.n().c());
            basicPlanCost.setVisibility(View.GONE);
        }else{
            basicPlanCostArb.setVisibility(View.GONE);
        }

        /***
         * Plus plane view
         */

        TextView plusPlan = findViewById(R.id.tv_plus);
        // The plus card shows index 1 and uses the same "ar" switch between its two cost views.
        plusPlan.setText(warrantyInfo.n().d().get(1).a());
        TextView plusPlanCost = findViewById(R.id.tv_plus_plan);
        TextView plusPlanCostArb = findViewById(R.id.tv_plus_plan_arabic);
        plusPlanCost.setText(warrantyInfo.n().c());
        if(currentLocale.equalsIgnoreCase("ar")){
            plusPlanCostArb.setVisibility(View.VISIBLE);
            plusPlanCostArb.setText(warrantyInfo.n().c());
            plusPlanCost.setVisibility(View.GONE);
        }else{
            plusPlanCostArb.setVisibility(View.GONE);
        }

        /**
         * Platinum plane view
         */

        TextView platiniumplan = findViewById(R.id.tv_platinum);
        // The platinum card shows index 2 and follows the same pattern.
        platiniumplan.setText(warrantyInfo.n().d().get(2).a());
        TextView platiniumPlanCost = findViewById(R.id.tv_platinum_plan);
        TextView platniumPlanCostArb = findViewById(R.id.tv_platinum_plan_arabic);
        platiniumPlanCost.setText(warrantyInfo.n().c());

        if(currentLocale.equalsIgnoreCase("ar")){
            platniumPlanCostArb.setVisibility(View.VISIBLE);
            platniumPlanCostArb.setText(warrantyInfo.n().c());
            platiniumPlanCost.setVisibility(View.GONE);
        }else{
            platniumPlanCostArb.setVisibility(View.GONE);
        }

        ImageView planBasicView = findViewById(R.id.ic_basic_plan);
        ImageView planPlusView = findViewById(R.id.ic_plus_plan);
        ImageView planPlatinumView = findViewById(R.id.ic_platinum_plan);

        // The plan terms list; it stays as the layout defines it until a plan is chosen.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        termsCheckBox = findViewById(R.id.check_box);
        submitButton = findViewById(R.id.submit_button);
        // These three flags are the single plan state shared by the card listeners, the spinner
        // listener and submitPlan. All start false, and at most one is set by the preselection
        // below.
        AtomicBoolean isBasicPlanSelected = new AtomicBoolean(false);
        AtomicBoolean isPlusPlanSelected = new AtomicBoolean(false);
        AtomicBoolean isPlatinumPlanSelected = new AtomicBoolean(false);
        // One Intent is made per binding. The spinner listener overwrites its extras on each
        // selection, and submitPlan returns it as the result.
        Intent intent = new Intent(appContext, ProductDetailAmazonActivity.class);

        // The heading joins two strings with a single space.
        warrantyHeading.setText(warrantyInfo.n().m() + " " + warrantyInfo.n().n());

        // The same three plan labels also go into the column headers above the comparison table.
        tvBasic.setText(warrantyInfo.n().d().get(0).a());

        tvPlus.setText(warrantyInfo.n().d().get(1).a());

        tvPlatinum.setText(warrantyInfo.n().d().get(2).a());

        // Picks the plan shown as chosen on entry from static flags, checked in order.
        // isPromoShown chooses Basic, then isHomeDataFresh chooses Plus, then isWebCheckoutActive
        // chooses Platinum. If none is set, no card is filled, the terms stay as the layout
        // defines them, and submitPlan will ask for a plan.
        if (PreferenceConnector.isPromoShown) {
            // The styling repeats selectBasicPlan but does not reset the spinner or the button
            // label, so a saved year survives entry.
            basicLayout.setBackgroundResource(R.drawable.green_bg_round_for_warranty);
            isBasicPlanSelected.set(true);
            planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic_white));
            planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus));
            planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum));
            basicPlan.setTextColor(appContext.getResources().getColor(R.color.white));
            basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));
            basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
            plusPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.appYellow));
            plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.appYellow));
            platiniumplan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            platiniumPlanCost.setTextColor(appContext.getResources().getColor(R.color.purple));
            platniumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.purple));

            ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().e().a());
            MyTermAdapter myAdapter = new MyTermAdapter(listData);
            recyclerView.setAdapter(myAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            planTermHeading.setVisibility(View.VISIBLE);
            planTermHeading.setText(warrantyInfo.n().e().b());
        } else if (PreferenceConnector.isHomeDataFresh) {
            // Same styling as selectPlusPlan, without the spinner reset.
            plusLayout.setBackgroundResource(R.drawable.yellow_bg_round_for_warranty);
            isPlusPlanSelected.set(true);
            planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic));
            planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus_white));
            planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum));

            basicPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.dark_green));
            basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.dark_green));
            plusPlan.setTextColor(appContext.getResources().getColor(R.color.white));
            plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
            plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));
            platiniumplan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            platiniumPlanCost.setTextColor(appContext.getResources().getColor(R.color.purple));
            platniumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.purple));

            ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().g().a());
            MyTermAdapter myAdapter = new MyTermAdapter(listData);
            recyclerView.setAdapter(myAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            planTermHeading.setVisibility(View.VISIBLE);
            planTermHeading.setText(warrantyInfo.n().g().b());
        } else if (PreferenceConnector.isWebCheckoutActive) {
            // Same styling as selectPlatinumPlan, without the spinner reset.
            platinumLayout.setBackgroundResource(R.drawable.purple_bg_round_for_warranty);
            isPlatinumPlanSelected.set(true);
            planBasicView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.basic));
            planPlusView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.plus));
            planPlatinumView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.platinum_white));
            basicPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            basicPlanCost.setTextColor(appContext.getResources().getColor(R.color.dark_green));
            basicPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.dark_green));
            plusPlanCost.setTextColor(appContext.getResources().getColor(R.color.appYellow));
            plusPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.appYellow));
            plusPlan.setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
            platiniumplan.setTextColor(appContext.getResources().getColor(R.color.white));
            platniumPlanCostArb.setTextColor(appContext.getResources().getColor(R.color.white));
            platiniumPlanCost.setTextColor(appContext.getResources().getColor(R.color.white));

            ArrayList<String> listData = new ArrayList<>(warrantyInfo.n().f().a());
            MyTermAdapter myAdapter = new MyTermAdapter(listData);
            recyclerView.setAdapter(myAdapter);
            planTermHeading.setVisibility(View.VISIBLE);
            planTermHeading.setText(warrantyInfo.n().f().b());
            recyclerView.setVisibility(View.VISIBLE);
        }

        // A stored positive cost is shown on entry by plain string joining, without currencyCode
        // or priceFormat. A value of zero or below leaves the label from the layout.
        if (PreferenceConnector.selectedWarrantyCost > 0) {
            submitButton.setText(getString(R.string.submit) + " ( " + PreferenceConnector.selectedWarrantyCost + " )");
        }

        // Each condition becomes one table row: its text from b() and one yes or no icon per plan.
        List<WarrantyInfo.WarrantyPlanData.WarrantyCondition> warrantyList = warrantyInfo.n().b();

        for (WarrantyInfo.WarrantyPlanData.WarrantyCondition warranty : warrantyList) {
            LayoutInflater inflater = LayoutInflater.from(appContext);
            // Inflating with no parent returns the row itself; it is attached to warrantyLayout at
            // the end of the loop.
            LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.layout_warranty_detail, null);

            // Find and set values to the views within the inflated layout
            TextView warrantyDescription = rowView.findViewById(R.id.warranty_description);
            ImageView basicImageView = rowView.findViewById(R.id.warranty_basic_img);
            ImageView plusImageView = rowView.findViewById(R.id.warranty_plus_img);
            ImageView platinumImageView = rowView.findViewById(R.id.warranty_platinum_img);

            warrantyDescription.setText(warranty.b());
            // The map returned by a() is read with the keys "basic", "plus" and "platinum". Only
            // "yes" (ignoring case) shows the yes icon; any other value shows the no icon.
            String basic = warranty.a().get("basic");
            if (basic.equalsIgnoreCase("yes")) {
                basicImageView.setImageResource(R.drawable.yes);
            } else {
                basicImageView.setImageResource(R.drawable.no);
            }

            String plus = warranty.a().get("plus");
            if (plus.equalsIgnoreCase("yes")) {
                plusImageView.setImageResource(R.drawable.yes);
            } else {
                plusImageView.setImageResource(R.drawable.no);
            }

            String platinum = warranty.a().get("platinum");
            if (platinum.equalsIgnoreCase("yes")) {
                platinumImageView.setImageResource(R.drawable.yes);
            } else {
                platinumImageView.setImageResource(R.drawable.no);
            }


            // Add the inflated layout to the parent layout
            warrantyLayout.addView(rowView);
        }

        // All three card listeners get the same view references and the same three flag objects,
        // so a click on one card restyles every card and updates the shared state.
        basicLayout.setOnClickListener(new BasicPlanClickListener(WarrantyPlanActivity.this, basicLayout, plusLayout, platinumLayout, basicPlan, basicPlanCost, basicPlanCostArb, plusPlan, plusPlanCost, plusPlanCostArb, platiniumplan, platiniumPlanCost, platniumPlanCostArb, planBasicView, planPlusView, planPlatinumView, warrantyInfo, recyclerView, planTermHeading, isBasicPlanSelected, isPlusPlanSelected, isPlatinumPlanSelected));
        plusLayout.setOnClickListener(new PlusPlanClickListener(WarrantyPlanActivity.this, plusLayout, basicLayout, platinumLayout, basicPlan, basicPlanCost, basicPlanCostArb, plusPlan, plusPlanCost, plusPlanCostArb, platiniumplan, platiniumPlanCost, platniumPlanCostArb, planTermHeading, warrantyInfo, planBasicView, planPlusView, planPlatinumView, recyclerView, isBasicPlanSelected, isPlusPlanSelected, isPlatinumPlanSelected));
        platinumLayout.setOnClickListener(new PlatinumPlanClickListener(WarrantyPlanActivity.this, platinumLayout, basicLayout, plusLayout, basicPlan, basicPlanCost, basicPlanCostArb, plusPlan, plusPlanCost, plusPlanCostArb, platiniumplan, platiniumPlanCost, platniumPlanCostArb, planBasicView, planPlusView, planPlatinumView, warrantyInfo, recyclerView, planTermHeading, isBasicPlanSelected, isPlusPlanSelected, isPlatinumPlanSelected));

        List<WarrantyInfo.WarrantyPlanData.PlanYear> years = (warrantyInfo.n().h());

        // The years are handed to the spinner adapter in the order of warrantyInfo.n().h().
        ArrayList<WarrantyInfo.WarrantyPlanData.PlanYear> warrantyYears = new ArrayList<>(years);

        YearSelectionSpinnerAdapter adapter = new YearSelectionSpinnerAdapter(appContext, warrantyYears);
        yearSpinner.setAdapter(adapter);
        // Restores the position that submitPlan stored on the last successful submit.
        yearSpinner.setSelection(PreferenceConnector.selectedTabIndex);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is matched by its label from b(), not by its position. The English
                // label from a() is stored separately for the result Intent.
                selectedYear = warrantyInfo.n().h().get(position).b();
                if (position != 0) {
                    selectedYearLabel = warrantyInfo.n().h().get(position).b();
                    selectedEngYear = warrantyInfo.n().h().get(position).a();
                }else{
                    // Entry 0 clears both labels and the two redirect fields, which onBackPressed
                    // writes back.
                    selectedYearLabel = "";
                    selectedEngYear = "";
                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }

                // Cost is chosen by year entry and plan. Year entries 1, 2 and 3 map to list
                // indexes 0, 1 and 2. Basic reads warrantyInfo.n().l().a(), Plus reads l().c() and
                // Platinum reads l().b(). For example, Plus with year entry 2 uses l().c().get(1).
                // If no block matches, cost stays 0. The year list needs at least four entries
                // because of get(3).
                double cost = 0;
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(1).b()) && isBasicPlanSelected.get()){
                    cost  = warrantyInfo.n().l().a().get(0);
                    // Unlike the blocks below, this one always formats with priceFormat, whatever
                    // the language.
                    submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");
                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(2).b()) && isBasicPlanSelected.get()){
                    cost  = warrantyInfo.n().l().a().get(1);
                    // For "ar", "fa" or "ps" (default "en", ignoring case), the raw double is
                    // joined into the text, so 12.5 prints as "12.5". Other languages use
                    // priceFormat, which prints "12.50".
                    if("ar".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "fa".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "ps".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")))
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ cost + " )");
                    else
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");

                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                // Third year entry for Basic, priced from index 2 of warrantyInfo.n().l().a().
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(3).b()) && isBasicPlanSelected.get()){
                    cost  = warrantyInfo.n().l().a().get(2);
                    if("ar".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "fa".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "ps".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")))

                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ cost + " )");
                    else
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");
                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }

                // The Plus blocks read warrantyInfo.n().l().c() at indexes 0 to 2 and use the same
                // language rule for formatting.
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(1).b())&& isPlusPlanSelected.get()){
                    cost  = warrantyInfo.n().l().c().get(0);
                    if("ar".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "fa".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "ps".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")))

                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ cost + " )");
                    else
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");

                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(2).b()) && isPlusPlanSelected.get()){
                    cost  = warrantyInfo.n().l().c().get(1);

                    if("ar".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "fa".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "ps".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")))
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ cost + " )");
                    else
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");

                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(3).b())&& isPlusPlanSelected.get()){
                    cost  = warrantyInfo.n().l().c().get(2);

                    if("ar".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "fa".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")) || "ps".equalsIgnoreCase(PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en")))
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ cost + " )");
                    else
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");

                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }

                // The Platinum blocks read warrantyInfo.n().l().b() at indexes 0 to 2. They run
                // the same language test as the other blocks, with equalsIgnoreCase called on the
                // stored value.
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(1).b()) && isPlatinumPlanSelected.get()){
                    cost  = warrantyInfo.n().l().b().get(0);
                    if (PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ar") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("fa") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ps")) {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode + " " + cost + " )");
                    }else {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");
                    }

                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(2).b()) && isPlatinumPlanSelected.get()){
                    cost  = warrantyInfo.n().l().b().get(1);
                    if (PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ar") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("fa") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ps")) {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode + " " + cost + " )");
                    }else {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");
                    }
                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(3).b())&& isPlatinumPlanSelected.get()){
                    cost  = warrantyInfo.n().l().b().get(2);
                    if (PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ar") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("fa") || PreferenceConnector.getString2(getAppContext(WarrantyPlanActivity.this).getApplicationContext(), "userLanguage", "en").equalsIgnoreCase("ps")) {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode + " " + cost + " )");
                    }else {
                        submitButton.setText(getString(R.string.submit) + " ( " + currencyCode +" "+ priceFormat.format(cost) + " )");
                    }
                    PreferenceConnector.pendingRedirectUrl = "";
                    PreferenceConnector.pendingRedirectTitle = "";
                }


                // Checked last, so the no-year entry always ends with the plain submit label,
                // whatever the blocks above did.
                if(selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(0).b())) {
                    submitButton.setText(getString(R.string.submit));
                }

                // Stored on every selection, so the result carries the latest year labels and a
                // double cost, which is 0 when nothing matched.
                intent.putExtra("warranty_year", selectedYear);
                intent.putExtra("warranty_cost", cost);
                intent.putExtra("warranty_eng_year", selectedEngYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        /**
         * TnC portion
         */

        TextView termsAndConditionText = findViewById(R.id.term_and_condition);
        String termsAndCondition = warrantyInfo.n().a();
        int highlightStart = warrantyInfo.n().a().indexOf(warrantyInfo.n().k());
        int highlightEnd = highlightStart + warrantyInfo.n().k().length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(termsAndCondition);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tapped link opens WebDetailView with the URL from warrantyInfo.n().o() and
                // the navigation item id 53.
                Intent i = new Intent(appContext, WebDetailView.class);
                i.putExtra("web.url", warrantyInfo.n().o());
                i.putExtra("navigation.item.id", 53);
                startActivity(i);
            }
        };
        // Both spans use exclusive bounds, so text inserted at either edge is not linked or
        // coloured.
        spannable.setSpan(clickableSpan, highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set the text color or any other styling as needed
        spannable.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.app_color)),
                highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is set before the movement method, which is what makes the ClickableSpan
        // respond to taps.
        termsAndConditionText.setText(spannable);
        // Set the text view movement method to enable clicking on the link
        termsAndConditionText.setMovementMethod(LinkMovementMethod.getInstance());


        // Note the flag order here: basic, platinum, plus. It must match the parameter order of
        // onTermsCheckedChanged.
        termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTermsCheckedChanged(isBasicPlanSelected, isPlatinumPlanSelected, isPlusPlanSelected, warrantyInfo, intent, buttonView, isChecked));
    }

    /**
     * The submit button's enabled state follows the terms checkbox. Each tick sets a new click
     * listener that replaces the old one. Unticking changes only the look and the enabled state; a
     * disabled button receives no clicks.
     */
    public final void onTermsCheckedChanged(AtomicBoolean isBasic, AtomicBoolean isPlatinum, AtomicBoolean isPlus,
            WarrantyInfo warrantyInfo, Intent intent, CompoundButton buttonView, boolean isChecked) {
        submitButton.setEnabled(isChecked);
        if (isChecked) {
            // The click listener is attached only here, so the button cannot submit until the box
            // has been ticked at least once.
            submitButton.setBackground(ContextCompat.getDrawable(appContext, R.drawable.app_bg_round));
            submitButton.setOnClickListener(view -> submitPlan(isBasic, isPlatinum, isPlus, warrantyInfo, intent, view));
        } else {
            submitButton.setBackground(ContextCompat.getDrawable(appContext, R.drawable.gray_bg_round));
        }
    }

    @Override
    public void onBackPressed() {
        // After going back, the chosen year labels are left in the redirect fields. Entry 0 leaves
        // them as "", and they are null if the spinner never reported a selection.
        super.onBackPressed();
        finish();
        PreferenceConnector.pendingRedirectUrl = selectedYearLabel;
        PreferenceConnector.pendingRedirectTitle = selectedEngYear;
    }

    /**
     * Checks run in order. With no plan flag set, it shows the message from warrantyInfo.n().i().
     * With year entry 0, it shows warrantyInfo.n().j(). Otherwise it returns the Intent built by
     * the spinner listener.
     */
    public final void submitPlan(AtomicBoolean isBasic, AtomicBoolean isPlatinum, AtomicBoolean isPlus, WarrantyInfo warrantyInfo, Intent intent, View view) {
        if (isBasic.get() || isPlatinum.get() || isPlus.get()) {
            // Compares by label, the same way the spinner listener stores selectedYear.
            if (!selectedYear.equalsIgnoreCase(warrantyInfo.n().h().get(0).b())) {
                // Each test requires exactly one flag to be true, which the select methods
                // guarantee. The matching plan name is stored as its label, a space and
                // warrantyInfo.n().c().
                if (isBasic.get() && !isPlus.get() && !isPlatinum.get()) {
                    intent.putExtra("isBasicPlanSelected", isBasic.get());
                    PreferenceConnector.basicPlanName = warrantyInfo.n().d().get(0).a() + " " + warrantyInfo.n().c();
                }
                if (!isBasic.get() && isPlus.get() && !isPlatinum.get()) {
                    intent.putExtra("isPlusPlanSelected", isPlus.get());
                    PreferenceConnector.plusPlanName = warrantyInfo.n().d().get(1).a() + " " + warrantyInfo.n().c();
                }
                if (!isBasic.get() && !isPlus.get() && isPlatinum.get()) {
                    intent.putExtra("isPlatinumPlanSelected", isPlatinum.get());
                    PreferenceConnector.platinumPlanName = warrantyInfo.n().d().get(2).a() + " " + warrantyInfo.n().c();
                }

                // Saved so the next bindWarrantyData reopens the spinner on this year.
                PreferenceConnector.selectedTabIndex = yearSpinner.getSelectedItemPosition();
                // The result is set before finish so that the caller receives RESULT_OK along with
                // the Intent's extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(appContext, warrantyInfo.n().j(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(appContext, warrantyInfo.n().i(), Toast.LENGTH_SHORT).show();
        }
    }
}
