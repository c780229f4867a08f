/*
 * Binds the activity_user_warranty layout to typed fields. inflate creates the tree without
 * attaching it, optionally adds it to a parent, and then always delegates to bind. bind resolves
 * ten required views by id, one after another; navDrawer and toolbar are resolved to nested
 * bindings rather than plain views. It then builds the binding through the constructor. A missing
 * id stops the sequence at that view and raises a NullPointerException carrying the id's resource
 * name, so later views are never looked up.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telsavio.R;

public final class ActivityUserWarrantyBinding implements ViewBinding {
    /**
     * Root view from getRoot; bind assigns the same ConstraintLayout to mainContainer as well.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout drawerContainer;

    @NonNull
    public final AppCompatSpinner filterSpinner;

    @NonNull
    public final DrawerLayout main;

    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Binding of the included drawer layout; its own views are reached through this object, not
     * through fields here.
     */
    @NonNull
    public final CommonDrawerContainerLayBinding navDrawer;

    @NonNull
    public final NavigationView navItem;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Nested binding for the included toolbar layout, built in bind only after the toolbar id was
     * found.
     */
    @NonNull
    public final ToolBarLayBinding toolbar;

    @NonNull
    public final AbextView tvWarrantyOrdersTitle;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Assigns every argument without checking it; bind is the path that guarantees each one is
     * non-null.
     */
    public ActivityUserWarrantyBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull FrameLayout drawerContainer,
                                       @NonNull AppCompatSpinner filterSpinner,
                                       @NonNull DrawerLayout main,
                                       @NonNull ConstraintLayout mainContainer,
                                       @NonNull CommonDrawerContainerLayBinding navDrawer,
                                       @NonNull NavigationView navItem,
                                       @NonNull TabLayout tabLayout,
                                       @NonNull ToolBarLayBinding toolbar,
                                       @NonNull AbextView tvWarrantyOrdersTitle,
                                       @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.drawerContainer = drawerContainer;
        this.filterSpinner = filterSpinner;
        this.main = main;
        this.mainContainer = mainContainer;
        this.navDrawer = navDrawer;
        this.navItem = navItem;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvWarrantyOrdersTitle = tvWarrantyOrdersTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserWarrantyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the new root itself rather than parent,
        // which is what bind expects to receive.
        View root = inflater.inflate(R.layout.activity_user_warranty, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null this call cannot succeed, so callers pass a
            // parent whenever they ask to attach.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserWarrantyBinding bind(@NonNull View rootView) {
        int id;
        // id is rewritten before every lookup; a break leaves it pointing at the view that failed,
        // which is the only value the error path reads.
        missingId: {
            id = R.id.drawer_container;
            // The searched type is inferred from the variable, so changing a widget's class in the
            // layout also requires changing it here, or a ClassCastException results.
            FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            id = R.id.filter_spinner;
            AppCompatSpinner filterSpinner = ViewBindings.findChildViewById(rootView, id);
            if (filterSpinner == null) {
                break missingId;
            }

            id = R.id.main;
            DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            // Taken from the root by cast, not by lookup, so this is the only view here that
            // cannot trigger the missing-id path.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            id = R.id.nav_drawer;
            View navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            // Wrapping happens right after the nav_drawer lookup, so the nested bind runs before
            // nav_item and the remaining ids are checked.
            CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

            id = R.id.nav_item;
            NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

            id = R.id.tvWarrantyOrdersTitle;
            AbextView tvWarrantyOrdersTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWarrantyOrdersTitle == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root is cast again for the
            // rootView argument.
            return new ActivityUserWarrantyBinding((ConstraintLayout) rootView,
                    drawerContainer,
                    filterSpinner,
                    main,
                    mainContainer,
                    binding_navDrawer,
                    navItem,
                    tabLayout,
                    binding_toolbar,
                    tvWarrantyOrdersTitle,
                    viewPager);
        }
        // Example: if tabLayout is absent, the earlier five lookups and the nav_drawer nested bind
        // have already run, id equals R.id.tabLayout, and that id's full resource name is appended
        // to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
