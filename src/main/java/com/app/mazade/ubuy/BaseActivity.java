/*
 * Base activity for most screens: it wraps each screen's layout in a shared container (bottom tab
 * bar and store strip on most screens), builds the toolbar and navigation drawer, routes drawer
 * and tab clicks to other screens, and keeps the cart and notification badges in step with saved
 * preferences and server answers. onCreate must run first: it sets appContext and creates the
 * progress dialog, database helper and dialogs the other methods use, or it leaves for the splash
 * screen. Requests go through RequestedServiceDataModel. Login requests use this activity as
 * delegate, so onSuccess leads by request code to the two-step OTP dialog or onLoginSuccess, then
 * fetchQuoteAndNavigate. Counts and session flags live in static PreferenceConnector fields shared
 * by every screen.
 */
package com.app.mazade.ubuy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.categoriesnew.ShopByCategoryActivity;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CartCount;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.NavigationData;
import com.app.mazade.ubuy.data.OtherLinks;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StackGetData;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.EmailOtpVerifyFragment;
import com.app.mazade.ubuy.fragment.EmailVerifyDialogFragment;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.fragment.TwoStepOtpVerifyFragment;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.modul.GoogleOneTapSignInModel;
import com.app.mazade.ubuy.modul.UbuyFawryPaymentActivity;
import com.app.mazade.ubuy.newnotifaction.NotificationActivity;
import com.app.mazade.ubuy.play.AppReview;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.storechanges.StoreData;
import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.BusProvider;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.IntentLog;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.UserEmailFetcher;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout;
import com.app.mazade.ubuy.widget.TSnackbar;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.SplashActivity;
import com.telsavio.api.model.newlogin.NLoginData;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.address.AddressBookActivity;
import com.telsavio.screen.category.SingleCategoryViewActivity;
import com.telsavio.screen.compose.membership.MemberShipActivity;
import com.telsavio.screen.compose.review.ProductReviewComposeActivity;
import com.telsavio.screen.compose.ucredit.MyCreditComposeActivity;
import com.telsavio.screen.language.LanguageListActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.screen.mycredit.MyCreditActivity;
import com.telsavio.screen.orderlist.OrderListActivity;
import com.telsavio.screen.privacysettings.PrivacySettingsActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.productreview.ProductReviewActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.screen.trackorder.TrackOrderActivity;
import com.telsavio.screen.wishlist.WishListActivity;
import com.telsavio.util.FragmentUtils;
import com.telsavio.util.snackbar.SnackBar;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, NavigationDrawerCallbacks, ResponseDelegate, SnackBar.OnMessageClickListener, StackGetData, ProviderInstaller.ProviderInstallListener, OnCheckOutNextStep, StoreViewAdapter.StoreItemCallbacks {
    /**
     * Compared with the result codes passed to the confirm-dialog callbacks onWishlistLoginResult
     * and onOneTapResult, where 3 is the value that triggers the action; the same 3 is checked in
     * onContactSupportResult and in addToCart's message dialog.
     */
    public final int loginRequestCode = 3;
    public Intent launchIntent;
    public static Dialog sharedDialog;
    /**
     * Raw lists of in-flight and queued requests, handed out by getActiveRequests and
     * getPendingRequests. onNetworkChange casts every active entry to RequestedServiceDataModel to
     * cancel it, so only that type may be added, and then clears both lists.
     */
    public ArrayList activeRequests = new ArrayList(), pendingRequests = new ArrayList();
    public AbextView titleText;
    public SelctedOnSelectedLineareLayout storeTabLayout;
    public Context appContext;

    /**
     * Each request method (logout, addToCart, refreshCartCount, the logins and others) overwrites
     * this field with a new request, so it refers only to the most recently started one; earlier
     * requests are not cancelled by the overwrite.
     */
    public RequestedServiceDataModel serviceRequest;
    /**
     * Holds the two-step or email OTP dialog created in onSuccess; onStepCompleted dismisses it
     * for step codes 1 to 3, and the next login answer that needs a dialog replaces it.
     */
    public EmailVerifyDialogFragment verifyDialog;
    /**
     * lastLoginResponse and lastLoginRequest are set together in onSuccess for every login request
     * code; onStepCompleted finishes a two-step login only when lastLoginRequest is non-null.
     */
    public BaseData lastLoginResponse;
    /**
     * Set by onActivityResult when request code 1 returns RESULT_OK; onPostResume then runs
     * installSecurityProvider once and clears the flag, so the install happens after the screen
     * has resumed rather than inside the result callback.
     */
    public boolean pendingProviderInstall;
    /**
     * Weak reference to this activity, taken in onCreate; onSuccess reads it to host the two-step
     * and email OTP dialogs.
     */
    public WeakReference activityRef;
    public BaseRequestData lastLoginRequest;
    public View drawerContainer, rootView, dragView, bottomBar, backgroundView;
    public AppCompatTextView cartCountText, notificationCountText;
    public ViewGroup mainContainer;

    public RelativeLayout cartShowLayout, notificationIconLayout;
    /**
     * Drawer item code of the calling screen, set by setupNavigationDrawer.
     * onNavigationItemClicked ignores the item equal to it; a value of 1 makes the cart and
     * notification buttons finish this screen after starting theirs, and 103 makes
     * closeDrawerOnResult close the drawers.
     */
    public int launchMode;
    public ImageView leftMenuButton, selectedStoreImage, backButton;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public DrawerLayout drawerLayout;

    public FragmentManager fragmentManager;
    public NavigationFragment navigationFragment;
    public DatabaseHelper databaseHelper;

    public LayoutInflater layoutInflater = null;
    public TransparentProgressDialog progressDialog;
    public Dialog networkDialog;
    public Dialog serverDialog;
    public ReviewManager reviewManager;

    /**
     * Store rows from the database, loaded by setContentView and reloaded by isStoreCodeNew. Tab
     * indexes in setupStoreTabs and positions in switchStore are indexes into this list, so the
     * list must keep its order between building the tabs and a click.
     */
    public ArrayList<AllStores> stores;
    public LinearLayout cartNotifyLayout;
    public TSnackbar snackbar;

    /**
     * selectedStoreIndex is the tab preselected in setupStoreTabs, newStoreIndex the position last
     * picked in onStoreSelected, and formerStoreIndex the store last switched to, reported as the
     * former store in switchStore's analytics; all three start at 0.
     */
    public int selectedStoreIndex = 0, formerStoreIndex = 0, newStoreIndex = 0;
    public final int defaultState = 1;
    /**
     * Shared debounce stamp from SystemClock.elapsedRealtime. The wishlist and category tabs
     * ignore a click within 1000 ms of the last stamped click, the store icon within 2000 ms;
     * because the field is shared, a click on one of them also blocks the others for that window.
     */
    public long lastClickTime = 0;
    /**
     * Id of the sales item saved in preferences, filled by setupDynamicShortcuts and used to look
     * up the deals link; it stays null when no item is saved or the item's id is null.
     */
    public String homeItemId = null;

    /**
     * Parameter names and the platform value shared by the request builders below, so every
     * request sends the same keys for store, quote, screen name and push token.
     */
    public String storeIdKey = "store_id";
    public String quoteIdKey = "quote_id";
    public String screenNameKey = "screen_name";
    public String tokenIdKey = "token_id";
    public String tokenTypeKey = "token_type";
    public String platformName = "Android";

    /**
     * Pulse animation for the notification badge, built on the first pulseBadge call and reused
     * for the life of the activity.
     */
    public AnimatorSet badgeAnimatorSet;

    /**
     * These actions are set on the dynamic shortcuts' intents and compared with the launching
     * intent's action in setupDynamicShortcuts, so changing one string changes which launches
     * match.
     */
    public final String searchShortcutAction = "com.app.mazade.ubuy.ACTION_SEARCH_SHORTCUT";
    public final String cartShortcutAction = "com.app.mazade.ubuy.ACTION_CART_SHORTCUT";
    public final String dealsShortcutAction = "com.app.mazade.ubuy.app.ACTION_DEALS_SHORTCUT";
    public final String accountShortcutAction = "com.app.mazade.ubuy.ACTION_ACCOUNT_SHORTCUT";

    /**
     * May be null. onActivityResult asks it first on API 29 and below, and logout and
     * onTwoStepDismissed create and initialise one when it is missing, so that signOut can run.
     */
    public GoogleOneTapSignInModel oneTapModel;

    /**
     * Local receiver for "LOGOUT_EVENT", registered in onCreate and unregistered in onDestroy;
     * every live screen built on this class receives the event and runs logout.
     */
    public final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("LOGOUT_EVENT")) {
                logout();
            }
        }
    };
    public final BroadcastReceiver navItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("ClickNavItemEvent")) {
                // The item code comes from the "navData" extra. When the extra is missing, the
                // default 1 opens the login screen unless this screen's launchMode is 1. The item
                // data is passed as null, so code 35, which reads it, must not be sent this way.
                onNavigationItemClicked(intent.getIntExtra("navData", 1), null);
            }
        }
    };
    public final BroadcastReceiver notificationCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The saved count is read before the action check and again for the text. It must be a
            // decimal string, because Integer.parseInt throws on anything else, and the badge is
            // touched only when setupToolbar has found both notification views.
            String count = PreferenceConnector.getString2(context, PreferenceConnector.keyNotificationCount, "0");
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("SaveNotificationCount")) {
                if (notificationCountText != null && notificationIconLayout != null) {
                    notificationCountText.setText(PreferenceConnector.getString2(context, PreferenceConnector.keyNotificationCount, "0"));
                    notificationCountText.bringToFront();
                    pulseBadge(notificationIconLayout, Integer.parseInt(count));
                }
            }
        }
    };

    /**
     * Maps a login request code to the method label sent with the login and sign-up analytics
     * events. Two pairs of codes share a label (10000192 and 10000193 give the OTP label, 10000194
     * and 10000167 the password label). Any other code, such as 1000100 or 10000169, gives an
     * empty string. Comparing with == unboxes the Integer, so a null code throws.
     */
    public static String getRegistrationMethod(Integer code) {
        String method = "";
        if (code == 1000042) {
            method = "Amazon_Registration";
        } else if (code == 1000071) {
            method = "Facebook_Registration";
        } else if (code == 10000140) {
            method = "Google_Registration";
        } else if (code == 10000193) {
            method = "OTP_Registration";
        } else if (code == 10000192) {
            method = "OTP_Registration";
        } else if (code == 10000194) {
            method = "Password_Registration";
        } else if (code == 10000167) {
            method = "Password_Registration";
        }
        return method;
    }

    /**
     * Builds the full-screen, transparent network and server error dialogs once per screen. They
     * are handed out through getNetworkDialog and getServerDialog, and onNetworkChange dismisses
     * the network one. It needs appContext, so onCreate calls it after the splash checks.
     */
    private void initDialogs() {
        networkDialog = new Dialog(appContext);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window networkWindow = networkDialog.getWindow();
        networkWindow.setGravity(Gravity.CENTER);
        networkWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        networkWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        networkDialog.setContentView(R.layout.dialog_network);
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        networkDialog.setCancelable(true);

        serverDialog = new Dialog(appContext);
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window serverWindow = serverDialog.getWindow();
        serverWindow.setGravity(Gravity.CENTER);
        serverWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        serverWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        serverDialog.setContentView(R.layout.dialog_server);
        serverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        serverDialog.setCancelable(true);
    }

    /**
     * Does nothing when setupNavigationDrawer has not run; otherwise closes every open drawer.
     */
    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * A screen calls this after setContentView, since it looks up the drawer, language row and
     * toolbar views in the inflated layout. Both drawers are locked closed, so they open only
     * through onMenuClicked. Toolbar errors are only logged, so a layout without some toolbar
     * views still gets its drawer. The NavigationFragment is added to the drawer container last,
     * once fragmentManager is set.
     */
    public void setupNavigationDrawer(int launchMode, Intent launchIntent) {
        this.launchIntent = launchIntent;
        this.launchMode = launchMode;
        navigationFragment = new NavigationFragment();
        navigationFragment.setContainerId(R.id.drawer_navigation);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        findViewById(R.id.close_drawer).setOnClickListener((view) -> onCloseDrawerClicked(view));
        drawerContainer = findViewById(R.id.drawer_container);
        findViewById(R.id.layout_language).setOnClickListener(this::onLanguageClicked);
        AbextView languageName = findViewById(R.id.txtView_language);
        // The drawer's language row shows the saved language name, and onLanguageClicked opens the
        // language list with request code 9.
        languageName.setText(PreferenceConnector.getUserLanguageName(appContext));
        try {
            setupToolbar();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        // On the three checkout screens, the global unlock followed by a lock on drawerContainer
        // leaves that drawer closed and locked while the other edge can be swiped.
        if (this instanceof WebDetailViewCheckOut || this instanceof UbuyCheckOutActivity || this instanceof CheckOutAddressActivity) {

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }
        fragmentManager = getSupportFragmentManager();

        FragmentUtils.Companion.addToContainer(this, fragmentManager, navigationFragment, R.id.drawer_navigation, false);
    }

    public void logVerbose(String tag, String msz) {
        Log.v(tag, msz);
    }

    /**
     * Adds the dialog fragment with commitAllowingStateLoss, so the call does not throw after
     * onSaveInstanceState; an add made at that point can be lost if the activity state is
     * restored.
     */
    public void showDialogFragment(FragmentManager fragmentManager, DialogFragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Publishes four launcher shortcuts (search, cart, deals, account); onCreate calls it only on
     * API 25 and above. The deals shortcut uses the other-links URL of the saved sales item.
     * Exceptions while reading that item are only printed, and the shortcuts are still published,
     * with a null deals URI and URL if the failure came before those were set.
     */
    public final void setupDynamicShortcuts(Intent intent) {
        HomeData.HomeItemData itemData = null;
        Gson gson = new Gson();
        String otherLinksUrl = null;
        Uri deals = null;
        try {
            // The saved sales data is JSON for a HomeData.HomeItemData; Gson gives null for an
            // empty or missing string, and homeItemId keeps its earlier value when the parsed id
            // is null.
            itemData = gson.fromJson(PreferenceConnector.getSalesData(this), HomeData.HomeItemData.class);
            if (itemData != null && itemData.getId() != null) {
                homeItemId = itemData.getId();
            }
            otherLinksUrl = PreferenceHelper.getotherLinksUrl(appContext, homeItemId);
            deals = Uri.parse(otherLinksUrl);
            String action = intent.getAction();
            if (action != null) {
                // Acts only when the screen was launched by one of the four shortcut actions and
                // the saved item has an id other than a single space.
                if ((action.equals(searchShortcutAction) || action.equals(cartShortcutAction) || action.equals(dealsShortcutAction) || action.equals(accountShortcutAction)) && itemData != null && itemData.getId() != null && !itemData.getId().equalsIgnoreCase(" ")) {
                    // The saved item's redirection type picks the intent. "search" gives a product
                    // list (NewProductListActivity when the "onesearch_on" preference is "yes",
                    // otherwise ScrapListActivity). "product" gives a detail screen chosen by the
                    // store-mode flag. Anything else gives the deals web view with the other-links
                    // URL.
                    if (itemData.getRedirectionType().equalsIgnoreCase("search")) {

                        Intent intentSearch;
                        if (PreferenceConnector.getString2(appContext, "onesearch_on", "no").equals("yes")) {
                            intentSearch = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, appContext, NewProductListActivity.class);
                        } else {
                            intentSearch = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, appContext, ScrapListActivity.class);
                        }
                        // The search key and the keyword are the item's type id when present,
                        // otherwise its id; the product branches pick the product id the same way.
                        intentSearch.putExtra(Constants.searchKeyPref, itemData.getTypeid() != null ? itemData.getTypeid() : itemData.getId());
                        intentSearch.putExtra("key.word", itemData.getTypeid() != null ? itemData.getTypeid() : itemData.getId());
                        intentSearch.putExtra("isdeal", true);
                        intentSearch.putExtra("isFromShortcuts", true);

                    } else if (itemData.getRedirectionType().equalsIgnoreCase("product")) {
                        if (PreferenceConnector.getBoolean2(BaseActivity.this, "amazon", true)) {
                            Intent intentProduct = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, appContext, ScrapDetailActivity.class);
                            intentProduct.putExtra("product.id", itemData.getTypeid() != null ? itemData.getTypeid() : itemData.getId());
                            intentProduct.putExtra("seller.store", itemData.seller_store);
                            intentProduct.putExtra("child.id", itemData.getChildId());
                        } else {
                            Intent intentProduct = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, appContext, ProductDetailActivity.class);
                            intentProduct.putExtra("product.id", itemData.getTypeid() != null ? itemData.getTypeid() : itemData.getId());
                            intentProduct.putExtra("seller.store", itemData.seller_store);
                            intentProduct.putExtra("child.id", itemData.getChildId());
                        }

                    } else {
                        Intent intentDeals = new Intent(dealsShortcutAction, deals, appContext, WebDetailView.class);
                        intentDeals.putExtra("web.url", otherLinksUrl);
                        intentDeals.putExtra("isdeal", true);
                        intentDeals.putExtra("isFromShortcuts", true);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account shortcut leads to My Account when a user is stored, otherwise to the login
        // screen with the login and shortcut extras.
        Intent intemAccount;
        if (PreferenceConnector.isAmazonStoreSet(this)) {
            intemAccount = new Intent(accountShortcutAction, Uri.EMPTY, appContext, MyAccountActivity.class).putExtra("isFromShortcuts", true)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intemAccount = new Intent(accountShortcutAction, Uri.EMPTY, appContext, NewLoginActivity.class);
            intemAccount.putExtra(String.valueOf(103), 103);
            intemAccount.putExtra("isFromLogin", true);
            intemAccount.putExtra("isFromShortcuts", true);

        }

        if (intemAccount != null) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            ShortcutInfo shortcutSearch;
            ShortcutInfo deal;
            ShortcutInfo account;
            ShortcutInfo cart;

            // The ids id1 to id4 are fixed, and setDynamicShortcuts replaces the whole dynamic
            // set, so calling this on every onCreate updates the four shortcuts instead of adding
            // copies.
            shortcutSearch = new ShortcutInfo.Builder(appContext, "id1")
                    .setShortLabel("Search")
                    .setLongLabel("Search")
                    .setIcon(Icon.createWithResource(appContext, R.drawable.ic_search_sc))
                    .setIntent(new Intent(searchShortcutAction, Uri.EMPTY, appContext, SearchViewActivity.class).putExtra("isFromShortcuts", true))
                    .build();
            cart = new ShortcutInfo.Builder(appContext, "id2")
                    .setShortLabel("Cart")
                    .setLongLabel("View Cart")
                    .setIcon(Icon.createWithResource(appContext, R.drawable.ic_cart_sc))
                    .setIntent(new Intent(cartShortcutAction, Uri.EMPTY, appContext, MyCartActivity.class).putExtra("isFromShortcuts", true))
                    .build();
            deal = new ShortcutInfo.Builder(appContext, "id3")
                    .setShortLabel("Deals")
                    .setLongLabel("Daily Deals")
                    .setIcon(Icon.createWithResource(appContext, R.drawable.ic_daily_deal_sc))
                    .setIntent(new Intent(dealsShortcutAction, deals, appContext, WebDetailView.class)
                            .putExtra("isFromShortcuts", true)
                            .putExtra("web.url", otherLinksUrl)
                            .putExtra("isdeal", true)
                    )
                    .build();
            account = new ShortcutInfo.Builder(appContext, "id4")
                    .setShortLabel("My Account")
                    .setLongLabel("My Account")
                    .setIcon(Icon.createWithResource(appContext, R.drawable.ic_my_account_sc))
                    .setIntent(intemAccount)
                    .build();

            shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutSearch, cart, deal, account));

        }
    }

    /**
     * showProgress and hideProgress do nothing until onCreate has created the dialog, which
     * onCreate skips when it redirects to the splash screen.
     */
    public void showProgress() {
        if (progressDialog != null)
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The product option screens lock the UI behind the progress dialog while an option loads,
     * and unlock it when the options can be picked again.
     */
    public void lockUi() {
        showProgress();
    }

    public void unlockUi() {
        hideProgress();
    }

    /**
     * Closing an add-to-cart message without opening the cart refreshes the cart badge.
     */
    public void continueShopping() {
        refreshCartCount();
    }

    /**
     * Starts the security provider install in the background. The outcome comes back to this
     * activity through onProviderInstalled or onProviderInstallFailed, and a synchronous exception
     * from the call is only logged.
     */
    public final void installSecurityProvider() {
        try {
            ProviderInstaller.installIfNeededAsync(appContext, this);
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }

    public void logError(String tag, String msz) {
        Log.e(tag, msz);
    }

    /**
     * Posts the drawer menu reload to the main thread with a 100 ms delay;
     * refreshNavigationFragment does nothing when no drawer fragment exists.
     */
    public void scheduleNavigationRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> refreshNavigationFragment(), 100);
    }

    /**
     * The id must name a CheckBox in the current layout; a missing view throws
     * NullPointerException and another view type throws ClassCastException.
     */
    public boolean isCheckboxChecked(int resourceId) {
        CheckBox checkBox = (CheckBox) findViewById(resourceId);
        return checkBox.isChecked();
    }

    /**
     * Marks the push message as "read" in the local database. It then observes the list from
     * getRecentViewedProducts for this activity's lifetime, and on every change
     * updateNotificationCount stores the list's size as the notification count.
     */
    public final void markNotificationRead(String id) {
        DatabaseViewModel viewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(DatabaseViewModel.class);
        viewModel.updateStatusByMessageId(id, "read");
        viewModel.getRecentViewedProducts().observe(BaseActivity.this, this::updateNotificationCount);
    }

    /**
     * Returns the trimmed text of an EditText in the current layout; the id must name an EditText.
     */
    public String getEditTextValue(int res) {
        EditText editText = (EditText) findViewById(res);
        return editText.getText().toString().trim();
    }

    /**
     * Callback from the OTP dialogs. Codes 1 and 2 only close the dialog. Code 3 also completes
     * the pending login: value is treated as the verified NewLoginData and is passed to
     * onLoginSuccess as a password login (10000167). Other codes are ignored.
     */
    @Override
    public void onStepCompleted(int actionCode, Object value) {
        switch (actionCode) {
            case 1:
            case 2:
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                break;
            case 3:
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                if (lastLoginRequest != null) {
                    onLoginSuccess((NewLoginData) value, 10000167);
                }
                break;
        }
    }

    /**
     * Returns false when some store with this code, compared without case, is active, where an
     * active value of null counts as active and only "no" does not; returns true otherwise,
     * including for an empty list. Example: with stores US (active null) and UK (active "no"),
     * "us" gives false and "uk" gives true. It also refreshes the stores field from the database.
     */
    public boolean isStoreCodeNew(String storeCode) {
        stores = DatabaseHelper.getInstance(this).getAllStores();
        if (!stores.isEmpty()) {
            for (int i = 0; i < stores.size(); i++) {
                if ((stores.get(i).active == null || !stores.get(i).active.equalsIgnoreCase("no")) && stores.get(i).code.equalsIgnoreCase(storeCode)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Wires the toolbar views found in the current layout; every id used here must exist, or the
     * calls on a missing view throw, which setupNavigationDrawer catches and logs. Visibility is
     * set in passes, and a later pass overrides an earlier one. Home screens show the menu button
     * and other screens the back button, only checkout and notification screens show the title,
     * and the GCC and KW stores always hide the notification icon.
     */
    public void setupToolbar() {
        LinearLayout countBackground;
        ImageView cartImage;
        View toolbarLayout;
        findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        leftMenuButton = (ImageView) findViewById(R.id.left_menu_btn);

        titleText = (AbextView) findViewById(R.id.text_title);
        cartCountText = (AppCompatTextView) findViewById(R.id.count);
        backButton = (ImageView) findViewById(R.id.back_btn);
        cartShowLayout = (RelativeLayout) findViewById(R.id.cart_show);
        ImageView notificationImage = (ImageView) findViewById(R.id.icon);
        notificationIconLayout = (RelativeLayout) findViewById(R.id.notification_icon);
        notificationCountText = (AppCompatTextView) findViewById(R.id.notification_count);
        // This listener is replaced further down, where the same button is set to call
        // onBackArrowClicked; a View keeps only its last click listener.
        backButton.setOnClickListener((v) -> onBackButtonClicked(v));
        leftMenuButton.setVisibility(View.VISIBLE);
        cartNotifyLayout = (LinearLayout) findViewById(R.id.cart_notify_lay);
        cartImage = (ImageView) findViewById(R.id.cart_image);
        countBackground = (LinearLayout) findViewById(R.id.count_background);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);

        if (this instanceof MainActivity || this instanceof com.telsavio.compos.MainActivity) {
            backButton.setVisibility(View.GONE);
            leftMenuButton.setVisibility(View.VISIBLE);
            toolbarLayout.setBackgroundColor(appContext.getResources().getColor(R.color.toolbar_bg_other));
        } else {
            backButton.setVisibility(View.VISIBLE);
            leftMenuButton.setVisibility(View.GONE);
            toolbarLayout.setBackgroundColor(appContext.getResources().getColor(R.color.ubuy_white));
        }
        if (this instanceof UbuyCheckOutActivity) {
            leftMenuButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(ContextCompat.getString(appContext, R.string.checkout));
        } else {
            titleText.setVisibility(View.GONE);
        }
        String currentStore = PreferenceConnector.getAmazonStore(appContext);
        if (this instanceof MainActivity || this instanceof com.telsavio.compos.MainActivity || this instanceof CheckOutAddressActivity || this instanceof UbuyCheckOutActivity) {
            // On home and checkout screens the notification icon is shown except for the GCC and
            // KW stores; other screens keep the layout's visibility, apart from the GCC and KW
            // rule below.
            if (!currentStore.equalsIgnoreCase("GCC") && !currentStore.equalsIgnoreCase("KW")) {
                notificationIconLayout.setVisibility(View.VISIBLE);
            } else {
                notificationIconLayout.setVisibility(View.GONE);
            }
        }
        // For GCC and KW, the web checkout screen also loses the menu button and the cart, and
        // every screen hides the notification icon.
        if (((PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("GCC") || PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("KW")))) {
            if (appContext instanceof WebDetailViewCheckOut) {
                leftMenuButton.setVisibility(View.GONE);
                cartShowLayout.setVisibility(View.GONE);
            }
            notificationIconLayout.setVisibility(View.GONE);
        }
        if (this instanceof WebDetailViewCheckOut) {
            if (currentStore.equalsIgnoreCase("GCC") || currentStore.equalsIgnoreCase("KW")) {
                cartNotifyLayout.setVisibility(View.GONE);
            }
        }
        if (this instanceof NotificationActivity) {
            leftMenuButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.notification);
        }

        // The notification badge shows the saved count. Integer.parseInt needs that saved string
        // to be a decimal integer, and a count of 1 or more starts the badge pulse while 0 stops
        // it.
        notificationCountText.setText("" + PreferenceConnector.getString2(appContext, PreferenceConnector.keyNotificationCount, "0"));
        notificationCountText.bringToFront();
        int count = Integer.parseInt(PreferenceConnector.getString2(appContext, PreferenceConnector.keyNotificationCount, "0"));
        pulseBadge(notificationIconLayout, count);

        // Checkout shows defaultZeroCount, which refreshCartCount fills with the active item
        // count; other screens show requestCount, the total cart item count.
        if (this instanceof UbuyCheckOutActivity) {
            cartCountText.setText("" + PreferenceConnector.defaultZeroCount);
        } else {
            cartCountText.setText("" + PreferenceConnector.requestCount);
        }
        LOG.logMessageWithTag("TAG_P", "cart count >> " + cartCountText.getText() + " active count >> " + PreferenceConnector.defaultZeroCount);
        cartCountText.bringToFront();

        cartShowLayout.setOnClickListener((v) -> onCartClicked(v));
        leftMenuButton.setOnClickListener((v) -> onMenuClicked(v));
        backButton.setOnClickListener((v) -> onBackArrowClicked(v));
        notificationIconLayout.setOnClickListener(this::onNotificationClicked);

        // This check must come after all visibility changes above. With both icons visible the
        // oval background is used. Otherwise the badge is resized to 13sdp high (at least 13sdp wide,
        // wider for a count of two digits or more) and pinned to the top-end corner of the cart image.
        if (notificationIconLayout.getVisibility() == View.VISIBLE && cartShowLayout.getVisibility() == View.VISIBLE) {
            cartNotifyLayout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.tool_bar_item_oval_bg));
        } else {
            cartNotifyLayout.setPadding((int) appContext.getResources().getDimension(R.dimen._5sdp), (int) appContext.getResources().getDimension(R.dimen._5sdp), (int) appContext.getResources().getDimension(R.dimen._5sdp), (int) appContext.getResources().getDimension(R.dimen._3sdp));
            cartImage.setPadding((int) appContext.getResources().getDimension(R.dimen._3sdp), (int) appContext.getResources().getDimension(R.dimen._3sdp), (int) appContext.getResources().getDimension(R.dimen._3sdp), (int) appContext.getResources().getDimension(R.dimen._3sdp));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) appContext.getResources().getDimension(R.dimen._13sdp));
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.cart_image);
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.cart_image);
            layoutParams.setMarginStart((int) appContext.getResources().getDimension(R.dimen._1sdp));
            layoutParams.setMarginEnd((int) appContext.getResources().getDimension(R.dimen._1sdp));
            countBackground.setLayoutParams(layoutParams);
            countBackground.setMinimumWidth((int) appContext.getResources().getDimension(R.dimen._13sdp));
            countBackground.setGravity(Gravity.CENTER);
            cartNotifyLayout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.tool_bar_item_bg));
        }
    }

    /**
     * Runs when the wishlist login dialog is answered. Only result 3 opens the login screen, for
     * request code 107, with the wishlist extra that fetchQuoteAndNavigate reads after login.
     */
    public final void onWishlistLoginResult(int resultCode) {

        if (resultCode == loginRequestCode) {
            Intent loginIntent = new Intent(appContext, NewLoginActivity.class);
            loginIntent.putExtra("isFromLogin", true);
            loginIntent.putExtra("from.wish.list", true);
            startActivityForResult(loginIntent, 107);
        }
    }

    /**
     * Update-dialog callback: calls Utils.openPlayStore and finishes this screen, for any result
     * code.
     */
    public final void clearAndFinish(int resultCode) {
        Utils.openPlayStore(appContext);
        finish();
    }

    public final void onBackButtonClicked(View view) {
        finish();
    }

    /**
     * From the checkout screens, the cart is started with SINGLE_TOP and CLEAR_TOP, so a cart
     * screen already in the task is brought forward and the screens above it are removed; the
     * checkout screen is then finished. Elsewhere the cart opens on top, and the current screen
     * finishes only when launchMode is 1.
     */
    public final void onCartClicked(View view) {
        Intent intent = new Intent(this.appContext, MyCartActivity.class);
        if (appContext instanceof UbuyCheckOutActivity || appContext instanceof WebDetailViewCheckOut) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appContext.startActivity(intent);
            ((Activity) appContext).finish();
        } else {
            appContext.startActivity(intent);
            if (this.launchMode == 1 && (appContext instanceof Activity)) {
                ((Activity) appContext).finish();
            }
        }
    }

    /**
     * Hides the keyboard, then toggles the drawer; opening it also sends the "RefreshOnclick"
     * local broadcast 400 ms later through scheduleCartRefreshBroadcast. drawerLayout must already
     * be set up by setupNavigationDrawer.
     */
    public final void onMenuClicked(View view) {
        Utils.hideKeyboard((Activity) appContext);
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        } else {
            drawerLayout.openDrawer(drawerContainer);
            scheduleCartRefreshBroadcast();
        }
    }

    public final void onBackArrowClicked(View view) {
        onBackPressed();
    }

    /**
     * Does nothing on the notification screen itself. Elsewhere it logs the bell-open event with
     * empty parameters, opens the notification list, and finishes this screen when launchMode is
     * 1.
     */
    public final void onNotificationClicked(View view) {
        if (!(appContext instanceof NotificationActivity)) {
            try {
                JSONObject params = new JSONObject();

                UbAnalyticsEvent.trackEvent(appContext, "analytics_screen_view", "notification_bell_open", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(this, NotificationActivity.class);
            startActivity(i);
            if (launchMode == 1) {
                finish();
            }
        }
    }

    /**
     * Callback of the contact-us dialog that onFailure shows for a failed Google login (request
     * code 10000140). Result 3 with a network contacts support and then signs out of the one-tap
     * model, if there is one, printing any exception; without a network it only shows a toast.
     */
    public final void onOneTapResult(int resultCode) {
        if (resultCode == loginRequestCode) {
            if (!Utils.isNetworkAvailable(appContext)) {
                Toast.makeText(appContext, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            AuthOnClickWrapper.contactSupport(appContext);
            if (oneTapModel != null) {
                try {
                    oneTapModel.signOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Redraws the notification badge from the saved count and starts or stops its pulse. It needs
     * both notification views from setupToolbar, which onResume and refreshToolbar check before
     * calling.
     */
    public final void refreshCartBadge() {
        int notificationCount = Integer.parseInt(PreferenceConnector.getString2(appContext, PreferenceConnector.keyNotificationCount, "0"));

        notificationCountText.setText("" + notificationCount);
        notificationCountText.bringToFront();
        pulseBadge(notificationIconLayout, notificationCount);
    }

    /**
     * Callback of the contact-us dialog shown for a login answer with code 2. Result 3 contacts
     * support when a network is available, or else shows the no-network toast; every other result
     * is ignored.
     */
    public final void onContactSupportResult(int resultCode) {
        switch (resultCode) {
            case 3:
                if (Utils.isNetworkAvailable(appContext)) {
                    AuthOnClickWrapper.contactSupport(appContext);
                } else {
                    Toast.makeText(appContext, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the two-step OTP dialog closes. If no user has been stored by then, the Google
     * one-tap session and, when enabled, the Facebook session are signed out.
     */
    public final void onTwoStepDismissed(DialogInterface dialog) {
        if (!PreferenceConnector.isAmazonStoreSet(appContext)) {
            if (oneTapModel == null) { // as logout: a screen that made none gets one, only so that signOut can run
                oneTapModel = new GoogleOneTapSignInModel(this);
                oneTapModel.initClients();
            }
            oneTapModel.signOut();
            if (PackageUtils.isFacebookEnabled()) {
                LoginManager.getInstance().logOut();
            }

        }
    }

    /**
     * Posts sendCartRefreshBroadcast to the main thread 400 ms later; onMenuClicked calls this
     * when the drawer opens.
     */
    public void scheduleCartRefreshBroadcast() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> sendCartRefreshBroadcast(), 400);
    }

    /**
     * Sends the "RefreshOnclick" local broadcast; a failure is only printed.
     */
    public final void sendCartRefreshBroadcast() {
        Intent intent = new Intent("RefreshOnclick");

        try {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulses the given badge between scale 1.0 and 1.2, 600 ms each way, repeating until
     * cancelled. The set is built on the first call with that call's view and then reused. Later
     * calls start it, when it is not already running, for a count of 1 or more, or cancel it for 0
     * or less. Cancelling resets the first view's scale to 1 through the listener.
     */
    public final void pulseBadge(RelativeLayout view, int count) {
        // Start pulse animation
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f);
        scaleX.setDuration(600); // ms
        scaleY.setDuration(600);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        if (badgeAnimatorSet == null) {
            badgeAnimatorSet = new AnimatorSet();
            badgeAnimatorSet.playTogether(scaleX, scaleY);

            // Reset scale when animation cancels
            badgeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            });
        }

        if (count >= 1) {
            if (!badgeAnimatorSet.isRunning()) {
                badgeAnimatorSet.start();
            }
        } else {
            badgeAnimatorSet.cancel(); // This will stop the animation
        }
    }

    /**
     * Blinks the root view, logs the "explore_hp" event with country, store and language (default
     * "en"), hides the keyboard and starts the classic MainActivity without flags.
     */
    public final void onHomeTabClicked(View view) {
        rootView.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.tab_blink));
        String countryName = PreferenceConnector.getCountryName(appContext);
        Bundle bundle = new Bundle();
        bundle.putString(PreferenceConnector.keyCountry, countryName);
        bundle.putString("store", PreferenceConnector.getAmazonStore(appContext));
        bundle.putString("language", PreferenceConnector.getString2(appContext, "userLanguage", "en"));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        mFirebaseAnalytics.logEvent("explore_hp", bundle);
        Utils.hideKeyboard(this);
        Intent intent = new Intent(appContext, MainActivity.class);
        startActivity(intent);

    }

    /**
     * A guest is sent to login with request code 103 (onActivityResult reloads the drawer menu on
     * success) before the debounce check, so taps made as a guest are not debounced. A stored user
     * opens the wishlist on tab 1, at most once per second.
     */
    public final void onWishlistTabClicked(View view) {
        rootView.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.tab_blink));

        if (!PreferenceConnector.isAmazonStoreSet(appContext)) {
            Intent intentLogin = new Intent(appContext, NewLoginActivity.class);
            intentLogin.putExtra("isFromLogin", true);
            startActivityForResult(intentLogin, 103);
            return;
        }
        Utils.hideKeyboard(this);
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent wishListintent = new Intent(appContext, WishListActivity.class);
        wishListintent.putExtra("tabposition", 1);
        startActivity(wishListintent);
    }

    /**
     * Debounced to one click per second. It then records "category_page_bottom" as the open source
     * and logs the category-open events; analytics errors are only printed. GCC and KW open
     * CatagaryActivity, other stores SingleCategoryViewActivity.
     */
    public final void onCategoryTabClicked(View view) {
        rootView.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.tab_blink));
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        PreferenceConnector.openSource = "category_page_bottom";
        Utils.hideKeyboard(this);
        try {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            String countryName = PreferenceConnector.getCountryName(appContext);
            Bundle bundle = new Bundle();
            bundle.putString(PreferenceConnector.keyCountry, countryName);
            bundle.putString("store", PreferenceConnector.getAmazonStore(appContext));
            bundle.putString("timestamp", date);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            mFirebaseAnalytics.logEvent("category_page_open", bundle);
            JSONObject params = new JSONObject();
            params.put(screenNameKey, "Category Screen");
            UbAnalyticsEvent.trackEvent(appContext, "analytics_click_action", "category_page_open", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        HomeData.HomeItemData homeData = gson.fromJson(PreferenceConnector.getSalesData(this), HomeData.HomeItemData.class);
        if (homeData != null) {
            homeData.isDeal = true;
        }
        Intent intent;
        if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("GCC")) {
            intent = new Intent(appContext, CatagaryActivity.class);
        } else {
            intent = new Intent(appContext, SingleCategoryViewActivity.class);
        }
        startActivity(intent);

    }

    /**
     * A null saved user id sends the user to login with the account extras, which
     * fetchQuoteAndNavigate uses to open My Account after login; otherwise My Account opens
     * directly. The login and sign-up sources are recorded for analytics first.
     */
    public final void onAccountTabClicked(View view) {
        Intent intent;
        if (PreferenceConnector.getAmazonStoreValue(appContext) == null) {
            intent = new Intent(appContext, NewLoginActivity.class);
            PreferenceConnector.loginType = "Navigation User Account Screen";
            PreferenceConnector.signupType = "Navigation User Account Screen";
            intent.putExtra("isFromLogin", true);
            intent.putExtra("from.home.account", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(appContext, MyAccountActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Opens the store sheet at most once every 2 seconds, sharing lastClickTime with the tabs.
     */
    public final void onStoreIconClicked(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showStoreChangeDialog(appContext);
    }

    /**
     * Wraps the base context in the saved language's locale before super.attachBaseContext, so
     * resources resolved during creation use that language. If looking up the language throws, for
     * example for an index outside languageCodes, the first language code is used.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {

            super.attachBaseContext(Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
        } catch (Exception e) {
            super.attachBaseContext(Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[0]));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Close button inside the drawer: unlocks every drawer, then closes the drawer container, so
     * afterwards the drawers can also be opened by swiping.
     */
    public final void onCloseDrawerClicked(View view) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.closeDrawer(drawerContainer);
    }

    /**
     * Called with the drawer item the user tapped. The drawer is closed and unlocked, and a drawer
     * listener handles the item once the slide offset drops below 0.2. The listener removes itself
     * on that first callback, so each tap is handled once and the next screen starts while the
     * drawer is nearly closed. Other navigation ids are ignored, and response must be a
     * NavigationData.
     */
    @Override
    public void onNavigationResponse(final BaseResponseData response, int position, int navigationId) {
        if (navigationId == R.id.drawer_navigation) {
            drawerLayout.closeDrawer(drawerContainer);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View view, float slideOffset) {
                    if (slideOffset < .2f) {
                        drawerLayout.removeDrawerListener(this);
                        NavigationData data = (NavigationData) response;
                        onNavigationItemClicked(data.getCode(), data);
                    }
                }

                @Override
                public void onDrawerOpened(View view) {

                }

                @Override
                public void onDrawerClosed(View view) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

        }

    }

    /**
     * Opens the language list for request code 9, after which onActivityResult restarts the home
     * screen; on the language screen itself it only closes the drawer.
     */
    public final void onLanguageClicked(View view) {
        if (!(appContext instanceof LanguageListActivity)) {
            Intent intent = new Intent(appContext, LanguageListActivity.class);
            startActivityForResult(intent, 9);
        } else {
            closeDrawer();
        }
    }

    public final void refreshNavigationFragment() {
        if (navigationFragment != null) {
            navigationFragment.reloadNavigationMenu();
        }
    }

    /**
     * Stores the number of entries as the saved notification count, the string that the badges
     * parse.
     */
    public final void updateNotificationCount(final List datas) {
        int count = datas.size();
        PreferenceConnector.setString(appContext, PreferenceConnector.keyNotificationCount, String.valueOf(count));
    }

    /**
     * Ends the session in two phases. First, at once, it clears the static session fields, the
     * local login token and the login state, and signs out of Google one-tap and, when enabled,
     * Facebook. Then it posts the logout request (code 1000055) with progress; success and failure
     * both clear user data and the database and restart the app. If building or sending the
     * request throws, the error is only logged, the local sign-out stays, and the screen does not
     * change.
     */
    public void logout() {

        PreferenceConnector.isSessionActive = false;
        PreferenceConnector.isSessionVerified = false;
        PreferenceConnector.isSessionSynced = false;
        PreferenceConnector.sessionToken = "";
        PreferenceConnector.sessionCode = "";
        PreferenceConnector.sessionCount = 0;
        PreferenceConnector.sessionAmount = 0.0;

        JSONObject params = new JSONObject();

        PreferenceConnector.setString(appContext, "login_token_session", "");
        PreferenceConnector.setString(appContext, PreferenceConnector.keyLoginState, "false");
        try {
            params.put(screenNameKey, "Navigation Drawer");
            UbAnalyticsEvent.trackEvent(appContext, "analyticsUserLogoutTracking", "user_logout", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (oneTapModel != null) {
            oneTapModel.signOut();
        } else {
            oneTapModel = new GoogleOneTapSignInModel(this);
            oneTapModel.initClients();
            oneTapModel.signOut();
        }
        if (PackageUtils.isFacebookEnabled()) {
            LoginManager.getInstance().logOut();
        }
        try {
            serviceRequest = new RequestedServiceDataModel(appContext, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {

                }

                // In store mode, the current and inner store go back to the default store of the
                // saved country's website row, the local store code and type are cleared, and the
                // subscription flag is reset.
                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                        StoresData.WebSite defaultSite = databaseHelper.getWebsite(PreferenceConnector.getCountryId(appContext), 0);
                        PreferenceConnector.setCurrentInnerStore(appContext, defaultSite.getDefaultStore());
                        PreferenceConnector.setAmazonStore(appContext, defaultSite.getDefaultStore());
                        PreferenceConnector.setLocalStoreCode(appContext, "");
                        PreferenceConnector.setLocalStoreType(appContext, "");
                        PreferenceConnector.saveBoolean(appContext, PreferenceConnector.subscribedStatus, false);
                    }
                    // setupApiConstants resets the API versions and domains only on debug-allowed
                    // devices.
                    if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
                        setupApiConstants();
                    }
                    // Clears the saved user data and the in-memory cached list, sets the home
                    // fetch time to 0, and clears the local database.
                    PreferenceConnector.clearUserData(getApplicationContext());
                    PreferenceConnector.cachedList.clear();
                    PreferenceConnector.saveLong(appContext, "home_last_fetch_time", 0L);
                    databaseHelper.clearData();
                    PreferenceConnector.saveBoolean(appContext, PreferenceConnector.subscribedStatus, false);
                    Intent intentlogin;
                    // When the keyLoginAfterLogout preference is "yes", the user goes to login
                    // once and the preference is reset to "no"; otherwise the home screen (Compose
                    // or classic) starts in a new, cleared task.
                    if (PreferenceConnector.getString2(appContext, PreferenceConnector.keyLoginAfterLogout, "").equalsIgnoreCase("yes")) {
                        intentlogin = new Intent(appContext, NewLoginActivity.class);
                        intentlogin.putExtra("isFromLogin", true);
                        PreferenceConnector.setString(appContext, PreferenceConnector.keyLoginAfterLogout, "no");
                    } else {
                        if (com.telsavio.util.Utils.Companion.isComposeVersion(appContext)) {
                            intentlogin = new Intent(appContext, com.telsavio.compos.MainActivity.class);
                        } else {
                            intentlogin = new Intent(appContext, MainActivity.class);
                        }
                        intentlogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intentlogin);
                    finish();
                }

                // On failure the sign-out still completes locally: Facebook logout, user data and
                // database cleared, and the classic home screen started in a cleared task. The
                // saved store is not reset in this path.
                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                    if (PackageUtils.isFacebookEnabled()) {
                        LoginManager.getInstance().logOut();
                    }
                    PreferenceConnector.clearUserData(getApplicationContext());
                    if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
                        setupApiConstants();
                    }
                    databaseHelper.clearData();
                    Intent intentlogin = new Intent(appContext, MainActivity.class);
                    intentlogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentlogin);
                    finish();
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {

                }
            });
            // The request carries the stored user ids and the push registration token;
            // getUserDataNew must return stored user data, or the request is not built and the
            // exception is logged.
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000055);
            serviceRequest.setRequestData(requestData);
            Type type = new TypeToken<BaseData<QuateData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/logout");
            serviceRequest.putParam("local_inventory_userid", PreferenceConnector.getUserDataNew(appContext).getData().getUserId());
            serviceRequest.putParam("order_from_amazon_id", PreferenceConnector.getUserDataNew(appContext).getData().getOrder_from_amazon_userid());
            serviceRequest.putParam(tokenIdKey, GCM.getRegistrationId(getApplicationContext()));
            serviceRequest.putParam(tokenTypeKey, platformName);
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Debug helper that logs the size of each SharedPreferences file and the total, in whole KB;
     * integer division shows files under 1024 bytes as 0.
     */
    public void logSharedPrefsSize() {
        long size = 0;
        File file = new File(getApplicationInfo().dataDir + "/shared_prefs/");
        if (file.exists()) {
            for (File f : file.listFiles()) {
                size += f.length();
                Log.d("SP_SIZE", "File: " + f.getName() + " Size: " + f.length() / 1024 + " KB");
            }
        }
        Log.d("DB_SIZE_SP", "Total SharedPreferences Size: " + size / 1024 + " KB");
    }

    /**
     * The customer of a login or sign-up answer (BaseData of LoginData) in the form the app stores
     * and the drawer reads, its fields carried over by name as migrateOldLogin carries them.
     */
    public static NewLoginData newLoginData(BaseData answer) {
        NLoginData customer = new Gson().fromJson(new Gson().toJson(answer.getData()), NLoginData.class);
        customer.setUserId(((LoginData) answer.getData()).getUserId());
        customer.setQuoteId(((LoginData) answer.getData()).getQuoteId());
        return new NewLoginData(false, "", answer.getMsg(), customer);
    }

    /**
     * Stores a completed login and moves on. It saves the verified email when present and copies
     * the user id into the id field of the current store mode. A 10000169 login is marked as
     * having requested data deletion. It then saves the user, stores the quote id for the saved
     * website, clears the "ubuy" data except for 1000100, and saves the store flag. Finally it
     * starts fetchQuoteAndNavigate and logs analytics.
     */
    public void onLoginSuccess(NewLoginData newLoginData, Integer requestCode) {

        if (newLoginData.getData().getVerifiedEmail() != null && !(newLoginData.getData().getVerifiedEmail().equalsIgnoreCase(""))) {
            PreferenceConnector.setString(getApplicationContext(), PreferenceConnector.keyEmailVerified, newLoginData.getData().getVerifiedEmail());

        }
        // Store the logged-in user id in the field used by the current store
        if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
            try {
                newLoginData.getData().setOrder_from_amazon_userid(String.valueOf(newLoginData.getData().getUserId()));
                // In store mode, a cid that does not parse as an integer becomes 0 and the error
                // is logged. The US and UK branches below have no such fallback, so an exception
                // there ends the login handling.
                newLoginData.getData().setCid(Integer.valueOf(Objects.requireNonNull(newLoginData.getData().getCid())));
            } catch (Exception e) {
                newLoginData.getData().setCid(0);
                ExceptionUtils.logException(e);
            }

        } else if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("US")) {
            newLoginData.getData().setIt_userid(String.valueOf(newLoginData.getData().getUserId()));
            newLoginData.getData().setCid(Integer.valueOf(Objects.requireNonNull(newLoginData.getData().getCid())));
        } else if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("UK")) {
            newLoginData.getData().setTech_userid(String.valueOf(newLoginData.getData().getUserId()));
            newLoginData.getData().setCid(Integer.valueOf(Objects.requireNonNull(newLoginData.getData().getCid())));
        }

        if (requestCode == 10000169) {
            newLoginData.getData().setDataDeletionRequested(true);
        }
        PreferenceConnector.saveUserDataNew(appContext, newLoginData);
        PreferenceConnector.defaultTrueFlag = false;
        PreferenceConnector.saveBoolean(appContext, "is_general_data_call", false);
        // The last argument picks the quote slot: 0 in store mode and 1 otherwise, the same
        // pairing used by every updateQuoteId and getQuoteId call in this class.
        if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
            databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), newLoginData.getData().getQuoteId(), 0);
        } else {
            databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), newLoginData.getData().getQuoteId(), 1);
        }

        if (requestCode != 1000100) {
            databaseHelper.clearData("ubuy");
        }

        if (newLoginData.getData().getStore_flag() != null) {
            // The store flag drops the "-store-icon" suffix; for example, "us-store-icon" is saved
            // as "us".
            PreferenceConnector.setAmazonStoreFlag(appContext, newLoginData.getData().getStore_flag().replace("-store-icon", "").trim());
        }
        boolean isOtpBased;

        // Codes 1000100, 10000140, 1000042 and 1000071 give false, and every other code gives
        // true; the value becomes fetchQuoteAndNavigate's argument.
        isOtpBased = !(requestCode == 1000100 || requestCode == 10000140 || requestCode == 1000042 || requestCode == 1000071);

        fetchQuoteAndNavigate(isOtpBased);

        String method = getRegistrationMethod(requestCode);
        try {
            PreferenceConnector.saveLong(appContext, "home_last_fetch_time", 0L);
            // Analytics depend on the exact server message. "User logged in" logs a login and the
            // account-created message logs a sign-up, both with the method from
            // getRegistrationMethod; any other message logs nothing. The login and sign-up sources
            // are cleared afterwards unless an exception comes first.
            if (Objects.equals(newLoginData.getMsg(), "User logged in")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_method", method);
                jsonObject.put("login_type", PreferenceConnector.loginType);
                jsonObject.put(screenNameKey, "LoginOrSignUpScreen");

                Bundle bundle = new Bundle();
                bundle.putString("method", method);
                bundle.putString("login_type", PreferenceConnector.loginType);

                UbAnalyticsEvent.trackEvent(appContext, "analytics_click_action", "user_login", jsonObject);
                FirebaseEvents.logEvent(appContext, FirebaseAnalytics.Event.LOGIN, bundle);
            } else if (Objects.equals(newLoginData.getMsg(), "Congratulations! Your account has been created successfully.")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("registration_method", method);
                jsonObject.put("signup_type", PreferenceConnector.signupType);
                jsonObject.put(screenNameKey, "LoginOrSignUpScreen");

                UbAnalyticsEvent.trackEvent(appContext, "analytics_click_action", "user_signup", jsonObject);

                Bundle bundle = new Bundle();
                bundle.putString("method", method);
                bundle.putString("signup_type", PreferenceConnector.signupType);

                FirebaseEvents.logEvent(appContext, FirebaseAnalytics.Event.SIGN_UP, bundle);
            }
            PreferenceConnector.loginType = null;
            PreferenceConnector.signupType = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the screen for a drawer item code. A code equal to launchMode is ignored, so a
     * screen's own item does not reopen it, and unknown codes do nothing. Orders (11), account
     * (12) and wishlist (13) go to login with a matching source when no user id is saved. Most web
     * items open WebDetailView with a URL built for the saved store id (default "1") and their own
     * code as navigation.item.id.
     */
    public void onNavigationItemClicked(int code, NavigationData data) {

        if (code != launchMode) {
            switch (code) {
                case 1: {
                    PreferenceConnector.loginType = "Navigation Profile Screen";
                    PreferenceConnector.signupType = "Navigation Profile Screen";
                    Intent lintent = new Intent(appContext, NewLoginActivity.class);
                    lintent.putExtra("isFromLogin", true);
                    // Request code 103 makes onActivityResult reload the drawer menu after a
                    // successful login.
                    startActivityForResult(lintent, 103);
                    break;
                }
                case 2: {
                    Intent returnIntent = new Intent(appContext, MainActivity.class);
                    startActivity(returnIntent);
                    break;
                }
                case 3:
                    startActivity(new Intent(appContext, CatagaryActivity.class));
                    break;
                case 5: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getHelpPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 5);
                    startActivity(intentWeb);
                    break;
                }
                case 6: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getPolicyPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 6);
                    startActivity(intentWeb);
                    break;
                }
                case 8: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getInfoPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 8);
                    startActivity(intentWeb);
                    break;
                }
                case 9:
                    startActivityForResult(new Intent(appContext, LanguageListActivity.class), 9);
                    break;
                case 10:
                    startActivity(new Intent(appContext, MyAccountActivity.class));
                    break;
                case 11: {
                    Intent intent;
                    if (PreferenceConnector.getAmazonStoreValue(BaseActivity.this) != null && !PreferenceConnector.getAmazonStoreValue(BaseActivity.this).equalsIgnoreCase("")) {
                        intent = new Intent(appContext, OrderListActivity.class);
                    } else {
                        intent = new Intent(appContext, NewLoginActivity.class);
                        PreferenceConnector.loginType = "Navigation MyOrder Screen";
                        PreferenceConnector.signupType = "Navigation MyOrder Screen";
                        intent.putExtra("isFromLogin", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    startActivity(intent);
                    break;
                }
                case 12: {
                    Intent intentMyAccount;

                    if (PreferenceConnector.getAmazonStoreValue(BaseActivity.this) != null && !PreferenceConnector.getAmazonStoreValue(BaseActivity.this).equalsIgnoreCase("")) {
                        intentMyAccount = new Intent(appContext, MyAccountActivity.class);
                    } else {
                        intentMyAccount = new Intent(appContext, NewLoginActivity.class);
                        PreferenceConnector.loginType = "Navigation User Account Screen";
                        PreferenceConnector.signupType = "Navigation User Account Screen";
                        intentMyAccount.putExtra("isFromLogin", true);
                        intentMyAccount.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    startActivity(intentMyAccount);
                    break;
                }
                case 13: {
                    Intent intentWishList;
                    if (PreferenceConnector.getAmazonStoreValue(BaseActivity.this) != null && !PreferenceConnector.getAmazonStoreValue(BaseActivity.this).equalsIgnoreCase("")) {
                        intentWishList = new Intent(appContext, WishListActivity.class);
                        intentWishList.putExtra("tabposition", 1);
                    } else {
                        intentWishList = new Intent(appContext, NewLoginActivity.class);
                        PreferenceConnector.loginType = "Navigation Wishlist Screen";
                        PreferenceConnector.signupType = "Navigation Wishlist Screen";
                        intentWishList.putExtra("isFromLogin", true);
                        intentWishList.putExtra("from.wish.list", true);
                        intentWishList.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    startActivity(intentWishList);
                    break;
                }
                case 14:
                    // Code 14 clears the general-data and share flags before logout, which then
                    // ends the session and restarts the app.
                    PreferenceConnector.defaultTrueFlag = false;
                    PreferenceConnector.saveBoolean(appContext, "is_general_data_call", false);
                    PreferenceConnector.saveBoolean(appContext, "share_show_again", false);
                    logout();
                    break;
                case 17:
                    PreferenceConnector.addressSource = "my_account";
                    startActivity(new Intent(appContext, AddressBookActivity.class));
                    break;
                case 19: {
                    Intent intentRV = com.telsavio.util.Utils.Companion.isComposeVersion(appContext) ? new Intent(appContext, ProductReviewComposeActivity.class) : new Intent(appContext, ProductReviewActivity.class);
                    startActivity(intentRV);
                    break;
                }
                case 23:
                    startActivity(new Intent(appContext, CountryListActivity.class));
                    break;
                case 27: {
                    Intent intentTrackOrder = new Intent(appContext, TrackOrderActivity.class);
                    startActivity(intentTrackOrder);
                    break;
                }
                case 28: {
                    Intent intentUpload = new Intent(appContext, UploadBackSlipActivity.class);
                    startActivity(intentUpload);
                    break;
                }
                case 29: {
                    Intent intentScrapList = new Intent(appContext, ScrapListActivity.class);
                    intentScrapList.putExtra(Constants.searchKeyPref, "Today's Deals");
                    intentScrapList.putExtra("key.word", "Today's Deals");
                    startActivity(intentScrapList);
                    break;
                }
                case 30: {
                    Intent referShareIntent = new Intent(appContext, ReferToShareActivity.class);
                    startActivity(referShareIntent);
                    break;
                }
                case 35: {
                    // Only cms-type other links open, in the web view, with the URL built from the
                    // link value; data must be non-null for this code.
                    OtherLinks otherLinks = data.otherLinks;
                    if (otherLinks != null && otherLinks.type.equalsIgnoreCase("cms")) {
                        Uri otherUrl = Uri.parse(PreferenceHelper.getotherLinksUrl(appContext, data.otherLinks.value));
                        Intent deal = new Intent(appContext, WebDetailView.class);
                        deal.putExtra("web.url", otherUrl);
                        appContext.startActivity(deal);
                    }
                    break;
                }
                case 37: {
                    Intent myCreditIntent = com.telsavio.util.Utils.Companion.isComposeVersion(appContext) ? new Intent(appContext, MyCreditComposeActivity.class) : new Intent(appContext, MyCreditActivity.class);
                    startActivity(myCreditIntent);
                    break;
                }
                case 45: {
                    // Tries three browser packages in a fixed order and starts the first one that
                    // resolves; with none installed, a toast asks the user to enable a browser.
                    Uri webpage = Uri.parse("https://glow.shop.example/");
                    Intent intentUglow = new Intent(Intent.ACTION_VIEW, webpage);
                    intentUglow.setPackage("com.android.chrome");
                    if (intentUglow.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentUglow);
                    } else {
                        intentUglow.setPackage("org.mozilla.firefox");
                        if (intentUglow.resolveActivity(getPackageManager()) != null) {
                            startActivity(intentUglow);
                        } else {
                            intentUglow.setPackage("com.opera.browser");
                            if (intentUglow.resolveActivity(getPackageManager()) != null) {
                                startActivity(intentUglow);
                            } else {
                                Toast.makeText(appContext, "Please enable your browser..", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
                }
                case 51: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", PreferenceHelper.getmembershipdetailUrl(appContext, PreferenceConnector.getAmazonStoreValue(appContext)));
                    startActivity(intentWeb);
                    break;
                }
                case 53: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getPrivacyPolicyUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 53);
                    startActivity(intentWeb);
                    break;
                }
                case 54: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getCmsPageUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1"), "return-policy"));
                    intentWeb.putExtra("navigation.item.id", 54);
                    startActivity(intentWeb);
                    break;
                }
                case 55: {
                    Intent intentCart = new Intent(appContext, MyCartActivity.class);
                    startActivity(intentCart);
                    break;
                }
                case 58:
                    openAppReview();
                    break;
                case 59: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getTermsUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 59);
                    startActivity(intentWeb);
                    break;
                }
                case 60: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getAboutUsUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 60);
                    startActivity(intentWeb);
                    break;
                }
                case 61: {
                    Intent intentWeb = new Intent(appContext, WebDetailView.class);
                    intentWeb.putExtra("web.url", StaticUrlUtils.getCancellationPolicyUrl(appContext, PreferenceConnector.getString2(appContext, "storeid", "1")));
                    intentWeb.putExtra("navigation.item.id", 61);
                    startActivity(intentWeb);
                    break;
                }
                case 62:
                    startActivity(new Intent(appContext, PrivacySettingsActivity.class));
                    break;
                case 67: {
                    Intent membershipDetailIntent = com.telsavio.util.Utils.Companion.isComposeVersion(appContext) ? new Intent(appContext, MemberShipActivity.class) : new Intent(appContext, MemberShipDetailActivity.class);
                    // Membership opens with request code 9, the same code as the language list, so
                    // a RESULT_OK from it also restarts the home screen.
                    startActivityForResult(membershipDetailIntent, 9);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Asks the review helper to show an in-app review with the ReviewManager created in onCreate.
     */
    public void openAppReview() {
        AppReview.Companion.requestReview(reviewManager, this);
    }

    @Override
    public Dialog getServerDialog() {
        return serverDialog;
    }

    /**
     * Opens the product review page with the product id, image and name from the JSON; optString
     * gives an empty string for a missing key, so the screen still opens.
     */
    public void openProductReview(JSONObject jsonObject) {
        Intent intent = new Intent(appContext, ProductReviewWebView.class);
        intent.putExtra("product_id", jsonObject.optString("product_id"));
        intent.putExtra("image", jsonObject.optString("product_image"));
        intent.putExtra("title", jsonObject.optString("product_name"));
        intent.putExtra("amazon_store", PreferenceConnector.getAmazonStore(appContext));
        intent.putExtra("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
        startActivity(intent);
    }

    @Override
    public void onProviderInstalled() {

    }

    /**
     * Returns the live list, not a copy; onNetworkChange clears it in place.
     */
    @Override
    public ArrayList getActiveRequests() {

        return activeRequests;
    }

    // Resets the API versions and domains to their default values
    public void setupApiConstants() {
        Constants.androidApiVersion = "v27";
        Constants.iphoneApiVersion = "v27";
        Constants.nodeApiVersion = "v15";
        PreferenceConnector.setString(appContext, "api_version_test", Constants.androidApiVersion);
        PreferenceConnector.setString(appContext, "api_ios_version", Constants.iphoneApiVersion);
        PreferenceConnector.setString(appContext, "api_onesearch_version", Constants.nodeApiVersion);
        PreferenceConnector.saveInt(appContext, "api_set", 1);
        PreferenceConnector.saveInt(appContext, "onesearch_api_set", 1);
        PreferenceConnector.saveInt(appContext, "local_api_set", 3);
        Constants.storeWebUrl = "https://www.shop-kw.example";
        Constants.apiBaseUrlBackup = "https://api.shop-in.example";
        Constants.apiBaseUrl = "https://api.shop-in.example";
        PreferenceConnector.setString(appContext, "api_local_domain", Constants.storeWebUrl);
        PreferenceConnector.setString(appContext, "api_domain_one_search", Constants.apiBaseUrlBackup);
        PreferenceConnector.setString(appContext, "api_domain", Constants.apiBaseUrl);

        // The derived URLs read back the domain just saved, with the constant as default, so they
        // match the constants set above. For example, androidApiUrl is apiBaseUrl followed by
        // "/rest-apps/android/v27/", while iphoneApiUrl has no trailing slash.
        Constants.iphoneApiUrl = PreferenceConnector.getString2(appContext, "api_domain", Constants.apiBaseUrl) + "/rest-apps/iphone/" + Constants.iphoneApiVersion;
        Constants.androidApiUrl = PreferenceConnector.getString2(appContext, "api_domain", Constants.apiBaseUrl) + "/rest-apps/android/" + Constants.androidApiVersion + "/";
        Constants.androidWebUrl = PreferenceConnector.getString2(appContext, "api_local_domain", Constants.storeWebUrl) + "/rest-apps/android/" + Constants.androidApiVersion + "/";
    }

    /**
     * Sends an add-to-cart request (code 1000144) with the given JSON as body plus query
     * parameters. The body's name_value_list field must hold a JSON array string of objects with
     * heading and option, and it is flattened into one map: [{"heading":"Size","option":"M"}]
     * gives {"Size":"M"}. A missing or malformed field throws before execute, so the exception is
     * logged and nothing is sent.
     */
    public void addToCart(JSONObject jsonObject) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    BaseData addToCartData = (BaseData) response;
                    // On success the cart's quote id is saved to preferences and to the website's
                    // quote slot, and the server message is shown. Result 3 opens the cart and any
                    // other result refreshes the badge; either way the drawer's cached user data
                    // is dropped.
                    PreferenceConnector.setQuoteId(appContext, ((AddToCartDatas) addToCartData.getData()).getQuoteId());
                    DatabaseHelper.getInstance(appContext).updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), ((AddToCartDatas) addToCartData.getData()).getQuoteId(), PreferenceConnector.getBoolean2(appContext, "amazon", true) ? 0 : 1);
                    Utils.showMessageDialog(response.getMsg(), appContext, resultCode -> {
                        if (3 == resultCode) {
                            Intent mycart = new Intent(appContext, MyCartActivity.class);
                            appContext.startActivity(mycart);

                        } else {
                            ((BaseActivity) appContext).refreshCartCount();
                        }
                        NavigationFragment.baseUserData = null;
                    });
                }

                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                    // A null message is ignored. The two OTP codes show a toast, and every other
                    // failure shows a snackbar with SnackBarMessageClickListener and the request
                    // code.
                    if (msz == null) {
                        return;
                    }

                    if (requestData.getRequestCode() == 10000192 || requestData.getRequestCode() == 10000193) {

                        Toast.makeText(appContext, msz, Toast.LENGTH_LONG).show();
                    } else {

                        SnackBarCreate.showSnackBar((Activity) appContext, new SnackBarMessageClickListener(), msz, requestData.getRequestCode());

                    }
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {

                }
            });
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000144);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setPath(Utils.getBaseUrl(this) + "addtocart");
            serviceRequest.setBody(jsonObject);
            if (PreferenceConnector.getAmazonStoreValue(this) != null && !PreferenceConnector.getAmazonStoreValue(this).equalsIgnoreCase("")) {
                serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(this));
            }
            String sub = PreferenceConnector.getString2(appContext, PreferenceConnector.keyFirstSub, "");
            String discount_appear = PreferenceConnector.getString2(appContext, PreferenceConnector.keyDiscountAppeared, "");
            JSONObject jsonObject1 = new JSONObject();
            JSONArray nameValueList = new JSONArray(jsonObject.getString("name_value_list"));
            for (int i = 0; i < nameValueList.length(); i++) {
                jsonObject1.put(nameValueList.getJSONObject(i).getString("heading"), nameValueList.getJSONObject(i).getString("option"));
            }
            serviceRequest.putParam("NameValueList", jsonObject1);
            // max_qty carries Constants.currentPage, and quote_id carries the value from
            // getUserCountry, as in the other cart requests of this class.
            serviceRequest.putIntParam("max_qty", Constants.currentPage);
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(this, "website_id", ""));
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(this));
            serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(this));
            serviceRequest.putParam("sub_store", "fashion");
            serviceRequest.putParam("discount_appeared", discount_appear);
            serviceRequest.putParam("first_subtotal", sub);
            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void addToCartAction(JSONObject params) {
        addToCart(params);
    }

    /**
     * The order here matters. appContext is set first because almost every helper reads it, and
     * old login data is migrated before anything reads the user. The receivers, store fix-up and
     * locale come before super.onCreate. initDefaultStore may start the home screen and finish,
     * and this method still continues after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        appContext = this;

        migrateOldLogin(this);
        Utils.applyDarkModeSetting(appContext);
        IntentFilter logoutFilter = new IntentFilter("LOGOUT_EVENT");
        IntentFilter navItemFilter = new IntentFilter("ClickNavItemEvent");
        IntentFilter filterNotificatonCount = new IntentFilter("SaveNotificationCount");

        LocalBroadcastManager.getInstance(appContext).registerReceiver(navItemReceiver, navItemFilter);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(logoutReceiver, logoutFilter);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(notificationCountReceiver, filterNotificatonCount);
        initDefaultStore();
        reviewManager = ReviewManagerFactory.create(appContext);
        activityRef = new WeakReference<>(this);

        try {
            Utils.changeLanguage(this, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);
            Utils.setAppLocale(this, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);
        } catch (Exception e) {
            Utils.changeLanguage(this, LanguegeCountaryActivityNew.languageCodes[0]);
            Utils.setAppLocale(this, LanguegeCountaryActivityNew.languageCodes[0]);
        }
        // The event bus is registered before the splash checks, so onDestroy's unregister also
        // applies to screens that leave early.
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        String url = PreferenceConnector.getString2(appContext, PreferenceConnector.keyInstallUrl, "");
        // Restart from the splash screen when the stored setup data is missing or outdated
        int version_code = PreferenceConnector.getInt2(this, "version", 0);
        // A saved version below 93, or a missing "weburl", sends the user to the splash screen.
        // The method then returns before the progress dialog, database helper, inflater and
        // dialogs are created, so those stay null on such a screen.
        if (version_code < 93) {
            Intent i = new Intent(appContext, SplashActivity.class);
            startActivity(i);
            finish();
            return;
        }
        String url1 = PreferenceConnector.getString2(this, "weburl", null);
        if (url1 == null) {
            Intent i = new Intent(appContext, SplashActivity.class);
            startActivity(i);
            finish();
            return;
        }
        IntentLog.logIntentExtras(getIntent());
        progressDialog = new TransparentProgressDialog(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The classic home screen clears the drawer's cached user data and sets the shared cart
        // count to 0.
        if (this instanceof MainActivity) {

            NavigationFragment.baseUserData = null;
            PreferenceConnector.requestCount = 0;

        }

        initDialogs();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("set_type", "open");
            jsonObject.put(screenNameKey, getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ShortcutManager exists only from API 25 (N_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setupDynamicShortcuts(getIntent());
        }

        // A launch from a push message carries "google.message_id"; that message is marked read,
        // and the open source is recorded as a notification.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("google.message_id") != null && !getIntent().getExtras().getString("google.message_id").isEmpty()) {
                PreferenceConnector.openSource = "isFromNotification";
                markNotificationRead(getIntent().getExtras().getString("google.message_id"));
            }
        }
        // Debug-allowed devices log the database and SharedPreferences sizes in KB.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(appContext)) {
            // Log database size
            File dbFile = new File(getDatabasePath("ubuy.db").getAbsolutePath());
            long dbSize = dbFile.length();
            Log.d("DB_SIZE", "Database size: " + dbSize / 1024 + " KB");

            logSharedPrefsSize();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is null on screens that left for the splash screen in onCreate.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        if (navItemReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(navItemReceiver);
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(notificationCountReceiver);
        }

        if (logoutReceiver != null) {

            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(logoutReceiver);
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(notificationCountReceiver);
        }
    }

    /**
     * Failure handler for the requests that use this activity as delegate, mainly the logins. A
     * null message is ignored and code 10000122 fails silently. The Google login (10000140) offers
     * a contact-us dialog whose answer goes to onOneTapResult, and every other code shows the
     * message as a toast.
     */
    @Override
    public void onFailure(String msz, BaseRequestData requestData) {

        if (msz == null) {

            return;
        }

        if (requestData.getRequestCode() == 10000122) {
            return;
        } else {
            if (requestData.getRequestCode() == 10000192 || requestData.getRequestCode() == 10000193 || requestData.getRequestCode() == 10000167) {

                Toast.makeText(appContext, msz, Toast.LENGTH_LONG).show();
            } else if (requestData.getRequestCode() == 10000140) {
                Utils.showOkCancelDialog(msz, this, (view) -> {
                    onOneTapResult(view);
                }, R.string.fragment_main_btn_contact_us, R.string.cancel);
            } else {
                Toast.makeText(appContext, msz, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Event bus subscriber: a network change cancels every active request, clears both request
     * lists and dismisses the network dialog.
     */
    @Subscribe
    public void onNetworkChange(NetworkChange networkChange) {
        for (int index = 0; index < getActiveRequests().size(); index++) {
            ((RequestedServiceDataModel) (getActiveRequests().get(index))).cancel();
        }
        getPendingRequests().clear();
        getActiveRequests().clear();
        getNetworkDialog().dismiss();
    }

    @Override
    public void onPostResume() {
        // The provider install requested by a request-code-1 result runs here, after the screen
        // has fully resumed, and the flag is cleared either way.
        super.onPostResume();
        if (pendingProviderInstall) {
            installSecurityProvider();
        }
        pendingProviderInstall = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3 fetches the user's email only when exactly one permission was asked for
        // and it was granted.
        if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UserEmailFetcher.fetchEmail(this);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The notification badge is redrawn 500 ms after resume, and only on screens whose toolbar
        // was set up.
        if (notificationCountText != null && notificationIconLayout != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> refreshCartBadge(), 500);

        }
        try {
            // The app language is reapplied to the application context on every resume, with the
            // first language code as fallback when the lookup throws.
            Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        } catch (Exception e) {
            Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[0]);
        }
        if (navigationFragment != null) {
            navigationFragment.reloadNavigationMenu();
        }
        // The cart refresh runs only on the home, product list, product detail and web view
        // screens (including web checkout). It is skipped while skipCartRefresh is set or the
        // check_for_update preference is true.
        if (this instanceof MainActivity ||
                this instanceof ProductListActivity ||
                this instanceof com.telsavio.compos.MainActivity ||
                this instanceof ProductDetailActivity ||
                this instanceof WebDetailViewCheckOut ||
                this instanceof WebDetailView) {
            if (PreferenceConnector.skipCartRefresh || shouldCheckForUpdate()) {
                return;
            }
            // In store mode, a stored user gets a quote check (fetchCartQuote, which ends in
            // refreshCartCount) unless an update is required, in which case only the count is
            // fetched. A guest with a quote id gets the count; a guest without one gets a count of
            // 0 and the current store as quote store.
            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {

                if (PreferenceConnector.isAmazonStoreSet(appContext)) {
                    if (!Constants.isUpdateRequired)
                        fetchCartQuote();
                    else {
                        refreshCartCount();
                    }
                } else {
                    if (PreferenceConnector.getUserCountry(appContext) != null) {
                        refreshCartCount();

                    } else {
                        PreferenceConnector.requestCount = 0;
                        if (PreferenceConnector.getBoolean2(appContext, "amazon", true))
                            PreferenceConnector.setQuoteAmazonStore(appContext, PreferenceConnector.getAmazonStore(appContext));
                    }
                }
            } else {
                // Outside store mode, a stored user gets the quote check, except on the web
                // checkout screen for GCC and KW. A guest gets the count when there is a quote id;
                // otherwise the count is set to 0.
                if (PreferenceConnector.isAmazonStoreSet(appContext)) {
                    if (!PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("GCC")) {
                        fetchCartQuote();
                    } else {
                        if (!(appContext instanceof WebDetailViewCheckOut)) {
                            fetchCartQuote();
                        }
                    }
                } else {
                    if (PreferenceConnector.getUserCountry(appContext) != null) {
                        refreshCartCount();

                    } else {
                        PreferenceConnector.requestCount = 0;
                        if (PreferenceConnector.getBoolean2(appContext, "amazon", true))
                            PreferenceConnector.setQuoteAmazonStore(appContext, PreferenceConnector.getAmazonStore(appContext));
                    }
                }
            }
            // With notifications on, the drawer menu is reloaded a second time after the cart
            // requests have started.
            if (Constants.isNotificationsOn && navigationFragment != null) {
                navigationFragment.reloadNavigationMenu();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("set_type", "close");
            jsonObject.put(screenNameKey, getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String msz, BaseRequestData requestData) {

    }

    @Override
    public void onBackPressed() {
        // Closes an open drawer first. Otherwise, when this is the last activity of its task, the
        // home screen (Compose or classic) is started with NEW_TASK and CLEAR_TOP before
        // finishing, so back leads home instead of out of the app. Any other screen just finishes.
        try {
            Utils.hideKeyboard(this);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        } else {
            try {
                // Relaunch the home screen when this is the last activity in the task
                if (isTaskRoot()) {
                    Intent intent;
                    if (com.telsavio.util.Utils.Companion.isComposeVersion(appContext)) {
                        intent = new Intent(appContext, com.telsavio.compos.MainActivity.class);
                    } else {
                        intent = new Intent(appContext, MainActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }
    }

    /**
     * Uses the same request code (1000144) and response type as addToCart, sent to the wishlist
     * endpoint. Success shows the server message and drops the drawer's cached user data; a
     * failure with a message shows both a toast and a snackbar.
     */
    public void addToWishlist(JSONObject jsonObject) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    MyToast.show(appContext, response.getMsg(), false);
                    NavigationFragment.baseUserData = null;
                }

                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                    if (msz == null) {

                        return;
                    }
                    MyToast.show(appContext, msz, false);
                    SnackBarCreate.showSnackBar((Activity) appContext, new SnackBarMessageClickListener(), msz, requestData.getRequestCode());
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {

                }
            });
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000144);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setPath(Utils.getBaseUrl(this) + "customer/addtowishlist");
            serviceRequest.setBody(jsonObject);
            if (PreferenceConnector.getAmazonStoreValue(this) != null && !PreferenceConnector.getAmazonStoreValue(this).equalsIgnoreCase("")) {
                serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(this));
            }
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(this, "website_id", ""));
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(this));
            serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(this));
            serviceRequest.putParam("sub_store", "fashion");
            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public ArrayList getPendingRequests() {

        return pendingRequests;
    }

    /**
     * On API 29 and below, the one-tap model gets the result first. If it handles it, the screen
     * logs in with the Google account when there is one. Otherwise it uses the credential: the
     * Google route when getGoogleIdToken() is non-null, and id plus password with code 10000169
     * when it is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (oneTapModel != null && oneTapModel.onActivityResult(requestCode, resultCode, data)) {
                if (oneTapModel.getGoogleSignInAccount() != null) {
                    loginWithGoogleAccount(oneTapModel.getGoogleSignInAccount());
                } else if (oneTapModel.getSignInCredential() != null) {
                    if (oneTapModel.getSignInCredential().getGoogleIdToken() != null) {
                        loginWithGoogleCredential(oneTapModel.getSignInCredential());
                    } else {
                        loginWithCredentials(oneTapModel.getSignInCredential().getId(), oneTapModel.getSignInCredential().getPassword(), 10000169);
                    }
                }
                return;
            }
        }
        // Results the one-tap model did not handle are routed by request code. Code 1 queues the
        // security provider install for onPostResume, 9 (language list or membership) restarts
        // home with CLEAR_TOP, 101, 102 and 104 pass RESULT_OK up and finish, and 103 reloads the
        // drawer menu. A non-OK 101 or 102 also finishes. super runs last, except when the one-tap
        // model handled the result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    pendingProviderInstall = true;
                    break;

                case 9: {
                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case 101:
                case 102:
                case 104:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 103:
                    if (navigationFragment != null) {
                        navigationFragment.reloadNavigationMenu();
                    }
                    break;
            }
        } else {
            if (requestCode == 101 || requestCode == 102) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Tells the server that the saved store changed (code 1000063), with the progress dialog. On
     * success the new quote id goes to preferences and quote slot 0, and the current store becomes
     * the quote store. Cached user data and the cart count are reset, and the home screen restarts
     * in a cleared task. Failures and no-network do nothing.
     */
    public void changeAmazonStore() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {

                }

                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    BaseData amazonResponse = (BaseData) response;
                    PreferenceConnector.setQuoteId(BaseActivity.this, ((QuateData) amazonResponse.getData()).getQuoteId());
                    PreferenceConnector.setQuoteAmazonStore(BaseActivity.this, PreferenceConnector.getAmazonStore(BaseActivity.this));
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(BaseActivity.this, "website_id", "1"), ((QuateData) amazonResponse.getData()).getQuoteId(), 0);
                    NavigationFragment.baseUserData = null;
                    PreferenceConnector.requestCount = 0;
                    Intent intent;
                    if (com.telsavio.util.Utils.Companion.isComposeVersion(appContext)) {
                        intent = new Intent(appContext, com.telsavio.compos.MainActivity.class);
                    } else {
                        intent = new Intent(appContext, MainActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {
                }
            });
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000063);
            serviceRequest.setRequestData(requestData);
            Type type = new TypeToken<BaseData<QuateData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setPath(Utils.getBaseUrl(this) + "changeamazonstores");
            if (PreferenceConnector.getAmazonStoreValue(this) != null && !PreferenceConnector.getAmazonStoreValue(this).equalsIgnoreCase("")) {
                serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(this));
            }
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(this, "website_id", ""));
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(this));
            serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(this));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Fetches the cart count for the saved quote id and updates the badge. Without a quote id no
     * request is made: the badge and the shared count go to 0, in store mode the current store
     * becomes the quote store, and the discount-related preferences are cleared.
     */
    public void refreshCartCount() {
        try {
            if (PreferenceConnector.getUserCountry(appContext) != null && !PreferenceConnector.getUserCountry(appContext).equalsIgnoreCase("")) {
                serviceRequest = new RequestedServiceDataModel(this, new ResponseDelegate() {
                    @Override
                    public void onSuccess(String msz, BaseRequestData requestData) {

                    }

                    @Override
                    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                        // Answers arriving after the screen began finishing, or while a store
                        // change is running, are dropped.
                        if (isFinishing() || PreferenceConnector.isChangeStoreRunning(appContext)) {
                            return;
                        }
                        BaseData cartCountResponse = (BaseData) response;
                        // Sets the home refresh flag when the saved refresh time is not later than
                        // the server's. For example, saved "0" and server "1700" give 0 <= 1700,
                        // so home is marked for refresh. Both values must parse as longs.
                        if (cartCountResponse.getData() != null && ((CartCount) cartCountResponse.getData()).getHomepageReferesh() != null && ((CartCount) cartCountResponse.getData()).getHomepageReferesh().getRefreshTime() != null
                                && Long.parseLong(PreferenceConnector.getString2(appContext, "home_refresh_time", "0")) <= Long.parseLong(((CartCount) cartCountResponse.getData()).getHomepageReferesh().getRefreshTime())) {
                            PreferenceConnector.saveBoolean(appContext, "refresh_home", true);
                        }
                        // An empty cart also clears the discount-related preferences.
                        if (cartCountResponse.getData() != null && ((CartCount) cartCountResponse.getData()).getCartItemCount() == 0) {
                            PreferenceConnector.setString(appContext, PreferenceConnector.keyWmLastAssignAt, "");
                            PreferenceConnector.setString(appContext, PreferenceConnector.keyFirstSub, "");
                            PreferenceConnector.setString(appContext, PreferenceConnector.keyDiscountAppeared, "");
                            PreferenceConnector.saveFloat(appContext, PreferenceConnector.keyDiscountValue, 0.0F);
                        }
                        // When the server's store differs from the saved one in store mode, a
                        // store that is not active locally triggers changeAmazonStore and stops
                        // here, so defaultZeroCount is not updated. An active store is recorded as
                        // the quote store, and its count is used.
                        if (((CartCount) cartCountResponse.getData()).amazon_store != null && !((CartCount) cartCountResponse.getData()).amazon_store.equalsIgnoreCase(PreferenceConnector.getAmazonStore(appContext)) && PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                            if (isStoreCodeNew(((CartCount) cartCountResponse.getData()).amazon_store)) {
                                changeAmazonStore();
                                return;
                            } else {
                                if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                                    PreferenceConnector.setQuoteAmazonStore(appContext, ((CartCount) cartCountResponse.getData()).amazon_store);
                                }

                                PreferenceConnector.requestCount = ((CartCount) cartCountResponse.getData()).getCartItemCount();

                                // The badge is written 1000 ms later on the main thread; checkout
                                // shows the active item count, and other screens show the total
                                // count.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(() -> {
                                    if (cartCountText != null) {
                                        if (appContext instanceof UbuyCheckOutActivity) {
                                            cartCountText.setText("" + ((CartCount) cartCountResponse.getData()).getActiveItems());
                                        } else {
                                            cartCountText.setText("" + ((CartCount) cartCountResponse.getData()).getCartItemCount());
                                        }
                                        cartCountText.bringToFront();
                                    }
                                }, 1000);
                            }
                        } else {
                            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                                PreferenceConnector.setQuoteAmazonStore(appContext, PreferenceConnector.getAmazonStore(appContext));
                            }
                            PreferenceConnector.requestCount = ((CartCount) cartCountResponse.getData()).getCartItemCount();
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                if (cartCountText != null) {
                                    if (appContext instanceof UbuyCheckOutActivity) {
                                        cartCountText.setText("" + ((CartCount) cartCountResponse.getData()).getActiveItems());
                                        cartCountText.bringToFront();
                                    } else {
                                        cartCountText.setText("" + ((CartCount) cartCountResponse.getData()).getCartItemCount());
                                        cartCountText.bringToFront();
                                    }
                                } else {
                                    // Without a toolbar badge, the count is announced with the
                                    // "cart_count" local broadcast instead.
                                    Intent intent = new Intent("cart_count");
                                    try {
                                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 1000);

                        }

                        // defaultZeroCount, the value of the checkout badge, takes the active item
                        // count.
                        PreferenceConnector.defaultZeroCount = ((CartCount) cartCountResponse.getData()).getActiveItems();
                    }

                    @Override
                    public void onFailure(String msz, BaseRequestData requestData) {
                    }

                    @Override
                    public void onNoNetwork(String msz, BaseRequestData requestData) {
                    }
                });
                BaseRequestData requestData = new BaseRequestData();
                requestData.setEnabled(false);
                requestData.setRequestCode(1000036);
                serviceRequest.setRequestData(requestData);
                Type type = new TypeToken<BaseData<CartCount>>() {
                }.getType();
                serviceRequest.setResponseType(type);
                serviceRequest.setPath(Utils.getBaseUrl(appContext) + "getcartcount");
                // A guest has no user id: the query then names it empty (a null value fails the whole request).
                serviceRequest.putParam("user_id", java.util.Objects.toString(PreferenceConnector.getAmazonStoreValue(appContext), ""));
                serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(appContext, "storeid", "1"));
                serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(this));
                serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
                serviceRequest.execute();
            } else {
                if (cartCountText != null) {
                    PreferenceConnector.requestCount = 0;
                    cartCountText.setText("0");
                    cartCountText.bringToFront();
                }
                if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                    PreferenceConnector.setQuoteAmazonStore(appContext, PreferenceConnector.getAmazonStore(appContext));
                }
                PreferenceConnector.setString(appContext, PreferenceConnector.keyWmLastAssignAt, "");
                PreferenceConnector.setString(appContext, PreferenceConnector.keyFirstSub, "");
                PreferenceConnector.setString(appContext, PreferenceConnector.keyDiscountAppeared, "");
                PreferenceConnector.saveFloat(appContext, PreferenceConnector.keyDiscountValue, 0.0F);
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * A stored user adds directly. A guest gets a yes/no login prompt, and yes (result 3) opens
     * login through onWishlistLoginResult.
     */
    public void addToWishlistOrLogin(JSONObject jsonObject) {
        if (PreferenceConnector.getAmazonStoreValue(appContext) != null && !PreferenceConnector.getAmazonStoreValue(appContext).equalsIgnoreCase("")) {
            addToWishlist(jsonObject);
        } else {
            Utils.showConfirmDialog(appContext.getString(R.string.login_dialog), appContext, (view) -> {
                onWishlistLoginResult(view);
            }, R.string.yes, R.string.no);
        }
    }

    /**
     * Runs after a login to fetch the user's quote and pick the next screen. Success drops the
     * drawer's cached user data and posts OnLogin on the bus. An answer marked unsuccessful may
     * carry an action: replace updates the stored user id, replace_email the email, and logout
     * clears the "ubuy" data and stops. A missing or unknown action also stops here. Otherwise the
     * quote id is saved, and the launching intent's extras choose the next screen.
     */
    public void fetchQuoteAndNavigate(boolean isAmazonStoreSet) {
        try {
            serviceRequest = new RequestedServiceDataModel(appContext, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    NavigationFragment.baseUserData = null;
                    BusProvider.getBus().post(new OnLogin(BaseActivity.this));
                    BaseData quoteData = (BaseData) response;
                    if (!quoteData.isSuccess()) {

                        if (((QuateData) quoteData.getData()).action == null) {
                            return;
                        }
                        // replace needs a non-empty user id, which goes into the id field of the
                        // current store mode; the last branch needs a numeric id for
                        // Integer.valueOf.
                        if (((QuateData) quoteData.getData()).action.equalsIgnoreCase("replace") && ((QuateData) quoteData.getData()).user_id != null && !((QuateData) quoteData.getData()).user_id.equalsIgnoreCase("")) {
                            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                                NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                if (mClientInfo != null && mClientInfo.getData() != null && quoteData.getData() != null) {
                                    mClientInfo.getData().setOrder_from_amazon_userid(((QuateData) quoteData.getData()).user_id);
                                    PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                }
                            } else {
                                if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("US")) {
                                    NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                    Objects.requireNonNull(mClientInfo.getData()).setIt_userid(((QuateData) quoteData.getData()).user_id);
                                    PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                } else if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("UK")) {
                                    NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                    Objects.requireNonNull(mClientInfo.getData()).setTech_userid(((QuateData) quoteData.getData()).user_id);
                                    PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                } else {
                                    NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                    Objects.requireNonNull(mClientInfo.getData()).setCid(Integer.valueOf(((QuateData) quoteData.getData()).user_id));
                                    PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                }
                            }
                        } else if (((QuateData) quoteData.getData()).action.equalsIgnoreCase("logout")) {
                            databaseHelper.clearData("ubuy");
                            return;
                        } else {
                            if (!((QuateData) quoteData.getData()).action.equalsIgnoreCase("replace_email") || ((QuateData) quoteData.getData()).user_email == null) {
                                return;
                            }
                            NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                            Objects.requireNonNull(mClientInfo.getData()).setEmail(((QuateData) quoteData.getData()).user_email);
                            mClientInfo.getData().setEmail(((QuateData) quoteData.getData()).user_email);
                            PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                        }
                    }

                    PreferenceConnector.setQuoteId(appContext, ((QuateData) quoteData.getData()).getQuoteId());
                    if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                        databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), ((QuateData) quoteData.getData()).getQuoteId(), 0);
                    } else {
                        databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), ((QuateData) quoteData.getData()).getQuoteId(), 1);
                    }

                    setResult(RESULT_OK);
                    // From a product detail, the user goes to the cart when that was requested
                    // before login, and home restarts when the server's store differs from the
                    // saved one. Otherwise the cart request is cleared, the login state is set to
                    // false for review or wishlist logins and true for others, and the screen goes
                    // back.
                    if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("detail")) {
                        if (PreferenceConnector.getString2(appContext, PreferenceConnector.keyGoToCartAfterLogin, "").equalsIgnoreCase("yes")) {
                            Intent intent = new Intent(appContext, MyCartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (((QuateData) quoteData.getData()).amazon_store != null && !PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase(((QuateData) quoteData.getData()).amazon_store)) {
                            PreferenceConnector.setAmazonStore(appContext, ((QuateData) quoteData.getData()).amazon_store);
                            Intent intent = new Intent(appContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        PreferenceConnector.setString(appContext, PreferenceConnector.keyGoToCartAfterLogin, "");
                        if ((getIntent().getStringExtra("writeReview") != null && getIntent().getStringExtra("writeReview").equalsIgnoreCase("yes") || getIntent().getBooleanExtra("from.wish.list", false))) {
                            PreferenceConnector.setString(appContext, PreferenceConnector.keyLoginState, "false");
                        } else {
                            PreferenceConnector.setString(appContext, PreferenceConnector.keyLoginState, "true");
                        }
                        onBackPressed();
                        return;
                    }
                    // The remaining checks run in order, and the first match wins: a store change
                    // restarts home, then come the checkout, wishlist, review, home-account and
                    // cart origins, then a plain login goes back. Anything else restarts home in a
                    // cleared task.
                    if (((QuateData) quoteData.getData()).amazon_store != null && !PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase(((QuateData) quoteData.getData()).amazon_store)) {
                        PreferenceConnector.setAmazonStore(appContext, ((QuateData) quoteData.getData()).amazon_store);
                        Intent intent = new Intent(appContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return;
                    }
                    if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("checkout")) {
                        Intent i = new Intent(appContext, MyCartActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        finish();
                        return;
                    }
                    if (getIntent().getBooleanExtra("from.wish.list", false)) {
                        if (getIntent().getBooleanExtra("isFromLogin", false)) {
                            Intent intent = new Intent(appContext, WishListActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(appContext, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        return;
                    }
                    if (getIntent().getBooleanExtra("is.review", false)) {
                        if (getIntent().getBooleanExtra("isFromLogin", false)) {
                            onBackPressed();
                        } else {
                            Intent intent = new Intent(appContext, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        return;
                    }
                    if (getIntent().getBooleanExtra("from.home.account", false)) {
                        if (getIntent().getBooleanExtra("isFromLogin", false)) {
                            Intent intent = new Intent(appContext, MyAccountActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        Intent intent = new Intent(appContext, MainActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (getIntent().getBooleanExtra("from.cart", false)) {
                        if (getIntent().getBooleanExtra("isFromLogin", false)) {
                            onBackPressed();
                            return;
                        }
                        Intent intent = new Intent(appContext, MainActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (getIntent().getBooleanExtra("isFromLogin", false)) {
                        onBackPressed();
                        return;
                    }
                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {
                }
            });
            // Sticky request (code 1000037) to the quote endpoint with the user's email and id and
            // the quote id from the website's quote slot (0 in store mode, 1 otherwise); the store
            // code is sent only in store mode.
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000037);
            requestData.setSticky(true);
            serviceRequest.setRequestData(requestData);
            Type type = new TypeToken<BaseData<QuateData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/getquoteid");
            serviceRequest.putParam("email_id", PreferenceConnector.getUserEmail(appContext));
            serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(appContext, "storeid", "1"));
                serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
                serviceRequest.putParam(quoteIdKey, databaseHelper.getQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), 0));
                serviceRequest.putParam("amazon_store", PreferenceConnector.getAmazonStore(appContext));
            } else {
                serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(appContext, "storeid", "1"));
                serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
                serviceRequest.putParam(quoteIdKey, databaseHelper.getQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), 1));
            }
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);

        }
    }

    /**
     * Only the left_menu view is handled; it finishes the screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_menu) {
            finish();
        }
    }

    /**
     * Reapplies the saved language, then applies the saved night-mode choice (1 light, 2 dark, 3
     * follow system, default 3) and recreates the activity. Any other stored value leaves the mode
     * as it is and does not recreate. An exception falls back to the first language code.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Utils.changeLanguage(this, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);
            Utils.setAppLocale(this, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);

            int nightMode = PreferenceConnector.getInt2(this, "is_dark_mode", 3);
            switch (nightMode) {
                case 1: {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    recreate();
                    break;
                }
                case 2: {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    recreate();
                    break;
                }
                case 3: {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    recreate();
                    break;
                }

            }

        } catch (Exception e) {
            Utils.changeLanguage(this, LanguegeCountaryActivityNew.languageCodes[0]);
            Utils.setAppLocale(this, LanguegeCountaryActivityNew.languageCodes[0]);
        }

    }

    // The CybeFen payment screen is started for a result
    @Override
    public void startActivity(Intent intent) {
        // Resolves the target activity's class name first; when that fails or resolves nothing,
        // the intent starts normally. super.startActivityForResult is called directly, so this
        // class's override below is skipped.
        String componentName = null;
        try {
            componentName = intent.resolveActivity(getPackageManager()).getClassName();
        } catch (Exception exception) {
        }
        if (componentName == null) {
            super.startActivity(intent);
        } else if (componentName.equals("com.cybefen.sdk.views.MFSDKMain")) {
            // The payment screen's result comes back as request code 115.
            super.startActivityForResult(intent, 115);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Passes the intent and options straight through, without the class-name check of the
     * one-argument version.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    // The Fawry payment screen is replaced with the app's own wrapper activity
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A failed resolution still tries to start the intent and swallows any exception. For the
        // matched payment class, the wrapper activity receives only the original intent's extras;
        // its action, data and flags are not copied. Other intents start normally, and a start
        // failure is only printed.
        String componentName = null;
        try {
            componentName = intent.resolveActivity(getPackageManager()).getClassName();
        } catch (Exception exception) {
        }
        if (componentName == null) {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {

            }
        } else if (componentName.equals("com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity")) {
            Intent fawryIntent = new Intent(appContext, UbuyFawryPaymentActivity.class);
            fawryIntent.putExtras(intent);
            super.startActivityForResult(fawryIntent, requestCode);
        } else {
            if (intent != null) {
                try {
                    super.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    /**
     * Checks the user's quote before the cart count. It first shows the cached count, then sends
     * the sticky quote request (code 1000037). A successful answer may carry a replace,
     * replace_email or logout action; logout runs the full logout and stops. The quote id and
     * store flag are then saved, a store mismatch is handled as in refreshCartCount, and
     * refreshCartCount fetches the count.
     */
    public void fetchCartQuote() {
        try {
            if (cartCountText != null) {
                if (appContext instanceof UbuyCheckOutActivity) {
                    cartCountText.setText("" + PreferenceConnector.defaultZeroCount);
                } else {
                    cartCountText.setText("" + PreferenceConnector.requestCount);

                }
                cartCountText.bringToFront();
            }
            serviceRequest = new RequestedServiceDataModel(appContext, new ResponseDelegate() {
                @Override
                public void onSuccess(String msz, BaseRequestData requestData) {

                }

                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
                    if (isFinishing() || PreferenceConnector.isChangeStoreRunning(appContext)) {
                        return;
                    }
                    BaseData quoteData = (BaseData) response;
                    if (quoteData.getData() != null) {
                        if (quoteData.getData() != null && quoteData.isSuccess() && ((QuateData) quoteData.getData()).action != null) {
                            if (((QuateData) quoteData.getData()).action.equalsIgnoreCase("replace") && ((QuateData) quoteData.getData()).user_id != null && !((QuateData) quoteData.getData()).user_id.equalsIgnoreCase("")) {
                                if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                                    NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                    Objects.requireNonNull(mClientInfo.getData()).setOrder_from_amazon_userid(((QuateData) quoteData.getData()).user_id);
                                    PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                } else {
                                    if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("US")) {
                                        NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                        Objects.requireNonNull(mClientInfo.getData()).setIt_userid(((QuateData) quoteData.getData()).user_id);
                                        PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                    } else if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("UK")) {
                                        NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                        Objects.requireNonNull(mClientInfo.getData()).setTech_userid(((QuateData) quoteData.getData()).user_id);
                                        PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                    } else {
                                        NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                        Objects.requireNonNull(mClientInfo.getData()).setCid(Integer.valueOf(((QuateData) quoteData.getData()).user_id));
                                        PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                                    }
                                }
                            } else if (((QuateData) quoteData.getData()).action.equalsIgnoreCase("replace_email") && ((QuateData) quoteData.getData()).user_email != null) {
                                NewLoginData mClientInfo = PreferenceConnector.getUserDataNew(appContext);
                                Objects.requireNonNull(mClientInfo.getData()).setEmail(((QuateData) quoteData.getData()).user_email);
                                mClientInfo.getData().setEmail(((QuateData) quoteData.getData()).user_email);
                                PreferenceConnector.saveUserDataNew(appContext, mClientInfo);
                            } else if (((QuateData) quoteData.getData()).action.equalsIgnoreCase("logout")) {
                                logout();
                                return;
                            }
                        }

                        PreferenceConnector.setQuoteId(appContext, ((QuateData) quoteData.getData()).getQuoteId());
                        if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                            databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), ((QuateData) quoteData.getData()).getQuoteId(), 0);
                        } else {
                            databaseHelper.updateQuoteId(PreferenceConnector.getString2(appContext, "website_id", "1"), ((QuateData) quoteData.getData()).getQuoteId(), 1);
                        }
                        if (((QuateData) quoteData.getData()).store_flag != null) {
                            PreferenceConnector.setAmazonStoreFlag(appContext, ((QuateData) quoteData.getData()).store_flag.replace("-store-icon", "").trim());
                        }
                        if (((QuateData) quoteData.getData()).amazon_store != null && !((QuateData) quoteData.getData()).amazon_store.equalsIgnoreCase(PreferenceConnector.getAmazonStore(appContext)) && PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                            if (isStoreCodeNew(((QuateData) quoteData.getData()).amazon_store)) {
                                changeAmazonStore();
                                return;
                            } else {
                                PreferenceConnector.setQuoteAmazonStore(appContext, ((QuateData) quoteData.getData()).amazon_store);
                            }
                        }
                        refreshCartCount();
                    }
                }

                @Override
                public void onFailure(String msz, BaseRequestData requestData) {
                }

                @Override
                public void onNoNetwork(String msz, BaseRequestData requestData) {

                }
            });
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000037);
            requestData.setSticky(true);
            requestData.setEnabled(false);
            serviceRequest.setRequestData(requestData);
            Type type = new TypeToken<BaseData<QuateData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/getquoteid");
            serviceRequest.putParam("email_id", PreferenceConnector.getUserEmail(appContext));
            serviceRequest.putParam("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                // In store mode the quote id comes from the saved country's website row (slot 0),
                // and outside it from getUserCountry. getWebsite must find a row, or the exception
                // is logged and nothing is sent.
                StoresData.WebSite webSite = databaseHelper.getWebsite(PreferenceConnector.getCountryId(this), 0);
                serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(appContext, "storeid", "1"));
                serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
                serviceRequest.putParam(quoteIdKey, webSite.getQuoteId());
                serviceRequest.putParam("websiteid", PreferenceConnector.getString2(appContext, "website_id", "1"));
                if (!PreferenceConnector.isAmazonStoreSet(this))
                    serviceRequest.putParam(quoteIdKey, webSite.getQuoteId());
            } else {
                serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(appContext, "storeid", "1"));
                serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", "1"));
                serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
                serviceRequest.putParam("websiteid", PreferenceConnector.getString2(appContext, "website_id", "1"));
                if (!PreferenceConnector.isAmazonStoreSet(this))
                    serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
            }
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData requestData) {

    }

    /**
     * True while the check_for_update preference is set; onResume then skips the cart and quote
     * refresh.
     */
    public boolean shouldCheckForUpdate() {
        return PreferenceConnector.getBoolean2(appContext, "check_for_update", false);
    }

    /**
     * Shown only while the activity is alive; OK leads to clearAndFinish.
     */
    public void showUpdateDialog() {
        if (!isFinishing() && !isDestroyed()) {
            Utils.showOkDialog(getString(R.string.new_version_update), appContext, (view) -> {
                clearAndFinish(view);

            }, R.string.ok_caps);
        }
    }

    /**
     * Password login with this activity as delegate, so onSuccess and onFailure handle the answer
     * by the given code. The password is kept as the request payload, which onSuccess copies into
     * the answer's LoginData.
     */
    public void loginWithCredentials(String id, String password, int code) {
        try {

            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(code);
            serviceRequest.setRequestData(requestData);
            requestData.setPayload(password);
            Type type = new TypeToken<BaseData<LoginData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/login");
            serviceRequest.putParam("user", id);
            serviceRequest.putParam("pass", password);
            serviceRequest.putParam(tokenIdKey, GCM.getRegistrationId(appContext.getApplicationContext()));
            serviceRequest.putParam(tokenTypeKey, platformName);
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Shows the store picker as a bottom sheet that lists every store row from the database.
     * context must be an Activity, and this activity receives the choice through onStoreSelected.
     * The peek height is 420sdp, and the sheet can be dragged but not hidden.
     */
    public void showStoreChangeDialog(Context context) {
        BottomSheetDialog bottomSheetDialogDialog = new BottomSheetDialog(context);
        // call setContentView() before obtaining the bottom sheet behavior
        bottomSheetDialogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View bottomSheetView = ((Activity) context).getLayoutInflater().inflate(R.layout.store_change_dialog, null);
        bottomSheetDialogDialog.setContentView(bottomSheetView);
        // Remove default white background
        bottomSheetDialogDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Customize behavior
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setSkipCollapsed(false); // can collapse
        bottomSheetBehavior.setHideable(false);      // cannot hide
        bottomSheetBehavior.setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen._420sdp), false);
        bottomSheetBehavior.setDraggable(true);      // enables drag
        RecyclerView recyclerView = (RecyclerView) bottomSheetDialogDialog.findViewById(R.id.store_item);
        AbextView title = bottomSheetDialogDialog.findViewById(R.id.dialog_title);
        title.setText(context.getResources().getString(R.string.select_a_store));
        ArrayList<StoreData.AllStoreItem> allItems = new ArrayList<>();
        ArrayList dbStores = DatabaseHelper.getInstance(context).getAllStores();
        for (Object dbStore : dbStores) {
            allItems.add(new StoreData.AllStoreItem((AllStores) dbStore));
        }

        bottomSheetView.findViewById(R.id.close).setOnClickListener(v -> {
            bottomSheetDialogDialog.dismiss();
        });
        // requestLayout is posted so the list is measured again once the sheet is attached.
        recyclerView.post(recyclerView::requestLayout);
        StoreViewAdapter adapter = new StoreViewAdapter(allItems, context, this, bottomSheetDialogDialog);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);  // helps BottomSheet manage scrolling
        recyclerView.setClipToPadding(false);         // allows scrolling under rounded corners if any
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scrolling to the saved store needs the laid-out list, so it runs on the global
                // layout.
                adapter.scrollToSavedStore(recyclerView);

                // Expand BottomSheet after layout
                recyclerView.post(() -> {
                    // Set peek height dynamically
                    bottomSheetBehavior.setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen._420sdp), true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            int currentPeek = bottomSheetBehavior.getPeekHeight();
                            // When a drag begins with the sheet's top offset below the current
                            // peek height, the peek height is lowered to that offset.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING && bottomSheet.getTop() < currentPeek) {
                                bottomSheetBehavior.setPeekHeight(bottomSheet.getTop(), true);
                                // Set bottom sheet state to collapsed because it will automatically changed to expanded
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                        }
                    });
                });

                // Remove the listener so this only happens once
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Show the dialog
        bottomSheetDialogDialog.show();
    }

    /**
     * Google login from a one-tap SignInCredential: its id is sent as the email and its ID token
     * as google_id.
     */
    public void loginWithGoogleCredential(SignInCredential signInCredential) {
        loginWithGoogle(signInCredential.getDisplayName(), signInCredential.getId(), signInCredential.getGoogleIdToken(),
                signInCredential.getGivenName(), signInCredential.getProfilePictureUri(), signInCredential.getFamilyName());
    }

    /**
     * The Google account picked through the credential manager (LoginFbGActivity).
     */
    public void loginWithGoogleCredential(GoogleIdTokenCredential credential) {
        // The credential id is sent as the email, and a null profile picture leaves customer_image
        // out.
        loginWithGoogle(credential.getDisplayName(), credential.getId(), credential.getIdToken(),
                credential.getGivenName(), credential.getProfilePictureUri(), credential.getFamilyName());
    }

    /**
     * Uses request code 10000140, so onFailure offers the contact-support dialog. customer_image
     * is sent only when there is a profile picture.
     */
    private void loginWithGoogle(String displayName, String email, String googleIdToken, String givenName, Uri profilePictureUri, String familyName) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000140);
            serviceRequest.setRequestData(requestData);

            Type type = new TypeToken<BaseData<LoginData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/loginwithgoogle");
            serviceRequest.putParam("username", displayName);
            serviceRequest.putParam("fullname", displayName);
            serviceRequest.putParam("email", email);
            // Here google_id carries the ID token, while loginWithGoogleAccount sends the account
            // id in the same field.
            serviceRequest.putParam("google_id", googleIdToken);
            serviceRequest.putParam("first_name", givenName);
            if (profilePictureUri != null) {
                serviceRequest.putParam("customer_image", profilePictureUri.toString());
            }
            serviceRequest.putParam("last_name", familyName);
            serviceRequest.putParam(tokenIdKey, GCM.getRegistrationId(appContext.getApplicationContext()));
            serviceRequest.putParam(tokenTypeKey, platformName);
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    // Moves users of the retired "EL" store to the US store and restarts the home screen
    public void initDefaultStore() {
        // Runs in onCreate before super.onCreate. Either saved store code being "EL" triggers it.
        // The website row for the country and current language (slot 0) supplies the ids, URLs,
        // currency and quote id, and store mode is turned on. Home then restarts in a cleared task
        // while this screen finishes.
        if (PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("EL") || PreferenceConnector.getCurrentInnerStore(appContext).equalsIgnoreCase("EL")) {
            PreferenceConnector.setAmazonStore(appContext, "US");
            PreferenceConnector.setCurrentInnerStore(appContext, "US");
            PreferenceConnector.setString(appContext,
                    "local.inventry.other.store.url", null);

            PreferenceConnector.setLocalStoreCode(appContext, "AM");
            PreferenceConnector.setLocalStoreType(appContext, "AM");

            StoresData.WebSite defaultSite = DatabaseHelper.getInstance(this).getWebsite(PreferenceConnector.getCountryId(appContext), com.telsavio.util.Utils.Companion.getLanguageNames()[Utils.getUserLanguageIndex(appContext)], 0);
            PreferenceConnector.setString(appContext, "website_id", defaultSite.getWebsiteId());
            PreferenceConnector.setString(appContext, "storeid", defaultSite.getStoreId());
            PreferenceConnector.setString(appContext, "url", defaultSite.getUrl());
            PreferenceConnector.setString(appContext, "secure_url", defaultSite.getSecureUrl());
            PreferenceConnector.setCurrencyFormat(appContext, defaultSite.getCurrencyFormat());
            PreferenceConnector.setQuoteId(appContext, defaultSite.getQuoteId());
            PreferenceConnector.saveBoolean(appContext, "amazon", true);
            Intent intentlogin = new Intent(appContext, MainActivity.class);
            intentlogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentlogin);
            finish();
        }
    }

    /**
     * Same request code, endpoint and response type as the credential login.
     */
    public void loginWithGoogleAccount(GoogleSignInAccount account) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000140);
            serviceRequest.setRequestData(requestData);

            Type type = new TypeToken<BaseData<LoginData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.putParam(storeIdKey, PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/loginwithgoogle");
            serviceRequest.putParam("username", account.getDisplayName());
            serviceRequest.putParam("fullname", account.getDisplayName());
            serviceRequest.putParam("email", account.getEmail());
            // Here google_id is the account id; the photo URL is sent only when the account has
            // one.
            serviceRequest.putParam("google_id", account.getId());
            serviceRequest.putParam("first_name", account.getGivenName());
            if (account.getPhotoUrl() != null) {
                serviceRequest.putParam("customer_image", account.getPhotoUrl().toString());
            }
            serviceRequest.putParam("last_name", account.getFamilyName());
            serviceRequest.putParam(tokenIdKey, GCM.getRegistrationId(appContext.getApplicationContext()));
            serviceRequest.putParam(tokenTypeKey, platformName);
            serviceRequest.putParam(quoteIdKey, PreferenceConnector.getUserCountry(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Callback of the store sheet's adapter and of the store tabs; only the position is used, and
     * it indexes the stores list.
     */
    @Override
    public void onStoreSelected(int flag, int position, View view, ArrayList list) {
        newStoreIndex = position;
        switchStore(position);
    }

    /**
     * Redraws the toolbar badges from the saved values, after a response has stored a new cart
     * count or notification count: the cart badge shows requestCount (defaultZeroCount on
     * checkout), the notification badge the saved notification count. A screen without the
     * toolbar is left as it is.
     */
    public void refreshToolbar() {
        if (cartCountText != null) {
            cartCountText.setText("" + (this instanceof UbuyCheckOutActivity ? PreferenceConnector.defaultZeroCount : PreferenceConnector.requestCount));
            cartCountText.bringToFront();
        }
        if (notificationCountText != null && notificationIconLayout != null) {
            refreshCartBadge();
        }
    }

    /**
     * Sets the shared cart count and, when the toolbar is present, the badge text.
     */
    public void setCartCount(int cartCount) {
        PreferenceConnector.requestCount = cartCount;
        if (cartCountText != null) {
            cartCountText.setText("" + cartCount);
            cartCountText.bringToFront();
        }

    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability.getInstance().isUserResolvableError(errorCode);
    }

    // Converts login data saved in the old format into the new login model
    public void migrateOldLogin(Context context) {
        // The old data is serialised and parsed as NLoginData, so fields with the same JSON names
        // carry over. The old entry is then cleared, so the migration runs only once, and any
        // exception logs the user out.
        if (PreferenceConnector.getOldLoginData(context) != null && PreferenceConnector.getOldLoginData(context).getUserId() != null
                && !PreferenceConnector.getOldLoginData(context).getUserId().isEmpty()) {
            Log.i("isLogin", "User login OLD Model");
            try {
                Gson gson = new Gson();
                LoginData oldLoginData = PreferenceConnector.getOldLoginData(context);
                if (oldLoginData == null) {
                    Log.w("isLogin", "Old login data is null");
                    return;
                }
                String json = gson.toJson(oldLoginData);
                Log.i("isLogin", "User login old data > ");
                NLoginData newLoginData = gson.fromJson(json, NLoginData.class);
                PreferenceConnector.saveUserDataNew(context, new NewLoginData(false, "", null, newLoginData));
                PreferenceConnector.saveOldLoginData(context, null);
                if (PreferenceConnector.getUserDataNew(context) != null) {
                    Log.i("isLogin", "Login data set to new > ");
                    return;
                }
                Log.w("isLogin", "Saved data is null after migration");
            } catch (Exception e) {
                Log.e("isLogin", "Migration failed, logging out", e);
                logout();
            }
        }
    }

    /**
     * Logs the switch first, printing any error, then switches only when the target store is
     * active and differs from the saved one. KW and GCC use the website row for the saved country
     * name and language (slot 1), turn store mode off and restart home directly. Other stores use
     * the row for the country id (slot 0), turn store mode on and call changeAmazonStore, which
     * restarts home on success.
     */
    public final void switchStore(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("former", stores.get(formerStoreIndex).code);
            bundle.putString("current", stores.get(position).code);
            bundle.putString(PreferenceConnector.keyCountry, PreferenceConnector.getCountryId(this));
            bundle.putString("app_version", "10.8.3");
            FirebaseTracking.logEvent(this, "store_switch", bundle);

            JSONObject params = new JSONObject();
            params.put("current_store", stores.get(newStoreIndex).code);
            params.put("former_store", stores.get(formerStoreIndex).code);
            params.put(screenNameKey, "HomeScreen");

            UbAnalyticsEvent.trackEvent(appContext, "analytics_click_action", "store_switch_hp", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isStoreCodeNew(stores.get(position).code) && !PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase(stores.get(position).code)) {
            // formerStoreIndex takes the new position only after a real switch, so the next
            // analytics event reports it as the former store.
            formerStoreIndex = position;
            PreferenceConnector.setAmazonStore(appContext, stores.get(position).code);
            PreferenceConnector.setCurrentInnerStore(appContext, stores.get(position).code);
            PreferenceConnector.setCurrentInnerStoreTemp(appContext, "");

            PreferenceConnector.setString(appContext,
                    "local.inventry.other.store.url", null);

            PreferenceConnector.setLocalStoreCode(appContext, "");
            PreferenceConnector.setLocalStoreType(appContext, "");

            if (!("KW".equalsIgnoreCase(stores.get(position).code) || "GCC".equalsIgnoreCase(stores.get(position).code))) {

                StoresData.WebSite defaultSite = databaseHelper.getWebsite(PreferenceConnector.getCountryId(appContext), com.telsavio.util.Utils.Companion.getLanguageNames()[Utils.getUserLanguageIndex(appContext)], 0);
                PreferenceConnector.setString(appContext, "website_id", defaultSite.getWebsiteId());
                PreferenceConnector.setString(appContext, "storeid", defaultSite.getStoreId());
                PreferenceConnector.setString(appContext, "url", defaultSite.getUrl());
                PreferenceConnector.setCurrencyFormat(appContext, defaultSite.getCurrencyFormat());
                PreferenceConnector.setString(appContext, "secure_url", defaultSite.getSecureUrl());
                PreferenceConnector.setQuoteId(appContext, defaultSite.getQuoteId());
                PreferenceConnector.saveBoolean(appContext, "amazon", true);
            } else {
                String country = PreferenceConnector.getString2(appContext, "country.name", "");
                String language = com.telsavio.util.Utils.Companion.getLanguageNames()[Utils.getUserLanguageIndex(appContext)];
                StoresData.WebSite defaultSite = databaseHelper.getWebsite(country, language, 1);

                PreferenceConnector.setString(appContext, "storeid", defaultSite.store_id);
                PreferenceConnector.setString(appContext, "website_id", defaultSite.website_id);
                PreferenceConnector.saveBoolean(appContext, "amazon", false);
                PreferenceConnector.setString(appContext, "url", defaultSite.getUrl());
                PreferenceConnector.setCurrencyFormat(appContext, defaultSite.getCurrencyFormat());
                PreferenceConnector.setString(appContext, "secure_url", defaultSite.getSecureUrl());
                PreferenceConnector.setQuoteId(appContext, defaultSite.getQuoteId());

            }
            if (PreferenceConnector.getBoolean2(appContext, "amazon", true)) {
                changeAmazonStore();
            } else {
                NavigationFragment.baseUserData = null;
                PreferenceConnector.requestCount = 0;
                Intent intent;
                intent = new Intent(appContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        }
    }

    /**
     * Closes the drawers only on a screen set up with launchMode 103.
     */
    public void closeDrawerOnResult() {
        if (drawerLayout != null) {
            if (launchMode == 103) {
                drawerLayout.closeDrawers();

            }

        }

    }

    /**
     * Adds one tab per store row, in list order. Inactive stores are hidden rather than skipped,
     * so a tab's index stays equal to its index in stores, which onStoreSelected passes to
     * switchStore. The preselected tab is the last store whose code matches the saved store, or 0.
     * Needs the views, inflater and stores that setContentView sets first.
     */
    public final void setupStoreTabs() {
        // The dark store icon is used when dark mode is saved as MODE_NIGHT_YES or Utils reports
        // dark mode on.
        if (PreferenceConnector.getInt2(appContext, "is_dark_mode", AppCompatDelegate.MODE_NIGHT_NO) == AppCompatDelegate.MODE_NIGHT_YES || Utils.isDarkModeEnabled(appContext)) {
            selectedStoreImage.setImageResource(R.drawable.store_dark);
        }

        selectedStoreImage.setOnClickListener((view) -> {
            onStoreIconClicked(view);
        });
        for (int i = 0; i < stores.size(); i++) {
            View tabs_layout = layoutInflater
                    .inflate(R.layout.main_stores_item_layout_home, null);
            ImageView store_image = (ImageView) tabs_layout
                    .findViewById(R.id.store_image);

            AbextView text = (AbextView) tabs_layout.findViewById(R.id.code);
            tabs_layout.findViewById(R.id.code).setVisibility(View.VISIBLE);

            text.setText(stores.get(i).name);

            storeTabLayout.addView(tabs_layout);
            if (stores.get(i).active != null && stores.get(i).active.equalsIgnoreCase("no")) {
                tabs_layout.setVisibility(View.GONE);
            }
            if (PreferenceConnector.getAmazonStore(this).equalsIgnoreCase(stores.get(i).code)) {
                selectedStoreIndex = i;
            }

        }
        // A store tab switches to that store, as a row of the store sheet does.
        storeTabLayout.setOnItemSelectListener(new SelctedOnSelectedLineareLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, View oldView, View newView) {
                onStoreSelected(0, index, newView, null);
            }
        });
        storeTabLayout
                .setTabClick();
        if (selectedStoreIndex >= stores.size()) {
            selectedStoreIndex = 0;
        }
        storeTabLayout
                .setselected(selectedStoreIndex);
    }

    /**
     * Wraps every screen's layout in a shared container before handing it to the activity;
     * subclasses pass their own layout id, and -1 leaves the container empty. The wrapper with the
     * bottom bar also gets the store strip and the tab listeners, and both wrappers pad dragView
     * by the system bar insets.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (layoutInflater == null) {
            layoutInflater = getLayoutInflater();
        }
        stores = DatabaseHelper.getInstance(this).getAllStores();
        // The bottom bar layout is used everywhere except the home, checkout and password reset screens
        if (!stores.isEmpty() && !(this instanceof com.telsavio.compos.MainActivity)
                && !(this instanceof MainActivity) && !(this instanceof UbuyCheckOutActivity)
                && !(this instanceof WebDetailViewCheckOut) && (getIntent().getBooleanExtra("isFromLogin", false)
                || !(this instanceof WebDetailViewRegister) && !(this instanceof ResetPasswordActivity))) {
            rootView = layoutInflater.inflate(R.layout.activity_contaner_with_bottom_bar, null, false);
            storeTabLayout = (SelctedOnSelectedLineareLayout) rootView.findViewById(R.id.main_store_layout);
            // The DE store is labelled "EU", and other stores look up their name by upper-case
            // code; a code missing from StoresNameShow.storeNames gives null text, which a
            // TextView shows as empty.
            if (PreferenceConnector.getAmazonStore(this).equalsIgnoreCase("DE")) {
                ((AbextView) rootView.findViewById(R.id.store_title)).setText("EU");
            } else {
                ((AbextView) rootView.findViewById(R.id.store_title))
                        .setText((CharSequence) StoresNameShow.storeNames.get(PreferenceConnector.getAmazonStore(this).toUpperCase()));
            }
            selectedStoreImage = (ImageView) rootView.findViewById(R.id.selected_store_image);
            mainContainer = (ViewGroup) rootView.findViewById(R.id.main);
            bottomBar = rootView.findViewById(R.id.bottomBar);
            backgroundView = rootView.findViewById(R.id.bg);
            dragView = rootView.findViewById(R.id.dragView);
            ViewCompat.setOnApplyWindowInsetsListener(dragView, (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
            // On screens whose smallest width is at least 600dp, the bottom layouts get taller
            // fixed heights.
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                LinearLayout bottomMainLayout = (LinearLayout) rootView.findViewById(R.id.bottom_main_layout);
                LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_ll);
                if (bottomMainLayout != null) {
                    bottomMainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.dp_140)));
                }
                if (bottomLayout != null) {
                    bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.dp_150)));
                }
            }
            if (appContext instanceof ProductDetailActivity) {
                rootView.findViewById(R.id.bottomBar).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.home).setOnClickListener(this::onHomeTabClicked);
            if (appContext instanceof SingleCategoryViewActivity || appContext instanceof ShopByCategoryActivity
                    || this instanceof CatagaryActivity) {
                rootView.findViewById(R.id.category_icon).setSelected(true);
                rootView.findViewById(R.id.category_tab_text).setSelected(true);
            }
            rootView.findViewById(R.id.wish_list).setOnClickListener(this::onWishlistTabClicked);
            rootView.findViewById(R.id.category).setOnClickListener(this::onCategoryTabClicked);
            rootView.findViewById(R.id.account).setOnClickListener(this::onAccountTabClicked);
            setupStoreTabs();
        } else {
            rootView = layoutInflater.inflate(R.layout.activity_contaner, null, false);
            dragView = rootView.findViewById(R.id.dragView);
            ViewCompat.setOnApplyWindowInsetsListener(dragView, (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
        }
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.container);
        if (layoutResId != -1) {
            layoutInflater.inflate(layoutResId, container, true);
        }
        // The compose view is hidden and the classic container shown on the listed screens, and on
        // every screen when the app is not the Compose version.
        if (appContext instanceof WebDetailDataView || appContext instanceof ProductDetailActivity || appContext instanceof CatagaryActivity
                || appContext instanceof CheckOutAddressActivity || appContext instanceof UbuyCheckOutActivity
                || appContext instanceof AddressBookActivity || !com.telsavio.util.Utils.Companion.isComposeVersion(appContext)) {
            rootView.findViewById(R.id.compose_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
        }
        super.setContentView(rootView);
        // databaseHelper is filled here when onCreate has not set it yet.
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getInstance(getApplicationContext());
        }
    }

    /**
     * Shared success handler for the login requests this activity starts with itself as the
     * delegate. A response code of 2 offers contact support. Any other code copies the password
     * payload into LoginData.pass and, when two_factor status is "yes", shows the two-step OTP
     * dialog; without it a password login (10000167) goes on to onLoginSuccess.
     */
    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {

        switch (requestData.getRequestCode()) {
            case 1000042:
            case 1000071:
            case 1000100:
            case 10000140:
            case 10000167:
            case 10000169:
            case 10000192:
            case 10000193:
            case 10000194:
                // The request and answer are kept for onStepCompleted, which completes the login
                // after the two-step check.
                lastLoginRequest = requestData;
                lastLoginResponse = (BaseData) response;
                if (response.getCode() == 2) {
                    Utils.showOkCancelDialog(response.getMsg(), this, (view) -> {
                        onContactSupportResult(view);
                    }, R.string.fragment_main_btn_contact_us, R.string.cancel);
                } else {
                    ((LoginData) lastLoginResponse.getData()).pass = (String) requestData.getPayload();
                    // A two_factor status of "yes" opens the two-step OTP dialog, with this
                    // activity as the step delegate of both the dialog and its content.
                    if (((LoginData) lastLoginResponse.getData()).two_factor != null && ((LoginData) lastLoginResponse.getData()).two_factor.getStatus().equalsIgnoreCase("yes")) {
                        verifyDialog = new EmailVerifyDialogFragment();
                        verifyDialog.setNextStepDelegate(this);
                        TwoStepOtpVerifyFragment otpVerify = new TwoStepOtpVerifyFragment();
                        otpVerify.setCheckoutStepListener(this);
                        otpVerify.setLoginData(lastLoginResponse.getData());
                        verifyDialog.setContentFragment(otpVerify);
                        verifyDialog.setDismissListener((dialog) -> {
                            onTwoStepDismissed(dialog);
                        });
                        // Added through the weak reference's activity with the tag
                        // "two_step_otp_verify"; closing it runs onTwoStepDismissed.
                        FragmentUtils.Companion.addFragment((Activity) activityRef.get(), verifyDialog, "two_step_otp_verify");
                    } else if (requestData.getRequestCode() == 10000167) {
                        // Without two-step the password login's answer is the customer: stored and
                        // followed as the two-step's verified answer is (onStepCompleted code 3).
                        onLoginSuccess(newLoginData(lastLoginResponse), 10000167);
                    }
                }
                break;
            // Code 10000171 shows the message. When the answer has data, it attaches the request
            // payload to that data and opens the email OTP dialog with the tag "otp_verify".
            case 10000171:
                MyToast.show(this, response.getMsg(), true);
                BaseData<PaymentLinkData> data = (BaseData<PaymentLinkData>) response;
                verifyDialog = new EmailVerifyDialogFragment();
                verifyDialog.setNextStepDelegate(this);
                if (data.getData() != null) {
                    data.getData().setData(requestData.getPayload());
                    EmailOtpVerifyFragment emailOtpVerifyFragment = new EmailOtpVerifyFragment();
                    emailOtpVerifyFragment.setNextStepListener(this);
                    emailOtpVerifyFragment.setPaymentLink(data.getData());
                    verifyDialog.setContentFragment(emailOtpVerifyFragment);
                    verifyDialog.show(((BaseActivity) activityRef.get()).getSupportFragmentManager(), "otp_verify");
                }
                break;
            // Codes 10000176 and 10000177 only show the message.
            case 10000176:
            case 10000177:
                MyToast.show(this, response.getMsg(), true);
                break;
            default:
                break;
        }
    }
}
