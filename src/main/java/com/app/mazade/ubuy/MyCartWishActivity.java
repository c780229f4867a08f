/*
 * Runs the cart screen. It loads the cart with a getcart request and draws the items through
 * CartListAdapter, plus a footer that holds the totals, the coupon field, shipping progress and an
 * optional membership card. From here the user can change quantities, item selection and warranty,
 * apply or remove a coupon, delete items, toggle membership and start checkout. Each request is a
 * RequestedServiceDataModel tagged with a request code, and its reply returns to onSuccess or
 * onFailure, which switch on that code. The last cart reply is kept in cartResponse and read by
 * most handlers, so a cart reply must arrive before the totals, coupon, update, delete or checkout
 * paths run. Recently viewed, searched, personalized and top products fill extra sections, and
 * shownProductIds keeps a product from appearing in more than one of them.
 */
package com.app.mazade.ubuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.app.mazade.ubuy.adapter.CartListAdapter;
import com.app.mazade.ubuy.adapter.RecentProductHomeRecyclerAdapter;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CartCouponData;
import com.app.mazade.ubuy.data.CartData;
import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.UpdateData;
import com.app.mazade.ubuy.data.hp.PersonalizeSearchData;
import com.app.mazade.ubuy.data.topproduct.TopMainModel;
import com.app.mazade.ubuy.data.topproduct.TopProducts;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.CartWishlistCallBack;
import com.app.mazade.ubuy.delegates.StackGetData;
import com.app.mazade.ubuy.events.CartUpdate;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.gson.OptionArrayBoolean;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.BusProvider;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.InsiderUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.UbuyRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.util.EncrypDecrypt;
import com.telsavio.util.progressbar.StripedProgressBar;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a CartWishlistCallBack it receives the adapter's row taps through onCartClick and
 * onWishlistClick. As a StackGetData it hands out its own request lists and dialogs through the
 * getters near the end of the class.
 */
public class MyCartWishActivity extends BaseActivity implements StackGetData, CartWishlistCallBack {
    /**
     * Holds the item rows, with the inflated cart footer passed to the adapter as its footer.
     */
    public UbuyRecyclerView cartRecyclerView;
    /**
     * Product ids that must not be offered again: first the cart's own products, then every
     * recommended product already placed in a section. It is rebuilt from scratch on each cart
     * reply and stays null until the first one arrives, so showTopProducts and
     * filterRecentNotInCart check it for null.
     */
    public ArrayList<String> shownProductIds;
    /**
     * Built in initViews with cartFooterView, so a new adapter replaces the old one each time
     * initViews runs again.
     */
    public CartListAdapter cartAdapter;
    public Intent chosenWarranty; // the plan the warranty screen gave for cartAdapter.warrantyItemPosition, sent with the next updateCart
    /**
     * Lives in the activity's bottom bar, not in the footer; the footer's own grand total row is
     * hidden in initViews.
     */
    public TextView grandTotalText;
    public TextView subtotalText;
    public TextView shippingTaxNoteText;
    public TextView shippingMsgText;
    public LinearLayout membershipLayout;
    public TextView webCheckoutUrlText;
    /**
     * Taken from the launching intent's "error" extra with every slash removed. It is passed to
     * the first fetchCart so it shows as a dialog once the cart reply has been drawn.
     */
    public String errorMessage;
    public TextView tokenText;
    /**
     * Kept in a field so onMembershipToggled can detach the listener while it resets the switch,
     * then put the same listener back.
     */
    public CompoundButton.OnCheckedChangeListener membershipCheckListener;
    public TextView inAppMsgText;
    public TextView loginSignUpText;
    public LinearLayout relatedLayout;
    public TextView sectionTwoTitle;
    public RecyclerView relatedRecycler;
    public TextView sectionOneTitle;
    public TextView relatedTitleText;
    /**
     * A new dialog is created each time showCouponDialog runs; onCouponApplyClicked and
     * onExitAppClicked dismiss whichever one is current.
     */
    public Dialog couponDialog;
    public ImageView applyCodeButton;
    public ImageView fastShippingImage;
    public AppCompatImageView emptyCartImage;
    /**
     * When checkoutButton is selected, the cart reply reported out of stock, and proceedToCheckout
     * shows a message instead of leaving the screen.
     */
    public View updateButton, checkoutButton;
    public View couponCodeView;
    public View noProductView;
    public View cartCompleteLayout;
    public View cartFooterView;
    public LinearLayout shipMoreLayout, storeDirectionLayout, shareTextLayout, recentLayout, sectionOneLayout, sectionTwoLayout;
    public RecyclerView sectionOneRecycler, sectionTwoRecycler;
    /**
     * Holds the intent extras only while initViews reads the error message, and is nulled straight
     * after.
     */
    public Bundle intentExtras;
    public Context activityContext;
    public LayoutInflater layoutInflater;
    public DatabaseHelper databaseHelper;
    /**
     * The last reply from updatecart, applycoupon or deletecartitem. proceedToCheckout prefers its
     * coupon and discount over the cart reply's when it carries discounts.
     */
    public BaseData<UpdateData> updateResponse;
    public ProgressBar shippingProgressBar;
    public RelativeLayout shippingLayout;
    /**
     * While true, a new cart reply does not overwrite originalTotal, so the update analytics can
     * report the total from before the change.
     */
    public boolean priceUpdated;
    /**
     * The most recently built request. Each request method replaces it, so it says nothing about
     * which request is still running.
     */
    public RequestedServiceDataModel requestModel;
    public Dialog networkDialog;
    // the getcart request that is currently running, if any
    public RequestedServiceDataModel pendingCartRequest;
    public Dialog serverDialog;
    /**
     * The last getcart reply. Totals, coupon lookup, update, delete, checkout and the analytics
     * all read it, so it must not be null when those run.
     */
    public BaseData<CartData> cartResponse;
    /**
     * Position of the row whose remove or minus button was last accepted.
     */
    public int clickedPosition;
    // time of the last accepted remove tap, used to ignore a quick second tap
    private long lastRemoveClickTime = 0;
    // position of the item whose delete confirmation is open, -1 once handled
    public int pendingDeletePosition;
    /**
     * Despite the name, set to the name of the last cart item. It serves as the fallback search
     * keyword when a recommendation list comes back with one item or none.
     */
    public String firstItemName;
    /**
     * Count of fingers down on a cart row, used by the two-finger delete gesture in
     * onWishlistClick.
     */
    public int touchPointerCount = 0;
    /**
     * firstSubtotal and discountAppeared come from the last shipping info and are sent back with
     * every getcart and updatecart. originalTotal is the grand total before a quantity update.
     */
    public String firstSubtotal = "", discountAppeared = "", originalTotal = "";
    /**
     * touchAllowed goes false while the delete confirmation is open, so row touches are swallowed.
     * touchHandled stops a second dialog within the same two-finger touch. onDeleteConfirmed and
     * ACTION_CANCEL reset both.
     */
    public boolean touchAllowed = true, touchHandled = false;
    /**
     * Returned as the active request list by getActiveRequests; onNetworkChange cancels its
     * entries and empties it.
     */
    public ArrayList requestList = new ArrayList<>();
    /**
     * Returned as the pending request list by getPendingRequests and cleared on a network change.
     */
    public ArrayList stackList = new ArrayList<>();
    /**
     * Stays false through the first onResume, so the views built in onCreate are not rebuilt and
     * the cart is not fetched a second time right away.
     */
    public boolean resumed = false;
    /**
     * True while a coupon carried in the intent is being applied on its own. It hides the success
     * dialog, and a failure then only clears the flag.
     */
    public boolean couponApplying = false;
    /**
     * Allows one fallback keyword search per screen when a recommendation reply holds one product
     * or none; after that, the saved related products are used instead.
     */
    public boolean recommendationRequested = false;
    /**
     * The wishlist tap that was waiting on login. Code 107 in onActivityResult sets
     * wishPendingFlag, and the next cart reply finds the item's row again through wishItemIndex.
     */
    public CartItemData selectedWishItem = null;
    public AppCompatImageView wishIcon = null;
    public boolean wishPendingFlag = false;
    /**
     * Position of selectedWishItem in the latest cart reply, or -1 if no cart reply has matched
     * it.
     */
    public int wishItemIndex = -1;
    /**
     * Gate for the membership switch listener. It is false while buildMembershipSection sets the
     * switch's first state and becomes true in a posted task, so that first setChecked does not
     * send a request.
     */
    public boolean membershipReady = false;
    /**
     * Cleared in the personalized-products branch of the cart reply when items come from different
     * stores; getSubstoreNames then sends only "default".
     */
    public boolean singleStore = true;
    /**
     * True while a membership add or remove getcart is running. A failure of that request then
     * keeps the shown cart and only reports the error.
     */
    public boolean membershipRequest = false;

