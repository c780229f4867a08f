/*
 * Gives typed, named access to the views of the product-detail layout, so screen code reads fields
 * instead of calling findViewById itself. Control always ends in bind: inflate calls inflateInto,
 * which expands R.layout.activity_product_detail and passes its root to bind. bind resolves one id
 * after another beneath that root, casts each result to its widget class, and turns each included
 * sub-layout into that sub-layout's own binding object. The first missing id stops binding with a
 * NullPointerException naming that id, so an object returned by bind has no null fields. The
 * constructor and getRoot only store and hand back what bind found.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Implements ViewBinding, whose one method is getRoot. Every field is public and final and is set
 * only by the constructor, so an instance stays tied to the single view tree it was bound against.
 * After the layout is inflated again, bind the new root to get a new instance rather than keeping
 * the old one, whose fields would still point at the previous views. The fields hold live Android
 * views, so they belong to the thread that owns that view tree.
 */
public final class ActivityProductDetailBinding implements ViewBinding {
    /**
     * Root view given to bind, cast to ConstraintLayout. bind passes that same cast root for
     * mainLayout as well, so rootLayout and mainLayout are one object whenever the instance comes
     * from bind. getRoot returns this field.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Field names here do not always match their layout ids; the trailing comments give the id,
     * which is what the layout XML and R.id use. When tracing a view between code and XML, search
     * for that id. Renaming a field changes nothing in the layout, but renaming or removing an id
     * makes bind throw for it.
     */
    public final LinearLayout vehicleLayout;     // R.id.Vechicle_layout
    /**
     * A ShimmerFrameLayout bound from the add_cart id, distinct from addToCart, which is a
     * LoadingTextView from add_to_cart. The two ids look alike, so code that needs
     * ShimmerFrameLayout methods must go through this field and not the button field.
     */
    public final ShimmerFrameLayout addCartShimmer;        // R.id.add_cart
    public final LinearLayout addCartLayout;      // R.id.add_cart_ll
    public final FrameLayout addCartSticky;             // R.id.add_cart_sticky
    /**
     * One of four LoadingTextView fields, together with btnRemoveRestrict, buyNow and
     * viewCartButton. If the layout changes the widget class at any of their ids, the cast in bind
     * throws ClassCastException before the binding object is built.
     */
    public final LoadingTextView addToCart;            // R.id.add_to_cart
    /**
     * Shares the MultiClickDesebleImageVew type with whatsAppShare; bind casts both ids to that
     * class, so the layout must keep it at both places.
     */
    public final MultiClickDesebleImageVew addToWish;          // R.id.add_to_wish
    /**
     * Not a view but the binding object of an included sub-layout. bind finds the view carrying
     * this id, then hands it to AditionalInfoOnesearchBinding.bind, so the children of that
     * sub-layout are reached through this object's own fields, not through fields of this class.
     */
    public final AditionalInfoOnesearchBinding additionalInfo;           // R.id.additional_info_lay
    public final RecyclerView autoScrollAds;           // R.id.autoScrollAdsView
    /**
     * A RelativeLayout, as is yesProductLayout, unlike the many LinearLayout containers in this
     * class; code written against LinearLayout methods does not apply to these two.
     */
    public final RelativeLayout bCart;                // R.id.b_cart
    /**
     * Declared as plain View, so bind performs no cast for it. Any widget class may sit at this id
     * and binding still succeeds, but callers only get View methods unless they cast themselves.
     */
    public final View background;                // R.id.bg
    public final FrameLayout bottomContainer;             // R.id.bottom_container
    public final AbextView boughtText;              // R.id.bought_text
    public final AbextView brandTitle;              // R.id.brand_title
    public final AbextView btnNone;                 // R.id.btn_none
    public final AbextView btnProductDes;           // R.id.btnProductDes
    /**
     * A LoadingTextView, whereas btnNone, btnProductDes, btnReportRestrict, btnSkip and
     * btnWarrantyPlan around it are AbextView. Code that treats the btn fields alike must allow
     * for this type difference.
     */
    public final LoadingTextView btnRemoveRestrict;    // R.id.btn_remove_resct
    public final AbextView btnReportRestrict;       // R.id.btnReportRestrict
    public final AbextView btnSkip;                 // R.id.btn_skip
    public final AbextView btnWarrantyPlan;         // R.id.btn_warranty_plan
    /**
     * bundleView, bundleArrow, bundleSheet and bundleTitle are four separate lookups of different
     * classes: LinearLayout, AppCompatImageView, LinearLayout and AbextView. None of them comes
     * through a nested binding, so each id must be present somewhere below the root for bind to
     * succeed.
     */
    public final LinearLayout bundleView;             // R.id.bundel_view
    public final AppCompatImageView bundleArrow;             // R.id.bundle_arrow
    public final LinearLayout bundleSheet;            // R.id.bundle_sheet
    public final AbextView bundleTitle;             // R.id.bundle_title
    public final LoadingTextView buyNow;               // R.id.buy_now
    public final LinearLayout byLayout;               // R.id.by_ll
    public final AbextView cartRecentProductText;   // R.id.cart_recent_product_text
    /**
     * Although the name speaks of a check box, bind casts the view at this id to RadioButton. Code
     * toggling it should use the RadioButton API, and changing the XML tag to CheckBox would make
     * bind fail with ClassCastException, since CheckBox is not a RadioButton subclass.
     */
    public final RadioButton vehicleDetailCheckBox;        // R.id.cbVehicleDetail
    public final LinearLayout configurationView;      // R.id.configuration_view
    public final LinearLayout customView;             // R.id.custom_view
    public final LinearLayout customerImages;         // R.id.customer_images
    public final AbextView dangerousProductBodyText;// R.id.dangerous_product_body_tv
    public final AbextView dealText;                // R.id.dealText
    public final LinearLayout demoVarHeight;          // R.id.demoVarHeight
    /**
     * Plain View, like background and variationDivider, so bind applies no cast to it and any
     * widget class at this id is accepted.
     */
    public final View detailByDivider;          // R.id.detail_by_divider
    /**
     * An AppCompatImageView, not a text view, even though its id mentions the price. The AbextView
     * named price is a separate view with its own id.
     */
    public final AppCompatImageView detailPrice;             // R.id.detail_price
    public final AbextView dietarySupplementTitle;  // R.id.dietary_supplement_title
    public final AbextView dietarySupplementText;   // R.id.dietary_supplement_tv
    public final LinearLayout discountLayout;         // R.id.discount_lay
    public final AbextView discountText;            // R.id.discount_tv
    /**
     * A FrameLayout, separate from mainDrawerLayout, which holds the DrawerLayout, and from
     * navDrawerContainer, which is a nested binding object rather than a view.
     */
    public final FrameLayout drawerContainer;             // R.id.drawerContainer
    public final RecyclerView editorialReviewList;         // R.id.editorial_rcv
    /**
     * Typed as AppCompatEditText, while the seven edit fields that follow are AbEditext. A helper
     * written for one of these types does not accept the other without a common supertype.
     */
    public final AppCompatEditText pincodeEditText;             // R.id.edt_pincode
    public final AbextView engineHeading;           // R.id.engineHeading
    /**
     * All seven of engineEditText, makesEditText, modelEditText, nameEditText, otherEditText,
     * trimEditText and yearEditText are AbEditext; bind casts each of their ids to that class.
     */
    public final AbEditext engineEditText;               // R.id.etEngine
    public final AbEditext makesEditText;                // R.id.etMakes
    public final AbEditext modelEditText;                // R.id.etModel
    public final AbEditext nameEditText;                 // R.id.etName
    public final AbEditext otherEditText;                // R.id.etOther
    public final AbEditext trimEditText;                 // R.id.etTrim
    public final AbEditext yearEditText;                 // R.id.etYear
    /**
     * Typed as plain ImageView while other image fields use AppCompatImageView or
     * MultiClickDesebleImageVew. The cast in bind accepts any ImageView subclass at this id,
     * AppCompatImageView included, since it extends ImageView.
     */
    public final ImageView fastShippingImage;             // R.id.fast_shipping_img
    /**
     * Binding object for the included filter sub-layout, produced by
     * ActivityNewFilterLayoutBinding.bind on the view found at this id. Views inside that
     * sub-layout are reached through this object.
     */
    public final ActivityNewFilterLayoutBinding filterNavData;            // R.id.filter_nav_data
    public final AbextView flashSaleText;           // R.id.flashSaleText
    public final LinearLayout flashShipLayout;        // R.id.flash_ship_lay
    /**
     * A plain WebView, not to be confused with freeShippingImage on the next line. The two ids
     * differ by a single letter yet map to different classes, so swapping them in the layout makes
     * bind throw ClassCastException.
     */
    public final WebView freeShippingWebView;            // R.id.free_shiping
    public final AppCompatImageView freeShippingImage;           // R.id.free_shipping
    public final LinearLayout getHelpLayout;          // R.id.get_help_ll
    public final LinearLayout idLayout;               // R.id.id_layout
    public final LinearLayout importantInformation;   // R.id.important_information
    public final AbextView importantNote;           // R.id.importantNote
    /**
     * Binding object for another included sub-layout, built by
     * TabLayoutMainInnerSelectHomeBinding.bind from the view at this id.
     */
    public final TabLayoutMainInnerSelectHomeBinding innerData;            // R.id.innerData
    public final AbextView itemId;                  // R.id.item_id
    public final LinearLayout layFreeShipping;                        // R.id.lay_free_shipping
    public final LinearLayout layShipping;                        // R.id.lay_shipping
    /**
     * Bound from the linear_lay id. The similarly named id linearLayout is not stored here but in
     * genericLinearLayout, so the field linearLayout and the id linearLayout refer to different
     * views.
     */
    public final LinearLayout linearLayout;                     // R.id.linear_lay
    /**
     * Receives the view whose id is linearLayout; in bind that view sits in a local variable also
     * called linearLayout, and the constructor position routes it to this field.
     */
    public final LinearLayout genericLinearLayout;                    // R.id.linearLayout
    public final LinearLayout dealAlertLayout;                   // R.id.llDealAlertView
    public final LinearLayout openAiEditorialReviewLayout;       // R.id.ll_open_ai_editorial_review
    public final LinearLayout openAiReviewConsLayout;            // R.id.ll_open_ai_editorial_review_cons
    public final LinearLayout openAiReviewProsLayout;            // R.id.ll_open_ai_editorial_review_pros
    public final LinearLayout openAiFeatureLayout;               // R.id.ll_open_ai_feature
    public final LinearLayout openAiQnaLayout;                   // R.id.ll_open_ai_questions_and_answers
    public final LinearLayout openAiQnaOtherLayout;              // R.id.ll_open_ai_questions_and_answers_other
    /**
     * Binding object built by ProductDetailByOneSearchBinding.bind from the view at this id; its
     * children are reached through that object.
     */
    public final ProductDetailByOneSearchBinding productDetailByBinding;          // R.id.llProductDetailBy
    public final LinearLayout vehicleDetailLayout;                    // R.id.llVehicleDetail
    public final LinearLayout warrantyPlanLayout;                     // R.id.ll_warranty_plna
    public final AbextView loadMessage;             // R.id.load_message
    public final AbextView loadTitle;               // R.id.load_title
    /**
     * A TashieLoader, bound separately from progressBar and pincodeProgressBar, which are
     * ProgressBar, and from relatedProgressBar, which is a TransparentProgressBar.
     */
    public final TashieLoader loadingIndicator;              // R.id.loading
    public final AbextView madeBy;                  // R.id.made_by
    /**
     * The DrawerLayout found below the root, not the root itself. findChildViewById searches only
     * the root's descendants, so this view is always inside rootLayout, which is a
     * ConstraintLayout.
     */
    public final DrawerLayout mainDrawerLayout;                   // R.id.main
    /**
     * Holds the same object as rootLayout when built by bind, because bind passes its cast root
     * for both constructor arguments.
     */
    public final ConstraintLayout mainLayout;
    public final AbextView makesHeading;            // R.id.makesHeading
    public final AbextView modelHeading;            // R.id.modelHeading
    public final AbextView nameHeading;             // R.id.nameHeading
    /**
     * A nested binding object for the drawer sub-layout, built by
     * CommonDrawerContainerLayBinding.bind; the NavigationView on the next line is a separate
     * lookup against the outer root.
     */
    public final CommonDrawerContainerLayBinding navDrawerContainer;          // R.id.nav_drawer
    public final NavigationView navItemView;                   // R.id.nav_item
    public final NestedScrollView nestedScrollView;                 // R.id.nested_view
    public final LinearLayout noProductLayout;                 // R.id.no_product
    /**
     * A LottieAnimationView; bind requires the layout to declare that class at this id.
     */
    public final LottieAnimationView noProductAnimation;                // R.id.noProductView
    public final RecyclerView noProductsSessionList;               // R.id.no_products_session
    public final LinearLayout notifyProductLayout;                // R.id.notify_product
    public final LinearLayout nutritionIntakeLayout;                  // R.id.nutrition_intake_ll
    public final AbextView nutritionIntakeText;                 // R.id.nutrition_intake_text
    public final AbextView nutritionIntakeTitle;                // R.id.nutrition_intake_title
    public final AbextView openAiFaqHeading;           // R.id.open_ai_faq_heading
    public final LinearLayout openAiFeatureContainer;              // R.id.open_ai_layout_feature
    public final LinearLayout openAiQnaContainer;                  // R.id.open_ai_layout_qna
    public final LinearLayout openAiQnaOtherContainer;             // R.id.open_ai_layout_qna_other
    public final LinearLayout openAiReviewContainer;               // R.id.open_ai_layout_review
    public final AbextView otherHeading;                       // R.id.otherHeading
    public final LinearLayout otherLayout;                            // R.id.other_layout
    public final RecyclerView otherProductRelatedList;                    // R.id.other_product_reled_view
    public final AbextView otherProductHeading;           // R.id.otherproduct_heading
    public final LinearLayout paymentMethodsView;             // R.id.payment_methodes_view
    public final LinearLayout paymentMethodsLayout;              // R.id.payment_methods_lay
    public final ProgressBar pincodeProgressBar;                 // R.id.pincode_progress
    public final AbextView price;                   // R.id.price
    public final LinearLayout priceLayout;            // R.id.price_layout
    /**
     * Despite its name, an AbextView; the ShimmerFrameLayout for the price area is
     * priceShimmerLayout. Code calling shimmer methods must use that field instead.
     */
    public final AbextView priceShimmer;                   // R.id.priceShimmer
    public final AbextView productDimension;        // R.id.product_dimension
    public final AbextView productError;            // R.id.product_error
    public final LinearLayout productGuideLayout;               // R.id.product_guide_and_doc
    public final RecyclerView productRecentList;                   // R.id.product_recent_view
    /**
     * Typed as the custom recycler view subclass, unlike the other lists here, which are plain
     * RecyclerView. Code that relies on the subclass API must use this field's type, and the
     * layout must declare that subclass at this id.
     */
    public final UbuyRecyclerView productRelatedList;                   // R.id.product_reled_view
    public final ProgressBar progressBar;                        // R.id.progressBar
    public final HorizontalScrollView recommendedScrollView;     // R.id.rec_horizontalScrollView
    public final LinearLayout recommendedLayout;                  // R.id.rec_layout
    public final LinearLayout recommendedProductListLayout; // R.id.rec_productListLayout
    public final RecyclerView recentItemSlider;                 // R.id.recent_item_slider
    public final LinearLayout recentLayout;                       // R.id.recent_layout
    public final LinearLayout recentCartLayout;              // R.id.recent_layout_cart
    public final LinearLayout relatedLayout;                // R.id.related_layout
    /**
     * A TransparentProgressBar, a different type from the ProgressBar fields progressBar and
     * pincodeProgressBar.
     */
    public final TransparentProgressBar relatedProgressBar;           // R.id.related_progress
    public final FrameLayout removeRestrictionsLayout;        // R.id.remove_resections
    public final RecyclerView topBrandsList;                       // R.id.rv_top_brands
    public final RecyclerView topCategoryList;                     // R.id.rv_top_category
    public final AbextView searchBarText;           // R.id.search_bar_txt
    public final LinearLayout searchToolbar;                          // R.id.search_toolbar
    public final LinearLayout searchBarLayout;                        // R.id.serach_bar
    public final ShimmerFrameLayout brandShimmer;             // R.id.shimmerBrandView
    public final ShimmerFrameLayout imageShimmer;             // R.id.shimmerImageView
    /**
     * The ShimmerFrameLayout wrapping the price area, one of five shimmer containers with
     * brandShimmer, imageShimmer, titleShimmer and variationShimmer; addCartShimmer is a sixth
     * bound from a separate id.
     */
    public final ShimmerFrameLayout priceShimmerLayout;             // R.id.shimmerPriceView
    public final ShimmerFrameLayout titleShimmer;             // R.id.shimmerTitleView
    public final ShimmerFrameLayout variationShimmer;             // R.id.shimmerView_variation
    public final AbextView shippingMessage;         // R.id.shipping_msg
    public final LinearLayout similarProductLayout;           // R.id.similar_product
    public final AbextView sizeChart;               // R.id.size_chart
    public final LinearLayout sortDescriptionLayout;          // R.id.sort_description
    /**
     * An AbextStrikeView rather than AbextView; the layout must keep that class at this id or the
     * cast in bind fails.
     */
    public final AbextStrikeView specialPrice;               // R.id.special_price
    public final LinearLayout specialPriceLayout;           // R.id.special_price_l
    public final LinearLayout stockLayout;                    // R.id.stock
    public final AbextView titleText;               // R.id.title
    /**
     * Binding object for the included toolbar sub-layout, built by ToolBarLayBinding.bind from the
     * view at this id.
     */
    public final ToolBarLayBinding toolbarBinding;              // R.id.toolbar
    public final LinearLayout topLikeLayout;                  // R.id.top_like
    public final RecyclerView topLikeList;                       // R.id.top_like_rv
    public final AbextView topLikeText;             // R.id.top_like_tv
    /**
     * Binding object for the image gallery sub-layout, built by
     * ProductdetailNewImageGallaryBinding.bind from the view at this id.
     */
    public final ProductdetailNewImageGallaryBinding topImageGalleryBinding;                   // R.id.top_view
    public final AbextView trimHeading;             // R.id.trimHeading
    public final AbextView aiReviewTitle;        // R.id.tv_ai_review_title
    public final AbextView openAiConsTitle;              // R.id.tv_open_ai_cons_title
    public final AbextView openAiProsTitle;              // R.id.tv_open_ai_pro_title
    public final AbextView openAiReviewText;             // R.id.tv_open_ai_review
    public final AbextView shippingEligibilityText;       // R.id.tv_shipping_eligablity
    public final AbextView timerText;               // R.id.tvTimer
    public final AbextView viewMoreText;            // R.id.tv_viewmore
    public final AbextView whyText;                 // R.id.tv_why
    public final AbextView clearRecentText;           // R.id.txtClearRecent
    public final AbextView topBrandsTitle;         // R.id.txt_top_brands
    public final AbextView topCategoryTitle;         // R.id.txt_top_category
    public final LinearLayout userReviewsLayout;              // R.id.userReviews
    public final View variationDivider;            // R.id.variation_divider
    /**
     * All seven vehicle heading fields are CustomTextInputLayout, distinct from the AbextView
     * fields named engineHeading, makesHeading and so on, which are bound from other ids.
     */
    public final CustomTextInputLayout vehicleEngineHeading;      // R.id.vehicle_engine_heading
    public final CustomTextInputLayout vehicleMakesHeading;       // R.id.vehicle_makes_heading
    public final CustomTextInputLayout vehicleModelHeading;       // R.id.vehicle_model_heading
    public final CustomTextInputLayout vehicleNameHeading;        // R.id.vehicle_name_heading
    public final CustomTextInputLayout vehicleOtherHeading;       // R.id.vehicle_other_heading
    public final CustomTextInputLayout vehicleTrimHeading;        // R.id.vehicle_trim_heading
    public final CustomTextInputLayout vehicleYearHeading;        // R.id.vehicle_year_heading
    public final AppCompatImageView verifiedImage;             // R.id.verified_view
    /**
     * A LoadingTextView like addToCart and buyNow, so the same LoadingTextView methods apply to
     * all three.
     */
    public final LoadingTextView viewCartButton;            // R.id.view_cart
    public final LinearLayout viewLoadErrorLayout;            // R.id.view_load_error
    /**
     * Typed as the custom web view subclass, while freeShippingWebView is a plain WebView; each id
     * must keep its own class in the layout.
     */
    public final UbuyWebView productDescWebView;                // R.id.view_product_desc
    public final LinearLayout reportRestrictLayout;           // R.id.view_report_restrict
    public final LinearLayout whatInTheBoxLayout;             // R.id.what_in_the_box
    public final LinearLayout whatStandOutLayout;             // R.id.what_stand_out
    /**
     * Same MultiClickDesebleImageVew type as addToWish; bind casts this id to that class too.
     */
    public final MultiClickDesebleImageVew whatsAppShare;                   // R.id.whats_app_share
    public final LinearLayout whoShouldBuyLayout;             // R.id.who_should_buy
    public final LinearLayout wishlistShareLayout;            // R.id.wishlist_share
    public final AbextView yearHeading;             // R.id.yearHeading
    /**
     * Last field; the constructor's final parameter and bind's final argument line up with it,
     * keeping the three lists in the same order.
     */
    public final RelativeLayout yesProductLayout;               // R.id.yes_product


