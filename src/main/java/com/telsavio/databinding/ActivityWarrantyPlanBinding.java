/*
 * Binds the activity_warranty_plan layout to 36 typed references. These are the root, 33 views
 * found by id, two nested bindings for the included drawer and toolbar layouts, and the root again
 * as mainContainer. inflate creates the view tree, adds it to a parent only on request, and passes
 * it to bind. bind performs 34 id lookups in a fixed order, and the first miss aborts with a
 * NullPointerException naming that id. Every field is final and filled once in the constructor, so
 * a binding always reflects the single tree it was built from.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityWarrantyPlanBinding implements ViewBinding {
    /**
     * Value of getRoot; mainContainer holds this same ConstraintLayout because bind passes the
     * root for both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found through R.id.check_box; the layout must declare it as a CheckBox or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final FrameLayout drawerContainer;

    /**
     * Three ImageViews, one each for the basic, platinum and plus ids, all resolved by separate
     * lookups in bind.
     */
    @NonNull
    public final ImageView icBasicPlan;

    @NonNull
    public final ImageView icPlatinumPlan;

    @NonNull
    public final ImageView icPlusPlan;

    /**
     * Containers matched by the ll_warranty_* ids, one per plan name; each one is required, like
     * every other field here.
     */
    @NonNull
    public final LinearLayout llWarrantyBasicPlan;

    @NonNull
    public final LinearLayout llWarrantyPlatinumPlan;

    @NonNull
    public final LinearLayout llWarrantyPlusPlan;

    /**
     * DrawerLayout found by R.id.main under the root; it is a distinct object from mainContainer,
     * which is the root itself.
     */
    @NonNull
    public final DrawerLayout main;

    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Binding of the included nav_drawer layout rather than its root view; drawerContainer, by
     * contrast, is a plain FrameLayout.
     */
    @NonNull
    public final CommonDrawerContainerLayBinding navDrawer;

    /**
     * NavigationView typed directly, not wrapped in a nested binding, unlike navDrawer and
     * toolbar.
     */
    @NonNull
    public final NavigationView navItem;

    @NonNull
    public final AbextView planTermsHeading;

    /**
     * RecyclerView and NestedScrollView are bound as their concrete classes, so any change to
     * their types in the layout must be matched here.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Typed as AbextView, not a Button class, and bound through R.id.submit_button.
     */
    @NonNull
    public final AbextView submitButton;

    /**
     * The field name follows the id temrms_and_condition_layout as written; renaming the id in the
     * layout also renames this field.
     */
    @NonNull
    public final LinearLayout temrmsAndConditionLayout;

    @NonNull
    public final AbextView termAndCondition;

    /**
     * For each of the three plan names there are six views: icon, ll container, textView*, tv*,
     * tv*Plan and tv*PlanArabic, which makes 18 fields, all required.
     */
    @NonNull
    public final AbextView textViewBasic;

    @NonNull
    public final AbextView textViewPlatinum;

    @NonNull
    public final AbextView textViewPlus;

    /**
     * Nested binding for the included toolbar, created in bind right after its id is found.
     */
    @NonNull
    public final ToolBarLayBinding toolbar;

    @NonNull
    public final AbextView tvBasic;

    @NonNull
    public final AbextView tvBasicPlan;

    @NonNull
    public final AbextView tvBasicPlanArabic;

    @NonNull
    public final AbextView tvPlatinum;

    @NonNull
    public final AbextView tvPlatinumPlan;

    @NonNull
    public final AbextView tvPlatinumPlanArabic;

    @NonNull
    public final AbextView tvPlus;

    @NonNull
    public final AbextView tvPlusPlan;

    @NonNull
    public final AbextView tvPlusPlanArabic;

    @NonNull
    public final AbextView tvWarrantyHeading;

    /**
     * warrantyLay and warrantyLayout come from two different ids, warranty_lay and
     * warranty_layout, and are separate views.
     */
    @NonNull
    public final LinearLayout warrantyLay;

    @NonNull
    public final LinearLayout warrantyLayout;

    /**
     * Uses android.widget.Spinner, so the layout's view for year_selection_spinner must be that
     * class or a subclass.
     */
    @NonNull
    public final Spinner yearSelectionSpinner;

    /**
     * Parameter order must stay in step with the argument list in bind, because many neighbouring
     * parameters share a type and a swap would still compile.
     */
    public ActivityWarrantyPlanBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull CheckBox checkBox,
                                        @NonNull FrameLayout drawerContainer,
                                        @NonNull ImageView icBasicPlan,
                                        @NonNull ImageView icPlatinumPlan,
                                        @NonNull ImageView icPlusPlan,
                                        @NonNull LinearLayout llWarrantyBasicPlan,
                                        @NonNull LinearLayout llWarrantyPlatinumPlan,
                                        @NonNull LinearLayout llWarrantyPlusPlan,
                                        @NonNull DrawerLayout main,
                                        @NonNull ConstraintLayout mainContainer,
                                        @NonNull CommonDrawerContainerLayBinding navDrawer,
                                        @NonNull NavigationView navItem,
                                        @NonNull AbextView planTermsHeading,
                                        @NonNull RecyclerView recyclerView,
                                        @NonNull NestedScrollView scrollView,
                                        @NonNull AbextView submitButton,
                                        @NonNull LinearLayout temrmsAndConditionLayout,
                                        @NonNull AbextView termAndCondition,
                                        @NonNull AbextView textViewBasic,
                                        @NonNull AbextView textViewPlatinum,
                                        @NonNull AbextView textViewPlus,
                                        @NonNull ToolBarLayBinding toolbar,
                                        @NonNull AbextView tvBasic,
                                        @NonNull AbextView tvBasicPlan,
                                        @NonNull AbextView tvBasicPlanArabic,
                                        @NonNull AbextView tvPlatinum,
                                        @NonNull AbextView tvPlatinumPlan,
                                        @NonNull AbextView tvPlatinumPlanArabic,
                                        @NonNull AbextView tvPlus,
                                        @NonNull AbextView tvPlusPlan,
                                        @NonNull AbextView tvPlusPlanArabic,
                                        @NonNull AbextView tvWarrantyHeading,
                                        @NonNull LinearLayout warrantyLay,
                                        @NonNull LinearLayout warrantyLayout,
                                        @NonNull Spinner yearSelectionSpinner) {
        // Plain assignments with no null checks; bind is the path that guarantees every argument
        // is present.
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.drawerContainer = drawerContainer;
        this.icBasicPlan = icBasicPlan;
        this.icPlatinumPlan = icPlatinumPlan;
        this.icPlusPlan = icPlusPlan;
        this.llWarrantyBasicPlan = llWarrantyBasicPlan;
        this.llWarrantyPlatinumPlan = llWarrantyPlatinumPlan;
        this.llWarrantyPlusPlan = llWarrantyPlusPlan;
        this.main = main;
        this.mainContainer = mainContainer;
        this.navDrawer = navDrawer;
        this.navItem = navItem;
        this.planTermsHeading = planTermsHeading;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.temrmsAndConditionLayout = temrmsAndConditionLayout;
        this.termAndCondition = termAndCondition;
        this.textViewBasic = textViewBasic;
        this.textViewPlatinum = textViewPlatinum;
        this.textViewPlus = textViewPlus;
        this.toolbar = toolbar;
        this.tvBasic = tvBasic;
        this.tvBasicPlan = tvBasicPlan;
        this.tvBasicPlanArabic = tvBasicPlanArabic;
        this.tvPlatinum = tvPlatinum;
        this.tvPlatinumPlan = tvPlatinumPlan;
        this.tvPlatinumPlanArabic = tvPlatinumPlanArabic;
        this.tvPlus = tvPlus;
        this.tvPlusPlan = tvPlusPlan;
        this.tvPlusPlanArabic = tvPlusPlanArabic;
        this.tvWarrantyHeading = tvWarrantyHeading;
        this.warrantyLay = warrantyLay;
        this.warrantyLayout = warrantyLayout;
        this.yearSelectionSpinner = yearSelectionSpinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWarrantyPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWarrantyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root, the view bind needs, and not the
        // parent.
        View root = inflater.inflate(R.layout.activity_warranty_plan, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWarrantyPlanBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress; breaking out of this labelled block
        // carries that value to the error path below.
        missingId: {
            id = R.id.check_box;
            // The generic lookup infers CheckBox from the variable, so a class mismatch in the
            // layout fails at this assignment, not through the missing-id path.
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.drawer_container;
            FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            id = R.id.ic_basic_plan;
            ImageView icBasicPlan = ViewBindings.findChildViewById(rootView, id);
            if (icBasicPlan == null) {
                break missingId;
            }

            id = R.id.ic_platinum_plan;
            ImageView icPlatinumPlan = ViewBindings.findChildViewById(rootView, id);
            if (icPlatinumPlan == null) {
                break missingId;
            }

            id = R.id.ic_plus_plan;
            ImageView icPlusPlan = ViewBindings.findChildViewById(rootView, id);
            if (icPlusPlan == null) {
                break missingId;
            }

            id = R.id.ll_warranty_basic_plan;
            LinearLayout llWarrantyBasicPlan = ViewBindings.findChildViewById(rootView, id);
            if (llWarrantyBasicPlan == null) {
                break missingId;
            }

            id = R.id.ll_warranty_platinum_plan;
            LinearLayout llWarrantyPlatinumPlan = ViewBindings.findChildViewById(rootView, id);
            if (llWarrantyPlatinumPlan == null) {
                break missingId;
            }

            id = R.id.ll_warranty_plus_plan;
            LinearLayout llWarrantyPlusPlan = ViewBindings.findChildViewById(rootView, id);
            if (llWarrantyPlusPlan == null) {
                break missingId;
            }

            id = R.id.main;
            // After this lookup succeeds, the root is cast to ConstraintLayout, so a root of
            // another type fails with ClassCastException at that point, after nine lookups.
            DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            id = R.id.nav_drawer;
            View navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            // The nested bind runs immediately after nav_drawer is found, so it runs before
            // nav_item and the later ids are checked.
            CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

            id = R.id.nav_item;
            NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.plan_terms_heading;
            AbextView planTermsHeading = ViewBindings.findChildViewById(rootView, id);
            if (planTermsHeading == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.submit_button;
            AbextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.temrms_and_condition_layout;
            LinearLayout temrmsAndConditionLayout = ViewBindings.findChildViewById(rootView, id);
            if (temrmsAndConditionLayout == null) {
                break missingId;
            }

            id = R.id.term_and_condition;
            AbextView termAndCondition = ViewBindings.findChildViewById(rootView, id);
            if (termAndCondition == null) {
                break missingId;
            }

            id = R.id.textViewBasic;
            AbextView textViewBasic = ViewBindings.findChildViewById(rootView, id);
            if (textViewBasic == null) {
                break missingId;
            }

            id = R.id.textViewPlatinum;
            AbextView textViewPlatinum = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlatinum == null) {
                break missingId;
            }

            id = R.id.textViewPlus;
            AbextView textViewPlus = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlus == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Held as a plain View until ToolBarLayBinding.bind wraps it on the next step.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

            // Lookups for the tv_* group run in the same order as their fields; only the first
            // absent one is ever reported.
            id = R.id.tv_basic;
            AbextView tvBasic = ViewBindings.findChildViewById(rootView, id);
            if (tvBasic == null) {
                break missingId;
            }

            id = R.id.tv_basic_plan;
            AbextView tvBasicPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicPlan == null) {
                break missingId;
            }

            id = R.id.tv_basic_plan_arabic;
            AbextView tvBasicPlanArabic = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicPlanArabic == null) {
                break missingId;
            }

            id = R.id.tv_platinum;
            AbextView tvPlatinum = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatinum == null) {
                break missingId;
            }

            id = R.id.tv_platinum_plan;
            AbextView tvPlatinumPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatinumPlan == null) {
                break missingId;
            }

            id = R.id.tv_platinum_plan_arabic;
            AbextView tvPlatinumPlanArabic = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatinumPlanArabic == null) {
                break missingId;
            }

            id = R.id.tv_plus;
            AbextView tvPlus = ViewBindings.findChildViewById(rootView, id);
            if (tvPlus == null) {
                break missingId;
            }

            id = R.id.tv_plus_plan;
            AbextView tvPlusPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusPlan == null) {
                break missingId;
            }

            id = R.id.tv_plus_plan_arabic;
            AbextView tvPlusPlanArabic = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusPlanArabic == null) {
                break missingId;
            }

            id = R.id.tv_warranty_heading;
            AbextView tvWarrantyHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvWarrantyHeading == null) {
                break missingId;
            }

            id = R.id.warranty_lay;
            LinearLayout warrantyLay = ViewBindings.findChildViewById(rootView, id);
            if (warrantyLay == null) {
                break missingId;
            }

            id = R.id.warranty_layout;
            LinearLayout warrantyLayout = ViewBindings.findChildViewById(rootView, id);
            if (warrantyLayout == null) {
                break missingId;
            }

            id = R.id.year_selection_spinner;
            Spinner yearSelectionSpinner = ViewBindings.findChildViewById(rootView, id);
            if (yearSelectionSpinner == null) {
                break missingId;
            }

            // Reached only when all 34 lookups succeeded and both nested bindings were created;
            // the root is cast again for the rootView argument.
            return new ActivityWarrantyPlanBinding((ConstraintLayout) rootView,
                    checkBox,
                    drawerContainer,
                    icBasicPlan,
                    icPlatinumPlan,
                    icPlusPlan,
                    llWarrantyBasicPlan,
                    llWarrantyPlatinumPlan,
                    llWarrantyPlusPlan,
                    main,
                    mainContainer,
                    binding_navDrawer,
                    navItem,
                    planTermsHeading,
                    recyclerView,
                    scrollView,
                    submitButton,
                    temrmsAndConditionLayout,
                    termAndCondition,
                    textViewBasic,
                    textViewPlatinum,
                    textViewPlus,
                    binding_toolbar,
                    tvBasic,
                    tvBasicPlan,
                    tvBasicPlanArabic,
                    tvPlatinum,
                    tvPlatinumPlan,
                    tvPlatinumPlanArabic,
                    tvPlus,
                    tvPlusPlan,
                    tvPlusPlanArabic,
                    tvWarrantyHeading,
                    warrantyLay,
                    warrantyLayout,
                    yearSelectionSpinner);
        }
        // Example: if year_selection_spinner, the last lookup, is absent, the 33 earlier lookups
        // and both nested binds have already run, id equals R.id.year_selection_spinner, and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
