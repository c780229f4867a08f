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
 * and sort drawers go with the list. Each response is routed by request id in onSuccess and
 * onFailure.
 */
public class ProductListUGlowFragment extends ProductListMainFragment implements NavigationDrawerExpandableCallbacks, AdapterView.OnItemClickListener
{


    public Animation.AnimationListener animationListener;
    public RecyclerView sliderList;
    public YouTubeAdapter youTubeAdapter;
    public TextView nameText;
    public ImageView infImage;
    public TextView descriptionText;
    public  TextView latestVideosText;
    public TextView aboutText;

    @Override
    public void onScrollChanged(int dpX)
    {

    }

    @Override
    public void onItemTouch(int position, float x, float y)
    {

    }

    @Override
    public void onClose()
    {

    }

    /**
     * Wires the item click, load-more and animation listeners on the adapter, after setupViews()
     * has run.
     */
    public final void setupListeners()
    {

        setupViews();


        productAdapter.C(1);



        productAdapter.x(new OnItemClickViewListener()
                         {
                             @Override
                             public void b(int position, View view)
                             {
                                 // Do nothing if clicked too fast
                                 if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                                     return;
                                 }

                                 Intent intent = new Intent(getHostContext(), ProductDetailActivity.class);
                                 // position indexes productData's list directly, so adapter
                                 // positions must follow the order of getProducts().
                                 intent.putExtra("child.id", productData.getData().getProducts().get(position).getChildId());
                                 intent.putExtra("product.id", productData.getData().getProducts().get(position).getProductId());
                                 intent.putExtra("product.name", productData.getData().getProducts().get(position).getName());
                                 intent.putExtra("product_image", productData.getData().getProducts().get(position).getImage());


                                 startActivity(intent);
                             }
                         }
        );

