/*
 * Shows the signed-in user's wishlist in a swipeable list and turns row gestures into server
 * requests that load the list, delete items or move them to the cart. onCreate sets the locale,
 * builds the full-screen network and server dialogs and calls initList, which wires the adapter,
 * swipe helper and click routing and then calls loadWishList if a user id is stored. Each request
 * carries a request code, and replies arrive in onSuccess or onFailure, which switch on that code.
 * Those handlers update the shared wishListData, refresh the adapter, toggle the list and empty
 * views and mirror the items into the local database. A boolean preference read with default true
 * picks both the reply shape and which detail screen a row opens.
 */
package com.app.mazade.ubuy;

import android.app.Activity;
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

import androidx.annotation.NonNull;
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
import com.app.mazade.ubuy.delegates.StackGetData;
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
import com.app.mazade.ubuy.utils.RedirectViewFromWishListItem;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.telsavio.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class OldWishListActivity extends BaseActivity implements StackGetData, CartWishlistCallBack{

    /**
     * Most recent request; each of loadWishList, deleteWishListItem and addToCart replaces it with
     * a new RequestedServiceDataModel before calling execute.
     */
    public RequestedServiceDataModel request;

    public WishListRecyclerAdapter adapter;
    public EasyRecyclerView wishListView;
    /**
     * Current wishlist, expected to hold a WishListListData as its data after a load, whichever
     * reply shape the preference flag selected. It is null until the first 1000024 reply, so every
     * handler that indexes into it assumes that load has finished.
     */
    public BaseData wishListData;
    public CartWishlistCallBack callback;
    /**
     * Row index of the last item acted on; onItemClick and onCartClick set it before reading the
     * item through it.
     */
    public int selectedPosition;
    /**
     * Last add-to-cart reply, kept so its quote id can be read after the cast in onSuccess.
     */
    public BaseData addToCartData;
    public DatabaseHelper databaseHelper;
    public Context context;



    public long lastClickTime = 0;
    public Dialog networkDialog;
    public Dialog serverDialog;
    /**
     * Gesture state for onItemTouch: with touchEnabled false every touch is a no-op while the
     * delete dialog is open, pressCount counts fingers currently down, and longPressHandled blocks
     * a second prompt. confirmDelete, onSwiped and ACTION_CANCEL restore all three.
     */
    public boolean touchEnabled = true;
    public int pressCount = 0;
    public boolean longPressHandled = false;
    /**
     * Adapter position of the last swiped row. It starts at 0 rather than
     * RecyclerView.NO_POSITION, so the cancel branch in confirmDelete refreshes the list on its
     * first use even when no swipe happened.
     */
    public int swipedPosition;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Swipe-only callback: drag directions are 0 and LEFT is the only swipe direction, so rows are
     * not reordered and a completed left swipe lands in onSwiped.
     */
    public ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // A new Paint per frame, used first for the background colour and then switched to
            // white with a text size before the label is drawn.
            Paint p = new Paint();
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                View itemView = viewHolder.itemView;
                String text = getString(R.string.delete);
                Rect background;

                // dX is the row's horizontal offset, positive when it moves right and negative
                // when it moves left; the coloured rectangle fills only the strip the row has
                // uncovered.
                if (dX > 0) {
                    // Swiping to the right
                    p.setColor(Color.GREEN);
                    background = new Rect(itemView.getLeft(), itemView.getTop(), (int) (itemView.getLeft() + dX), itemView.getBottom());
                    c.drawRect(background, p);

                    int textPadding = 10;
                    int textX = itemView.getLeft() + textPadding;
                    // The text baseline sits at the row's vertical middle, so the label is drawn
                    // just above centre.
                    int textY = itemView.getTop() + (itemView.getHeight() / 2);
                    p.setColor(Color.WHITE);
                    // 17 scaled pixels converted to pixels: with scaledDensity 2.0 the text size
                    // is 34 px, and it follows the user's font size setting.
                    p.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
                    c.drawText(text, textX, textY, p);
                } else {
                    // Fixed label offset from the right edge: at density 2.0 this is 20 × 2 + 200
                    // = 240 px, so on a row whose right edge is at x = 1080 the label starts at x
                    // = 840.
                    int totalSpace = (int) (20 * getResources().getDisplayMetrics().density + 200); // Space reserved for the label
                    p.setColor(Color.RED);
                    // dX is negative here: for dX = -300 and a right edge at 1080 the red strip
                    // covers x 780 to 1080, exactly the space the row has left.
                    background = new Rect((int) (itemView.getRight() + dX), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    c.drawRect(background, p);
                    int textX = itemView.getRight() - totalSpace;
                    int textY = itemView.getTop() + (itemView.getHeight() / 2);
                    p.setColor(Color.WHITE);
                    p.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
                    c.drawText(text, textX, textY, p);
                }

            }
            // Called after the background is drawn so the base implementation then moves the row
            // itself by dX on top of it; without it the row would not follow the finger.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override

        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Index of the swiped row in the adapter at the moment the swipe completes.
            int position = viewHolder.getAdapterPosition();
            swipedPosition =position;
            if (direction == ItemTouchHelper.LEFT) {
                // A swipe deletes straight away with no confirmation. The item leaves wishListData
                // only when the 1000026 reply reaches onSuccess, where it is found by its id.
                deleteWishListItem(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(position)).getItemId());
                // ItemTouchHelper leaves a swiped row translated off screen; rebinding all rows
                // redraws it in place until the reply removes the item, and keeps it shown if the
                // delete fails.
                adapter.notifyDataSetChanged();
                // Leaves the gesture flags idle, matching what confirmDelete does after a delete.
                touchEnabled = true;
                longPressHandled = false;
                pressCount = 0;
            }
        }
    };

    /**
     * Builds the two full-screen, transparent, cancelable dialogs that getNetworkDialog and
     * getServerDialog return; context must already be set because each Dialog is created from it.
     */
    private void initDialogs() {
        networkDialog = new Dialog(context);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.getWindow().setGravity(Gravity.CENTER);
        networkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        networkDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        networkDialog.setContentView(R.layout.dialog_network);
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkDialog.setCancelable(true);


        serverDialog = new Dialog(context);
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        serverDialog.getWindow().setGravity(Gravity.CENTER);
        serverDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        serverDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        serverDialog.setContentView(R.layout.dialog_server);
        serverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        serverDialog.setCancelable(true);

        // Both dismiss listeners are empty, so closing either dialog changes no state in this
        // activity.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the saved language to the application context before setContentView, so strings
        // inflated with the layout use it; the index from getUserLanguageIndex must fall within
        // languageCodes.
        Utils.changeLanguage(getApplicationContext(),
                (LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]));
        setContentView(R.layout.activity_local_wishlist);
        // Set before initDialogs and initList, both of which create dialogs, layout managers and
        // intents from context.
        context = this;
        setupNavigationDrawer(13, new Intent(this, OldWishListActivity.class));
        initDialogs();
        initList();
    }


    /**
     * Shows a yes/no dialog and deletes the item at position only when choice id 3 comes back;
     * choice 4 leaves the list alone. Both choices turn touches back on and zero the gesture
     * counters, which is what lets onItemTouch react again after it disabled itself.
     */
    public void confirmDelete(int position) {
        Utils.showConfirmDialog(getString(R.string.delete_wish_list_item_messge), context, new ImageChoose() {
            @Override
            public void onChoose(int id) {
                switch (id) {
                    case 3:
                        // The item is read when the dialog answers, so position must still point
                        // at the same row; its id also becomes the payload that onSuccess matches.
                        deleteWishListItem(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(position)).getItemId());
                        touchEnabled = true;
                        longPressHandled = false;
                        pressCount = 0;
                        break;
                    case 4:
                        // Reset the swipe state if user cancels the delete operation
                        if (swipedPosition != RecyclerView.NO_POSITION) {
                            adapter.notifyDataSetChanged();
                            swipedPosition = RecyclerView.NO_POSITION; // Reset tracked position
                        }
                        touchEnabled = true;
                        longPressHandled = false;
                        pressCount = 0;
                        break;
                }
            }
        }, R.string.yes, R.string.no);
    }

    // Releasing a two-finger press asks to delete the item at the given position
    public final boolean onItemTouch(int position, View view, MotionEvent event) {
        // While a confirm dialog is pending, every event is swallowed without being counted;
        // confirmDelete turns touches back on and zeroes the count.
        if (!touchEnabled) {
            return true;
        }
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each finger going down adds one: the first finger arrives as ACTION_DOWN and
                // every further finger as ACTION_POINTER_DOWN.
                pressCount++;
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Checked before the decrement, so the prompt opens when the first of two fingers
                // lifts: down gives 1, pointer down gives 2, and pointer up sees 2, asks, and
                // leaves 1. Touches are then ignored until confirmDelete resets the count. A
                // one-finger tap goes 1 then 0 and never asks.
                if (pressCount == 2 && !longPressHandled) {
                    touchEnabled = false;
                    confirmDelete(position);
                    longPressHandled = true;
                }
                pressCount--;
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example when a parent view takes over a scroll, clears
                // all state so the next press starts from zero.
                touchEnabled = true;
                longPressHandled = false;
                pressCount = 0;
                return true;
        }
        // Every event returns true, so the row view's own onTouchEvent, and the click handling it
        // performs, does not run while this listener is attached.
        return true;
    }



    /**
     * Called from onCreate and again from onNewIntent. Each call builds a fresh adapter and swipe
     * helper and, when a user id is stored, reloads the list from the server.
     */
    public void initList() {
        databaseHelper = DatabaseHelper.getInstance(this);
        wishListView = (EasyRecyclerView) findViewById(R.id.item_list);
        callback = this;
        adapter = new WishListRecyclerAdapter(this, this);

        //Swipe Delete functionality
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        // The previous helper is detached first so a repeated initList does not leave two helpers
        // handling swipes on the same RecyclerView.
        itemTouchHelper = new ItemTouchHelper(simpleCallback);
        // Attached to the inner RecyclerView that EasyRecyclerView wraps, because ItemTouchHelper
        // works on a RecyclerView.
        itemTouchHelper.attachToRecyclerView(wishListView.getRecyclerView());

        wishListView.setLayoutManager(new LinearLayoutManager(context));
        wishListView.setAdapter(adapter);
        // Routed to onClick below, which opens MainActivity and then passes the click to the base
        // class.
        findViewById(R.id.cotinue_shpping).setOnClickListener(this);

        adapter.setOnItemClickListener(new OnItemClickViewListener() {

            @Override
            public void onItemClick(int position, View view) {

                // A static field set on every tap before the time check, so even an ignored tap
                // marks the product source.
                PreferenceConnector.productSource = "wishlist_product";

                long currentClickTime = SystemClock.elapsedRealtime();
                if (currentClickTime - lastClickTime < 2000) {
                    return;
                }
                selectedPosition = position;
                // The flag defaults to true when unset. In both branches, an item with a non-empty
                // other link opens WebDetailView with the URL built by
                // PreferenceHelper.getotherLinksUrl.
                if (!PreferenceConnector.getBoolean(context, "amazon", true)) {
                    if (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink() != null && ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink().length() > 0) {
                        String url = PreferenceHelper.getotherLinksUrl(context, ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink());
                        Intent intent = new Intent(context, WebDetailView.class);
                        intent.putExtra("web.url", url);
                        startActivity(intent);
                    } else {
                        // Flag off: the detail screen receives the product id, child id, name and
                        // image.
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductId());
                        intent.putExtra("child.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getChildId());
                        intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                        intent.putExtra("product_image", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getImage());
                        startActivity(intent);
                    }
                } else {
                    if (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink() != null && ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink().length() > 0) {
                        String url = PreferenceHelper.getotherLinksUrl(context, ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getOtherLink());
                        Intent intent = new Intent(context, WebDetailView.class);
                        intent.putExtra("web.url", url);
                        startActivity(intent);
                    } else {
                        // When isStoreCodeNew reports true for the item's store code, the tap does
                        // nothing.
                        if (isStoreCodeNew(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).store)) {
                            return;
                        }

                        Intent intent = new Intent(context, ProductDetailAmazonActivity.class);
                        // An item from a store other than the current one, compared ignoring case,
                        // opens in global mode with its own store code, and the code eu is passed
                        // as DE. An item from the current store sends neither extra.
                        if (!PreferenceConnector.getAmazonStore(context).equalsIgnoreCase((((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).store))) {
                            intent.putExtra("isGlobalStore", true);
                            if (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).store.equalsIgnoreCase("eu")) {
                                intent.putExtra("store", "DE");
                            } else {
                                intent.putExtra("store", (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).store));
                            }

                        }
                        // product.id follows a fixed order: virtual products use the product id,
                        // otherwise a non-empty parent sku wins, otherwise the item's own sku. For
                        // example, a non-virtual item with parent sku P1 and sku C1 opens as P1.
                        String mparent_sku = (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getParentSku());
                        if (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType() != null && ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType().equalsIgnoreCase("virtual")) {
                            intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductId());
                            intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                            intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                            intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                        } else if (mparent_sku != null && !mparent_sku.equalsIgnoreCase("")) {
                            intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getParentSku());
                            intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                            intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                            intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                        } else {
                            intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getSku());
                            intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                            intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                            intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                        }
                        intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                        intent.putExtra("product_image", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getImage());
                        startActivity(intent);
                    }
                }

            }
        });

        // A null or empty stored user id shows the empty view with a sign-in message and sends no
        // request.
        if (PreferenceConnector.getUserId(this) != null && !PreferenceConnector.getUserId(this).equalsIgnoreCase("")) {
            loadWishList();
        } else {
            findViewById(R.id.wish_list_data).setVisibility(View.GONE);
            findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wish_list_message)).setText(R.string.wishlist_login_message);
        }

    }
    /**
     * Gives the row view the two-finger delete gesture. The lambda keeps the position passed in,
     * so it refers to the row's index when this was last called for that view.
     */
    public void attachTouchListener(View view, int position) {
        view.setOnTouchListener((v, event) -> onItemTouch(position, v, event));
    }

    /**
     * Handles buttons inside a row, identified by view id; each branch records selectedPosition
     * first because the code after it reads the item through that index.
     */
    @Override
    public void onCartClick(int id, int position, View v) {
        if (id == R.id.remove) {
            selectedPosition = position;
            // The remove button goes through the same confirmation as the two-finger press.
            confirmDelete(position);
        } else if (id == R.id.product_img_stock) {
            selectedPosition = position;
            // The stock image passes this activity and the whole item to
            // RedirectViewFromWishListItem.redirect.
            RedirectViewFromWishListItem.redirect((Activity) context, (WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition));
        } else if (id == R.id.add_to_cart) {
            selectedPosition = position;
            // With the flag on, add to cart sends no request here. It opens the detail screen with
            // the same product id rules as a row tap, plus parent.sku carrying the item's own sku.
            if (PreferenceConnector.getBoolean(context, "amazon", true)) {
                Intent intent = new Intent(context, ProductDetailAmazonActivity.class);
                String mparent_sku = (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getParentSku());
                if (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType() != null && ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType().equalsIgnoreCase("virtual")) {
                    intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductId());
                    intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                    intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                    intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                } else if (mparent_sku != null && !mparent_sku.equalsIgnoreCase("")) {
                    intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getParentSku());
                    intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                    intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                    intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                } else {
                    intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getSku());
                    intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                    intent.putExtra("product.type", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductType());
                    intent.putExtra("seller.store", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).seller_store);
                }
                intent.putExtra("parent.sku", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getSku());
                intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                intent.putExtra("product_image", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getImage());
                startActivity(intent);
            } else {
                // With the flag off, an is_add_cart value of yes, in any case, adds the item
                // directly through addToCart; any other value opens ProductDetailActivity instead.
                if ((((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).is_add_cart).equalsIgnoreCase("yes")) {
                    addToCart(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getItemId());
                } else {
                    final Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("product.id", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getProductId());
                    intent.putExtra("product.name", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getName());
                    intent.putExtra("product_image", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(selectedPosition)).getImage());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context in the user's locale before the activity's resources are created,
        // so even the first layout resolves strings in that language.
        super.attachBaseContext(Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so a language chosen on another screen reaches the application
        // context when the user returns.
        Utils.changeLanguage(getApplicationContext(),
                (LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; initList then rebuilds and reloads the
        // list, since this activity can be reused through onNewIntent.
        setIntent(intent);
        initList();
    }

    /**
     * @Use : Used to load wishlist data
     */
    public void loadWishList() {

        try {
            // The request reports back to this activity; code 1000024 routes the reply to the load
            // branch of onSuccess or onFailure.
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000024);
            request.setRequestData(baseRequestData);
            // The flag selects the type Gson parses the reply into: a bare list of WishListData
            // when on, a WishListListData wrapper when off. onSuccess turns the bare list into a
            // wrapper so later code sees one shape.
            if (PreferenceConnector.getBoolean(context, "amazon", true)) {
                request.setResponseType(new TypeToken<BaseData<ArrayList<WishListData>>>() {
                }.getType());
            }else{
                request.setResponseType(new TypeToken<BaseData<WishListListData>>() {
                }.getType());
            }
            request.setPath(Utils.getBaseUrl(context) + "customer/wishlist");
            request.addParam("user_id", PreferenceConnector.getUserId(context));
            // Unset preferences fall back to store id 1 and an empty website id.
            request.addParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.addParam("amazon_store", PreferenceConnector.getAmazonStore(context));
            request.addParam("website_id", PreferenceConnector.getString(context, "website_id", ""));
            request.execute();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }

    }

    /**
     * @Use : Used to delete wishlist item
     */
    public void deleteWishListItem(String wishItemId) {

        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000026);
            // The item id travels as payload so the reply handler knows which item to remove
            // without reading the reply body.
            baseRequestData.setPayload(wishItemId);
            request.setRequestData(baseRequestData);
            request.setResponseType(new TypeToken<BaseData<AddressListData>>() {
            }.getType());
            request.setPath(Utils.getBaseUrl(context) + "customer/deletewishlistitem");
            request.addParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.addParam("item_id", wishItemId);
            request.addParam("user_id", PreferenceConnector.getUserId(context));
            // Reads the wishlist id from the current data, so a completed load is required; in the
            // flag-on shape onSuccess sets only the items of the wrapper it builds.
            request.addParam("wishlist_id", ((WishListListData) wishListData.getData()).getWishlistId());
            request.execute();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }

    }

    /**
     * @Use : Used to add to cart wishlist item
     */
    public void addToCart(String wishItemId) {

        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000029);
            baseRequestData.setPayload(wishItemId);
            request.setRequestData(baseRequestData);
            request.setPath(Utils.getBaseUrl(context) + "addProductInCartFromWishlist");
            request.addParam("user_id", PreferenceConnector.getUserId(context));
            // Sends the stored cart quote id; the quote id in the reply replaces it in onSuccess.
            request.addParam("quote_id", PreferenceConnector.getQuoteId(context));
            request.addParam("website_id", PreferenceConnector.getString(context, "website_id", ""));
            request.addParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.addParam("item_id", wishItemId);
            request.addParam("wishlist_id", ((WishListListData) wishListData.getData()).getWishlistId());
            request.setResponseType(new TypeToken<BaseData<AddToCartDatas>>() {
            }.getType());
            request.execute();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }

    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData mappedRequestData) {
        // Each reply is matched to its request through the request code; super.onSuccess runs
        // after the switch for every code.
        switch (mappedRequestData.getRequestCode()) {
            case 1000024:

                // Flag on: the reply data is a bare list, wrapped into a new WishListListData so
                // all later code can cast to the wrapper.
                if (PreferenceConnector.getBoolean(context, "amazon", true)) {
                    wishListData = new BaseData<>();
                    BaseData data =  (BaseData) baseResponseData;
                    wishListData.setData(new WishListListData());
                    ((WishListListData) wishListData.getData()).setItems((ArrayList<WishListData>) data.getData());
                } else {
                    wishListData = (BaseData) baseResponseData;
                }

                // The adapter gets the data before the empty check, so it reflects the latest
                // reply, even an empty one.
                adapter.setData(wishListData);
                // Items that are null or empty show the empty view.
                if (wishListData != null && ((WishListListData) wishListData.getData()).getItems() != null && !((WishListListData) wishListData.getData()).getItems().isEmpty()) {

                    // Index of the last item, used only for the debug log below.
                    int count = ((WishListListData) wishListData.getData()).getItems().size() - 1;

                    ArrayList<String> parentIdList = new ArrayList<>();
                    // Stored personalization entries for the current website (default 1) and
                    // store; read here but used only when onesearch_on is yes.
                    ArrayList<PersonalizeReqData> personalizeReqDataList = DatabaseHelper.getInstance(context).getPersonalizeData(PreferenceConnector.getString(context,
                            "website_id", "1"), PreferenceConnector.getAmazonStore(context)).getItems();


                    String wishListTitle = "";
                    // With onesearch_on set to yes, one title and a list of skus are saved as a
                    // wishlist personalization entry. For each stored cartItem entry, the first
                    // item whose name differs from that entry's title is picked. Example: one
                    // cartItem titled A and items named A and B gives title B and B's sku.
                    if (PreferenceConnector.getString(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {

                        ArrayList<String> pId = new ArrayList<>();
                        if (!personalizeReqDataList.isEmpty()) {
                            for (PersonalizeReqData item : personalizeReqDataList) {
                                if (((item.getType()).equals("cartItem"))) {
                                    for (WishListData x : (ArrayList<WishListData>) ((WishListListData) wishListData.getData()).getItems()) {
                                        if (!(item.getTitle().equals(x.getName()))) {
                                            wishListTitle = x.getName();
                                            pId.add(x.getSku());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // With no stored entries, the first wishlist item supplies the title
                            // and sku.
                            wishListTitle = ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(0)).getName();
                            pId.add(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(0)).getSku());
                        }
                        LOG.debug("TitleWishList >> ", wishListTitle);
                        // parentIdList is always empty here. wishListTitle holds the last item
                        // picked and stays empty if no cartItem entry found an item with a
                        // different name.
                        databaseHelper.savePersonalizeData(PreferenceConnector.getString(context,
                                        "website_id", "1")
                                , PreferenceConnector.getAmazonStore(context), "wishlist", wishListTitle, parentIdList,
                                "", pId);

                    }

                    LOG.debug("TitleWishList >> ", ((WishListData) ((WishListListData) wishListData.getData()).getItems().get(count)).getName());


                    findViewById(R.id.wish_list_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_product).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                    findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                }

                //Add Items to database
                DatabaseHelper.getInstance(context).clearWishlist();
                // The local copy is cleared even when the reply is empty, so an empty reply leaves
                // no local wishlist rows; otherwise each item is re-added with its sku, parent
                // sku, the current store value and its own store.
                if (wishListData != null && wishListData.getData() != null && ((WishListListData) wishListData.getData()).getItems() != null && ((WishListListData) wishListData.getData()).getItems().size() > 0) {
                    for (int i = 0; i < ((WishListListData) wishListData.getData()).getItems().size(); i++) {
                        DatabaseHelper.getInstance(context).addWishlistItem(((WishListData) ((WishListListData) wishListData.getData()).getItems().get(i)).getSku(),
                                (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(i)).getParentSku()), PreferenceConnector.getAmazonStoreValue(context),
                                (((WishListData) ((WishListListData) wishListData.getData()).getItems().get(i)).store));
                    }
                }

                break;
            case 1000026:
                // A local WishListData shadows the field here, which is why the rest of this case
                // uses this.wishListData; it carries only the deleted id taken from the payload.
                WishListData wishListData = new WishListData();
                wishListData.setItemId((String) mappedRequestData.getPayload());
                JSONObject jsonObject = new JSONObject();

                // indexOf finds the item only if WishListData.equals treats objects with the same
                // item id as equal. Otherwise i is -1 and nothing is removed, but the views and
                // toast below still update.
                int i = (((WishListListData) this.wishListData.getData()).getItems().indexOf(wishListData));
                if (((WishListListData) this.wishListData.getData()).getItems().size() > i) {
                    if (i > -1) {
                        WishListData data = (WishListData) ((WishListListData) this.wishListData.getData()).getItems().get(i);
                        ((WishListListData) this.wishListData.getData()).getItems().remove(i);
                        try {
                            jsonObject = new JSONObject();
                            // Only for a found item: an analytics event with its sku, user type
                            // and screen name is sent, then the sku is removed from the local
                            // wishlist table. A JSONException from the puts skips both and is
                            // logged.
                            jsonObject.put("sku_id", data.getSku());
                            jsonObject.put("user_type", PreferenceConnector.userType);
                            jsonObject.put("screen_name", "ProductDetailScreen");
                            UbAnalyticsEvent.logEvent(this.context, "analytics_click_action", "remove_from_wishlist", jsonObject);
                            DatabaseHelper.getInstance(context).removeWishlistItem(data.getSku());
                        } catch (JSONException e) {
                            ExceptionUtils.logException(e);
                            LOG.debug("FirebaseEvent", "Error -> Remove From Wishlist 1-> : " + e.getMessage());
                        }
                    }
                }
                // Re-sets the data and switches to the empty view once the last item is gone.
                adapter.setData(this.wishListData);
                if (((WishListListData) this.wishListData.getData()).getItems().size() == 0) {
                    findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                    findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.wish_list_data).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_product).setVisibility(View.GONE);
                }
                // The server's message is shown whether or not the item was found.
                MyToast.show(context,baseResponseData.getMessage(),true);
                // Static field on NavigationFragment, set to null after both delete and
                // add-to-cart replies.
                NavigationFragment.baseUserData = null;
                break;
            case 1000029:
                WishListData wishListData1 = new WishListData();
                wishListData1.setItemId((String) mappedRequestData.getPayload());

                // Same id-based lookup as the delete case: the item moved to the cart leaves the
                // list when found.
                int index = (((WishListListData) this.wishListData.getData()).getItems().indexOf(wishListData1));
                if (index > -1)
                    ((WishListListData) this.wishListData.getData()).getItems().remove(index);
                adapter.setData(this.wishListData);


                addToCartData = (BaseData) baseResponseData;
                // The reply's quote id becomes the stored cart quote id, both in preferences and,
                // for the current website, in the database.
                PreferenceConnector.setQuoteId(context,((AddToCartDatas) addToCartData.getData()).getQuoteId());
                databaseHelper.updateQuoteId(PreferenceConnector.getString(context, "website_id", "1"), ((AddToCartDatas) addToCartData.getData()).getQuoteId(), 1);

                // The views are refreshed and the cart opened only when the dialog returns
                // R.id.yes; any other answer leaves the view state as it was after setData.
                DialogUtils.showOptionalButtonMessageDialog(OldWishListActivity.this, new ImageChoose() {
                    @Override
                    public void onChoose(int id) {
                        if (id == R.id.yes) {
                            if (((WishListListData) OldWishListActivity.this.wishListData.getData()).getItems().size() == 0) {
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
                }, baseResponseData.getMessage(), getString(R.string.ok_caps));
                NavigationFragment.baseUserData = null;
                break;
        }
        super.onSuccess(baseResponseData, mappedRequestData);

    }


    @Override
    public void onFailure(String from, BaseRequestData mappedRequestData) {

        // Load failures show the empty view, and add-to-cart failures show the text in from with
        // an OK button. Every other code, delete included, goes to the base handler, so a failed
        // delete leaves the item in the list.
        switch (mappedRequestData.getRequestCode()) {
            case 1000024:
                findViewById(R.id.wish_list_data).setVisibility(View.GONE);
                findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                break;

            case 1000029:
                Utils.showMessageDialog(from, OldWishListActivity.this, new ImageChoose() {
                    @Override
                    public void onChoose(int id) {
                    }
                }, R.string.ok_caps);
                break;
            default:
                super.onFailure(from, mappedRequestData);
                break;
        }
    }

    @Override
    public void onWishlistClick(int viewType, int position, View view) {
        // Row callback from CartWishlistCallBack; used only to attach the two-finger touch
        // listener to the given view for that position.
        attachTouchListener(view, position);
    }

    @Override
    public void onSuccess(String from, BaseRequestData mappedRequestData) {
        // This and the following plain overrides delegate unchanged to the base class.
        super.onSuccess(from, mappedRequestData);
    }

    @Override
    public void onNoNetwork(String from, BaseRequestData mappedRequestData) {
        super.onNoNetwork(from, mappedRequestData);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the dialogs built in initDialogs; both are null until onCreate has run it.
     */
    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    @Override
    public Dialog getServerDialog() {
        return serverDialog;
    }

    @Override
    public ArrayList getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Raw request lists declared after their getters; field initializers run at construction, so
     * the getters return these lists from then on.
     */
    public ArrayList pendingRequests = new ArrayList();

    @Override
    public ArrayList getActiveRequests() {
        return activeRequests;
    }

    public ArrayList activeRequests = new ArrayList();

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment only while more than one entry is on the back stack; with one entry or
        // none the activity finishes, so the last entry is not popped on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Continue shopping opens MainActivity; every click, this one included, also reaches the
        // base onClick.
        if (v.getId() == R.id.cotinue_shpping) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        super.onClick(v);
    }

    @Override
    @Subscribe
    public void onNetworkChange(NetworkChange networkChange) {
        // On a network change, every pending request is cancelled, both request lists are emptied
        // and the network dialog is dismissed; onCreate must have run so that getNetworkDialog is
        // not null.
        for (int i = 0; i < getPendingRequests().size(); i++) {
            ((RequestedServiceDataModel) getPendingRequests().get(i)).cancel();
        }
        getActiveRequests().clear();
        getPendingRequests().clear();
        getNetworkDialog().dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus after the base teardown, so onNetworkChange is no
        // longer delivered to this instance.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