    /**
     * Stores each argument in the field of the same name and checks nothing. Parameter order must
     * match the argument list in bind exactly: long runs of neighbours share a type, such as
     * LinearLayout or AbextView, so a swap still compiles yet wires the wrong view to a field.
     * Non-null fields are guaranteed only when the object comes from bind.
     */
    public ActivityProductDetailBinding(
            ConstraintLayout rootLayout,
            LinearLayout vehicleLayout,
            ShimmerFrameLayout addCartShimmer,
            LinearLayout addCartLayout,
            FrameLayout addCartSticky,
            LoadingTextView addToCart,
            MultiClickDesebleImageVew addToWish,
            AditionalInfoOnesearchBinding additionalInfo,
            RecyclerView autoScrollAds,
            RelativeLayout bCart,
            View background,
            FrameLayout bottomContainer,
            AbextView boughtText,
            AbextView brandTitle,
            AbextView btnNone,
            AbextView btnProductDes,
            LoadingTextView btnRemoveRestrict,
            AbextView btnReportRestrict,
            AbextView btnSkip,
            AbextView btnWarrantyPlan,
            LinearLayout bundleView,
            AppCompatImageView bundleArrow,
            LinearLayout bundleSheet,
            AbextView bundleTitle,
            LoadingTextView buyNow,
            LinearLayout byLayout,
            AbextView cartRecentProductText,
            RadioButton vehicleDetailCheckBox,
            LinearLayout configurationView,
            LinearLayout customView,
            LinearLayout customerImages,
            AbextView dangerousProductBodyText,
            AbextView dealText,
            LinearLayout demoVarHeight,
            View detailByDivider,
            AppCompatImageView detailPrice,
            AbextView dietarySupplementTitle,
            AbextView dietarySupplementText,
            LinearLayout discountLayout,
            AbextView discountText,
            FrameLayout drawerContainer,
            RecyclerView editorialReviewList,
            AppCompatEditText pincodeEditText,
            AbextView engineHeading,
            AbEditext engineEditText,
            AbEditext makesEditText,
            AbEditext modelEditText,
            AbEditext nameEditText,
            AbEditext otherEditText,
            AbEditext trimEditText,
            AbEditext yearEditText,
            ImageView fastShippingImage,
            ActivityNewFilterLayoutBinding filterNavData,
            AbextView flashSaleText,
            LinearLayout flashShipLayout,
            WebView freeShippingWebView,
            AppCompatImageView freeShippingImage,
            LinearLayout getHelpLayout,
            LinearLayout idLayout,
            LinearLayout importantInformation,
            AbextView importantNote,
            TabLayoutMainInnerSelectHomeBinding innerData,
            AbextView itemId,
            LinearLayout layFreeShipping,
            LinearLayout layShipping,
            LinearLayout linearLayout,
            LinearLayout genericLinearLayout,
            LinearLayout dealAlertLayout,
            LinearLayout openAiEditorialReviewLayout,
            LinearLayout openAiReviewConsLayout,
            LinearLayout openAiReviewProsLayout,
            LinearLayout openAiFeatureLayout,
            LinearLayout openAiQnaLayout,
            LinearLayout openAiQnaOtherLayout,
            ProductDetailByOneSearchBinding productDetailByBinding,
            LinearLayout vehicleDetailLayout,
            LinearLayout warrantyPlanLayout,
            AbextView loadMessage,
            AbextView loadTitle,
            TashieLoader loadingIndicator,
            AbextView madeBy,
            DrawerLayout mainDrawerLayout,
            ConstraintLayout mainLayout,
            AbextView makesHeading,
            AbextView modelHeading,
            AbextView nameHeading,
            CommonDrawerContainerLayBinding navDrawerContainer,
            NavigationView navItemView,
            NestedScrollView nestedScrollView,
            LinearLayout noProductLayout,
            LottieAnimationView noProductAnimation,
            RecyclerView noProductsSessionList,
            LinearLayout notifyProductLayout,
            LinearLayout nutritionIntakeLayout,
            AbextView nutritionIntakeText,
            AbextView nutritionIntakeTitle,
            AbextView openAiFaqHeading,
            LinearLayout openAiFeatureContainer,
            LinearLayout openAiQnaContainer,
            LinearLayout openAiQnaOtherContainer,
            LinearLayout openAiReviewContainer,
            AbextView otherHeading,
            LinearLayout otherLayout,
            RecyclerView otherProductRelatedList,
            AbextView otherProductHeading,
            LinearLayout paymentMethodsView,
            LinearLayout paymentMethodsLayout,
            ProgressBar pincodeProgressBar,
            AbextView price,
            LinearLayout priceLayout,
            AbextView priceShimmer,
            AbextView productDimension,
            AbextView productError,
            LinearLayout productGuideLayout,
            RecyclerView productRecentList,
            UbuyRecyclerView productRelatedList,
            ProgressBar progressBar,
            HorizontalScrollView recommendedScrollView,
            LinearLayout recommendedLayout,
            LinearLayout recommendedProductListLayout,
            RecyclerView recentItemSlider,
            LinearLayout recentLayout,
            LinearLayout recentCartLayout,
            LinearLayout relatedLayout,
            TransparentProgressBar relatedProgressBar,
            FrameLayout removeRestrictionsLayout,
            RecyclerView topBrandsList,
            RecyclerView topCategoryList,
            AbextView searchBarText,
            LinearLayout searchToolbar,
            LinearLayout searchBarLayout,
            ShimmerFrameLayout brandShimmer,
            ShimmerFrameLayout imageShimmer,
            ShimmerFrameLayout priceShimmerLayout,
            ShimmerFrameLayout titleShimmer,
            ShimmerFrameLayout variationShimmer,
            AbextView shippingMessage,
            LinearLayout similarProductLayout,
            AbextView sizeChart,
            LinearLayout sortDescriptionLayout,
            AbextStrikeView specialPrice,
            LinearLayout specialPriceLayout,
            LinearLayout stockLayout,
            AbextView titleText,
            ToolBarLayBinding toolbarBinding,
            LinearLayout topLikeLayout,
            RecyclerView topLikeList,
            AbextView topLikeText,
            ProductdetailNewImageGallaryBinding topImageGalleryBinding,
            AbextView trimHeading,
            AbextView aiReviewTitle,
            AbextView openAiConsTitle,
            AbextView openAiProsTitle,
            AbextView openAiReviewText,
            AbextView shippingEligibilityText,
            AbextView timerText,
            AbextView viewMoreText,
            AbextView whyText,
            AbextView clearRecentText,
            AbextView topBrandsTitle,
            AbextView topCategoryTitle,
            LinearLayout userReviewsLayout,
            View variationDivider,
            CustomTextInputLayout vehicleEngineHeading,
            CustomTextInputLayout vehicleMakesHeading,
            CustomTextInputLayout vehicleModelHeading,
            CustomTextInputLayout vehicleNameHeading,
            CustomTextInputLayout vehicleOtherHeading,
            CustomTextInputLayout vehicleTrimHeading,
            CustomTextInputLayout vehicleYearHeading,
            AppCompatImageView verifiedImage,
            LoadingTextView viewCartButton,
            LinearLayout viewLoadErrorLayout,
            UbuyWebView productDescWebView,
            LinearLayout reportRestrictLayout,
            LinearLayout whatInTheBoxLayout,
            LinearLayout whatStandOutLayout,
            MultiClickDesebleImageVew whatsAppShare,
            LinearLayout whoShouldBuyLayout,
            LinearLayout wishlistShareLayout,
            AbextView yearHeading,
            RelativeLayout yesProductLayout) {
        // The first argument, which bind fills with the root cast to ConstraintLayout; getRoot
        // hands this value back.
        this.rootLayout = rootLayout;
        this.vehicleLayout = vehicleLayout;
        this.addCartShimmer = addCartShimmer;
        this.addCartLayout = addCartLayout;
        this.addCartSticky = addCartSticky;
        this.addToCart = addToCart;
        this.addToWish = addToWish;
        // A nested binding object is stored as is; its own fields were filled by the sub-layout's
        // bind before this constructor ran.
        this.additionalInfo = additionalInfo;
        this.autoScrollAds = autoScrollAds;
        this.bCart = bCart;
        this.background = background;
        this.bottomContainer = bottomContainer;
        this.boughtText = boughtText;
        this.brandTitle = brandTitle;
        this.btnNone = btnNone;
        this.btnProductDes = btnProductDes;
        this.btnRemoveRestrict = btnRemoveRestrict;
        this.btnReportRestrict = btnReportRestrict;
        this.btnSkip = btnSkip;
        this.btnWarrantyPlan = btnWarrantyPlan;
        this.bundleView = bundleView;
        this.bundleArrow = bundleArrow;
        this.bundleSheet = bundleSheet;
        this.bundleTitle = bundleTitle;
        this.buyNow = buyNow;
        this.byLayout = byLayout;
        this.cartRecentProductText = cartRecentProductText;
        this.vehicleDetailCheckBox = vehicleDetailCheckBox;
        this.configurationView = configurationView;
        this.customView = customView;
        this.customerImages = customerImages;
        this.dangerousProductBodyText = dangerousProductBodyText;
        this.dealText = dealText;
        this.demoVarHeight = demoVarHeight;
        this.detailByDivider = detailByDivider;
        this.detailPrice = detailPrice;
        this.dietarySupplementTitle = dietarySupplementTitle;
        this.dietarySupplementText = dietarySupplementText;
        this.discountLayout = discountLayout;
        this.discountText = discountText;
        this.drawerContainer = drawerContainer;
        this.editorialReviewList = editorialReviewList;
        this.pincodeEditText = pincodeEditText;
        this.engineHeading = engineHeading;
        this.engineEditText = engineEditText;
        this.makesEditText = makesEditText;
        this.modelEditText = modelEditText;
        this.nameEditText = nameEditText;
        this.otherEditText = otherEditText;
        this.trimEditText = trimEditText;
        this.yearEditText = yearEditText;
        this.fastShippingImage = fastShippingImage;
        this.filterNavData = filterNavData;
        this.flashSaleText = flashSaleText;
        this.flashShipLayout = flashShipLayout;
        this.freeShippingWebView = freeShippingWebView;
        this.freeShippingImage = freeShippingImage;
        this.getHelpLayout = getHelpLayout;
        this.idLayout = idLayout;
        this.importantInformation = importantInformation;
        this.importantNote = importantNote;
        this.innerData = innerData;
        this.itemId = itemId;
        this.layFreeShipping = layFreeShipping;
        this.layShipping = layShipping;
        // Receives the view bound from the linear_lay id, while the next line stores the view
        // bound from the linearLayout id.
        this.linearLayout = linearLayout;
        this.genericLinearLayout = genericLinearLayout;
        this.dealAlertLayout = dealAlertLayout;
        this.openAiEditorialReviewLayout = openAiEditorialReviewLayout;
        this.openAiReviewConsLayout = openAiReviewConsLayout;
        this.openAiReviewProsLayout = openAiReviewProsLayout;
        this.openAiFeatureLayout = openAiFeatureLayout;
        this.openAiQnaLayout = openAiQnaLayout;
        this.openAiQnaOtherLayout = openAiQnaOtherLayout;
        this.productDetailByBinding = productDetailByBinding;
        this.vehicleDetailLayout = vehicleDetailLayout;
        this.warrantyPlanLayout = warrantyPlanLayout;
        this.loadMessage = loadMessage;
        this.loadTitle = loadTitle;
        this.loadingIndicator = loadingIndicator;
        this.madeBy = madeBy;
        // The DrawerLayout found below the root, stored apart from the root itself.
        this.mainDrawerLayout = mainDrawerLayout;
        // The same object as rootLayout when constructed by bind.
        this.mainLayout = mainLayout;
        this.makesHeading = makesHeading;
        this.modelHeading = modelHeading;
        this.nameHeading = nameHeading;
        this.navDrawerContainer = navDrawerContainer;
        this.navItemView = navItemView;
        this.nestedScrollView = nestedScrollView;
        this.noProductLayout = noProductLayout;
        this.noProductAnimation = noProductAnimation;
        this.noProductsSessionList = noProductsSessionList;
        this.notifyProductLayout = notifyProductLayout;
        this.nutritionIntakeLayout = nutritionIntakeLayout;
        this.nutritionIntakeText = nutritionIntakeText;
        this.nutritionIntakeTitle = nutritionIntakeTitle;
        this.openAiFaqHeading = openAiFaqHeading;
        this.openAiFeatureContainer = openAiFeatureContainer;
        this.openAiQnaContainer = openAiQnaContainer;
        this.openAiQnaOtherContainer = openAiQnaOtherContainer;
        this.openAiReviewContainer = openAiReviewContainer;
        this.otherHeading = otherHeading;
        this.otherLayout = otherLayout;
        this.otherProductRelatedList = otherProductRelatedList;
        this.otherProductHeading = otherProductHeading;
        this.paymentMethodsView = paymentMethodsView;
        this.paymentMethodsLayout = paymentMethodsLayout;
        this.pincodeProgressBar = pincodeProgressBar;
        this.price = price;
        this.priceLayout = priceLayout;
        this.priceShimmer = priceShimmer;
        this.productDimension = productDimension;
        this.productError = productError;
        this.productGuideLayout = productGuideLayout;
        this.productRecentList = productRecentList;
        this.productRelatedList = productRelatedList;
        this.progressBar = progressBar;
        this.recommendedScrollView = recommendedScrollView;
        this.recommendedLayout = recommendedLayout;
        this.recommendedProductListLayout = recommendedProductListLayout;
        this.recentItemSlider = recentItemSlider;
        this.recentLayout = recentLayout;
        this.recentCartLayout = recentCartLayout;
        this.relatedLayout = relatedLayout;
        this.relatedProgressBar = relatedProgressBar;
        this.removeRestrictionsLayout = removeRestrictionsLayout;
        this.topBrandsList = topBrandsList;
        this.topCategoryList = topCategoryList;
        this.searchBarText = searchBarText;
        this.searchToolbar = searchToolbar;
        this.searchBarLayout = searchBarLayout;
        this.brandShimmer = brandShimmer;
        this.imageShimmer = imageShimmer;
        this.priceShimmerLayout = priceShimmerLayout;
        this.titleShimmer = titleShimmer;
        this.variationShimmer = variationShimmer;
        this.shippingMessage = shippingMessage;
        this.similarProductLayout = similarProductLayout;
        this.sizeChart = sizeChart;
        this.sortDescriptionLayout = sortDescriptionLayout;
        this.specialPrice = specialPrice;
        this.specialPriceLayout = specialPriceLayout;
        this.stockLayout = stockLayout;
        this.titleText = titleText;
        this.toolbarBinding = toolbarBinding;
        this.topLikeLayout = topLikeLayout;
        this.topLikeList = topLikeList;
        this.topLikeText = topLikeText;
        this.topImageGalleryBinding = topImageGalleryBinding;
        this.trimHeading = trimHeading;
        this.aiReviewTitle = aiReviewTitle;
        this.openAiConsTitle = openAiConsTitle;
        this.openAiProsTitle = openAiProsTitle;
        this.openAiReviewText = openAiReviewText;
        this.shippingEligibilityText = shippingEligibilityText;
        this.timerText = timerText;
        this.viewMoreText = viewMoreText;
        this.whyText = whyText;
        this.clearRecentText = clearRecentText;
        this.topBrandsTitle = topBrandsTitle;
        this.topCategoryTitle = topCategoryTitle;
        this.userReviewsLayout = userReviewsLayout;
        this.variationDivider = variationDivider;
        this.vehicleEngineHeading = vehicleEngineHeading;
        this.vehicleMakesHeading = vehicleMakesHeading;
        this.vehicleModelHeading = vehicleModelHeading;
        this.vehicleNameHeading = vehicleNameHeading;
        this.vehicleOtherHeading = vehicleOtherHeading;
        this.vehicleTrimHeading = vehicleTrimHeading;
        this.vehicleYearHeading = vehicleYearHeading;
        this.verifiedImage = verifiedImage;
        this.viewCartButton = viewCartButton;
        this.viewLoadErrorLayout = viewLoadErrorLayout;
        this.productDescWebView = productDescWebView;
        this.reportRestrictLayout = reportRestrictLayout;
        this.whatInTheBoxLayout = whatInTheBoxLayout;
        this.whatStandOutLayout = whatStandOutLayout;
        this.whatsAppShare = whatsAppShare;
        this.whoShouldBuyLayout = whoShouldBuyLayout;
        this.wishlistShareLayout = wishlistShareLayout;
        this.yearHeading = yearHeading;
        // Final assignment; after it every field holds whatever bind passed in.
        this.yesProductLayout = yesProductLayout;
    }