    /**
     * Wraps the base context in the locale of the user's chosen language, picked by index from
     * LanguegeCountaryActivityNew.languageCodes, so resources load in that language from the
     * start.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also applies the language to the application context, which some helpers use instead of
        // the activity.
        Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        setContentView(R.layout.activity_my_cart);
        // Logs a shortcut launch if the intent carries the flag.
        trackShortcutIntent(getIntent());
        setupNavigationDrawer(21, new Intent(appContext, MyCartActivity.class));
        // Must be set before initDialogs and initViews, both of which build dialogs, views and
        // requests with it.
        activityContext = this;
        PreferenceConnector.pendingNavigation = "";
        initDialogs();
        initViews();

        // Tapping the cart title shows the stored debug data for the getcart call.
        TextView llTitle = findViewById(R.id.cart_title);
        llTitle.setOnClickListener(v ->
                Utils.showDebugData(appContext, "GetCartData")
        );
    }

    /**
     * Logs a view_cart_by_shortcuts analytics event only when the intent has isFromShortcuts set.
     * It is called from both onCreate and onNewIntent, so a shortcut that reuses a running screen
     * counts too. A JSON or logging error is only printed.
     */
    private void trackShortcutIntent(Intent intent) {
        boolean isFromShortcut = intent.getBooleanExtra("isFromShortcuts", false);
        if (isFromShortcut) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("screen_name", "CartScreen");
                UbAnalyticsEvent.logEvent(this, "analytics_click_action", "view_cart_by_shortcuts", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the two full-screen, transparent, cancelable dialogs that getNetworkDialog and
     * getServerDialog return. It has to run before any request is made and after activityContext
     * is set.
     */
    public void initDialogs() {
        networkDialog = new Dialog(activityContext);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = networkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(lp.width, lp.height);
        networkDialog.setContentView(R.layout.dialog_network);
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkDialog.setCancelable(true);

        // Same setup as the network dialog, with the server error layout.
        serverDialog = new Dialog(activityContext);
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window serverDialogWindow = serverDialog.getWindow();
        serverDialogWindow.setGravity(Gravity.CENTER);
        serverDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams serverDialogWlp = new WindowManager.LayoutParams();
        serverDialogWlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        serverDialogWlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        serverDialogWindow.setLayout(serverDialogWlp.width, serverDialogWlp.height);
        serverDialog.setContentView(R.layout.dialog_server);
        serverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        serverDialog.setCancelable(true);
    }

    /**
     * Looks up the screen's and footer's views, makes a new adapter with the footer, wires the
     * clicks and starts the first cart fetch. onCreate calls it, and so does every later onResume,
     * so it must be safe to run again: views are found again, listeners replaced and a fresh
     * request sent.
     */
    public void initViews() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cartRecyclerView = findViewById(R.id.cart_list);
        // The filled-cart layout stays hidden until a cart reply with items makes it visible.
        findViewById(R.id.cart_complet_layout).setVisibility(View.GONE);
        databaseHelper = DatabaseHelper.getInstance(this);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        // Inflated with the recycler as parent only for layout params and not attached; the
        // adapter places it as the list footer.
        cartFooterView = layoutInflater.inflate(R.layout.cart_footer, cartRecyclerView, false);
        couponCodeView = cartFooterView.findViewById(R.id.coupan_code);
        grandTotalText = findViewById(R.id.grand_total);
        ((View) cartFooterView.findViewById(R.id.grand_total).getParent()).setVisibility(View.GONE); // this cart shows its total in its bottom bar
        subtotalText = cartFooterView.findViewById(R.id.subtotal);
        shipMoreLayout = cartFooterView.findViewById(R.id.shipmore);
        shippingTaxNoteText = findViewById(R.id.shipping_and_taxes_excluded);
        applyCodeButton = cartFooterView.findViewById(R.id.apply_code);
        updateButton = cartFooterView.findViewById(R.id.update);
        checkoutButton = findViewById(R.id.check_out);
        noProductView = findViewById(R.id.no_product);
        cartCompleteLayout = findViewById(R.id.cart_complet_layout);
        shippingMsgText = cartFooterView.findViewById(R.id.shipping_msg);
        shippingProgressBar = cartFooterView.findViewById(R.id.progressBar);
        shippingLayout = cartFooterView.findViewById(R.id.lay_shipping);
        fastShippingImage = cartFooterView.findViewById(R.id.fast_shipping_img);
        storeDirectionLayout = findViewById(R.id.store_direction_lay);
        shareTextLayout = cartFooterView.findViewById(R.id.llTextShare);
        webCheckoutUrlText = cartFooterView.findViewById(R.id.txtWebCheckoutUrl);
        tokenText = cartFooterView.findViewById(R.id.txtToken);
        inAppMsgText = cartFooterView.findViewById(R.id.txtInAppMsg);
        recentLayout = findViewById(R.id.recent_layout_cart);
        sectionOneLayout = findViewById(R.id.ll_section_one);
        sectionTwoLayout = findViewById(R.id.ll_section_two);
        emptyCartImage = findViewById(R.id.empty_cart_iv);
        loginSignUpText = findViewById(R.id.loginSignUp_txt);
        // This screen shows a back arrow instead of the drawer menu button.
        backButton.setVisibility(View.VISIBLE);
        leftMenuButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        cartFooterView.setLayoutParams(params);
        // Created after the footer is inflated, since the adapter is given the footer view.
        cartAdapter = new CartListAdapter(activityContext, this, cartFooterView);
        membershipLayout = cartFooterView.findViewById(R.id.membership_lay);
        relatedLayout = findViewById(R.id.lay_related_product);
        relatedRecycler = findViewById(R.id.related_product_rcv);

        // The store-to-country row is hidden, though its flags and codes are still filled in
        // below.
        storeDirectionLayout.setVisibility(View.GONE);

        TextView fromCountryOfDirectionText = findViewById(R.id.from_store);
        ImageView fromCountryImageView = findViewById(R.id.store_flag);
        TextView toCountryOfDirectionText = findViewById(R.id.to_country);
        ImageView toCountryImageView = findViewById(R.id.country_flag);
        shippingTaxNoteText.setText(" " + activityContext.getResources().getString(R.string.excluding) + " " + getString(R.string.shipping_and_texes));

        // The website for the saved website code may be missing. Using it then throws inside the
        // try below, which only logs and skips the flag and code setup.
        StoresData.WebSite webSite = databaseHelper.getWebSite(PreferenceConnector.getWebsiteCode(activityContext), 0);
        try {
            Glide.with(activityContext).load(PreferenceConnector.getFlagUrl(activityContext)).circleCrop().into(fromCountryImageView);
            Glide.with(activityContext).load(webSite.getFlagUrl()).into(toCountryImageView);

            // Store code DE is shown as EU; any other store code is shown as it is.
            if (PreferenceConnector.getStoreCode(activityContext).equalsIgnoreCase("DE"))
                fromCountryOfDirectionText.setText("EU");
            else
                fromCountryOfDirectionText.setText(PreferenceConnector.getStoreCode(activityContext));
            toCountryOfDirectionText.setText(PreferenceConnector.getUserCountry(activityContext));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        ((TextView) couponCodeView).setHintTextColor(appContext.getResources().getColor(R.color.gray_2));
        ((TextView) couponCodeView).setTextColor(appContext.getResources().getColor(R.color.ubuy_black));
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        cartRecyclerView.setLayoutManager(layoutManager);
        cartRecyclerView.setAdapter(cartAdapter);
        // These taps all reach onClick, which switches on the view id.
        applyCodeButton.setOnClickListener(this);
        // Selected means the coupon button applies the entered code; unselected means a coupon is
        // on the cart and the next tap removes it.
        applyCodeButton.setSelected(true);
        updateButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        loginSignUpText.setOnClickListener(this);
        findViewById(R.id.cotinue_shpping).setOnClickListener(this);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            errorMessage = intentExtras.getString("error");
            if (errorMessage != null) {
                errorMessage = errorMessage.replace("/", "");
            }
        }
        // A later run of initViews still reads the error from getIntent, so an error passed at
        // launch is shown again after a return to the screen.
        intentExtras = null;
        couponCodeView.setOnClickListener(this);
        // Restores the values from the last shipping info, so the first getcart can send them
        // before any reply has arrived.
        firstSubtotal = PreferenceConnector.getString2(activityContext, PreferenceConnector.FIRST_SUBTOTAL, "");
        discountAppeared = PreferenceConnector.getString2(activityContext, PreferenceConnector.DISCOUNT_APPEARED, "");
        // A plain cart fetch with no success text. If the launch carried an error, the reply
        // handler shows it in a dialog after drawing the cart.
        fetchCart(null, errorMessage, "", "", "", Boolean.FALSE);
        // Hidden until a reply leaves the cart empty for a user who is not logged in.
        loginSignUpText.setVisibility(View.GONE);

        sectionTwoLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the recently viewed products for the user's country and store, minus those already
     * shown. When the cart is empty it uses the empty-state section, otherwise the section below
     * the items. It runs after every successful reply and after failures that leave the cart
     * empty.
     */
    public final void loadRecentViews() {
        ArrayList<RecentProductItem> list = DatabaseHelper.getInstance(this).getRecentProducts(PreferenceConnector.getUserCountry(this), PreferenceConnector.getStoreCode(this)).getItems();
        // A single recent product is not worth a section, so two or more are needed.
        if (list != null && list.size() > 1) {
            TextView recentProductTextView;
            RecyclerView recentProductRecyclerView;
            // The empty-state view decides which pair of views receives the list.
            if (noProductView.getVisibility() == View.VISIBLE) {
                recentLayout.setVisibility(View.VISIBLE);
                recentProductTextView = findViewById(R.id.recent_view_tv);
                recentProductRecyclerView = findViewById(R.id.product_recent_view_cart);
            } else {
                recentProductTextView = findViewById(R.id.cart_recent_product_text);
                recentProductRecyclerView = findViewById(R.id.cart_recent_product_rv);
            }
            // filterRecentNotInCart returns an ArrayList on both of its paths, so the cast holds.
            ArrayList<RecentProductItem> filteredList = (ArrayList<RecentProductItem>) filterRecentNotInCart(recentProductTextView, recentProductRecyclerView, list);
            // The count is checked again after filtering. For example, three recents with one
            // already in the cart leave two, shown as a two-column grid; four or more are shown as
            // a horizontal strip.
            if (recentProductRecyclerView != null && filteredList.size() > 1) {
                if (filteredList.size() == 2) {
                    recentProductRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    recentProductRecyclerView.setLayoutManager(new LinearLayoutManager(recentProductRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
                RecentProductHomeRecyclerAdapter recentProductHomeRecyclerAdapter = new RecentProductHomeRecyclerAdapter(filteredList, this, "cart_recent_view_product");
                recentProductRecyclerView.setAdapter(recentProductHomeRecyclerAdapter);
                recentProductHomeRecyclerAdapter.notifyDataSetChanged();
            } else {
                // Too few products remain after filtering, so the whole section is hidden.
                recentLayout.setVisibility(View.GONE);
                if (recentProductRecyclerView != null && recentProductTextView != null) {
                    recentProductRecyclerView.setVisibility(View.GONE);
                    recentProductTextView.setVisibility(View.GONE);
                }

            }
        } else {
            recentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only for the KW and GCC stores with an empty cart: hides all three recommendation sections
     * and makes the empty-cart image 125sdp square with a 120sdp top margin. It is called after
     * showTopProducts and after each successful reply, so it overrides whatever those just made
     * visible.
     */
    public void adjustEmptyCartLayout() {
        if ((PreferenceConnector.getStoreCode(activityContext).equalsIgnoreCase("KW") ||
                PreferenceConnector.getStoreCode(activityContext).equalsIgnoreCase("GCC")) &&
                noProductView.getVisibility() == View.VISIBLE) {
            recentLayout.setVisibility(View.GONE);
            sectionOneLayout.setVisibility(View.GONE);
            sectionTwoLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) activityContext.getResources().getDimension(R.dimen._125sdp),
                    (int) activityContext.getResources().getDimension(R.dimen._125sdp)
            );
            params.setMargins(
                    0,
                    (int) activityContext.getResources().getDimension(R.dimen._120sdp),
                    0,
                    (int) activityContext.getResources().getDimension(R.dimen._10sdp)
            );
            emptyCartImage.setLayoutParams(params);
        }
    }

    /**
     * Fills section one of the empty cart from the first top-products group in the reply. It takes
     * at most six products and shows them only when there are at least two, adding their ids to
     * shownProductIds so later lists skip them. The caller has checked that the group list is not
     * empty.
     */
    public final void showTopProducts(TopMainModel topMainObject) {
        ArrayList<RecentProductItem> topProductItemArrayList = new ArrayList<>();


        TopProducts topProducts = topMainObject.getTopProducts().get(0);
        // For example, a group of nine products gives six cards, while a group of one gives none
        // and hides the section.
        int productListSize = Math.min(topProducts.getProducts().size(), 6);

        if (productListSize > 1) {
            for (int i = 0; i < productListSize; i++) {

                RecentProductItem productItem = new RecentProductItem(topProducts.getProducts().get(i).getName(), topProducts.getProducts().get(i).getId(), topProducts.getProducts().get(i).getImage(), PreferenceConnector.getUserCountry(activityContext), topProducts.getProducts().get(i).getAmazonStore(), topProducts.getProducts().get(i).getPrice());
                // Null before the first cart reply; in that case the ids are simply not recorded.
                if (shownProductIds != null)
                    shownProductIds.add(topProducts.getProducts().get(i).getId());
                topProductItemArrayList.add(productItem);
            }
        }

        // Top products appear only while the empty-cart view is showing.
        if (noProductView.getVisibility() == View.VISIBLE && !topProductItemArrayList.isEmpty() && topProductItemArrayList.size() > 1) {
            sectionOneLayout.setVisibility(View.VISIBLE);
            sectionOneTitle = findViewById(R.id.txtSectionOne);
            sectionOneTitle.setText(topProducts.getTitle());
            sectionOneRecycler = findViewById(R.id.product_section_one);
            sectionOneTitle.setVisibility(View.VISIBLE);
            sectionOneRecycler.setVisibility(View.VISIBLE);

            if (sectionOneRecycler != null) {
                // Exactly two cards get a two-column grid; three to six get a horizontal strip.
                if (topProductItemArrayList.size() == 2) {
                    sectionOneRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    sectionOneRecycler.setLayoutManager(new LinearLayoutManager(sectionOneRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
                RecentProductHomeRecyclerAdapter recentProductHomeRecyclerAdapter = new RecentProductHomeRecyclerAdapter(topProductItemArrayList, this, "top_product_cart");
                sectionOneRecycler.setAdapter(recentProductHomeRecyclerAdapter);
                recentProductHomeRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            sectionOneLayout.setVisibility(View.GONE);
        }
        // Runs last so the KW and GCC layout rule wins over the visibility set above.
        this.adjustEmptyCartLayout();

    }

    /** The saved product list as the item cards show it; an absent list gives an empty one. */
    private static ArrayList<RecentProductItem> toRecentItems(ArrayList<com.telsavio.api.model.personalizedProducts.Products> products) {
        ArrayList<RecentProductItem> items = new ArrayList<>();
        if (products != null) {
            for (com.telsavio.api.model.personalizedProducts.Products p : products) {
                items.add(new RecentProductItem(p.getName(), p.getSku(), p.getImage(), p.getCountry(), p.getStore(), p.getSubstore()));
            }
        }
        return items;
    }

    /**
     * Handles the personalized-products reply (request code 10000200) and feeds
     * showRelatedProducts. With one product or none, the first call starts a keyword search on
     * firstItemName and returns without drawing. A later call falls back to the saved
     * RELATED_PRODUCTS list. Otherwise the first six products are kept, minus ids already shown.
     */
    public final void showRecentProducts(ProductData productData) {
        ArrayList<RecentProductItem> relatedList = new ArrayList<>();

        // Limit to 6 items or list size
        int limit = Math.min(productData.getProducts().size(), 6);
        // Example: a reply of one product, with no fallback search yet, starts the search and
        // returns; that search's reply goes to onPersonalizedProducts, not back here.
        if (limit <= 1) {
            if (!recommendationRequested) {
                searchProducts(firstItemName, "");
                // Set so the fallback search runs only once per screen.
                recommendationRequested = true;
                return;
            }
            relatedList = toRecentItems(PreferenceConnector.getStoredProducts(activityContext, PreferenceConnector.RELATED_PRODUCTS));
        } else {
            for (int i = 0; i < limit; i++) {
                // Reads shownProductIds without a null check, so this relies on a cart reply
                // having set it.
                if (!shownProductIds.contains(productData.getProducts().get(i).getProductId())) {
                    // A product with an empty store code is shown under the user's own store.
                    String store = !productData.getProducts().get(i).getStoreCode().isEmpty()
                            ? productData.getProducts().get(i).getStoreCode()
                            : PreferenceConnector.getStoreCode(activityContext);

                    // Add unique item
                    RecentProductItem productItem = new RecentProductItem(
                            productData.getProducts().get(i).getName(),
                            productData.getProducts().get(i).getProductId(),
                            productData.getProducts().get(i).getImage(),
                            PreferenceConnector.getUserCountry(activityContext),
                            store,
                            productData.getProducts().get(i).getPrice()
                    );

                    // Recorded at once so a later section, such as recent views, leaves this
                    // product out.
                    shownProductIds.add(productData.getProducts().get(i).getProductId());
                    relatedList.add(productItem);
                }

            }
        }

        showRelatedProducts(relatedList);
    }

    /**
     * Handles the keyword search reply (request code 100005) and feeds section two. Its fallback
     * is the same as in showRecentProducts. recommendedProducts stays true only when the saved
     * list is used, which titles the section "recommended" in the empty cart; a live search result
     * is titled "recent search".
     */
    public final void onPersonalizedProducts(ProductData productData) {
        ArrayList<RecentProductItem> productList = new ArrayList<>();
        int limit = Math.min(productData.getProducts().size(), 6);
        boolean recommendedProducts = true;
        if (limit <= 1) {
            if (!recommendationRequested) {
                searchProducts(firstItemName, "");
                recommendationRequested = true;
                return;
            }
            productList = toRecentItems(PreferenceConnector.getStoredProducts(activityContext, PreferenceConnector.RELATED_PRODUCTS));
        } else {
            // A live search result is labelled as recent search, not recommended.
            recommendedProducts = false;
            for (int i = 0; i < limit; i++) {
                if (!shownProductIds.contains(productData.getProducts().get(i).getProductId())) {
                    // Unlike showRecentProducts, these products always carry the user's store
                    // code.
                    RecentProductItem productItem = new RecentProductItem(
                            productData.getProducts().get(i).getName(),
                            productData.getProducts().get(i).getProductId(),
                            productData.getProducts().get(i).getImage(),
                            PreferenceConnector.getUserCountry(activityContext),
                            PreferenceConnector.getStoreCode(activityContext),
                            productData.getProducts().get(i).getPrice()
                    );
                    shownProductIds.add(productData.getProducts().get(i).getProductId());
                    productList.add(productItem);
                }
            }
        }
        showRecommendedProducts(productList, recommendedProducts);
    }

    /**
     * Shows section two once there are at least two products. With an empty cart it uses the
     * empty-state views and sets the title from the flag. Otherwise it uses the in-cart views,
     * which keep their layout title. The adapter's tag also follows the empty state.
     */
    public final void showRecommendedProducts(ArrayList<RecentProductItem> relatedProductItemArrayList, boolean recommendedProducts) {

        if (relatedProductItemArrayList != null && !relatedProductItemArrayList.isEmpty() && relatedProductItemArrayList.size() > 1) {
            sectionTwoLayout.setVisibility(View.VISIBLE);
            if (noProductView.getVisibility() == View.VISIBLE) {
                sectionTwoTitle = findViewById(R.id.txtSectionTwo);
                // Only the empty-state title changes with the flag; the in-cart title is left as
                // set in the layout.
                sectionTwoTitle.setText(recommendedProducts ? R.string.recommended : R.string.recent_search);
                sectionTwoRecycler = findViewById(R.id.product_section_two);


            } else {
                sectionTwoTitle = findViewById(R.id.cart_recent_search_text);
                sectionTwoRecycler = findViewById(R.id.cart_recent_search_rv);


            }
            sectionTwoTitle.setVisibility(View.VISIBLE);
            sectionTwoRecycler.setVisibility(View.VISIBLE);

            if (sectionTwoRecycler != null) {
                if (relatedProductItemArrayList.size() == 2)
                    sectionTwoRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                else
                    sectionTwoRecycler.setLayoutManager(new LinearLayoutManager(sectionTwoRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The tag passed to the adapter tells empty-cart recent-search cards apart from
                // in-cart similar-product cards.
                RecentProductHomeRecyclerAdapter recentProductHomeRecyclerAdapter = new RecentProductHomeRecyclerAdapter(relatedProductItemArrayList, this,  noProductView.getVisibility() == View.VISIBLE ? "cart_recent_search_product" : "cart_similar_product");
                sectionTwoRecycler.setAdapter(recentProductHomeRecyclerAdapter);
                recentProductHomeRecyclerAdapter.notifyDataSetChanged();
            }
        } else
        sectionTwoLayout.setVisibility(View.GONE);
    }

    /**
     * Draws the related-products strip below the cart items. It first finds the current store in
     * the saved store list and sets the inherited selectedStoreIndex; if several entries match,
     * the last one wins. The strip is left hidden when the cart is empty or there are fewer than
     * two products.
     */
    public final void showRelatedProducts(ArrayList<RecentProductItem> relatedProductItemArrayList) {
        ArrayList<AllStores> allStoreList = DatabaseHelper.getInstance(appContext).getAllStores();
        if (allStoreList != null && !allStoreList.isEmpty()) {
            for (int i = 0; i < allStoreList.size(); i++) {
                if (PreferenceConnector.getStoreCode(appContext).equalsIgnoreCase(allStoreList.get(i).code)) {
                    selectedStoreIndex = i;
                }
            }
        }

        if (relatedProductItemArrayList == null || relatedProductItemArrayList.isEmpty() || relatedProductItemArrayList.size()<=1) {
            relatedLayout.setVisibility(View.GONE);
        } else {
            if (noProductView.getVisibility() == View.VISIBLE) {
                relatedLayout.setVisibility(View.GONE);
            } else {
                // The view references are looked up again here, after initViews may have replaced
                // the layout.
                relatedLayout.setVisibility(View.VISIBLE);
                relatedTitleText = findViewById(R.id.txt_related_product);
                relatedRecycler = findViewById(R.id.related_product_rcv);
            }

            relatedTitleText.setVisibility(View.VISIBLE);
            relatedRecycler.setVisibility(View.VISIBLE);

            if (relatedRecycler != null) {
                if (relatedProductItemArrayList.size() == 2)
                    relatedRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                else
                    relatedRecycler.setLayoutManager(new LinearLayoutManager(relatedRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // This adapter also gets the full store list, unlike the other sections' adapters.
                RecentProductHomeRecyclerAdapter recentProductHomeRecyclerAdapter = new RecentProductHomeRecyclerAdapter(relatedProductItemArrayList, appContext, allStoreList, "related_product");
                relatedRecycler.setAdapter(recentProductHomeRecyclerAdapter);
                recentProductHomeRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes from the list every product whose id is already in shownProductIds and shows or
     * hides the two views by whether any remain. Example: recents A, B, C with B shown give A and
     * C. When shownProductIds is null, the same list is returned and the views are left untouched.
     */
    public final List filterRecentNotInCart(TextView recentProductTextView, RecyclerView recentProductRecyclerView, ArrayList<RecentProductItem> recentProductItemList) {
        ArrayList<RecentProductItem> listToReturn = recentProductItemList;
        if (shownProductIds != null) {
            // A set makes each lookup constant time, instead of a scan of the id list per product.
            Set<String> idList = new HashSet<>(shownProductIds);  // Convert to HashSet for faster lookups
            List<RecentProductItem> filteredList = new ArrayList<>();
            for (RecentProductItem product : recentProductItemList) {
                if (!idList.contains(product.getProductId())) {
                    filteredList.add(product);
                }
            }
            listToReturn = (ArrayList<RecentProductItem>) filteredList;

            if (listToReturn.isEmpty()) {
                recentProductRecyclerView.setVisibility(View.GONE);
                recentProductTextView.setVisibility(View.GONE);
            } else {
                recentProductRecyclerView.setVisibility(View.VISIBLE);
                recentProductTextView.setVisibility(View.VISIBLE);
            }
        }
        return listToReturn;
    }

    /**
     * Sends getcart with request code 1000030. tag and error travel in the request data, so the
     * reply handler can show tag as a toast or, if tag is empty, error as a dialog. A membership
     * toggle sends the action, plan and website id; other calls send the OS version, store code
     * and saved shipping values. Any exception while building is logged and no request is sent.
     */
    public final void fetchCart(final String tag, String error, String websiteId, String actionKey, String membershipData, Boolean makeMembershipRequest) {
        try {
            // guard: never allow 2 getcart requests in parallel
            if (pendingCartRequest != null && !pendingCartRequest.isCompleted()) return;
            // Only a completed earlier request reaches this line, and it is cancelled before being
            // replaced.
            if (pendingCartRequest != null) pendingCartRequest.cancelRequest();

            requestModel = new RequestedServiceDataModel(activityContext, this);
            // Recorded so the guard above can see this request until it completes.
            pendingCartRequest = requestModel;
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000030);
            baseRequestData.setSuccessMessage(tag);
            baseRequestData.setErrorMessage(error);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<CartData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "getcart");
            // Only onMembershipToggled passes true, with "add-membership" or "remove-membership"
            // as the action and the membership plan text.
            if (makeMembershipRequest) {
                requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
                requestModel.putParam("action", actionKey);
                requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
                requestModel.putParam("plan", membershipData);
                requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
                requestModel.putParam("website_id", websiteId);
            } else {
                requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
                requestModel.putIntParam("os_version", Build.VERSION.SDK_INT);
                requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
                requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
                requestModel.putParam("amazon_store", PreferenceConnector.getStoreCode(activityContext));
                // Echoes the values saved from the last shipping info, as strings; both are empty
                // before any shipping info exists.
                requestModel.putParam("discount_appeared", discountAppeared);
                requestModel.putParam("first_subtotal", firstSubtotal);
            }

            // Only when debug is enabled is the encoded request body kept in
            // MainActivity.lastRequestUrl for the debug view.
            if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
                String jsonStr = requestModel.getEncodedData();
                MainActivity.lastRequestUrl = Utils.getBaseUrl(activityContext) + "getcart {\"data\":\"" + jsonStr + "\"}";
                Log.d("API_REQUEST", "URL: " + MainActivity.lastRequestUrl);
            }

            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * The plain cart fetch used after an update reply, with the server's message as the toast
     * text. It has its own request code (10000178) but the same guard, so it is skipped while
     * another getcart is still running. The reply handlers treat it just like 1000030.
     */
    public void fetchCartSimple(final String tag, String error) {
        try {
            // guard: never allow 2 getcart requests in parallel
            if (pendingCartRequest != null && !pendingCartRequest.isCompleted()) return;
            if (pendingCartRequest != null) pendingCartRequest.cancelRequest();

            requestModel = new RequestedServiceDataModel(activityContext, this);
            pendingCartRequest = requestModel;
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000178);
            baseRequestData.setSuccessMessage(tag);
            baseRequestData.setErrorMessage(error);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<CartData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "getcart");

            requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            requestModel.putIntParam("os_version", Build.VERSION.SDK_INT);
            requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
            requestModel.putParam("amazon_store", PreferenceConnector.getStoreCode(activityContext));
            requestModel.putParam("discount_appeared", discountAppeared);
            requestModel.putParam("first_subtotal", firstSubtotal);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Asks for top products for the store and user. The JSON body is encrypted with NativeUtils
     * mode 1, then Base64-encoded into the query string, and the request code 10000209 sends the
     * reply to showTopProducts. It uses the inherited serviceRequest, so it does not touch
     * requestModel or the getcart guard.
     */
    public final void fetchTopProducts() {

        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000209);
            serviceRequest.setRequestData(baseRequestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<TopMainModel>>() {
            }.getType());

            JSONObject jsonData = new JSONObject();
            jsonData.put("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));
            jsonData.put("amazon_store", PreferenceConnector.getStoreCode(this));
            jsonData.put("user_id", PreferenceConnector.getUserId(appContext));

            if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext))
                LOG.debug("detaildata", "Get Store Data Request > " + jsonData);
            String requestData = encryptRequestData(jsonData.toString());
            String encodedData = Base64.encodeToString(requestData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            String url = Constants.iphoneApiUrl +
                    "/topproducts?data=" + encodedData;
            serviceRequest.setPath(url);
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Passes the text to NativeUtils.encrypt with mode 1 and the app context; fetchTopProducts is
     * the only caller here.
     */
    public String encryptRequestData(String data) {
        return NativeUtils.encrypt(appContext, data, 1);
    }

    /**
     * Opens a full-screen dialog for typing a coupon. OK copies the trimmed code into the footer
     * field and reruns the apply path through onClick; Cancel only dismisses. A new dialog is
     * built on every call.
     */
    public final void showCouponDialog() {

        couponDialog = new Dialog(activityContext);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = couponDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(lp.width, lp.height);
        couponDialog.setContentView(R.layout.dialog_coupan_code);
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponDialog.setCancelable(true);


        couponDialog.findViewById(R.id.ok).setOnClickListener(v -> onCouponApplyClicked(v));
        couponDialog.findViewById(R.id.cancel).setOnClickListener(v -> onExitAppClicked(v));


        couponDialog.show();
    }

    /**
     * Shows grand total, subtotal, coupon state and the extra shipping/discount rows of the cart.
     */
    public void showCartTotals(CartData.CartTotal cartTotal, String couponText) {

        // The currency comes from cartResponse, so this needs a cart reply even when the totals
        // come from elsewhere.
        String currency = StringUtils.format(
                Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                cartResponse.getData().getCurrency(),
                NumberUtils.formatPrice(cartTotal.getGrandTotal(), PreferenceConnector.getCurrencyFormat(activityContext)));
        grandTotalText.setText(currency);
        subtotalText.setText(
                StringUtils.format(
                        Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                        cartResponse.getData().getCurrency(),
                        NumberUtils.formatPrice(cartTotal.getSubtotal(), PreferenceConnector.getCurrencyFormat(activityContext))));

        // A coupon on the cart locks the field and turns the button into a cross in the unselected
        // state, so the next tap calls removeCoupon. No coupon restores the apply arrow.
        if (couponText != null && !couponText.equalsIgnoreCase("")) {
            setCouponText(couponText);
            couponCodeView.setEnabled(false);
            applyCodeButton.setSelected(false);
            applyCodeButton.setImageResource(R.drawable.cross_icon);
        } else {
            couponCodeView.setEnabled(true);
            applyCodeButton.setSelected(true);
            applyCodeButton.setImageResource(R.drawable.right_arrow);
        }

        // Rows are cleared first, so repeated calls do not pile up discount lines.
        shipMoreLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One row per discount entry, each showing the label and the formatted amount.
        if (cartTotal.getDiscounts() != null) {
            for (int i = 0; i < cartTotal.getDiscounts().size(); i++) {
                View extraShipping = inflater.inflate(R.layout.cart_new_extra_shiping, null, false);
                ((TextView) extraShipping.findViewById(R.id.shipprice))
                        .setText(StringUtils.format(
                                Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                                cartResponse.getData().getCurrency(),
                                NumberUtils.formatPrice(
                                        cartTotal.getDiscounts().get(i).getAmount(),
                                        PreferenceConnector.getCurrencyFormat(activityContext))));
                ((TextView) extraShipping.findViewById(R.id.shiplable))
                        .setText(cartTotal.getDiscounts().get(i).getLabel());
                shipMoreLayout.addView(extraShipping);
            }
        }

    }

    /**
     * Same as {@link #showCartTotals} for the totals returned by the update, coupon and delete requests.
     */
    public void showUpdateTotals(UpdateData.CartTotal cartData, String couponText) {

        // Like showCartTotals, this takes the currency from cartResponse, not from the update
        // reply, so a cart reply must have arrived first.
        grandTotalText.setText(
                StringUtils.format(
                        Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                        cartResponse.getData().getCurrency(),
                        NumberUtils.formatPrice(
                                cartData.getGrandTotal(),
                                PreferenceConnector.getCurrencyFormat(activityContext))));


        subtotalText.setText(
                StringUtils.format(
                        Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                        cartResponse.getData().getCurrency(),
                        NumberUtils.formatPrice(
                                cartData.getSubtotal(),
                                PreferenceConnector.getCurrencyFormat(activityContext))));

        // The coupon text in the reply decides the field lock and the button state, overriding any
        // selection set just before the call.
        if (couponText != null && !couponText.equalsIgnoreCase("")) {
            setCouponText(couponText);
            couponCodeView.setEnabled(false);
            applyCodeButton.setSelected(false);
            applyCodeButton.setImageResource(R.drawable.cross_icon);
        } else {
            couponCodeView.setEnabled(true);
            applyCodeButton.setSelected(true);
            applyCodeButton.setImageResource(R.drawable.right_arrow);
        }

        // The discount rows are rebuilt from this reply alone.
        shipMoreLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (cartData.getDiscounts() != null) {
            for (int i = 0; i < cartData.getDiscounts().size(); i++) {
                View extraShipping = inflater.inflate(R.layout.cart_new_extra_shiping, null, false);
                ((TextView) extraShipping.findViewById(R.id.shipprice))
                        .setText(StringUtils.format(
                                Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                                cartResponse.getData().getCurrency(),
                                NumberUtils.formatPrice(
                                        cartData.getDiscounts().get(i).getAmount(),
                                        PreferenceConnector.getCurrencyFormat(activityContext))));
                ((TextView) extraShipping.findViewById(R.id.shiplable))
                        .setText(cartData.getDiscounts().get(i).getLabel());
                shipMoreLayout.addView(extraShipping);
            }
        }
    }

    /**
     * Sends an intent with the given action through LocalBroadcastManager. Here it is called with
     * "UpdateShippingData" after a cart reply and "Refresh" after a delete. A failure to send is
     * only printed.
     */
    public void sendLocalBroadcast(String s) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {

        }, 0);

        Intent intent = new Intent(s);
        try {
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fast shipping message and progress, taken from the cart response or from the saved preferences.
     */
    public final void updateShippingProgress(BaseData<CartData> cartData) {

        // With no shipping message in the reply, or no reply, the row falls back to the values the
        // last cart or update reply saved in preferences. An empty saved message hides the row.
        if (cartData == null || cartData.getData().getShippingInfo() == null || cartData.getData().getShippingInfo().getMessage() == null) {

            if (PreferenceConnector.getString2(this, PreferenceConnector.SHIPPING_MESSAGE, "") == null || PreferenceConnector.getString2(activityContext, PreferenceConnector.SHIPPING_MESSAGE, "").equalsIgnoreCase("")) {
                shippingLayout.setVisibility(View.GONE);
            } else {
                shippingLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shippingMsgText.setText(Html.fromHtml(PreferenceConnector.getString2(activityContext, PreferenceConnector.SHIPPING_MESSAGE, ""), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    shippingMsgText.setText(Html.fromHtml(PreferenceConnector.getString2(activityContext, PreferenceConnector.SHIPPING_MESSAGE, "")));
                }

                // The saved float is cut to a whole percent, so 73.6 shows as 73.
                shippingProgressBar.setProgress((int) PreferenceConnector.getFloat2(activityContext, PreferenceConnector.SHIPPING_PROGRESS, 0.0f));

                // Only exactly 100 counts as reached and switches to the fast-shipping colour and
                // truck icon; 99.9 keeps the normal colour.
                if (PreferenceConnector.getFloat2(activityContext, PreferenceConnector.SHIPPING_PROGRESS, 0.0f) == 100) {
                    int fastShippingColor = activityContext.getResources().getColor(R.color.fast_shipping_bar, null);
                    shippingProgressBar.setProgressTintList(ColorStateList.valueOf(fastShippingColor));
                    fastShippingImage.setImageResource(R.drawable.shipping_truck);
                } else {
                    shippingProgressBar.setProgressTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.app_color, null)));
                    fastShippingImage.setImageResource(R.drawable.truck);
                }
            }

        } else {
            shippingLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shippingMsgText.setText(Html.fromHtml(cartData.getData().getShippingInfo().getMessage(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                shippingMsgText.setText(Html.fromHtml(cartData.getData().getShippingInfo().getMessage()));
            }
            // The bar moves only when the reply has a progress label; otherwise it keeps its last
            // value, while the colour below still follows the progress.
            if (cartData.getData().getShippingInfo().getProgressLabel() != null) {

                shippingProgressBar.setProgress((int) cartData.getData().getShippingInfo().getProgress());

            }
            if (cartData.getData().getShippingInfo().getProgress() == 100) {
                int fastShippingColor = activityContext.getResources().getColor(R.color.fast_shipping_bar, null);
                shippingProgressBar.setProgressTintList(ColorStateList.valueOf(fastShippingColor));
                fastShippingImage.setImageResource(R.drawable.shipping_truck);
            } else {
                shippingProgressBar.setProgressTintList(ColorStateList.valueOf(activityContext.getResources().getColor(R.color.app_color)));
                fastShippingImage.setImageResource(R.drawable.truck);
            }
        }
    }

    /**
     * Ends the loading look of the membership card: puts on the rounded border and stops and hides
     * the striped bar. It runs when the last message row finishes its fade-in, right away when
     * membership is already in the cart, and after a toggle.
     */
    public final void showMembershipBorder(LinearLayout membershipLayoutHolder, StripedProgressBar progressBar) {
        membershipLayoutHolder.setBackground(ContextCompat.getDrawable(appContext, R.drawable.top_rounded_benefit_border));
        progressBar.stopAnimation();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Fades a row in from 30px below its place, 500ms each, starting index times 300ms late. For
     * example, index 2 starts at 600ms and ends at 1100ms. Only the row whose index equals total
     * minus one shows the border when it ends.
     */
    public final void animateItemIn(View itemView, int index, int total, LinearLayout membershipLayoutHolder, StripedProgressBar progressBar) {
        itemView.setAlpha(0f);
        itemView.setTranslationY(30f); // slight drop from top

        itemView.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(index * 300L)  // Stagger delay
                .setDuration(500)
                .withEndAction(() -> {
                    if (index == total - 1)
                        showMembershipBorder(membershipLayoutHolder, progressBar);
                })
                .start();
    }

    /**
     * Fills the membership card once its loader is done. It adds one row per info message, with a
     * round icon and text and a divider between rows, then one "Read more" link and, when cashback
     * is set, a savings card. It returns at once if the activity is finishing or destroyed, which
     * can happen because it runs at the end of a GIF animation.
     */
    public final void buildMembershipCard(boolean openByDefault, LinearLayout membershipInnerLayoutHolder, BaseData<CartData> cartData, ImageView loaderView, LinearLayout membershipLayoutHolder, StripedProgressBar progressBar) {

        if (appContext instanceof Activity) {
            Activity activity = (Activity) appContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // When membership is already in the cart, the card and its border show at once, without
        // waiting for the row animations.
        if (cartData.getData().getMembershipInCart().equalsIgnoreCase("yes")) {
            membershipLayoutHolder.setVisibility(View.VISIBLE);
            showMembershipBorder(membershipLayoutHolder, progressBar);
        }

        // Remove old loader
        membershipInnerLayoutHolder.removeView(loaderView);

        // Add messages
        for (int index = 0; index < cartData.getData().getInfoMessages().size(); index++) {

            CartData.InfoMessage message = cartData.getData().getInfoMessages().get(index);

            // Each message row is horizontal: a 30sdp round icon holder, then a weighted text
            // column that takes the remaining width.
            LinearLayout itemLayout = new LinearLayout(appContext);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayout.setDividerPadding((int) appContext.getResources().getDimension(R.dimen._7sdp));
            itemParams.setMargins(
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),
                    (int) 0,
                    (int) 0
            );
            itemLayout.setLayoutParams(itemParams);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Icon container
            FrameLayout iconContainer = new FrameLayout(appContext);

            // Set size
            LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(
                    (int) appContext.getResources().getDimension(R.dimen._30sdp),
                    (int) appContext.getResources().getDimension(R.dimen._30sdp)
            );

            size.setMarginEnd((int) appContext.getResources().getDimension(R.dimen._7sdp));
            size.setMarginStart((int) appContext.getResources().getDimension(R.dimen._7sdp));
            size.gravity = Gravity.CENTER_VERTICAL;
            iconContainer.setLayoutParams(size);
            // Background (circle drawable)
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(ContextCompat.getColor(appContext, R.color.membership_bg_color));
            iconContainer.setBackground(background);
            // Icon image
            ImageView iconView = new ImageView(appContext);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    (int) appContext.getResources().getDimension(R.dimen._30sdp),
                    (int) appContext.getResources().getDimension(R.dimen._30sdp)
            );
            iconParams.gravity = Gravity.CENTER;
            iconView.setLayoutParams(iconParams);
            iconView.setPadding(
                    (int) appContext.getResources().getDimension(R.dimen._5sdp),
                    (int) appContext.getResources().getDimension(R.dimen._5sdp),
                    (int) appContext.getResources().getDimension(R.dimen._5sdp),
                    (int) appContext.getResources().getDimension(R.dimen._5sdp)
            );

            // The icon is loaded from the message's own image reference, padded 5sdp inside the
            // circle.
            Glide.with(appContext).load(message.getIcon()).into(iconView); // Load icon
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconContainer.addView(iconView);

            // Text
            LinearLayout textLayout = new LinearLayout(appContext);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1
            );
            textLayoutParams.setMargins(
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),
                    (int) 0,
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),
                    (int) 0
            );
            textLayout.setLayoutParams(textLayoutParams);
            textLayout.setGravity(Gravity.CENTER_VERTICAL);
            textLayout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(appContext);
            textView.setText(message.getMessage());
            textView.setTextColor(ContextCompat.getColor(appContext, R.color.ubuy_black));
            textView.setTextSize(14);

            // Only the fourth message gets a clickable tc_apply suffix. For example, if tc_apply
            // reads "T&C apply" and the message is "Free returns", the text becomes "Free returns
            // T&C apply" and the span covers characters 13 to 22. indexOf finds the first match,
            // so a message that already contains that text would have the span placed there.
            if (index == 3) {
                // The fourth message gets a clickable "T&C apply" link
                try {
                    String originalMessage = message.getMessage() + " " + getString(R.string.tc_apply);
                    String clickableText = appContext.getResources().getString(R.string.tc_apply);


                    int startIndex = originalMessage.indexOf(clickableText);
                    int endIndex = startIndex + clickableText.length();

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(originalMessage);

                    // A transparent highlight keeps the tapped span from flashing a background.
                    textView.setHighlightColor(Color.TRANSPARENT);

                    // Opens the plus terms page for the saved store id in WebDetailView with
                    // navigation item 53.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(appContext, WebDetailView.class);
                            intent.putExtra("web.url", StaticUrlUtils.getPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1"), "ubuy-plus-terms"));
                            intent.putExtra("navigation.item.id", 53);
                            appContext.startActivity(intent);

                        }
                    };
                    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(
                            new ForegroundColorSpan(appContext.getResources().getColor(R.color.app_color)),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    textView.setText(spannableString);
                    // Without LinkMovementMethod the ClickableSpan would never receive taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            textLayout.addView(textView);
            itemLayout.addView(iconContainer);
            itemLayout.addView(textLayout);


            membershipInnerLayoutHolder.addView(itemLayout);

            final int i = index;
            // When the card is not open by default, every child already in the holder is animated
            // after each row is added, staggered by its child index; dividers count as children
            // too. The border shows when the animation for the last child of a pass ends.
            if (!openByDefault) {
                // Animate each item with staggered delay
                for (int j = 0; j < membershipInnerLayoutHolder.getChildCount(); j++) {
                    View child = membershipInnerLayoutHolder.getChildAt(j);
                    if (child != null) {
                        animateItemIn(child, j, membershipInnerLayoutHolder.getChildCount(), membershipLayoutHolder, progressBar);
                    }
                }
            }
            // Add divider line except after last item
            if (i < cartData.getData().getInfoMessages().size() - 1) {
                // A 1px divider follows every message except the last.
                View line = new View(appContext);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1
                );
                lineParams.setMargins(0, (int) appContext.getResources().getDimension(R.dimen._5sdp), 0, 8);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(ContextCompat.getColor(appContext, R.color.divider_color));
                membershipInnerLayoutHolder.addView(line);
            }
        }

        // Add "Read more" ONLY ONCE (outside the loop)
        TextView readMore = new TextView(appContext);
        LinearLayout.LayoutParams readMoreParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // In right-to-left locales the 17sdp indent goes on the right side instead of the left.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            readMoreParams.setMargins(
                    0,
                    (int) appContext.getResources().getDimension(R.dimen._5sdp),
                    (int) appContext.getResources().getDimension(R.dimen._17sdp),
                    (int) appContext.getResources().getDimension(R.dimen._10sdp)
            );
        } else {
            readMoreParams.setMargins(
                    (int) appContext.getResources().getDimension(R.dimen._17sdp),
                    (int) appContext.getResources().getDimension(R.dimen._5sdp),
                    0,
                    (int) appContext.getResources().getDimension(R.dimen._10sdp)
            );
        }

        readMore.setLayoutParams(readMoreParams);

        // Opens the membership page; the link is added once, after all rows.
        readMore.setOnClickListener(this::openMembershipPage);
        readMore.setText(R.string.read_more);
        readMore.setTextColor(ContextCompat.getColor(appContext, R.color.app_color));
        readMore.setTextSize(14);
        readMore.setTypeface(Typeface.DEFAULT_BOLD);

        membershipInnerLayoutHolder.addView(readMore);

        // Add Savings Card
        if (cartData.getData().getSavings() != null && cartData.getData().getSavings().getCashback() != null) {

            // The savings card is built only when the reply has savings with a cashback value; the
            // other two amounts are shown as the reply gives them.
            LinearLayout savingsCard = new LinearLayout(appContext);
            LinearLayout.LayoutParams savingsParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            savingsCard.setLayoutParams(savingsParams);
            savingsCard.setOrientation(LinearLayout.VERTICAL);
            savingsCard.setPadding(
                    (int) appContext.getResources().getDimension(R.dimen._10sdp),
                    (int) appContext.getResources().getDimension(R.dimen._10sdp),
                    (int) appContext.getResources().getDimension(R.dimen._10sdp),
                    (int) appContext.getResources().getDimension(R.dimen._10sdp)
            );

            // Horizontal container
            LinearLayout horizontalContainer = new LinearLayout(appContext);
            horizontalContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT

            ));
            horizontalContainer.setOrientation(LinearLayout.HORIZONTAL);
            horizontalContainer.setBackground(ContextCompat.getDrawable(appContext, R.drawable.membership_bg));

            horizontalContainer.setPadding(
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),   // left
                    (int) appContext.getResources().getDimension(R.dimen._10sdp),   // top
                    (int) appContext.getResources().getDimension(R.dimen._7sdp),   // right
                    (int) appContext.getResources().getDimension(R.dimen._10sdp)    // bottom
            );
            // Savings Data Source
            CartData.Savings savings = cartData.getData().getSavings();

            // Labels and Values
            String[][] savingsData = {
                    {getString(R.string.cashback), cartData.getData().getCurrency() + " " + savings.getCashback()},
                    {getString(R.string.on_fast_shipping), cartData.getData().getCurrency() + " " + savings.getFastShipping()},
                    {getString(R.string.on_warranty), cartData.getData().getCurrency() + " " + savings.getWarranty()}
            };

            // Three equal-weight columns, each a label over a bold value made of the currency, a
            // space and the raw amount, for example "USD 12.5".
            for (int i = 0; i < savingsData.length; i++) {
                // Each savings sub layout
                LinearLayout subLayout = new LinearLayout(appContext);
                subLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1
                ));
                subLayout.setOrientation(LinearLayout.VERTICAL);
                subLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView labelTextView = new TextView(appContext);
                labelTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                labelTextView.setGravity(Gravity.CENTER);
                labelTextView.setText(savingsData[i][0]);
                labelTextView.setTextSize(14);
                labelTextView.setTextColor(ContextCompat.getColor(appContext, R.color.black));

                TextView valueTextView = new TextView(appContext);
                valueTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                valueTextView.setText(savingsData[i][1]);
                valueTextView.setGravity(Gravity.CENTER);
                valueTextView.setTextSize(15);
                valueTextView.setTypeface(null, Typeface.BOLD);
                valueTextView.setTextColor(ContextCompat.getColor(appContext, R.color.black));

                subLayout.addView(labelTextView);
                subLayout.addView(valueTextView);

                // Add line except after last item
                if (i < savingsData.length - 1) {
                    // A 1px full-height black line separates the columns; the last column has none
                    // after it.
                    View line = new View(appContext);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            1, // width in px (thin line)
                            ViewGroup.LayoutParams.MATCH_PARENT // full height
                    );
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(ContextCompat.getColor(appContext, R.color.black));

                    horizontalContainer.addView(subLayout);
                    horizontalContainer.addView(line);
                } else {
                    horizontalContainer.addView(subLayout);
                }
            }

            savingsCard.addView(horizontalContainer);

// Total Savings Section
            LinearLayout totalSavingsLayout = new LinearLayout(appContext);
            LinearLayout.LayoutParams totalLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            totalLayoutParams.topMargin = (int) appContext.getResources().getDimension(R.dimen._12sdp);
            totalSavingsLayout.setLayoutParams(totalLayoutParams);
            totalSavingsLayout.setOrientation(LinearLayout.VERTICAL);
            totalSavingsLayout.setGravity(Gravity.CENTER);

            TextView totalSavingsLabel = new TextView(appContext);
            totalSavingsLabel.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            totalSavingsLabel.setText(R.string.total_savings);
            totalSavingsLabel.setTextSize(appContext.getResources().getDimension(R.dimen._5ssp));
            totalSavingsLabel.setTextColor(ContextCompat.getColor(appContext, R.color.ubuy_black));
            totalSavingsLabel.setGravity(Gravity.CENTER);

// Amount and lines
            LinearLayout amountLayout = new LinearLayout(appContext);
            LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            amountLayoutParams.topMargin = (int) appContext.getResources().getDimension(R.dimen._5sdp);
            amountLayout.setLayoutParams(amountLayoutParams);
            amountLayout.setOrientation(LinearLayout.HORIZONTAL);
            amountLayout.setGravity(Gravity.CENTER);

            View leftLine = new View(appContext);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    (int) appContext.getResources().getDimension(R.dimen._30sdp), 2
            );
            lineParams.gravity = Gravity.CENTER_VERTICAL;
            leftLine.setLayoutParams(lineParams);
            leftLine.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green));

            // The total savings line is the currency, a space and the savings total, drawn in
            // green between two short green lines.
            TextView totalAmountText = new TextView(appContext);
            LinearLayout.LayoutParams amountTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            amountTextParams.leftMargin = (int) appContext.getResources().getDimension(R.dimen._7sdp);
            amountTextParams.rightMargin = (int) appContext.getResources().getDimension(R.dimen._7sdp);
            totalAmountText.setLayoutParams(amountTextParams);
            totalAmountText.setText(cartData.getData().getCurrency() + " " + cartData.getData().getSavings().getTotal());
            totalAmountText.setTextSize(appContext.getResources().getDimension(R.dimen._8ssp));
            totalAmountText.setTypeface(null, Typeface.BOLD);
            totalAmountText.setTextColor(ContextCompat.getColor(appContext, R.color.green));

            View rightLine = new View(appContext);
            // Both side lines share one params object, so they stay the same size.
            rightLine.setLayoutParams(lineParams);
            rightLine.setBackgroundColor(ContextCompat.getColor(appContext, R.color.green));

            amountLayout.addView(leftLine);
            amountLayout.addView(totalAmountText);
            amountLayout.addView(rightLine);

// Add all total layout components
            totalSavingsLayout.addView(totalSavingsLabel);
            totalSavingsLayout.addView(amountLayout);

// Add total layout inside the main savings card
            savingsCard.addView(totalSavingsLayout);
            membershipInnerLayoutHolder.addView(savingsCard);

        }
    }

    /**
     * Builds the membership card with its toggle and puts it into the membership layout.
     */
    public final void buildMembershipSection(Context context, BaseData<CartData> cartData) {

        LinearLayout membershipCardLayout = new LinearLayout(context);
        LinearLayout.LayoutParams membershipCardLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The card's direction follows the default locale, so the switch sits at the row's end in
        // both directions.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            membershipCardLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            membershipCardLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The plan text sent as "plan" when the switch is toggled, or empty when the reply has
        // none.
        String dateText = cartResponse.getData().getMembershipPlan() != null ? cartResponse.getData().getMembershipPlan() : "";
        membershipCardLayoutParams.setMargins(
                (int) context.getResources().getDimension(R.dimen._7sdp),
                (int) context.getResources().getDimension(R.dimen._7sdp),
                (int) context.getResources().getDimension(R.dimen._7sdp),
                (int) context.getResources().getDimension(R.dimen._5sdp)
        );
        membershipCardLayout.setLayoutParams(membershipCardLayoutParams);
        membershipCardLayout.setOrientation(LinearLayout.VERTICAL);

        // Header container
        FrameLayout membershipHeaderLayout = new FrameLayout(context);
        membershipHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        membershipHeaderLayout.setBackground(
                ContextCompat.getDrawable(context, R.drawable.top_white_round_bg)
        );
        membershipHeaderLayout.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.strip_progress_background)
        ));

