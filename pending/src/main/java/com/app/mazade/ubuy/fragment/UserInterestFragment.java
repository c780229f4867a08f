/*
 * Shows a horizontal list of interest categories fetched from the server and lets the user pick
 * exactly four, which appear as chips; submitting sends the chosen item ids to the registration
 * screen. onCreateView inflates the layout once, starts the request with loadInterests and wires
 * the views in setupViews, and onSuccess hands the loaded items to the adapter. The adapter is
 * given the selectedInterests map (item position to selected flag) and reports taps through
 * onItemClick, which recounts the selections and refills the chips. Submit reads the same map
 * together with interestData to turn positions back into item ids.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.RegisterActivity;
import com.app.mazade.ubuy.adapter.InterestItemCategoryAdapter;
import com.app.mazade.ubuy.chip.Chip;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.UserInterestData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInterestFragment extends BaseFragment implements ResponseDelegate, AdaptreCallbacksStringValue {
    public BaseData interestData;
    /**
     * Read as item position in the loaded list to a selected flag; entries whose value is false
     * are skipped, so a deselected item may stay as a key without counting.
     */
    public HashMap selectedInterests = new HashMap();
    public RecyclerView categoryList;
    public InterestItemCategoryAdapter categoryAdapter;
    public ImageLoader imageLoader;
    public static HashMap selectionMap = new HashMap();
    public Context context;

    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.no_media_circle)
            .showImageForEmptyUri(R.drawable.no_media_circle)
            .showImageOnFail(R.drawable.no_media_circle)
            .build();

    /**
     * Chips are filled in the order selections are found, one per selected entry, and the four ids
     * match the submit check of selectedCount == 4.
     */
    public int[] chipIds = {R.id.chip1, R.id.chip2, R.id.chip3, R.id.chip4};
    public RequestedServiceDataModel requestModel;
    /**
     * Count of true entries found by the last onItemClick; submit is gated on it, so it is only as
     * current as the latest tap callback.
     */
    public int selectedCount = 0;

    public void setupViews() {
        imageLoader = ImageLoader.getInstance();
        categoryList = (RecyclerView) view.findViewById(R.id.category_list);
        // use a linear layout manager
        categoryAdapter = new InterestItemCategoryAdapter(UserInterestFragment.this, getHostActivity(), selectedInterests);
        categoryList.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly four selections proceed; any other count shows the alert and leaves
                // the screen as it is.
                if (selectedCount == 4) {
                    ArrayList interests = new ArrayList();
                    Iterator<Map.Entry<Integer, Boolean>> entrySet = selectedInterests.entrySet().iterator();
                    while (entrySet.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = entrySet.next();
                        if (entry.getValue()) {
                            // Each key is a position into the loaded item list and is mapped back
                            // to that item's id; e.g. entries {2=true, 5=false} add only the id of
                            // item 2. HashMap iteration order applies, so the ids are not in tap
                            // order.
                            interests.add(((HomeData.HomeItemData) ((UserInterestData) interestData.getData()).getItems().get(entry.getKey())).getId());
                        }
                    }
                    Intent intent = new Intent(context, RegisterActivity.class);
                    // Whatever arguments this fragment received are passed on, so RegisterActivity
                    // gets them alongside the "interest" list.
                    if (getArguments() != null) {
                        intent.putExtras(getArguments());
                    }
                    intent.putStringArrayListExtra("interest", interests);
                    // Started from the host activity with request code 104, so the result is
                    // delivered to that activity rather than to this fragment.
                    getHostActivity().startActivityForResult(intent, 104);
                } else {
                    Utils.showAlert(getString(R.string.please_select_5_categories), context, new ImageChoose() {
                        @Override
                        public void onChoose(final int len) {

                        }
                    }, R.string.Ok);
                }
            }
        });
        // Assigned after the listener is attached; this is harmless because the listener reads
        // context only when tapped, after setupViews has finished.
        context = getHostActivity();
    }

    public void loadInterests() {
        try {
            // Request code 10000138 is what onSuccess matches to recognise this response; website
            // and store ids come from preferences and default to "1".
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000138);
            requestModel.setRequestData(requestData);
            requestModel.setUrl(Utils.getBaseUrl(getHostActivity()) + "userintrestdata");
            requestModel.addParam("website_id", PreferenceConnector.readString(getHostActivity(), "website_id", "1"));
            requestModel.addParam("store_id", PreferenceConnector.readString(getHostActivity(), "storeid", "1"));
            // Tells the request layer to parse the body as BaseData<UserInterestData>, which is
            // the shape onSuccess casts to.
            requestModel.setResponseType(new TypeToken<BaseData<UserInterestData>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            // A failure to build or send the request is only logged, and the category list stays
            // empty.
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        // Responses for other request codes are ignored.
        if (10000138 == requestData.getRequestCode()) {
            interestData = (BaseData) responseData;
            categoryAdapter.setItems(((UserInterestData) interestData.getData()).getItems());
        }
    }

    @Override
    public void onFailure(String tag, BaseRequestData requestData) {
    }

    @Override
    public void onSuccess(String tag, BaseRequestData requestData) {
    }

    @Override
    public void onNoNetwork(String tag, BaseRequestData requestData) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new TransparentProgressDialog(getActivity());
        // The inflated view is kept in the field across view recreation: a retained view is
        // detached from its old parent and reused without reloading, and only the first creation
        // inflates, requests data and wires views.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.activity_user_interest, container, false);
            loadInterests();
            setupViews();
        }
        return view;
    }

    @Override
    public void onItemClick(int position, String value, View view) {
        // The count is rebuilt from zero on every tap, so it always reflects the map as it stands
        // rather than adding to the previous count.
        selectedCount = 0;
        Iterator<Map.Entry<Integer, Boolean>> entrySet = selectedInterests.entrySet().iterator();
        while (entrySet.hasNext()) {
            Map.Entry<Integer, Boolean> entry = entrySet.next();
            if (entry.getValue()) {
                Chip chip = (Chip) UserInterestFragment.this.view.findViewById(chipIds[selectedCount]);
                chip.setText(((HomeData.HomeItemData) ((UserInterestData) interestData.getData()).getItems().get(entry.getKey())).getName());
                chip.setTag(entry.getKey());
                selectedCount++;
            }
        }
        // Chips past the last selected one are reset, with a null tag marking them empty; e.g.
        // with two selections, chips 3 and 4 show the placeholder text.
        for (int i = selectedCount; i < 4; i++) {
            Chip chip = (Chip) UserInterestFragment.this.view.findViewById(chipIds[i]);
            chip.setTag(null);
            chip.setText(R.string.select_category);
        }
    }
}
