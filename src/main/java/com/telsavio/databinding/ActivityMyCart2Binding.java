/*
 * Holds typed references to the views of the activity_my_cart2 layout that it looks up by ID, so
 * callers reach them through fields instead of repeated findViewById calls. Callers get an
 * instance from inflate, which inflates the layout and hands the root to bind, or call bind
 * directly on a view tree already inflated from that layout. bind looks up each required view
 * below the root in a fixed order, wraps the nav_drawer and toolbar subtrees in their own binding
 * classes, and passes everything to the constructor. If any lookup comes back null, bind throws a
 * NullPointerException naming that resource instead of returning a partly filled binding.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Every field is final and set once in the constructor, so an instance keeps pointing at the view
 * tree it was bound to; it holds no listeners or other state beyond these references.
 */
public final class ActivityMyCart2Binding implements ViewBinding {
    /**
     * Root of the inflated layout and the value of getRoot; bind casts the root to
     * ConstraintLayout, so this is the same object as mainContainer.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final LinearLayout cardEmpty;

    @NonNull
    public final LinearLayout cartCompletLayout;

    /**
     * Typed as UbuyRecyclerView, so the view carrying this ID in the layout must be that class or
     * a subclass of it.
     */
    @NonNull
    public final UbuyRecyclerView cartList;

    /**
     * Declared as a plain RecyclerView, unlike cartList and the product lists, so only
     * RecyclerView methods are reachable through this field without a cast.
     */
    @NonNull
    public final RecyclerView cartRecentProductRv;

    @NonNull
    public final AbextView cartRecentProductText;

    @NonNull
    public final RecyclerView cartRecentSearchRv;

    @NonNull
    public final AbextView cartRecentSearchText;

    @NonNull
    public final AbextView cartTitle;

    @NonNull
    public final AbextView checkOut;

    @NonNull
    public final RelativeLayout checkOutLayout;

    @NonNull
    public final AbextView cotinueShpping;

    @NonNull
    public final ImageView countryFlag;

    @NonNull
    public final FrameLayout drawerContainer;

    @NonNull
    public final AppCompatImageView emptyCartIv;

    @NonNull
    public final AbextView fromStore;

    @NonNull
    public final AbextView grandTotal;

    @NonNull
    public final LinearLayout layRelatedProduct;

    @NonNull
    public final LinearLayout llSectionOne;

    @NonNull
    public final LinearLayout llSectionTwo;

    @NonNull
    public final AbextView loginSignUpTxt;

    /**
     * A DrawerLayout found below the root, not the root itself; the root is the ConstraintLayout
     * held in rootView and mainContainer.
     */
    @NonNull
    public final DrawerLayout main;

    /**
     * Same reference as rootView; bind fills it by casting the root rather than by an ID lookup,
     * so it can never be reported missing.
     */
    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * Nested binding over the view with ID nav_drawer; that subtree's child views are reached
     * through this object's own fields, not through this class.
     */
    @NonNull
    public final CommonDrawerContainerLayBinding navDrawer;

    @NonNull
    public final NavigationView navItem;

    @NonNull
    public final NestedScrollView nestedView;

    @NonNull
    public final RelativeLayout noProduct;

    @NonNull
    public final UbuyRecyclerView productRecentViewCart;

    @NonNull
    public final UbuyRecyclerView productSectionOne;

    @NonNull
    public final UbuyRecyclerView productSectionTwo;

    @NonNull
    public final LinearLayout recentLayoutCart;

    @NonNull
    public final AbextView recentViewTv;

    @NonNull
    public final UbuyRecyclerView relatedProductRcv;

    @NonNull
    public final AbextView shippingAndTaxesExcluded;

    @NonNull
    public final LinearLayout storeDirectionLay;

    @NonNull
    public final ImageView storeFlag;

    @NonNull
    public final AbextView toCountry;

    /**
     * Nested binding over the view with ID toolbar; like navDrawer, its child views live on
     * ToolBarLayBinding, not here.
     */
    @NonNull
    public final ToolBarLayBinding toolbar;

    @NonNull
    public final AbextView txtRelatedProduct;

    @NonNull
    public final AbextView txtSectionOne;

    @NonNull
    public final AbextView txtSectionTwo;

    @NonNull
    public final AbextView view1;