        // The striped bar fills the header behind the title row and keeps moving until
        // showMembershipBorder stops it.
        StripedProgressBar progressBar = new StripedProgressBar(context);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        progressBar.setLayoutParams(progressParams);
        membershipHeaderLayout.addView(progressBar);
        progressBar.startAnimation();

        // Horizontal row inside header
        LinearLayout membershipHeaderRowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams membershipHeaderRowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        membershipHeaderRowLayout.setLayoutParams(membershipHeaderRowLayoutParams);
        membershipHeaderRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        membershipHeaderRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        membershipHeaderRowLayout.setBackgroundColor(Color.TRANSPARENT);

        ImageView crownImage = new ImageView(context);
        FrameLayout.LayoutParams crownParams = new FrameLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen._16sdp),
                (int) context.getResources().getDimension(R.dimen._16sdp)
        );
        crownParams.gravity = Gravity.CENTER;
        crownParams.setMargins(
                (int) context.getResources().getDimension(R.dimen._7sdp),
                (int) 0,
                (int) context.getResources().getDimension(R.dimen._7sdp),
                (int) 0
        );
        crownImage.setLayoutParams(crownParams);
        Glide.with(context).load(R.drawable.membership_crown).into(crownImage);
        crownImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        membershipHeaderRowLayout.addView(crownImage);

        TextView membershipTitleText = new TextView(context);
        LinearLayout.LayoutParams membershipTitleTextParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1
        );
        if (cartResponse.getData().getMembershipActive().equalsIgnoreCase("no") && cartResponse.getData() != null && cartResponse.getData().getMembershipTitle() != null) {
            membershipTitleText.setText(cartResponse.getData().getMembershipTitle());
        } else if (cartResponse.getData() != null && cartResponse.getData().getMembershipTitle() != null && cartResponse.getData().getMembershipPlan() != null) {
            if (cartResponse.getData().getMembershipActive().equalsIgnoreCase("no"))
                membershipTitleText.setText(cartResponse.getData().getMembershipTitle() + " (" + cartResponse.getData().getMembershipPlan() + ")");
            else
                membershipTitleText.setText(cartResponse.getData().getMembershipTitle());
        }

        membershipTitleText.setGravity(Gravity.CENTER_VERTICAL);
        membershipTitleText.setTextColor(ContextCompat.getColor(context, R.color.app_color));
        membershipTitleText.setTextSize(16);
        membershipTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        membershipTitleText.setLayoutParams(membershipTitleTextParams);
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            membershipTitleText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            membershipTitleText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        SwitchCompat select = new SwitchCompat(context);

        LinearLayout.LayoutParams switchCompatParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        switchCompatParams.setMargins((int) context.getResources().getDimension(R.dimen._10sdp), 0, (int) context.getResources().getDimension(R.dimen._10sdp), 0);

        select.setLayoutParams(switchCompatParams);
        select.setLayoutParams(switchCompatParams);
        // The listener is also stored in membershipCheckListener so it can be detached and put
        // back.
        select.setOnCheckedChangeListener(membershipCheckListener = (buttonView, isChecked) -> {
            onMembershipToggled(context, dateText, select, membershipHeaderRowLayout, progressBar, membershipCardLayout, buttonView, isChecked);
        });

        // Posted, so membershipReady turns true only after this method's setChecked calls have
        // run. Their listener calls find it false and send nothing.
        select.post(() -> enableMembershipToggle());

        // membershipReady is false whenever the cart reply calls this, so this hiding happens only
        // when the method is called after the posted task has already run.
        if (membershipReady && cartData.getData().getMembershipInCart().equalsIgnoreCase("yes")) {
            membershipCardLayout.setVisibility(View.GONE);
        }

        // The switch shows whether membership is currently in the cart.
        if (cartData.getData().getMembershipInCart().equalsIgnoreCase("yes")) {
            select.setChecked(true);
        } else {
            select.setChecked(false);
        }

        // Thumb and track both use the app colour when on and gray when off.
        int[] checkedColor = new int[]{
                ContextCompat.getColor(context, R.color.app_color),
                ContextCompat.getColor(context, R.color.gray_2)
        };

        ColorStateList thumbTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                checkedColor
        );

        ColorStateList trackTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(context, R.color.app_color), // when checked
                        ContextCompat.getColor(context, R.color.gray_2)     // when unchecked
                }
        );

        select.setThumbTintList(thumbTint);
        select.setTrackTintList(trackTint);

        TextView membershipActiveStatus = new TextView(context);
        LinearLayout.LayoutParams membershipActiveStatusParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1
        );
        membershipActiveStatus.setLayoutParams(membershipActiveStatusParams);

        // An active membership that is not in the cart shows an "(active)" label instead of the
        // switch, with padding to make up for the missing switch.
        if (cartData.getData().getMembershipInCart().equalsIgnoreCase("no") && cartData.getData().getMembershipActive().equalsIgnoreCase("yes")) {
            membershipHeaderRowLayout.setPadding(
                    0,
                    (int) context.getResources().getDimension(R.dimen._10sdp),
                    (int) context.getResources().getDimension(R.dimen._10sdp),
                    (int) context.getResources().getDimension(R.dimen._10sdp)
            );
            select.setVisibility(View.GONE);
            membershipActiveStatus.setText("(" + context.getString(R.string.active) + ")");
        } else {
            membershipActiveStatus.setVisibility(View.GONE);
            select.setVisibility(View.VISIBLE);
            membershipHeaderRowLayout.setPadding(
                    0,
                    (int) 0,
                    (int) 0,
                    (int) 0
            );
        }

        membershipActiveStatus.setGravity(Gravity.END);
        membershipActiveStatus.setTextColor(ContextCompat.getColor(context, R.color.status_green));
        membershipActiveStatus.setTextSize(15);
        membershipActiveStatus.setTypeface(Typeface.DEFAULT_BOLD);

        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            membershipActiveStatus.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            membershipActiveStatus.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        membershipHeaderRowLayout.addView(membershipTitleText);
        membershipHeaderRowLayout.addView(membershipActiveStatus);
        membershipHeaderRowLayout.addView(select);
        membershipHeaderLayout.addView(membershipHeaderRowLayout);
        membershipCardLayout.addView(membershipHeaderLayout);

        // Inner vertical layout inside membershipLayout for messages
        LinearLayout membershipInnerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams membershipInnerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        membershipInnerLayout.setLayoutParams(membershipInnerLayoutParams);
        membershipInnerLayout.setOrientation(LinearLayout.VERTICAL);
        membershipInnerLayout.setBackground(
                            ContextCompat.getDrawable(context, R.drawable.bottom_rounded_membership_bg)
                    );
        membershipInnerLayout.removeAllViews();

        // Membership already in the cart means the card opens at once, with no GIF and no fade-in.
        boolean shouldOpenByDefault = cartData.getData().getMembershipInCart().equalsIgnoreCase("yes");

        // A one-element array around an AtomicBoolean gives the scroll lambda a flag it can flip,
        // so the card content is built only once.
        AtomicBoolean[] animateMessages = {new AtomicBoolean(false)};

        // Runs on every scroll in the window and builds the card the first time any part of it is
        // on screen.
        ViewTreeObserver.OnScrollChangedListener scrollListener = () -> onSavingsVisible(membershipCardLayout, animateMessages, context,
                membershipInnerLayout, shouldOpenByDefault, cartData, membershipHeaderRowLayout, progressBar);

        // The scroll listener is added when the card is attached and removed when it is detached,
        // so it does not stay on a view tree the card has left.
        membershipCardLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });

        membershipCardLayout.addView(membershipInnerLayout);  // Add inner vertical layout after header
        // Any earlier card is removed first, so each cart reply leaves one card.
        membershipLayout.removeAllViews();
        membershipLayout.addView(membershipCardLayout);

    }

    /**
     * A null event is not dispatched, and an exception thrown while dispatching is printed and
     * reported as not handled instead of reaching the system.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null) {
            try {
                return super.dispatchTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * setIntent makes later getIntent reads, such as the coupon_code extra, see the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        trackShortcutIntent(intent);
    }

    /**
     * The first resume only sets the flag. Each later resume clears membershipRequest, rebuilds
     * the views through initViews (which fetches the cart again) and posts a CartUpdate event.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        if (resumed) {
            // Cleared so a failed refetch on return shows the empty state instead of keeping an
            // old cart.
            membershipRequest = false;
            initViews();
            BusProvider.getInstance().post(new CartUpdate());
        }
        resumed = true;

    }

    /**
     * Checks in order and stops at the first that applies. A guest, when checkout needs login,
     * gets a login prompt; a blocked checkout shows the server's message; a selected button (out
     * of stock) shows the stock message. Otherwise it logs the checkout analytics and opens the
     * in-app or web checkout with the cart's data, copying much of it into preferences.
     */
    public void proceedToCheckout(View view) {
        if (!PreferenceConnector.isLoggedIn(activityContext) && PreferenceConnector.getString2(activityContext, PreferenceConnector.CHECKOUT_LOGIN_REQUIRED, "").equalsIgnoreCase("yes")) {
            // Recorded so the screens after login know checkout asked for it.
            PreferenceConnector.setString(activityContext, PreferenceConnector.CHECKOUT_LOGIN_PROMPTED, "yes");
            Utils.showChoiceDialog(
                    getString(R.string.login_require_checkout),
                    this,
                    workCompleted -> handleLoginResult(workCompleted),
                    R.string.log_in,
                    R.string.cancel);
        } else if (cartResponse.getData().getCheckoutBlocked() != null && cartResponse.getData().getCheckoutBlocked().equalsIgnoreCase("YES")) {
            Utils.showMessageDialog(cartResponse.getData().getCheckoutBlockedMessage(), activityContext, null, R.string.ok_caps);
        } else if (view.isSelected()) {
            Utils.showMessageDialog(getString(R.string.cart_item_out_of_stock_message), activityContext, null, R.string.ok_caps);
        } else {
            // The query string built by EncrypDecrypt is appended to the checkout URL.
            String encodedString = EncrypDecrypt.Companion.buildQueryString(activityContext);
            double price = 0;
            Bundle firebaseEvent = new Bundle();
            Bundle adsEvent = new Bundle();

            firebaseEvent.putString("fb_currency", cartResponse.getData().getCurrency());
            firebaseEvent.putInt("fb_num_items", cartResponse.getData().getItems().size());
            firebaseEvent.putString("fb_content_type", "product");
            firebaseEvent.putInt("fb_payment_info_available", 0);

            // price stays 0 if the grand total cannot be parsed.
            try {
                price = Double.parseDouble(cartResponse.getData().getCartTotal().getGrandTotal());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String couponCode = "";
                // Amounts are converted to USD by dividing by the currency rate. For example, a
                // grand total of 367.5 at a rate of 3.675 gives 100.0.
                adsEvent.putDouble("price", Double.parseDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / Utils.getCurrencyRate(activityContext));
                adsEvent.putDouble("value", NumberUtils.toDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / Utils.getCurrencyRate(activityContext));
                adsEvent.putDouble("discount", 0);
                adsEvent.putString("currency", "USD");

                ArrayList<Bundle> fbItems = new ArrayList<>();
                for (int i = 0; i < cartResponse.getData().getItems().size(); i++) {
                    Bundle itemBundle = new Bundle();
                    itemBundle.putString("item_id", cartResponse.getData().getItems().get(i).getItemId());
                    itemBundle.putInt("quantity", cartResponse.getData().getItems().get(i).getQuantity());
                    fbItems.add(itemBundle);
                }

                adsEvent.putParcelableArrayList("items", fbItems);
                // A coupon is reported only with a coupon code and a discount list. The update or
                // coupon reply is used when it has discounts, otherwise the cart reply. value is
                // the grand total minus the first discount: a total of 110 with a discount of 10
                // at rate 1 gives a value of 100 and a discount of 10.
                if (updateResponse != null && updateResponse.getData() != null && updateResponse.getData().getCartTotal() != null && updateResponse.getData().getCartTotal().getDiscounts() != null) {
                    if (updateResponse.getData().getCartTotal().getCouponCode() != null) {
                        adsEvent.putString("coupon", updateResponse.getData().getCartTotal().getCouponCode());
                        adsEvent.putDouble("value", (Double.parseDouble(updateResponse.getData().getCartTotal().getGrandTotal()) / Utils.getCurrencyRate(activityContext)) - (Double.parseDouble(updateResponse.getData().getCartTotal().getDiscounts().get(0).getAmount()) / Utils.getCurrencyRate(activityContext)));
                        adsEvent.putDouble("discount", Double.parseDouble(updateResponse.getData().getCartTotal().getDiscounts().get(0).getAmount()) / Utils.getCurrencyRate(activityContext));
                    }
                } else if (cartResponse.getData() != null && cartResponse.getData().getCartTotal() != null && cartResponse.getData().getCartTotal().getCouponCode() != null && cartResponse.getData().getCartTotal().getDiscounts() != null) {
                    adsEvent.putString("coupon", cartResponse.getData().getCartTotal().getCouponCode());
                    adsEvent.putDouble("value", (Double.parseDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / Utils.getCurrencyRate(activityContext)) - (Double.parseDouble(cartResponse.getData().getCartTotal().getDiscounts().get(0).getAmount()) / Utils.getCurrencyRate(activityContext)));
                    adsEvent.putDouble("discount", Double.parseDouble(cartResponse.getData().getCartTotal().getDiscounts().get(0).getAmount()) / Utils.getCurrencyRate(activityContext));
                }
                FirebaseEvents.logEvent(this, "begin_checkout", adsEvent);

                // If the analytics JSON cannot be built, the catch below logs it and the fb_ event
                // is skipped, but checkout still starts.
                JSONObject jsonObject = buildCheckoutParams();
                UbAnalyticsEvent.logEvent(activityContext, "analytics_click_action", "begin_checkout", jsonObject);
                Bundle bundle = new Bundle();
                // An empty coupon is reported as "N/A".
                couponCode = cartResponse.getData().getCartTotal().getCouponCode();
                if ((couponCode == null) || (couponCode.equalsIgnoreCase(""))) {
                    couponCode = "N/A";
                }
                bundle.putString("coupon_code", couponCode);
                bundle.putString("total_value", PreferenceConnector.getString2(appContext, "currency_code", "USD") + " " + cartResponse.getData().getCartTotal().getGrandTotal());
                bundle.putString("screen_name", "CartScreen");

                String currencyCode = "USD";
                bundle.putString("fb_currency", currencyCode);
                // English symbols make "#.##" write a dot decimal that parseDouble reads in any
                // locale. For example, 27.2119 becomes 27.21.
                DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                double usdPrice = price / Utils.getCurrencyRate(appContext);
                double checkoutValue = Double.parseDouble(decimalFormat.format(usdPrice));
                FacebookEvents.logEvent(activityContext, "fb_mobile_initiated_checkout", checkoutValue, bundle);
            } catch (Exception ex) {
                ExceptionUtils.logException(ex);
            }
            // Marks checkout as not finished before leaving the screen.
            PreferenceConnector.setString(activityContext, PreferenceConnector.CHECKOUT_DONE, "no");
            PreferenceConnector.setString(activityContext, PreferenceConnector.WEB_CHECKOUT, cartResponse.getData().getWebCheckout());
            // web_checkout "no" opens UbuyCheckOutActivity; any other value, including none, opens
            // the web checkout view.
            Intent checkoutIntent = new Intent(activityContext, (cartResponse.getData().getWebCheckout() != null && cartResponse.getData().getWebCheckout().equalsIgnoreCase("no")) ? (UbuyCheckOutActivity.class) : (WebDetailViewCheckOut.class));
            // A guest's checkout is flagged as coming from checkout.
            if (PreferenceConnector.getUserId(this) == null || PreferenceConnector.getUserId(this).trim().isEmpty())
                checkoutIntent.putExtra("from", "checkout");
            checkoutIntent.putExtra("web.url", cartResponse.getData().getCheckoutUrl() + encodedString);
            checkoutIntent.putExtra("price", price);
            checkoutIntent.putExtra("firebaseEvent", adsEvent);
            checkoutIntent.putExtra("surveyID", cartResponse.getData().getSurveyId());
            checkoutIntent.putExtra("showSurvey", cartResponse.getData().getShowSurvey());
            checkoutIntent.putExtra("currency", cartResponse.getData().getCurrency());
            checkoutIntent.putExtra("content.id", PreferenceConnector.getQuoteId(activityContext));
            checkoutIntent.putExtra("product.id", StringUtils.joinIds(",", cartResponse.getData().getItems()));
            checkoutIntent.putExtra("product.sku", StringUtils.joinSkus(",", cartResponse.getData().getItems()));
            checkoutIntent.putExtras(firebaseEvent);
            PreferenceConnector.setString(this, "base.url.checkout", cartResponse.getData().getCheckoutBaseUrl());
            // Request code 1 is not one of the codes this class's onActivityResult checks, so its
            // result goes only to the superclass.
            startActivityForResult(checkoutIntent, 1);
            // These preferences mirror the survey, price, currency and product extras, so they
            // stay available after this screen.
            PreferenceConnector.setString(activityContext, "SURVEY_ID", cartResponse.getData().getSurveyId());
            PreferenceConnector.saveFloat(activityContext, "price", (float) price);
            PreferenceConnector.saveBoolean(activityContext, "SHOW_SURVEY", cartResponse.getData().getShowSurvey());
            PreferenceConnector.setString(activityContext, "CURRENCY", cartResponse.getData().getCurrency());
            PreferenceConnector.setString(activityContext, "PRODUCT_ID", StringUtils.joinIds(",", cartResponse.getData().getItems()));
            PreferenceConnector.setString(activityContext, "PRODUCT_SKU", StringUtils.joinSkus(",", cartResponse.getData().getItems()));
        }
    }

    /**
     * Builds the begin_checkout analytics payload. The coupon code is included only when the
     * footer field is not empty, and type follows the same web_checkout rule as the screen choice
     * in proceedToCheckout.
     */
    public final JSONObject buildCheckoutParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (!getCouponCode().isEmpty())
            jsonObject.put("coupon_code", getCouponCode());
        jsonObject.put("total_price", cartResponse.getData().getCartTotal().getTotalPrice());
        jsonObject.put("screen_name", "CartScreen");
        if (cartResponse.getData().getWebCheckout() != null && cartResponse.getData().getWebCheckout().equalsIgnoreCase("no")) {
            jsonObject.put("type", "App Checkout");
        } else {
            jsonObject.put("type", "Web Checkout");
        }
        return jsonObject;
    }

    /**
     * Runs 500ms after a cart reply when the intent carries a coupon code. The flag keeps the
     * success dialog from showing, so the code is applied quietly.
     */
    public final void applyCouponFromIntent() {
        setCouponText(getIntent().getStringExtra("coupon_code"));
        couponApplying = true;
        applyCoupon();
    }

    /**
     * Sends applycoupon (request code 1000033) with the trimmed text of the coupon field. The
     * field is read while the request is built, which is why onClick may clear it straight after
     * calling this. A build error is only logged.
     */
    public void applyCoupon() {
        try {
            JSONArray productList = new JSONArray();
            for (int i = 0; i < cartResponse.getData().getItems().size(); i++) {
                productList.put(cartResponse.getData().getItems().get(i).getName());
            }
            cartAdapter.notifyDataSetChanged();
            requestModel = new RequestedServiceDataModel(activityContext, this);
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000033);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<UpdateData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "applycoupon");
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
            requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
            requestModel.putParam("coupon_code", getCouponCode());
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends every item's current quantity, plus is_active for items that had an original active
     * value, and a plan just chosen for its row (chosenWarranty), keyed by item id. The reply
     * (1000032) redraws the totals and then fetches the cart again.
     */
    public void updateCart() {
        try {

            JSONArray cartData = new JSONArray();
            for (int i = 0; i < cartResponse.getData().getItems().size(); i++) {
                // Every item is sent with its current quantity, including quantities the user has
                // not changed.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qty", cartResponse.getData().getItems().get(i).getQuantity());
                // is_active is sent only for items whose reply had an original active value;
                // others leave selection to the server.
                if (cartResponse.getData().getItems().get(i).getOriginalActive() != null)
                    jsonObject.put("is_active", cartResponse.getData().getItems().get(i).getActive());
                // The warranty plan goes only with the row the warranty screen was opened for. The
                // plan name is "basic" if the basic flag is set, else "plus" if the plus flag is
                // set, otherwise "platinum".
                if (chosenWarranty != null && i == cartAdapter.warrantyItemPosition)
                    jsonObject.put("warranty_cost", chosenWarranty.getDoubleExtra("warranty_cost", 0.0)).put("warranty_year", chosenWarranty.getStringExtra("warranty_year"))
                            .put("warranty_plan", chosenWarranty.getBooleanExtra("isBasicPlanSelected", false) ? "basic" : chosenWarranty.getBooleanExtra("isPlusPlanSelected", false) ? "plus" : "platinum");
                // Utils.putJsonObject adds each item's values under its item id.
                cartData = Utils.putJsonObject(cartData, cartResponse.getData().getItems().get(i).getItemId(), jsonObject);
            }
            requestModel = new RequestedServiceDataModel(activityContext, this);
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000032);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<UpdateData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "updatecart");
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
            requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
            requestModel.putParam("cart_data", cartData);
            // Cleared once the payload is built, so the same plan is not sent with a later update.
            chosenWarranty = null;
            requestModel.putParam("discount_appeared", discountAppeared);
            requestModel.putParam("first_subtotal", firstSubtotal);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends deletecartitem (request code 1000035) for one item. The item id also rides as the
     * request payload, so the reply handler can find and remove the matching row.
     */
    public void deleteCartItem(String itemId) {
        try {
            requestModel = new RequestedServiceDataModel(activityContext, this);
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000035);
            baseRequestData.setPayload(itemId);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<UpdateData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "deletecartitem");
            requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
            requestModel.putParam("item_id", itemId);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Removes the coupon through the same applycoupon endpoint, sending the field's code as
     * remove_coupon, under request code 1000034.
     */
    public void removeCoupon() {
        try {
            cartAdapter.notifyDataSetChanged();
            requestModel = new RequestedServiceDataModel(activityContext, this);
            final BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000034);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<UpdateData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(activityContext) + "applycoupon");
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(activityContext));
            requestModel.putParam("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            requestModel.putParam("user_id", PreferenceConnector.getUserId(activityContext));
            requestModel.putParam("remove_coupon", getCouponCode());
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Searches up to six products by keyword; a non-empty category id turns it into a category
     * search. The JSON is Base64-encoded into the query string, and the reply (request code
     * 100005) goes to onPersonalizedProducts. A build error is only printed.
     */
    public void searchProducts(String productName, String store) {
        try {
            JSONArray storeCode = new JSONArray();
            // With no saved substores, the store code in lower case plus "store" is used, for
            // example "US" becomes "usstore".
            if (PreferenceConnector.getSearchSubStore(activityContext) != null) {
                for (int i = 0; i < PreferenceConnector.getSearchSubStore(activityContext).size(); i++) {
                    storeCode.put(PreferenceConnector.getSearchSubStore(activityContext).get(i));
                }
            } else {
                storeCode.put(PreferenceConnector.getStoreCode(activityContext).toLowerCase(Locale.getDefault()) + "store");
            }
            JSONObject product_filter = new JSONObject();
            JSONObject productJson = new JSONObject();
            productJson.put("store_name", PreferenceConnector.getStoreCode(activityContext));
            productJson.put("substore_name", storeCode);
            productJson.put("website_id", PreferenceConnector.getString2(activityContext, "website_id", ""));
            productJson.put("search_type", "search");
            productJson.put("amazon_store", PreferenceConnector.getStoreCode(activityContext));
            productJson.put("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"));
            productJson.put("page", 1);
            productJson.put("category_id", store);
            if (!store.equalsIgnoreCase("")) {
                productJson.put("search_type", "category");
            }
            productJson.put("sort", "");
            productJson.put("filters", product_filter);
            productJson.put("keywords", productName);
            productJson.put("is_scrape_data", false);
            productJson.put("scrap_store", 0);
            productJson.put("is_scrape_filter", false);
            productJson.put("device_type", "android");
            productJson.put("limit", 6);
            String str = Base64.encodeToString(productJson.toString().getBytes("UTF-8"), Base64.DEFAULT);
            requestModel = new RequestedServiceDataModel(activityContext, this);
            BaseRequestData request = new BaseRequestData();
            request.setRequestCode(100005);
            Type productPriceFilterType = new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
            }.getType();
            // Registers OptionArrayBoolean for filter lists in the reply, bound to the empty
            // filter object sent with the request.
            request.addTypeAdapter(productPriceFilterType, new OptionArrayBoolean(product_filter, activityContext));
            requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            requestModel.setRequestData(request);
            requestModel.setPath(Constants.apiBaseUrl + Constants.oneSearchUrl + "getProductList?data=" + str);
            requestModel.loadWithProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the personalized-products service for products like the cart's items, by names and
     * skus, with a minimum price of "5". The store name is "*" when the items come from different
     * stores. The reply (request code 10000200) goes to showRecentProducts. The cart reply calls
     * this only on allowed debug devices outside KW and GCC.
     */
    public void fetchPersonalizedProducts(JSONArray productNamesList, JSONArray productSkus, String storeName) {
        try {
            JSONObject productJson = new JSONObject();
            productJson.put("find_value", productNamesList);
            productJson.put("find_key", "search");
            productJson.put("store_name", storeName);
            productJson.put("min_price", "5");
            productJson.put("dataShow", "all");
            productJson.put("skus", productSkus);
            // Depends on singleStore, which the caller sets just before.
            productJson.put("substore_name", getSubstoreNames());
            productJson.put("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
            productJson.put("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));
            productJson.put("device_type", "android");
            LOG.debug("Test_log", "Personalized request >> " + productJson);
            String str = Base64.encodeToString(productJson.toString().getBytes("UTF-8"), Base64.DEFAULT);
            serviceRequest = new RequestedServiceDataModel(appContext, this);
            BaseRequestData request = new BaseRequestData();
            request.setRequestCode(10000200);
            serviceRequest.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            serviceRequest.setRequestData(request);
            serviceRequest.setPath(Constants.apiBaseUrl + Constants.oneSearchUrl + "personalizedProducts?data=" + str);
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved substores only when all cart items share one store; otherwise, or with no
     * saved substores, sends only "default".
     */
    public JSONArray getSubstoreNames() {
        JSONArray substoreName = new JSONArray();
        if (PreferenceConnector.getSearchSubStore(appContext) != null && singleStore) {
            for (int i = 0; i < PreferenceConnector.getSearchSubStore(appContext).size(); i++) {
                substoreName.put(PreferenceConnector.getSearchSubStore(appContext).get(i));
            }
        } else {
            substoreName.put("default");
        }
        return substoreName;
    }

    public void setCouponText(String text) {
        ((TextView) couponCodeView).setText(text);
    }

    /**
     * Trimmed, so a code of only spaces counts as empty.
     */
    public String getCouponCode() {
        return ((TextView) couponCodeView).getText().toString().trim();
    }

    /**
     * Dispatches the screen's taps by view id, then hands every tap to the superclass as well,
     * except when the checkout check returns early with its prompt.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_code: {
                // Selected means apply mode; unselected means a coupon is on the cart and this tap
                // removes it.
                if (applyCodeButton.isSelected()) {
                    if (!getCouponCode().equalsIgnoreCase("")) {
                        // When the cart lists coupons, the entered code is looked up with
                        // CartCouponData.equals on a temporary object that has only the code set.
                        if (cartResponse.getCoupons() != null) {
                            CartCouponData tempCoupon = new CartCouponData();
                            tempCoupon.setCode(getCouponCode());
                            int index = cartResponse.getCoupons().indexOf(tempCoupon);
                            // A known coupon shows its message first. The first button (3) applies
                            // it; the second (4) clears the field.
                            if (index >= 0) {
                                Utils.showChoiceDialog(cartResponse.getCoupons().get(index).getMessage(), activityContext, workCompleted -> handleCouponApplyResult(workCompleted), R.string.apply, R.string.remove);
                            } else {
                                // The field is cleared after the request has read the code, so the
                                // reply's coupon text fills it again on success.
                                applyCoupon();
                                setCouponText("");
                            }
                        } else {
                            applyCoupon();
                            setCouponText("");
                        }
                    } else {
                        Utils.showMessageDialog(getString(R.string.please_enter_copon_code), this, workCompleted -> {
                            // run this code after the user closes the dialog
                        }, R.string.ok_caps);
                    }
                } else {
                    // Remove mode sends removeCoupon for the code still in the field.
                    removeCoupon();
                }
                break;
            }

            case R.id.coupan_code: {
                showCouponDialog();
                break;
            }
            case R.id.cotinue_shpping: {
                startActivity(new Intent(activityContext, MainActivity.class));
                break;
            }
            case R.id.check_out:
                PreferenceConnector.checkoutSource = "after_checkout";
                // Example: an item with an original quantity of 2 now set to 3, or a ticked box
                // that differs from its original value, brings up the prompt. An original quantity
                // of -1 means no original value, so that item's quantity is not compared.
                for (int itemPosition = 0; itemPosition < cartResponse.getData().getItems().size(); itemPosition++) {
                    if ((cartResponse.getData().getItems().get(itemPosition).getOriginalQuantity() != -1) && (cartResponse.getData().getItems().get(itemPosition).getOriginalQuantity() != cartResponse.getData().getItems().get(itemPosition).getQuantity())
                            || (cartResponse.getData().getItems().get(itemPosition).getActive() != null) && (!Objects.equals(cartResponse.getData().getItems().get(itemPosition).getActive(), cartResponse.getData().getItems().get(itemPosition).getOriginalActive()))) {
                        // The first button (3) sends updateCart; the second (4) goes to checkout
                        // with the changes unsent.
                        Utils.showChoiceDialog(getString(R.string.you_have_changed_quantity_of_product), this, workCompleted -> handleUpdateOrProceedPrompt(view, workCompleted), R.string.update_cart, R.string.proceed_to_checkout);
                        // Returning here skips both checkout and the superclass click for this
                        // tap.
                        return;
                    }
                }

                proceedToCheckout(view);
                break;
            case R.id.update: {
                updateCart();
                break;
            }
            case R.id.loginSignUp_txt:
                // Opens login marked as coming from the cart, with the login source and screen set
                // to the cart screen.
                Intent intent = new Intent(this, NewLoginActivity.class);
                PreferenceConnector.loginSource = "Cart Screen";
                PreferenceConnector.loginScreen = "Cart Screen";
                intent.putExtra("isFromLogin", true);
                intent.putExtra("from.cart", true);
                startActivity(intent);
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 107 is the return from a login started for a wishlist tap. The flag lets the next
        // cart reply repeat that tap on the item's row.
        if (requestCode == 107 && selectedWishItem != null && wishIcon != null)
            wishPendingFlag = true;
        // Code 999 with OK brings a warranty plan, which updateCart sends for
        // cartAdapter.warrantyItemPosition.
        if (requestCode == 999 && resultCode == RESULT_OK && data != null) {
            chosenWarranty = data;
            updateCart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 3 applies the coupon and 4 clears the field, matching the Apply and Remove buttons of the
     * dialog built in onClick; other results do nothing.
     */
    public final void handleCouponApplyResult(int workCompleted) {
        switch (workCompleted) {
            case 3:
                applyCoupon();
                break;
            case 4:
                setCouponText("");
                break;
        }
    }

    /**
     * 3 sends the changed quantities and 4 goes to checkout without them; other results do
     * nothing.
     */
    public final void handleUpdateOrProceedPrompt(View view, int workCompleted) {
        switch (workCompleted) {
            case 3:
                updateCart();
                break;
            case 4:
                proceedToCheckout(view);
                break;
        }
    }


    /**
     * Routes every successful reply by its request code. After the switch it always lets the
     * superclass see the reply, refreshes the recent views and the empty-cart layout, and offers
     * login when the cart is empty and the user is a guest.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData request) {
        switch (request.getRequestCode()) {
            case 100005: {
                // The keyword search reply feeds section two.
                onPersonalizedProducts((ProductData) ((BaseData) responseData).getData());
                break;
            }
            case 1000030:
            case 10000178: {
                // Both getcart codes land here and replace the shared cart state.
                cartResponse = (BaseData<CartData>) responseData;
                try {
                    if (cartResponse.getData().getShowMembership() != null && cartResponse.getData().getShowMembership().equalsIgnoreCase("yes")) {
                        membershipLayout.setVisibility(View.VISIBLE);
                        // Set false before building, so the switch's first setChecked inside
                        // buildMembershipSection sends no membership request.
                        membershipReady = false;
                        buildMembershipSection(appContext, cartResponse);
                    } else {
                        membershipLayout.setVisibility(View.GONE);
                    }
                    Bundle item = new Bundle();
                    item.putDouble("value", NumberUtils.toDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / Utils.getCurrencyRate(activityContext));
                    item.putString("currency", "USD");
                    ArrayList<Bundle> items = new ArrayList<>();
                    // Restarted from the cart's own products, so the recommendation lists that
                    // follow skip them.
                    shownProductIds = new ArrayList<>();
                    for (int i = 0; i < cartResponse.getData().getItems().size(); i++) {
                        Bundle itemBundle = new Bundle();
                        itemBundle.putString("item_id", cartResponse.getData().getItems().get(i).getItemId());
                        itemBundle.putInt("quantity", cartResponse.getData().getItems().get(i).getQuantity());
                        items.add(itemBundle);
                        shownProductIds.add(cartResponse.getData().getItems().get(i).getProductId());
                        // Finds where the item tapped before login now sits, for reattachWishIcon.
                        if (selectedWishItem != null && selectedWishItem.getProductId() != null && selectedWishItem.getProductId().equals(cartResponse.getData().getItems().get(i).getProductId()))
                            wishItemIndex = i;
                    }
                    item.putParcelableArrayList("items", items);
                    FirebaseEvents.logEvent(activityContext, "view_cart", item);

                    JSONObject analyticsJson = new JSONObject();
                    JSONObject analytics_total = new JSONObject();
                    // A coupon passed in the intent is applied 500ms after the cart is drawn; the
                    // apply reply removes the extra so it runs once.
                    if (getIntent().getStringExtra("coupon_code") != null ) {
                        if (!(getIntent().getStringExtra("coupon_code").equalsIgnoreCase(""))){
                            mainHandler.postDelayed(this::applyCouponFromIntent,500);
                        }
                    }
                    // An empty or bad currency_rate throws here, and the catch below then skips
                    // the rest of this block, including the analytics event and the debug share
                    // rows.
                    double currencyRate = Double.parseDouble(PreferenceConnector.getString2(activityContext, "currency_rate", ""));
                    // The total before an update is captured only when no update is pending.
                    if (!priceUpdated) {
                        originalTotal = cartResponse.getData().getCartTotal().getGrandTotal();
                    }
                    analytics_total.put("total_price", NumberUtils.toDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / currencyRate);
                    analytics_total.put("screen_name", "CartScreen");
                    analytics_total.put("total_items",cartResponse.getData().getItems().size());

                    analyticsJson.put("total_price", NumberUtils.toDouble(cartResponse.getData().getCartTotal().getGrandTotal()) / currencyRate);
                    analyticsJson.put("total_items", cartResponse.getData().getItems().size());
                    analyticsJson.put("coupon_code", cartResponse.getData().getCartTotal().getCouponCode());
                    analyticsJson.put("screen_name", "CartScreen");
                    // On allowed debug devices the footer offers to share the firebase token and,
                    // for web checkout, the checkout URL.
                    if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext) && shareTextLayout != null) {
                        shareTextLayout.setVisibility(View.VISIBLE);
                        if (cartResponse.getData().getWebCheckout().equalsIgnoreCase("yes")) {
                            webCheckoutUrlText.setVisibility(View.VISIBLE);
                            webCheckoutUrlText.setOnClickListener(this::shareWebCheckoutUrl);
                        }
                        tokenText.setOnClickListener(this::shareFirebaseToken);
                    } else {
                        shareTextLayout.setVisibility(View.GONE);
                    }

                    UbAnalyticsEvent.logEvent(activityContext, "analytics_screen_view", "view_shopping_cart", analyticsJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The formatted subtotal is saved under "totalPrice" for other screens.
                String currentMainTotal = StringUtils.format(
                        Utils.getStringRes(activityContext, R.string.currnacy_price_s),
                        cartResponse.getData().getCurrency(),
                        NumberUtils.formatPrice(cartResponse.getData().getCartTotal().getSubtotal(), PreferenceConnector.getCurrencyFormat(activityContext)));
                PreferenceConnector.setString(activityContext, "totalPrice", currentMainTotal);

                // Store policy URLs in preferences
                if (cartResponse.getData() != null && cartResponse.getData().getPolicyUrls() != null && cartResponse.getData().getPolicyUrls().getMoneyBackUrl() != null) {
                    // Each policy URL is the saved secure_url, then the reply's path, then
                    // "&store_id=" and the store id; all four are saved only when the money-back
                    // URL is present.
                    String baseUrl = PreferenceConnector.getString2(activityContext, "secure_url", "");
                    String storeId = PreferenceConnector.getString2(activityContext, "storeid", "1");
                    PreferenceConnector.setString(activityContext, "money_back_url", baseUrl + cartResponse.getData().getPolicyUrls().getMoneyBackUrl() + "&store_id=" + storeId);
                    PreferenceConnector.setString(activityContext, "kyc_doc_url", baseUrl + cartResponse.getData().getPolicyUrls().getKycDocUrl() + "&store_id=" + storeId);
                    PreferenceConnector.setString(activityContext, "contact_us_url", baseUrl + cartResponse.getData().getPolicyUrls().getContactUsUrl() + "&store_id=" + storeId);
                    PreferenceConnector.setString(activityContext, "taiwan_customs_url", baseUrl + cartResponse.getData().getPolicyUrls().getTaiwanCustomsUrl() + "&store_id=" + storeId);
                }

                if (cartResponse.getData().quote_id != null) {
                    // A different quote id from the server means a different cart. The coupon
                    // field is cleared and the new id is saved in preferences and in the database,
                    // with a 0 or 1 flag chosen by a boolean preference.
                    if (cartResponse.quote_id != null && (!cartResponse.quote_id.equalsIgnoreCase("")) && !PreferenceConnector.getQuoteId(activityContext).equalsIgnoreCase(cartResponse.getData().quote_id)) {
                        setCouponText("");
                        PreferenceConnector.setQuoteId(activityContext, cartResponse.getData().quote_id);
                        if (PreferenceConnector.getBoolean2(activityContext, "amazon", true)) {
                            databaseHelper.updateQuoteId(PreferenceConnector.getString2(activityContext, "website_id", "1"), cartResponse.getData().quote_id, 0);
                        } else {
                            databaseHelper.updateQuoteId(PreferenceConnector.getString2(activityContext, "website_id", "1"), cartResponse.getData().quote_id, 1);
                        }
                    }
                }


                // A one-time global request to clear the coupon field, reset as soon as it is
                // used.
                if (Constants.clearCoupon == true) {

                    Constants.clearCoupon = false;

                    setCouponText("");
                }


                ((BaseActivity) activityContext).setCartCount(cartResponse.getData().total_items);
                // The cart badge takes the reply's total_items. An empty cart then shows the empty
                // view and gets recommendations from search history or saved products, plus top
                // products.
                if (cartResponse.getData().getItems().isEmpty()) {
                    noProductView.setVisibility(View.VISIBLE);
                    InsiderUtils.onCartEmptied();
                    ArrayList<PersonalizeSearchData> personalizedSearchList = DatabaseHelper.getInstance(activityContext).getSearchHistory(PreferenceConnector.getUserCountry(activityContext), PreferenceConnector.getStoreCode(activityContext)).getItems();
                    if (PreferenceConnector.getString2(activityContext, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        if (personalizedSearchList != null && !personalizedSearchList.isEmpty()) {
                            // The newest history entry is the last one in the list.
                            searchProducts(personalizedSearchList.get(personalizedSearchList.size() - 1).getKeyword(), "");
                        } else {
                            // With no search history, the saved recommended products are shown
                            // under the recommended title.
                            showRecommendedProducts(toRecentItems(PreferenceConnector.getStoredProducts(activityContext, PreferenceConnector.RECOMMENDED_PRODUCTS)), true);

                        }
                    }
                    fetchTopProducts();
                } else {
                    JSONArray productNamesList = new JSONArray();
                    JSONArray productSkus = new JSONArray();
                    // Index of the last cart item, whose name and product id drive the searches
                    // below.
                    int index = cartResponse.getData().getItems().size() - 1;
                    // With one search on, the saved category and keyword are tried first, then the
                    // keyword alone, then the last item's name.
                    if (PreferenceConnector.getString2(activityContext, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        // Search with the saved keyword/category, or with the last cart item's name
                        if (!PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_CATEGORY_ID, "").equalsIgnoreCase("") && !PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_KEYWORD, "").equalsIgnoreCase("")) {
                            searchProducts(PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_KEYWORD, ""), PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_CATEGORY_ID, ""));
                        } else if (!PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_KEYWORD, "").equalsIgnoreCase("")) {
                            searchProducts(PreferenceConnector.getString2(appContext, PreferenceConnector.SEARCH_KEYWORD, ""), "");
                        } else {
                            // Set before the name search, so a thin result falls back to the saved
                            // list instead of searching again.
                            recommendationRequested = true;
                            searchProducts(cartResponse.getData().getItems().get(index).getName(), "");

                        }

                        // The personalized request runs only on allowed debug devices, and never
                        // for KW or GCC.
                        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext) && !PreferenceConnector.getStoreCode(appContext).equalsIgnoreCase("KW")
                                && !PreferenceConnector.getStoreCode(appContext).equalsIgnoreCase("GCC")) {
                            String mainStore = cartResponse.getData().getItems().get(0).getStoreName();
                            // Items from different stores are searched in all stores
                            for (int index1 = 0; index1 < cartResponse.getData().getItems().size(); index1++) {
                                if (!cartResponse.getData().getItems().get(index1).getStoreName().equals(mainStore)) {
                                    // singleStore becomes false when any item's store differs from
                                    // the first item's; once false, nothing in this class sets it
                                    // back to true.
                                    singleStore = false;
                                    break;
                                }
                            }

                            for (int j = 0; j < cartResponse.getData().getItems().size(); j++) {
                                productNamesList.put(cartResponse.getData().getItems().get(j).getName());
                                productSkus.put(cartResponse.getData().getItems().get(j).getSku());
                            }
                            fetchPersonalizedProducts(productNamesList, productSkus, singleStore ? cartResponse.getData().getItems().get(0).getStoreName() : "*");
                        }

                        // The last item's name becomes the fallback keyword used by the
                        // recommendation handlers.
                        firstItemName = cartResponse.getData().getItems().get(index).getName();

                        ArrayList recentlyBrowsedItems = new ArrayList<>();
                        ArrayList<String> viewedItem = new ArrayList<>();
                        // The last item is saved as a personalization entry, under its search term
                        // if it has one, otherwise under its name.
                        viewedItem.add(cartResponse.getData().getItems().get(index).getProductId()); // last item ID

                        // Save to recently browsed table
                        if (cartResponse.getData().getItems().get(index).getSearchTerm() != null && !cartResponse.getData().getItems().get(index).getSearchTerm().isEmpty())
                            databaseHelper.savePersonalizeData(PreferenceConnector.getString2(activityContext, "website_id", "1"), PreferenceConnector.getStoreCode(activityContext), "cartItem", cartResponse.getData().getItems().get(index).getSearchTerm(), recentlyBrowsedItems, "", viewedItem);
                        else
                            databaseHelper.savePersonalizeData(PreferenceConnector.getString2(activityContext, "website_id", "1"), PreferenceConnector.getStoreCode(activityContext), "cartItem", cartResponse.getData().getItems().get(index).getName(), recentlyBrowsedItems, "", viewedItem);
                    }


                    noProductView.setVisibility(View.GONE);
                    cartCompleteLayout.setVisibility(View.VISIBLE);
                }
                // The adapter gets the whole reply before the totals and checkout state are drawn
                // from it.
                cartAdapter.setCartData(cartResponse);
                showCartTotals(cartResponse.getData().getCartTotal(), cartResponse.getData().getCartTotal().getCouponCode());
                // An out_of_stock value of 1 marks checkout as selected, which proceedToCheckout
                // turns into a stock message.
                checkoutButton.setSelected(cartResponse.getData().getOutOfStock() == 1);
                // A success text wins over an error text; the error dialog shows only when there
                // is no success text.
                if (request.getSuccessMessage() != null && !request.getSuccessMessage().trim().isEmpty())
                    MyToast.show(activityContext, request.getSuccessMessage(), true);
                else if (request.getErrorMessage() != null && !request.getErrorMessage().trim().isEmpty())
                    Utils.showMessageDialog(request.getErrorMessage(), this, workCompleted -> {
                        // run this code after the user closes the dialog
                    }, R.string.ok_caps);


                // Shipping info in the reply is kept for the next requests and saved for
                // updateShippingProgress. Without it the saved values are emptied, so the fallback
                // hides the shipping row instead of showing an old message.
                if (cartResponse.getData().getShippingInfo() != null && cartResponse.getData().getShippingInfo().getMessage() != null) {
                    firstSubtotal = cartResponse.getData().getShippingInfo().getFirstSubtotal();
                    discountAppeared = cartResponse.getData().getShippingInfo().getDiscountAppeared();
                    PreferenceConnector.setString(activityContext, PreferenceConnector.SHIPPING_MESSAGE, cartResponse.getData().getShippingInfo().getMessage());
                    PreferenceConnector.setString(activityContext, PreferenceConnector.FIRST_SUBTOTAL, cartResponse.getData().getShippingInfo().getFirstSubtotal());
                    PreferenceConnector.setString(activityContext, PreferenceConnector.DISCOUNT_APPEARED, cartResponse.getData().getShippingInfo().getDiscountAppeared());
                    PreferenceConnector.saveFloat(activityContext, PreferenceConnector.SHIPPING_PROGRESS, cartResponse.getData().getShippingInfo().getProgress());
                } else {
                    PreferenceConnector.setString(activityContext, PreferenceConnector.SHIPPING_MESSAGE, "");
                    PreferenceConnector.setString(activityContext, PreferenceConnector.FIRST_SUBTOTAL, "");
                    PreferenceConnector.setString(activityContext, PreferenceConnector.DISCOUNT_APPEARED, "");
                    PreferenceConnector.saveFloat(activityContext, PreferenceConnector.SHIPPING_PROGRESS, 0.0f);
                }
                // The broadcast goes out after the preferences are written, so any receiver reads
                // the new shipping values.
                sendLocalBroadcast("UpdateShippingData");
                updateShippingProgress(cartResponse);

                // Outside KW and GCC the drawer's cached user data is cleared.
                if (!(PreferenceConnector.getStoreCode(appContext).equalsIgnoreCase("KW") ||
                        PreferenceConnector.getStoreCode(appContext).equalsIgnoreCase("GCC"))){
                    NavigationFragment.baseUserData = null;
                }

                try {
                    // Posted so the rows are laid out before reattachWishIcon looks for the item's
                    // child view.
                    cartRecyclerView.post(() -> reattachWishIcon());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            // After an update the totals are redrawn from the reply, then the cart is fetched
            // again with the server's message as the toast. The saved search keyword and category
            // are also cleared.
            case 1000032: {
                updateResponse = (BaseData<UpdateData>) responseData;
                try {
                    double currencyRate = Double.parseDouble(PreferenceConnector.getString2(activityContext, "currency_rate", ""));
                    priceUpdated = true;
                    Bundle item = new Bundle();
                    item.putString("currency", "USD");
                    item.putDouble("value", NumberUtils.toDouble(updateResponse.getData().getCartTotal().getGrandTotal()) / currencyRate);
                    FirebaseEvents.logEvent(activityContext, "cart_update", item);
                    JSONObject cartUpdateParams = new JSONObject();
                    if (priceUpdated) {
                        priceUpdated = false;
                        // The before-update total comes from originalTotal, converted by the same
                        // rate as the after-update total.
                        cartUpdateParams.put("total_price_before_update", NumberUtils.toDouble(originalTotal) / currencyRate);
                    } else {
                        cartUpdateParams.put("total_price_before_update", "");
                    }
                    cartUpdateParams.put("total_price_after_update" , NumberUtils.toDouble(updateResponse.getData().getCartTotal().getGrandTotal()) / currencyRate );
                    cartUpdateParams.put("screen_name", "CartScreen");
                    UbAnalyticsEvent.logEvent(activityContext,"analytics_click_action","cart_update",cartUpdateParams);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                PreferenceConnector.setString(appContext, PreferenceConnector.SEARCH_KEYWORD, "");
                PreferenceConnector.setString(appContext, PreferenceConnector.SEARCH_CATEGORY_ID, "");
                // Shipping info from the update is saved only when present, for the refetch and
                // for updateShippingProgress.
                if (updateResponse.getData().getShippingInfo() != null && updateResponse.getData().getShippingInfo().getMessage() != null) {
                    PreferenceConnector.setString(activityContext, PreferenceConnector.SHIPPING_MESSAGE, updateResponse.getData().getShippingInfo().getMessage());
                    PreferenceConnector.setString(activityContext, PreferenceConnector.FIRST_SUBTOTAL, updateResponse.getData().getShippingInfo().getFirstSubtotal());
                    PreferenceConnector.setString(activityContext, PreferenceConnector.DISCOUNT_APPEARED, updateResponse.getData().getShippingInfo().getDiscountAppeared());
                    PreferenceConnector.saveFloat(activityContext, PreferenceConnector.SHIPPING_PROGRESS, updateResponse.getData().getShippingInfo().getProgress());
                }
                showUpdateTotals(updateResponse.getData().getCartTotal(), updateResponse.getData().getCartTotal().getCouponCode());
                // fetchCartSimple is skipped if a getcart is still running.
                fetchCartSimple(responseData.getMessage(), null);
                NavigationFragment.baseUserData = null;
                break;
            }
            case 1000033: {
                // Removing the extra keeps a later cart reply or onDestroy from applying the
                // intent's coupon again.
                getIntent().removeExtra("coupon_code");
                applyCodeButton.setSelected(true);
                updateResponse = (BaseData<UpdateData>) responseData;
                try {
                    JSONObject couponJson = new JSONObject();
                    couponJson.put("coupon_code", updateResponse.getData().getCartTotal().getCouponCode());
                    if (updateResponse.getData().getCartTotal().getDiscounts() != null) {
                        // The first discount is reported without its minus sign, in USD. For
                        // example, "-15.00" at rate 1 gives 15.0.
                        couponJson.put("coupon_discount", NumberUtils.toDouble(updateResponse.getData().getCartTotal().getDiscounts().get(0).getAmount().replace("-", "")) / Utils.getCurrencyRate(activityContext));
                    } else {
                        couponJson.put("coupon_discount", "");
                    }
                    couponJson.put("screen_name", "CartScreen");
                    UbAnalyticsEvent.logEvent(activityContext, "analytics_click_action", "apply_coupon_code", couponJson);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                // A coupon from the intent is applied without a dialog; a typed coupon shows the
                // server's message first.
                if (couponApplying) {
                    showUpdateTotals(updateResponse.getData().getCartTotal(), updateResponse.getData().getCartTotal().getCouponCode());
                } else {
                    DialogUtils.showSuccessDialog(this, workCompleted -> {
                        // run this code after the user closes the dialog
                    }, responseData.getMessage(), getString(R.string.ok_caps));
                    showUpdateTotals(updateResponse.getData().getCartTotal(), updateResponse.getData().getCartTotal().getCouponCode());
                }
                break;
            }
            case 1000034: {
                // The field is cleared and remove mode ends, but showUpdateTotals below sets the
                // field and button from the reply's coupon text.
                setCouponText("");
                applyCodeButton.setSelected(false);
                couponApplying = false;
                updateResponse = (BaseData<UpdateData>) responseData;
                getIntent().removeExtra("coupon_code");
                showUpdateTotals(updateResponse.getData().getCartTotal(), updateResponse.getData().getCartTotal().getCouponCode());
                DialogUtils.showSuccessDialog(this, workCompleted -> {
                }, responseData.getMessage(), getString(R.string.ok_caps));
                break;
            }
            case 1000035: {
                updateResponse = (BaseData<UpdateData>) responseData;
                showUpdateTotals(updateResponse.getData().getCartTotal(), updateResponse.getData().getCartTotal().getCouponCode());
                CartItemData cartItemData = new CartItemData();
                cartItemData.setItemId((String) request.getPayload());
                // The row is found by CartItemData.equals on an object that has only the item id
                // set. A missing row leaves the list as it was but still refreshes.
                int index = cartResponse.getData().getItems().indexOf(cartItemData);
                if (cartResponse.getData().getItems().size() > index && index >= 0) {
                    trackRemoveFromCart(cartResponse.getData().getItems().get(index));
                    cartResponse.getData().getItems().remove(index);
                }
                cartAdapter.notifyDataSetChanged();
                // Other parts of the app get a "Refresh" broadcast after a delete.
                sendLocalBroadcast("Refresh");
                // An empty cart after the delete hides both recommendation sections and shows the
                // empty view.
                if (cartResponse.getData().getItems().isEmpty()) {
                    noProductView.setVisibility(View.VISIBLE);
                    cartCompleteLayout.setVisibility(View.GONE);
                    sectionTwoLayout.setVisibility(View.GONE);
                    sectionOneLayout.setVisibility(View.GONE);
                    InsiderUtils.onCartEmptied();


                } else {
                    noProductView.setVisibility(View.GONE);
                    cartCompleteLayout.setVisibility(View.VISIBLE);
                }
                membershipRequest = false;
                // The cart is fetched again to bring totals and rows in line with the server, with
                // the delete message as the toast.
                fetchCart(responseData.getMessage(), null, "", "", "", Boolean.FALSE);
                PreferenceConnector.setString(appContext, PreferenceConnector.SEARCH_CATEGORY_ID, "");
                PreferenceConnector.setString(appContext, PreferenceConnector.SEARCH_KEYWORD, "");
                break;
            }
            case 10000200: {
                // The personalized reply feeds the related strip below the cart items.
                BaseData<ProductData> productListResponse = (BaseData<ProductData>) responseData;
                if (productListResponse != null) {
                    showRecentProducts(productListResponse.getData());
                }
                break;
            }
            case 10000209: {

                BaseData<TopMainModel> cartData = (BaseData<TopMainModel>) responseData;
                // Top products are drawn only if the reply has at least one group.
                if (cartData.getData() != null && cartData.getData().getTopProducts() != null && !cartData.getData().getTopProducts().isEmpty()) {
                    showTopProducts(cartData.getData());
                }
                break;
            }
            default:
                break;

        }

        super.onSuccess(responseData, request);
        // Load recent view
        loadRecentViews();
        // Runs after the recent views, so for KW and GCC the empty-cart rules have the last word.
        adjustEmptyCartLayout();
        if (this.noProductView.getVisibility() == View.VISIBLE) {
            if (!PreferenceConnector.isLoggedIn(activityContext)) {
                loginSignUpText.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Only result 3, the log in button, opens login marked for checkout; any other result leaves
     * the user on the cart.
     */
    public final void handleLoginResult(int workCompleted) {
        switch (workCompleted) {
            case 3:
                Intent intent = new Intent(activityContext, NewLoginActivity.class);
                intent.putExtra("isFromLogin", true);
                intent.putExtra("from", "checkout");
                PreferenceConnector.loginScreen = "Cart_Screen";
                PreferenceConnector.loginSource = "Cart_Screen";
                activityContext.startActivity(intent);
                break;
        }
    }

    /**
     * Shares the checkout URL with its query string through the system chooser. It is wired only
     * on allowed debug devices when web checkout is on.
     */
    public final void shareWebCheckoutUrl(View v) {
        // To share a message, in this case, a URL.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND); // Sets the intent’s action.
        sendIntent.setType("text/plain"); // Sets the intent’s data type as plaintext.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "New Web Checkout URL = " + cartResponse.getData().getCheckoutUrl() + EncrypDecrypt.Companion.buildQueryString(this.activityContext));
        this.activityContext.startActivity(Intent.createChooser(sendIntent, this.activityContext.getString(R.string.share)));

    }

    /**
     * Shares the device's push registration id through the system chooser; it is wired only on
     * allowed debug devices.
     */
    public final void shareFirebaseToken(View v) {
        // To share a message, in this case, a Firebase Token.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND); // Sets the intent’s action.
        sendIntent.setType("text/plain"); // Sets the intent’s data type as plaintext.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Firebase Token = " + GCM.getRegistrationId(this.activityContext));
        this.activityContext.startActivity(Intent.createChooser(sendIntent, this.activityContext.getString(R.string.share)));
    }


    /**
     * Text replies are passed straight to the superclass.
     */
    @Override
    public void onSuccess(String successMessage, BaseRequestData request) {
        super.onSuccess(successMessage, request);

    }

    /**
     * Logs a remove_from_cart event for a deleted item, with the user type set to registered or
     * guest. The sku is the parent sku for KW and GCC and the item's own sku elsewhere. The
     * delivery date comes from the option labelled "Est. delivery", or stays empty. Any failure,
     * such as an empty currency rate, is printed and the event is skipped.
     */
    public final void trackRemoveFromCart(CartItemData cartItemData) {
        try {
            if (PreferenceConnector.isLoggedIn(activityContext)) {
                PreferenceConnector.userType = "registered";
            } else {
                PreferenceConnector.userType = "guest";
            }
            Bundle bundle = new Bundle();
            String productSku;
            if (PreferenceConnector.getStoreCode(activityContext).equalsIgnoreCase("KW") || PreferenceConnector.getStoreCode(activityContext).equalsIgnoreCase("GCC")) {
                productSku = cartItemData.getParentSku();
            } else {
                productSku = cartItemData.getSku();
            }
            String deliveryDate = "";
            for (int index = 0; index < cartItemData.getOptions().size(); index++) {
                if (cartItemData.getOptions().get(index).getLabel().equalsIgnoreCase("Est. delivery")) {
                    deliveryDate = cartItemData.getOptions().get(index).getValue();
                    break;
                }
            }
            bundle.putString("currency", "USD");
            bundle.putDouble("value", (NumberUtils.toDouble(cartItemData.getPrice()) / Utils.getCurrencyRate(activityContext)));
            // The parent sku is sent as item_id in every store, unlike sku_id below.
            bundle.putString("item_id", cartItemData.getParentSku());
            bundle.putInt("quantity", cartItemData.getQuantity());
            FirebaseEvents.logEvent(this, "remove_from_cart", bundle);
            String convertedprice = PreferenceConnector.getString2(activityContext, "currency_rate", "");
            double currencyRate = Double.parseDouble(convertedprice);
            JSONObject param = new JSONObject();
            param.put("sku_id", productSku);
            // The price is converted to USD with the saved currency rate.
            param.put("original_price", NumberUtils.toDouble(cartItemData.getPrice()) / currencyRate);
            param.put("delivery_date", deliveryDate);
            param.put("user_type", PreferenceConnector.userType);
            param.put("screen_name", "CartScreen");
            UbAnalyticsEvent.logEvent(activityContext, "analytics_click_action", "remove_from_cart", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event bus delivery, such as onNetworkChange, to this destroyed screen.
        EventBus.getDefault().unregister(this);
        // An intent coupon that is still being applied is put back in the field.
        if (couponApplying && getIntent().getStringExtra("coupon_code") != null)
            setCouponText(getIntent().getStringExtra("coupon_code"));
    }

    /**
     * Routes failures by request code. Recommendation failures show a toast only on debug devices.
     * Cart and delete failures fall back to the empty state, and update and coupon failures show
     * the error. Codes not handled here go to the superclass. Afterwards an empty cart still gets
     * recent views and, for guests, the login link.
     */
    @Override
    public void onFailure(String error, BaseRequestData request) {
        switch (request.getRequestCode()) {
            case 100005:
            case 10000198:
            case 10000209:
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
                    Toast.makeText(activityContext, "Error: " + error, Toast.LENGTH_SHORT).show();
                }
                break;
            // Failures with this code are ignored.
            case 1000028:
                break;
            case 1000030:
            case 10000178:
                // A failed membership toggle over a cart that has items keeps the cart and only
                // shows the error.
                if (membershipRequest && cartResponse != null
                        && cartResponse.getData() != null
                        && cartResponse.getData().getItems() != null
                        && !cartResponse.getData().getItems().isEmpty()) {

                    // Cart is already shown, only report the error
                    Utils.showMessageDialog(error, this, response -> {

                    }, R.string.ok_caps);

                    membershipRequest = false;
                    return;
                }

                // No cart, show the empty state
                noProductView.setVisibility(View.VISIBLE);
                // Any other cart failure is shown as an empty cart, with the adapter's rows
                // cleared.
                cartCompleteLayout.setVisibility(View.GONE);

                if (cartAdapter != null) {
                    cartAdapter.setCartItems(new ArrayList<>());
                }

                // When the request says the quote should be cleared, the saved quote id is dropped
                // and the database quote is cleared for the website, with the same 0 or 1 flag as
                // when a quote is saved.
                if (request.shouldClearQuote()) {
                    PreferenceConnector.setQuoteId(activityContext, null);

                    if (PreferenceConnector.getBoolean2(activityContext, "amazon", true)) {
                        databaseHelper.clearQuote(
                                PreferenceConnector.getString2(activityContext, "website_id", "1"),
                                0
                        );
                    } else {
                        databaseHelper.clearQuote(
                                PreferenceConnector.getString2(activityContext, "website_id", "1"),
                                1
                        );
                    }
                }

                // Top products still fill the empty screen.
                fetchTopProducts();

                break;
            case 1000032: {
                DialogUtils.showInfoMessageDialog(this, workCompleted -> {
                }, error, true);
                // Each item's quantity goes back to its original value, so the list shows what the
                // server still has.
                if (cartResponse.getData().getItems().isEmpty()) {
                    noProductView.setVisibility(View.VISIBLE);
                } else {
                    for (int index = 0; index < cartResponse.getData().getItems().size(); index++) {
                        cartResponse.getData().getItems().get(index).setQuantity(cartResponse.getData().getItems().get(index).getOriginalQuantity());
                    }
                }
                cartAdapter.notifyDataSetChanged();
                break;
            }
            case 1000033: {
                // A typed coupon shows the error; a coupon from the intent fails quietly and only
                // clears the flag.
                if (!couponApplying) {
                    Utils.showMessageDialog(error, this, workCompleted -> {
                        // run this code after the user closes the dialog
                    }, R.string.ok_caps);
                } else {
                    couponApplying = false;
                }
                break;
            }
            case 1000034: {
                DialogUtils.showMessageDialog(activityContext, workCompleted -> {
                }, error);
                break;
            }
            case 1000035:
                // A failed delete clears the rows and shows the empty view.
                noProductView.setVisibility(View.VISIBLE);
                cartCompleteLayout.setVisibility(View.GONE);
                if (cartAdapter != null) {
                    cartAdapter.setCartItems(new ArrayList<>());
                }
                break;
            case 10000200:
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
                    Toast.makeText(activityContext, "Error: " + error, Toast.LENGTH_SHORT).show();
                }
                break;


            default: {
                super.onFailure(error, request);
                break;
            }
        }
        // Recent views are refreshed only when the empty view shows, unlike after a success.
        if (this.noProductView.getVisibility() == View.VISIBLE) {
            // Load recent view
            loadRecentViews();
            if (!PreferenceConnector.isLoggedIn(activityContext)) {
                loginSignUpText.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Puts a touch listener on the row that asks to delete it when two fingers are down and one
     * lifts. Example: two fingers down give a count of 2; the first lift opens the dialog, blocks
     * touches and drops the count to 1; later events are swallowed until onDeleteConfirmed resets
     * the count. Every event is consumed, so other touches on the row do not reach its own views.
     */
    @Override
    public void onWishlistClick(int requestId, final int cartPosition, final View parentView) {
        parentView.setOnTouchListener((v, event) -> {
            // While the dialog is open every touch is consumed unchanged, including the up events.
            if (!touchAllowed) {
                // consume all events during dialog
                return true;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchPointerCount++;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // trigger dialog only once per two-finger touch
                    if (touchPointerCount == 2 && !touchHandled) {
                        // Touches are blocked before the dialog opens, so a second lift cannot
                        // open another one.
                        touchAllowed = false;  // suppress further touches
                        confirmDeleteItem(cartPosition);
                        touchHandled = true;   // mark as handled
                    }
                    // Runs on every up event, so the count tracks fingers still down.
                    touchPointerCount--;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchPointerCount++;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // reset all on cancel
                    touchAllowed = true;
                    // A cancelled gesture resets all three values so the next touch starts clean.
                    touchHandled = false;
                    touchPointerCount = 0;
                    break;
            }
            return true;
        });
    }

    public final void confirmDeleteItem(int position) {
        // Asks before any delete; the answer goes to onDeleteConfirmed with the row position.
        Utils.showOkCancelDialogByRes(R.string.delete_cart_list_item_messge, activityContext,
                which -> onDeleteConfirmed(position, which), R.string.yes, R.string.no);
    }

    public final void onDeleteConfirmed(int position, int which) {
        // 3 is yes and deletes the item when the position is still inside the cart's item list; 4
        // is no.
        if (which == 3) {
            if (position < cartResponse.getData().getItems().size()) {
                deleteCartItem(cartResponse.getData().getItems().get(position).getItemId());
            }
        } else if (which == 4) {
            // On no, a remove tap that set pendingDeletePosition redraws the list once and clears
            // it.
            if (pendingDeletePosition != -1) {
                cartAdapter.notifyDataSetChanged();
                pendingDeletePosition = -1;
            }
        } else {
            // Any other result returns early, leaving touches blocked.
            return;
        }
        // After yes or no the two-finger gesture is allowed again.
        touchAllowed = true;
        touchHandled = false;
        touchPointerCount = 0;
    }

    @Override
    public void onCartClick(int requestId, final int cartPosition, final View parentView) {
        // Handles taps inside a cart row by the id of the tapped view.
        switch (requestId) {
            case R.id.add_on_view: {
                // Shows the reply's add-on message, if there is one.
                if (cartResponse.getData().getAddOnMessage() != null) {
                    Utils.showMessageDialog(cartResponse.getData().getAddOnMessage(), this, null, R.string.ok_caps);

                }
                break;
            }
            case R.id.is_selected: {
                // The ticked state changes only the local item; it is sent with the next
                // updateCart and compared at checkout.
                if (((AppCompatCheckBox) parentView.findViewById(R.id.is_selected)).isChecked()) {
                    cartResponse.getData().getItems().get(cartPosition).setActive("yes");
                } else {
                    cartResponse.getData().getItems().get(cartPosition).setActive("no");
                }
                break;
            }
            case R.id.ivAddWishList: {
                // Kept, so a login started from here can repeat the tap afterwards.
                selectedWishItem = cartResponse.getData().getItems().get(cartPosition);
                wishIcon = parentView.findViewById(R.id.ivAddWishList);
                // A logged-in user toggles the wishlist at once; a guest is asked to log in first.
                if (PreferenceConnector.getUserId(appContext) != null && !PreferenceConnector.getUserId(appContext).equalsIgnoreCase("")) {
                    cartAdapter.toggleWishlist((AppCompatImageView) parentView.findViewById(R.id.ivAddWishList), cartResponse.getData().getItems().get(cartPosition));
                } else {
                    Utils.showOkCancelDialogByRes(R.string.login_dialog, appContext, which -> onLoginForWish(which), R.string.yes, R.string.no);
                }
                break;
            }

            case R.id.minuse:
            case R.id.remove: {
                // Taps within one second of the last accepted one are ignored. Example: taps at
                // 5000ms and 5600ms open one dialog, and a tap at 6100ms opens another.
                if (SystemClock.elapsedRealtime() - lastRemoveClickTime < 1000) {
                    return;
                }
                lastRemoveClickTime = SystemClock.elapsedRealtime();
                clickedPosition = cartPosition;
                // Marks a row as waiting, so a no answer redraws the list.
                pendingDeletePosition = cartPosition;
                confirmDeleteItem(cartPosition);
                break;
            }
            default:
                break;
        }
    }

    /**
     * On yes (3), opens login marked as from the cart, with result code 107, which
     * onActivityResult turns into a pending wishlist toggle.
     */
    public final void onLoginForWish(int which) {
        if (which == 3) {
            Intent intent = new Intent(appContext, NewLoginActivity.class);
            PreferenceConnector.loginSource = "Cart Screen";
            PreferenceConnector.loginScreen = "Cart Screen";
            intent.putExtra("isFromLogin", true);
            // Starting for a result needs appContext to be an Activity, since the cast is not
            // checked.
            intent.putExtra("from.cart", true);
            ((Activity) appContext).startActivityForResult(intent, 107);
        }
    }

    /**
     * Opens the membership page for the saved store id in WebDetailView.
     */
    public final void openMembershipPage(View v) {
        Intent intent = new Intent(appContext, WebDetailView.class);
        intent.putExtra("web.url", StaticUrlUtils.getPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1"), "ubuy-membership"));
        appContext.startActivity(intent);
    }

    public final void onExitAppClicked(View v) {
        // Dismisses the coupon dialog made by the latest showCouponDialog.
        couponDialog.dismiss();
    }


    /**
     * A trimmed non-empty code is moved into the footer field, and the apply button's click path
     * runs; an empty code only shows a toast.
     */
    public final void onCouponApplyClicked(View v) {
        if (!((EditText) couponDialog.findViewById(R.id.coupan_code)).getText().toString().trim().isEmpty()) {
            setCouponText(((EditText) couponDialog.findViewById(R.id.coupan_code)).getText().toString().trim());
            couponDialog.dismiss();
            onClick(applyCodeButton);
        } else {
            MyToast.show(activityContext, getString(R.string.please_enter_copon_code), false);
        }
    }

    /**
     * Runs once after a cart reply that follows a login for a wishlist tap, and toggles the
     * wishlist on the item's heart icon. wishItemIndex is used as an index among the rows
     * currently attached, so it points at the right row only while the list's first item is also
     * its first child.
     */
    public final void reattachWishIcon() {
        if (wishPendingFlag) {
            wishPendingFlag = false;
            int visibleChildren = cartRecyclerView.getChildCount();
            if (visibleChildren > 0) {
                // Nothing happens if the item was not found or its row is not among the attached
                // views.
                if (wishItemIndex > -1 && wishItemIndex < visibleChildren && cartRecyclerView.getChildAt(wishItemIndex).findViewById(R.id.ivAddWishList) != null) {
                    cartAdapter.toggleWishlist((AppCompatImageView) cartRecyclerView.getChildAt(wishItemIndex).findViewById(R.id.ivAddWishList), selectedWishItem);
                }
            }
        }
    }

    /**
     * Event bus handler for network changes. It cancels every active request, clears both request
     * lists and closes the network dialog.
     */
    @Override
    @Subscribe
    public void onNetworkChange(NetworkChange event) {
        for (int index = 0; index < getActiveRequests().size(); index++) {
            ((RequestedServiceDataModel) getActiveRequests().get(index)).cancel();
        }
        getPendingRequests().clear();
        getActiveRequests().clear();
        getNetworkDialog().dismiss();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * The list that onNetworkChange cancels and clears.
     */
    @Override
    public ArrayList getActiveRequests() {
        return requestList;
    }

    @Override
    public ArrayList getPendingRequests() {
        return stackList;
    }

    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    @Override
    public Dialog getServerDialog() {
        return serverDialog;
    }

    /**
     * Run in a posted task from buildMembershipSection so the switch's first state is set before
     * the listener acts.
     */
    public final void enableMembershipToggle() {
        this.membershipReady = true;
    }

    /**
     * Reacts to the user's membership switch. Turning it on sends add-membership with the plan
     * text and website id (a fixed default if none is saved), then silently returns the switch to
     * off, while the following cart reply rebuilds the card from the server's state. Turning it
     * off sends remove-membership. Calls before membershipReady is true are ignored.
     */
    public final void onMembershipToggled(Context
                                             context, String dateText, SwitchCompat
                                             select, LinearLayout membershipHeaderRowLayout, StripedProgressBar
                                             progressBar, LinearLayout membershipCardLayout,
                                     CompoundButton buttonView, boolean isChecked) {
        if (!this.membershipReady) return;
        // Marks the request so a failure keeps the shown cart.
        membershipRequest = true;
        if (isChecked) {
            fetchCart(null, "", PreferenceConnector.getString2(context, "website_id", "19"), "add-membership", dateText, Boolean.TRUE);
            this.membershipReady = false;
            // The listener is detached around setChecked, so resetting the switch does not send
            // another request.
            select.setOnCheckedChangeListener(null);
            select.setChecked(false);
            select.setOnCheckedChangeListener(membershipCheckListener);
            // Here the border goes on the header row passed in, which is the title row.
            showMembershipBorder(membershipHeaderRowLayout, progressBar);
            membershipCardLayout.setVisibility(View.VISIBLE);
            this.membershipReady = true;
        } else {
            fetchCart(null, "", PreferenceConnector.getString2(context, "website_id", "19"), "remove-membership", dateText, Boolean.TRUE);
        }
    }

    /**
     * Scroll callback that builds the membership card the first time any part of it is visible. It
     * adds a 160sdp loader image. If the card is not open by default, it plays a GIF once and
     * builds the card when the GIF ends; otherwise it shows the card and builds it at once.
     */
    public final void onSavingsVisible(LinearLayout
                                          membershipCardLayout, AtomicBoolean[] animateMessages, Context
                                          context, LinearLayout membershipInnerLayout, boolean shouldOpenByDefault, BaseData<CartData>
                                          cartData, LinearLayout membershipHeaderLayout, StripedProgressBar progressBar) {
        Rect rect = new Rect();
        // getLocalVisibleRect overwrites the rect and returns true when any part of the card is on
        // screen.
        membershipCardLayout.getHitRect(rect);
        if (membershipCardLayout.getLocalVisibleRect(rect) && !animateMessages[0].get()) {
            // Set before any building starts, so later scrolls do nothing.
            animateMessages[0].set(true);
            ImageView loaderView = new ImageView(context);
            loaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen._160sdp)));
            membershipInnerLayout.addView(loaderView);
            if (!shouldOpenByDefault) {
                // The GIF skips both caches, so it is fetched and played from its first frame each
                // time.
                Glide.with(context).asGif().load("https://cdn.shop.example/app/usp-icon/Comp_38.gif").diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure. In this branch only
                        // onAnimationEnd builds the rows, so after a failed load only the loader
                        // stays.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Safety checks
                        if (!loaderView.isAttachedToWindow()) return false;
                        // The GIF can finish loading after the screen has closed, so a closing
                        // activity is left alone.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity.isFinishing() || activity.isDestroyed()) return false;
                        }

                        // Set the loaded GIF
                        loaderView.setImageDrawable(resource);
                        if (resource != null) {
                            // A single loop lets the animation end, which is what triggers
                            // building the card.
                            resource.setLoopCount(1);

                            // Forwards redraw and frame scheduling to the loader view, so the GIF
                            // keeps animating after its callback is replaced. when is an uptime,
                            // so it is turned into a delay: uptime 5000 and when 5040 post the
                            // next frame after 40ms.
                            resource.setCallback(new Drawable.Callback() {
                                @Override
                                public void invalidateDrawable(@NonNull Drawable who) {
                                    loaderView.invalidate();
                                }

                                @Override
                                public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                                    loaderView.postDelayed(what, when - SystemClock.uptimeMillis());
                                }

                                @Override
                                public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                                    loaderView.removeCallbacks(what);
                                }
                            });

                            // The card content waits for the GIF's single play to finish.
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    // Safety check again before using context or UI
                                    if (loaderView == null || !loaderView.isAttachedToWindow()) return;
                                    // The activity is checked again, because the animation can end
                                    // after the screen has closed.
                                    if (context instanceof Activity) {
                                        Activity activity = (Activity) context;
                                        if (activity.isFinishing() || activity.isDestroyed()) return;
                                    }
                                    // The loader view is passed in so the build can remove it
                                    // first.
                                    buildMembershipCard(shouldOpenByDefault, membershipInnerLayout, cartData, loaderView, membershipHeaderLayout, progressBar);
                                }
                            });
                        }
                        // Returning true tells Glide the drawable was set here, so it does not set
                        // it again.
                        return true;
                    }
                }).into(loaderView);
            } else {
                // Membership already in the cart skips the GIF and shows and builds the card at
                // once.
                membershipCardLayout.setVisibility(View.VISIBLE);
                buildMembershipCard(shouldOpenByDefault, membershipInnerLayout, cartData, loaderView, membershipHeaderLayout, progressBar);
            }
        }
    }


}
