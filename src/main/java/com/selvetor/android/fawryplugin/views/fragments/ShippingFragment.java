/*
 * Collects a receiver name, a governorate, city and area address, a street address, a courier and
 * a delivery type, then stores them in shared managers and moves on to the payment fragment. Each
 * address level is picked from a chooser dialog whose list comes from the level above it, and
 * governorates are fetched from ShippingManager on the first tap. Couriers are fetched once per
 * address and kept in couriers; any change to governorate, city or area clears that list and the
 * courier choice. Every dialog pick comes back through onChooserListItemClick, which acts on the
 * item's runtime type. onViewCreated must set fragmentView before calling initUi, since every init
 * method finds its views through that field.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.Area;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.City;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Governorate;
import com.selvetor.android.fawryplugin.models.SelectedShippingAddress;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

public class ShippingFragment extends BaseFragment implements ChooserListItemOnClickInterface {
    public static final String SHIPPING_FRAGMENT_TAG = "shipping_fragment_tag";
    /**
     * Levels passed to resetShippingViews, ordered from the top of the address down; a lower
     * number clears more of the address.
     */
    private final int RESET_GOVERNORATE = 0;
    private final int RESET_CITY = 1;
    private final int RESET_AREA = 2;
    private View fragmentView;
    private FawryPluginCustomTextInputLayout receiverTextInputLayout;
    private FawryPluginCustomEditText receiverEditText;
    private FawryPluginCustomTextInputLayout governorateTextInputLayout;
    private FawryPluginCustomEditText governorateEditText;
    private FawryPluginCustomTextInputLayout cityTextInputLayout;
    private FawryPluginCustomEditText cityEditText;
    private FawryPluginCustomTextInputLayout areaTextInputLayout;
    private FawryPluginCustomEditText areaEditText;
    private FawryPluginCustomTextInputLayout addressTextInputLayout;
    private FawryPluginCustomEditText addressEditText;
    private FawryPluginCustomTextInputLayout courierTextInputLayout;
    private FawryPluginCustomEditText courierEditText;
    private FawryPluginCustomTextInputLayout deliveryTypeTextInputLayout;
    private FawryPluginCustomEditText deliveryTypeEditText;
    private FawryPluginCustomButton continueButton;

    private Governorate selectedGovernorate;
    private City selectedCity;
    private Area selectedArea;
    /**
     * Stays null until the first successful load, so a governorate tap that finds it null starts
     * the request instead of opening a dialog.
     */
    private ShippingInfoResponse shippingInfo;
    private Courier selectedCourier;
    private DeliveryDataModel selectedDeliveryDataModel;
    /**
     * Courier list for the current address; null means it has not been fetched yet or the address
     * has changed since, so the next courier tap asks ShippingManager again.
     */
    private List<Courier> couriers;

    @Override
    public String getTitle() {
        return getString(R.string.shipping_stepper_header);
    }

    @Override
    public void initUi(View fragmentView) {
        super.initUi(fragmentView);
        initShippingInfoViews();
        initShippingDeliveryTypeViews();
        continueButton = fragmentView.findViewById(R.id.continue_button);
        // isDataValid stops at the first invalid field, so a tap with missing data only marks that
        // field and never leaves this screen.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDataValid()){
                    // The address is stored before the courier data, and both are stored before
                    // PaymentFragment is added.
                    fillCustomerDataWithShippingData();
                    fillShippingCourierData();
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                            new PaymentFragment(),false,
                            true, "payment_fragment_tag");
                }
            }
        });
    }

    /**
     * Loads without opening the governorate chooser afterwards.
     */
    private void loadShippingInfo() {
        loadShippingInfo(false);
    }

    /**
     * Requests courier fees without opening the courier chooser afterwards.
     */
    private void startShippingCalculationRequest() {
        startShippingCalculationRequest(false);
    }

    /**
     * When the flag is true, a successful load re-clicks the governorate field, whose handler now
     * finds shippingInfo set and opens the chooser, so one tap both loads and shows the list.
     */
    private void loadShippingInfo(final boolean populateResultToGovernorateViews){
        ShippingManager.getInstance().loadShippingInfo(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object responseData) {
                shippingInfo = (ShippingInfoResponse) responseData;
                if (populateResultToGovernorateViews){
                    governorateEditText.performClick();
                }
            }

            // A failed load leaves shippingInfo null, so the next governorate tap starts another
            // request.
            @Override
            public void onFailure(AppException exp) {

            }
        });
    }

    /**
     * The address is only read and the request only sent when couriers is null; with a cached list
     * this just re-clicks the courier field when the flag asks for it.
     */
    private void startShippingCalculationRequest(final boolean populateResultToCourierViews){
        if (couriers == null){
            // Puts the current address into CustomerManager's customer data before the request
            // starts; this needs governorate, city and area to be chosen, which the courier tap
            // checks first.
            fillCustomerDataWithShippingData();
            ShippingManager.getInstance().startShippingCalculationRequest(getActivity(),new OnRequestComplete() {
                @Override
                public void onSuccess(Object responseData) {
                    CalculateShippingFeesResponse calculateShippingFeesResponse = (CalculateShippingFeesResponse) responseData;
                    couriers = calculateShippingFeesResponse.getCouriers();
                    if (populateResultToCourierViews){
                        // Re-entering the courier click handler now finds couriers set and shows
                        // the chooser.
                        courierEditText.performClick();
                    }
                }

                @Override
                public void onFailure(AppException exp) {

                }
            });
        }else {
            // Couriers are already cached, so no request is made.
            if (populateResultToCourierViews){
                courierEditText.performClick();
            }
        }
    }

    /**
     * Builds the address from trimmed text and the codes of the chosen governorate, city and area,
     * so all three must be non-null here. A missing CustomerData is created around the address; an
     * existing one only has its address replaced.
     */
    private void fillCustomerDataWithShippingData(){
        String receiverName = receiverEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        CustomerData customerData = CustomerManager.getInstance().getCustomerData();
        SelectedShippingAddress selectedShippingAddress = new SelectedShippingAddress(receiverName, address,
                selectedGovernorate.getCode(),
                selectedCity.getCode(),
                selectedArea.getCode());
        if (customerData == null){
            CustomerManager.getInstance().setCustomerData(new CustomerData(selectedShippingAddress));
        }else {
            customerData.setSelectedShippingAddress(selectedShippingAddress);
        }
    }

    /**
     * Hands the chosen courier and delivery type to ShippingManager; both are non-null here
     * because isCourierDataValid passed first.
     */
    private void fillShippingCourierData(){
        ShippingManager.getInstance().setSelectedCourier(selectedCourier);
        ShippingManager.getInstance().setSelectedDeliveryDataModel(selectedDeliveryDataModel);
    }

    private void initReceiverInfoViews(){
        receiverTextInputLayout = fragmentView.findViewById(R.id.receiver_text_input_layout);
        receiverEditText = fragmentView.findViewById(R.id.receiver_edit_text);
        receiverEditText.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // An empty source is what a deletion passes in, so it is returned as-is to let the
                // edit go through.
                if(source.equals("")){ // for backspace
                    return source;
                }
                // Each insert is judged by its first character: typing "a" or a space keeps it,
                // typing "5" returns "" and drops it. Character.isLetter also accepts letters
                // outside the Latin alphabet.
                if(Character.isLetter(source.toString().charAt(0)) || (Character.isWhitespace(source.charAt(0)))){
                    return source;
                }
                return "";
            }
        }
        });
        addressTextInputLayout = fragmentView.findViewById(R.id.address_text_input_layout);
        addressEditText = fragmentView.findViewById(R.id.address_edit_text);
    }

    private void initShippingDeliveryTypeViews(){
        courierTextInputLayout = fragmentView.findViewById(R.id.courier_text_input_layout);
        courierEditText = fragmentView.findViewById(R.id.courier_edit_text);
        courierEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The courier list depends on the full address, so it is only fetched or shown
                // once every shipping field passes; otherwise isShippingInfoValid has already
                // marked the first bad field.
                if (isShippingInfoValid()){
                    if (couriers == null){
                        startShippingCalculationRequest(true);
                    }else {
                        populateSpinnerWithData(couriers, getString(R.string.courier_spinner_title));
                    }
                }else {
                    // Clears any earlier courier and delivery choice while the address is
                    // incomplete.
                    resetCourierViews();
                }
            }
        });

        deliveryTypeTextInputLayout = fragmentView.findViewById(R.id.delivery_type_text_input_layout);
        deliveryTypeEditText = fragmentView.findViewById(R.id.delivery_type_edit_text);
        deliveryTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery types belong to a courier, so nothing can be listed before one is
                // chosen.
                if (couriers == null || selectedCourier == null){
                    Toast.makeText(getActivity(), getString(R.string.courier_validation_error_message), Toast.LENGTH_SHORT).show();
                }else {
                    // selectedCourier was picked from this same list, and the list is only
                    // replaced after resetShippingViews has cleared the choice, so indexOf finds
                    // it.
                    List<DeliveryDataModel> deliveryDataModels = couriers.get(couriers.indexOf(selectedCourier)).getDeliveryDataModels();
                    populateSpinnerWithData(deliveryDataModels, getString(R.string.delivery_type_spinner_title));
                }
            }
        });
    }

    /**
     * Receiver views are set up before the address chooser views.
     */
    private void initShippingInfoViews() {
        initReceiverInfoViews();
        initShippingViews();
    }

    private void initShippingViews() {
        governorateTextInputLayout = fragmentView.findViewById(R.id.governorate_text_input_layout);
        governorateEditText = fragmentView.findViewById(R.id.governorate_edit_text);
        governorateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap with no data loads it and reopens through loadShippingInfo(true).
                if (shippingInfo != null) {
                    List<Governorate> governorates = shippingInfo.getGovernorates();
                    populateSpinnerWithData(governorates, getString(R.string.governorate_spinner_title));
                } else {
                    loadShippingInfo(true);
                }
            }
        });

        cityTextInputLayout = fragmentView.findViewById(R.id.city_text_input_layout);
        cityEditText = fragmentView.findViewById(R.id.city_edit_text);
        cityEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cities come from the chosen governorate, so a tap without one marks the
                // governorate field.
                if (selectedGovernorate != null) {
                    List<City> cities = selectedGovernorate.getCities();
                    populateSpinnerWithData(cities, getString(R.string.city_spinner_title));
                } else {
                    governorateTextInputLayout.setError(getString(R.string.governorate_validation_error_message));
                }
            }
        });

        areaTextInputLayout = fragmentView.findViewById(R.id.area_text_input_layout);
        areaEditText = fragmentView.findViewById(R.id.area_edit_text);
        areaEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Areas come from the chosen city, so a tap without one marks the city field.
                if (selectedCity != null) {
                    List<Area> areas = selectedCity.getAreas();
                    populateSpinnerWithData(areas, getString(R.string.area_spinner_title));
                } else {
                    UiUtils.setTextInputLayoutErrorMessage(cityTextInputLayout, getString(R.string.city__validation_error_message));
                }
            }
        });
    }

    /**
     * Checks the courier before the delivery type, and only the first missing one gets an error
     * message.
     */
    private boolean isCourierDataValid(){
        boolean areCourierDataValid = false;
        FawryPluginCustomTextInputLayout errorTextInputLayout = null;
        String errorMessage = null;

        if (selectedCourier == null){
            errorTextInputLayout = courierTextInputLayout;
            errorMessage = getString(R.string.courier_validation_error_message);
        }else if (selectedDeliveryDataModel == null){
            errorTextInputLayout = deliveryTypeTextInputLayout;
            errorMessage =getString(R.string.delivery_type_validation_error_message);
        }else {
            areCourierDataValid = true;
        }

        if (errorTextInputLayout != null){
            UiUtils.setTextInputLayoutErrorMessage(errorTextInputLayout, errorMessage);
        }

        return areCourierDataValid;
    }

    private boolean isDataValid(){
        // The && means courier fields are checked only when the address passes, so only one field
        // is marked at a time.
        return isShippingInfoValid() && isCourierDataValid();
    }

    /**
     * Checks receiver, governorate, city, area and street address in that order; the first empty
     * one alone gets an error, and the rest are left as they are.
     */
    private boolean isShippingInfoValid(){
        boolean shippingDataValidation = false;
        // Trimming makes a name or address of spaces count as empty.
        String receiverName = receiverEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();

        FawryPluginCustomTextInputLayout errorTextInputLayout = null;
        String errorMessage = null;

        if (receiverName.isEmpty()){
            errorTextInputLayout = receiverTextInputLayout;
            errorMessage = getString(R.string.receiver_name_validation_error_message);
        }else if (selectedGovernorate == null){
            errorTextInputLayout = governorateTextInputLayout;
            errorMessage = getString(R.string.governorate_validation_error_message);
        }else if (selectedCity == null){
            errorTextInputLayout = cityTextInputLayout;
            errorMessage = getString(R.string.city__validation_error_message);
        }else if (selectedArea == null){
            errorTextInputLayout = areaTextInputLayout;
            errorMessage = getString(R.string.area_validation_error_message);
        }else if (address.isEmpty()){
            errorTextInputLayout = addressTextInputLayout;
            errorMessage = getString(R.string.address__validation_error_message);
        }else {
            shippingDataValidation = true;
        }

        if (errorTextInputLayout != null){
            UiUtils.setTextInputLayoutErrorMessage(errorTextInputLayout, errorMessage);
        }

        return shippingDataValidation;
    }

    /**
     * The fragment is passed as the listener, so whatever the user picks comes back through
     * onChooserListItemClick; a null dialog only shows a short toast.
     */
    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> itemList, String title){

        Dialog dialog = CustomChooserListDialog.getChooserListDialog(getActivity(), this, title, 0, itemList);
        if (dialog != null){
            dialog.show();
        }else {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChooserListItemClick(Object item) {
        // The list type decides the branch: governorate, city and area picks clear every level
        // below and the courier data through resetShippingViews.
        if (item instanceof Governorate){
            selectedGovernorate = (Governorate)item;
            governorateEditText.setText(selectedGovernorate.getItemTitle());

            resetShippingViews(RESET_GOVERNORATE);
        }else if (item instanceof City){
            selectedCity = (City)item;
            cityEditText.setText(selectedCity.getItemTitle());

            resetShippingViews(RESET_CITY);
        }else if (item instanceof Area){
            selectedArea = (Area)item;
            areaEditText.setText(selectedArea.getItemTitle());

            resetShippingViews(RESET_AREA);
        }else if (item instanceof Courier){
            // A new courier has its own delivery types, so the previous delivery choice and its
            // text are cleared.
            selectedCourier = (Courier)item;
            courierEditText.setText(selectedCourier.getName());
            selectedDeliveryDataModel = null;
            deliveryTypeEditText.setText("");
        }else if (item instanceof DeliveryDataModel){
            selectedDeliveryDataModel = (DeliveryDataModel)item;
            deliveryTypeEditText.setText(selectedDeliveryDataModel.getName());

            // Records the chosen delivery type's fee as a shipping cost in FinancialTrxManager
            // under the key "shipping_fees".
            FinancialTrxManager.getInstance().addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", selectedDeliveryDataModel.getShippingFees()));
        }
    }

    /**
     * Clears both the shown text and the chosen objects, so validation and the delivery-type tap
     * see no courier.
     */
    private void resetCourierViews(){
        courierEditText.setText("");
        deliveryTypeEditText.setText("");
        selectedCourier = null;
        selectedDeliveryDataModel = null;
    }

    /**
     * Clears the selections below the changed level. RESET_GOVERNORATE deliberately falls through
     * into RESET_CITY, so a new governorate clears both city and area, a new city clears only
     * area, and RESET_AREA clears no address field. Every level also clears the cached couriers
     * and the courier and delivery choice.
     */
    private void resetShippingViews(int level){
        switch (level){
            case RESET_GOVERNORATE:
                selectedCity = null;
                selectedArea = null;
                cityEditText.setText("");
            case RESET_CITY:
                selectedArea = null;
                areaEditText.setText("");
        }
        // Courier fees depend on the address, so dropping the list makes the next courier tap ask
        // again with the new address.
        couriers = null;
        resetCourierViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shipping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initUi, since the init methods look up views through this field, not
        // through the parameter.
        fragmentView = view;
        initUi(fragmentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