    public ActivityMyCart2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationView, @NonNull LinearLayout cardEmpty,
            @NonNull LinearLayout cartCompletLayout, @NonNull UbuyRecyclerView cartList,
            @NonNull RecyclerView cartRecentProductRv, @NonNull AbextView cartRecentProductText,
            @NonNull RecyclerView cartRecentSearchRv, @NonNull AbextView cartRecentSearchText,
            @NonNull AbextView cartTitle, @NonNull AbextView checkOut,
            @NonNull RelativeLayout checkOutLayout, @NonNull AbextView cotinueShpping,
            @NonNull ImageView countryFlag, @NonNull FrameLayout drawerContainer,
            @NonNull AppCompatImageView emptyCartIv, @NonNull AbextView fromStore,
            @NonNull AbextView grandTotal, @NonNull LinearLayout layRelatedProduct,
            @NonNull LinearLayout llSectionOne, @NonNull LinearLayout llSectionTwo,
            @NonNull AbextView loginSignUpTxt, @NonNull DrawerLayout main,
            @NonNull ConstraintLayout mainContainer,
            @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
            @NonNull NestedScrollView nestedView, @NonNull RelativeLayout noProduct,
            @NonNull UbuyRecyclerView productRecentViewCart,
            @NonNull UbuyRecyclerView productSectionOne,
            @NonNull UbuyRecyclerView productSectionTwo, @NonNull LinearLayout recentLayoutCart,
            @NonNull AbextView recentViewTv, @NonNull UbuyRecyclerView relatedProductRcv,
            @NonNull AbextView shippingAndTaxesExcluded, @NonNull LinearLayout storeDirectionLay,
            @NonNull ImageView storeFlag, @NonNull AbextView toCountry,
            @NonNull ToolBarLayBinding toolbar, @NonNull AbextView txtRelatedProduct,
            @NonNull AbextView txtSectionOne, @NonNull AbextView txtSectionTwo,
            @NonNull AbextView view1) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.cardEmpty = cardEmpty;
        this.cartCompletLayout = cartCompletLayout;
        this.cartList = cartList;
        this.cartRecentProductRv = cartRecentProductRv;
        this.cartRecentProductText = cartRecentProductText;
        this.cartRecentSearchRv = cartRecentSearchRv;
        this.cartRecentSearchText = cartRecentSearchText;
        this.cartTitle = cartTitle;
        this.checkOut = checkOut;
        this.checkOutLayout = checkOutLayout;
        this.cotinueShpping = cotinueShpping;
        this.countryFlag = countryFlag;
        this.drawerContainer = drawerContainer;
        this.emptyCartIv = emptyCartIv;
        this.fromStore = fromStore;
        this.grandTotal = grandTotal;
        this.layRelatedProduct = layRelatedProduct;
        this.llSectionOne = llSectionOne;
        this.llSectionTwo = llSectionTwo;
        this.loginSignUpTxt = loginSignUpTxt;
        this.main = main;
        this.mainContainer = mainContainer;
        this.navDrawer = navDrawer;
        this.navItem = navItem;
        this.nestedView = nestedView;
        this.noProduct = noProduct;
        this.productRecentViewCart = productRecentViewCart;
        this.productSectionOne = productSectionOne;
        this.productSectionTwo = productSectionTwo;
        this.recentLayoutCart = recentLayoutCart;
        this.recentViewTv = recentViewTv;
        this.relatedProductRcv = relatedProductRcv;
        this.shippingAndTaxesExcluded = shippingAndTaxesExcluded;
        this.storeDirectionLay = storeDirectionLay;
        this.storeFlag = storeFlag;
        this.toCountry = toCountry;
        this.toolbar = toolbar;
        this.txtRelatedProduct = txtRelatedProduct;
        this.txtSectionOne = txtSectionOne;
        this.txtSectionTwo = txtSectionTwo;
        this.view1 = view1;
    }

    /**
     * Satisfies ViewBinding; this is the view to pass to setContentView or to add to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not resolved against any
     * container, which suits passing getRoot to setContentView.
     */
    @NonNull
    public static ActivityMyCart2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is used directly in addView
     * below.
     */
    @NonNull
    public static ActivityMyCart2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout params are built for that container, but
        // attaching is off so the call returns the inflated root rather than the parent; bind
        // needs that root.
        View root = inflater.inflate(R.layout.activity_my_cart2, parent, false);
        if (attachToParent) {
            // Attaching here after inflation ends with the same hierarchy as attaching during
            // inflate, while root still refers to the new view.
            parent.addView(root);
        }
        // Every required ID is checked in bind, so a layout variant lacking one of them throws
        // from here.
        return bind(root);
    }

    /**
     * Works on any view tree inflated from activity_my_cart2, including one inflated elsewhere;
     * the root must be a ConstraintLayout, or the casts further down throw ClassCastException.
     * Lookups run in a fixed order and stop at the first null, so the error names only the first
     * missing view, not all of them.
     */
    @NonNull
    public static ActivityMyCart2Binding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the ID that failed,
        // while success returns from inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.animation_view;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when nothing matches; the result is cast to the
            // declared variable type, so a view of another class with this ID throws
            // ClassCastException instead of breaking out.
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.card_empty;
            LinearLayout cardEmpty = ViewBindings.findChildViewById(rootView, id);
            if (cardEmpty == null) {
                break missingId;
            }

            id = R.id.cart_complet_layout;
            LinearLayout cartCompletLayout = ViewBindings.findChildViewById(rootView, id);
            if (cartCompletLayout == null) {
                break missingId;
            }

            id = R.id.cart_list;
            UbuyRecyclerView cartList = ViewBindings.findChildViewById(rootView, id);
            if (cartList == null) {
                break missingId;
            }

            id = R.id.cart_recent_product_rv;
            // Here the variable type is RecyclerView, so any RecyclerView subclass carrying this
            // ID is accepted.
            RecyclerView cartRecentProductRv = ViewBindings.findChildViewById(rootView, id);
            if (cartRecentProductRv == null) {
                break missingId;
            }

            id = R.id.cart_recent_product_text;
            AbextView cartRecentProductText = ViewBindings.findChildViewById(rootView, id);
            if (cartRecentProductText == null) {
                break missingId;
            }

            id = R.id.cart_recent_search_rv;
            RecyclerView cartRecentSearchRv = ViewBindings.findChildViewById(rootView, id);
            if (cartRecentSearchRv == null) {
                break missingId;
            }

            id = R.id.cart_recent_search_text;
            AbextView cartRecentSearchText = ViewBindings.findChildViewById(rootView, id);
            if (cartRecentSearchText == null) {
                break missingId;
            }

            id = R.id.cart_title;
            AbextView cartTitle = ViewBindings.findChildViewById(rootView, id);
            if (cartTitle == null) {
                break missingId;
            }

            id = R.id.check_out;
            AbextView checkOut = ViewBindings.findChildViewById(rootView, id);
            if (checkOut == null) {
                break missingId;
            }

            id = R.id.check_out_layout;
            RelativeLayout checkOutLayout = ViewBindings.findChildViewById(rootView, id);
            if (checkOutLayout == null) {
                break missingId;
            }

            id = R.id.cotinue_shpping;
            AbextView cotinueShpping = ViewBindings.findChildViewById(rootView, id);
            if (cotinueShpping == null) {
                break missingId;
            }

            id = R.id.country_flag;
            ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
            if (countryFlag == null) {
                break missingId;
            }

            // drawer_container is looked up as an ordinary child; the binding stores the
            // FrameLayout itself, not a nested binding.
            id = R.id.drawer_container;
            FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            id = R.id.empty_cart_iv;
            AppCompatImageView emptyCartIv = ViewBindings.findChildViewById(rootView, id);
            if (emptyCartIv == null) {
                break missingId;
            }

            id = R.id.from_store;
            AbextView fromStore = ViewBindings.findChildViewById(rootView, id);
            if (fromStore == null) {
                break missingId;
            }

            id = R.id.grand_total;
            AbextView grandTotal = ViewBindings.findChildViewById(rootView, id);
            if (grandTotal == null) {
                break missingId;
            }

            id = R.id.lay_related_product;
            LinearLayout layRelatedProduct = ViewBindings.findChildViewById(rootView, id);
            if (layRelatedProduct == null) {
                break missingId;
            }

            id = R.id.ll_section_one;
            LinearLayout llSectionOne = ViewBindings.findChildViewById(rootView, id);
            if (llSectionOne == null) {
                break missingId;
            }

            id = R.id.ll_section_two;
            LinearLayout llSectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (llSectionTwo == null) {
                break missingId;
            }

            id = R.id.loginSignUp_txt;
            AbextView loginSignUpTxt = ViewBindings.findChildViewById(rootView, id);
            if (loginSignUpTxt == null) {
                break missingId;
            }

            id = R.id.main;
            // Found by ID like any other child, which confirms the drawer sits inside the root
            // rather than being it.
            DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            // No lookup is needed because the root itself is used; this step cannot break out, and
            // can only fail by ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            id = R.id.nav_drawer;
            // Fetched as a plain View because it is wrapped in its own binding on the next step
            // instead of being stored directly.
            View navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            // CommonDrawerContainerLayBinding.bind works inside this subtree only, and runs before
            // the remaining lookups, so any exception it raises surfaces ahead of a missing view
            // later in this list.
            CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

            id = R.id.nav_item;
            NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.nested_view;
            NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
            if (nestedView == null) {
                break missingId;
            }

            id = R.id.no_product;
            RelativeLayout noProduct = ViewBindings.findChildViewById(rootView, id);
            if (noProduct == null) {
                break missingId;
            }

            id = R.id.product_recent_view_cart;
            // Three of the product lists share the UbuyRecyclerView type, so only the ID tells
            // them apart; keeping each ID paired with its variable matters when editing.
            UbuyRecyclerView productRecentViewCart = ViewBindings.findChildViewById(rootView, id);
            if (productRecentViewCart == null) {
                break missingId;
            }

            id = R.id.product_section_one;
            UbuyRecyclerView productSectionOne = ViewBindings.findChildViewById(rootView, id);
            if (productSectionOne == null) {
                break missingId;
            }

            id = R.id.product_section_two;
            UbuyRecyclerView productSectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (productSectionTwo == null) {
                break missingId;
            }

            id = R.id.recent_layout_cart;
            LinearLayout recentLayoutCart = ViewBindings.findChildViewById(rootView, id);
            if (recentLayoutCart == null) {
                break missingId;
            }

            id = R.id.recent_view_tv;
            AbextView recentViewTv = ViewBindings.findChildViewById(rootView, id);
            if (recentViewTv == null) {
                break missingId;
            }

            id = R.id.related_product_rcv;
            UbuyRecyclerView relatedProductRcv = ViewBindings.findChildViewById(rootView, id);
            if (relatedProductRcv == null) {
                break missingId;
            }

            id = R.id.shipping_and_taxes_excluded;
            AbextView shippingAndTaxesExcluded = ViewBindings.findChildViewById(rootView, id);
            if (shippingAndTaxesExcluded == null) {
                break missingId;
            }

            id = R.id.store_direction_lay;
            LinearLayout storeDirectionLay = ViewBindings.findChildViewById(rootView, id);
            if (storeDirectionLay == null) {
                break missingId;
            }

            id = R.id.store_flag;
            ImageView storeFlag = ViewBindings.findChildViewById(rootView, id);
            if (storeFlag == null) {
                break missingId;
            }

            id = R.id.to_country;
            AbextView toCountry = ViewBindings.findChildViewById(rootView, id);
            if (toCountry == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Same pattern as nav_drawer: a plain View here, then wrapped in ToolBarLayBinding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Any exception from ToolBarLayBinding.bind propagates before the four lookups that
            // follow are tried.
            ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

            id = R.id.txt_related_product;
            AbextView txtRelatedProduct = ViewBindings.findChildViewById(rootView, id);
            if (txtRelatedProduct == null) {
                break missingId;
            }

            id = R.id.txtSectionOne;
            AbextView txtSectionOne = ViewBindings.findChildViewById(rootView, id);
            if (txtSectionOne == null) {
                break missingId;
            }

            id = R.id.txtSectionTwo;
            AbextView txtSectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (txtSectionTwo == null) {
                break missingId;
            }

            id = R.id.view1;
            // Last check; getting past it means every required view in this list was found.
            AbextView view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            // Argument order mirrors the constructor's parameter list; the cast root and
            // mainContainer are the same object, and the two nested bindings take the places of
            // the raw nav_drawer and toolbar views.
            return new ActivityMyCart2Binding((ConstraintLayout) rootView, animationView,
                cardEmpty, cartCompletLayout, cartList, cartRecentProductRv,
                cartRecentProductText, cartRecentSearchRv, cartRecentSearchText, cartTitle,
                checkOut, checkOutLayout, cotinueShpping, countryFlag, drawerContainer,
                emptyCartIv, fromStore, grandTotal, layRelatedProduct, llSectionOne,
                llSectionTwo, loginSignUpTxt, main, mainContainer, binding_navDrawer,
                    navItem, nestedView, noProduct, productRecentViewCart, productSectionOne,
                productSectionTwo, recentLayoutCart, recentViewTv, relatedProductRcv,
                shippingAndTaxesExcluded, storeDirectionLay, storeFlag, toCountry, binding_toolbar,
                txtRelatedProduct, txtSectionOne, txtSectionTwo, view1);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is never returned partly filled: a missing view always ends here, with the
        // first missing ID named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
