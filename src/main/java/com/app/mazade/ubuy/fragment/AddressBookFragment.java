/*
 * Shows the signed-in customer's saved addresses in a list and lets the user add, edit, delete or
 * pick one. Server answers arrive through onSuccess, keyed by request code: 1000016 replaces the
 * whole list and 1000020 removes one deleted entry. The most recent list is kept in addressData,
 * which the click handlers index by adapter position. Add and edit go through a
 * CheckOutBottomSheetDialogFragment under one shared tag, which calls back into onStepCompleted.
 * Picking an address either opens the edit sheet, forwards it to nextStepListener, or starts the
 * checkout activity, depending on the host and a stored checkout flag.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.AddressBookActivity;
import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.adapter.AddressListRecyclerAdapter;
import com.app.mazade.ubuy.data.AddressData;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telsavio.R;

import java.io.Serializable;

public class AddressBookFragment extends BaseFragment
        implements AdaptreCallbacks,
                OnCheckOutNextStep
{
    public ImageView backButton;
    public RequestedServiceDataModel requestModel3;
    public AddressListRecyclerAdapter adapter;
    public Context context;
    public EasyRecyclerView addressList;
    public int selectedPosition;
    public CheckOutBottomSheetDialogFragment checkOutSheet;
    public OnCheckOutNextStep nextStepListener;
    public Bundle arguments;
    public View addAddressLayout;
    public LayoutInflater inflater;
    public BaseData addressData;
    public long lastClickTime = 0L;
    public boolean sheetPending = false;

    /**
     * The bundle holds only long keys returned by BundleData.store in onSaveInstanceState, and the
     * objects are fetched back by those keys. If no list comes back, it returns before the scroll
     * state is applied, leaving the adapter empty.
     */
    private void restoreState(Bundle savedInstanceState)
    {
        addressData = (BaseData) BundleData.retrieve(savedInstanceState.getLong("listData"));
        if (addressData == null)
        {
            return;
        }
        adapter.showAddressList(addressData);
        Parcelable state = (Parcelable) BundleData.retrieve(savedInstanceState.getLong("liststate"));
        addressList.getLayoutManager().onRestoreInstanceState(state);
    }

    /**
     * Called by the add or edit sheet when it finishes. An edit sets selectedPosition to the row,
     * so that address is passed on to nextStepListener with code -18. An add sets it to -1, so
     * nothing is passed on. In both cases the guard is released and the list is fetched again so
     * it matches the server.
     */
    @Override
    public void onStepCompleted(int requestCode,
                                 final Object result) {
        if (checkOutSheet != null) {
            if (nextStepListener != null && selectedPosition >= 0) {
                nextStepListener.onStepCompleted(-18, ((AddressListData) addressData.getData()).getAddresses().get(selectedPosition));
            }
            try {
                // Dismissing can throw if the sheet is no longer attached, so the error is only
                // logged and the reload below still runs.
                checkOutSheet.dismiss();
            } catch (Exception ex) {
                ExceptionUtils.logException(ex);
            }
        }
        sheetPending = false;
        loadAddresses();
    }




    /**
     * Opens an empty sheet for a new address. Taps are ignored while a sheet is pending or within
     * 2000 ms of the last accepted tap. For example, a tap at 10,000 ms followed by one at 11,500
     * ms gives a difference of 1,500, so the second tap is dropped.
     */
    public final void showAddSheet(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000 || sheetPending) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        sheetPending = true;
        // A value of -1 tells onStepCompleted that there is no existing row to forward.
        selectedPosition = -1;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Any earlier sheet under the same tag is removed in the same transaction, so at most one
        // sheet is shown under that tag.
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialogaadress");
        if (prev != null) {
            ft.remove(prev);
        }
        checkOutSheet = new CheckOutBottomSheetDialogFragment();
        Bundle arguments = new Bundle();
        // Map arguments are sent only once a list has loaded with a latitude, so the sheet opens
        // without map data before the first answer.
        if (addressData != null && addressData.getData() != null && ((AddressListData) addressData.getData()).map_latitude != null) {
            arguments.putString("latitude", ((AddressListData) addressData.getData()).map_latitude);
            arguments.putString("longitude", ((AddressListData) addressData.getData()).map_longitude);
            arguments.putString("show.map", ((AddressListData) addressData.getData()).map_on_address);
        }
        checkOutSheet.setNextStepListener(this);
        checkOutSheet.setArguments(arguments);
        checkOutSheet.show(ft, "dialogaadress");
    }

    /**
     * Lets the sheet or host clear the pending flag when the sheet closes without completing a
     * step. Otherwise showAddSheet would ignore every later tap.
     */
    public void resetClickGuard() {
        sheetPending = false;
    }


    /**
     * The address id goes into the request description as well as the params. This lets onSuccess
     * know which entry to remove from the local list without fetching it again.
     */
    public void deleteAddress(String id){
        try{
            // Each call replaces requestModel3, so only the latest request is held by this field.
            requestModel3=new RequestedServiceDataModel(context,this);
            BaseRequestData deleteReqData=new BaseRequestData();
            deleteReqData.setRequestCode(1000020);
            deleteReqData.setDescription(id);
            requestModel3.setRequestData(deleteReqData);
            requestModel3.setResponseType(new TypeToken<BaseData<AddressListData>>() {}.getType());
            requestModel3.setEndpoint(Utils.getBaseUrl(context)+"customer/deleteaddress");
            requestModel3.putParam("user_id",PreferenceConnector.getAmazonStoreValue(context));
            requestModel3.putParam("address_id",id);
            requestModel3.putParam("store_id", PreferenceConnector.getString(context,"storeid","1"));
            requestModel3.putParam("website_id", PreferenceConnector.getString(context,"website_id",""));
            requestModel3.loadWithProgress();
        }catch (Exception ex){
            ExceptionUtils.logException(ex);
        }
    }
    /**
     * Fetches the full address list as BaseData<AddressListData>. The request is marked
     * cancelable, and its answer is handled under code 1000016 in onSuccess.
     */
    public void loadAddresses(){
        try{
            requestModel3=new RequestedServiceDataModel(context,this);
            BaseRequestData cartReqData=new BaseRequestData();
            cartReqData.setRequestCode(1000016);
            cartReqData.setCancelable(true);
            requestModel3.setRequestData(cartReqData);
            requestModel3.setResponseType(new TypeToken<BaseData<AddressListData>>() {}.getType());
            requestModel3.setEndpoint(Utils.getBaseUrl(context)+"customer/checkoutaddress");

            requestModel3.putParam("user_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel3.putParam("store_id", PreferenceConnector.getString(context,"storeid","1"));
            requestModel3.putParam("website_id", PreferenceConnector.getString(context,"website_id",""));
            requestModel3.loadWithProgress();
        }catch (Exception ex){
            ExceptionUtils.logException(ex);
        }
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    /**
     * Precondition: selectedPosition must already point at the chosen row and nextStepListener
     * must be set. When the KYC flag is "YES" (any case), the address is forwarded only if the
     * dialog reports option 3. Otherwise it is forwarded straight away with code 0.
     */
    public void selectAddress(AddressListData addressData){
        if(addressData.getShowKycPopup()!=null&&addressData.getShowKycPopup().equalsIgnoreCase("YES")){
            Utils.showTitledOkCancelDialog(addressData.getKycPopupMessage(), addressData.getKycPopupTitle(), context, new ImageChoose() {
                @Override
                public void onChoose(int option) {
                    if(option!=3)
                        return;
                    nextStepListener.onStepCompleted(0, ((AddressListData) AddressBookFragment.this.addressData.getData()).getAddresses().get(selectedPosition));
                }
            }, R.string.ok_caps,R.string.cancel);
        }else{
            nextStepListener.onStepCompleted(0,((AddressListData) this.addressData.getData()).getAddresses().get(selectedPosition));
        }

    }
    @Override
    public void onItemClick(final int id, final int position, View view) {
        switch (id){
            case R.id.delete_btn:{
                selectedPosition=position;
                deleteAddress(((AddressData) ((AddressListData) addressData.getData()).getAddresses().get(selectedPosition)).getId());
            }
            // no break: falls through to the 1008 case
            case 1008:{
                // Request code 1008 from the adapter deletes the address at that position. The
                // local list changes only after the server confirms, in onSuccess.
                selectedPosition=position;
                deleteAddress(((AddressData) ((AddressListData) addressData.getData()).getAddresses().get(selectedPosition)).getId());
            }
            break;
            // Opens the sheet pre-filled with the tapped address, its id and the map settings.
            // Completion reloads the list through onStepCompleted.
            case R.id.edit_btn:{
                selectedPosition=position;
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialogaadress");
                if (prev != null) {
                    ft.remove(prev);
                }
                checkOutSheet = new CheckOutBottomSheetDialogFragment();
                Bundle arguments=new Bundle();
                arguments.putSerializable("address.data",(Serializable) ((AddressListData) addressData.getData()).getAddresses().get(position));
                arguments.putString("latitude",((AddressListData) addressData.getData()).map_latitude);
                arguments.putString("longitude",((AddressListData) addressData.getData()).map_longitude);
                arguments.putString("show.map",((AddressListData) addressData.getData()).map_on_address);
                arguments.putString("address.id",((AddressData)((AddressListData) addressData.getData()).getAddresses().get(position)).getId());
                checkOutSheet.setNextStepListener(this);
                checkOutSheet.setArguments(arguments);
                checkOutSheet.show(ft,"dialogaadress");
            }
            break;
            case R.id.heading_layout:{
                selectedPosition=position;
                // Without the stored checkout flag, the row is edited when hosted by
                // AddressBookActivity and selected otherwise. With the flag set, the address and
                // stored purchase values are sent to the checkout activity, and this host is
                // closed.
                if(!PreferenceConnector.getBoolean(context,"isCheckOut",false)) {
                    if(context instanceof AddressBookActivity) {
                        selectedPosition=position;
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        Fragment prev = getChildFragmentManager().findFragmentByTag("dialogaadress");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        checkOutSheet = new CheckOutBottomSheetDialogFragment();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("address.data", (Serializable) ((AddressListData) addressData.getData()).getAddresses().get(position));
                        arguments.putString("latitude", ((AddressListData) addressData.getData()).map_latitude);
                        arguments.putString("longitude", ((AddressListData) addressData.getData()).map_longitude);
                        arguments.putString("show.map", ((AddressListData) addressData.getData()).map_on_address);
                        arguments.putString("address.id", ((AddressData) ((AddressListData) addressData.getData()).getAddresses().get(position)).getId());
                        checkOutSheet.setNextStepListener(this);
                        checkOutSheet.setArguments(arguments);
                        checkOutSheet.show(ft, "dialogaadress");
                    }else{
                        selectAddress((AddressListData) addressData.getData());
                    }
                }else{
                    Intent checkOutIntent=new Intent(context,UbuyCheckOutActivity.class);
                    checkOutIntent.putExtra("saveAddress",((AddressData) ((AddressListData) addressData.getData()).getAddresses().get(position)).getComplete());
                    checkOutIntent.putExtra("address.id",((AddressData)((AddressListData) addressData.getData()).getAddresses().get(position)).getId());
                    checkOutIntent.putExtra("addressType",((AddressData)((AddressListData) addressData.getData()).getAddresses().get(position)).getCustomerAddressType());
                    checkOutIntent.putExtra("kycPopUp",((AddressListData) addressData.getData()).getShowKycPopup());
                    checkOutIntent.putExtra("kycPopupMessage",((AddressListData) addressData.getData()).getKycPopupMessage());
                    checkOutIntent.putExtra("kycTitle",((AddressListData) addressData.getData()).getKycPopupTitle());
                    checkOutIntent.putExtra("price",PreferenceConnector.getFloat(getHostActivity(),"price",0.0F));
                    checkOutIntent.putExtra("surveyID",PreferenceConnector.getString(getHostActivity(),"SURVEY_ID",""));
                    checkOutIntent.putExtra("showSurvey",PreferenceConnector.getBoolean(getHostActivity(),"SHOW_SURVEY",false));
                    checkOutIntent.putExtra("currency",PreferenceConnector.getString(getHostActivity(),"CURRENCY",""));
                    checkOutIntent.putExtra("content.id",PreferenceConnector.getUserCountry(context));
                    checkOutIntent.putExtra("product.id", PreferenceConnector.getString(getHostActivity(), "PRODUCT_ID", ""));
                    checkOutIntent.putExtra("product.sku", PreferenceConnector.getString(getHostActivity(), "PRODUCT_SKU", ""));
                    startActivity(checkOutIntent);
                    if(getActivity()!=null)
                        getActivity().finish();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for requests 105 or 106 triggers a reload. Other results pass straight
        // to super.
        if (Activity.RESULT_OK == resultCode
                && (requestCode == 105
                || requestCode == 106)) {
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.inflater = inflater;
        // Because BaseFragment retains the instance, the old view can be reused. It is first
        // detached from its previous parent, since a view can have only one. It is rebuilt only
        // when there is saved state to restore.
        if (this.view != null) {
            if (this.view.getParent() != null) {
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            }
            if (savedInstanceState == null) {
                return this.view;
            }
        }
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        this.context = getHostActivity();
        // The layout is inflated with a null root, so it gets no parent layout params from the
        // container.
        this.view = inflater.inflate(R.layout.activity_address_book, null);
        addAddressLayout = this.view.findViewById(R.id.add_address_lay);
        addressList = (EasyRecyclerView) this.view.findViewById(R.id.address_list);
        backButton = (ImageView) this.view.findViewById(R.id.back_btn);

        adapter = new AddressListRecyclerAdapter(context, this);
        addressList.setAdapter(adapter);
        addressList.setLayoutManager(new LinearLayoutManager(context));

        // A fresh start fetches from the server. A restore reuses the stored list and scroll
        // position without a request.
        if (savedInstanceState == null) {
            loadAddresses();
        } else {
            restoreState(savedInstanceState);
        }

        return this.view;

    }

    @Override
    public void onFailure(String result, BaseRequestData baseRequestData) {
        super.onFailure(result, baseRequestData);
    }

    @Override
    public void onNoNetwork(String result, BaseRequestData baseRequestData) {
        super.onNoNetwork(result, baseRequestData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both objects are stored by BundleData, and only their long keys go into the bundle.
        // restoreState reads them back using the same two keys.
        outState.putLong("listData", BundleData.store(addressData));
        outState.putLong("liststate", BundleData.store(addressList.getLayoutManager().onSaveInstanceState()));
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {

        switch (baseRequestData.getRequestCode()){
            case 1000016:{
                // The new answer replaces addressData, which every position-based lookup in the
                // click handlers reads. The empty view is shown when there is no data or no
                // addresses.
                addressData=(BaseData) baseResponseData;
                if(addressData.getData()==null||((AddressListData) addressData.getData()).getAddresses().size()==0){
                    view.findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                }else{
                    view.findViewById(R.id.no_product).setVisibility(View.GONE);
                }
                adapter.showAddressList(addressData);

            }break;
            case 1000020:{
                // A probe AddressData carrying only the deleted id is built. indexOf then finds
                // the entry through AddressData.equals.
                AddressData addressToRemove=new AddressData();
                addressToRemove.setId(baseRequestData.getDescription());
                int removePosition= ((AddressListData) addressData.getData()).getAddresses().indexOf(addressToRemove);
                ((AddressListData) addressData.getData()).getAddresses().remove(removePosition);
                adapter.showAddressList(addressData);
                if(addressData.getData()==null||((AddressListData) addressData.getData()).getAddresses().size()==0){
                    view.findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                }else{
                    view.findViewById(R.id.no_product).setVisibility(View.GONE);
                }
                Toast.makeText(getHostActivity(),baseResponseData.getMsg(),Toast.LENGTH_SHORT).show();

            }break;
        }

        super.onSuccess(baseResponseData, baseRequestData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addAddressLayout.setOnClickListener(this:: showAddSheet);
    }

    @Override
    public void onSuccess(String result, BaseRequestData baseRequestData) {
        super.onSuccess(result, baseRequestData);
    }
}
