/*
 * Shared base for product-detail fragments. onViewCreated binds the detail layout's views, applies
 * the "outof" argument and the cached product config, and switches the buttons and brand link
 * between two modes, depending on whether the store preference is "KW" or "GCC". It reads
 * productId, configId, productConfig and showAnimation, so those must be set before the view is
 * created. While the fragment is resumed, a MediaStore observer offers to copy the product URL:
 * onResume registers it, onPause unregisters it, and onDestroy quits its thread and deletes the
 * cached bundle objects. onSuccess passes the recent-products response to populateRecentProducts,
 * which fills a horizontal row.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.adapter.RelatedProductRecyclerAdapter;
import com.app.mazade.ubuy.custom.view.MultiClickDesebleImageVew;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ExpertrecProductData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.productfilter.ProductListActivity;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.UbuyClipboardManager;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ProductDetailBaseFragment extends BaseFragment {
    /**
     * Copy-URL dialog. It is built on the first qualifying media change and then reused, so later
     * changes only show it again and keep the URL captured when it was built.
     */
    public Dialog dialog;
    public View idLayout, byLayout;
    public RecyclerView relatedProductsView, otherProductsView;
    public RelatedProductRecyclerAdapter relatedProductAdapter;
    public TextView stockLeftText, orderNowText;
    public HorizontalScrollView recScrollView;
    public LinearLayout recProductListLayout, topLayout, wishlistShareLayout;
    public ImageLoader imageLoader;
    public TextView
            brandTitle, boughtText, restrictionText,
            itemIdText;
    public ImageView logoImage;
    public TextView addToCartButton, viewCartButton, buyNowButton;
    public View recLayout;
    public MultiClickDesebleImageVew addToWishButton, whatsAppShareButton;
    /**
     * Holds the latest observer made by registerScreenshotObserver; onPause unregisters this one.
     */
    public ContentObserver contentObserver;
    /**
     * Background thread whose looper runs the observer callbacks. It is created lazily and quit in
     * onDestroy.
     */
    private HandlerThread handlerThread;
    /**
     * When true, onViewCreated pops the back stack, tells the animation fragment there is no
     * product, and skips all other setup.
     */
    public boolean showAnimation = false;
    public String imageUrl = null, productTitle = null;
    public String productId, productSku;
    public BaseData productData;
    /**
     * Keys of bundle objects held by DatabaseHelper, with -1 meaning none. configId loads
     * productConfig lazily in onViewCreated, and onDestroy deletes both keys.
     */
    public long configId = -1L, dataId = -1L;
    public ProductConfigBaseData productConfig;
    public boolean outOfStock = false;
    public boolean hasError = false;

    /**
     * Opens ProductListActivity with a search for the brand stored in the view's tag, sent both as
     * the search key and as "key.word". It sets the shared PreferenceConnector fields first and
     * clears pendingStoreName. REORDER_TO_FRONT brings an existing list activity forward instead
     * of stacking a new one. A null tag does nothing.
     */
    public final void openBrandProductList(View view) {
        if (view.getTag() != null) {
            PreferenceConnector.lastSavedValue = "brands_icon_search";
            PreferenceConnector.pendingStoreName = "";
            Intent intent = new Intent(getHostActivity(), ProductListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(Constants.searchKeyPref, view.getTag().toString());
            intent.putExtra("key.word", view.getTag().toString());
            startActivity(intent);
        }
    }

    /**
     * Brand link used in the "KW"/"GCC" mode. It sends the tag as "brand" and the visible text as
     * "key.word", so the view must be a TextView. Unlike openBrandProductList, it leaves
     * pendingStoreName alone and uses default intent flags.
     */
    private void openBrandScrapList(View view) {
        if (view.getTag() != null) {
            PreferenceConnector.lastSavedValue = "brands_icon_search";
            Intent intent = new Intent(getHostActivity(), ScrapListActivity.class);
            intent.putExtra("brand", view.getTag().toString());
            intent.putExtra("key.word", ((TextView) view).getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Watches MediaStore external images and offers to copy the product URL when an image is added
     * or changed. The callbacks run on a "content_observer" HandlerThread, not the main thread.
     * The thread is made once and quit in onDestroy. Each call replaces contentObserver, and
     * onPause unregisters only the latest observer, so call this once per resume.
     */
    public void registerScreenshotObserver() {
        // Path of the external Pictures/Screenshots folder, used only in the condition that
        // decides whether to show the dialog.
        String screenShotPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator;
        if (handlerThread == null) {
            handlerThread = new HandlerThread("content_observer");
            handlerThread.start();
        }
        // This Handler adds no behaviour; it only routes the observer callbacks onto the
        // background looper.
        final Handler handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        contentObserver = new ContentObserver(handler) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Resolves the URL in order of preference. First comes productConfig's product
                // URL, prefixed with the "secure_url" preference (default empty). Otherwise it
                // takes product_url from the "data" argument when that is BaseData wrapping
                // ProductDetailData. A failed cast or null link is logged and leaves the URL
                // empty. getArguments() must not be null here.
                String url = "";
                if (productConfig != null) {
                    url = PreferenceConnector.getString2(getHostActivity(), "secure_url", "") + productConfig.getProductUrl();
                } else if (getArguments().getSerializable("data") != null && getArguments().getSerializable("data") instanceof BaseData) {
                    try {
                        url = ((ProductDetailData) ((BaseData) getArguments().getSerializable("data")).getData()).getProductDetail().product_url;
                    } catch (Exception e) {
                        ExceptionUtils.logException(e);
                        url = "";
                    }
                }
                // The dialog is offered only by the fragment whose "position" argument is 0, and
                // only when a non-empty URL was found.
                if ((!url.equalsIgnoreCase("") || url.startsWith(screenShotPath)) && getArguments().getInt("position") == 0) {
                    if (dialog == null) {
                        // Effectively-final copy, needed because the anonymous ImageChoose
                        // captures it while url is reassigned above.
                        String finalUrl = url;
                        dialog = DialogUtils.showSuccessDialog(getHostActivity(), new ImageChoose() {
                            @Override
                            public void onChoose(int viewId) {
                                switch (viewId) {

                                    // Only the "yes" choice copies the URL; any other view id does
                                    // nothing.
                                    case R.id.yes:
                                        UbuyClipboardManager.copyToClipboard(getHostActivity(), finalUrl);
                                        break;
                                }
                            }
                        }, getHostActivity().getString(R.string.copy_url_text) + " " + url, getString(R.string.copy));
                    }


                    // Shows the dialog only if it is not already visible, so a burst of change
                    // notifications does not open it repeatedly.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    super.onChange(selfChange, uri);
                }
            }
        };
        // Passing true for descendants makes changes to individual image rows under the external
        // images URI also reach onChange.
        getHostActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * Puts R.drawable.dub on the left of the text for non-Arabic locales and on the right for
     * Arabic. A missing view is ignored, and a view that is not a TextView throws, which is caught
     * and logged.
     */
    public void applyCompoundDrawable(int viewId, View view) {
        try {
            View idView = view.findViewById(viewId);
            if (Utils.isNotArabic(getHostActivity())) {
                if (idView != null) {
                    ((TextView) idView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
                }
            } else {
                if (idView != null) {
                    ((TextView) idView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dub, 0);
                }
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Clears the row and inflates one row_recent_product_item per entry, with prices hidden and
     * each title set to the description plus three newlines. An empty list hides rec_layout.
     * recProducts must not be null, and mainLayout must exist whenever the list is non-empty,
     * because addView is not guarded.
     */
    public final void populateRecentProducts(HorizontalScrollView scrollView, LinearLayout mainLayout, ArrayList<ExpertrecProductData> recProducts) {
        if (mainLayout != null) {
            mainLayout.removeAllViews();
        }

        if (recProducts.size() == 0) {
            view.findViewById(R.id.rec_layout).setVisibility(View.GONE);
        }

        for (int i = 0; i < recProducts.size(); i++) {

            LayoutInflater inflater = getHostActivity().getLayoutInflater();

            boolean isGif = recProducts.get(0).imageUrl.endsWith("gif");
            View layout;
            layout = inflater.inflate(R.layout.row_recent_product_item, null);

            ImageView productImgView = (ImageView) layout.findViewById(R.id.product_img);
            TextView titleTxt = (TextView) layout.findViewById(R.id.productTitleTxt);
            TextView priceTxt = (TextView) layout.findViewById(R.id.priceTxt);
            TextView priceOldTxt = (TextView) layout.findViewById(R.id.priceOldTxt);
            int tempPosition;

            // Right-to-left layouts fill the row in reverse order
            if (Utils.isNotArabic(getHostActivity())) {
                tempPosition = i;
            } else {
                // Example: with 3 items in Arabic, i = 0, 1, 2 reads products 2, 1, 0, so the
                // first product is added last and sits at the right end.
                tempPosition = recProducts.size() - i - 1;
            }
            priceOldTxt.setVisibility(View.GONE);

            priceTxt.setVisibility(View.GONE);
            // URLs ending in "gif" load through Glide, with all disk caching and no_media as both
            // placeholder and error image. Others go through the ImageLoader instance that
            // onViewCreated assigns, so it must already be set.
            if (!(recProducts.get(tempPosition).imageUrl.endsWith("gif"))) {

                imageLoader.displayImage(recProducts.get(tempPosition).imageUrl, productImgView);

            } else {

                Glide.with(getHostActivity()).load(recProducts.get(tempPosition).imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media).error(R.drawable.no_media).into(productImgView);

            }

            titleTxt.setText(recProducts.get(tempPosition).productDescription + "\n\n\n");

            mainLayout.addView(layout);

            // In RTL, a right scroll is posted once per added row. The last one runs after the
            // final row is added, leaving the view at the right end, where the first product sits.
            if (!Utils.isNotArabic(getHostActivity())) {
                scrollView.postDelayed(() -> scrollView.fullScroll(View.FOCUS_RIGHT), 100L);
            }
        }
    }

    /**
     * review_information opens ProductReviewWebView with the product id, image, title, store and
     * "website_id" (default "1"). That listener is attached only in the "KW"/"GCC" mode.
     * add_on_view shows addon_message in an OK dialog when both the config and the message exist.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.review_information:
                Intent intent = new Intent(getHostActivity(), ProductReviewWebView.class);
                intent.putExtra("product_id", this.productId);
                intent.putExtra("image", imageUrl);
                intent.putExtra("title", productTitle);
                intent.putExtra("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
                intent.putExtra("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", "1"));
                startActivity(intent);
                break;
            case R.id.add_on_view:
                if (productConfig != null) {
                    if (productConfig.addon_message != null) {
                        Utils.showOkDialog(productConfig.addon_message, getHostActivity(), null, R.string.ok_caps);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the cached bundle objects so they do not outlive the fragment. This runs even
        // when an id is still -1.
        DatabaseHelper.getInstance(getHostActivity()).deleteBundleObject(configId);
        DatabaseHelper.getInstance(getHostActivity()).deleteBundleObject(dataId);
        if (handlerThread != null) {
            // Stops the observer looper; callbacks still queued on it are not delivered.
            handlerThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so media changes are observed only while the
        // fragment is resumed.
        if (contentObserver != null) {
            getHostActivity().getContentResolver().unregisterContentObserver(contentObserver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerScreenshotObserver();
    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        // Request code 1000091 stores the response as productData and passes its expertrecData to
        // populateRecentProducts, an unchecked cast. Request code 10000184 only logs.
        switch (requestData.getRequestCode()) {
            case 1000091: {
                productData = (BaseData) data;
                populateRecentProducts(recScrollView, recProductListLayout, (ArrayList<ExpertrecProductData>) productData.expertrecData);
                break;
            }

            case 10000184: {
                LOG.logMessage("OUT_OF_STOCK_STATUS");
            }
            // This break sits outside the case block but still ends the 10000184 case.
            break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        outOfStock = getArguments().getBoolean("outof", false);
        // Looks up views on the fragment's view field rather than the parameter. topLayout is used
        // without a null check, so the layout must contain top_view.
        addToCartButton = this.view.findViewById(R.id.add_to_cart);
        viewCartButton = this.view.findViewById(R.id.view_cart);
        buyNowButton = this.view.findViewById(R.id.buy_now);
        wishlistShareLayout = this.view.findViewById(R.id.wishlist_share);
        topLayout = this.view.findViewById(R.id.top_view);
        addToWishButton = topLayout.findViewById(R.id.add_to_wish_global);
        whatsAppShareButton = topLayout.findViewById(R.id.whats_app_share_global);

        // An out-of-stock product shows the banner and hides both cart controls.
        if (outOfStock) {
            this.view.findViewById(R.id.out_of_stock).setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.GONE);
            this.view.findViewById(R.id.add_cart).setVisibility(View.GONE);
        }

        // In this path the remaining views are never bound, so fields such as imageLoader and
        // recLayout stay null.
        if (showAnimation) {
            try {
                getHostActivity().getSupportFragmentManager().popBackStack();
                Fragment fragment = getHostActivity().getSupportFragmentManager().findFragmentByTag("animation.fragment");
                if (fragment instanceof ProductAnimationFragment) {
                    ((ProductAnimationFragment) fragment).showNoProduct();
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            return;
        }

        relatedProductsView = view.findViewById(R.id.product_reled_view);
        otherProductsView = view.findViewById(R.id.other_product_reled_view);
        if (relatedProductsView != null) {
            // The adapter is built once and kept in a field, and is attached to each new
            // RecyclerView. It starts with null data.
            if (relatedProductAdapter == null) {
                relatedProductAdapter = new RelatedProductRecyclerAdapter(getHostActivity(), null);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(relatedProductsView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            relatedProductsView.setLayoutManager(layoutManager);
            relatedProductsView.setAdapter(relatedProductAdapter);
        }

        restrictionText = (TextView) view.findViewById(R.id.product_restricat);
        stockLeftText = (TextView) view.findViewById(R.id.tvStockLeft);
        orderNowText = (TextView) view.findViewById(R.id.order_now);

        // The review link becomes clickable only outside ProductAnimationFragment and only for the
        // "KW" or "GCC" store.
        if (!(this instanceof ProductAnimationFragment) && (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC"))) {
            view.findViewById(R.id.review_information).setOnClickListener(this);
        }

        TextView titleTv = (TextView) view.findViewById(R.id.made_by);
        if (titleTv != null) {
            // Alignment follows the default locale's layout direction, not Utils.isNotArabic.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                titleTv.setGravity(Gravity.END);
            } else {
                titleTv.setGravity(Gravity.START);
            }
        }

        applyCompoundDrawable(R.id.sku, view);
        // Loads the config from the bundle cache only when a key exists and nothing has been set
        // yet, so a config assigned earlier is kept.
        if (configId != -1L && productConfig == null) {
            productConfig = (ProductConfigBaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(configId, new DatabaseHelper.OnBundleObject() {
            });
        }
        // For an out-of-stock product, the config's out-of-stock message replaces the stock-left
        // and order-now texts.
        if (outOfStock && productConfig != null) {
            restrictionText.setText(productConfig.product_config.show_out_ofstock_message);
            stockLeftText.setVisibility(View.GONE);
            orderNowText.setVisibility(View.GONE);
            restrictionText.setVisibility(View.VISIBLE);
        }

        recLayout = view.findViewById(R.id.rec_layout);
        idLayout = view.findViewById(R.id.id_layout);
        byLayout = view.findViewById(R.id.by_ll);

        brandTitle = (TextView) view.findViewById(R.id.brand_title);
        boughtText = (TextView) view.findViewById(R.id.bought_text);

        itemIdText = (TextView) view.findViewById(R.id.item_id);

        // The item id is shown only for a non-null productId; id_layout must then exist, because
        // idLayout is not null-checked.
        if (productId != null) {
            idLayout.setVisibility(View.VISIBLE);
            itemIdText.setText(productId);
        }

        recProductListLayout = view.findViewById(R.id.rec_productListLayout);
        recScrollView = view.findViewById(R.id.rec_horizontalScrollView);

        imageLoader = ImageLoader.getInstance();
        // Mode for stores other than "KW"/"GCC". A non-empty brand text links to
        // openBrandProductList; an empty one hides the "by" layout and the brand title.
        if (!(PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW")) && !(PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC"))) {

            if (titleTv != null) {
                if (!titleTv.getText().toString().equalsIgnoreCase("")) {

                    titleTv.setOnClickListener(view1 -> openBrandProductList(view1));

                } else if (byLayout != null) {
                    byLayout.setVisibility(View.GONE);
                    brandTitle.setVisibility(View.GONE);

                }
            }

            // Buy-now and the wishlist button are shown, the wishlist/share strip is hidden, and
            // add-to-cart takes app_color. addToWishButton and whatsAppShareButton are not in the
            // null check, so top_view must contain them.
            if (buyNowButton != null && wishlistShareLayout != null && topLayout != null && addToCartButton != null) {
                buyNowButton.setVisibility(View.VISIBLE);
                wishlistShareLayout.setVisibility(View.GONE);
                addToCartButton.setBackgroundColor(getColorRes(R.color.app_color));
                addToWishButton.setVisibility(View.VISIBLE);

                // The share button needs a productId longer than one character: "7" hides it,
                // while "12" shows it.
                if (productId != null && productId.length() > 1) {
                    whatsAppShareButton.setVisibility(View.VISIBLE);
                } else {
                    whatsAppShareButton.setVisibility(View.GONE);
                }
            }

            // The "bought" text and its "by" layout are shown only when that text is non-empty;
            // otherwise the text is hidden.
            if (byLayout != null && boughtText != null && !boughtText.getText().toString().equalsIgnoreCase("")) {
                byLayout.setVisibility(View.VISIBLE);
                boughtText.setVisibility(View.VISIBLE);
            } else if (boughtText != null) {
                boughtText.setVisibility(View.GONE);
            }
        } else {
            // "KW"/"GCC" mode. An empty brand text hides the "by" layout, but the scrap-list click
            // is attached either way. All three buttons are shown, with buy-now gray and
            // add-to-cart app_color.
            if (titleTv != null) {
                if (titleTv.getText().toString().equalsIgnoreCase("")) {
                    if (byLayout != null) {
                        byLayout.setVisibility(View.GONE);
                        brandTitle.setVisibility(View.GONE);
                    }
                }
                titleTv.setOnClickListener(view1 -> openBrandScrapList(view1));
            }

            if (buyNowButton != null && wishlistShareLayout != null && topLayout != null && addToCartButton != null) {
                buyNowButton.setVisibility(View.VISIBLE);
                addToWishButton.setVisibility(View.VISIBLE);
                whatsAppShareButton.setVisibility(View.VISIBLE);
                wishlistShareLayout.setVisibility(View.GONE);
                addToCartButton.setBackgroundColor(getColorRes(R.color.app_color));
                buyNowButton.setBackgroundColor(getColorRes(R.color.gray_2));
            }
        }
    }
}
