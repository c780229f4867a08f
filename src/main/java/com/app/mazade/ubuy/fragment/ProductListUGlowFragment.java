/*
 * Shows one influencer's products under a header with their name, description, round image and a
 * horizontal video slider, with filter and sort drawers beside the list. onCreateView reads the
 * arguments into the search inputs, wires the adapter and views, and starts the first uglow page
 * load. Each reply comes back through onSuccess or onFailure and is dispatched on its request
 * code: 100003 filtered products, 100004 filter and sort options, 100005 influencer products,
 * 1000029 cart, 1000031 wish list. The inherited viewToggleEnabled flag gates the list. A fresh
 * load clears it and resets pageIndex to 1, and its reply replaces baseData and sets the flag
 * again. While the flag is false, list-type switches and filter reloads are refused; while it is
 * true, a product reply is appended as a further page. Filter choices are kept in the items JSON
 * array, which the filtered and option requests send, and the chosen sort is kept in extraJson,
 * which both product loads send.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.LoginFbGActivity;
import com.app.mazade.ubuy.MyCartWishActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.ProductSerachActivity;
import com.app.mazade.ubuy.WishListActivity;
import com.app.mazade.ubuy.adapter.YouTubeAdapter;
import com.app.mazade.ubuy.data.AddToCartDatas;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AnimationUpDateCallback;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.UtilAppsFlyer;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the products for one influencer, identified by the "inf.id" argument. Above the list sit a
 * header with the influencer's name, description and image, and a horizontal video slider. Filter
 * and sort drawers go with the list. Each response is routed by requestModel id in onSuccess and
 * onFailure.
 */
public class ProductListUGlowFragment extends ProductListMainFragment implements NavigationDrawerExpandableCallbacks, AdapterView.OnItemClickListener
{


    /**
     * Built in setupListeners. When an animation ends, it refreshes the adapter only if no fresh
     * load is pending, that is, only while viewToggleEnabled is true.
     */
    public Animation.AnimationListener animationListener;
    /**
     * Horizontal video list fed by youTubeAdapter. It is hidden together with latestVideosText
     * when a fresh 100005 reply has a null or empty video list.
     */
    public RecyclerView sliderList;
    public YouTubeAdapter youTubeAdapter;
    /**
     * The header views are looked up in onCreateView and filled only on a fresh 100005 reply.
     * aboutText is hidden for a null or blank description, and latestVideosText for a missing
     * video list.
     */
    public TextView nameText;
    public ImageView infImage;
    public TextView descriptionText;
    public  TextView latestVideosText;
    public TextView aboutText;
    /**
     * Extra request parameters from the "advance.other.data" argument, keyed by parameter name,
     * with the values to send as a JSON array. Entries with an empty list are skipped when
     * requests are built. A non-null map on its own moves both the filter-option request and the
     * filtered-product request to their search endpoints.
     */
    public HashMap<String, List<String>> advancedFilters;

    /**
     * Removes every item decoration from the inner RecyclerView before adding the new one, so each
     * list-type toggle does not stack its spacing on the earlier layouts' spacing. Removal is
     * always at index 0 because the count shrinks with each call, so a list with three decorations
     * loses them in three passes.
     */
    private void replaceDecoration(RecyclerView.ItemDecoration decoration)
    {
        while (recyclerView.getRecyclerView().getItemDecorationCount() > 0)
        {
            recyclerView.getRecyclerView().removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Scroll, item-touch and close notifications are accepted but have no effect in this fragment.
     */
    public void onScrollChanged(int dpX)
    {

    }

    public void onItemTouch(int position, float x, float y)
    {

    }

    public void onClose()
    {

    }

    /**
     * Wires the product adapter's cell type, item tap, load-more paging and the animation hooks,
     * after setupViews has run. onCreateView calls it once, after the arguments are read and
     * before the filter tab and header views are set up.
     */
    public final void setupListeners()
    {

        setupViews();


        // View type 1 is the same type the list_type toggle sets alongside its two-column
        // staggered grid, and onSuccess later replaces it with the saved layoutType.
        adapter.setViewType(1);



        adapter.setOnItemClickListener(new OnItemClickViewListener()
                         {
                             @Override
                             public void onItemClick(int position, View view)
                             {
                                 // Do nothing if clicked too fast
                                 if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                                     return;
                                 }
                                 // The time is stored only for taps that are accepted. A tap 1.5 s
                                 // after the last accepted one is dropped, while a tap at 2.1 s
                                 // opens the detail screen and restarts the window.
                                 lastClickTime = SystemClock.elapsedRealtime();

                                 // This tap path also passes child.id, which the fallbacks for
                                 // add-to-cart and wish buttons in onItemClick do not send.
                                 Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);
                                 // position indexes baseData's list directly, so adapter
                                 // positions must follow the order of getProducts().
                                 intent.putExtra("child.id", baseData.getData().getProducts().get(position).getChildId());
                                 intent.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                                 intent.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                                 intent.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());


                                 startActivity(intent);
                             }
                         }
        );

        //Set the load state
        adapter.setMore(R.layout.foooterview, new RecyclerArrayAdapter.OnLoadMoreListener()
                         {
                             @Override
                             public void onLoadMore()
                             {
                                 // pageIndex counts from 1 and is reset to 1 before every fresh
                                 // load. With getTotalPages() = 3, pages 2 and 3 are fetched and
                                 // then the else branch runs. loadGlowProducts(false) keeps
                                 // viewToggleEnabled untouched, so each page's products are appended in
                                 // onSuccess.
                                 if (pageIndex < baseData.getData().getTotalPages())
                                 {
                                     pageIndex++;
                                     // With any filter held in items, the next page comes from the
                                     // filtered endpoint, which sends the same items, so paging
                                     // keeps the filter. Otherwise the uglow endpoint is paged
                                     // silently.
                                     if (items != null && items.length() > 0)
                                     {
                                         loadFilteredProducts();
                                     }
                                     else
                                     {
                                         loadGlowProducts(false);
                                     }

                                 }
                                 else
                                 {
                                     // Reached once pageIndex equals the total page count, for
                                     // example page 3 of 3, so the footer loader stops asking for
                                     // more.
                                     adapter.stopMore();

                                 }

                             }
                         }

        );