    /**
     * Overrides ViewBinding.getRoot and narrows its return type to ConstraintLayout, a covariant
     * return the interface allows, so callers get ConstraintLayout methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root exactly as bind received it, the same object that inflateInto added to
        // a parent when asked to.
        return rootLayout;
    }

    /**
     * Inflates without a parent container, so the root gets no layout params from one.
     */
    public static ActivityProductDetailBinding inflate(LayoutInflater inflater) {
        // A null parent is only valid together with attachToParent false, as passed here;
        // inflateInto would call addView on null otherwise.
        return inflateInto(inflater, null, false);
    }

    /**
     * Inflates the product-detail layout and binds it; when attachToParent is true, parent must be
     * non-null because addView is called on it.
     */
    public static ActivityProductDetailBinding inflateInto(LayoutInflater inflater,
                                                           android.view.ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that LayoutInflater returns the layout's own
        // root rather than parent. With attachToRoot true it would return parent, and bind would
        // then search and cast the wrong view. A non-null parent still supplies layout params for
        // the root.
        View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
        // The view is added to parent before bind runs, so if bind then throws for a missing id,
        // the inflated view has already been added to parent.
        if (attachToParent) parent.addView(root);
        // All lookups and casts happen in bind; this method adds nothing beyond inflation and
        // optional attachment.
        return bind(root);
    }

