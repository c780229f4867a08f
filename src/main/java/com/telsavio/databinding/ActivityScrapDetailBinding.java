/*
 * Holds typed references to every view that the activity_scrap_detail layout needs, and builds
 * them from an inflated view tree. inflate turns the layout resource into views, optionally adds
 * the root to a parent, and then passes the root to bind. bind looks up each required descendant
 * by its R.id value, wraps each included sub-layout in that sub-layout's own binding class, and
 * hands all results to the constructor, which stores them in final fields. The first id that
 * cannot be found stops bind before any instance is created, and that id's resource name is
 * reported in a NullPointerException. After construction the fields never change; they only point
 * at views inside the tree that bind was given.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.custom.view.CustomTextInputLayout;
import com.app.mazade.ubuy.custom.view.LoadingTextView;
import com.app.mazade.ubuy.custom.view.MultiClickDesebleImageVew;
import com.app.mazade.ubuy.dotsloader.loaders.TashieLoader;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextStrikeView;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyRecyclerView;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Implements ViewBinding, so getRoot exposes the outermost view while the public final fields give
 * direct, cast-free access to the views inside it. Instances come from inflate or bind, or from
 * the public constructor when the caller already has every view.
 */
public final class ActivityScrapDetailBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot. bind fills it by casting the view it was given,
     * so the layout's outermost element must be a ConstraintLayout. It is the same object as
     * mainLayout.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * Found under R.id.Vechicle_layout, which is the first id bind checks. A layout that lacks
     * this view is therefore reported for it before any other missing view.
     */
    @NonNull
    public final LinearLayout Vechicle_layout;
    @NonNull
    public final FrameLayout add_cart;
    @NonNull
    public final LinearLayout add_cart_ll;
    @NonNull
    public final FrameLayout add_cart_sticky;
    @NonNull
    public final LoadingTextView add_to_cart;
    @NonNull
    public final MultiClickDesebleImageVew add_to_wish;
    /**
     * Holds a binding for an included layout rather than a view. bind finds the view with
     * R.id.additional_info_lay and passes it to AditionalInfoOnesearchBinding.bind, so that
     * layout's inner views are reached through the fields of this nested object.
     */
    @NonNull
    public final AditionalInfoOnesearchBinding additionalInfoLay;
    @NonNull
    public final RelativeLayout b_cart;
    /**
     * Typed as plain View, like detailByDivider and variationDivider, so any view class at R.id.bg
     * passes the lookup; only a missing id can fail it.
     */
    @NonNull
    public final View bg;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final AbextView boughtText;
    @NonNull
    public final AbextView brandTitle;
    @NonNull
    public final AbextView btnNone;
    @NonNull
    public final AbextView btnProductDes;
    @NonNull
    public final LoadingTextView btnRemoveResct;
    @NonNull
    public final AbextView btnReportRestrict;
    @NonNull
    public final AbextView btnSkip;
    @NonNull
    public final AbextView btnWarrantyPlan;
    @NonNull
    public final LinearLayout bundelView;
    @NonNull
    public final AppCompatImageView bundleArrow;
    @NonNull
    public final LinearLayout bundleSheet;
    @NonNull
    public final AbextView bundleTitle;
    @NonNull
    public final LoadingTextView buyNow;
    @NonNull
    public final LinearLayout byLl;
    @NonNull
    public final AbextView cartRecentProductText;
    /**
     * The view at R.id.cbVehicleDetail must be a RadioButton or a subclass of it; any other class
     * makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final RadioButton cbVehicleDetail;
    @NonNull
    public final LinearLayout configurationView;
    @NonNull
    public final LinearLayout customView;
    @NonNull
    public final LinearLayout customerImages;
    @NonNull
    public final AbextView dangerousProductBodyTv;
    @NonNull
    public final AbextView dealText;
    @NonNull
    public final View detailByDivider;
    @NonNull
    public final AppCompatImageView detailPrice;
    @NonNull
    public final AbextView dietarySupplementTitle;
    @NonNull
    public final AbextView dietarySupplementTv;
    @NonNull
    public final LinearLayout discountLay;
    @NonNull
    public final AbextView discountTv;
    /**
     * Bound from R.id.drawerContainer. The next field, drawerLayout, is bound from
     * R.id.drawer_container, a different id written in snake case. Renaming either id in the
     * layout must keep the two apart.
     */
    @NonNull
    public final FrameLayout drawerContainer;
    /**
     * Bound from R.id.drawer_container, not from an id that matches this field's name. The id
     * R.id.drawer_layout feeds drawerLayoutLinear instead.
     */
    @NonNull
    public final FrameLayout drawerLayout;
    /**
     * Bound from R.id.drawer_layout and typed LinearLayout. The DrawerLayout on this screen is the
     * separate field main.
     */
    @NonNull
    public final LinearLayout drawerLayoutLinear;
    @NonNull
    public final RecyclerView editorialRcv;
    /**
     * An AppCompatEditText, unlike the AbEditext fields below. Its progress indicator is the
     * separate ProgressBar pincodeProgress.
     */
    @NonNull
    public final AppCompatEditText edtPincode;
    @NonNull
    public final AbextView engineHeading;
    /**
     * This field and the six AbEditext fields after it (etMakes, etModel, etName, etOther, etTrim,
     * etYear) are each found by an id spelled exactly like the field name.
     */
    @NonNull
    public final AbEditext etEngine;
    @NonNull
    public final AbEditext etMakes;
    @NonNull
    public final AbEditext etModel;
    @NonNull
    public final AbEditext etName;
    @NonNull
    public final AbEditext etOther;
    @NonNull
    public final AbEditext etTrim;
    @NonNull
    public final AbEditext etYear;
    @NonNull
    public final ImageView fastShippingImg;
    @NonNull
    public final AbextView featureBenefitHeading;
    /**
     * Nested binding built by ActivityNewFilterLayoutBinding.bind from the view at
     * R.id.filter_nav_data. The outer binding keeps only this object, not the included view
     * itself.
     */
    @NonNull
    public final ActivityNewFilterLayoutBinding filterNavData;
    @NonNull
    public final AbextView flashSaleText;
    @NonNull
    public final LinearLayout flashShipLay;
    /**
     * A WebView found under R.id.free_shiping. The next field, freeShipping, is a different view
     * found under R.id.free_shipping; the two ids differ by one letter and have different view
     * classes.
     */
    @NonNull
    public final WebView freeShiping;
    /**
     * An AppCompatImageView. If the view at R.id.free_shipping were of another class, for example
     * the WebView meant for free_shiping, the assignment in bind would throw ClassCastException.
     */
    @NonNull
    public final AppCompatImageView freeShipping;
    @NonNull
    public final LinearLayout getHelpLl;
    @NonNull
    public final LinearLayout idLayout;
    @NonNull
    public final LinearLayout importantInformation;
    @NonNull
    public final AbextView importantNote;
    @NonNull
    public final AbextView itemId;
    @NonNull
    public final RecyclerView layAdsView;
    @NonNull
    public final LinearLayout layFreeShipping;
    @NonNull
    public final LinearLayout layShipping;
    @NonNull
    public final LinearLayout linearLay;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout llDealAlertView;
    @NonNull
    public final LinearLayout llOpenAiEditorialReview;
    @NonNull
    public final LinearLayout llOpenAiEditorialReviewCons;
    @NonNull
    public final LinearLayout llOpenAiEditorialReviewPros;
    @NonNull
    public final LinearLayout llOpenAiFeature;
    @NonNull
    public final LinearLayout llOpenAiQuestionsAndAnswers;
    @NonNull
    public final LinearLayout llOpenAiQuestionsAndAnswersOther;
    /**
     * Nested ProductDetailByOneSearchBinding made from the view at R.id.llProductDetailBy. Its own
     * bind runs during this class's bind, between the open-ai lookups and the llVehicleDetail
     * lookup.
     */
    @NonNull
    public final ProductDetailByOneSearchBinding llProductDetailBy;
    @NonNull
    public final LinearLayout llVehicleDetail;
    @NonNull
    public final LinearLayout llWarrantyPlna;
    @NonNull
    public final AbextView loadMessage;
    @NonNull
    public final AbextView loadTitle;
    @NonNull
    public final TashieLoader loading;
    @NonNull
    public final AbextView madeBy;
    /**
     * A DrawerLayout found by R.id.main beneath the root. Because root is a ConstraintLayout and
     * the search skips the root itself, this is always a descendant and never the root.
     */
    @NonNull
    public final DrawerLayout main;
    /**
     * Not looked up by id. bind casts the root view and stores it both here and in root, so the
     * two fields name one object.
     */
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final AbextView makesHeading;
    @NonNull
    public final AbextView modelHeading;
    @NonNull
    public final AbextView nameHeading;
    /**
     * Nested CommonDrawerContainerLayBinding built from the view at R.id.nav_drawer. This is
     * separate from navItem, which is a NavigationView found directly by R.id.nav_item.
     */
    @NonNull
    public final CommonDrawerContainerLayBinding navDrawer;
    @NonNull
    public final NavigationView navItem;
    @NonNull
    public final NestedScrollView nestedView;
    @NonNull
    public final LinearLayout noProduct;
    @NonNull
    public final RecyclerView noProductsSession;
    @NonNull
    public final LinearLayout notifyProduct;
    @NonNull
    public final LinearLayout nutritionIntakeLl;
    @NonNull
    public final AbextView nutritionIntakeText;
    @NonNull
    public final AbextView nutritionIntakeTitle;
    @NonNull
    public final AbextView openAiFaqHeading;
    @NonNull
    public final LinearLayout openAiLayoutFeature;
    @NonNull
    public final LinearLayout openAiLayoutQna;
    @NonNull
    public final LinearLayout openAiLayoutQnaOther;
    @NonNull
    public final LinearLayout openAiLayoutReview;
    @NonNull
    public final AbextView otherHeading;
    @NonNull
    public final LinearLayout otherLayout;
    /**
     * Bound from R.id.other_product_reled_view, whose spelling differs from this field's name.
     * Search the layout by the id, not by this name.
     */
    @NonNull
    public final RecyclerView otherProductRedView;
    @NonNull
    public final AbextView otherproductHeading;
    @NonNull
    public final LinearLayout paymentMethodesView;
    @NonNull
    public final LinearLayout paymentMethodsLay;
    @NonNull
    public final ProgressBar pincodeProgress;
    @NonNull
    public final AbextView price;
    @NonNull
    public final LinearLayout priceLayout;
    @NonNull
    public final AbextView productDimension;
    @NonNull
    public final AbextView productError;
    @NonNull
    public final LinearLayout productGuideAndDoc;
    @NonNull
    public final RecyclerView productRecentView;
    /**
     * A UbuyRecyclerView bound from R.id.product_reled_view. The neighbouring lists are plain
     * RecyclerView, so changing this element's class in the layout means changing the type here,
     * in the constructor and in bind.
     */
    @NonNull
    public final UbuyRecyclerView productRedView;
    /**
     * Found under the camel-case id R.id.progressBar. The screen also has pincodeProgress, another
     * ProgressBar, and redatedProgress, a TransparentProgressBar; each has its own id.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final HorizontalScrollView recHorizontalScrollView;
    @NonNull
    public final LinearLayout recLayout;
    @NonNull
    public final LinearLayout recProductListLayout;
    @NonNull
    public final RecyclerView recentItemSlider;
    @NonNull
    public final LinearLayout recentLayout;
    @NonNull
    public final LinearLayout recentLayoutCart;
    /**
     * Bound from R.id.related_layout; the field name does not follow that id's spelling.
     */
    @NonNull
    public final LinearLayout redatedLayout;
    /**
     * Bound from R.id.related_progress and typed TransparentProgressBar, so a plain ProgressBar at
     * that id would fail the cast in bind.
     */
    @NonNull
    public final TransparentProgressBar redatedProgress;
    @NonNull
    public final FrameLayout removeResections;
    @NonNull
    public final RecyclerView rvTopBrands;
    @NonNull
    public final RecyclerView rvTopCategory;
    @NonNull
    public final AbextView searchBarTxt;
    @NonNull
    public final LinearLayout searchToolbar;
    @NonNull
    public final LinearLayout serachBar;
    @NonNull
    public final AbextView shippingMsg;
    /**
     * shortDesc and viewProductDesc are UbuyWebView, while freeShiping is a plain WebView. Each
     * field's declared class must match the element at its id.
     */
    @NonNull
    public final UbuyWebView shortDesc;
    @NonNull
    public final LinearLayout similarProduct;
    @NonNull
    public final AbextView sizeChart;
    @NonNull
    public final LinearLayout sortDescription;
    @NonNull
    public final AbextStrikeView specialPrice;
    @NonNull
    public final LinearLayout specialPriceL;
    @NonNull
    public final LinearLayout stock;
    @NonNull
    public final TextSwitcher textSwitcher;
    @NonNull
    public final AbextView title;
    /**
     * Nested ToolBarLayBinding made from the view at R.id.toolbar. Access the toolbar's inner
     * views through this object's fields.
     */
    @NonNull
    public final ToolBarLayBinding toolbar;
    @NonNull
    public final LinearLayout topLike;
    @NonNull
    public final RecyclerView topLikeRv;
    @NonNull
    public final AbextView topLikeTv;
    /**
     * Nested ProductdetailNewImageGallaryBinding built from the view at R.id.top_view, which bind
     * passes to that class's bind method.
     */
    @NonNull
    public final ProductdetailNewImageGallaryBinding topView;
    @NonNull
    public final AbextView trimHeading;
    @NonNull
    public final AbextView tvAiReviewTitle;
    @NonNull
    public final AbextView tvOpenAiConsTitle;
    @NonNull
    public final AbextView tvOpenAiProTitle;
    @NonNull
    public final AbextView tvOpenAiReview;
    @NonNull
    public final AbextView tvShippingEligablity;
    @NonNull
    public final AbextView tvTimer;
    @NonNull
    public final AbextView tvViewmore;
    @NonNull
    public final AbextView tvWhy;
    @NonNull
    public final AbextView txtClearRecent;
    @NonNull
    public final AbextView txtTopBrands;
    @NonNull
    public final AbextView txtTopCategory;
    @NonNull
    public final LinearLayout userReviews;
    @NonNull
    public final View variationDivider;
    /**
     * vehicleEngineHeading and the six CustomTextInputLayout fields after it (makes, model, name,
     * other, trim, year) are bound from snake-case vehicle_*_heading ids. They are distinct from
     * the AbextView fields engineHeading, makesHeading and the rest, whose ids are camel case.
     */
    @NonNull
    public final CustomTextInputLayout vehicleEngineHeading;
    @NonNull
    public final CustomTextInputLayout vehicleMakesHeading;
    @NonNull
    public final CustomTextInputLayout vehicleModelHeading;
    @NonNull
    public final CustomTextInputLayout vehicleNameHeading;
    @NonNull
    public final CustomTextInputLayout vehicleOtherHeading;
    @NonNull
    public final CustomTextInputLayout vehicleTrimHeading;
    @NonNull
    public final CustomTextInputLayout vehicleYearHeading;
    @NonNull
    public final AppCompatImageView verifiedView;
    @NonNull
    public final LoadingTextView viewCart;
    @NonNull
    public final LinearLayout viewLoadError;
    @NonNull
    public final UbuyWebView viewProductDesc;
    @NonNull
    public final LinearLayout viewReportRestrict;
    @NonNull
    public final LinearLayout whatInTheBox;
    @NonNull
    public final LinearLayout whatStandOut;
    @NonNull
    public final MultiClickDesebleImageVew whatsAppShare;
    @NonNull
    public final LinearLayout whoShouldBuy;
    @NonNull
    public final LinearLayout wishlistShare;
    @NonNull
    public final AbextView yearHeading;
    @NonNull
    public final RelativeLayout yesProduct;

    public ActivityScrapDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout Vechicle_layout, @NonNull FrameLayout add_cart,
            @NonNull LinearLayout add_cart_ll, @NonNull FrameLayout add_cart_sticky,
            @NonNull LoadingTextView add_to_cart, @NonNull MultiClickDesebleImageVew add_to_wish,
            @NonNull AditionalInfoOnesearchBinding additionalInfoLay,
            @NonNull RelativeLayout b_cart, @NonNull View bg,
            @NonNull FrameLayout bottomContainer, @NonNull AbextView boughtText,
            @NonNull AbextView brandTitle, @NonNull AbextView btnNone,
            @NonNull AbextView btnProductDes, @NonNull LoadingTextView btnRemoveResct,
            @NonNull AbextView btnReportRestrict, @NonNull AbextView btnSkip,
            @NonNull AbextView btnWarrantyPlan, @NonNull LinearLayout bundelView,
            @NonNull AppCompatImageView bundleArrow, @NonNull LinearLayout bundleSheet,
            @NonNull AbextView bundleTitle, @NonNull LoadingTextView buyNow,
            @NonNull LinearLayout byLl, @NonNull AbextView cartRecentProductText,
            @NonNull RadioButton cbVehicleDetail, @NonNull LinearLayout configurationView,
            @NonNull LinearLayout customView, @NonNull LinearLayout customerImages,
            @NonNull AbextView dangerousProductBodyTv, @NonNull AbextView dealText,
            @NonNull View detailByDivider, @NonNull AppCompatImageView detailPrice,
            @NonNull AbextView dietarySupplementTitle, @NonNull AbextView dietarySupplementTv,
            @NonNull LinearLayout discountLay, @NonNull AbextView discountTv,
            @NonNull FrameLayout drawerContainer, @NonNull FrameLayout drawerLayout,
            @NonNull LinearLayout drawerLayoutLinear, @NonNull RecyclerView editorialRcv,
            @NonNull AppCompatEditText edtPincode, @NonNull AbextView engineHeading,
            @NonNull AbEditext etEngine, @NonNull AbEditext etMakes,
            @NonNull AbEditext etModel, @NonNull AbEditext etName,
            @NonNull AbEditext etOther, @NonNull AbEditext etTrim,
            @NonNull AbEditext etYear, @NonNull ImageView fastShippingImg,
            @NonNull AbextView featureBenefitHeading,
            @NonNull ActivityNewFilterLayoutBinding filterNavData,
            @NonNull AbextView flashSaleText, @NonNull LinearLayout flashShipLay,
            @NonNull WebView freeShiping, @NonNull AppCompatImageView freeShipping,
            @NonNull LinearLayout getHelpLl, @NonNull LinearLayout idLayout,
            @NonNull LinearLayout importantInformation, @NonNull AbextView importantNote,
            @NonNull AbextView itemId, @NonNull RecyclerView layAdsView,
            @NonNull LinearLayout layFreeShipping, @NonNull LinearLayout layShipping,
            @NonNull LinearLayout linearLay, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout llDealAlertView,
            @NonNull LinearLayout llOpenAiEditorialReview,
            @NonNull LinearLayout llOpenAiEditorialReviewCons,
            @NonNull LinearLayout llOpenAiEditorialReviewPros,
            @NonNull LinearLayout llOpenAiFeature,
            @NonNull LinearLayout llOpenAiQuestionsAndAnswers,
            @NonNull LinearLayout llOpenAiQuestionsAndAnswersOther,
            @NonNull ProductDetailByOneSearchBinding llProductDetailBy,
            @NonNull LinearLayout llVehicleDetail, @NonNull LinearLayout llWarrantyPlna,
            @NonNull AbextView loadMessage, @NonNull AbextView loadTitle,
            @NonNull TashieLoader loading, @NonNull AbextView madeBy,
            @NonNull DrawerLayout main, @NonNull ConstraintLayout mainLayout,
            @NonNull AbextView makesHeading, @NonNull AbextView modelHeading,
            @NonNull AbextView nameHeading,
            @NonNull CommonDrawerContainerLayBinding navDrawer,
            @NonNull NavigationView navItem, @NonNull NestedScrollView nestedView,
            @NonNull LinearLayout noProduct, @NonNull RecyclerView noProductsSession,
            @NonNull LinearLayout notifyProduct, @NonNull LinearLayout nutritionIntakeLl,
            @NonNull AbextView nutritionIntakeText, @NonNull AbextView nutritionIntakeTitle,
            @NonNull AbextView openAiFaqHeading, @NonNull LinearLayout openAiLayoutFeature,
            @NonNull LinearLayout openAiLayoutQna,
            @NonNull LinearLayout openAiLayoutQnaOther,
            @NonNull LinearLayout openAiLayoutReview, @NonNull AbextView otherHeading,
            @NonNull LinearLayout otherLayout, @NonNull RecyclerView otherProductRedView,
            @NonNull AbextView otherproductHeading,
            @NonNull LinearLayout paymentMethodesView,
            @NonNull LinearLayout paymentMethodsLay,
            @NonNull ProgressBar pincodeProgress, @NonNull AbextView price,
            @NonNull LinearLayout priceLayout, @NonNull AbextView productDimension,
            @NonNull AbextView productError, @NonNull LinearLayout productGuideAndDoc,
            @NonNull RecyclerView productRecentView,
            @NonNull UbuyRecyclerView productRedView, @NonNull ProgressBar progressBar,
            @NonNull HorizontalScrollView recHorizontalScrollView,
            @NonNull LinearLayout recLayout, @NonNull LinearLayout recProductListLayout,
            @NonNull RecyclerView recentItemSlider, @NonNull LinearLayout recentLayout,
            @NonNull LinearLayout recentLayoutCart, @NonNull LinearLayout redatedLayout,
            @NonNull TransparentProgressBar redatedProgress,
            @NonNull FrameLayout removeResections, @NonNull RecyclerView rvTopBrands,
            @NonNull RecyclerView rvTopCategory, @NonNull AbextView searchBarTxt,
            @NonNull LinearLayout searchToolbar, @NonNull LinearLayout serachBar,
            @NonNull AbextView shippingMsg, @NonNull UbuyWebView shortDesc,
            @NonNull LinearLayout similarProduct, @NonNull AbextView sizeChart,
            @NonNull LinearLayout sortDescription, @NonNull AbextStrikeView specialPrice,
            @NonNull LinearLayout specialPriceL, @NonNull LinearLayout stock,
            @NonNull TextSwitcher textSwitcher, @NonNull AbextView title,
            @NonNull ToolBarLayBinding toolbar, @NonNull LinearLayout topLike,
            @NonNull RecyclerView topLikeRv, @NonNull AbextView topLikeTv,
            @NonNull ProductdetailNewImageGallaryBinding topView,
            @NonNull AbextView trimHeading, @NonNull AbextView tvAiReviewTitle,
            @NonNull AbextView tvOpenAiConsTitle, @NonNull AbextView tvOpenAiProTitle,
            @NonNull AbextView tvOpenAiReview, @NonNull AbextView tvShippingEligablity,
            @NonNull AbextView tvTimer, @NonNull AbextView tvViewmore,
            @NonNull AbextView tvWhy, @NonNull AbextView txtClearRecent,
            @NonNull AbextView txtTopBrands, @NonNull AbextView txtTopCategory,
            @NonNull LinearLayout userReviews, @NonNull View variationDivider,
            @NonNull CustomTextInputLayout vehicleEngineHeading,
            @NonNull CustomTextInputLayout vehicleMakesHeading,
            @NonNull CustomTextInputLayout vehicleModelHeading,
            @NonNull CustomTextInputLayout vehicleNameHeading,
            @NonNull CustomTextInputLayout vehicleOtherHeading,
            @NonNull CustomTextInputLayout vehicleTrimHeading,
            @NonNull CustomTextInputLayout vehicleYearHeading,
            @NonNull AppCompatImageView verifiedView, @NonNull LoadingTextView viewCart,
            @NonNull LinearLayout viewLoadError, @NonNull UbuyWebView viewProductDesc,
            @NonNull LinearLayout viewReportRestrict, @NonNull LinearLayout whatInTheBox,
            @NonNull LinearLayout whatStandOut, @NonNull MultiClickDesebleImageVew whatsAppShare,
            @NonNull LinearLayout whoShouldBuy, @NonNull LinearLayout wishlistShare,
            @NonNull AbextView yearHeading, @NonNull RelativeLayout yesProduct) {
        // The parameter is named rootView but the field is root; getRoot returns this value.
        this.root = rootView;
        this.Vechicle_layout = Vechicle_layout;
        this.add_cart = add_cart;
        this.add_cart_ll = add_cart_ll;
        this.add_cart_sticky = add_cart_sticky;
        this.add_to_cart = add_to_cart;
        this.add_to_wish = add_to_wish;
        this.additionalInfoLay = additionalInfoLay;
        this.b_cart = b_cart;
        this.bg = bg;
        this.bottomContainer = bottomContainer;
        this.boughtText = boughtText;
        this.brandTitle = brandTitle;
        this.btnNone = btnNone;
        this.btnProductDes = btnProductDes;
        this.btnRemoveResct = btnRemoveResct;
        this.btnReportRestrict = btnReportRestrict;
        this.btnSkip = btnSkip;
        this.btnWarrantyPlan = btnWarrantyPlan;
        this.bundelView = bundelView;
        this.bundleArrow = bundleArrow;
        this.bundleSheet = bundleSheet;
        this.bundleTitle = bundleTitle;
        this.buyNow = buyNow;
        this.byLl = byLl;
        this.cartRecentProductText = cartRecentProductText;
        this.cbVehicleDetail = cbVehicleDetail;
        this.configurationView = configurationView;
        this.customView = customView;
        this.customerImages = customerImages;
        this.dangerousProductBodyTv = dangerousProductBodyTv;
        this.dealText = dealText;
        this.detailByDivider = detailByDivider;
        this.detailPrice = detailPrice;
        this.dietarySupplementTitle = dietarySupplementTitle;
        this.dietarySupplementTv = dietarySupplementTv;
        this.discountLay = discountLay;
        this.discountTv = discountTv;
        this.drawerContainer = drawerContainer;
        this.drawerLayout = drawerLayout;
        this.drawerLayoutLinear = drawerLayoutLinear;
        this.editorialRcv = editorialRcv;
        this.edtPincode = edtPincode;
        this.engineHeading = engineHeading;
        this.etEngine = etEngine;
        this.etMakes = etMakes;
        this.etModel = etModel;
        this.etName = etName;
        this.etOther = etOther;
        this.etTrim = etTrim;
        this.etYear = etYear;
        this.fastShippingImg = fastShippingImg;
        this.featureBenefitHeading = featureBenefitHeading;
        this.filterNavData = filterNavData;
        this.flashSaleText = flashSaleText;
        this.flashShipLay = flashShipLay;
        this.freeShiping = freeShiping;
        this.freeShipping = freeShipping;
        this.getHelpLl = getHelpLl;
        this.idLayout = idLayout;
        this.importantInformation = importantInformation;
        this.importantNote = importantNote;
        this.itemId = itemId;
        this.layAdsView = layAdsView;
        this.layFreeShipping = layFreeShipping;
        this.layShipping = layShipping;
        this.linearLay = linearLay;
        this.linearLayout = linearLayout;
        this.llDealAlertView = llDealAlertView;
        this.llOpenAiEditorialReview = llOpenAiEditorialReview;
        this.llOpenAiEditorialReviewCons = llOpenAiEditorialReviewCons;
        this.llOpenAiEditorialReviewPros = llOpenAiEditorialReviewPros;
        this.llOpenAiFeature = llOpenAiFeature;
        this.llOpenAiQuestionsAndAnswers = llOpenAiQuestionsAndAnswers;
        this.llOpenAiQuestionsAndAnswersOther = llOpenAiQuestionsAndAnswersOther;
        this.llProductDetailBy = llProductDetailBy;
        this.llVehicleDetail = llVehicleDetail;
        this.llWarrantyPlna = llWarrantyPlna;
        this.loadMessage = loadMessage;
        this.loadTitle = loadTitle;
        this.loading = loading;
        this.madeBy = madeBy;
        // main and mainLayout are different objects: main is the DrawerLayout found by R.id.main,
        // and mainLayout is the cast root.
        this.main = main;
        this.mainLayout = mainLayout;
        this.makesHeading = makesHeading;
        this.modelHeading = modelHeading;
        this.nameHeading = nameHeading;
        this.navDrawer = navDrawer;
        this.navItem = navItem;
        this.nestedView = nestedView;
        this.noProduct = noProduct;
        this.noProductsSession = noProductsSession;
        this.notifyProduct = notifyProduct;
        this.nutritionIntakeLl = nutritionIntakeLl;
        this.nutritionIntakeText = nutritionIntakeText;
        this.nutritionIntakeTitle = nutritionIntakeTitle;
        this.openAiFaqHeading = openAiFaqHeading;
        this.openAiLayoutFeature = openAiLayoutFeature;
        this.openAiLayoutQna = openAiLayoutQna;
        this.openAiLayoutQnaOther = openAiLayoutQnaOther;
        this.openAiLayoutReview = openAiLayoutReview;
        this.otherHeading = otherHeading;
        this.otherLayout = otherLayout;
        this.otherProductRedView = otherProductRedView;
        this.otherproductHeading = otherproductHeading;
        this.paymentMethodesView = paymentMethodesView;
        this.paymentMethodsLay = paymentMethodsLay;
        this.pincodeProgress = pincodeProgress;
        this.price = price;
        this.priceLayout = priceLayout;
        this.productDimension = productDimension;
        this.productError = productError;
        this.productGuideAndDoc = productGuideAndDoc;
        this.productRecentView = productRecentView;
        this.productRedView = productRedView;
        this.progressBar = progressBar;
        this.recHorizontalScrollView = recHorizontalScrollView;
        this.recLayout = recLayout;
        this.recProductListLayout = recProductListLayout;
        this.recentItemSlider = recentItemSlider;
        this.recentLayout = recentLayout;
        this.recentLayoutCart = recentLayoutCart;
        this.redatedLayout = redatedLayout;
        this.redatedProgress = redatedProgress;
        this.removeResections = removeResections;
        this.rvTopBrands = rvTopBrands;
        this.rvTopCategory = rvTopCategory;
        this.searchBarTxt = searchBarTxt;
        this.searchToolbar = searchToolbar;
        this.serachBar = serachBar;
        this.shippingMsg = shippingMsg;
        this.shortDesc = shortDesc;
        this.similarProduct = similarProduct;
        this.sizeChart = sizeChart;
        this.sortDescription = sortDescription;
        this.specialPrice = specialPrice;
        this.specialPriceL = specialPriceL;
        this.stock = stock;
        this.textSwitcher = textSwitcher;
        this.title = title;
        this.toolbar = toolbar;
        this.topLike = topLike;
        this.topLikeRv = topLikeRv;
        this.topLikeTv = topLikeTv;
        this.topView = topView;
        this.trimHeading = trimHeading;
        this.tvAiReviewTitle = tvAiReviewTitle;
        this.tvOpenAiConsTitle = tvOpenAiConsTitle;
        this.tvOpenAiProTitle = tvOpenAiProTitle;
        this.tvOpenAiReview = tvOpenAiReview;
        this.tvShippingEligablity = tvShippingEligablity;
        this.tvTimer = tvTimer;
        this.tvViewmore = tvViewmore;
        this.tvWhy = tvWhy;
        this.txtClearRecent = txtClearRecent;
        this.txtTopBrands = txtTopBrands;
        this.txtTopCategory = txtTopCategory;
        this.userReviews = userReviews;
        this.variationDivider = variationDivider;
        this.vehicleEngineHeading = vehicleEngineHeading;
        this.vehicleMakesHeading = vehicleMakesHeading;
        this.vehicleModelHeading = vehicleModelHeading;
        this.vehicleNameHeading = vehicleNameHeading;
        this.vehicleOtherHeading = vehicleOtherHeading;
        this.vehicleTrimHeading = vehicleTrimHeading;
        this.vehicleYearHeading = vehicleYearHeading;
        this.verifiedView = verifiedView;
        this.viewCart = viewCart;
        this.viewLoadError = viewLoadError;
        this.viewProductDesc = viewProductDesc;
        this.viewReportRestrict = viewReportRestrict;
        this.whatInTheBox = whatInTheBox;
        this.whatStandOut = whatStandOut;
        this.whatsAppShare = whatsAppShare;
        this.whoShouldBuy = whoShouldBuy;
        this.wishlistShare = wishlistShare;
        this.yearHeading = yearHeading;
        this.yesProduct = yesProduct;
    }

    /**
     * Meets the ViewBinding contract by returning the outermost ConstraintLayout, which is the
     * view a caller places on screen. It narrows the interface's View return type, so callers need
     * no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment. The root's layout_ attributes therefore get no
     * parent LayoutParams, and the caller must place getRoot() itself.
     */
    @NonNull
    public static ActivityScrapDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true, parent.addView is called,
     * so a null parent throws NullPointerException after inflation.
     */
    @NonNull
    public static ActivityScrapDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching. The inflater then returns the
        // layout's own root rather than parent, which is the view bind needs. A non-null parent
        // still supplies LayoutParams for that root.
        View root = inflater.inflate(R.layout.activity_scrap_detail, parent, false);
        // Adding after inflation gives the same tree that an attaching inflate would, while
        // keeping the returned view as the layout root rather than the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when attaching, a missing view throws only after the
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts a view tree inflated from activity_scrap_detail, or any tree with the same ids and
     * view classes, and returns a binding whose fields refer to views inside it. Lookups run one
     * at a time in the order below. The first one that returns null ends the search, and no
     * binding is created. A found view of the wrong class throws ClassCastException at its
     * assignment instead. A root that is not a ConstraintLayout fails at the mainLayout cast.
     */
    @NonNull
    public static ActivityScrapDetailBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        // A labeled block: break missingId skips everything after it, including the return, and
        // continues at the error code after the block with id still holding the failing value.
        // Example: if both R.id.add_cart and R.id.yes_product are absent, the break at add_cart
        // fires first, so the message names add_cart and yes_product is never checked.
        missingId: {
            // id is assigned before each lookup rather than after, so at a break it already holds
            // the id that failed. Moving an assignment below its lookup would report the previous
            // view's id instead.
            id = R.id.Vechicle_layout;
            // findChildViewById searches the views beneath rootView and yields null when none has
            // this id. Its generic result is cast to the declared local type, so the layout's
            // element at this id must be a LinearLayout or a subclass.
            LinearLayout Vechicle_layout = ViewBindings.findChildViewById(rootView, id);
            if (Vechicle_layout == null) {
                break missingId;
            }

            id = R.id.add_cart;
            FrameLayout add_cart = ViewBindings.findChildViewById(rootView, id);
            if (add_cart == null) {
                break missingId;
            }

            id = R.id.add_cart_ll;
            LinearLayout add_cart_ll = ViewBindings.findChildViewById(rootView, id);
            if (add_cart_ll == null) {
                break missingId;
            }

            id = R.id.add_cart_sticky;
            FrameLayout add_cart_sticky = ViewBindings.findChildViewById(rootView, id);
            if (add_cart_sticky == null) {
                break missingId;
            }

            id = R.id.add_to_cart;
            LoadingTextView add_to_cart = ViewBindings.findChildViewById(rootView, id);
            if (add_to_cart == null) {
                break missingId;
            }

            id = R.id.add_to_wish;
            // The element at R.id.add_to_wish must be a MultiClickDesebleImageVew; the same class
            // is required for whats_app_share further down.
            MultiClickDesebleImageVew add_to_wish = ViewBindings.findChildViewById(rootView, id);
            if (add_to_wish == null) {
                break missingId;
            }

            id = R.id.additional_info_lay;
            // Included layouts are fetched as plain View, so this lookup can fail only by being
            // absent, never by class. Typed access comes from the nested binding made next.
            View additionalInfoLay = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoLay == null) {
                break missingId;
            }
            // The nested bind runs immediately on the included view's subtree, before any of the
            // lookups that follow. Its result, not the view, is what goes to the constructor.
            AditionalInfoOnesearchBinding binding_additionalInfoLay = AditionalInfoOnesearchBinding.bind(additionalInfoLay);

            id = R.id.b_cart;
            RelativeLayout b_cart = ViewBindings.findChildViewById(rootView, id);
            if (b_cart == null) {
                break missingId;
            }

            id = R.id.bg;
            // Declared as View, so any element carrying R.id.bg satisfies this lookup.
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.bought_text;
            AbextView boughtText = ViewBindings.findChildViewById(rootView, id);
            if (boughtText == null) {
                break missingId;
            }

            id = R.id.brand_title;
            AbextView brandTitle = ViewBindings.findChildViewById(rootView, id);
            if (brandTitle == null) {
                break missingId;
            }

            id = R.id.btn_none;
            AbextView btnNone = ViewBindings.findChildViewById(rootView, id);
            if (btnNone == null) {
                break missingId;
            }

            id = R.id.btnProductDes;
            AbextView btnProductDes = ViewBindings.findChildViewById(rootView, id);
            if (btnProductDes == null) {
                break missingId;
            }

            id = R.id.btn_remove_resct;
            LoadingTextView btnRemoveResct = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveResct == null) {
                break missingId;
            }

            id = R.id.btnReportRestrict;
            AbextView btnReportRestrict = ViewBindings.findChildViewById(rootView, id);
            if (btnReportRestrict == null) {
                break missingId;
            }

            id = R.id.btn_skip;
            AbextView btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.btn_warranty_plan;
            AbextView btnWarrantyPlan = ViewBindings.findChildViewById(rootView, id);
            if (btnWarrantyPlan == null) {
                break missingId;
            }

            id = R.id.bundel_view;
            LinearLayout bundelView = ViewBindings.findChildViewById(rootView, id);
            if (bundelView == null) {
                break missingId;
            }

            id = R.id.bundle_arrow;
            AppCompatImageView bundleArrow = ViewBindings.findChildViewById(rootView, id);
            if (bundleArrow == null) {
                break missingId;
            }

            id = R.id.bundle_sheet;
            LinearLayout bundleSheet = ViewBindings.findChildViewById(rootView, id);
            if (bundleSheet == null) {
                break missingId;
            }

            id = R.id.bundle_title;
            AbextView bundleTitle = ViewBindings.findChildViewById(rootView, id);
            if (bundleTitle == null) {
                break missingId;
            }

            id = R.id.buy_now;
            LoadingTextView buyNow = ViewBindings.findChildViewById(rootView, id);
            if (buyNow == null) {
                break missingId;
            }

            id = R.id.by_ll;
            LinearLayout byLl = ViewBindings.findChildViewById(rootView, id);
            if (byLl == null) {
                break missingId;
            }

            id = R.id.cart_recent_product_text;
            AbextView cartRecentProductText = ViewBindings.findChildViewById(rootView, id);
            if (cartRecentProductText == null) {
                break missingId;
            }

            id = R.id.cbVehicleDetail;
            // Requires a RadioButton or a subclass at R.id.cbVehicleDetail; a view of any other
            // class fails the cast on this line.
            RadioButton cbVehicleDetail = ViewBindings.findChildViewById(rootView, id);
            if (cbVehicleDetail == null) {
                break missingId;
            }

            id = R.id.configuration_view;
            LinearLayout configurationView = ViewBindings.findChildViewById(rootView, id);
            if (configurationView == null) {
                break missingId;
            }

            id = R.id.custom_view;
            LinearLayout customView = ViewBindings.findChildViewById(rootView, id);
            if (customView == null) {
                break missingId;
            }

            id = R.id.customer_images;
            LinearLayout customerImages = ViewBindings.findChildViewById(rootView, id);
            if (customerImages == null) {
                break missingId;
            }

            id = R.id.dangerous_product_body_tv;
            AbextView dangerousProductBodyTv = ViewBindings.findChildViewById(rootView, id);
            if (dangerousProductBodyTv == null) {
                break missingId;
            }

            id = R.id.dealText;
            AbextView dealText = ViewBindings.findChildViewById(rootView, id);
            if (dealText == null) {
                break missingId;
            }

            id = R.id.detail_by_divider;
            View detailByDivider = ViewBindings.findChildViewById(rootView, id);
            if (detailByDivider == null) {
                break missingId;
            }

            id = R.id.detail_price;
            AppCompatImageView detailPrice = ViewBindings.findChildViewById(rootView, id);
            if (detailPrice == null) {
                break missingId;
            }

            id = R.id.dietary_supplement_title;
            AbextView dietarySupplementTitle = ViewBindings.findChildViewById(rootView, id);
            if (dietarySupplementTitle == null) {
                break missingId;
            }

            id = R.id.dietary_supplement_tv;
            AbextView dietarySupplementTv = ViewBindings.findChildViewById(rootView, id);
            if (dietarySupplementTv == null) {
                break missingId;
            }

            id = R.id.discount_lay;
            LinearLayout discountLay = ViewBindings.findChildViewById(rootView, id);
            if (discountLay == null) {
                break missingId;
            }

            id = R.id.discount_tv;
            AbextView discountTv = ViewBindings.findChildViewById(rootView, id);
            if (discountTv == null) {
                break missingId;
            }

            id = R.id.drawerContainer;
            FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            // The ids cross over here: drawer_container feeds the local drawerLayout, and the next
            // id, drawer_layout, feeds drawerLayoutLinear. The camel-case drawerContainer id above
            // is a third, separate id.
            id = R.id.drawer_container;
            FrameLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            LinearLayout drawerLayoutLinear = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayoutLinear == null) {
                break missingId;
            }

            id = R.id.editorial_rcv;
            RecyclerView editorialRcv = ViewBindings.findChildViewById(rootView, id);
            if (editorialRcv == null) {
                break missingId;
            }

            id = R.id.edt_pincode;
            // Requires an AppCompatEditText at R.id.edt_pincode; the vehicle form fields use
            // AbEditext instead.
            AppCompatEditText edtPincode = ViewBindings.findChildViewById(rootView, id);
            if (edtPincode == null) {
                break missingId;
            }

            id = R.id.engineHeading;
            AbextView engineHeading = ViewBindings.findChildViewById(rootView, id);
            if (engineHeading == null) {
                break missingId;
            }

            id = R.id.etEngine;
            // etEngine through etYear are checked in a run of seven consecutive lookups. A gap in
            // that run is reported by the first missing id in this order: engine, makes, model,
            // name, other, trim, year.
            AbEditext etEngine = ViewBindings.findChildViewById(rootView, id);
            if (etEngine == null) {
                break missingId;
            }

            id = R.id.etMakes;
            AbEditext etMakes = ViewBindings.findChildViewById(rootView, id);
            if (etMakes == null) {
                break missingId;
            }

            id = R.id.etModel;
            AbEditext etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }

            id = R.id.etName;
            AbEditext etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.etOther;
            AbEditext etOther = ViewBindings.findChildViewById(rootView, id);
            if (etOther == null) {
                break missingId;
            }

            id = R.id.etTrim;
            AbEditext etTrim = ViewBindings.findChildViewById(rootView, id);
            if (etTrim == null) {
                break missingId;
            }

            id = R.id.etYear;
            AbEditext etYear = ViewBindings.findChildViewById(rootView, id);
            if (etYear == null) {
                break missingId;
            }

            id = R.id.fast_shipping_img;
            ImageView fastShippingImg = ViewBindings.findChildViewById(rootView, id);
            if (fastShippingImg == null) {
                break missingId;
            }

            id = R.id.feature_benefit_heading;
            AbextView featureBenefitHeading = ViewBindings.findChildViewById(rootView, id);
            if (featureBenefitHeading == null) {
                break missingId;
            }

            id = R.id.filter_nav_data;
            // Another included layout, fetched as a plain View and immediately wrapped by
            // ActivityNewFilterLayoutBinding.bind.
            View filterNavData = ViewBindings.findChildViewById(rootView, id);
            if (filterNavData == null) {
                break missingId;
            }
            ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

            id = R.id.flashSaleText;
            AbextView flashSaleText = ViewBindings.findChildViewById(rootView, id);
            if (flashSaleText == null) {
                break missingId;
            }

            id = R.id.flash_ship_lay;
            LinearLayout flashShipLay = ViewBindings.findChildViewById(rootView, id);
            if (flashShipLay == null) {
                break missingId;
            }

            id = R.id.free_shiping;
            // Requires a WebView at R.id.free_shiping; a subclass also passes.
            WebView freeShiping = ViewBindings.findChildViewById(rootView, id);
            if (freeShiping == null) {
                break missingId;
            }

            id = R.id.free_shipping;
            // Looked up separately from free_shiping. Because the two ids sit next to each other
            // here, the message from a missing-view failure tells which spelling the layout lacks.
            AppCompatImageView freeShipping = ViewBindings.findChildViewById(rootView, id);
            if (freeShipping == null) {
                break missingId;
            }

            id = R.id.get_help_ll;
            LinearLayout getHelpLl = ViewBindings.findChildViewById(rootView, id);
            if (getHelpLl == null) {
                break missingId;
            }

            id = R.id.id_layout;
            LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
            if (idLayout == null) {
                break missingId;
            }

            id = R.id.important_information;
            LinearLayout importantInformation = ViewBindings.findChildViewById(rootView, id);
            if (importantInformation == null) {
                break missingId;
            }

            id = R.id.importantNote;
            AbextView importantNote = ViewBindings.findChildViewById(rootView, id);
            if (importantNote == null) {
                break missingId;
            }

            id = R.id.item_id;
            AbextView itemId = ViewBindings.findChildViewById(rootView, id);
            if (itemId == null) {
                break missingId;
            }

            id = R.id.lay_ads_view;
            RecyclerView layAdsView = ViewBindings.findChildViewById(rootView, id);
            if (layAdsView == null) {
                break missingId;
            }

            id = R.id.lay_free_shipping;
            LinearLayout layFreeShipping = ViewBindings.findChildViewById(rootView, id);
            if (layFreeShipping == null) {
                break missingId;
            }

            id = R.id.lay_shipping;
            LinearLayout layShipping = ViewBindings.findChildViewById(rootView, id);
            if (layShipping == null) {
                break missingId;
            }

            id = R.id.linear_lay;
            LinearLayout linearLay = ViewBindings.findChildViewById(rootView, id);
            if (linearLay == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.llDealAlertView;
            LinearLayout llDealAlertView = ViewBindings.findChildViewById(rootView, id);
            if (llDealAlertView == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_editorial_review;
            LinearLayout llOpenAiEditorialReview = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiEditorialReview == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_editorial_review_cons;
            LinearLayout llOpenAiEditorialReviewCons = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiEditorialReviewCons == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_editorial_review_pros;
            LinearLayout llOpenAiEditorialReviewPros = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiEditorialReviewPros == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_feature;
            LinearLayout llOpenAiFeature = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiFeature == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_questions_and_answers;
            LinearLayout llOpenAiQuestionsAndAnswers = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiQuestionsAndAnswers == null) {
                break missingId;
            }

            id = R.id.ll_open_ai_questions_and_answers_other;
            LinearLayout llOpenAiQuestionsAndAnswersOther = ViewBindings.findChildViewById(rootView, id);
            if (llOpenAiQuestionsAndAnswersOther == null) {
                break missingId;
            }

            id = R.id.llProductDetailBy;
            // The view at R.id.llProductDetailBy is taken as a plain View, so its element may be
            // any class, and it is then handed to ProductDetailByOneSearchBinding.bind.
            View llProductDetailBy = ViewBindings.findChildViewById(rootView, id);
            if (llProductDetailBy == null) {
                break missingId;
            }
            ProductDetailByOneSearchBinding binding_llProductDetailBy = ProductDetailByOneSearchBinding.bind(llProductDetailBy);

            id = R.id.llVehicleDetail;
            LinearLayout llVehicleDetail = ViewBindings.findChildViewById(rootView, id);
            if (llVehicleDetail == null) {
                break missingId;
            }

            id = R.id.ll_warranty_plna;
            LinearLayout llWarrantyPlna = ViewBindings.findChildViewById(rootView, id);
            if (llWarrantyPlna == null) {
                break missingId;
            }

            id = R.id.load_message;
            AbextView loadMessage = ViewBindings.findChildViewById(rootView, id);
            if (loadMessage == null) {
                break missingId;
            }

            id = R.id.load_title;
            AbextView loadTitle = ViewBindings.findChildViewById(rootView, id);
            if (loadTitle == null) {
                break missingId;
            }

            id = R.id.loading;
            // Requires a TashieLoader at R.id.loading; the declared type and the layout element
            // must change together.
            TashieLoader loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.made_by;
            AbextView madeBy = ViewBindings.findChildViewById(rootView, id);
            if (madeBy == null) {
                break missingId;
            }

            id = R.id.main;
            // main is searched beneath the root and must be a DrawerLayout or a subclass of it.
            DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast. This runs only after every earlier lookup
            // has succeeded. A root that is not a ConstraintLayout but also lacks an earlier view
            // is reported as the missing view; otherwise ClassCastException is thrown on this line
            // before any later lookup.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            id = R.id.makesHeading;
            AbextView makesHeading = ViewBindings.findChildViewById(rootView, id);
            if (makesHeading == null) {
                break missingId;
            }

            id = R.id.modelHeading;
            AbextView modelHeading = ViewBindings.findChildViewById(rootView, id);
            if (modelHeading == null) {
                break missingId;
            }

            id = R.id.nameHeading;
            AbextView nameHeading = ViewBindings.findChildViewById(rootView, id);
            if (nameHeading == null) {
                break missingId;
            }

            id = R.id.nav_drawer;
            // The included drawer layout is found by R.id.nav_drawer, and its binding is created
            // before navItem is looked up.
            View navDrawer = ViewBindings.findChildViewById(rootView, id);
            if (navDrawer == null) {
                break missingId;
            }
            CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

            id = R.id.nav_item;
            // Requires a NavigationView from the Material library at R.id.nav_item.
            NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.nested_view;
            // Requires a NestedScrollView at R.id.nested_view; a plain ScrollView there would fail
            // the cast.
            NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
            if (nestedView == null) {
                break missingId;
            }

            id = R.id.no_product;
            LinearLayout noProduct = ViewBindings.findChildViewById(rootView, id);
            if (noProduct == null) {
                break missingId;
            }

            id = R.id.no_products_session;
            RecyclerView noProductsSession = ViewBindings.findChildViewById(rootView, id);
            if (noProductsSession == null) {
                break missingId;
            }

            id = R.id.notify_product;
            LinearLayout notifyProduct = ViewBindings.findChildViewById(rootView, id);
            if (notifyProduct == null) {
                break missingId;
            }

            id = R.id.nutrition_intake_ll;
            LinearLayout nutritionIntakeLl = ViewBindings.findChildViewById(rootView, id);
            if (nutritionIntakeLl == null) {
                break missingId;
            }

            id = R.id.nutrition_intake_text;
            AbextView nutritionIntakeText = ViewBindings.findChildViewById(rootView, id);
            if (nutritionIntakeText == null) {
                break missingId;
            }

            id = R.id.nutrition_intake_title;
            AbextView nutritionIntakeTitle = ViewBindings.findChildViewById(rootView, id);
            if (nutritionIntakeTitle == null) {
                break missingId;
            }

            id = R.id.open_ai_faq_heading;
            AbextView openAiFaqHeading = ViewBindings.findChildViewById(rootView, id);
            if (openAiFaqHeading == null) {
                break missingId;
            }

            id = R.id.open_ai_layout_feature;
            LinearLayout openAiLayoutFeature = ViewBindings.findChildViewById(rootView, id);
            if (openAiLayoutFeature == null) {
                break missingId;
            }

            id = R.id.open_ai_layout_qna;
            LinearLayout openAiLayoutQna = ViewBindings.findChildViewById(rootView, id);
            if (openAiLayoutQna == null) {
                break missingId;
            }

            id = R.id.open_ai_layout_qna_other;
            LinearLayout openAiLayoutQnaOther = ViewBindings.findChildViewById(rootView, id);
            if (openAiLayoutQnaOther == null) {
                break missingId;
            }

            id = R.id.open_ai_layout_review;
            LinearLayout openAiLayoutReview = ViewBindings.findChildViewById(rootView, id);
            if (openAiLayoutReview == null) {
                break missingId;
            }

            id = R.id.otherHeading;
            AbextView otherHeading = ViewBindings.findChildViewById(rootView, id);
            if (otherHeading == null) {
                break missingId;
            }

            id = R.id.other_layout;
            LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
            if (otherLayout == null) {
                break missingId;
            }

            id = R.id.other_product_reled_view;
            // The id spelling, other_product_reled_view, is what the layout must contain; the
            // local and field names do not follow it.
            RecyclerView otherProductRedView = ViewBindings.findChildViewById(rootView, id);
            if (otherProductRedView == null) {
                break missingId;
            }

            id = R.id.otherproduct_heading;
            AbextView otherproductHeading = ViewBindings.findChildViewById(rootView, id);
            if (otherproductHeading == null) {
                break missingId;
            }

            id = R.id.payment_methodes_view;
            LinearLayout paymentMethodesView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodesView == null) {
                break missingId;
            }

            id = R.id.payment_methods_lay;
            LinearLayout paymentMethodsLay = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsLay == null) {
                break missingId;
            }

            id = R.id.pincode_progress;
            ProgressBar pincodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (pincodeProgress == null) {
                break missingId;
            }

            id = R.id.price;
            AbextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_layout;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.product_dimension;
            AbextView productDimension = ViewBindings.findChildViewById(rootView, id);
            if (productDimension == null) {
                break missingId;
            }

            id = R.id.product_error;
            AbextView productError = ViewBindings.findChildViewById(rootView, id);
            if (productError == null) {
                break missingId;
            }

            id = R.id.product_guide_and_doc;
            LinearLayout productGuideAndDoc = ViewBindings.findChildViewById(rootView, id);
            if (productGuideAndDoc == null) {
                break missingId;
            }

            id = R.id.product_recent_view;
            RecyclerView productRecentView = ViewBindings.findChildViewById(rootView, id);
            if (productRecentView == null) {
                break missingId;
            }

            id = R.id.product_reled_view;
            // Requires a UbuyRecyclerView at R.id.product_reled_view. A plain RecyclerView there
            // would be found but would fail the cast.
            UbuyRecyclerView productRedView = ViewBindings.findChildViewById(rootView, id);
            if (productRedView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rec_horizontalScrollView;
            HorizontalScrollView recHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
            if (recHorizontalScrollView == null) {
                break missingId;
            }

            id = R.id.rec_layout;
            LinearLayout recLayout = ViewBindings.findChildViewById(rootView, id);
            if (recLayout == null) {
                break missingId;
            }

            id = R.id.rec_productListLayout;
            LinearLayout recProductListLayout = ViewBindings.findChildViewById(rootView, id);
            if (recProductListLayout == null) {
                break missingId;
            }

            id = R.id.recent_item_slider;
            RecyclerView recentItemSlider = ViewBindings.findChildViewById(rootView, id);
            if (recentItemSlider == null) {
                break missingId;
            }

            id = R.id.recent_layout;
            LinearLayout recentLayout = ViewBindings.findChildViewById(rootView, id);
            if (recentLayout == null) {
                break missingId;
            }

            id = R.id.recent_layout_cart;
            LinearLayout recentLayoutCart = ViewBindings.findChildViewById(rootView, id);
            if (recentLayoutCart == null) {
                break missingId;
            }

            id = R.id.related_layout;
            // The layout id is related_layout; only the Java name is redatedLayout.
            LinearLayout redatedLayout = ViewBindings.findChildViewById(rootView, id);
            if (redatedLayout == null) {
                break missingId;
            }

            id = R.id.related_progress;
            // Requires a TransparentProgressBar at R.id.related_progress.
            TransparentProgressBar redatedProgress = ViewBindings.findChildViewById(rootView, id);
            if (redatedProgress == null) {
                break missingId;
            }

            id = R.id.remove_resections;
            FrameLayout removeResections = ViewBindings.findChildViewById(rootView, id);
            if (removeResections == null) {
                break missingId;
            }

            id = R.id.rv_top_brands;
            RecyclerView rvTopBrands = ViewBindings.findChildViewById(rootView, id);
            if (rvTopBrands == null) {
                break missingId;
            }

            id = R.id.rv_top_category;
            RecyclerView rvTopCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvTopCategory == null) {
                break missingId;
            }

            id = R.id.search_bar_txt;
            AbextView searchBarTxt = ViewBindings.findChildViewById(rootView, id);
            if (searchBarTxt == null) {
                break missingId;
            }

            id = R.id.search_toolbar;
            LinearLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbar == null) {
                break missingId;
            }

            id = R.id.serach_bar;
            LinearLayout serachBar = ViewBindings.findChildViewById(rootView, id);
            if (serachBar == null) {
                break missingId;
            }

            id = R.id.shipping_msg;
            AbextView shippingMsg = ViewBindings.findChildViewById(rootView, id);
            if (shippingMsg == null) {
                break missingId;
            }

            id = R.id.short_desc;
            // Requires a UbuyWebView at R.id.short_desc; view_product_desc below has the same
            // requirement.
            UbuyWebView shortDesc = ViewBindings.findChildViewById(rootView, id);
            if (shortDesc == null) {
                break missingId;
            }

            id = R.id.similar_product;
            LinearLayout similarProduct = ViewBindings.findChildViewById(rootView, id);
            if (similarProduct == null) {
                break missingId;
            }

            id = R.id.size_chart;
            AbextView sizeChart = ViewBindings.findChildViewById(rootView, id);
            if (sizeChart == null) {
                break missingId;
            }

            id = R.id.sort_description;
            LinearLayout sortDescription = ViewBindings.findChildViewById(rootView, id);
            if (sortDescription == null) {
                break missingId;
            }

            id = R.id.special_price;
            // Requires an AbextStrikeView at R.id.special_price, the only field of that class
            // here.
            AbextStrikeView specialPrice = ViewBindings.findChildViewById(rootView, id);
            if (specialPrice == null) {
                break missingId;
            }

            id = R.id.special_price_l;
            LinearLayout specialPriceL = ViewBindings.findChildViewById(rootView, id);
            if (specialPriceL == null) {
                break missingId;
            }

            id = R.id.stock;
            LinearLayout stock = ViewBindings.findChildViewById(rootView, id);
            if (stock == null) {
                break missingId;
            }

            id = R.id.textSwitcher;
            // Requires a TextSwitcher at R.id.textSwitcher.
            TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (textSwitcher == null) {
                break missingId;
            }

            id = R.id.title;
            AbextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is an included layout, so the view is taken untyped and wrapped by
            // ToolBarLayBinding.bind on the next step.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

            id = R.id.top_like;
            LinearLayout topLike = ViewBindings.findChildViewById(rootView, id);
            if (topLike == null) {
                break missingId;
            }

            id = R.id.top_like_rv;
            RecyclerView topLikeRv = ViewBindings.findChildViewById(rootView, id);
            if (topLikeRv == null) {
                break missingId;
            }

            id = R.id.top_like_tv;
            AbextView topLikeTv = ViewBindings.findChildViewById(rootView, id);
            if (topLikeTv == null) {
                break missingId;
            }

            id = R.id.top_view;
            // The view at R.id.top_view is wrapped by ProductdetailNewImageGallaryBinding.bind;
            // this is the last nested binding that bind creates.
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }
            ProductdetailNewImageGallaryBinding binding_topView = ProductdetailNewImageGallaryBinding.bind(topView);

            id = R.id.trimHeading;
            AbextView trimHeading = ViewBindings.findChildViewById(rootView, id);
            if (trimHeading == null) {
                break missingId;
            }

            id = R.id.tv_ai_review_title;
            AbextView tvAiReviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiReviewTitle == null) {
                break missingId;
            }

            id = R.id.tv_open_ai_cons_title;
            AbextView tvOpenAiConsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenAiConsTitle == null) {
                break missingId;
            }

            id = R.id.tv_open_ai_pro_title;
            AbextView tvOpenAiProTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenAiProTitle == null) {
                break missingId;
            }

            id = R.id.tv_open_ai_review;
            AbextView tvOpenAiReview = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenAiReview == null) {
                break missingId;
            }

            id = R.id.tv_shipping_eligablity;
            AbextView tvShippingEligablity = ViewBindings.findChildViewById(rootView, id);
            if (tvShippingEligablity == null) {
                break missingId;
            }

            id = R.id.tvTimer;
            AbextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            id = R.id.tv_viewmore;
            AbextView tvViewmore = ViewBindings.findChildViewById(rootView, id);
            if (tvViewmore == null) {
                break missingId;
            }

            id = R.id.tv_why;
            AbextView tvWhy = ViewBindings.findChildViewById(rootView, id);
            if (tvWhy == null) {
                break missingId;
            }

            id = R.id.txtClearRecent;
            AbextView txtClearRecent = ViewBindings.findChildViewById(rootView, id);
            if (txtClearRecent == null) {
                break missingId;
            }

            id = R.id.txt_top_brands;
            AbextView txtTopBrands = ViewBindings.findChildViewById(rootView, id);
            if (txtTopBrands == null) {
                break missingId;
            }

            id = R.id.txt_top_category;
            AbextView txtTopCategory = ViewBindings.findChildViewById(rootView, id);
            if (txtTopCategory == null) {
                break missingId;
            }

            id = R.id.userReviews;
            LinearLayout userReviews = ViewBindings.findChildViewById(rootView, id);
            if (userReviews == null) {
                break missingId;
            }

            id = R.id.variation_divider;
            View variationDivider = ViewBindings.findChildViewById(rootView, id);
            if (variationDivider == null) {
                break missingId;
            }

            id = R.id.vehicle_engine_heading;
            // The seven CustomTextInputLayout lookups run consecutively from here, in the order
            // engine, makes, model, name, other, trim, year.
            CustomTextInputLayout vehicleEngineHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleEngineHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_makes_heading;
            CustomTextInputLayout vehicleMakesHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleMakesHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_model_heading;
            CustomTextInputLayout vehicleModelHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleModelHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_name_heading;
            CustomTextInputLayout vehicleNameHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNameHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_other_heading;
            CustomTextInputLayout vehicleOtherHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleOtherHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_trim_heading;
            CustomTextInputLayout vehicleTrimHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleTrimHeading == null) {
                break missingId;
            }

            id = R.id.vehicle_year_heading;
            CustomTextInputLayout vehicleYearHeading = ViewBindings.findChildViewById(rootView, id);
            if (vehicleYearHeading == null) {
                break missingId;
            }

            id = R.id.verified_view;
            AppCompatImageView verifiedView = ViewBindings.findChildViewById(rootView, id);
            if (verifiedView == null) {
                break missingId;
            }

            id = R.id.view_cart;
            LoadingTextView viewCart = ViewBindings.findChildViewById(rootView, id);
            if (viewCart == null) {
                break missingId;
            }

            id = R.id.view_load_error;
            LinearLayout viewLoadError = ViewBindings.findChildViewById(rootView, id);
            if (viewLoadError == null) {
                break missingId;
            }

            id = R.id.view_product_desc;
            UbuyWebView viewProductDesc = ViewBindings.findChildViewById(rootView, id);
            if (viewProductDesc == null) {
                break missingId;
            }

            id = R.id.view_report_restrict;
            LinearLayout viewReportRestrict = ViewBindings.findChildViewById(rootView, id);
            if (viewReportRestrict == null) {
                break missingId;
            }

            id = R.id.what_in_the_box;
            LinearLayout whatInTheBox = ViewBindings.findChildViewById(rootView, id);
            if (whatInTheBox == null) {
                break missingId;
            }

            id = R.id.what_stand_out;
            LinearLayout whatStandOut = ViewBindings.findChildViewById(rootView, id);
            if (whatStandOut == null) {
                break missingId;
            }

            id = R.id.whats_app_share;
            MultiClickDesebleImageVew whatsAppShare = ViewBindings.findChildViewById(rootView, id);
            if (whatsAppShare == null) {
                break missingId;
            }

            id = R.id.who_should_buy;
            LinearLayout whoShouldBuy = ViewBindings.findChildViewById(rootView, id);
            if (whoShouldBuy == null) {
                break missingId;
            }

            id = R.id.wishlist_share;
            LinearLayout wishlistShare = ViewBindings.findChildViewById(rootView, id);
            if (wishlistShare == null) {
                break missingId;
            }

            id = R.id.yearHeading;
            AbextView yearHeading = ViewBindings.findChildViewById(rootView, id);
            if (yearHeading == null) {
                break missingId;
            }

            id = R.id.yes_product;
            // The last required view. Passing this check means every lookup above found its view.
            RelativeLayout yesProduct = ViewBindings.findChildViewById(rootView, id);
            if (yesProduct == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. Each nested binding is passed in
            // place of its view, and rootView is cast again for root, giving the same object as
            // mainLayout.
            return new ActivityScrapDetailBinding((ConstraintLayout) rootView, Vechicle_layout,
                    add_cart, add_cart_ll, add_cart_sticky, add_to_cart, add_to_wish,
                    binding_additionalInfoLay, b_cart, bg, bottomContainer, boughtText, brandTitle,
                    btnNone, btnProductDes, btnRemoveResct, btnReportRestrict, btnSkip,
                    btnWarrantyPlan, bundelView, bundleArrow, bundleSheet, bundleTitle, buyNow,
                    byLl, cartRecentProductText, cbVehicleDetail, configurationView, customView,
                    customerImages, dangerousProductBodyTv, dealText, detailByDivider, detailPrice,
                    dietarySupplementTitle, dietarySupplementTv, discountLay, discountTv,
                    drawerContainer, drawerLayout, drawerLayoutLinear, editorialRcv, edtPincode,
                    engineHeading, etEngine, etMakes, etModel, etName, etOther, etTrim, etYear,
                    fastShippingImg, featureBenefitHeading, binding_filterNavData, flashSaleText,
                    flashShipLay, freeShiping, freeShipping, getHelpLl, idLayout,
                    importantInformation, importantNote, itemId, layAdsView, layFreeShipping,
                    layShipping, linearLay, linearLayout, llDealAlertView, llOpenAiEditorialReview,
                    llOpenAiEditorialReviewCons, llOpenAiEditorialReviewPros, llOpenAiFeature,
                    llOpenAiQuestionsAndAnswers, llOpenAiQuestionsAndAnswersOther,
                    binding_llProductDetailBy, llVehicleDetail, llWarrantyPlna, loadMessage,
                    loadTitle, loading, madeBy, main, mainLayout, makesHeading, modelHeading,
                    nameHeading, binding_navDrawer, navItem, nestedView, noProduct,
                    noProductsSession, notifyProduct, nutritionIntakeLl, nutritionIntakeText,
                    nutritionIntakeTitle, openAiFaqHeading, openAiLayoutFeature, openAiLayoutQna,
                    openAiLayoutQnaOther, openAiLayoutReview, otherHeading, otherLayout,
                    otherProductRedView, otherproductHeading, paymentMethodesView, paymentMethodsLay,
                    pincodeProgress, price, priceLayout, productDimension, productError,
                    productGuideAndDoc, productRecentView, productRedView, progressBar,
                    recHorizontalScrollView, recLayout, recProductListLayout, recentItemSlider,
                    recentLayout, recentLayoutCart, redatedLayout, redatedProgress, removeResections,
                    rvTopBrands, rvTopCategory, searchBarTxt, searchToolbar, serachBar, shippingMsg,
                    shortDesc, similarProduct, sizeChart, sortDescription, specialPrice,
                    specialPriceL, stock, textSwitcher, title, binding_toolbar, topLike, topLikeRv,
                    topLikeTv, binding_topView, trimHeading, tvAiReviewTitle, tvOpenAiConsTitle,
                    tvOpenAiProTitle, tvOpenAiReview, tvShippingEligablity, tvTimer, tvViewmore,
                    tvWhy, txtClearRecent, txtTopBrands, txtTopCategory, userReviews, variationDivider,
                    vehicleEngineHeading, vehicleMakesHeading, vehicleModelHeading,
                    vehicleNameHeading, vehicleOtherHeading, vehicleTrimHeading, vehicleYearHeading,
                    verifiedView, viewCart, viewLoadError, viewProductDesc, viewReportRestrict,
                    whatInTheBox, whatStandOut, whatsAppShare, whoShouldBuy, wishlistShare,
                    yearHeading, yesProduct);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so the message names the layout id, for example one ending in
        // id/add_cart.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals the missing view as a NullPointerException whose message is the fixed text
        // followed by that resource name; bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