        animationListener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (viewToggleEnabled)
                {
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        };

        // animCallback is given a handler that ignores every update.
        animCallback = new AnimationUpDateCallback()
        {
            @Override
            public void onAnimationUpdate()
            {

            }
        };


    }


    /**
     * Posts one unit of the item to the addtocart endpoint under request code 1000029. It sends
     * the stored user, quote, website and store ids, and the store id falls back to "1". The
     * 1000029 branch of onSuccess then saves the returned quote id and offers the cart. Any
     * exception is logged and not rethrown.
     */
    public void addToCart(final ProductItemData item)

    {

        try
        {
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("last_item_added_to_cart", "" + item.getName());

            requestModel = new RequestedServiceDataModel(getHostActivity(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000029);
            requestModel.setRequestData(baseRequestData);

            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "addtocart");

            requestModel.putParam("user_id", PreferenceConnector.getUserId(getHostActivity()));
            requestModel.putParam("quote_id", PreferenceConnector.getQuoteId(getHostActivity()));
            requestModel.putParam("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));

            requestModel.putParam("qty", "1");

            requestModel.putParam("type_id", item.getTypeId());



            Bundle logParams = new Bundle();
            logParams.putString("fb_currency", item.getCurrency());
            logParams.putString("fb_content_type", "product");
            // Both branches send the same product_id. They differ only in the fb_content_id entry:
            // virtual items use the content id, and any other type uses the product id. typeId is
            // null-checked here, so a missing type takes the else branch.
            if (item.getTypeId() != null && item.getTypeId().equalsIgnoreCase("virtual"))
            {
                logParams.putString("fb_content_id", item.getContentId());

                requestModel.putParam("product_id", item.getProductId());
                analyticsParams.put("product_id", "" + item.getProductId());

            }
            else
            {

                logParams.putString("fb_content_id", item.getProductId());

                requestModel.putParam("product_id", item.getProductId());
                analyticsParams.put("product_id", "" + item.getProductId());

            }





            // The reply is parsed as BaseData<AddToCartDatas>. The 1000029 handler casts it back
            // to read the quote id.
            Type type = new TypeToken<BaseData<AddToCartDatas>>(){}.getType();

            requestModel.setResponseType(type);

            requestModel.execute();

            Map<String, String> params = new HashMap<>();
            params.put("af_content_id", item.getProductId());
            params.put("af_quantity", "1");
            params.put("af_price", "" + item.getPrice());
            params.put("af_currency", "" + item.getCurrency());
            params.put("af_content_type", "product");

            AdWordsConversionReporter.reportWithConversionId(getHostActivity().getApplicationContext(),
                    "YOUR_CONVERSION_ID",
                    "YOUR_CONVERSION_LABEL",
                    "0.00",
                    true);

        }
        catch (Exception e)
        {
            ExceptionUtils.logException(e);

        }

    }

    /**
     * Adds one unit to the customer's wish list under request code 1000031. type_id is always sent
     * as "simple", even for virtual items, and no quote id is sent. onItemClick checks for a
     * stored user id before calling this, and onActivityResult calls it again after a successful
     * login.
     */
    public void addToWishlist(final ProductItemData item)
    {
        try
        {

            requestModel = new RequestedServiceDataModel(getHostActivity(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000031);
            requestModel.setRequestData(baseRequestData);

            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "customer/addtowishlist");

            requestModel.putParam("user_id", PreferenceConnector.getUserId(getHostActivity()));
            requestModel.putParam("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", ""));
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));

            requestModel.putParam("qty", "1");

            requestModel.putParam("type_id", "simple");

            requestModel.putParam("product_id", item.getProductId());

            Type type = new TypeToken<BaseData<AddToCartDatas>>(){}.getType();

            requestModel.setResponseType(type);

            requestModel.execute();

        }
        catch (Exception e)
        {

            ExceptionUtils.logException(e);

        }
    }

    /**
     * Fetches, silently, the filter attributes and sort options for the current selection under
     * code 100004. The reply becomes baseConfig, which feeds filterTab, the sort drawer rows and
     * the index lookups in onFilterSelected.
     */
    public void requestFilterOptions()
    {
        try
        {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            JSONArray ary = new JSONArray();
            // ary wraps the brand value and is sent only when sortValue is set.
            ary.put(sortValue);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100004);
            requestModel.setRequestData(baseRequestData);

            // The plain category endpoint is used only when all five search inputs are null. Any
            // one of them selects the search variant. The items array plays no part in this
            // choice.
            if ((searchKey == null && sortKey == null && sortValue == null && filterKey == null && advancedFilters == null))
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getFilterAttributesAndSortingOptionNew");

            }
            else
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getFilterAttributesAndSortingOptionForSearchNew");
            }

            // items carries the filter selections built by onFilterSelected and is sent as it
            // stands, possibly null or empty.
            requestModel.putParam("filters", items);
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));


            if (sortValue != null)
            {
                requestModel.putParam("amazon_brand", ary);
            }

            if(filterKey != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(filterKey);
                requestModel.putParam("deal_id", jsonArray);
            }
            // category_id is sent even when it is null. categoryKey comes from the "category.id"
            // argument.
            requestModel.putParam("category_id", categoryKey);

            // A vendor id takes precedence: search_key is sent only when sortKey is null.
            if (sortKey != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(sortKey);
                requestModel.putParam("udropship_vendor", jsonArray);
            }
            else
            {
                requestModel.putParam("search_key", searchKey);
            }


            // Each non-empty entry becomes its own parameter named by its key. For example,
            // {"size": ["M", "L"]} sends size as ["M","L"], and an entry with an empty list sends
            // nothing.
            if (advancedFilters != null)
            {
                for (Map.Entry<String, List<String>> entry : advancedFilters.entrySet())
                {
                    if (entry.getValue().size() > 0)
                    {
                        JSONArray filterValues = new JSONArray();
                        for (int i = 0; i < entry.getValue().size(); i++)
                        {
                            filterValues.put(entry.getValue().get(i));

                        }

                        requestModel.putParam(entry.getKey(), filterValues);
                    }
                }
            }


            Type type = new TypeToken<BaseData<FilleterSortData>>()
            {
            }.getType();

            requestModel.setResponseType(type);

            // Sent with loadSilently, unlike the filtered product load that is usually requested
            // alongside it, which uses execute.
            requestModel.loadSilently();

        } catch (Exception e) {


            ExceptionUtils.logException(e);
        }

    }


    /**
     * Requests one page of the influencer's products from the uglow endpoint under code 100005.
     * clearData is passed to setRefreshing: true sends the request with execute, and false, used
     * for further pages, sends it with loadSilently. The page sent is pageIndex, so callers set it
     * first: 1 for a fresh load, or the incremented value when paging. Whether onSuccess replaces
     * or appends depends on viewToggleEnabled, not on clearData.
     */
    public void loadGlowProducts(boolean clearData)
    {
        try
        {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100005);
            baseRequestData.setRefreshing(clearData);
            baseRequestData.setEnabled(false);
            requestModel.setRequestData(baseRequestData);


            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "uglow");

            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));


            requestModel.putIntParam("page_number", pageIndex);
            // category_name and name are always sent empty, and the influencer id below selects
            // the products.
            requestModel.putParam("category_name", "");
            requestModel.putParam("name", "");
            requestModel.putParam("utm_source", "uglow");
            // If the fragment has no arguments this line throws, the catch logs it, and no requestModel
            // is sent.
            requestModel.putParam("inf",getArguments().getString("inf.id",null));
            // The stored quote id goes with every product page request.
            requestModel.putParam("quote_id",PreferenceConnector.getQuoteId(getHostActivity()));
            // A sort picked in the sort drawer goes along, as loadFilteredProducts sends it.
            if (extraJson != null)
            {
                requestModel.putParam("sorting", new JSONArray().put(extraJson));
            }


            Type type = new TypeToken<BaseData<ProductData>>(){}.getType();

            requestModel.setResponseType(type);

            if(clearData == true)
            {
                requestModel.execute();
            } else
            {
                requestModel.loadSilently();
            }


        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Requests the current filtered page under code 100003 with execute, sending items, the sort
     * in extraJson and the search inputs taken from the arguments. Like requestFilterOptions, it
     * uses getProductsOfCategory only when all five search inputs are null, and
     * getProductSearchResults otherwise. onSuccess replaces the list when viewToggleEnabled is
     * false and appends to it otherwise.
     */
    public void loadFilteredProducts()
    {
        try
        {
            // sort stays an empty array when no sort is chosen, so sorting is always sent here.
            // loadGlowProducts leaves the parameter out instead.
            JSONArray sort = new JSONArray();
            if (extraJson != null)
            {
                sort.put(extraJson);
            }



            requestModel = new RequestedServiceDataModel(getHostActivity(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            // Request id 100003; callers reset pageIndex to 1 before a fresh filtered load.
            baseRequestData.setRequestCode(100003);
            baseRequestData.setEnabled(false);
            requestModel.setRequestData(baseRequestData);

            if ((searchKey == null && sortKey == null && sortValue == null && filterKey == null && advancedFilters == null))
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getProductsOfCategory");

            }
            else
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getProductSearchResults");
            }


            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));


            requestModel.putIntParam("page_number", pageIndex);
            requestModel.putParam("category_id", categoryKey);


            // Here amazon_brand is sent as a plain string, while requestFilterOptions wraps the
            // same value in an array.
            if(sortValue != null)
            {
                requestModel.putParam("amazon_brand", sortValue);
            }


            if(filterKey != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(filterKey);
                requestModel.putParam("deal_id", jsonArray);

            }

            requestModel.putParam("filters", items);
            requestModel.putParam("sorting", sort);

            // A vendor in sortKey replaces search_key in this request, in the same way as in the
            // filter-option request.
            if (sortKey != null)
            {
                JSONArray ary = new JSONArray();
                ary.put(sortKey);
                requestModel.putParam("udropship_vendor", ary);
            }
            else
            {
                requestModel.putParam("search_key", searchKey);
            }



            if (advancedFilters != null)
            {
                for (Map.Entry<String, List<String>> entry : advancedFilters.entrySet())
                {
                    if (entry.getValue().size() > 0)
                    {
                        JSONArray filterValues = new JSONArray();
                        for (int i = 0; i < entry.getValue().size(); i++)
                        {
                            filterValues.put(entry.getValue().get(i));

                        }

                        requestModel.putParam(entry.getKey(), filterValues);
                    }
                }
            }


            Type type = new TypeToken<BaseData<ProductData>>(){}.getType();

            requestModel.setResponseType(type);

            requestModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    /**
     * Builds one row per sort option from baseConfig into sortParentView and locks the sort drawer
     * shut when there are no options. It returns at once if rows already exist, so later 100004
     * replies neither rebuild nor relabel them. Both handlers start a sort only while products are
     * loaded; with an empty product list they just close an open sort drawer.
     */
    public void buildSortOptions()
    {
        if(sortParentView.getChildCount() > 0)
        {
            return;
        }
        else
        {
            if (baseConfig.getData().getSortingOptions().size() == 0)
            {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sortDrawer);
            }
            else
            {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, sortDrawer);
            }


            for (int i = 0; i < baseConfig.getData().getSortingOptions().size(); i++)
            {
                // Each row is inflated with no parent and added to sortParentView at the end of
                // the loop.
                View view = getHostActivity().getLayoutInflater().inflate(R.layout.sort_item, null);

                TextView text = (TextView) view.findViewById(R.id.sortItem);

                text.setText(baseConfig.getData().getSortingOptions().get(i).getDisplayName());
                // The tag is the index into getSortingOptions(). It is also the row's child index
                // in sortParentView, because the rows are added in the same order into a container
                // that was empty.
                view.setTag(i);
                ImageView selectView = (ImageView) view.findViewById(R.id.arrow_view);
                selectView.setTag(i);
                // The arrow starts hidden, and the row handler below hides it again whenever a row
                // is picked.
                selectView.setVisibility(View.GONE);
                selectView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (baseData != null && baseData.getData() != null && baseData.getData().getProducts() != null && baseData.getData().getProducts().size() != 0)
                        {
                            // The arrow flips the direction. A selected arrow goes back to "asc"
                            // with the down icon, and an unselected one switches to "desc" with
                            // the up icon. This handler writes the direction under the key "dir",
                            // while row taps write it under "direction".
                            if (view.isSelected())
                            {
                                view.setSelected(false);
                                ((ImageView) view).setImageResource(R.drawable.downarrow);
                                extraJson = new JSONObject();
                                try
                                {
                                    extraJson.put("type", baseConfig.getData().getSortingOptions().get((int) view.getTag()).getType());

                                    extraJson.put("dir", "asc");


                                }
                                catch (JSONException E)
                                {
                                    ExceptionUtils.logException(E);
                                }
                            }
                            else
                            {
                                view.setSelected(true);
                                ((ImageView) view).setImageResource(R.drawable.uparrow);
                                extraJson = new JSONObject();
                                try
                                {
                                    extraJson.put("type", baseConfig.getData().getSortingOptions().get((int) view.getTag()).getType());

                                    extraJson.put("dir", "desc");

                                }
                                catch (JSONException E)
                                {
                                    ExceptionUtils.logException(E);
                                }

                            }

                            // The current view type is saved only when no load is pending. During
                            // a pending load, the value saved by that earlier request is kept and
                            // is reapplied by onSuccess.
                            if (viewToggleEnabled == true)
                            {
                                layoutType = adapter.getViewType();
                            }
                            // viewToggleEnabled = false makes the response replace the list instead of
                            // appending to it. Paging restarts at 1.
                            viewToggleEnabled = false;
                            pageIndex = 1;
                            loadGlowProducts(true);
                        }
                        else
                        {
                            if (drawer.isDrawerOpen(sortDrawer))
                            {

                                drawer.closeDrawer(sortDrawer);
                            }
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                if (baseData != null && baseData.getData() != null && baseData.getData().getProducts() != null && baseData.getData().getProducts().size() != 0)
                                                {
                                                    // select_view marks the active row. Tapping an
                                                    // inactive row makes it the only active row and
                                                    // rebuilds extraJson from that option. Tapping the
                                                    // row that is already active reloads with the
                                                    // extraJson already set.
                                                    int tag = (int) view.getTag();
                                                    if (sortParentView.getChildAt(tag).findViewById(R.id.select_view).getVisibility() != View.VISIBLE)
                                                    {
                                                        for (int j = 0; j < sortParentView.getChildCount(); j++)
                                                        {
                                                            View innerView = sortParentView.getChildAt(j);

                                                            // Only the tapped row starts a load, and every other
                                                            // row is just cleared, so one tap sends one request.
                                                            if (tag == j)
                                                            {

                                                                innerView.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                                                                innerView.findViewById(R.id.arrow_view).setVisibility(View.GONE);
                                                                innerView.findViewById(R.id.arrow_view).setSelected(false);
                                                                ((ImageView) innerView.findViewById(R.id.arrow_view)).setImageResource(R.drawable.downarrow);
                                                                extraJson = new JSONObject();


                                                                try
                                                                {
                                                                    extraJson.put("type", baseConfig.getData().getSortingOptions().get(j).getType());

                                                                    // The direction comes from the option itself, so
                                                                    // each row sorts in a fixed order. The row's arrow
                                                                    // is reset to its unselected, down-icon state.
                                                                    extraJson.put("direction", baseConfig.getData().getSortingOptions().get(j).getDir());
                                                                }
                                                                catch (JSONException E)
                                                                {
                                                                    ExceptionUtils.logException(E);
                                                                }

                                                                layoutType = adapter.getViewType();
                                                                viewToggleEnabled = false;
                                                                pageIndex = 1;
                                                                loadGlowProducts(true);
                                                            }
                                                            else
                                                            {
                                                                innerView.findViewById(R.id.select_view).setVisibility(View.GONE);
                                                                innerView.findViewById(R.id.arrow_view).setVisibility(View.GONE);

                                                            }


                                                        }
                                                    }
                                                    else
                                                    {
                                                        layoutType = adapter.getViewType();
                                                        viewToggleEnabled = false;
                                                        pageIndex = 1;
                                                        loadGlowProducts(true);
                                                    }

                                                }
                                                else
                                                {
                                                    if (drawer.isDrawerOpen(sortDrawer))
                                                    {

                                                        drawer.closeDrawer(sortDrawer);
                                                    }
                                                }
                                            }
                                        }

                );
                sortParentView.addView(view);

            }
        }

    }

    /**
     * Handles the add-to-cart and wish buttons inside a product cell, dispatched by button id. The
     * position indexes baseData's product list. Simple and virtual products are acted on directly,
     * and any other type opens the product detail screen instead.
     */
    @Override

    public void onItemClick(int id, int position, View view)
    {
        switch(id)
        {
            case R.id.add_to_cart:
                // The type is compared ignoring case, so "Simple" and "VIRTUAL" both qualify.
                if(baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") || baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual"))
                {
                    addToCart(baseData.getData().getProducts().get(position));
                }
                else
                {
                    Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);

                    intent.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                    intent.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                    intent.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());

                    startActivity(intent);
                }

                break;
            case R.id.add_to_wish:
                if(baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") || baseData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual"))
                {
                    // The item is stored before the login check so that onActivityResult with
                    // requestModel code 107 can add it after a successful login.
                    selectedItem = baseData.getData().getProducts().get(position);
                    // A null or empty stored user id counts as logged out. The dialog acts only on
                    // choice 3, which opens login for a result with code 107; any other choice
                    // does nothing here.
                    if (PreferenceConnector.getUserId(getHostActivity()) == null || PreferenceConnector.getUserId(getHostActivity()).equalsIgnoreCase(""))
                    {
                        Utils.showConfirmDialog(R.string.login_dialog, getHostActivity(), new ImageChoose() {
                            @Override
                            public void onChoose(int id)
                            {

                                switch (id)
                                {
                                    case 3:
                                        Intent intent = new Intent(getHostActivity(), LoginFbGActivity.class);
                                        intent.putExtra("isFromLogin", true);
                                        intent.putExtra("from.wish.list", true);
                                        startActivityForResult(intent, 107);
                                        break;
                                }
                            }
                        }, R.string.yes, R.string.no

                                );

                    }
                    else
                    {
                        addToWishlist(baseData.getData().getProducts().get(position));
                    }
                }
                else
                {
                    Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);

                    intent.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());
                    intent.putExtra("product.name", baseData.getData().getProducts().get(position).getName());
                    intent.putExtra("product_image", baseData.getData().getProducts().get(position).getImage());

                    startActivity(intent);
                }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from requestModel 107 retries the stored wish item. Other codes and results
        // are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 107:
                    // The null check covers a 107 result arriving when no wish tap has set
                    // selectedItem.
                    if (selectedItem != null) {
                        addToWishlist(selectedItem);
                    }

            }
        }
    }

    /**
     * Routes toolbar and error-screen buttons by view id. Filter and sort each close the other
     * drawer first and then toggle their own, so at most one drawer is open at a time.
     */
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.filter:
            {
                if (drawer.isDrawerOpen(sortDrawer))
                {

                    drawer.closeDrawer(sortDrawer);
                }
                if (drawer.isDrawerOpen(filterDrawer))
                {

                    drawer.closeDrawer(filterDrawer);
                }
                else
                {

                    drawer.openDrawer(filterDrawer);
                }

            }
            break;


            case R.id.sort:
            {
                if (drawer.isDrawerOpen(filterDrawer))
                {

                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer))
                {

                    drawer.closeDrawer(sortDrawer);
                }
                else
                {

                    drawer.openDrawer(sortDrawer);
                }
            }
            break;

            case R.id.list_type:
                // Ignored while a fresh load is pending, because that reply reapplies the saved
                // layoutType.
                if (viewToggleEnabled == false)
                {
                    return;
                }

                // The button's tag holds the current step and cycles 0 -> 1 -> 2 -> 0. Tag 0
                // switches to a two-column staggered grid with view type 1 and 1 dp gaps. Tag 1
                // switches to a single-column list with view type 2. Any other tag switches to a
                // single-column list with view type 0. Each branch stores the next tag, so three
                // taps return to the starting layout.
                int pos = (int) view.getTag();
                if(pos == 0)
                {
                    listTypeIcon.setImageResource(R.drawable.viewchange);


                    adapter.setViewType(1);

                    final SpaceDecoration mSpaceDecoration = new SpaceDecoration((int) Utils.dpToPixels(1, getHostActivity()));
                    mSpaceDecoration.setPaddingEdgeSide(true);
                    mSpaceDecoration.setPaddingStart(false);
                    mSpaceDecoration.setPaddingHeaderFooter(false);
                    replaceDecoration(mSpaceDecoration);

                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                    // notifyDataSetChanged after setViewType rebinds every cell with the layout of
                    // the new type.
                    adapter.notifyDataSetChanged();
                    view.setTag(1);

                }
                else if(pos == 1)
                {
                    listTypeIcon.setImageResource(R.drawable.viewchnage1);

                    adapter.setViewType(2);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

                    SpaceDecorationList mSpaceDecoration = new SpaceDecorationList((int) Utils.dpToPixels(5, getHostActivity()), Color.parseColor("#FAF8F8"));
                    replaceDecoration(mSpaceDecoration);

                    adapter.notifyDataSetChanged();
                    view.setTag(2);


                }
                else
                {
                    listTypeIcon.setImageResource(R.drawable.listing_grid);

                    adapter.setViewType(0);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

                    SpaceDecorationList mSpaceDecoration = new SpaceDecorationList((int) Utils.dpToPixels(5, getHostActivity()), Color.parseColor("#FAF8F8"));
                    replaceDecoration(mSpaceDecoration);

                    adapter.notifyDataSetChanged();
                    view.setTag(0);
                }
            break;

            case R.id.clear_filter:
            case R.id.clear_filter_error:
                viewToggleEnabled = false;
                pageIndex = 1;

                // Clearing the items empties the array and reloads the full product set.
                // viewToggleEnabled is false, so the response replaces the list.
                items = new JSONArray();
                // The uglow endpoint never sends items, so the list loses every filter. baseConfig
                // and the filter tab are not requested again on this path.
                loadGlowProducts(true);


                break;
            case R.id.retry:
            case R.id.retry_error:

                viewToggleEnabled = false;
                pageIndex = 1;
                // With no items active the plain product load is retried. Otherwise the filtered
                // products and the filter options are both requested again.
                if (items == null || items.length() == 0)
                {
                    loadGlowProducts(true);

                }
                else
                {
                    loadFilteredProducts();
                    requestFilterOptions();

                }

                break;
            case R.id.search_view:
                startActivity(new Intent(getHostActivity(), ProductSerachActivity.class));
                break;
            case R.id.edt_search:
                try
                {
                    Intent intent = new Intent(getHostActivity(), ProductSerachActivity.class);
                    // The prefilled search is read from the tag of the activity's edt_search view,
                    // not from its text. A missing tag gives an empty string.
                    intent.putExtra("search", ((TextView) getHostActivity().findViewById(R.id.edt_search)).getTag() == null ? "" : ((TextView) getHostActivity().findViewById(R.id.edt_search)).getTag().toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    ExceptionUtils.logException(e);

                }
                break;



        }
    }

    /**
     * Builds the view once and returns the same instance on later calls, after detaching it from
     * any old parent so it can be added again. A cached view skips all setup below and starts no
     * new load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;

        if (view != null)
        {

            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);

            }
            return view;

        }

        view = inflater.inflate(R.layout.fragment_glow_productlist, container, false);

        try
        {
            Bundle bundle = getArguments();

            if (bundle != null)
            {
                // The argument keys feed the inherited search inputs: "brand" goes to sortValue,
                // "serach.vendors" to sortKey, and "deal.id" to filterKey. Any of these, or
                // searchKey or advancedFilters, being non-null moves the filter and
                // filtered-product requests to the search endpoints.
                if (bundle.getSerializable("advance.other.data") != null)
                {
                    advancedFilters = (HashMap<String, List<String>>) bundle.getSerializable("advance.other.data");
                }
                categoryKey = bundle.getString("category.id");
                searchKey = bundle.getString(Constants.SEARCH_KEY_INTENT);
                sortValue = bundle.getString("brand");
                loaded = bundle.getBoolean("is.barcode", false);
                translatedQuery = bundle.getString("key.word");
                sortKey = bundle.getString("serach.vendors");
                filterKey = bundle.getString("deal.id");


            }
            // selfRef holds the fragment weakly, and the child fragment manager below is read
            // through it.
            selfRef = new WeakReference(this);





            setupListeners();





            fragmentManager = selfRef.get().getChildFragmentManager();

            filterTab = new FilterTabFragment();

            // The filter tab reports choices back through onFilterSelected. It is added to the
            // drawer container with commitAllowingStateLoss, so the add is not refused if the
            // state has already been saved.
            filterTab.setCallbacks(this);


            view.findViewById(R.id.search_view).setOnClickListener(this);

            sliderList = (RecyclerView) view.findViewById(R.id.slider);
            nameText = (TextView) view.findViewById(R.id.name);
            descriptionText = (TextView) view.findViewById(R.id.descroption);
            aboutText = (TextView) view.findViewById(R.id.about);
            latestVideosText = (TextView) view.findViewById(R.id.latest_videos);
            infImage = (ImageView) view.findViewById(R.id.inf_image);
            // The video adapter starts with no urls, and the first fresh 100005 reply sets them.
            youTubeAdapter = new YouTubeAdapter(null,getHostActivity());


            sliderList.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));


            sliderList.setAdapter(youTubeAdapter);

            fragmentManager.beginTransaction().add(R.id.drawer_container_fillter, filterTab).commitAllowingStateLoss();

            // setupListeners runs before this first load, so the tap and paging handlers are in
            // place. The influencer id is read from the same arguments inside loadGlowProducts.
            loadGlowProducts(true);

            // The root stays hidden until the first product response arrives; a 100005 success also fills the header.
            view.setVisibility(View.GONE);

        }
        catch (Exception e)
        {

            ExceptionUtils.logException(e);

        }






        // An exception during setup is logged, and the inflated view is still returned.
        return this.view;
    }

    @Override
    public void onFailure(String code, BaseRequestData baseRequestData)
    {
        // Both progress bars are hidden for every failed request, before the request code is
        // checked.
        progressBar.hide();
        sortProgressBar.hide();

        switch (baseRequestData.getRequestCode())
        {

            case 100003:
            case 100005:
            {
                // On a product requestModel failure the data is replaced with an empty ProductData, so
                // later size checks see an empty list instead of stale products. Other requestModel ids
                // fall through to the superclass handler.
                if(baseData != null)
                {
                    baseData.setData(new ProductData());

                }
                recyclerView.showEmpty();
                // The root was hidden in onCreateView. Showing it here means a failed first load
                // displays the empty state instead of a blank screen.
                view.setVisibility(View.VISIBLE);

                if (drawer.isDrawerOpen(filterDrawer))
                {

                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer))
                {

                    drawer.closeDrawer(sortDrawer);
                }
            }
            break;

            default:
                super.onFailure(code, baseRequestData);
                break;

        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData baseRequestData)
    {
        super.onNoNetwork(message, baseRequestData);
    }

    /**
     * Opens the detail screen with only the product id, after checking that the position lies
     * inside the current product list. Out-of-range positions such as -1 are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (baseData.getData().getProducts().size() > position && position > -1)
        {
            Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);

            intent.putExtra("product.id", baseData.getData().getProducts().get(position).getProductId());

            startActivity(intent);
        }
    }

    /**
     * s indexes baseConfig's filters, and p indexes that filter's options. A null baseResponseData
     * adds the option value to items under the filter's attribute code; otherwise
     * Utils.updateFilter also receives the previous value from getFilterValue(). If no load is
     * pending, the first filtered page and the matching filter options are then both requested.
     */
    @Override
    public void onFilterSelected(BaseResponseData baseResponseData, int s, int p)
    {
        if (baseResponseData == null)
        {
            items = Utils.addFilter(items, baseConfig.getData().getFilters().get(s).getAttributeCode(), baseConfig.getData().getFilters().get(s).getOptions().get(p).getValue());
        }
        else
        {
            items = Utils.updateFilter(items, baseConfig.getData().getFilters().get(s).getAttributeCode(), baseConfig.getData().getFilters().get(s).getOptions().get(p).getValue(), baseResponseData.getFilterValue());
        }

        // The filter array is updated even while a load is running. The reload is skipped in that
        // case, and the selection is only sent with the next requestModel that is made.
        if (viewToggleEnabled == false)
        {
            return;
        }
        // Saving the view type before clearing the flag lets the 100003 reply restore it.
        layoutType = adapter.getViewType();

        viewToggleEnabled = false;
        pageIndex = 1;
        loadFilteredProducts();
        requestFilterOptions();
    }

    /**
     * Replies delivered as raw strings are not used by this fragment.
     */
    @Override
    public void onSuccess(String response, BaseRequestData baseRequestData)
    {
    }

    /**
     * Dispatches parsed replies by request code. Both product codes replace or append depending on
     * viewToggleEnabled, 100004 refreshes the filter and sort drawers, and the cart and wish codes
     * show a dialog and return.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData baseRequestData)
    {
        switch (baseRequestData.getRequestCode())
        {

            case 100003:
            {
                if (drawer.isDrawerOpen(filterDrawer))
                {

                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer))
                {

                    drawer.closeDrawer(sortDrawer);
                }

                // resetFilters runs on every filtered reply, including pages that are appended.
                filterTab.resetFilters();

                // viewToggleEnabled decides between the two paths. false means a fresh first page, so the
                // response replaces baseData. true means a further page, so its products are
                // appended to the current list.
                if (viewToggleEnabled == false)
                {
                    // A missing data object or product list is replaced by an empty ProductData,
                    // so the size checks below see an empty list.
                    baseData = (BaseData) responseData;
                    if (baseData.getData() == null || baseData.getData().getProducts() == null)
                    {
                        baseData.setData(new ProductData());
                    }

                    // Reapplying layoutType keeps the view type that was active when the request
                    // was made.
                    adapter.setViewType(layoutType);
                    adapter.setProductData(baseData);

                    viewToggleEnabled = true;
                }
                else
                {
                    // The new page's products are added to the list already held, so baseData
                    // keeps the first page's other fields, including the total page count that
                    // onLoadMore compares against.
                    baseData.getData().getProducts().addAll(((BaseData<ProductData>) responseData).getData().getProducts());
                    adapter.setProductData(baseData);
                }

                if (baseData.getData().getProducts() == null || baseData.getData().getProducts().size() == 0)
                {
                    recyclerView.showEmpty();
                }
                else
                {
                    recyclerView.showRecycler();
                }
            }
            break;

            case 100004:
            {

                Map<String, Object> params = new HashMap<String, Object>();
                //add content type key and value for Product list view
                params.put("af_content_type", "Product");
                // An af_list_view event is logged for each option reply.
                UtilAppsFlyer.trackEvent(getHostActivity(), "af_list_view", params);


                // A null filter list is replaced by an empty one before it is handed to the tab
                // fragment. While the list is non-empty, items must be non-null for the loop to
                // run.
                baseConfig = (BaseData) responseData;
                if (baseConfig.getData().getFilters() != null && baseConfig.getData().getFilters().size() > 0)
                {
                    for (int j = 0; j < baseConfig.getData().getFilters().size(); j++)
                    {
                        for (int i = 0; i < items.length(); i++)
                        {
                            try
                            {
                                JSONObject jsonObject = items.getJSONObject(i);

                                Iterator<String> keys = jsonObject.keys();

                                while (keys.hasNext())
                                {
                                    String key = keys.next();
                                    // Filter codes match the stored keys ignoring case, but option
                                    // values must match exactly. Each matching filter object
                                    // rewrites the selection of every option under that code. With
                                    // items [{"color":"red"}] and a filter coded "Color" with
                                    // options red and blue, red becomes selected and blue
                                    // unselected. If two objects carry the same code, the later
                                    // one wins.
                                    if (key != null && jsonObject.has(key) && jsonObject.getString(key) != null && baseConfig.getData().getFilters().get(j).getAttributeCode().equalsIgnoreCase(key))
                                    {
                                        for (int k = 0; k < baseConfig.getData().getFilters().get(j).getOptions().size(); k++)
                                        {
                                            boolean isMatch = baseConfig.getData().getFilters().get(j).getOptions().get(k).getValue().equals(jsonObject.getString(key));

                                            baseConfig.getData().getFilters().get(j).getOptions().get(k).setSelected(isMatch);

                                        }
                                    }
                                }
                            }
                            catch (JSONException E)
                            {
                                ExceptionUtils.logException(E);
                            }
                        }
                    }

                }
                if(baseConfig.getData().getFilters() == null)
                {
                    baseConfig.getData().setFilters(new ArrayList<FilleterBaseData>());
                }

                // filterTab receives the config with its selections already marked, and the sort
                // rows are built only if the drawer is still empty.
                filterTab.setData(baseConfig);

                buildSortOptions();

            }
            break;

            case 100005:
            {
                Map<String, Object> params = new HashMap<String, Object>();
                //add content type key and value for Product list view
                params.put("af_content_type", "Product");
                // The list-view event is also logged for every page reply, including appended
                // ones.
                UtilAppsFlyer.trackEvent(getHostActivity(), "af_list_view", params);

                progressBar.hide();

                sortProgressBar.hide();
                // Both drawers are closed for every 100005 reply, fresh or appended.
                if (drawer.isDrawerOpen(filterDrawer))
                {

                    drawer.closeDrawer(filterDrawer);
                }
                if (drawer.isDrawerOpen(sortDrawer))
                {

                    drawer.closeDrawer(sortDrawer);
                }
                // viewToggleEnabled false means a fresh load: the header, the videos and the product list
                // are all rebuilt from this response. Otherwise this is a further page and only
                // its products are appended.
                if (viewToggleEnabled == false)
                {
                    baseData = (BaseData) responseData;

                    // The header is filled only on a fresh load, so further pages never change the
                    // name, image or videos.
                    youTubeAdapter.setUrls(baseData.getData().getVideos());

                    view.setVisibility(View.VISIBLE);

                    nameText.setText(baseData.getData().getInfluencer().getFirstName() + " " + baseData.getData().getInfluencer().getLastName());

                    descriptionText.setText(baseData.getData().getInfluencer().getDescription());
                    // A description of only spaces counts as blank after trim, so aboutText is
                    // hidden for it as well.
                    if(baseData.getData().getInfluencer().getDescription() == null || baseData.getData().getInfluencer().getDescription().trim().length() == 0)
                    {
                        aboutText.setVisibility(View.GONE);
                    }

                    if(baseData.getData().getVideos() == null || baseData.getData().getVideos().size() == 0)
                    {
                        latestVideosText.setVisibility(View.GONE);
                        sliderList.setVisibility(View.GONE);
                    }


                    // Glide loads the image with a circle crop and disk caching, and shows the
                    // user icon both while loading and when the load fails.
                    Glide.with(getHostActivity()).load(baseData.getData().getInfluencer().getImageUrl())
                            .transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nav_user_icon_foreground).error(R.drawable.nav_user_icon_foreground)
                            .into(infImage);

                    if(baseData.getData().getProducts() == null)
                    {
                        baseData.setData(new ProductData());
                    }
                    if(baseData.getData() == null)
                    {
                        baseData.setData(new ProductData());
                    }



                    // viewToggleEnabled is set before the adapter is fed. From here on, list-type
                    // switches, sort taps and filter selections are accepted again.
                    viewToggleEnabled = true;

                    adapter.setViewType(layoutType);
                    adapter.setProductData(baseData);

                    // The drawers are locked shut only when the very first page comes back empty.
                    // isVisibleList is cleared after any first page, so a later empty result, such as
                    // one caused by filtering, leaves the drawers usable.
                    if(isVisibleList == true && baseData.getData().getProducts().size() == 0)
                    {
                        // Along with the lock, filterEnabled and sortEnabled are cleared, and the
                        // lock covers every drawer of the layout, not only the sort drawer.
                        filterEnabled = false;
                        sortEnabled = false;
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    }
                    isVisibleList = false;

                }
                else
                {
                    // Further pages are appended to the list already held, and the header is not
                    // touched.
                    baseData.getData().getProducts().addAll(((BaseData<ProductData>) responseData).getData().getProducts());
                    adapter.setProductData(baseData);

                }

                if (baseData.getData().getProducts() == null || baseData.getData().getProducts().size() == 0)
                {
                    recyclerView.showEmpty();
                }
                else
                {
                    recyclerView.showRecycler();
                }

                // The check uses the total held across all pages. A first page of 7 stops paging,
                // while 10 followed by 3 more does not.
                if(baseData.getData().getProducts().size() < 10)
                {
                    adapter.stopMore();
                }

            }
            break;



            // Saves the quote id from the cart reply in preferences and in the database row for
            // the website id, which defaults to "1". The row gets flag 0 when the "amazon"
            // preference is true or absent, and 1 otherwise.
            case 1000029:
                BaseData<AddToCartDatas> data = (BaseData<AddToCartDatas>) responseData;

                PreferenceConnector.setQuoteId(getHostActivity(), data.getData().getQuoteId());
                if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true))
                {

                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"), data.getData().getQuoteId(), 0);

                }
                else
                {
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(getHostActivity(), "website_id", "1"), data.getData().getQuoteId(), 1);

                }



                // The choice with id R.id.cancel opens the cart screen. Any other choice calls
                // continueShopping on the host, which must be a BaseActivity.
                DialogUtils.showSuccessTwoButtonDialog(getHostActivity(), new ImageChoose()
                        {
                            @Override
                            public void onChoose(int id) {
                                if (R.id.cancel == id) {
                                    Intent intent = new Intent(getHostActivity(), MyCartWishActivity.class);
                                    getHostActivity().startActivity(intent);
                                }
                                else
                                {
                                    ((BaseActivity) getHostActivity()).continueShopping();
                                }
                            }
                        }, responseData.getMessage(),
                        getString(R.string.continue_shopping),
                        getString(R.string.go_to_cart)

                );

                // Clear the cached cart data
                NavigationFragment.baseUserData = null;



                return;
            // A wish-list reply shows the server message. The R.id.yes choice opens the wish list
            // screen on tab 1, and any other choice does nothing.
            case 1000031:
                BaseData<AddToCartDatas> data3 = (BaseData<AddToCartDatas>) responseData;

                DialogUtils.showSuccessTwoButtonDialog(getHostActivity(), new ImageChoose()
                {
                    @Override
                    public void onChoose(int id) {
                        if (R.id.yes == id) {
                            Intent intent = new Intent(getHostActivity(), WishListActivity.class);
                            intent.putExtra("tabposition", 1);
                            startActivity(intent);

                        }

                    }
                }, responseData.getMessage(), getHostActivity().getString(R.string.show), getHostActivity().getString(R.string.cancel));



                return;
            case 1000043:
                BaseData data2 = (BaseData) responseData;



                return;


        }




    }

}
