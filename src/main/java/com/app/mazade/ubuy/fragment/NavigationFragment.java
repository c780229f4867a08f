/*
 * Runs the side navigation drawer. It fills a header (name, email, avatar, country flag,
 * membership badge), a cart and shipping strip, a three-way theme picker and a list of
 * NavigationData entries, choosing the logged-in or guest set from the stored user id that
 * PreferenceConnector.getAmazonStoreValue returns. requestGeneralData sends a silent general-data
 * request, and onSuccess caches the answer in the static baseUserData and Constants.userData,
 * writes membership, cart, checkout, shipping-discount and session-token values to preferences,
 * and rebuilds the list through buildLoggedInMenu or buildGuestMenu. A tapped row is looked up by
 * position in navigationItems and handed to the host's NavigationDrawerCallbacks together with the
 * container id. Local "Refresh" and "RefreshOnclick" broadcasts re-fetch the data or show the
 * saved cart total; their receivers are registered in onCreateView and onResume and removed in
 * onPause and onDestroy.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.AppThemeChangeActivity;
import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.adapter.NavigationRecyclerAdapter;
import com.app.mazade.ubuy.adapter.NewNavigationAdapter;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.GeneralUserData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.NavigationData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.NavigationAdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.app.mazade.ubuy.CountryListActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.mycart.MyCartActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFragment extends BaseFragment {

    /**
     * Last general-data response, shared by every instance of this fragment because it is static.
     * refreshNavigationMenu starts a request only while it is null, and both menu builders read
     * its GeneralUserData payload for the cart strip.
     */
    public static BaseData baseUserData;
    public TextView viewAllText;
    public TextView discountCurrencyText;
    /**
     * Value passed as the third argument of onNavigationResponse; setContainerId keeps it equal to
     * containerId.
     */
    public int callbackExtra;
    /**
     * Bundle key under which onSaveInstanceState stores selectedPosition and onCreate reads it
     * back.
     */
    public final String selectedPositionKey = "selected_navigation_drawer_position";
    public View fragmentContainerView;
    public DrawerLayout drawerLayout;
    public NavigationDrawerCallbacks drawerCallbacks;
    public RecyclerView menuRecycler;
    public LayoutInflater layoutInflater;
    /**
     * List produced by the most recent buildLoggedInMenu or buildGuestMenu call. Each call
     * replaces it, and selectItem indexes into it with the adapter position, so the rows the
     * adapter shows must come from the same build.
     */
    public ArrayList navigationItems;
    public NewNavigationAdapter navigationAdapter;
    public AppCompatImageView userAvatarImage;
    public TextView countryNameText;
    public ImageView countryFlagImage;
    public TextView usernameText;
    public TextView subtitleText;
    public ImageView verifiedImage;
    public LinearLayout languageLayout;
    public TextView bottomDescText;
    public TextView totalAmountText;
    public RelativeLayout navHeaderLayout;
    /**
     * Host activity as a Context, set in onCreateView and again in onViewCreated. The preference
     * reads in the theme picker, onSuccess and the open helpers go through it, so those need the
     * view to have been created first.
     */
    public Context hostContext;
    public NestedScrollView nestedScrollView;
    public NavigationRecyclerAdapter cartItemsAdapter;
    public CardView membershipBadge;
    /**
     * Starts false, so onViewCreated builds the guest list on first creation;
     * refreshNavigationMenu later recomputes it from the stored user id.
     */
    public boolean isUserLoggedIn = false;
    public LinearLayout lightThemeLayout;
    public LinearLayout darkThemeLayout;
    public LinearLayout systemThemeLayout;
    /**
     * Guard against sending the general-data request twice. The general-data success and failure
     * paths and the "Refresh" broadcast clear it.
     */
    public boolean isRefreshing = false;
    /**
     * Handles the "Refresh" local broadcast by forcing a new general-data request.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action throws NullPointerException here instead of being
            // ignored.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("Refresh")) {
                Log.d("BroadcastReceiver", "Refresh received!");
                // Clearing the guard first lets this request go out even while an earlier one is
                // still pending; without it requestGeneralData would return at once.
                isRefreshing = false;
                requestGeneralData();
            }
        }
    };
    /**
     * Handles "RefreshOnclick" by copying the saved cart total string into totalAmountText. A
     * missing preference reads as "0.0", and a value equal to "0.0" ignoring case is skipped, so
     * in both cases the label keeps its previous text.
     */
    public final BroadcastReceiver refreshOnClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("RefreshOnclick")
                    && !PreferenceConnector.getString2(getHostActivity(), PreferenceConnector.keySaveTotalAmount, "0.0").equalsIgnoreCase("0.0")) {
                String totalAmount = PreferenceConnector.getString2(getHostActivity(), PreferenceConnector.keySaveTotalAmount, "0.0");
                totalAmountText.setText(totalAmount);
            }
        }
    };
    public boolean drawerLearned;
    public boolean restoredFromState;
    public int selectedPosition = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read from the default shared preferences under "navigation_drawer_learned", falling back
        // to false when the key has never been written.
        this.drawerLearned = PreferenceManager.getDefaultSharedPreferences(getHostActivity()).getBoolean("navigation_drawer_learned", false);
        // A non-null bundle means the fragment is being recreated, so the position saved by
        // onSaveInstanceState is restored and restoredFromState is raised.
        if (bundle != null) {
            this.selectedPosition = bundle.getInt(selectedPositionKey);
            this.restoredFromState = true;
        }
    }

    /**
     * Resets the action bar to the standard navigation mode with the app name as its title; it is
     * called only while the drawer is open.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActivityActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    /**
     * Casts the host to AppCompatActivity, so a host of any other type throws ClassCastException
     * here.
     */
    private ActionBar getActivityActionBar() {
        return ((AppCompatActivity) getHostActivity()).getSupportActionBar();
    }

    public NavigationFragment() {
    }

    /** The drawer view that holds this fragment; resolved with the drawer once attached. */
    public int containerId;

    /**
     * Must run before onActivityCreated, which resolves fragmentContainerView from this id;
     * isDrawerOpen then checks that view against drawerLayout.
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
        // The host's onNavigationResponse acts on a tap only when told it came from this container.
        setCallbackExtra(containerId);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
        // Both lookups search the host's view tree and return null when the host layout lacks the
        // id; isDrawerOpen treats a null drawerLayout as closed.
        fragmentContainerView = getHostActivity().findViewById(containerId);
        drawerLayout = getHostActivity().findViewById(R.id.drawer_layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu and the reset title appear only while the drawer is open. With the
        // drawer closed or not yet found, the host's own menu is left untouched.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.menuRecycler.setLayoutManager(linearLayoutManager);
        this.hostContext = getHostActivity();
        // On first creation this is still false, so the guest branch runs; the deferred
        // refreshNavigationMenu corrects the list once the stored user id has been checked.
        if (isUserLoggedIn) {
            this.navigationAdapter = new NewNavigationAdapter(getHostActivity(), this.buildLoggedInMenu(baseUserData != null ? (GeneralUserData) baseUserData.getData() : null), this.nestedScrollView, new NavigationAdaptreCallbacks() {
                @Override
                public void onNewsletterToggled(boolean isChecked, View v, String emailStr) {
                    // A logged-in user's subscription is sent with an empty email, and
                    // updateNewsletterSubscription adds the stored user_id. Checked becomes "1"
                    // and unchecked becomes "0".
                    if (isChecked == true) {
                        updateNewsletterSubscription("1", "");
                    } else {
                        updateNewsletterSubscription("0", "");
                    }
                }

                @Override
                public void onItemClicked(int type, int position, View v) {
                    // The adapter position maps straight onto navigationItems; the type and view
                    // arguments are not used.
                    selectItem(position);
                }
            });
        } else {
            this.navigationAdapter = new NewNavigationAdapter(getHostActivity(), this.buildGuestMenu(baseUserData != null ? (GeneralUserData) baseUserData.getData() : null), this.nestedScrollView, new NavigationAdaptreCallbacks() {
                @Override
                public void onNewsletterToggled(boolean isChecked, View v, String emailStr) {
                    // For guests, the email the adapter passes in goes with the request.
                    if (isChecked == true) {
                        updateNewsletterSubscription("1", emailStr);
                    } else {
                        updateNewsletterSubscription("0", emailStr);
                    }
                }

                @Override
                public void onItemClicked(int type, int position, View v) {
                    selectItem(position);
                }
            });
        }
        this.menuRecycler.setAdapter(this.navigationAdapter);
        setupThemeButtons();
        // The new thread does nothing but post to the UI thread, so the refresh runs after
        // onViewCreated returns instead of inside it.
        Thread thread = new Thread(() -> requireActivity().runOnUiThread(() -> {
            refreshNavigationMenu();
            navigationAdapter.notifyDataSetChanged();
        }));
        thread.start();
    }

    /**
     * Recomputes the login state and replaces the adapter's entries. It does nothing while the
     * fragment has no view or the layout lacks the bottom_des label. When nothing is cached it
     * requests general data, but that answer arrives later through onSuccess, so the list built
     * here uses whatever baseUserData holds now, possibly null.
     */
    public void refreshNavigationMenu() {
        if (this.getView() == null) return;
        if (baseUserData == null) requestGeneralData();
        if ((bottomDescText = (TextView) this.getView()
                .findViewById(R.id.bottom_des)) != null) {
            // The version label is set 500 ms later on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(this::showAppVersion, 500);
            // Staff accounts can share their push token from the version label
            if (PreferenceConnector.getUserEmail(hostContext) != null
                    && PreferenceConnector.getUserEmail(hostContext).endsWith("shop.example")) {
                bottomDescText.setOnClickListener(this::shareFirebaseToken);
            }
            // A stored user id counts as logged in only when it is non-null, non-empty and not the
            // text "null" (compared ignoring case). For example, "null" or "" gives the guest
            // list.
            if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("") && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("null")) {
                isUserLoggedIn = true;
            } else {
                isUserLoggedIn = false;
            }
            LOG.logMessage("USERISLOGIN >> " + isUserLoggedIn + " " + PreferenceConnector.getAmazonStoreValue(getHostActivity()));

            // replaceItems receives the same list that navigationItems now holds, because each
            // builder assigns the field before returning it.
            this.navigationAdapter.replaceItems(isUserLoggedIn ? buildLoggedInMenu(baseUserData != null ? (GeneralUserData) baseUserData.getData() : null) : buildGuestMenu(baseUserData != null ? (GeneralUserData) baseUserData.getData() : null));
        }
    }


    /**
     * Looks up every header, list and theme-picker view in the inflated layout. It is called from
     * onCreateView and again from onViewCreated, and all the builders and theme helpers assume
     * these fields are set.
     */
    public void bindViews(View view) {
        menuRecycler = view.findViewById(R.id.listviewdrawer);
        bottomDescText = (TextView) view.findViewById(R.id.bottom_des);
        menuRecycler = view.findViewById(R.id.listviewdrawer);
        nestedScrollView = view.findViewById(R.id.nestedView);
        userAvatarImage = view.findViewById(R.id.flag);
        usernameText = view.findViewById(R.id.txtView);
        subtitleText = view.findViewById(R.id.subtxtView);
        verifiedImage = view.findViewById(R.id.verified);
        countryNameText = view.findViewById(R.id.txtView_country);
        countryFlagImage = view.findViewById(R.id.image_view_flag);
        languageLayout = view.findViewById(R.id.layoutLanguage);
        totalAmountText = view.findViewById(R.id.text_total_amount);
        navHeaderLayout = view.findViewById(R.id.nav_header);
        bottomDescText = view.findViewById(R.id.bottom_des);
        membershipBadge = view.findViewById(R.id.membership_badge);
        lightThemeLayout = view.findViewById(R.id.light_theme);
        darkThemeLayout = view.findViewById(R.id.dark_theme);
        systemThemeLayout = view.findViewById(R.id.system_theme);
    }

    /**
     * Fills the cart strip and the shipping-discount strip from the given data. It reads the
     * fragment's inflated view, so onCreateView must have run, and null data hides both strips.
     */
    public void bindSliderAndCart(GeneralUserData data) {
        sliderRecycler = view.findViewById(R.id.slider);
        viewAllText = view.findViewById(R.id.view);
        sliderRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        // A fresh adapter is created on every call. Both menu builders end here, so the
        // cartItemsAdapter that onSuccess notifies is the one made by the build just before it.
        cartItemsAdapter = new NavigationRecyclerAdapter(getHostActivity(), null);
        sliderRecycler.setAdapter(cartItemsAdapter);
        View imageSliderView = view.findViewById(R.id.image_slider);
        LinearLayout cartItemsLayout = imageSliderView.findViewById(R.id.cart_items_lay);
        LinearLayout shippingLayout =
                imageSliderView.findViewById(R.id.shipping_lay);
        RelativeLayout viewCartItems =
                imageSliderView.findViewById(R.id.view_cart_items);
        discountCurrencyText = view.findViewById(R.id.discount_currency);
        shippingMessageText = view.findViewById(R.id.shipping_message);
        viewCartItems.setOnClickListener(this::openCart);
        // The cart strip shows only when there is at least one cart item; a null cart, a null item
        // list or an empty list hides it.
        boolean hasCartItems = data != null && data.getCartData() != null && data.getCartData().getItems() != null && data.getCartData().getItems().size() > 0;
        if (hasCartItems) {
            cartItemsAdapter.setItems(data.getCartData().getItems());
            cartItemsLayout.setVisibility(View.VISIBLE);
        } else {
            cartItemsLayout.setVisibility(View.GONE);
        }
        boolean hasShippingData = data != null && data.getFastShippingDiscount() != null && data.getFastShippingDiscount().getMessage() != null;
        // Without a fast-shipping message the shipping strip is hidden and the method stops before
        // touching the discount texts.
        if (!hasShippingData) {
            shippingLayout.setVisibility(View.GONE);
            return;
        }
        shippingLayout.setVisibility(View.VISIBLE);
        // Currency and amount are joined by one space; for example, "X" and 5 give "X 5".
        discountCurrencyText.setText(data.getFastShippingDiscount().getCurrency() + " " + data.getFastShippingDiscount().getAmount());
        shippingMessageText.setText(data.getFastShippingDiscount().getMessage());
    }

    /**
     * Horizontal list for cart items, set up in bindSliderAndCart.
     */
    public RecyclerView sliderRecycler;

    /**
     * Returns false while either the drawer or the container view has not been found; otherwise it
     * asks the DrawerLayout whether the container drawer is open.
     */
    public boolean isDrawerOpen() {
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.fragmentContainerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is expected to implement NavigationDrawerCallbacks. If it does not, the cast
        // failure is logged and drawerCallbacks stays null, which makes selectItem do nothing.
        try {
            this.drawerCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so selectItem cannot call into an activity that no longer hosts the
        // fragment.
        this.drawerCallbacks = null;
    }


    /**
     * Sends the general-data request unless one is already pending. isRefreshing is raised before
     * the request is built; if building throws, the error is logged and the flag stays raised
     * until a "Refresh" broadcast clears it.
     */
    public void requestGeneralData() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            // Request code that onSuccess and onFailure match to recognise the general-data
            // answer.
            baseRequestData.setRequestCode(10000137);
            baseRequestData.setEncrypted(true);
            requestModel.setRequestData(baseRequestData);
            // Sets the type the answer is parsed into, which onSuccess then casts back to BaseData
            // holding GeneralUserData.
            requestModel.setResponseType(new TypeToken<BaseData<GeneralUserData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/generaldata");
            // user_id is added only for a non-null, non-empty stored id. Unlike the login check in
            // refreshNavigationMenu, the text "null" is still sent.
            if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase(""))
                requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            // store_id falls back to "1" and website_id to an empty string when they have not been
            // saved yet.
            requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putObject("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            // The general-data call uses loadSilently, whereas the newsletter update uses
            // loadWithProgress.
            requestModel.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends the newsletter setting for the stored user id and the given email. The answer arrives
     * in onSuccess or onFailure under its own request code, and a failure stores subscribedStatus
     * as false.
     */
    public void updateNewsletterSubscription(String status, String email) {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000028);
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<AddressListData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "customer/updateaccountsettings");
            requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.putObject("user_email", email);
            requestModel.putObject("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putObject("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            // The newsletter field is a nested JSON object built by buildNewsletterObject rather
            // than a plain string.
            requestModel.putObject("newsletter", buildNewsletterObject(status));
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Wraps the status in a one-field object; for example, "1" gives {"is_subscribed":"1"}. If put
     * throws, the error is logged and the object is returned without the field.
     */
    public final JSONObject buildNewsletterObject(String status) {
        JSONObject newsletterObject = new JSONObject();
        try {
            newsletterObject.put("is_subscribed", status);
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return newsletterObject;
    }

    /**
     * setContainerId passes the container id here, despite the parameter name.
     */
    public void setCallbackExtra(int position) {
        this.callbackExtra = position;
    }

    /**
     * Remembers the tapped position for onSaveInstanceState and forwards the entry at that index
     * to the host.
     */
    private void selectItem(int position) {
        this.selectedPosition = position;

        // Skipped when no host callback is attached or the entry is null; an index past the end of
        // navigationItems throws instead.
        if (drawerCallbacks != null && this.navigationItems.get(position) != null) {
            drawerCallbacks.onNavigationResponse((BaseResponseData) this.navigationItems.get(position), position, this.callbackExtra);
        }
    }

    /**
     * Fills the header for a logged-in user, calls bindSliderAndCart, then rebuilds
     * navigationItems. Store "KW" or "GCC" (ignoring case) gives 13 entries, including
     * shop-by-category; any other store gives 14, with membership and credits instead. The
     * positions of later rows therefore differ between the two store groups, and selectItem
     * indexes by position.
     */
    public ArrayList buildLoggedInMenu(GeneralUserData data) {
        this.navigationItems = new ArrayList();
        DatabaseHelper databaseHelperManager = DatabaseHelper.getInstance(getHostActivity());
        LoginData loginData = PreferenceConnector.getUserData(getHostActivity());
        NewLoginData newLoginData = PreferenceConnector.getUserDataNew(getHostActivity());
        countryNameText.setText(PreferenceConnector.getCountryName(getHostActivity()));
        // Tapping the header opens the account screen for logged-in users; the guest builder
        // points it at login instead.
        navHeaderLayout.setOnClickListener(this::openMyAccount);
        if (newLoginData != null && newLoginData.getData() != null) {
            // The first match wins: the new-login name when it is longer than one character, then
            // first and last name joined by a space when the first name is longer than one
            // character, then the hello text. For example, name "A" with first name "Ab" and last
            // name "Cd" shows "Ab Cd".
            if (newLoginData.getData().getName() != null && !newLoginData.getData().getName().equalsIgnoreCase("") && newLoginData.getData().getName().length() > 1) {
                String userName = newLoginData.getData().getName();
                usernameText.setText(userName);
                Log.d("USERNAME", userName);
            } else if (newLoginData.getData().getFirstname() != null && !newLoginData.getData().getFirstname().equalsIgnoreCase("") && newLoginData.getData().getFirstname().length() > 1) {
                String userName = newLoginData.getData().getFirstname() + " " + newLoginData.getData().getLastname();
                usernameText.setText(userName);
                Log.d("USERNAME", userName);
            } else {
                usernameText.setText(getHostActivity().getString(R.string.hello));
            }
        } else {
            // Without new-login data, the older LoginData username is used under the same
            // longer-than-one-character rule.
            if (loginData.getUsername() != null && !loginData.getUsername().equalsIgnoreCase("") && loginData.getUsername().length() > 1) {
                String userName = loginData.getUsername();
                usernameText.setText(userName);
                Log.d("USERNAME", userName);
            } else {
                usernameText.setText(getHostActivity().getString(R.string.hello));
            }
        }
        try {
            // Email, verified mark, avatar and membership badge are updated only when the stored
            // user id passes the same three checks as refreshNavigationMenu. Otherwise the email
            // line is hidden and the other views keep their earlier state.
            if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("") && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("null")) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(PreferenceConnector.getUserEmail(getHostActivity()));
                // The verified mark needs keyEmailVerified to equal "yes" ignoring case; a missing
                // value reads as empty and hides it.
                if (PreferenceConnector.getString2(hostContext, PreferenceConnector.keyEmailVerified, "").equalsIgnoreCase("yes")) {
                    verifiedImage.setVisibility(View.VISIBLE);
                } else {
                    verifiedImage.setVisibility(View.GONE);
                }
                try {
                    // The avatar comes from the new-login customer image when present, otherwise
                    // from the older LoginData image. The same placeholder is used while loading
                    // and on error.
                    if (PreferenceConnector.getUserDataNew(getHostActivity()) != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData() != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage() != null) {
                        Glide.with(getHostActivity())
                                .load(PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nav_user_icon_foreground)
                                .error(R.drawable.nav_user_icon_foreground)
                                .into(userAvatarImage);
                    } else {
                        Glide.with(getHostActivity())
                                .load(PreferenceConnector.getUserData(getHostActivity()).customer_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nav_user_icon_foreground)
                                .error(R.drawable.nav_user_icon_foreground)
                                .into(userAvatarImage);
                    }

                    // The badge needs a non-null user id, is_active_member saved as true by
                    // onSuccess, and a store other than "GCC" or "KW".
                    if (PreferenceConnector.getAmazonStoreValue(hostContext) != null && PreferenceConnector.getBoolean2(hostContext, "is_active_member", false) && !PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("GCC") && !PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("KW")) {
                        membershipBadge.setVisibility(View.VISIBLE);
                    } else {
                        membershipBadge.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subtitleText.setVisibility(View.GONE);
            }
            StoresData.WebSite webSite;
            // Loads the flag of the website matched to the saved country id. A failed lookup or
            // load is printed, and the flag keeps its previous image.
            webSite = databaseHelperManager.getWebsiteByCountry(PreferenceConnector.getCountryId(getContext()), 0);
            try {
                Glide.with(getHostActivity())
                        .load(webSite.getFlag())
                        .into(countryFlagImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            languageLayout.setOnClickListener(this::openCountryListForUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes the cart and shipping strips with the data passed in; with null data both
        // strips are hidden.
        bindSliderAndCart(data);

        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_orders), 11, R.string.view_live_order,
                R.drawable.new_order_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_wishlist), 13, R.string.list_all_linked_product,
                R.drawable.new_wish_list));
        // Shop-by-category is added only for the "KW" and "GCC" stores and membership only for the
        // rest, so exactly one of the two appears.
        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC")) {
            navigationItems.add(new NavigationData(getHostActivity().getString(R.string.navigation_sbd), 3, R.string.all_categories,
                    R.drawable.new_shop_by_category));
        }
        if (!PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC") && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW")) {
            // The membership row's label follows membership_purchased, which onSuccess saves from
            // the server; the row's other fields are the same either way.
            if (!PreferenceConnector.getBoolean2(getHostActivity(), "membership_purchased", false)) {
                navigationItems.add(new NavigationData(getString(R.string.membership), 67, R.string.membership_sub_text,
                        R.drawable.new_membership_icon));
            } else {
                navigationItems.add(new NavigationData(getString(R.string.my_membership_plan), 67, R.string.membership_sub_text,
                        R.drawable.new_membership_icon));
            }
        }
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_account), 12, R.string.edit_account_detail,
                R.drawable.new_account_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_address_book), 17, R.string.manage_address,
                R.drawable.new_address_icon));

        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_reviews), 19, R.string.review_your_purchase,
                R.drawable.new_review_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.track_order), 27, R.string.track_your_order,
                R.drawable.new_track_order_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.customer_service), 7, R.string.your_support,
                R.drawable.new_customercare_icon));

        // The credits row is left out for the "KW" and "GCC" stores.
        if (!PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC")) {
            navigationItems.add(new NavigationData(getHostActivity().getString(R.string.ubuy_credits), 37, R.string.manage_wallet,
                    R.drawable.new_ucredits_icon));
        }
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.affilate_program), 45, R.string.earn_and_joining,
                R.drawable.new_affilate_program_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.newsletter), 64, R.string.subscribe_latest_deals,
                R.drawable.new_newsletter_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.ubuy_policies), 63, R.string.view_our_policy,
                R.drawable.new_icon_ubuy_policies));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.app_setting), 65, R.string.manage_store_location,
                R.drawable.new_app_setting_icon));
        // Logout is the last row and is built only here; the guest list has no logout,
        // address-book, reviews or credits rows.
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.navigation_logout), 14, R.string.view_product,
                R.drawable.new_logout_icon));

        return navigationItems;
    }


    /**
     * Guest counterpart of buildLoggedInMenu: the header shows the sign-in text and opens login,
     * and the badge is hidden. The list has 10 entries for any store, with shop-by-category for
     * "KW" or "GCC" and membership otherwise.
     */
    public ArrayList buildGuestMenu(GeneralUserData data) {
        DatabaseHelper databaseHelperManager = DatabaseHelper.getInstance(getHostActivity());
        StoresData.WebSite webSite;
        navigationItems = new ArrayList();
        countryNameText.setText(PreferenceConnector.getCountryName(getHostActivity()));
        navHeaderLayout.setOnClickListener(this::openLogin);
        usernameText.setText(getHostActivity().getString(R.string.sign_in_create_account));
        // The email line and avatar still follow the stored user id, so a stored id combined with
        // a guest list shows the account's email under the sign-in text.
        if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("") && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("null")) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(PreferenceConnector.getUserEmail(getHostActivity()));

            // Here the verified mark follows a non-empty stored mobile number rather than the
            // email-verified flag.
            if (PreferenceConnector.getUserMobile(getHostActivity()) != null && !PreferenceConnector.getUserMobile(getHostActivity()).equalsIgnoreCase("")) {
                verifiedImage.setVisibility(View.VISIBLE);
            } else {
                verifiedImage.setVisibility(View.GONE);
            }
            try {
                if (PreferenceConnector.getUserDataNew(getHostActivity()) != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData() != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage() != null) {
                    Glide.with(getHostActivity())
                            .load(PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nav_user_icon_foreground)
                            .error(R.drawable.nav_user_icon_foreground)
                            .into(userAvatarImage);
                } else {
                    Glide.with(getHostActivity())
                            .load(PreferenceConnector.getUserData(getHostActivity()).customer_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nav_user_icon_foreground)
                            .error(R.drawable.nav_user_icon_foreground)
                            .into(userAvatarImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no stored id the email and verified mark are hidden, but the avatar is still
            // loaded from whatever login data is saved.
            subtitleText.setVisibility(View.GONE);
            verifiedImage.setVisibility(View.GONE);
            if (PreferenceConnector.getUserDataNew(getHostActivity()) != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData() != null && PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage() != null) {
                Glide.with(getHostActivity())
                        .load(PreferenceConnector.getUserDataNew(getHostActivity()).getData().getCustomerImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nav_user_icon_foreground)
                        .error(R.drawable.nav_user_icon_foreground)
                        .into(userAvatarImage);
            } else {
                Glide.with(getHostActivity())
                        .load(PreferenceConnector.getUserData(getHostActivity()).customer_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nav_user_icon_foreground)
                        .error(R.drawable.nav_user_icon_foreground)
                        .into(userAvatarImage);
            }
        }
        webSite = databaseHelperManager.getWebsiteByCountry(PreferenceConnector.getCountryId(getContext()), 0);
        try {
            Glide.with(getHostActivity())
                    .load(webSite.getFlag())
                    .into(countryFlagImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both country-list handlers open the same screen; the guest one saves keyIsNavigation
        // before building the intent rather than after.
        languageLayout.setOnClickListener(this::openCountryListForGuest);
        membershipBadge.setVisibility(View.GONE);
        bindSliderAndCart(data);
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_orders), 11, R.string.view_live_order,
                R.drawable.new_order_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_wishlist), 13, R.string.list_all_linked_product,
                R.drawable.new_wish_list));
        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC")) {
            navigationItems.add(new NavigationData(getHostActivity().getString(R.string.navigation_sbd), 3, R.string.all_categories,
                    R.drawable.new_shop_by_category));
        }
        if (!PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC"))
            navigationItems.add(new NavigationData(getString(R.string.membership), 67, R.string.membership_sub_text,
                    R.drawable.new_membership_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.my_account), 12, R.string.edit_account_detail,
                R.drawable.new_account_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.track_order), 27, R.string.track_your_order,
                R.drawable.new_track_order_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.customer_service), 7, R.string.your_support,
                R.drawable.new_customercare_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.affilate_program), 45, R.string.earn_and_joining,
                R.drawable.new_affilate_program_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.newsletter), 64, R.string.subscribe_latest_deals,
                R.drawable.new_newsletter_icon));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.ubuy_policies), 63, R.string.view_our_policy,
                R.drawable.new_icon_ubuy_policies));
        navigationItems.add(new NavigationData(getHostActivity().getString(R.string.app_setting), 65, R.string.manage_store_location,
                R.drawable.new_app_setting_icon));

        return navigationItems;
    }

    /**
     * Highlights the saved theme (is_dark_mode defaults to 1, light) and attaches the three picker
     * handlers. It is called from onCreateView and onViewCreated, and each call replaces the
     * listeners.
     */
    public final void setupThemeButtons() {
        highlightThemeOption(PreferenceConnector.getInt2(hostContext, "is_dark_mode", 1));

        lightThemeLayout.setOnClickListener(this::onLightThemeClick);
        darkThemeLayout.setOnClickListener(this::onDarkThemeClick);
        systemThemeLayout.setOnClickListener(this::onSystemThemeClick);
    }

    /**
     * Theme values used across the picker: 1 is light, 2 is dark, 3 follows the system.
     */
    public final void onLightThemeClick(View view) {
        changeTheme(1);
    }

    public final void onDarkThemeClick(View view) {
        changeTheme(2);
    }

    public final void onSystemThemeClick(View view) {
        changeTheme(3);
    }


    /**
     * Posts a full scroll toward the bottom of the given view 400 ms later on the main looper.
     */
    public static void scrollViewToOffset(final NestedScrollView scrollView) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 400);
    }

    /**
     * Starts AppThemeChangeActivity with the new value only when it differs from the saved one;
     * picking the current theme just re-highlights it. For example, saved 1 and a tap on dark give
     * an intent with theme 2.
     */
    public final void changeTheme(int theme) {
        int oldTheme = PreferenceConnector.getInt2(hostContext, "is_dark_mode", 1);

        if (oldTheme != theme) {
            Intent intent = new Intent(getHostActivity(), AppThemeChangeActivity.class);
            intent.putExtra("theme", theme);
            getHostActivity().startActivity(intent);
        }

        highlightThemeOption(theme);
    }


    /**
     * Clears all three backgrounds, then gives the chosen layout the rounded background with a
     * white tint. Any value other than 1 or 2 highlights the system option, so 3 and unexpected
     * values look the same.
     */
    public final void highlightThemeOption(int theme) {
        lightThemeLayout.setBackground(null);
        darkThemeLayout.setBackground(null);
        systemThemeLayout.setBackground(null);

        LinearLayout selectedLayout;
        if (theme == 1) {
            selectedLayout = lightThemeLayout;
        } else if (theme == 2) {
            selectedLayout = darkThemeLayout;
        } else {
            selectedLayout = systemThemeLayout;
        }

        selectedLayout.setBackground(getHostActivity().getDrawable(R.drawable.round_bg_detail));
        selectedLayout.setBackgroundTintList(ColorStateList.valueOf(getHostActivity().getResources().getColor(R.color.ubuy_white, null)));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.new_drawer_layout, viewGroup, false);
        bindViews(view);
        this.layoutInflater = layoutInflater;
        IntentFilter intentFilter = new IntentFilter("Refresh");
        IntentFilter intentFilterRefreshOnclick = new IntentFilter("RefreshOnclick");
        // Registered here and again in onResume; onResume unregisters first so the same receiver
        // is not added twice.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, intentFilter);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshOnClickReceiver, intentFilterRefreshOnclick);
        hostContext = getHostActivity();
        setupThemeButtons();
        return view;
    }

    /**
     * Removes both receivers from the local broadcast manager; called from onPause, onDestroy and
     * at the start of onResume.
     */
    public void unregisterReceivers() {
        if (refreshReceiver != null) LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        if (refreshOnClickReceiver != null)
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshOnClickReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }


    /**
     * Callback given to the session-token dialog in onSuccess. It acts only when the dialog
     * reports 3: it stores keyChangePassword as "yes" and logs out through BaseActivity.
     */
    public final void onLogoutConfirmed(int position) {
        if (position == 3) {
            LOG.logMessageWithTag("Logout", "send broadcast");
            PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyChangePassword, "yes");
            // If the cast to BaseActivity or the logout call throws, a "LOGOUT_EVENT" local
            // broadcast is sent instead.
            try {
                ((BaseActivity) hostContext).logout();
            } catch (Exception e) {
                Intent logoutIntent = new Intent("LOGOUT_EVENT");
                try {
                    LocalBroadcastManager.getInstance(hostContext).sendBroadcast(logoutIntent);
                } catch (Exception e1) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the entries and redraws the list; it must run on the UI thread because it touches
     * views.
     */
    public final void reloadNavigationMenu() {
        refreshNavigationMenu();
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point for callers off the UI thread: it posts reloadNavigationMenu to the host
     * activity's UI thread.
     */
    public final void reloadOnUiThread() {
        requireActivity().runOnUiThread(this::reloadNavigationMenu);
    }

    /**
     * Opens the account screen unless the host already is that screen, then closes the drawer
     * through BaseActivity. A host of another type makes the cast throw; the error is printed and
     * the drawer stays open.
     */
    public final void openMyAccount(View view) {
        if (!(getActivity() instanceof MyAccountActivity)) {
            startActivity(new Intent(getHostActivity(), MyAccountActivity.class));
        }
        try {
            ((BaseActivity) getActivity()).closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the launch as coming from navigation through keyIsNavigation and reorders an existing
     * country-list instance to the front instead of stacking a new one.
     */
    public final void openCountryListForUser(View view) {
        if (!(getActivity() instanceof CountryListActivity)) {
            Intent intent = new Intent(getHostActivity(),
                    CountryListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PreferenceConnector.saveBoolean(hostContext, PreferenceConnector.keyIsNavigation, true);
            getHostActivity().startActivity(intent);
        }
        try {
            ((BaseActivity) getActivity()).closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openCountryListForGuest(View view) {
        if (!(getActivity() instanceof CountryListActivity)) {
            PreferenceConnector.saveBoolean(hostContext, PreferenceConnector.keyIsNavigation, true);

            Intent intent = new Intent(getHostActivity(),
                    CountryListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getHostActivity().startActivity(intent);
        }
        try {
            ((BaseActivity) getActivity()).closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the static referrer medium and source before launching login, marks the intent with
     * isFromLogin and starts it for a result under request code 103.
     */
    public final void openLogin(View view) {
        if (!(getActivity() instanceof NewLoginActivity)) {
            PreferenceConnector.defaultReferrerMedium = "Navigation Profile Screen";
            PreferenceConnector.defaultReferrerSource = "Navigation Profile Screen";
            Intent intent = new Intent(getHostActivity(), NewLoginActivity.class);
            intent.putExtra("isFromLogin", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 103);
        }
        try {
            ((BaseActivity) getActivity()).closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openCart(View view) {
        // Checks hostContext rather than getActivity; both refer to the host once onCreateView has
        // run.
        if (!(hostContext instanceof MyCartActivity)) {
            startActivity(new Intent(hostContext, MyCartActivity.class));
        }
        try {
            ((BaseActivity) getActivity()).closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String str, BaseRequestData baseRequestData) {
        super.onSuccess(str, baseRequestData);
    }

    @Override
    public void onFailure(String str, BaseRequestData baseRequestData) {
        super.onFailure(str, baseRequestData);
        if (baseRequestData.getRequestCode() == 10000137) {
            isRefreshing = false;
        }
        PreferenceConnector.saveBoolean(getHostActivity(), PreferenceConnector.subscribedStatus, false);
        LOG.logMessageWithTag("isSubscribed", "isSubscribed Response: " + PreferenceConnector.getBoolean2(getHostActivity(), PreferenceConnector.subscribedStatus, false));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterReceivers();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, new IntentFilter("Refresh"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshOnClickReceiver, new IntentFilter("RefreshOnclick"));
        // Clears the adapter's selection each time the fragment resumes; skipped when
        // onViewCreated has not yet created the adapter.
        if (navigationAdapter != null) {
            navigationAdapter.clearSelection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(selectedPositionKey, selectedPosition);
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        // Runs before the switch, so the static cache and Constants.userData are replaced by the
        // general data; the newsletter's answer holds no user data and leaves them as they are.
        if (baseRequestData.getRequestCode() == 10000137) {
            baseUserData = (BaseData) baseResponseData;
            Constants.userData = (GeneralUserData) baseUserData.getData();
        }
        switch (baseRequestData.getRequestCode()) {

            case 10000137:
                // Reset on every general-data success, in both branches.
                Constants.isNotificationsOn = false;
                if (!(PreferenceConnector.getAmazonStoreValue(getHostActivity()) == null || PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase(""))) {
                    // show_review is saved only when the server sends "Yes"; any other value
                    // leaves the stored one unchanged.
                    if (((GeneralUserData) baseUserData.getData()).getShowReview() != null && ((GeneralUserData) baseUserData.getData()).getShowReview().equalsIgnoreCase("Yes")) {
                        PreferenceConnector.setString(hostContext, "show_review", ((GeneralUserData) baseUserData.getData()).getShowReview());
                    }
                    // membership_purchased and address_exit take the server's Boolean when present
                    // and false otherwise; buildLoggedInMenu reads the first for the membership
                    // label.
                    if (((GeneralUserData) baseUserData.getData()).getIsMembershipPurchased() != null && !((GeneralUserData) baseUserData.getData()).getIsMembershipPurchased().toString().isEmpty()) {
                        PreferenceConnector.saveBoolean(hostContext, "membership_purchased", ((GeneralUserData) baseUserData.getData()).getIsMembershipPurchased());
                    } else {
                        PreferenceConnector.saveBoolean(hostContext, "membership_purchased", false);
                    }
                    if (((GeneralUserData) baseUserData.getData()).getIsAddressExit() != null && !((GeneralUserData) baseUserData.getData()).getIsAddressExit().toString().isEmpty()) {
                        PreferenceConnector.saveBoolean(hostContext, "address_exit", ((GeneralUserData) baseUserData.getData()).getIsAddressExit());
                    } else {
                        PreferenceConnector.saveBoolean(hostContext, "address_exit", false);
                    }
                    // is_active_member is true only for a store other than "KW" or "GCC" whose
                    // cart reports membership status "yes"; buildLoggedInMenu reads it for the
                    // badge.
                    if (!PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("GCC") && ((GeneralUserData) baseUserData.getData()).getCartData() != null && ((GeneralUserData) baseUserData.getData()).getCartData().getMembershipStatus() != null && ((GeneralUserData) baseUserData.getData()).getCartData().getMembershipStatus().equalsIgnoreCase("yes")) {
                        PreferenceConnector.saveBoolean(hostContext, "is_active_member", true);
                    } else {
                        PreferenceConnector.saveBoolean(hostContext, "is_active_member", false);
                    }

                    // The token is saved when nothing is stored yet, when the server sends an
                    // empty token, or when both match ignoring case. Any other mismatch opens the
                    // change-password dialog with onLogoutConfirmed as its callback.
                    if (((GeneralUserData) baseUserData.getData()).getLoginToken() != null) {
                        // A different stored session token means the account was used elsewhere
                        if (PreferenceConnector.getString2(hostContext, "login_token_session", "").isEmpty() || ((GeneralUserData) baseUserData.getData()).getLoginToken().isEmpty() || PreferenceConnector.getString2(hostContext, "login_token_session", "").equalsIgnoreCase(((GeneralUserData) baseUserData.getData()).getLoginToken())) {
                            PreferenceConnector.setString(getHostActivity(), "login_token_session", ((GeneralUserData) baseUserData.getData()).getLoginToken());
                            LOG.logMessageWithTag("Login", "Login session token saved");
                        } else {
                            DialogUtils.showChangePasswordDialog(hostContext, this::onLogoutConfirmed);
                        }
                    }
                    // With no adapter yet, refreshNavigationMenu runs and the method returns. On
                    // this path the common code after the branches, the isRefreshing reset and the
                    // base onSuccess are not reached.
                    if (navigationAdapter != null) {
                        navigationAdapter.setItems(buildLoggedInMenu((GeneralUserData) baseUserData.getData()));
                        // refresh_home is raised when the saved home_refresh_time (default "0") is
                        // not later than the server timestamp. For example, saved 100 and server
                        // 250 raise it, while saved 300 and server 250 do not. This code only ever
                        // sets it to true.
                        if (baseUserData.getData() != null && ((GeneralUserData) baseUserData.getData()).getHomepageRefresh() != null && ((GeneralUserData) baseUserData.getData()).getHomepageRefresh().getTimestamp() != null && Long.parseLong(PreferenceConnector.getString2(hostContext, "home_refresh_time", "0")) <= Long.parseLong(((GeneralUserData) baseUserData.getData()).getHomepageRefresh().getTimestamp())) {
                            PreferenceConnector.saveBoolean(hostContext, "refresh_home", true);
                        }
                        if (((GeneralUserData) baseUserData.getData()).cart_data != null && ((GeneralUserData) baseUserData.getData()).cart_data.getSummary() != null) {
                            // Item count, two spaces, then the summary total, for example 2 and
                            // "45.00" give "2  45.00". A null summary skips the block.
                            String totalAmount = ((GeneralUserData) baseUserData.getData()).cart_data.getItemCount() + "  " + ((GeneralUserData) baseUserData.getData()).cart_data.getSummary().getTotal();
                            PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keySaveTotalAmount, totalAmount);
                            PreferenceConnector.setString(getHostActivity(), "checkout_url", ((GeneralUserData) baseUserData.getData()).cart_data.getCheckoutUrl());

                            // Only a joined string equal to "0.0" ignoring case hides the total
                            // and view-all labels; the text is set in both cases.
                            if (!totalAmount.equalsIgnoreCase("0.0")) {
                                totalAmountText.setText(totalAmount);
                            } else {
                                totalAmountText.setText(totalAmount);
                                totalAmountText.setVisibility(View.GONE);
                                viewAllText.setVisibility(View.GONE);
                            }
                        }

                        // checkout_url is written from the cart first and then, when both
                        // web-checkout values are present, from the top-level data, so the
                        // top-level URL wins.
                        if (((GeneralUserData) baseUserData.getData()).getWebcheckout() != null && ((GeneralUserData) baseUserData.getData()).getCheckoutUrl() != null) {
                            PreferenceConnector.setString(getHostActivity(), "checkout_url", ((GeneralUserData) baseUserData.getData()).getCheckoutUrl());
                            PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyWebCheckout, ((GeneralUserData) baseUserData.getData()).getWebcheckout());
                        }
                        // With a shipping message, the four discount values are saved and an
                        // "UpdateShippingData" broadcast follows 5000 ms later; without one they
                        // are reset to empty strings and 0.
                        if (((GeneralUserData) baseUserData.getData()).cart_data != null && ((GeneralUserData) baseUserData.getData()).cart_data.getDiscountInfo() != null && ((GeneralUserData) baseUserData.getData()).cart_data.getDiscountInfo().getShippingMessage() != null) {

                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyShippingMessage, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getShippingMessage());
                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyFirstSub, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getFirstSubText());
                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyDiscountAppeared, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getDiscountAppeared());
                            PreferenceConnector.saveFloat(hostContext, PreferenceConnector.keyDiscountPercent, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getDiscountPercent());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> broadcastShippingUpdate(), 5000);
                        } else {
                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyShippingMessage, "");
                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyFirstSub, "");
                            PreferenceConnector.setString(hostContext, PreferenceConnector.keyDiscountAppeared, "");
                            PreferenceConnector.saveFloat(hostContext, PreferenceConnector.keyDiscountPercent, 0);
                        }
                        // Redraws the cart strip and the list after buildLoggedInMenu has swapped
                        // in a new cart adapter and new entries.
                        cartItemsAdapter.notifyDataSetChanged();
                        navigationAdapter.notifyDataSetChanged();



                    } else {
                        refreshNavigationMenu();
                        return;
                    }

                } else {
                    // Guest path: the same cart, checkout and discount handling as the logged-in
                    // path, built on buildGuestMenu.
                    navigationAdapter.setItems(buildGuestMenu((GeneralUserData) baseUserData.getData()));

                    if (baseUserData.getData() != null && ((GeneralUserData) baseUserData.getData()).getHomepageRefresh() != null && ((GeneralUserData) baseUserData.getData()).getHomepageRefresh().getTimestamp() != null && Long.parseLong(PreferenceConnector.getString2(hostContext, "home_refresh_time", "0")) <= Long.parseLong(((GeneralUserData) baseUserData.getData()).getHomepageRefresh().getTimestamp())) {
                        PreferenceConnector.saveBoolean(hostContext, "refresh_home", true);
                    }

                    if (((GeneralUserData) baseUserData.getData()).cart_data != null && ((GeneralUserData) baseUserData.getData()).cart_data.getSummary() != null) {
                        String totalAmount = ((GeneralUserData) baseUserData.getData()).cart_data.getItemCount() + "  " + ((GeneralUserData) baseUserData.getData()).cart_data.getSummary().getTotal();
                        PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keySaveTotalAmount, totalAmount);
                        PreferenceConnector.setString(getHostActivity(), "checkout_url", ((GeneralUserData) baseUserData.getData()).cart_data.getCheckoutUrl());
                        if (!totalAmount.equalsIgnoreCase("0.0")) {
                            totalAmountText.setText(totalAmount);
                        } else {
                            // Unlike the logged-in path, the guest path also blanks the total text
                            // when hiding it.
                            totalAmountText.setText("");
                            totalAmountText.setVisibility(View.GONE);
                            viewAllText.setVisibility(View.GONE);
                        }
                    }

                    if (((GeneralUserData) baseUserData.getData()).getWebcheckout() != null && ((GeneralUserData) baseUserData.getData()).getCheckoutUrl() != null) {
                        PreferenceConnector.setString(getHostActivity(), "checkout_url", ((GeneralUserData) baseUserData.getData()).getCheckoutUrl());
                        PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyWebCheckout, ((GeneralUserData) baseUserData.getData()).getWebcheckout());
                    }

                    if (((GeneralUserData) baseUserData.getData()).cart_data != null && ((GeneralUserData) baseUserData.getData()).cart_data.getDiscountInfo() != null && ((GeneralUserData) baseUserData.getData()).cart_data.getDiscountInfo().getShippingMessage() != null) {

                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyShippingMessage, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getShippingMessage());
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyFirstSub, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getFirstSubText());
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyDiscountAppeared, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getDiscountAppeared());
                        PreferenceConnector.saveFloat(hostContext, PreferenceConnector.keyDiscountPercent, ((GeneralUserData) baseUserData.getData()).getCartData().getDiscountInfo().getDiscountPercent());
                        new Handler(Looper.getMainLooper()).postDelayed(() -> broadcastShippingUpdateGuest(), 5000);
                    } else {
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyShippingMessage, "");
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyFirstSub, "");
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyDiscountAppeared, "");
                        PreferenceConnector.saveFloat(hostContext, PreferenceConnector.keyDiscountPercent, 0);

                    }
                    cartItemsAdapter.notifyDataSetChanged();
                    navigationAdapter.notifyDataSetChanged();
                    // Both membership flags are forced to false for guests, whatever the answer
                    // holds.
                    PreferenceConnector.saveBoolean(hostContext, "membership_purchased", false);
                    PreferenceConnector.saveBoolean(hostContext, "is_active_member", false);
                    if (((GeneralUserData) baseUserData.getData()).getIsAddressExit() != null && !((GeneralUserData) baseUserData.getData()).getIsAddressExit().toString().isEmpty()) {
                        PreferenceConnector.saveBoolean(hostContext, "address_exit", ((GeneralUserData) baseUserData.getData()).getIsAddressExit());
                    } else {
                        PreferenceConnector.saveBoolean(hostContext, "address_exit", false);
                    }
                }
                // Shared by both paths: the cached list in PreferenceConnector is emptied on each
                // general-data success.
                PreferenceConnector.cachedList.clear();
                if (baseUserData != null && baseUserData.getData() != null && ((GeneralUserData) baseUserData.getData()).cart_data != null) {
                    // For stores other than "KW" and "GCC" with cart data, keyWebCheckout is
                    // overwritten with the cart's web-checkout URL, replacing the value written in
                    // the branch above. addedCartId becomes the result of
                    // StringUtils.joinCartItemNames over the cart items with a comma separator.
                    if (!PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(hostContext).equalsIgnoreCase("GCC")) {
                        PreferenceConnector.setString(hostContext, PreferenceConnector.keyWebCheckout, ((GeneralUserData) baseUserData.getData()).getCartData().getWebCheckoutUrl());
                        PreferenceConnector.setString(hostContext, "addedCartId", StringUtils.joinCartItemNames(",", ((GeneralUserData) baseUserData.getData()).getCartData().getItems()));
                    }
                }
                // The server time is saved as sent, and the device time is saved next to it in
                // "yyyy-MM-dd HH:mm:ss" form.
                if (baseUserData != null && baseUserData.getData() != null && ((GeneralUserData) baseUserData.getData()).current_timestamp != null) {
                    PreferenceConnector.setString(getHostActivity(), "server.current.time", ((GeneralUserData) baseUserData.getData()).current_timestamp);
                }

                String systemTime = DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                PreferenceConnector.setString(getHostActivity(), "system.current.time", systemTime);
                // Released here, in the "Refresh" receiver and when the general-data request
                // fails.
                isRefreshing = false;
                break;
            case 1000028:
                // A response code of 0 keeps the state the switch saved when it sent it, and any
                // other code is stored as not subscribed.
                if (baseResponseData.code != 0) {
                    PreferenceConnector.saveBoolean(getHostActivity(), PreferenceConnector.subscribedStatus, false);
                }
                LOG.logMessageWithTag("isSubscribed", "isSubscribed After Update Response: " + PreferenceConnector.getBoolean2(getHostActivity(), PreferenceConnector.subscribedStatus, false));
                break;
            default:
                break;
        }
        // Base handling runs after this fragment's own updates.
        super.onSuccess(baseResponseData, baseRequestData);

    }

    /**
     * Fixed version text for the bottom label, posted from refreshNavigationMenu.
     */
    public final void showAppVersion() {
        bottomDescText.setText("v10.8.3");
    }

    /**
     * Opens a share chooser with the push registration id from GCM as plain text. It is wired only
     * for accounts whose stored email passes the check in refreshNavigationMenu.
     */
    public final void shareFirebaseToken(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Firebase Token = " + GCM.getRegistrationId(hostContext));
        hostContext.startActivity(Intent.createChooser(sharingIntent, hostContext.getString(R.string.share)));
    }

    /**
     * Both shipping-update helpers send the same "UpdateShippingData" action; onSuccess posts this
     * one from the logged-in path and the next one from the guest path.
     */
    public final void broadcastShippingUpdate() {
        sendLocalBroadcast("UpdateShippingData");
    }

    public final void broadcastShippingUpdateGuest() {
        sendLocalBroadcast("UpdateShippingData");
    }

    /**
     * Sends an action-only intent through the local broadcast manager; failures are printed rather
     * than thrown.
     */
    public void sendLocalBroadcast(String action) {
        Intent runResultIntent = new Intent(action);
        try {
            LocalBroadcastManager.getInstance(hostContext).sendBroadcast(runResultIntent);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Shipping message label, bound in bindSliderAndCart.
     */
    public TextView shippingMessageText;
}
