/*
 * Binds the views of the activity_new_change_password layout to typed final fields so callers
 * reach them without findViewById. inflate inflates the layout and passes its root to bind; bind
 * looks up each required view below the root in a fixed order, wraps the nav_drawer and toolbar
 * subtrees in their own binding classes, and hands everything to the constructor. The first lookup
 * that returns null makes bind throw a NullPointerException naming that ID, so no partly filled
 * binding is returned.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.custom.view.CustomTextInputLayout;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * All fields are final and set once, so an instance keeps pointing at the view tree it was bound
 * to.
 */
public final class ActivityNewChangePasswordBinding implements ViewBinding {
    /**
     * Same object as mainContainer, since bind uses the root for both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AbextView changeTitle;

    @NonNull
    public final AbEditext confirmPassEditText;

    @NonNull
    public final FrameLayout drawerContainer;

    @NonNull
    public final CustomTextInputLayout layConfirmPass;

    @NonNull
    public final CustomTextInputLayout layNewPass;

    @NonNull
    public final CustomTextInputLayout layOldPass;

    @NonNull
    public final LinearLayout layResetPass;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final DrawerLayout main;

    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Nested binding over the nav_drawer subtree; its child views are fields of that binding, not
     * of this class.
     */
    @NonNull
    public final CommonDrawerContainerLayBinding navDrawer;

    @NonNull
    public final NavigationView navItem;

    @NonNull
    public final AbEditext newPassEditText;

    @NonNull
    public final AbEditext oldPassEdiText;

    @NonNull
    public final ToolBarLayBinding toolbar;

    @NonNull
    public final AbextView updateBtn;

    /**
     * Assigns each parameter to its field with no null checks; the three AbEditext and three
     * CustomTextInputLayout parameters share types, so a swapped argument compiles and binds the
     * wrong field.
     */
    public ActivityNewChangePasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull AbextView changeTitle, @NonNull AbEditext confirmPassEditText,
            @NonNull FrameLayout drawerContainer, @NonNull CustomTextInputLayout layConfirmPass,
            @NonNull CustomTextInputLayout layNewPass, @NonNull CustomTextInputLayout layOldPass,
            @NonNull LinearLayout layResetPass, @NonNull ImageView lockIcon,
            @NonNull DrawerLayout main, @NonNull ConstraintLayout mainContainer,
            @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
            @NonNull AbEditext newPassEditText, @NonNull AbEditext oldPassEdiText,
            @NonNull ToolBarLayBinding toolbar, @NonNull AbextView updateBtn) {
        this.rootView = rootView;
        this.changeTitle = changeTitle;
        this.confirmPassEditText = confirmPassEditText;
        this.drawerContainer = drawerContainer;
        this.layConfirmPass = layConfirmPass;
        this.layNewPass = layNewPass;
        this.layOldPass = layOldPass;
        this.layResetPass = layResetPass;
        this.lockIcon = lockIcon;
        this.main = main;
        this.mainContainer = mainContainer;
        this.navDrawer = navDrawer;
        this.navItem = navItem;
        this.newPassEditText = newPassEditText;
        this.oldPassEdiText = oldPassEdiText;
        this.toolbar = toolbar;
        this.updateBtn = updateBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static ActivityNewChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent builds fitting layout params, while attach stays off so the inflated
        // root, not the parent, is returned for bind.
        View root = inflater.inflate(R.layout.activity_new_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout or the casts below throw ClassCastException; lookups
     * stop at the first null in the order shown.
     */
    @NonNull
    public static ActivityNewChangePasswordBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each failed lookup breaks out with id set to the failing ID; success returns from inside
        // the block, so the throw below runs only on failure.
        missingId: {
            // The ID is cange_title while the field is changeTitle; the lookup uses the ID as
            // written in R, so the two names are independent.
            id = R.id.cange_title;
            // findChildViewById searches below rootView, not the root itself, and a view of
            // another class with this ID throws ClassCastException at this assignment instead of
            // breaking out.
            AbextView changeTitle = ViewBindings.findChildViewById(rootView, id);
            if (changeTitle == null) {
                break missingId;
            }

            id = R.id.confirm_pass_editText;
            AbEditext confirmPassEditText = ViewBindings.findChildViewById(rootView, id);
            if (confirmPassEditText == null) {
                break missingId;
            }

            id = R.id.drawer_container;
            FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            id = R.id.lay_confirm_pass;
            CustomTextInputLayout layConfirmPass = ViewBindings.findChildViewById(rootView, id);
            if (layConfirmPass == null) {
                break missingId;
            }

            id = R.id.lay_new_pass;
            CustomTextInputLayout layNewPass = ViewBindings.findChildViewById(rootView, id);
            if (layNewPass == null) {
                break missingId;
            }

            id = R.id.lay_old_pass;
            CustomTextInputLayout layOldPass = ViewBindings.findChildViewById(rootView, id);
            if (layOldPass == null) {
                break missingId;
            }

            id = R.id.lay_reset_pass;
            LinearLayout layResetPass = ViewBindings.findChildViewById(rootView, id);
            if (layResetPass == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.main;
            DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            // mainContainer is the root itself, so it needs no lookup and cannot be missing.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            id = R.id.nav_drawer;
            View navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            // CommonDrawerContainerLayBinding.bind works only inside this subtree, and any
            // exception from it surfaces before the later lookups run.
            CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

            id = R.id.nav_item;
            NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.new_pass_editText;
            AbEditext newPassEditText = ViewBindings.findChildViewById(rootView, id);
            if (newPassEditText == null) {
                break missingId;
            }

            id = R.id.old_pass_ediText;
            AbEditext oldPassEdiText = ViewBindings.findChildViewById(rootView, id);
            if (oldPassEdiText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Wraps the toolbar subtree; an exception from ToolBarLayBinding.bind propagates
            // before update_btn is checked.
            ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

            id = R.id.update_btn;
            AbextView updateBtn = ViewBindings.findChildViewById(rootView, id);
            if (updateBtn == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters; the cast root is passed both
            // as rootView and as mainContainer.
            return new ActivityNewChangePasswordBinding((ConstraintLayout) rootView, changeTitle,
                confirmPassEditText, drawerContainer, layConfirmPass, layNewPass, layOldPass,
                layResetPass, lockIcon, main, mainContainer, binding_navDrawer, navItem,
                newPassEditText, oldPassEdiText, binding_toolbar, updateBtn);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
