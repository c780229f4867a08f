/*
 * Shows the signed-in user's affiliate commission transactions in a list and lets them filter it
 * by date range, product name and status from a bottom sheet. onCreate wires the views, hides the
 * sheet with a zero peek height and sends a first request with every filter empty. Search and
 * reset in onClick build a fresh filterJson and call fetchTransactions again. A response with
 * request code 1000080 reaches onSuccess, which rebuilds the status spinner from the response and
 * replaces the list items. A picked date range goes through dateRangeListener into fromDate and
 * toDate, which the next search reads.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.adapter.AffiliateCommissionRecyclerAdapter;
import com.app.mazade.ubuy.adapter.StatusSpinnerAdapter;
import com.app.mazade.ubuy.data.AffiliateTransaction;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.OnDateRangeSet;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DateRangePickerFragment;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.telsavio.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliatesCommissionActivity extends BaseActivity{
    /**
     * Replaced by a new model on every fetchTransactions call, so it only refers to the latest
     * request.
     */
    public RequestedServiceDataModel requestModel;
    public EasyRecyclerView recyclerView;
    public int pageNumber = 0;
    /**
     * Filled by dateRangeListener when a range is picked. Reset sets both back to empty strings,
     * and the next request sends them that way.
     */
    public String fromDate = "";
    public String toDate = "";
    public TextView transactionView,dateTextView;
    public BottomSheetBehavior bottomSheetBehavior;
    public Spinner statusSpinner;
    public EditText productNameFilter;
    public View noProductView;
    public DateRangePickerFragment dateRangePicker;
    public ImageView filterButton;
    /**
     * Never edited in place after a request: search, reset and onCreate each assign a new
     * JSONObject before filling it.
     */
    public JSONObject filterJson = new JSONObject();
    public TextView spinnerItemView;
    public StatusSpinnerAdapter statusAdapter;
    public AffiliateCommissionRecyclerAdapter adapter;
    /**
     * Holds the last successful transaction response. The status adapter's click callback reads
     * its status data long after onSuccess returns.
     */
    public BaseData transactionData;
    public OnDateRangeSet dateRangeListener;
    public Context context;

    /**
     * Static accessor that returns the given activity's bottomSheetBehavior; the sheet callback in
     * onCreate calls it.
     */
    public static BottomSheetBehavior getBottomSheetBehavior(AffiliatesCommissionActivity activity) {
        return activity.bottomSheetBehavior;
    }

    private void setupPlaceholder() {


    }

    /**
     * Builds a new request on each call and sends user_id, a page number of 1, the filter object
     * and the store id. Any exception is logged and swallowed, so a failed build sends nothing and
     * the list keeps its current items.
     */
    public void fetchTransactions(JSONObject filterJson){

        try {
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData localRequest = new BaseRequestData();
            // onSuccess only processes a response whose request code equals this value.
            localRequest.setRequestCode(1000080);
            this.requestModel.setRequestData(localRequest);
            // The anonymous TypeToken subclass keeps the generic type at runtime, so getData() on
            // the response can be cast to AffiliateTransaction.
            this.requestModel.setResponseType(new TypeToken<BaseData<AffiliateTransaction>>() { }.getType());
            this.requestModel.setPath(Utils.getBaseUrl(context)+"customer/affiliates/transaction");
            this.requestModel.addParam("user_id", PreferenceConnector.getUserId(context));
            this.requestModel.addIntParam("pagenumber",1);
            this.requestModel.addParam("filter",filterJson);
            // Uses the stored store id, or "1" when no value is saved.
            this.requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            this.requestModel.execute();
        } catch (Exception localException) {
            ExceptionUtils.logException(localException);
        }

    }


    @Override
    public void onNoNetwork(String paramCommand, final BaseRequestData paramRequestData) {
        super.onNoNetwork(paramCommand, paramRequestData);
    }

    @Override
    public void onFailure(String paramCommand, final BaseRequestData paramRequestData) {
        super.onFailure(paramCommand, paramRequestData);
    }

    @Override
    public void onSuccess(String paramCommand, final BaseRequestData paramRequestData) {
        super.onSuccess(paramCommand, paramRequestData);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when getState() equals STATE_COLLAPSED. Otherwise setState is
        // given STATE_COLLAPSED and the screen stays, so a second press is needed to leave.
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            super.onBackPressed();
        }else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch(view.getId()){

            case R.id.fillter:
                // Toggles the sheet: STATE_COLLAPSED becomes STATE_EXPANDED, and any other state,
                // including dragging or settling, becomes STATE_COLLAPSED.
                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.search:
                // Refetches only when at least one filter is set: non-blank date text, a non-empty
                // product name, or a spinner position other than 0. With all three empty the sheet
                // just closes and the list stays as it is.
                if(((TextView)findViewById(R.id.select_date)).getText().toString().trim().length()>0||productNameFilter.getText().length()!=0||statusSpinner.getSelectedItemPosition()!=0){
                    filterJson = new JSONObject();
                    try {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        filterJson.put("fromdate",fromDate);
                        filterJson.put("productname",productNameFilter.getText().toString());
                        // statusAdapter stays null until the first 1000080 response arrives, so a
                        // search before then sends an empty status.
                        filterJson.put("status",statusAdapter == null ? "" : statusAdapter.getItem(statusSpinner.getSelectedItemPosition()));
                        filterJson.put("todate",toDate);
                        fetchTransactions(filterJson);
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                }else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    //no need to fetch orders

                }
                break;
            case R.id.select_date:
                // The picker is created once and reused, so later opens show the same instance.
                // The listener it gets was assigned near the end of onCreate, before any click can
                // reach this branch.
                if(dateRangePicker==null){
                    dateRangePicker = new DateRangePickerFragment();
                    dateRangePicker.dateRangeSetListener = dateRangeListener;
                    dateRangePicker.maxDate = true;
                    dateRangePicker.linkedCalendarTime = Calendar.getInstance().getTimeInMillis();
                }

                dateRangePicker.show(getSupportFragmentManager(),"date");
                break;
            // Reset clears every filter field and then always refetches, sending the same four
            // empty keys as the first request in onCreate.
            case R.id.reset:
                if(dateRangePicker!=null) {
                    dateRangePicker.resetSelection();
                }
                fromDate = "";
                toDate = "";
                dateTextView.setText("");
                productNameFilter.setText("");
                // spinnerItemView is cleared on its own because its text is set by the status
                // adapter callback, not by the spinner.
                spinnerItemView.setText("");
                statusSpinner.setSelection(0);
                filterJson = new JSONObject();
                try {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    filterJson.put("fromdate","");
                    filterJson.put("productname","");
                    filterJson.put("status","");
                    filterJson.put("todate","");
                    fetchTransactions(filterJson);
                } catch (JSONException e) {
                    ExceptionUtils.logException(e);
                }                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliates_commission);

        context = this;

        View bottomName = findViewById(R.id.bottom_sheet);

        productNameFilter = (EditText) findViewById(R.id.product_name_filter);
        noProductView = findViewById(R.id.no_product);
        spinnerItemView = (TextView)findViewById(R.id.spinner_item);
        statusSpinner = (Spinner)findViewById(R.id.status_filter);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the bottom_sheet view's
        // layout params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomName);
        // The same setPeekHeight(0) is applied again in the collapse callback below, each time the
        // sheet reaches STATE_COLLAPSED.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Goes through the static accessor to reach the same behavior instance that
                    // was created above.
                    AffiliatesCommissionActivity.this.getBottomSheetBehavior(AffiliatesCommissionActivity.this).setPeekHeight(0);
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });

        filterButton = (ImageView) findViewById(R.id.fillter);
        transactionView = (TextView)findViewById(R.id.transaction);

        filterButton.setVisibility(View.VISIBLE);

        filterButton.setOnClickListener(this);

        productNameFilter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // On ACTION_UP the parent may intercept touches again. Returning false lets the
                // EditText still handle the touch itself.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        findViewById(R.id.select_date).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        // This is the same select_date view that got the click listener above; the search branch
        // checks its text to decide whether a date filter is set.
        dateTextView = (TextView)findViewById(R.id.select_date);

        setupNavigationDrawer(46, new Intent(this, AffiliatesCommissionActivity.class));

        //recycle view items
        setupPlaceholder();
        recyclerView = (EasyRecyclerView) findViewById(R.id.address_list);
        // The adapter starts with no items; onSuccess fills it with setItems.
        recyclerView.setAdapter(adapter = new AffiliateCommissionRecyclerAdapter(this,null));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Adds 1dp of spacing between items, on the edges and at the start, but not around headers
        // or footers.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(1, this));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        recyclerView.addItemDecoration(itemDecoration);

        // First load with all four filter keys empty, the same payload that reset sends.
        filterJson = new JSONObject();
        try {
            filterJson.put("fromdate","");
            filterJson.put("productname","");
            filterJson.put("status","");
            filterJson.put("todate","");
            fetchTransactions(filterJson);

        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }

        dateRangeListener = new OnDateRangeSet() {
            @Override
            public void onDateRangeSet(String fromdate, String todate) {
                fromDate = fromdate;
                toDate = todate;
                // Produces the R.string.from text, a space, fromdate, a space, the R.string.to
                // text, a space and todate. Because this text is non-blank, a later search counts
                // the date filter as set.
                dateTextView.setText(getString(R.string.from)+" "+fromdate+" "+getString(R.string.to)+" "+todate);
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(BaseResponseData paramBaseResponseData, BaseRequestData paramRequestData) {
        // Only request code 1000080 is handled here; any other code goes straight to
        // super.onSuccess.
        if (paramRequestData.getRequestCode() == 1000080){
            transactionData = (BaseData) paramBaseResponseData;
            // A new spinner adapter is built from the response's status data on every response.
            statusAdapter = new StatusSpinnerAdapter(this, ((AffiliateTransaction) this.transactionData.getData()).status, new AdaptreCallbacks() {
                @Override
                public void onItemClick(int id, int position, View view) {
                    statusSpinner.setSelection(position);
                    // The label shown is looked up in the response's status data using the adapter
                    // item at the clicked position.
                    spinnerItemView.setText(((AffiliateTransaction) transactionData.getData()).status.get(statusAdapter.getItem(position)));
                }
            });

            statusSpinner.setAdapter(statusAdapter);

            adapter.setItems(((AffiliateTransaction) this.transactionData.getData()).transactions);
            // An empty transactions list shows the no_product view; any items hide it.
            if(((AffiliateTransaction) this.transactionData.getData()).transactions.size() == 0){
                noProductView.setVisibility(View.VISIBLE);
            }else {
                noProductView.setVisibility(View.GONE);
            }

        }
        // super.onSuccess runs after the list and spinner have been updated.
        super.onSuccess(paramBaseResponseData, paramRequestData);

    }

}
