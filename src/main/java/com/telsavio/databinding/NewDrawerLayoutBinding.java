/*
 * Binds a drawer layout whose root is a RelativeLayout to nineteen typed child-view fields plus
 * one nested binding. The static bind method checks each child id in a fixed order with
 * ViewBindings.findChildViewById and stops at the first miss, reporting that id's resource name in
 * a NullPointerException. The view found under image_slider is not stored as a view. It is handed
 * to NavigationListItemBinding.bind, so the ten views inside it are verified as part of binding
 * the drawer and are reached through the imageSlider field. Only when every lookup succeeds does
 * bind cast the root and call the constructor.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.telsavio.R;

public final class NewDrawerLayoutBinding implements ViewBinding {

    /**
     * The view bind received, cast to RelativeLayout; getRoot returns this field.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AbextView bottomDes;

    @NonNull
    public final LinearLayout darkTheme;

    @NonNull
    public final AppCompatImageView flag;

    /**
     * Holds a whole nested binding rather than a view; its getRoot gives the LinearLayout that was
     * found under image_slider.
     */
    @NonNull
    public final NavigationListItemBinding imageSlider;

    @NonNull
    public final ShapeableImageView imageViewFlag;

    @NonNull
    public final LinearLayout layoutLanguage;

    @NonNull
    public final LinearLayout lightTheme;

    @NonNull
    public final RecyclerView listviewdrawer;

    @NonNull
    public final LinearLayout mainContainer;

    @NonNull
    public final CardView membershipBadge;

    @NonNull
    public final RelativeLayout navHeader;

    @NonNull
    public final NestedScrollView nestedView;

    @NonNull
    public final AbextView subtxtView;

    @NonNull
    public final LinearLayout subtxtViewLay;

    @NonNull
    public final LinearLayout systemTheme;

    @NonNull
    public final LinearLayout themeLayout;

    @NonNull
    public final AbextView txtView;

    @NonNull
    public final AbextView txtViewCountry;

    @NonNull
    public final MaterialCardView userImgCard;

    @NonNull
    public final ImageView verified;

    /**
     * Assigns every argument unchanged with no checks of its own; bind performs the lookups and
     * null checks before it reaches this constructor.
     */
    public NewDrawerLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AbextView bottomDes,
            @NonNull LinearLayout darkTheme,
            @NonNull AppCompatImageView flag,
            @NonNull NavigationListItemBinding imageSlider,
            @NonNull ShapeableImageView imageViewFlag,
            @NonNull LinearLayout layoutLanguage,
            @NonNull LinearLayout lightTheme,
            @NonNull RecyclerView listviewdrawer,
            @NonNull LinearLayout mainContainer,
            @NonNull CardView membershipBadge,
            @NonNull RelativeLayout navHeader,
            @NonNull NestedScrollView nestedView,
            @NonNull AbextView subtxtView,
            @NonNull LinearLayout subtxtViewLay,
            @NonNull LinearLayout systemTheme,
            @NonNull LinearLayout themeLayout,
            @NonNull AbextView txtView,
            @NonNull AbextView txtViewCountry,
            @NonNull MaterialCardView userImgCard,
            @NonNull ImageView verified) {
        this.rootView = rootView;
        this.bottomDes = bottomDes;
        this.darkTheme = darkTheme;
        this.flag = flag;
        this.imageSlider = imageSlider;
        this.imageViewFlag = imageViewFlag;
        this.layoutLanguage = layoutLanguage;
        this.lightTheme = lightTheme;
        this.listviewdrawer = listviewdrawer;
        this.mainContainer = mainContainer;
        this.membershipBadge = membershipBadge;
        this.navHeader = navHeader;
        this.nestedView = nestedView;
        this.subtxtView = subtxtView;
        this.subtxtViewLay = subtxtViewLay;
        this.systemTheme = systemTheme;
        this.themeLayout = themeLayout;
        this.txtView = txtView;
        this.txtViewCountry = txtViewCountry;
        this.userImgCard = userImgCard;
        this.verified = verified;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewDrawerLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each failed lookup breaks out of this labeled block past the return, leaving id set to
        // the id that found nothing, so only the first missing view in lookup order is reported.
        missingId:
        {
            id = R.id.bottom_des;
            AbextView bottomDes = ViewBindings.findChildViewById(rootView, id);
            if (bottomDes == null) {
                break missingId;
            }

            id = R.id.dark_theme;
            LinearLayout darkTheme = ViewBindings.findChildViewById(rootView, id);
            if (darkTheme == null) {
                break missingId;
            }

            id = R.id.flag;
            AppCompatImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.image_slider;
            // Typed as a plain View because only the nested binding needs it, and
            // NavigationListItemBinding.bind casts it to LinearLayout itself.
            View imageSlider = ViewBindings.findChildViewById(rootView, id);
            if (imageSlider == null) {
                break missingId;
            }
            // The nested bind runs before the remaining drawer lookups. If a view inside the
            // nested layout is missing, its own NullPointerException propagates from here naming
            // the nested id, and the drawer ids from image_view_flag onward are never checked.
            NavigationListItemBinding imageSliderBinding = NavigationListItemBinding.bind(imageSlider);

            id = R.id.image_view_flag;
            ShapeableImageView imageViewFlag = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFlag == null) {
                break missingId;
            }

            id = R.id.layoutLanguage;
            LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLanguage == null) {
                break missingId;
            }

            id = R.id.light_theme;
            LinearLayout lightTheme = ViewBindings.findChildViewById(rootView, id);
            if (lightTheme == null) {
                break missingId;
            }

            id = R.id.listviewdrawer;
            RecyclerView listviewdrawer = ViewBindings.findChildViewById(rootView, id);
            if (listviewdrawer == null) {
                break missingId;
            }

            id = R.id.main_container;
            LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            id = R.id.membership_badge;
            CardView membershipBadge = ViewBindings.findChildViewById(rootView, id);
            if (membershipBadge == null) {
                break missingId;
            }

            id = R.id.nav_header;
            RelativeLayout navHeader = ViewBindings.findChildViewById(rootView, id);
            if (navHeader == null) {
                break missingId;
            }

            id = R.id.nestedView;
            NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
            if (nestedView == null) {
                break missingId;
            }

            id = R.id.subtxtView;
            AbextView subtxtView = ViewBindings.findChildViewById(rootView, id);
            if (subtxtView == null) {
                break missingId;
            }

            id = R.id.subtxtViewLay;
            LinearLayout subtxtViewLay = ViewBindings.findChildViewById(rootView, id);
            if (subtxtViewLay == null) {
                break missingId;
            }

            id = R.id.system_theme;
            LinearLayout systemTheme = ViewBindings.findChildViewById(rootView, id);
            if (systemTheme == null) {
                break missingId;
            }

            id = R.id.theme_layout;
            LinearLayout themeLayout = ViewBindings.findChildViewById(rootView, id);
            if (themeLayout == null) {
                break missingId;
            }

            id = R.id.txtView;
            AbextView txtView = ViewBindings.findChildViewById(rootView, id);
            if (txtView == null) {
                break missingId;
            }

            id = R.id.txtView_country;
            AbextView txtViewCountry = ViewBindings.findChildViewById(rootView, id);
            if (txtViewCountry == null) {
                break missingId;
            }

            id = R.id.user_img_card;
            MaterialCardView userImgCard = ViewBindings.findChildViewById(rootView, id);
            if (userImgCard == null) {
                break missingId;
            }

            id = R.id.verified;
            ImageView verified = ViewBindings.findChildViewById(rootView, id);
            if (verified == null) {
                break missingId;
            }

            // The root is cast only after all child lookups succeed, so a root that is not a
            // RelativeLayout throws ClassCastException here rather than the missing-view
            // exception.
            return new NewDrawerLayoutBinding(
                    (RelativeLayout) rootView,
                    bottomDes,
                    darkTheme,
                    flag,
                    imageSliderBinding,
                    imageViewFlag,
                    layoutLanguage,
                    lightTheme,
                    listviewdrawer,
                    mainContainer,
                    membershipBadge,
                    navHeader,
                    nestedView,
                    subtxtView,
                    subtxtViewLay,
                    systemTheme,
                    themeLayout,
                    txtView,
                    txtViewCountry,
                    userImgCard,
                    verified);
        }
        // Reached only by a break. For example, if bottom_des, dark_theme and flag are found but
        // image_slider is not, id equals R.id.image_slider and the message ends with that view's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