        //Set the load state
        productAdapter.w(R.layout.foooterview, new RecyclerArrayAdapter.OnLoadMoreListener()
                         {
                             @Override
                             public void onLoadMore()
                             {
                                 // pageNumber counts from 1 and is reset to 1 before every fresh
                                 // load. With getTotalPages() = 3, pages 2 and 3 are fetched and
                                 // then the else branch runs. loadGlowProducts(false) keeps
                                 // dataReady untouched, so each page's products are appended in
                                 // onSuccess.
                                 if (pageNumber < productData.getData().getTotalPages())
                                 {
                                     pageNumber++;
                                     loadGlowProducts(false);

                                 }
                                 else
                                 {
                                     productAdapter.t();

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
                // The adapter is only notified once data is ready, so an animation ending mid-load
                // does not redraw a list that is still being loaded.
                if (dataReady)
                {
                    productAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        };

        animationCallback = new AnimationUpDateCallback()
        {
            @Override
            public void onUpdate()
            {

            }
        };


    }


    public void addToCart(final ProductItemData item)

    {

        try
        {
            Map<String, String> analyticsParams = new HashMap<>();
            // "" + value turns a null name into the text "null".
            analyticsParams.put("last_item_added_to_cart", "" + item.getName());

            request = new RequestedServiceDataModel(getHostContext(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            // Request id 1000029 routes the response to the case in onSuccess that stores the
            // quote id and shows the cart dialog.
            baseRequestData.setRequestCode(1000029);
            request.setRequestData(baseRequestData);

            request.setUrl(Utils.getBaseUrl(getHostContext()) + "addtocart");

            request.putParam("user_id", PreferenceConnector.getUserId(getHostContext()));
            request.putParam("quote_id", PreferenceConnector.getQuoteId(getHostContext()));
            request.putParam("website_id", PreferenceConnector.readString(getHostContext(), "website_id", ""));
            // The store id falls back to "1" and the website id to "" when nothing has been
            // stored.
            request.putParam("store_id", PreferenceConnector.readString(getHostContext(), "storeid", "1"));

            request.putParam("qty", "1");

            request.putParam("type_id", item.getTypeId());



            Bundle logParams = new Bundle();
            logParams.putString("fb_currency", item.getCurrency());
            logParams.putString("fb_content_type", "product");
            // Both branches send the same product_id. Only the content id in logParams differs,
            // with virtual items using getContentId(). A null type takes the else branch.
            if (item.getTypeId() != null && item.getTypeId().equalsIgnoreCase("virtual"))
            {
                logParams.putString("fb_content_id", item.getContentId());

                request.putParam("product_id", item.getProductId());
                analyticsParams.put("product_id", "" + item.getProductId());

            }
            else
            {

                logParams.putString("fb_content_id", item.getProductId());

                request.putParam("product_id", item.getProductId());
                analyticsParams.put("product_id", "" + item.getProductId());

            }





            // The anonymous TypeToken subclass keeps the generic type BaseData<AddToCartDatas> at
            // runtime for Gson. onSuccess casts to the same type.
            Type type = new TypeToken<BaseData<AddToCartDatas>>(){}.getType();

            request.setResponseType(type);

            request.execute();

            Map<String, String> params = new HashMap<>();
            params.put("af_content_id", item.getProductId());
            params.put("af_quantity", "1");
            params.put("af_price", "" + item.getPrice());
            params.put("af_currency", "" + item.getCurrency());
            params.put("af_content_type", "product");

            AdWordsConversionReporter.reportWithConversionId(getHostContext().getApplicationContext(),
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
     * The type_id is always sent as "simple", whatever the item's type. Request id 1000031 routes
     * the reply to the wish-list dialog.
     */
    public void addToWishlist(final ProductItemData item)
    {
        try
        {

            request = new RequestedServiceDataModel(getHostContext(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000031);
            request.setRequestData(baseRequestData);

            request.setUrl(Utils.getBaseUrl(getHostContext()) + "customer/addtowishlist");

            request.putParam("user_id", PreferenceConnector.getUserId(getHostContext()));
            request.putParam("website_id", PreferenceConnector.readString(getHostContext(), "website_id", ""));
            request.putParam("store_id", PreferenceConnector.readString(getHostContext(), "storeid", "1"));

            request.putParam("qty", "1");

            request.putParam("type_id", "simple");

            request.putParam("product_id", item.getProductId());

            Type type = new TypeToken<BaseData<AddToCartDatas>>(){}.getType();

            request.setResponseType(type);

            request.execute();

        }
        catch (Exception e)
        {

            ExceptionUtils.logException(e);

        }
    }

    public void requestFilterOptions()
    {
        try
        {
            request = new RequestedServiceDataModel(getHostContext(), this);
            JSONArray ary = new JSONArray();
            ary.put(brandId);

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100004);
            request.setRequestData(baseRequestData);

            // The plain category endpoint is used only when all five search inputs are null. Any
            // one of them selects the search variant. The filters array plays no part in this
            // choice.
            if ((searchKey == null && vendorId == null && brandId == null && dealId == null && advancedFilters == null))
            {
                request.setUrl(Utils.getBaseUrl(getHostContext()) + "getFilterAttributesAndSortingOptionNew");

            }
            else
            {
                request.setUrl(Utils.getBaseUrl(getHostContext()) + "getFilterAttributesAndSortingOptionForSearchNew");
            }

            request.putParam("filters", filters);
            request.putParam("store_id", PreferenceConnector.readString(getHostContext(), "storeid", "1"));


            // The brand is sent as a one-element JSON array here. loadFilteredProducts sends it as
            // a plain string.
            if (brandId != null)
            {
                request.putParam("amazon_brand", ary);
            }

            if(dealId != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(dealId);
                request.putParam("deal_id", jsonArray);
            }
            request.putParam("category_id", categoryId);

            // A vendor id takes precedence: search_key is sent only when vendorId is null.
            if (vendorId != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(vendorId);
                request.putParam("udropship_vendor", jsonArray);
            }
            else
            {
                request.putParam("search_key", searchKey);
            }


            // Each non-empty list becomes a JSON array parameter under its own key, and empty
            // lists are left out. For example, {"color": ["red","blue"], "size": []} yields color
            // = ["red","blue"] and no size parameter.
            if (advancedFilters != null)
            {
                for (Map.Entry<String, List<String>> entry : advancedFilters.entrySet())
                {
                    if (entry.getValue().size() > 0)
                    {
                        JSONArray ary2 = new JSONArray();
                        for (int i = 0; i < entry.getValue().size(); i++)
                        {
                            ary2.put(entry.getValue().get(i));

                        }

                        request.putParam(entry.getKey(), ary2);
                    }
                }
            }


            Type type = new TypeToken<BaseData<FilleterSortData>>()
            {
            }.getType();

            request.setResponseType(type);

            request.executeSilently();

        } catch (Exception e) {


            ExceptionUtils.logException(e);
        }

    }


    public void loadGlowProducts(boolean clearData)
    {
        try
        {
            request = new RequestedServiceDataModel(getHostContext(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            // Request id 100005 routes the response to the matching case in onSuccess and
            // onFailure.
            baseRequestData.setRequestCode(100005);
            baseRequestData.setRefreshing(clearData);
            baseRequestData.setEnabled(false);
            request.setRequestData(baseRequestData);


            request.setUrl(Utils.getBaseUrl(getHostContext()) + "uglow");

            request.putParam("store_id", PreferenceConnector.readString(getHostContext(), "storeid", "1"));


            request.putIntParam("page_number", pageNumber);
            request.putParam("category_name", "");
            request.putParam("name", "");
            request.putParam("utm_source", "uglow");
            // If the fragment has no arguments this line throws, the catch logs it, and no request
            // is sent.
            request.putParam("inf",getArguments().getString("inf.id",null));
            request.putParam("quote_id",PreferenceConnector.getQuoteId(getHostContext()));


            Type type = new TypeToken<BaseData<ProductData>>(){}.getType();

            request.setResponseType(type);

            // A refresh (clearData true) uses execute(). Page loads from onLoadMore use
            // executeSilently().
            if(clearData == true)
            {
                request.execute();
            } else
            {
                request.executeSilently();
            }


        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    public void loadFilteredProducts()
    {
        try
        {
            // "sorting" is always sent as an array holding zero or one sort object.
            JSONArray sort = new JSONArray();
            if (sortObject != null)
            {
                sort.put(sortObject);
            }



            request = new RequestedServiceDataModel(getHostContext(), this);

            BaseRequestData baseRequestData = new BaseRequestData();
            // Request id 100003; callers reset pageNumber to 1 before a fresh filtered load.
            baseRequestData.setRequestCode(100003);
            baseRequestData.setEnabled(false);
            request.setRequestData(baseRequestData);

            if ((searchKey == null && vendorId == null && brandId == null && dealId == null && advancedFilters == null))
            {
                request.setUrl(Utils.getBaseUrl(getHostContext()) + "getProductsOfCategory");

            }
            else
            {
                request.setUrl(Utils.getBaseUrl(getHostContext()) + "getProductSearchResults");
            }


            request.putParam("store_id", PreferenceConnector.readString(getHostContext(), "storeid", "1"));


            request.putIntParam("page_number", pageNumber);
            request.putParam("category_id", categoryId);


            if(brandId != null)
            {
                request.putParam("amazon_brand", brandId);
            }


            if(dealId != null)
            {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(dealId);
                request.putParam("deal_id", jsonArray);

            }

            request.putParam("filters", filters);
            request.putParam("sorting", sort);

            if (vendorId != null)
            {
                JSONArray ary = new JSONArray();
                ary.put(vendorId);
                request.putParam("udropship_vendor", ary);
            }
            else
            {
                request.putParam("search_key", searchKey);
            }



            if (advancedFilters != null)
            {
                for (Map.Entry<String, List<String>> entry : advancedFilters.entrySet())
                {
                    if (entry.getValue().size() > 0)
                    {
                        JSONArray ary2 = new JSONArray();
                        for (int i = 0; i < entry.getValue().size(); i++)
                        {
                            ary2.put(entry.getValue().get(i));

                        }

                        request.putParam(entry.getKey(), ary2);
                    }
                }
            }


            Type type = new TypeToken<BaseData<ProductData>>(){}.getType();

            request.setResponseType(type);

            request.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

    }

    public void buildSortOptions()
    {
        // Rows are built only once. Later 100004 responses neither duplicate them nor change their
        // labels. Each row and its arrow are tagged with the index i into getSortOptions(), so the
        // options must keep the order the rows were built in.
        if(sortContainer.getChildCount() > 0)
        {
            return;
        }
        else
        {
            // A response with no sort options locks the sort drawer closed; any option unlocks it.
            if (filterData.getData().getSortOptions().size() == 0)
            {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sortDrawerId);
            }
            else
            {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, sortDrawerId);
            }


            for (int i = 0; i < filterData.getData().getSortOptions().size(); i++)
            {
                View view = getHostContext().getLayoutInflater().inflate(R.layout.sort_item, null);

                TextView text = (TextView) view.findViewById(R.id.sortItem);

                text.setText(filterData.getData().getSortOptions().get(i).getLabel());
                view.setTag(i);
                ImageView selectView = (ImageView) view.findViewById(R.id.arrow_view);
                selectView.setTag(i);
                selectView.setVisibility(View.GONE);
                selectView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Sorting only acts once a non-empty product list is loaded. Otherwise
                        // only the drawer calls below run.
                        if (productData != null && productData.getData() != null && productData.getData().getProducts() != null && productData.getData().getProducts().size() != 0)
                        {
                            // The arrow toggles between states: an unselected arrow becomes
                            // selected with "desc", and a selected one becomes unselected with
                            // "asc". The first tap on a fresh arrow therefore sorts descending.
                            if (view.isSelected())
                            {
                                view.setSelected(false);
                                ((ImageView) view).setImageResource(R.drawable.downarrow);
                                sortObject = new JSONObject();
                                try
                                {
                                    sortObject.put("type", filterData.getData().getSortOptions().get((int) view.getTag()).getType());

                                    sortObject.put("dir", "asc");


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
                                sortObject = new JSONObject();
                                try
                                {
                                    sortObject.put("type", filterData.getData().getSortOptions().get((int) view.getTag()).getType());

                                    sortObject.put("dir", "desc");

                                }
                                catch (JSONException E)
                                {
                                    ExceptionUtils.logException(E);
                                }

                            }

                            // The scroll state is captured only from a list that has finished
                            // loading. It is handed back to the adapter when the 100005 response
                            // arrives.
                            if (dataReady == true)
                            {
                                savedScrollState = productAdapter.y();
                            }
                            // dataReady = false makes the response replace the list instead of
                            // appending to it. Paging restarts at 1.
                            dataReady = false;
                            pageNumber = 1;
                            loadGlowProducts(true);
                        }
                        else
                        {
                            if (drawerLayout.G(sortDrawerId))
                            {

                                drawerLayout.i(sortDrawerId);
                            }
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                if (productData != null && productData.getData() != null && productData.getData().getProducts() != null && productData.getData().getProducts().size() != 0)
                                                {
                                                    int tag = (int) view.getTag();
                                                    // The tag is the row's index, which matches
                                                    // getChildAt() because rows are added in index
                                                    // order. A row whose select_view is already visible
                                                    // skips the loop and just reloads.
                                                    if (sortContainer.getChildAt(tag).findViewById(R.id.select_view).getVisibility() != View.VISIBLE)
                                                    {
                                                        // Only the tapped row shows select_view. Every arrow
                                                        // is hidden and reset to down, and the reload
                                                        // happens once, at the matching index.
                                                        for (int j = 0; j < sortContainer.getChildCount(); j++)
                                                        {
                                                            View innerView = sortContainer.getChildAt(j);

                                                            if (tag == j)
                                                            {

                                                                innerView.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                                                                innerView.findViewById(R.id.arrow_view).setVisibility(View.GONE);
                                                                innerView.findViewById(R.id.arrow_view).setSelected(false);
                                                                ((ImageView) innerView.findViewById(R.id.arrow_view)).setImageResource(R.drawable.downarrow);
                                                                sortObject = new JSONObject();


                                                                try
                                                                {
                                                                    sortObject.put("type", filterData.getData().getSortOptions().get(j).getType());

                                                                    sortObject.put("direction", filterData.getData().getSortOptions().get(j).getDirection());
                                                                }
                                                                catch (JSONException E)
                                                                {
                                                                    ExceptionUtils.logException(E);
                                                                }

                                                                savedScrollState = productAdapter.y();
                                                                dataReady = false;
                                                                pageNumber = 1;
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
                                                        loadGlowProducts(true);
                                                    }

                                                }
                                                else
                                                {
                                                    if (drawerLayout.G(sortDrawerId))
                                                    {

                                                        drawerLayout.i(sortDrawerId);
                                                    }
                                                }
                                            }
                                        }

                );
                sortContainer.addView(view);

            }
        }

    }

    @Override

    public void onItemChildClick(int id, int position, View view)
    {
        switch(id)
        {
            case R.id.add_to_cart:
                // Only "simple" and "virtual" products go straight to the cart. Any other type
                // opens the detail page instead. getTypeId() must be non-null here.
                if(productData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") || productData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual"))
                {
                    addToCart(productData.getData().getProducts().get(position));
                }
                else
                {
                    Intent intent = new Intent(getHostContext(), ProductDetailActivity.class);

                    intent.putExtra("product.id", productData.getData().getProducts().get(position).getProductId());
                    intent.putExtra("product.name", productData.getData().getProducts().get(position).getName());
                    intent.putExtra("product_image", productData.getData().getProducts().get(position).getImage());

                    startActivity(intent);
                }

                break;
            case R.id.add_to_wish:
                if(productData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("simple") || productData.getData().getProducts().get(position).getTypeId().equalsIgnoreCase("virtual"))
                {
                    // The item is stored before the login check so that onActivityResult with
                    // request code 107 can add it after a successful login.
                    pendingWishItem = productData.getData().getProducts().get(position);
                    // A user id that is null or empty counts as logged out. Only dialog choice 3
                    // opens the login screen.
                    if (PreferenceConnector.getUserId(getHostContext()) == null || PreferenceConnector.getUserId(getHostContext()).equalsIgnoreCase(""))
                    {
                        Utils.showConfirmDialog(R.string.login_dialog, getHostContext(), new ImageChoose() {
                            @Override
                            public void onChoose(int id)
                            {

                                switch (id)
                                {
                                    case 3:
                                        Intent intent = new Intent(getHostContext(), LoginFbGActivity.class);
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
                        addToWishlist(productData.getData().getProducts().get(position));
                    }
                }
                else
                {
                    Intent intent = new Intent(getHostContext(), ProductDetailActivity.class);

                    intent.putExtra("product.id", productData.getData().getProducts().get(position).getProductId());
                    intent.putExtra("product.name", productData.getData().getProducts().get(position).getName());
                    intent.putExtra("product_image", productData.getData().getProducts().get(position).getImage());

                    startActivity(intent);
                }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 107 retries the stored wish item. Other codes and results
        // are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 107:
                    if (pendingWishItem != null) {
                        addToWishlist(pendingWishItem);
                    }

            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.filter:
            {
                if (drawerLayout.G(sortDrawerId))
                {

                    drawerLayout.i(sortDrawerId);
                }
                if (drawerLayout.G(filterDrawerId))
                {

                    drawerLayout.i(filterDrawerId);
                }
                else
                {

                    drawerLayout.R(filterDrawerId);
                }

            }
            break;


            case R.id.sort:
            {
                if (drawerLayout.G(filterDrawerId))
                {

                    drawerLayout.i(filterDrawerId);
                }
                if (drawerLayout.G(sortDrawerId))
                {

                    drawerLayout.i(sortDrawerId);
                }
                else
                {

                    drawerLayout.R(sortDrawerId);
                }
            }
            break;

            case R.id.list_type:
                // Layout switches are ignored while a load is in progress.
                if (dataReady == false)
                {
                    return;
                }

                // The tag must hold an Integer; a null tag throws here. Each tap advances it 0 → 1
                // → 2 → 0. Tag 0 switches to a two-column staggered grid with mode 1, tag 1 to a
                // linear list with mode 2, and any other value to a linear list with mode 0.
                int pos = (int) view.getTag();
                if(pos == 0)
                {
                    listTypeIcon.setImageResource(R.drawable.viewchange);


                    productAdapter.C(1);

                    final SpaceDecoration mSpaceDecoration = new SpaceDecoration((int) Utils.dpToPx(1, getHostContext()));
                    mSpaceDecoration.f(true);
                    mSpaceDecoration.h(false);
                    mSpaceDecoration.g(false);
                    recyclerView.a(mSpaceDecoration);

                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                    productAdapter.notifyDataSetChanged();
                    view.setTag(1);

                }
                else if(pos == 1)
                {
                    listTypeIcon.setImageResource(R.drawable.viewchnage1);

                    productAdapter.C(2);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));

                    SpaceDecorationList mSpaceDecoration = new SpaceDecorationList((int) Utils.dpToPx(5, getHostContext()), Color.parseColor("#FAF8F8"));
                    recyclerView.a(mSpaceDecoration);

                    productAdapter.notifyDataSetChanged();
                    view.setTag(2);


                }
                else
                {
                    listTypeIcon.setImageResource(R.drawable.listing_grid);

                    productAdapter.C(0);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));

                    SpaceDecorationList mSpaceDecoration = new SpaceDecorationList((int) Utils.dpToPx(5, getHostContext()), Color.parseColor("#FAF8F8"));
                    recyclerView.a(mSpaceDecoration);

                    productAdapter.notifyDataSetChanged();
                    view.setTag(0);
                }
            break;

            case R.id.clear_filter:
            case R.id.clear_filter_error:
                dataReady = false;

                // Clearing the filters empties the array and reloads the full product set.
                // dataReady is false, so the response replaces the list.
                filters = new JSONArray();
                loadGlowProducts(true);


                break;
            case R.id.retry:
            case R.id.retry_error:

                dataReady = false;
                // With no filters active the plain product load is retried. Otherwise the filtered
                // products and the filter options are both requested again.
                if (filters == null || filters.length() == 0)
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
                startActivity(new Intent(getHostContext(), ProductSerachActivity.class));
                break;
            case R.id.edt_search:
                try
                {
                    Intent intent = new Intent(getHostContext(), ProductSerachActivity.class);
                    // The search box keeps its last query in its tag, not its text; a null tag is
                    // sent as "". It is looked up on the host activity, not on rootView.
                    intent.putExtra("search", ((TextView) getHostContext().findViewById(R.id.edt_search)).getTag() == null ? "" : ((TextView) getHostContext().findViewById(R.id.edt_search)).getTag().toString());

                    startActivity(intent);
                }
                catch (Exception e)
                {
                    ExceptionUtils.logException(e);

                }
                break;



        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layoutInflater = inflater;

        // A view that already exists is detached from its old parent and returned unchanged. The
        // arguments are not read again and no new load starts when the view is recreated.
        if (rootView != null)
        {

            if (rootView.getParent() != null)
            {
                ((ViewGroup) rootView.getParent()).removeView(rootView);

            }
            return rootView;

        }

        rootView = inflater.inflate(R.layout.fragment_glow_productlist, container, false);

        try
        {
            Bundle bundle = getArguments();

            if (bundle != null)
            {
                if (bundle.getSerializable("advance.other.data") != null)
                {
                    advancedFilters = (HashMap<String, List<String>>) bundle.getSerializable("advance.other.data");
                }
                categoryId = bundle.getString("category.id");
                searchKey = bundle.getString(Constants.SEARCH_KEY_INTENT);
                brandId = bundle.getString("brand");
                isBarcode = bundle.getBoolean("is.barcode", false);
                keyWord = bundle.getString("key.word");
                vendorId = bundle.getString("serach.vendors");
                dealId = bundle.getString("deal.id");


            }
            weakSelf = new WeakReference(this);





            setupListeners();





            childFragmentManager = weakSelf.get().getChildFragmentManager();

            filterTabFragment = new FilterTabFragment();

            filterTabFragment.setCallbacks(this);


            rootView.findViewById(R.id.search_view).setOnClickListener(this);

            sliderList = (RecyclerView) rootView.findViewById(R.id.slider);
            nameText = (TextView) rootView.findViewById(R.id.name);
            descriptionText = (TextView) rootView.findViewById(R.id.descroption);
            aboutText = (TextView) rootView.findViewById(R.id.about);
            latestVideosText = (TextView) rootView.findViewById(R.id.latest_videos);
            infImage = (ImageView) rootView.findViewById(R.id.inf_image);
            youTubeAdapter = new YouTubeAdapter(null,getHostContext());


            sliderList.setLayoutManager(new LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false));


            sliderList.setAdapter(youTubeAdapter);

            childFragmentManager.q().b(R.id.drawer_container_fillter, filterTabFragment).k();

            // The first load uses clearData = true, so it runs with execute() and is marked as a
            // refresh.
            loadGlowProducts(true);

            // The root stays hidden until the first 100005 success fills the header and shows it.
            rootView.setVisibility(View.GONE);

        }
        catch (Exception e)
        {

            ExceptionUtils.logException(e);

        }






        return this.rootView;
    }

    @Override
    public void onFailure(String code, BaseRequestData baseRequestData)
    {
        progressView.a();
        loadingView.a();

        switch (baseRequestData.getRequestCode())
        {

            case 100003:
            case 100005:
            {
                // On a product request failure the data is replaced with an empty ProductData, so
                // later size checks see an empty list instead of stale products. Other request ids
                // fall through to the superclass handler.
                if(productData != null)
                {
                    productData.setData(new ProductData());

                }
                recyclerView.i();

                if (drawerLayout.G(filterDrawerId))
                {

                    drawerLayout.i(filterDrawerId);
                }
                if (drawerLayout.G(sortDrawerId))
                {

                    drawerLayout.i(sortDrawerId);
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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position must satisfy 0 ≤ position < size before the list is indexed.
        if (productData.getData().getProducts().size() > position && position > -1)
        {
            Intent intent = new Intent(getHostContext(), ProductDetailActivity.class);

            intent.putExtra("product.id", productData.getData().getProducts().get(position).getProductId());

            startActivity(intent);
        }
    }

    @Override
    public void onFilterSelected(BaseResponseData baseResponseData, int s, int p)
    {
        if (baseResponseData == null)
        {
            // s indexes the filter and p indexes its option. A null response adds the filter
            // value; otherwise the value is updated using the response's current filter value.
            filters = Utils.addFilter(filters, filterData.getData().getFilters().get(s).getCode(), filterData.getData().getFilters().get(s).getOptions().get(p).getValue());
        }
        else
        {
            filters = Utils.updateFilter(filters, filterData.getData().getFilters().get(s).getCode(), filterData.getData().getFilters().get(s).getOptions().get(p).getValue(), baseResponseData.getFilterValue());
        }

        // The filter array is updated even while a load is running. The reload is skipped in that
        // case, and the selection is only sent with the next request that is made.
        if (dataReady == false)
        {
            return;
        }
        savedScrollState = productAdapter.y();

        dataReady = false;
        pageNumber = 1;
        loadFilteredProducts();
        requestFilterOptions();
    }

    @Override
    public void onSuccess(String response, BaseRequestData baseRequestData)
    {
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData baseRequestData)
    {
        switch (baseRequestData.getRequestCode())
        {

            case 100003:
            {
                if (drawerLayout.G(filterDrawerId))
                {

                    drawerLayout.i(filterDrawerId);
                }
                if (drawerLayout.G(sortDrawerId))
                {

                    drawerLayout.i(sortDrawerId);
                }

                filterTabFragment.refresh();

                // dataReady decides between the two paths. false means a fresh first page, so the
                // response replaces productData. true means a further page, so its products are
                // appended to the current list.
                if (dataReady == false)
                {
                    // productData must already be non-null when this runs, since it is
                    // dereferenced before the response replaces it.
                    if (productData.getData().getProducts() == null)
                    {
                        productData.setData(new ProductData());
                    }
                    productData = (BaseData) responseData;
                    if (productData.getData() == null)
                    {
                        productData.setData(new ProductData());
                    }

                    productAdapter.C(savedScrollState);
                    productAdapter.z(productData);

                    dataReady = true;
                }
                else
                {
                    productData.getData().getProducts().addAll(((BaseData<ProductData>) responseData).getData().getProducts());
                    productAdapter.z(productData);
                }

                if (productData.getData().getProducts() == null || productData.getData().getProducts().size() == 0)
                {
                    recyclerView.i();
                }
                else
                {
                    recyclerView.k();
                }
            }
            break;

            case 100004:
            {

                Map<String, Object> params = new HashMap<String, Object>();
                //add content type key and value for Product list view
                params.put("af_content_type", "Product");
                UtilAppsFlyer.trackEvent(getHostContext(), "af_list_view", params);


                // A null filter list is replaced by an empty one before it is handed to the tab
                // fragment. While the list is non-empty, filters must be non-null for the loop to
                // run.
                filterData = (BaseData) responseData;
                if (filterData.getData().getFilters() != null && filterData.getData().getFilters().size() > 0)
                {
                    for (int j = 0; j < filterData.getData().getFilters().size(); j++)
                    {
                        for (int i = 0; i < filters.length(); i++)
                        {
                            try
                            {
                                JSONObject jsonObject = filters.getJSONObject(i);

                                Iterator<String> keys = jsonObject.keys();

                                while (keys.hasNext())
                                {
                                    String key = keys.next();
                                    // Filter codes match the stored keys ignoring case, but option
                                    // values must match exactly. Each matching filter object
                                    // rewrites the selection of every option under that code. With
                                    // filters [{"color":"red"}] and a filter coded "Color" with
                                    // options red and blue, red becomes selected and blue
                                    // unselected. If two objects carry the same code, the later
                                    // one wins.
                                    if (key != null && jsonObject.has(key) && jsonObject.getString(key) != null && filterData.getData().getFilters().get(j).getCode().equalsIgnoreCase(key))
                                    {
                                        for (int k = 0; k < filterData.getData().getFilters().get(j).getOptions().size(); k++)
                                        {
                                            boolean isMatch = filterData.getData().getFilters().get(j).getOptions().get(k).getValue().equals(jsonObject.getString(key));

                                            filterData.getData().getFilters().get(j).getOptions().get(k).setSelected(isMatch);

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
                if(filterData.getData().getFilters() == null)
                {
                    filterData.getData().setFilters(new ArrayList<FilleterBaseData>());
                }

                filterTabFragment.setFilterData(filterData);

                buildSortOptions();

            }
            break;

            case 100005:
            {
                Map<String, Object> params = new HashMap<String, Object>();
                //add content type key and value for Product list view
                params.put("af_content_type", "Product");
                UtilAppsFlyer.trackEvent(getHostContext(), "af_list_view", params);

                progressView.a();

                loadingView.a();
                if (drawerLayout.G(filterDrawerId))
                {

                    drawerLayout.i(filterDrawerId);
                }
                if (drawerLayout.G(sortDrawerId))
                {

                    drawerLayout.i(sortDrawerId);
                }
                // dataReady false means a fresh load: the header, the videos and the product list
                // are all rebuilt from this response. Otherwise this is a further page and only
                // its products are appended.
                if (dataReady == false)
                {
                    productData = (BaseData) responseData;

                    youTubeAdapter.setUrls(productData.getData().getVideos());

                    rootView.setVisibility(View.VISIBLE);

                    nameText.setText(productData.getData().getInfluencer().getFirstName() + " " + productData.getData().getInfluencer().getLastName());

                    descriptionText.setText(productData.getData().getInfluencer().getDescription());
                    // The "about" label is hidden when the description is null or only whitespace;
                    // the description text itself is still set.
                    if(productData.getData().getInfluencer().getDescription() == null || productData.getData().getInfluencer().getDescription().trim().length() == 0)
                    {
                        aboutText.setVisibility(View.GONE);
                    }

                    // Without videos, both the heading and the slider are hidden.
                    if(productData.getData().getVideos() == null || productData.getData().getVideos().size() == 0)
                    {
                        latestVideosText.setVisibility(View.GONE);
                        sliderList.setVisibility(View.GONE);
                    }


                    Glide.with(getHostContext()).load(productData.getData().getInfluencer().getImageUrl())
                            .i0(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.a).X(R.drawable.nav_user_icon_foreground).i(R.drawable.nav_user_icon_foreground)
                            .into(infImage);

                    if(productData.getData().getProducts() == null)
                    {
                        productData.setData(new ProductData());
                    }
                    if(productData.getData() == null)
                    {
                        productData.setData(new ProductData());
                    }



                    // dataReady is set before the adapter is fed. From here on, list-type
                    // switches, sort taps and filter selections are accepted again.
                    dataReady = true;

                    productAdapter.C(savedScrollState);
                    productAdapter.z(productData);

                    // The drawers are locked shut only when the very first page comes back empty.
                    // firstLoad is cleared after any first page, so a later empty result, such as
                    // one caused by filtering, leaves the drawers usable.
                    if(firstLoad == true && productData.getData().getProducts().size() == 0)
                    {
                        leftDrawerEnabled = false;
                        rightDrawerEnabled = false;
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                    }
                    firstLoad = false;

                }
                else
                {
                    productData.getData().getProducts().addAll(((BaseData<ProductData>) responseData).getData().getProducts());
                    productAdapter.z(productData);

                }

                if (productData.getData().getProducts() == null || productData.getData().getProducts().size() == 0)
                {
                    recyclerView.i();
                }
                else
                {
                    recyclerView.k();
                }

                // This compares the size of the whole accumulated list, not just the last page. It
                // only triggers while the total is under 10, for example when a first page returns
                // 7 products. It is the same adapter call onLoadMore makes once the last page is
                // reached.
                if(productData.getData().getProducts().size() < 10)
                {
                    productAdapter.t();
                }

            }
            break;



            case 1000029:
                BaseData<AddToCartDatas> data = (BaseData<AddToCartDatas>) responseData;

                // The quote id returned by the server is stored. addToCart sends it back as
                // quote_id, so later additions go to the same quote.
                PreferenceConnector.setQuoteId(getHostContext(), ((AddToCartDatas) data.getData()).getQuoteId());
                // The "amazon" preference defaults to true, which selects 0 as the last argument;
                // false selects 1.
                if (PreferenceConnector.readBoolean(getHostContext(), "amazon", true))
                {

                    cartManager.k1(PreferenceConnector.readString(getHostContext(), "website_id", "1"), ((AddToCartDatas) data.getData()).getQuoteId(), 0);

                }
                else
                {
                    cartManager.k1(PreferenceConnector.readString(getHostContext(), "website_id", "1"), ((AddToCartDatas) data.getData()).getQuoteId(), 1);

                }



                DialogUtils.showChoiceDialog(getHostContext(), new ImageChoose()
                        {
                            @Override
                            public void onChoose(int id) {
                                // Only the cancel id opens the cart. Any other choice continues
                                // shopping, which needs the host to be a BaseActivity.
                                if (R.id.cancel == id) {
                                    Intent intent = new Intent(getHostContext(), MyCartWishActivity.class);
                                    getHostContext().startActivity(intent);
                                }
                                else
                                {
                                    ((BaseActivity) getHostContext()).continueShopping();
                                }
                            }
                        }, responseData.getMessage(),
                        getString(R.string.continue_shopping),
                        getString(R.string.go_to_cart)

                );

                // Clear the cached cart data
                NavigationFragment.cartData = null;



                return;
            case 1000031:
                BaseData<AddToCartDatas> data3 = (BaseData<AddToCartDatas>) responseData;

                DialogUtils.showChoiceDialog(getHostContext(), new ImageChoose()
                {
                    @Override
                    public void onChoose(int id) {
                        // Only the yes id opens the wish list, on tab 1.
                        if (R.id.yes == id) {
                            Intent intent = new Intent(getHostContext(), WishListActivity.class);
                            intent.putExtra("tabposition", 1);
                            startActivity(intent);

                        }

                    }
                }, responseData.getMessage(), getHostContext().getString(R.string.show), getHostContext().getString(R.string.cancel));



                return;
            case 1000043:
                BaseData data2 = (BaseData) responseData;



                return;


        }




    }

}