    /**
     * Resolves each id in a fixed order, each time with the same three steps: find, cast, and
     * throw on null. The first failure ends the call, so one run reports only the first missing id
     * even when several are absent. If the layout repeats an id, the match found first below the
     * root is the one bound. Nested sub-layouts are bound in passing by their own classes.
     */
    public static ActivityProductDetailBinding bind(View root) {
        // Holds the id being resolved; each block sets it before the lookup so that the exception
        // message, built from id, names the view that was missing rather than the one handled
        // before it.
        int id;

        // Each block follows this pattern; adding a view to the binding means adding such a block,
        // a field, a constructor parameter and an assignment, all in matching positions.
        id = R.id.Vechicle_layout;
        // findChildViewById searches the views below root for the id and returns null when nothing
        // matches. The cast applies to that result, so a match of the wrong class fails here with
        // ClassCastException, while no match fails at the null check below, because casting null
        // succeeds.
        LinearLayout vechicleLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        // For a missing id, getResourceName turns the integer back into its full resource name in
        // the form package:type/entry, here ending in id/Vechicle_layout, and the
        // NullPointerException carries that text. A crash log therefore shows which view was
        // absent, and no later lookup runs.
        if (vechicleLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Resolves add_cart as a ShimmerFrameLayout; the button with the similar add_to_cart id is
        // looked up a few blocks below as a LoadingTextView.
        id = R.id.add_cart;
        ShimmerFrameLayout addCart = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (addCart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.add_cart_ll;
        LinearLayout addCartLl = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (addCartLl == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.add_cart_sticky;
        FrameLayout addCartSticky = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (addCartSticky == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The cast here requires LoadingTextView; if the layout declared a plain text view at
        // add_to_cart, bind would throw ClassCastException instead of the NullPointerException
        // used for missing ids.
        id = R.id.add_to_cart;
        LoadingTextView addToCart = (LoadingTextView) ViewBindings.findChildViewById(root, id);
        if (addToCart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.add_to_wish;
        MultiClickDesebleImageVew addToWish = (MultiClickDesebleImageVew) ViewBindings.findChildViewById(root, id);
        if (addToWish == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Included sub-layouts are looked up as plain View with no cast, since only their presence
        // is checked here; the sub-layout's binding class then decides what that view must be.
        id = R.id.additional_info_lay;
        View additionalInfoLay = ViewBindings.findChildViewById(root, id);
        if (additionalInfoLay == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // Any exception thrown by the nested bind propagates out of this method unchanged, so a
        // missing view inside the sub-layout also stops the whole binding.
        AditionalInfoOnesearchBinding additionalInfo = AditionalInfoOnesearchBinding.bind(additionalInfoLay);

        id = R.id.autoScrollAdsView;
        RecyclerView autoScrollAdsView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (autoScrollAdsView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.b_cart;
        RelativeLayout bCart = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (bCart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // No cast is applied for bg, so the layout may use any View class at this id.
        id = R.id.bg;
        View bg = ViewBindings.findChildViewById(root, id);
        if (bg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.bottom_container;
        FrameLayout bottomContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (bottomContainer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.bought_text;
        AbextView boughtText = (AbextView) ViewBindings.findChildViewById(root, id);
        if (boughtText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.brand_title;
        AbextView brandTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (brandTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.btn_none;
        AbextView btnNone = (AbextView) ViewBindings.findChildViewById(root, id);
        if (btnNone == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.btnProductDes;
        AbextView btnProductDes = (AbextView) ViewBindings.findChildViewById(root, id);
        if (btnProductDes == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The local variable follows the layout id, while the field it lands in is
        // btnRemoveRestrict; the constructor argument position makes that link.
        id = R.id.btn_remove_resct;
        LoadingTextView btnRemoveResct = (LoadingTextView) ViewBindings.findChildViewById(root, id);
        if (btnRemoveResct == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.btnReportRestrict;
        AbextView btnReportRestrict = (AbextView) ViewBindings.findChildViewById(root, id);
        if (btnReportRestrict == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.btn_skip;
        AbextView btnSkip = (AbextView) ViewBindings.findChildViewById(root, id);
        if (btnSkip == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.btn_warranty_plan;
        AbextView btnWarrantyPlan = (AbextView) ViewBindings.findChildViewById(root, id);
        if (btnWarrantyPlan == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The local name follows the id spelling and is passed on to the field bundleView.
        id = R.id.bundel_view;
        LinearLayout bundelView = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (bundelView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.bundle_arrow;
        AppCompatImageView bundleArrow = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (bundleArrow == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.bundle_sheet;
        LinearLayout bundleSheet = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (bundleSheet == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.bundle_title;
        AbextView bundleTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (bundleTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.buy_now;
        LoadingTextView buyNow = (LoadingTextView) ViewBindings.findChildViewById(root, id);
        if (buyNow == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.by_ll;
        LinearLayout byLl = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (byLl == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.cart_recent_product_text;
        AbextView cartRecentProductText = (AbextView) ViewBindings.findChildViewById(root, id);
        if (cartRecentProductText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to RadioButton; the local name follows the id, and the value ends up in
        // vehicleDetailCheckBox.
        id = R.id.cbVehicleDetail;
        RadioButton cbVehicleDetail = (RadioButton) ViewBindings.findChildViewById(root, id);
        if (cbVehicleDetail == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.configuration_view;
        LinearLayout configurationView = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (configurationView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.custom_view;
        LinearLayout customView = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (customView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.customer_images;
        LinearLayout customerImages = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (customerImages == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.dangerous_product_body_tv;
        AbextView dangerousProductBodyTv = (AbextView) ViewBindings.findChildViewById(root, id);
        if (dangerousProductBodyTv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.dealText;
        AbextView dealText = (AbextView) ViewBindings.findChildViewById(root, id);
        if (dealText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.demoVarHeight;
        LinearLayout demoVarHeight = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (demoVarHeight == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Another plain View lookup with no cast, so only the id's presence matters.
        id = R.id.detail_by_divider;
        View detailByDivider = ViewBindings.findChildViewById(root, id);
        if (detailByDivider == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.detail_price;
        AppCompatImageView detailPrice = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (detailPrice == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.dietary_supplement_title;
        AbextView dietarySupplementTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (dietarySupplementTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.dietary_supplement_tv;
        AbextView dietarySupplementTv = (AbextView) ViewBindings.findChildViewById(root, id);
        if (dietarySupplementTv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.discount_lay;
        LinearLayout discountLay = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (discountLay == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.discount_tv;
        AbextView discountTv = (AbextView) ViewBindings.findChildViewById(root, id);
        if (discountTv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.drawerContainer;
        FrameLayout drawerContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (drawerContainer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.editorial_rcv;
        RecyclerView editorialRcv = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (editorialRcv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to AppCompatEditText, unlike the etEngine to etYear blocks that follow, which cast
        // to AbEditext.
        id = R.id.edt_pincode;
        AppCompatEditText edtPincode = (AppCompatEditText) ViewBindings.findChildViewById(root, id);
        if (edtPincode == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.engineHeading;
        AbextView engineHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (engineHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Begins a run of seven AbEditext lookups; each id in the run must exist and hold an
        // AbEditext for bind to succeed.
        id = R.id.etEngine;
        AbEditext etEngine = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etEngine == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etMakes;
        AbEditext etMakes = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etMakes == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etModel;
        AbEditext etModel = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etModel == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etName;
        AbEditext etName = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etName == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etOther;
        AbEditext etOther = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etOther == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etTrim;
        AbEditext etTrim = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etTrim == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.etYear;
        AbEditext etYear = (AbEditext) ViewBindings.findChildViewById(root, id);
        if (etYear == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.fast_shipping_img;
        ImageView fastShippingImg = (ImageView) ViewBindings.findChildViewById(root, id);
        if (fastShippingImg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The view at this id is only checked for presence; its class is checked by the nested
        // binding below.
        id = R.id.filter_nav_data;
        View filterNavData = ViewBindings.findChildViewById(root, id);
        if (filterNavData == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // Builds the nested binding from the found view; its fields come from that sub-layout, not
        // from the outer root.
        ActivityNewFilterLayoutBinding filterNavDataBinding = ActivityNewFilterLayoutBinding.bind(filterNavData);

        id = R.id.flashSaleText;
        AbextView flashSaleText = (AbextView) ViewBindings.findChildViewById(root, id);
        if (flashSaleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.flash_ship_lay;
        LinearLayout flashShipLay = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (flashShipLay == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The id free_shiping is cast to WebView, while free_shipping in the next block is cast to
        // AppCompatImageView.
        id = R.id.free_shiping;
        WebView freeShiping = (WebView) ViewBindings.findChildViewById(root, id);
        if (freeShiping == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.free_shipping;
        AppCompatImageView freeShipping = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (freeShipping == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.get_help_ll;
        LinearLayout getHelpLl = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (getHelpLl == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.id_layout;
        LinearLayout idLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (idLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.important_information;
        LinearLayout importantInformation = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (importantInformation == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.importantNote;
        AbextView importantNote = (AbextView) ViewBindings.findChildViewById(root, id);
        if (importantNote == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Another included sub-layout found as plain View and then bound by its own class.
        id = R.id.innerData;
        View innerDataRoot = ViewBindings.findChildViewById(root, id);
        if (innerDataRoot == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        TabLayoutMainInnerSelectHomeBinding innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerDataRoot);

        id = R.id.item_id;
        AbextView itemId = (AbextView) ViewBindings.findChildViewById(root, id);
        if (itemId == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.lay_free_shipping;
        LinearLayout layFreeShipping = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (layFreeShipping == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.lay_shipping;
        LinearLayout layShipping = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (layShipping == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // This view is stored in the field linearLayout, even though the next block's id is the
        // one literally named linearLayout.
        id = R.id.linear_lay;
        LinearLayout linearLay = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (linearLay == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The local variable linearLayout here goes to the constructor parameter
        // genericLinearLayout, not to the field linearLayout.
        id = R.id.linearLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (linearLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.llDealAlertView;
        LinearLayout llDealAlertView = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llDealAlertView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_editorial_review;
        LinearLayout llOpenAiEditorialReview = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiEditorialReview == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_editorial_review_cons;
        LinearLayout llOpenAiEditorialReviewCons = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiEditorialReviewCons == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_editorial_review_pros;
        LinearLayout llOpenAiEditorialReviewPros = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiEditorialReviewPros == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_feature;
        LinearLayout llOpenAiFeature = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiFeature == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_questions_and_answers;
        LinearLayout llOpenAiQuestionsAndAnswers = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiQuestionsAndAnswers == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_open_ai_questions_and_answers_other;
        LinearLayout llOpenAiQuestionsAndAnswersOther = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llOpenAiQuestionsAndAnswersOther == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Presence check only; ProductDetailByOneSearchBinding.bind on the next step checks the
        // sub-layout's contents.
        id = R.id.llProductDetailBy;
        View llProductDetailBy = ViewBindings.findChildViewById(root, id);
        if (llProductDetailBy == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        ProductDetailByOneSearchBinding productDetailByBinding = ProductDetailByOneSearchBinding.bind(llProductDetailBy);

        id = R.id.llVehicleDetail;
        LinearLayout llVehicleDetail = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llVehicleDetail == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.ll_warranty_plna;
        LinearLayout llWarrantyPlna = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (llWarrantyPlna == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.load_message;
        AbextView loadMessage = (AbextView) ViewBindings.findChildViewById(root, id);
        if (loadMessage == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.load_title;
        AbextView loadTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (loadTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.loading;
        TashieLoader loading = (TashieLoader) ViewBindings.findChildViewById(root, id);
        if (loading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.made_by;
        AbextView madeBy = (AbextView) ViewBindings.findChildViewById(root, id);
        if (madeBy == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The DrawerLayout is looked up below the root like any other child; it is not the root.
        id = R.id.main;
        DrawerLayout main = (DrawerLayout) ViewBindings.findChildViewById(root, id);
        if (main == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Not a lookup: the root itself is cast, so the layout's top element must be a
        // ConstraintLayout or this line throws ClassCastException. That only happens after all
        // lookups above it have already succeeded, and no null check is needed since root was
        // already dereferenced by earlier calls.
        ConstraintLayout mainLayout = (ConstraintLayout) root;

        id = R.id.makesHeading;
        AbextView makesHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (makesHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.modelHeading;
        AbextView modelHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (modelHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.nameHeading;
        AbextView nameHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (nameHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The drawer sub-layout is found as plain View and then bound by
        // CommonDrawerContainerLayBinding.
        id = R.id.nav_drawer;
        View navDrawer = ViewBindings.findChildViewById(root, id);
        if (navDrawer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        CommonDrawerContainerLayBinding navDrawerBinding = CommonDrawerContainerLayBinding.bind(navDrawer);

        // The NavigationView is a separate lookup against the outer root, not a field of the
        // nested drawer binding.
        id = R.id.nav_item;
        NavigationView navItem = (NavigationView) ViewBindings.findChildViewById(root, id);
        if (navItem == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.nested_view;
        NestedScrollView nestedView = (NestedScrollView) ViewBindings.findChildViewById(root, id);
        if (nestedView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.no_product;
        LinearLayout noProduct = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (noProduct == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to LottieAnimationView; the layout must declare that class at this id.
        id = R.id.noProductView;
        LottieAnimationView noProductView = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
        if (noProductView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.no_products_session;
        RecyclerView noProductsSession = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (noProductsSession == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.notify_product;
        LinearLayout notifyProduct = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (notifyProduct == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.nutrition_intake_ll;
        LinearLayout nutritionIntakeLl = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (nutritionIntakeLl == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.nutrition_intake_text;
        AbextView nutritionIntakeText = (AbextView) ViewBindings.findChildViewById(root, id);
        if (nutritionIntakeText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.nutrition_intake_title;
        AbextView nutritionIntakeTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (nutritionIntakeTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.open_ai_faq_heading;
        AbextView openAiFaqHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (openAiFaqHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.open_ai_layout_feature;
        LinearLayout openAiLayoutFeature = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (openAiLayoutFeature == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.open_ai_layout_qna;
        LinearLayout openAiLayoutQna = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (openAiLayoutQna == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.open_ai_layout_qna_other;
        LinearLayout openAiLayoutQnaOther = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (openAiLayoutQnaOther == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.open_ai_layout_review;
        LinearLayout openAiLayoutReview = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (openAiLayoutReview == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.otherHeading;
        AbextView otherHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (otherHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.other_layout;
        LinearLayout otherLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (otherLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.other_product_reled_view;
        RecyclerView otherProductReledView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (otherProductReledView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.otherproduct_heading;
        AbextView otherproductHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (otherproductHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.payment_methodes_view;
        LinearLayout paymentMethodesView = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (paymentMethodesView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.payment_methods_lay;
        LinearLayout paymentMethodsLay = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (paymentMethodsLay == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.pincode_progress;
        ProgressBar pincodeProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
        if (pincodeProgress == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The AbextView named price; the next two blocks resolve the price container and a second
        // AbextView whose id mentions shimmer.
        id = R.id.price;
        AbextView price = (AbextView) ViewBindings.findChildViewById(root, id);
        if (price == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.price_layout;
        LinearLayout priceLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (priceLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.priceShimmer;
        AbextView priceShimmer = (AbextView) ViewBindings.findChildViewById(root, id);
        if (priceShimmer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.product_dimension;
        AbextView productDimension = (AbextView) ViewBindings.findChildViewById(root, id);
        if (productDimension == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.product_error;
        AbextView productError = (AbextView) ViewBindings.findChildViewById(root, id);
        if (productError == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.product_guide_and_doc;
        LinearLayout productGuideAndDoc = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (productGuideAndDoc == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.product_recent_view;
        RecyclerView productRecentView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (productRecentView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to the custom recycler view subclass, so a plain RecyclerView at this id would fail
        // the cast.
        id = R.id.product_reled_view;
        UbuyRecyclerView productReledView = (UbuyRecyclerView) ViewBindings.findChildViewById(root, id);
        if (productReledView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
        if (progressBar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.rec_horizontalScrollView;
        HorizontalScrollView recHorizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(root, id);
        if (recHorizontalScrollView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.rec_layout;
        LinearLayout recLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.rec_productListLayout;
        LinearLayout recProductListLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recProductListLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.recent_item_slider;
        RecyclerView recentItemSlider = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (recentItemSlider == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.recent_layout;
        LinearLayout recentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recentLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.recent_layout_cart;
        LinearLayout recentLayoutCart = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (recentLayoutCart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.related_layout;
        LinearLayout relatedLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (relatedLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to TransparentProgressBar rather than ProgressBar.
        id = R.id.related_progress;
        TransparentProgressBar relatedProgress = (TransparentProgressBar) ViewBindings.findChildViewById(root, id);
        if (relatedProgress == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.remove_resections;
        FrameLayout removeResections = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (removeResections == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.rv_top_brands;
        RecyclerView rvTopBrands = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (rvTopBrands == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.rv_top_category;
        RecyclerView rvTopCategory = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (rvTopCategory == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.search_bar_txt;
        AbextView searchBarTxt = (AbextView) ViewBindings.findChildViewById(root, id);
        if (searchBarTxt == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.search_toolbar;
        LinearLayout searchToolbar = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (searchToolbar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The local name follows the id serach_bar and is stored in the field searchBarLayout.
        id = R.id.serach_bar;
        LinearLayout serachBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (serachBar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Begins the five shimmer container lookups; each is cast to ShimmerFrameLayout.
        id = R.id.shimmerBrandView;
        ShimmerFrameLayout shimmerBrandView = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (shimmerBrandView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.shimmerImageView;
        ShimmerFrameLayout shimmerImageView = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (shimmerImageView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.shimmerPriceView;
        ShimmerFrameLayout shimmerPriceView = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (shimmerPriceView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.shimmerTitleView;
        ShimmerFrameLayout shimmerTitleView = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (shimmerTitleView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.shimmerView_variation;
        ShimmerFrameLayout shimmerViewVariation = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, id);
        if (shimmerViewVariation == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.shipping_msg;
        AbextView shippingMsg = (AbextView) ViewBindings.findChildViewById(root, id);
        if (shippingMsg == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.similar_product;
        LinearLayout similarProduct = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (similarProduct == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.size_chart;
        AbextView sizeChart = (AbextView) ViewBindings.findChildViewById(root, id);
        if (sizeChart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.sort_description;
        LinearLayout sortDescription = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (sortDescription == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to AbextStrikeView, a type distinct from AbextView.
        id = R.id.special_price;
        AbextStrikeView specialPrice = (AbextStrikeView) ViewBindings.findChildViewById(root, id);
        if (specialPrice == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.special_price_l;
        LinearLayout specialPriceL = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (specialPriceL == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.stock;
        LinearLayout stock = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (stock == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The id title is stored in the field titleText.
        id = R.id.title;
        AbextView title = (AbextView) ViewBindings.findChildViewById(root, id);
        if (title == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.toolbar;
        View toolbar = ViewBindings.findChildViewById(root, id);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // Binds the toolbar sub-layout; its views are reached through toolbarBinding, not as
        // fields of this class.
        ToolBarLayBinding toolbarBinding = ToolBarLayBinding.bind(toolbar);

        id = R.id.top_like;
        LinearLayout topLike = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (topLike == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.top_like_rv;
        RecyclerView topLikeRv = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (topLikeRv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.top_like_tv;
        AbextView topLikeTv = (AbextView) ViewBindings.findChildViewById(root, id);
        if (topLikeTv == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.top_view;
        View topView = ViewBindings.findChildViewById(root, id);
        if (topView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // Binds the gallery sub-layout from the view at top_view.
        ProductdetailNewImageGallaryBinding topViewBinding = ProductdetailNewImageGallaryBinding.bind(topView);

        id = R.id.trimHeading;
        AbextView trimHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (trimHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_ai_review_title;
        AbextView tvAiReviewTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvAiReviewTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_open_ai_cons_title;
        AbextView tvOpenAiConsTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvOpenAiConsTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_open_ai_pro_title;
        AbextView tvOpenAiProTitle = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvOpenAiProTitle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_open_ai_review;
        AbextView tvOpenAiReview = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvOpenAiReview == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // The local name follows the id spelling and is stored in shippingEligibilityText.
        id = R.id.tv_shipping_eligablity;
        AbextView tvShippingEligablity = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvShippingEligablity == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tvTimer;
        AbextView tvTimer = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvTimer == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_viewmore;
        AbextView tvViewmore = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvViewmore == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.tv_why;
        AbextView tvWhy = (AbextView) ViewBindings.findChildViewById(root, id);
        if (tvWhy == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.txtClearRecent;
        AbextView txtClearRecent = (AbextView) ViewBindings.findChildViewById(root, id);
        if (txtClearRecent == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.txt_top_brands;
        AbextView txtTopBrands = (AbextView) ViewBindings.findChildViewById(root, id);
        if (txtTopBrands == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.txt_top_category;
        AbextView txtTopCategory = (AbextView) ViewBindings.findChildViewById(root, id);
        if (txtTopCategory == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.userReviews;
        LinearLayout userReviews = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (userReviews == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Third plain View lookup, again with no cast.
        id = R.id.variation_divider;
        View variationDivider = ViewBindings.findChildViewById(root, id);
        if (variationDivider == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Begins seven CustomTextInputLayout lookups for the vehicle headings.
        id = R.id.vehicle_engine_heading;
        CustomTextInputLayout vehicleEngineHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleEngineHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_makes_heading;
        CustomTextInputLayout vehicleMakesHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleMakesHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_model_heading;
        CustomTextInputLayout vehicleModelHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleModelHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_name_heading;
        CustomTextInputLayout vehicleNameHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleNameHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_other_heading;
        CustomTextInputLayout vehicleOtherHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleOtherHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_trim_heading;
        CustomTextInputLayout vehicleTrimHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleTrimHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.vehicle_year_heading;
        CustomTextInputLayout vehicleYearHeading = (CustomTextInputLayout) ViewBindings.findChildViewById(root, id);
        if (vehicleYearHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.verified_view;
        AppCompatImageView verifiedView = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        if (verifiedView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.view_cart;
        LoadingTextView viewCart = (LoadingTextView) ViewBindings.findChildViewById(root, id);
        if (viewCart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.view_load_error;
        LinearLayout viewLoadError = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (viewLoadError == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Cast to the custom web view subclass, not to plain WebView.
        id = R.id.view_product_desc;
        UbuyWebView viewProductDesc = (UbuyWebView) ViewBindings.findChildViewById(root, id);
        if (viewProductDesc == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.view_report_restrict;
        LinearLayout viewReportRestrict = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (viewReportRestrict == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.what_in_the_box;
        LinearLayout whatInTheBox = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (whatInTheBox == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.what_stand_out;
        LinearLayout whatStandOut = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (whatStandOut == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.whats_app_share;
        MultiClickDesebleImageVew whatsAppShare = (MultiClickDesebleImageVew) ViewBindings.findChildViewById(root, id);
        if (whatsAppShare == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.who_should_buy;
        LinearLayout whoShouldBuy = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (whoShouldBuy == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.wishlist_share;
        LinearLayout wishlistShare = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (wishlistShare == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        id = R.id.yearHeading;
        AbextView yearHeading = (AbextView) ViewBindings.findChildViewById(root, id);
        if (yearHeading == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Last lookup; past its null check every local holds a non-null view or binding.
        id = R.id.yes_product;
        RelativeLayout yesProduct = (RelativeLayout) ViewBindings.findChildViewById(root, id);
        if (yesProduct == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));

        // Arguments must follow the constructor's parameter order exactly; mainLayout appears
        // twice, first for rootLayout and again for the mainLayout field.
        return new ActivityProductDetailBinding(
                mainLayout,
                vechicleLayout,
                addCart,
                addCartLl,
                addCartSticky,
                addToCart,
                addToWish,
                additionalInfo,
                autoScrollAdsView,
                bCart,
                bg,
                bottomContainer,
                boughtText,
                brandTitle,
                btnNone,
                btnProductDes,
                btnRemoveResct,
                btnReportRestrict,
                btnSkip,
                btnWarrantyPlan,
                bundelView,
                bundleArrow,
                bundleSheet,
                bundleTitle,
                buyNow,
                byLl,
                cartRecentProductText,
                cbVehicleDetail,
                configurationView,
                customView,
                customerImages,
                dangerousProductBodyTv,
                dealText,
                demoVarHeight,
                detailByDivider,
                detailPrice,
                dietarySupplementTitle,
                dietarySupplementTv,
                discountLay,
                discountTv,
                drawerContainer,
                editorialRcv,
                edtPincode,
                engineHeading,
                etEngine,
                etMakes,
                etModel,
                etName,
                etOther,
                etTrim,
                etYear,
                fastShippingImg,
                filterNavDataBinding,
                flashSaleText,
                flashShipLay,
                freeShiping,
                freeShipping,
                getHelpLl,
                idLayout,
                importantInformation,
                importantNote,
                innerData,
                itemId,
                layFreeShipping,
                layShipping,
                linearLay,
                linearLayout,
                llDealAlertView,
                llOpenAiEditorialReview,
                llOpenAiEditorialReviewCons,
                llOpenAiEditorialReviewPros,
                llOpenAiFeature,
                llOpenAiQuestionsAndAnswers,
                llOpenAiQuestionsAndAnswersOther,
                productDetailByBinding,
                llVehicleDetail,
                llWarrantyPlna,
                loadMessage,
                loadTitle,
                loading,
                madeBy,
                main,
                mainLayout,
                makesHeading,
                modelHeading,
                nameHeading,
                navDrawerBinding,
                navItem,
                nestedView,
                noProduct,
                noProductView,
                noProductsSession,
                notifyProduct,
                nutritionIntakeLl,
                nutritionIntakeText,
                nutritionIntakeTitle,
                openAiFaqHeading,
                openAiLayoutFeature,
                openAiLayoutQna,
                openAiLayoutQnaOther,
                openAiLayoutReview,
                otherHeading,
                otherLayout,
                otherProductReledView,
                otherproductHeading,
                paymentMethodesView,
                paymentMethodsLay,
                pincodeProgress,
                price,
                priceLayout,
                priceShimmer,
                productDimension,
                productError,
                productGuideAndDoc,
                productRecentView,
                productReledView,
                progressBar,
                recHorizontalScrollView,
                recLayout,
                recProductListLayout,
                recentItemSlider,
                recentLayout,
                recentLayoutCart,
                relatedLayout,
                relatedProgress,
                removeResections,
                rvTopBrands,
                rvTopCategory,
                searchBarTxt,
                searchToolbar,
                serachBar,
                shimmerBrandView,
                shimmerImageView,
                shimmerPriceView,
                shimmerTitleView,
                shimmerViewVariation,
                shippingMsg,
                similarProduct,
                sizeChart,
                sortDescription,
                specialPrice,
                specialPriceL,
                stock,
                title,
                toolbarBinding,
                topLike,
                topLikeRv,
                topLikeTv,
                topViewBinding,
                trimHeading,
                tvAiReviewTitle,
                tvOpenAiConsTitle,
                tvOpenAiProTitle,
                tvOpenAiReview,
                tvShippingEligablity,
                tvTimer,
                tvViewmore,
                tvWhy,
                txtClearRecent,
                txtTopBrands,
                txtTopCategory,
                userReviews,
                variationDivider,
                vehicleEngineHeading,
                vehicleMakesHeading,
                vehicleModelHeading,
                vehicleNameHeading,
                vehicleOtherHeading,
                vehicleTrimHeading,
                vehicleYearHeading,
                verifiedView,
                viewCart,
                viewLoadError,
                viewProductDesc,
                viewReportRestrict,
                whatInTheBox,
                whatStandOut,
                whatsAppShare,
                whoShouldBuy,
                wishlistShare,
                yearHeading,
                yesProduct
        );
    }
}
