/*
 * Shows the signed-in user's wishlist and lets them open, buy or remove its items. Each server
 * call is a RequestedServiceDataModel with this activity as delegate, and its request code
 * (1000024 load, 1000026 delete, 1000029 add to cart) picks the branch in onSuccess and onFailure.
 * Delete and add-to-cart carry the item id as payload so the response can drop the matching row.
 * wishListData is the one list that the adapter, click handlers and confirmRemove all index by
 * position. Removal by button, left swipe or two-finger touch ends in the same confirmation
 * dialog, and the amazon preference switches both response shape and item routing.
 */
package com.app.mazade.ubuy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.adapter.WishListRecyclerAdapter;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.data.WishListListData;
import com.app.mazade.ubuy.data.hp.PersonalizeReqData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.CartWishlistCallBack;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.UbuyAnalyticsUtils;
import com.app.mazade.ubuy.utils.RedirectViewFromWishListItem;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.telsavio.R;
import com.telsavio.databinding.ActivityWishListBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class WishListActivity extends BaseActivity implements CartWishlistCallBack {
    /**
     * Holds only the most recently started request; each request method replaces it, so it is no
     * handle to earlier calls still in flight.
     */
    public RequestedServiceDataModel serviceRequest;
    public EasyRecyclerView wishListView;
    /**
     * Null until the first wishlist response arrives; add-to-cart and delete read its wishlist id
     * and every click handler indexes its items by position, so they all assume a load has
     * succeeded.
     */
    public BaseData<WishListListData> wishListData;
    public Context context;
    public WishListRecyclerAdapter wishListAdapter;
    public CartWishlistCallBack cartWishlistCallBack;
    public BaseData<AddToCartDatas> addToCartData;
    public DatabaseHelper databaseHelper;
    /**
     * Row last acted on, set by the item tap and the cart, remove and stock callbacks before they
     * read that row from wishListData.
     */
    public int selectedPosition;

    /**
     * Time of the last accepted item tap in SystemClock.elapsedRealtime milliseconds; taps within
     * 2000 ms of it are dropped.
     */
    public long lastClickTime = 0;
    /**
     * touchEnabled, pointerCount and multiTouchHandled form the two-finger removal state in
     * handleItemTouch; confirmRemove resets all three once the dialog is answered.
     */
    public boolean touchEnabled = true;
    public int pointerCount = 0;
    public boolean multiTouchHandled = false;
    /**
     * Position of the last swiped row, or -1 once a cancelled removal has redrawn the list; it
     * starts at 0, so until the first reset a cancel from any removal path also triggers that
     * redraw.
     */
    public int swipedPosition;
    /**
     * Kept so setupList can detach the previous helper before attaching a new one.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * Built in initDialogs and handed to the base class through getNetworkDialog and
     * getServerDialog.
     */
    public Dialog networkDialog;
    public Dialog serverDialog;
    /**
     * Read by the base class through getActiveRequests and getPendingRequests, and emptied on a network
     * change.
     */
    public ArrayList<RequestedServiceDataModel> requestList = new ArrayList<>();
    /**
     * Returned as getPendingRequests and emptied together with requestList in onNetworkChange.
     */
    public ArrayList<ResponseDelegate> delegateList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the language picked by the user's language index to the application context
        // before the layout is set; attachBaseContext and onResume use the same lookup.
        Utils.setLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        setContentView(R.layout.activity_wish_list);
        // The layout is also the telsavio wishlist's whole screen; BaseActivity's frame already draws
        // the toolbar and the store bar here, so the layout's own stay hidden.
        ActivityWishListBinding screen = ActivityWishListBinding.bind(findViewById(R.id.main_lay));
        screen.toolbar.getRoot().setVisibility(View.GONE);
        screen.bottomBar.getRoot().setVisibility(View.GONE);
        // context must be set before initDialogs and setupList, which build dialogs, requests and
        // intents from it.
        context = WishListActivity.this;
        setupNavigationDrawer(13, new Intent(WishListActivity.this, WishListActivity.class));
        initDialogs();
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so onNetworkChange is no longer delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; setupList then rebuilds the adapter and
        // swipe helper and reloads the list from the server.
        setIntent(intent);
        setupList();
    }

    /**
     * Asks the server to move one wishlist item into the cart. The item id goes both as a
     * parameter and as the payload, which onSuccess case 1000029 uses to drop the row locally. It
     * needs wishListData already loaded for the wishlist id; any exception while building the
     * request is only logged.
     */
    public void addProductToCart(String itemId) {
        try {
            serviceRequest = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            // add to cart from wishlist
            requestData.setRequestCode(1000029);
            requestData.setPayload(itemId);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setPath(Utils.getBaseUrl(context) + "addProductInCartFromWishlist");
            serviceRequest.addParam("user_id", PreferenceConnector.getUserId(context));
            serviceRequest.addParam("quote_id", PreferenceConnector.getQuoteId(context));
            serviceRequest.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            serviceRequest.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            serviceRequest.addParam("item_id", itemId);
            serviceRequest.addParam("wishlist_id", wishListData.getData().getWishlistId());
            // The anonymous TypeToken subclass keeps the generic type, so the response is parsed
            // as BaseData<AddToCartDatas> and can be cast back in onSuccess.
            Type type = new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Asks the server to delete one wishlist item; the payload item id lets onSuccess case 1000026
     * find the same row and remove it from the list and the local database. Called only from
     * confirmRemove after a yes answer.
     */
    public void deleteWishListItem(String itemId) {
        try {
            serviceRequest = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            // delete wishlist item
            requestData.setRequestCode(1000026);
            requestData.setPayload(itemId);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<AddressListData>>() {
            }.getType());
            serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/deletewishlistitem");
            serviceRequest.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            serviceRequest.addParam("item_id", itemId);
            serviceRequest.addParam("user_id", PreferenceConnector.getUserId(context));
            serviceRequest.addParam("wishlist_id", wishListData.getData().getWishlistId());
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Fetches the whole wishlist for the current user, store, amazon store and website; onSuccess
     * case 1000024 turns the parsed response into wishListData.
     */
    public void loadWishList() {
        try {
            serviceRequest = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            // wishlist
            requestData.setRequestCode(1000024);
            serviceRequest.setRequestData(requestData);
            // In amazon mode the response is parsed as a bare item array, otherwise as a wrapper
            // holding the items; onSuccess reads the same preference with the same default of true
            // to pick its cast, so the two checks must stay in step.
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                serviceRequest.setResponseType(new TypeToken<BaseData<ArrayList<WishListData>>>() {
                }.getType());
            } else {
                serviceRequest.setResponseType(new TypeToken<BaseData<WishListListData>>() {
                }.getType());
            }
            serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/wishlist");
            serviceRequest.addParam("user_id", PreferenceConnector.getUserId(context));
            serviceRequest.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            serviceRequest.addParam("amazon_store", PreferenceConnector.getAmazonStore(context));
            serviceRequest.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            serviceRequest.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Rebuilds the list screen from scratch: new adapter, swipe helper and tap routing, then
     * either a server load or the logged-out message. Runs from onCreate and again on every
     * onNewIntent.
     */
    public void setupList() {

        databaseHelper = DatabaseHelper.getInstance(this);
        wishListView = (EasyRecyclerView) findViewById(R.id.item_list);

        cartWishlistCallBack = WishListActivity.this;
        wishListAdapter = new WishListRecyclerAdapter(this, this);
        // ----------------swipe on list ---------------//
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(wishListView.getRecyclerView());
        wishListView.setLayoutManager(new LinearLayoutManager(context));
        wishListView.setAdapter(wishListAdapter);

        // The click arrives in onClick, which handles this id and passes every click on to
        // BaseActivity.
        findViewById(R.id.cotinue_shpping).setOnClickListener(this);

        wishListAdapter.setOnItemClickListener(new OnItemClickViewListener() {
            @Override
            public void onItemClick(int pos, View view) {
                Intent intent;
                // productSource is set even for a tap that the debounce below then drops.
                PreferenceConnector.productSource = "wishlist_product";
                // Example: a tap at 10000 ms is accepted, one at 11500 ms is ignored, one at 12100
                // ms is accepted; the stored time moves only on accepted taps.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)//avoid double clicks
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                selectedPosition = pos;
                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {

                    // The variant sku decides below which id is sent as product.id.
                    String url = wishListData.getData().getItems().get(selectedPosition).getVariantSku();
                    // A non-empty other link opens WebDetailView at the URL PreferenceHelper
                    // builds from it; any other item goes to ProductDetailAmazonActivity, unless
                    // isStoreCodeNew reports true for the item's store, in which case the tap
                    // opens nothing.
                    if (wishListData.getData().getItems().get(selectedPosition).getOtherLink() != null && wishListData.getData().getItems().get(selectedPosition).getOtherLink().length() > 0) {
                        String otherLink = PreferenceHelper.getotherLinksUrl(context, wishListData.getData().getItems().get(selectedPosition).getOtherLink());
                        Intent buy = new Intent(context, WebDetailView.class);
                        buy.putExtra("web.url", otherLink);
                        startActivity(buy);
                    } else {
                        if (isStoreCodeNew(wishListData.getData().getItems().get(selectedPosition).store)) {
                            return;
                        }

                        intent = new Intent(context, ProductDetailAmazonActivity.class);
                        // A store that differs from the current amazon store, compared ignoring
                        // case, marks the product as global; "eu" is passed on as "DE", any other
                        // code unchanged. Example: current store "us", item store "EU" gives
                        // isGlobalStore true and store "DE".
                        if (!PreferenceConnector.getAmazonStore(context).equalsIgnoreCase(wishListData.getData().getItems().get(selectedPosition).store)) {
                            intent.putExtra("isGlobalStore", true);
                            if (wishListData.getData().getItems().get(selectedPosition).store.equalsIgnoreCase("eu"))
                                intent.putExtra("store", "DE");
                            else
                                intent.putExtra("store", wishListData.getData().getItems().get(selectedPosition).store);
                        }

                        // Virtual products send the product id; others send the variant sku when
                        // it is non-empty, else the plain sku. Example: variant sku "" and sku
                        // "X1" give product.id "X1".
                        if (wishListData.getData().getItems().get(selectedPosition).getProductType() != null && wishListData.getData().getItems().get(selectedPosition).getProductType().equalsIgnoreCase("virtual")) {
                            intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getProductId());
                            intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                            intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                            intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                        } else {
                            if (url != null && !url.equalsIgnoreCase("")) {
                                intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getVariantSku());
                                intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                                intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                                intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                            } else {
                                intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getSku());
                                intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                                intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                                intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                            }
                        }

                        // Name and image are added on every branch; putting product.name again
                        // replaces the earlier extra with the same value.
                        intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                        intent.putExtra("product_image", wishListData.getData().getItems().get(selectedPosition).getImage());
                        startActivity(intent);
                    }
                } else {
                    // Non-amazon routing uses the same other-link check; otherwise it opens
                    // ProductDetailActivity by product id and child id, with no store handling.
                    if (wishListData.getData().getItems().get(selectedPosition).getOtherLink() != null && wishListData.getData().getItems().get(selectedPosition).getOtherLink().length() > 0) {
                        String otherLink = PreferenceHelper.getotherLinksUrl(context, wishListData.getData().getItems().get(selectedPosition).getOtherLink());
                        Intent buy = new Intent(context, WebDetailView.class);
                        buy.putExtra("web.url", otherLink);
                        startActivity(buy);
                    } else {
                        intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getProductId());
                        intent.putExtra("child.id", wishListData.getData().getItems().get(selectedPosition).getChildId());
                        intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                        intent.putExtra("product_image", wishListData.getData().getItems().get(selectedPosition).getImage());
                        startActivity(intent);
                    }
                }
            }
        });

        // A missing or empty user id means no one is signed in, so no request is sent and the
        // empty state shows the login message instead of the list.
        if (PreferenceConnector.getUserId(this) != null && !PreferenceConnector.getUserId(this).equalsIgnoreCase("")) {
            loadWishList();
        } else {
            findViewById(R.id.wish_list_data).setVisibility(View.GONE);
            findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            TextView message = (TextView) findViewById(R.id.wish_list_message);
            message.setText(R.string.wishlist_login_message);
        }

    }

    /**
     * Builds the two full-screen, cancelable dialogs with a transparent window background that the
     * base class fetches through getNetworkDialog and getServerDialog; onNetworkChange also
     * dismisses the network one. Both dismiss listeners do nothing.
     */
    public final void initDialogs() {

        networkDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, as Android throws if features
        // are requested after content is added.
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = networkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        networkDialog.setContentView(R.layout.dialog_network);
        // The transparent window background leaves only the dialog layout's own drawing visible
        // over the screen.
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        networkDialog.setCancelable(true);

        serverDialog = new Dialog(context);
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = serverDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        serverDialog.setContentView(R.layout.dialog_server);
        serverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        serverDialog.setCancelable(true);

        networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        serverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry the top fragment is popped; with one or none the
        // activity finishes, so the last entry is never popped on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cotinue_shpping) {
            startActivity(new Intent(context, MainActivity.class));
        }
        // super.onClick runs for every click, continue shopping included, so the base class still
        // handles the ids it owns.
        super.onClick(v);
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData request) {
        // Dispatches on the request code set when the request was built; whatever the case,
        // super.onSuccess runs afterwards.
        switch (request.getRequestCode()) {

            case 1000024: { // wishlist
                // The bare item array is wrapped in a fresh WishListListData so the rest of the
                // class works with one shape; only setItems is called, so nothing from the
                // response sets its wishlist id.
                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    wishListData = new BaseData<>();
                    BaseData<ArrayList<WishListData>> data = (BaseData<ArrayList<WishListData>>) response;
                    wishListData.setData(new WishListListData());
                    wishListData.getData().setItems(data.getData());
                } else
                    wishListData = (BaseData<WishListListData>) response;
                wishListAdapter.setData(wishListData);

                if (wishListData != null && wishListData.getData().getItems() != null && !wishListData.getData().getItems().isEmpty()) {
                    // size is the last index, used only to log the last item's name below.
                    int size = wishListData.getData().getItems().size() - 1;

                    ArrayList<String> segmentList = new ArrayList<>();
                    ArrayList<PersonalizeReqData> customizeList;
                    customizeList = DatabaseHelper.getInstance(context).getPersonalizeData(PreferenceConnector.getString2(context, "website_id", "1"), PreferenceConnector.getAmazonStore(context)).getItems();
                    String title = "";
                    // With onesearch_on "yes" a "wishlist" personalization record is saved. For
                    // each stored entry of type cartItem, the first wishlist item whose name
                    // differs from that entry's title adds its sku and becomes the title, so the
                    // last match wins. Example: cartItem titles "A" then "B", wishlist names
                    // "A","C": the passes pick "C" then "A", giving skus of C and A and title "A".
                    // With no stored entries the first wishlist item is used; with entries but
                    // none of type cartItem, the title stays "" and no sku is added.
                    if (PreferenceConnector.getString2(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        ArrayList<String> skuList = new ArrayList<>();
                        if (!customizeList.isEmpty()) {
                            for (PersonalizeReqData item : customizeList) {
                                if (item.getType().equals("cartItem")) {
                                    for (WishListData listData : wishListData.getData().getItems()) {
                                        if (!item.getTitle().equals(listData.getName())) {
                                            title = listData.getName();
                                            skuList.add(listData.getSku());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            title = wishListData.getData().getItems().get(0).getName();
                            skuList.add(wishListData.getData().getItems().get(0).getSku());
                        }

                        LOG.debug("TitleWishList >> ", title);

                        // segmentList is never filled, so the record goes out with an empty
                        // segment list.
                        databaseHelper.savePersonalizeData(PreferenceConnector.getString2(context, "website_id", "1"),
                                PreferenceConnector.getAmazonStore(context), "wishlist", title, segmentList, "", skuList);
                    }
                    LOG.debug("TitleWishList >> ", wishListData.getData().getItems().get(size).getName());
                    findViewById(R.id.wish_list_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_product).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                    findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                }

                // The local wishlist table is replaced wholesale: cleared on every successful
                // load, an empty one included, then refilled with each item's sku, variant sku,
                // the current store code and the item's own store.
                DatabaseHelper.getInstance(context).clearWishlist();
                if (wishListData != null && wishListData.getData() != null && wishListData.getData().getItems() != null && wishListData.getData().getItems().size() > 0) {

                    for (int index = 0; index < wishListData.getData().getItems().size(); index++) {
                        DatabaseHelper.getInstance(context).addWishlistItem(wishListData.getData().getItems().get(index).getSku(),
                                wishListData.getData().getItems().get(index).getVariantSku(), PreferenceConnector.getStoreCode(context), wishListData.getData().getItems().get(index).store);

                    }
                }
                break;
            }
            case 1000026: { // delete wishlist item
                // The probe carries only the deleted item id, so indexOf finds the row through
                // WishListData's equals; with no match, index is -1 and nothing is removed,
                // tracked or deleted locally, yet the adapter, empty state and toast below still
                // update.
                WishListData wishItemData = new WishListData();
                wishItemData.setItemId((String) request.getPayload());
                JSONObject wishlistData = new JSONObject();
                int index = wishListData.getData().getItems().indexOf(wishItemData);
                if (wishListData.getData().getItems().size() > index && index > -1) {
                    // The removed row stays held here, so its ids can feed both analytics events
                    // and the local removal by sku.
                    WishListData itemLising = wishListData.getData().getItems().get(index);
                    wishListData.getData().getItems().remove(index);
                    try {
                        wishlistData.put("product_detail_id", itemLising.getProductDetailId());
                        wishlistData.put("wishlist_item_id", itemLising.getItemId());
                        wishlistData.put("product_id", itemLising.getProductId());
                        wishlistData.put("product_sku", itemLising.getSku());

                        UbuyAnalyticsUtils.trackEvent(WishListActivity.this, "remove_from_wish_list", wishlistData);


                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("sku_id", itemLising.getSku());
                        jsonObject.put("user_type", PreferenceConnector.userType);
                        jsonObject.put("screen_name", "ProductDetailScreen");


                        UbAnalyticsEvent.logEvent(context, "analytics_click_action", "remove_from_wishlist", jsonObject);
                        DatabaseHelper.getInstance(context).removeWishlistItem(itemLising.getSku());
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                        LOG.debug("FirebaseEvent", "Error -> Remove From Wishlist 1-> : " + e.getMessage());
                    }

                }
                wishListAdapter.setData(wishListData);
                if (wishListData.getData().getItems().size() == 0) {
                    findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                    findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.wish_list_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_product).setVisibility(View.GONE);
                }
                MyToast.show(context, response.getMessage(), true);
                // Cleared after the wishlist changes so the next reader of
                // NavigationFragment.baseUserData does not get the value cached before this change.
                NavigationFragment.baseUserData = null;

                break;
            }
            case 1000029: { // add to cart from wishlist
                // Same probe lookup as the delete case; the row leaves the list as soon as the
                // server accepts it, and the returned quote id becomes the current cart in
                // preferences and in the local database for the current website.
                WishListData wishListItem = new WishListData();
                wishListItem.setItemId((String) request.getPayload());
                int index = wishListData.getData().getItems().indexOf(wishListItem);
                if (index > -1)
                    wishListData.getData().getItems().remove(index);
                wishListAdapter.setData(wishListData);
                addToCartData = (BaseData<AddToCartDatas>) response;
                PreferenceConnector.setQuoteId(context, addToCartData.getData().getQuoteId());
                databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), addToCartData.getData().getQuoteId(), 1);
                // The empty-state toggle and the move to the cart screen run only when the user
                // picks R.id.yes; any other choice leaves the visibility as it was before this
                // response.
                DialogUtils.showOptionalButtonMessageDialog(this, new ImageChoose() {

                    @Override
                    public void onChoose(int id) {
                        if (id == R.id.yes) {
                            if (wishListData.getData().getItems().size() == 0) {
                                findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                                findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.wish_list_data).setVisibility(View.VISIBLE);
                                findViewById(R.id.no_product).setVisibility(View.GONE);
                            }
                            Intent intent = new Intent(context, MyCartWishActivity.class);
                            startActivity(intent);
                        }

                    }
                }, response.getMessage(), getString(R.string.ok_caps));

                NavigationFragment.baseUserData = null;
                break;
            }

        }
        super.onSuccess(response, request);
    }

    @Override
    public void onSuccess(String response, BaseRequestData request) {
        super.onSuccess(response, request);
    }

    @Override
    public void onFailure(String error, BaseRequestData request) {
        // A failed load falls back to the empty state and a failed add-to-cart shows the server's
        // error in a dialog; only other codes, delete included, reach super.onFailure.
        switch (request.getRequestCode()) {
            case 1000024: { // wishlist
                findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                break;
            }
            case 1000029: { // add to cart from wishlist
                Utils.showMessageDialog(error, WishListActivity.this, new ImageChoose() {

                    @Override
                    public void onChoose(int id) {
                    }
                }, R.string.ok_caps);
                break;
            }
            default:
                super.onFailure(error, request);
        }
    }

    @Override
    public void onNoNetwork(String error, BaseRequestData request) {
        super.onNoNetwork(error, request);
    }

    @Override
    public void onCartClick(int type, final int parentPos, View view) {

        if (type == R.id.add_to_cart) {

            selectedPosition = parentPos;

            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                // Unlike the tap routing in setupList, this path also sends parent.sku and has no
                // other-link, isStoreCodeNew or global-store handling.
                Intent intent = new Intent(context, ProductDetailAmazonActivity.class);
                String url = wishListData.getData().getItems().get(selectedPosition).getVariantSku();
                if (wishListData.getData().getItems().get(selectedPosition).getProductType() != null && wishListData.getData().getItems().get(selectedPosition).getProductType().equalsIgnoreCase("virtual")) {
                    intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getProductId());
                    intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                    intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                    intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                } else {
                    if (url != null && !url.equalsIgnoreCase("")) {
                        intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getVariantSku());
                        intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                        intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                        intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                    } else {
                        intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getSku());
                        intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                        intent.putExtra("product.type", wishListData.getData().getItems().get(selectedPosition).getProductType());
                        intent.putExtra("seller.store", wishListData.getData().getItems().get(selectedPosition).seller_store);
                    }
                }

                intent.putExtra("parent.sku", wishListData.getData().getItems().get(selectedPosition).getSku());
                intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                intent.putExtra("product_image", wishListData.getData().getItems().get(selectedPosition).getImage());
                startActivity(intent);
            } else {

                if (wishListData.getData().getItems().get(selectedPosition).is_add_cart.equalsIgnoreCase("yes")) {
                    addProductToCart(wishListData.getData().getItems().get(selectedPosition).getItemId());
                } else {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("product.id", wishListData.getData().getItems().get(selectedPosition).getProductId());
                    intent.putExtra("product.name", wishListData.getData().getItems().get(selectedPosition).getName());
                    intent.putExtra("product_image", wishListData.getData().getItems().get(selectedPosition).getImage());
                    startActivity(intent);
                }
            }
        } else if (type == R.id.remove) {
            selectedPosition = parentPos;
            confirmRemove(parentPos);
        } else if (type == R.id.product_img_stock) {
            selectedPosition = parentPos;
            RedirectViewFromWishListItem.redirect(this, wishListData.getData().getItems().get(selectedPosition));
        }
    }

    //---- Swipe on list --------//
    // Callback for swipe actions
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT
    ) {
        // Drag directions are 0 and only left swipes are enabled, so rows are never reordered.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int swiped = viewHolder.getAdapterPosition();
            swipedPosition = swiped;
            if (direction == ItemTouchHelper.LEFT) {
                confirmRemove(swiped);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;
                Paint paint = new Paint();
                String text;
                Rect background;
                int textX, textY;

                text = getString(R.string.delete);

                // Positive dX is a move to the right; the green rectangle spans from the row's
                // left edge across the distance moved.
                if (dX > 0) { // Swiping right
                    paint.setColor(Color.GREEN);

                    background = new Rect(
                            itemView.getLeft(),
                            itemView.getTop(),
                            (int) (itemView.getLeft() + dX),
                            itemView.getBottom()
                    );

                    // Text near left green background
                    textX = itemView.getLeft() + (int) (10);
                    textY = itemView.getTop() + itemView.getHeight() / 2;

                } else {

                    paint.setColor(Color.RED);

                    // Only the 20 is scaled by density; the 200 is raw pixels. Example: density 3
                    // gives 260; with the row's right edge at 1080 and dX -300, the red rectangle
                    // spans x 780 to 1080 and the label starts at x 820.
                    int leftPadding = (int) (200 + 20 * getResources().getDisplayMetrics().density);
                    background = new Rect((int) (itemView.getRight() + dX), itemView.getTop(), (int) itemView.getRight(), itemView.getBottom());

                    // Text near right red background
                    textX = itemView.getRight() - leftPadding;
                    // The row's vertical middle is used as the text baseline, so the label sits
                    // just above the centre line.
                    textY = itemView.getTop() + itemView.getHeight() / 2;

                }


                // Draw background
                c.drawRect(background, paint);

                // Text paint
                paint.setColor(Color.WHITE);
                // 17 times scaledDensity is 17sp in pixels, so the label follows the user's
                // font-size setting.
                paint.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);

                // Draw "Delete" text
                c.drawText(text, textX, textY, paint);
            }

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * Counts fingers on a row's view and opens confirmRemove the first time a finger lifts while
     * two are down. Trace: first down gives 1, second down 2, lifting one opens the dialog, sets
     * touchEnabled false and leaves 1; every later event, the last up and cancel included, returns
     * early until confirmRemove resets the state. Returning true consumes every event, so the
     * view's own onTouchEvent, and the click handling inside it, never runs.
     */
    private boolean handleItemTouch(int pos, View v, MotionEvent event) {

        if (!touchEnabled) return true; // removal already requested, ignore all touches

        int action = event.getActionMasked();
        switch (action) {

            // --- UP TOUCH ---
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger while two are down asks to remove the item once
                if (pointerCount == 2 && !multiTouchHandled) {
                    touchEnabled = false;
                    confirmRemove(pos);
                    multiTouchHandled = true;
                }
                pointerCount--;
                break;

            // --- CANCEL ---
            case MotionEvent.ACTION_CANCEL:
                // Resets the state only while touches are enabled, as a disabled state returns
                // before reaching this switch.
                touchEnabled = true;
                multiTouchHandled = false;
                pointerCount = 0;
                break;

            // --- DOWN TOUCH ---
            case MotionEvent.ACTION_DOWN:
                // Single-finger down
                pointerCount++;
                break;

            // --- POINTER DOWN ---
            case MotionEvent.ACTION_POINTER_DOWN:
                // Multi-finger down (2nd finger)
                pointerCount++;
                break;
        }

        return true;
    }

    /**
     * Shared confirmation for the remove button, the swipe and the two-finger touch. position is
     * captured when the dialog opens and read when yes is chosen, so whatever item then sits at
     * that index is deleted. Both answers clear the multi-touch state so the next gesture starts
     * fresh; any other id leaves it untouched.
     */
    public void confirmRemove(final int position) {
        Utils.showConfirmDialog(getString(R.string.delete_wish_list_item_messge), context, new ImageChoose() {

            @Override
            public void onChoose(int id) {

                // 3 is the positive answer, 4 the negative one
                switch (id) {
                    case 3: {
                        deleteWishListItem(wishListData.getData().getItems().get(position).getItemId());
                        touchEnabled = true;
                        multiTouchHandled = false;
                        pointerCount = 0;
                        break;
                    }

                    case 4: {
                        if (swipedPosition != -1) {
                            // After ItemTouchHelper finishes a swipe the row stays drawn
                            // off-screen; rebinding the whole list brings it back, and -1 then
                            // marks that no swipe awaits restoring.
                            wishListAdapter.notifyDataSetChanged(); // Restore swipe
                            swipedPosition = -1;
                        }
                        touchEnabled = true;
                        multiTouchHandled = false;
                        pointerCount = 0;
                        break;
                    }

                    default:
                        break;
                }

            }
        }, R.string.yes, R.string.no);
    }

    public void attachTouchListener(View v, int pos) {
        // A view keeps one touch listener, so calling this again for the same view replaces the
        // old one; pos is fixed at attach time, so a view shown for another row needs a new call.
        v.setOnTouchListener((view, event) -> handleItemTouch(pos, view, event));

    }

    @Override
    public void onWishlistClick(int viewType, int pos, View v) {
        // Each call arms the two-finger removal on the given view for that position; viewType is
        // not used.
        attachTouchListener(v, pos);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context given to the activity is the one Utils.setAppLocale returns for the
        // user's language index, found by the same lookup as in onCreate and onResume.
        super.attachBaseContext(Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
    }


    @Override
    public Dialog getServerDialog() {
        return serverDialog;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    @Override
    public ArrayList<RequestedServiceDataModel> getActiveRequests() {
        return requestList;
    }

    @Override
    public ArrayList<ResponseDelegate> getPendingRequests() {
        return delegateList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the language to the application context on every resume, so it follows the
        // user's setting again on return from another screen.
        Utils.setLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    @Subscribe
    public void onNetworkChange(NetworkChange change) {
        // Cancels by index and clears both lists only after the loop, so no entry is skipped by
        // removal during iteration; the network dialog is closed last.
        for (int i = 0; i < getActiveRequests().size(); i++) {
            getActiveRequests().get(i).cancel();
        }
        getPendingRequests().clear();
        getActiveRequests().clear();
        getNetworkDialog().dismiss();
    }
}
