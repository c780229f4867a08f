/*
 * Builds an address add/edit form at runtime from a field list the backend serves, then validates
 * it, submits it and can route the save through phone/email OTP checks and a KYC confirmation
 * dialog. onViewCreated calls fetchAddressFields, and its reply (request code 1000057) creates one
 * row per field through addInputField or addDropdownField, each row tagged with its
 * AddressDynamicData. Dropdowns fill from option services, and choosing a parent option reloads
 * its child dropdown. Save runs validateAllFields, then submitAddress copies the rows into the
 * shared AddressData by reflection and into the request. Every request reuses the single
 * requestModel2 field, and onSuccess, onFailure and onNoNetwork branch on the request code to
 * handle each reply.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.custom.view.MaterialSpinner;
import com.app.mazade.ubuy.custom.view.TouchableWrapper;
import com.app.mazade.ubuy.data.AddressAddData;
import com.app.mazade.ubuy.data.AddressData;
import com.app.mazade.ubuy.data.AddressDynamicData;
import com.app.mazade.ubuy.data.AddressLatData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CityData;
import com.app.mazade.ubuy.data.InnerBaseData;
import com.app.mazade.ubuy.data.OtpData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.JsonParser;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HapToStringQuarry;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.app.mazade.ubuy.widget.UbuyNestedScrollView;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditAddressNewFragment extends BaseFragment implements Runnable, TouchableWrapper.UpdateMapAfterUserInterection, OnCheckOutNextStep {

    public LayoutInflater inflater;
    /**
     * Request code compared in onActivityResult to recognise a place-picker result.
     */
    public int placePickerRequestCode = 1;
    /**
     * Field definitions from the 1000057 reply. getFieldText indexes this list by container child
     * index, so row order in addressContainer must match this list's order.
     */
    public ArrayList dynamicFields;
    /**
     * Whole field configuration from the 1000057 reply; submitAddress and handleKycPopup read its
     * otpcheck, show_kyc_popup and KYC popup text from here, so it must be set before any save.
     */
    public InnerBaseData fieldsConfig;
    public LinearLayout addressContainer;
    /**
     * Address being edited. It comes from the fragment arguments, is null for a new address until
     * submitAddress or putOptionValue creates one, and is both read to prefill rows and written
     * back by collectFormData.
     */
    public AddressData address;
    public View saveButton;
    public UbuyNestedScrollView scrollLayout;
    /**
     * Non-null only when editing; it changes the save button label and is sent as address_id.
     */
    public String addressId;
    /**
     * When set at the time the field list arrives, it is parsed into a fresh address before the
     * rows are built.
     */
    public String addressJson;
    public String latitude;
    public String longitude;
    public Context context;
    /**
     * Used in the OTP branch of onSuccess to reach this fragment's child fragment manager.
     */
    public WeakReference fragmentRef;
    public AddressLatData geocodeData;
    public TransparentProgressBar progressBar;
    /**
     * Null-checked before every use, since nothing in this class assigns it.
     */
    public ProgressBar mapProgressBar;
    public String mapShowFlag;
    /**
     * Shared by every request: each fetch or save replaces it, and fetchLocationAddress cancels it
     * only when it still holds a geocode request.
     */
    public RequestedServiceDataModel requestModel2;
    public BaseData response;
    /**
     * Rebuilt on every collectFormData call; it is the payload handed to nextStep for guest users.
     */
    public JSONObject formData;
    /**
     * Dialling prefix of the current website, shown as a prefix on phone fields and prepended in
     * sendPhoneOtp.
     */
    public String phoneCode = "";
    /**
     * Written as "verify" into formData; set only by the 10000150 OTP reply.
     */
    public Boolean otpVerified = false;
    public StoresData.WebSite website;
    /**
     * Bottom sheet created by the OTP reply; onStepCompleted dismisses it.
     */
    public OtpBottomSheetDialogFragment otpDialog;
    /**
     * Next-step listener set by setNextStepListener; every use except the one in the 1000018
     * checkout branch of onSuccess is null-checked.
     */
    public OnCheckOutNextStep nextStep;
    public LinearLayout checkBoxLayout;
    public AbextView warrantyText, nationalityText;
    /**
     * nationalityNote receives the warranty login message and loginPrompt the agree-nationality
     * message from the field config; addInputField and updateMapVisibility use them to decide what
     * the checkbox area shows.
     */
    public String nationalityNote, loginPrompt;
    public CheckBox nationalityCheckBox;
    public RelativeLayout nationalityLayout;
    /**
     * Index of the last nationality option handled by the nationality listener, either 0 or 1.
     */
    public int selectedNationality = 0;
    /**
     * Replacement label of the chosen nationality option; validateView puts it in the idnumber
     * error messages in place of the field's own label when non-empty.
     */
    public String idNumberLabel = "";
    public NestedScrollView scrollView;
    /**
     * Main-thread handler that delays run() by two seconds after a save reply.
     */
    public Handler handler = new Handler();

    /**
     * Adds one dropdown row for a field. The row and its spinner are both tagged with the field
     * data, which the listener, findDropdownView, validateView and collectFormData read back. The
     * field's required value must be non-null, as it is compared with equalsIgnoreCase.
     */
    private void addDropdownField(final AddressDynamicData dynamicData) {
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.address_sppiner_item, null);
        v.setTag(dynamicData);
        MaterialSpinner spinner = (MaterialSpinner) v.findViewById(R.id.spinner);
        if (dynamicData.required.equalsIgnoreCase("yes")) {
            spinner.setFloatingLabelText(dynamicData.getLabel(context) + "*");
            spinner.setHint(dynamicData.getLabel(context) + "*");
        } else {
            spinner.setFloatingLabelText(dynamicData.getLabel(context));
            spinner.setHint(dynamicData.getLabel(context));
        }
        spinner.setTag(dynamicData);
        // The selection listener reads the field back from the spinner's tag, so it always sees
        // the field this row was built for.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AddressDynamicData addressDynamicData = (AddressDynamicData) parent.getTag();
                SpinnerAdapter adapter = (SpinnerAdapter) parent.getAdapter();
                // A field with a child names the child dropdown's field_name; the child's options
                // are fetched from the child's option_values path, filtered by the id of the item
                // chosen here under the child's key_pram.
                if (addressDynamicData.child != null) {
                    View cityView = findDropdownView(addressContainer, addressDynamicData.child);
                    if (cityView != null) {
                        AddressDynamicData cityDynamicData = (AddressDynamicData) cityView.getTag();
                        if (cityDynamicData.option_values != null){
                            fetchChildOptions(cityDynamicData.key_pram, adapter.getItem(position).getId(), cityView, cityDynamicData.option_values);
                        }
                    }
                }else if (addressDynamicData.label_eng.equalsIgnoreCase("Nationality")) {
                        if (position ==0 ){
                        selectedNationality = position;
                        updateMapVisibility(position);
                        // For each row that has a TextInputLayout, the chosen option's child name
                        // is compared with the field_name at the same index in fieldsConfig's
                        // address list, so this relies on rows matching that list by index. The
                        // first match sets idNumberLabel and the row's hint, then the loop stops.
                        for (int i = 0; i < addressContainer.getChildCount(); i++) {
                            TextInputLayout viewParent = (TextInputLayout) addressContainer.getChildAt(i).findViewById(R.id.label);
                            if (viewParent != null) {
                                viewParent.getChildAt(i);
                                if (dynamicData.option_values_list.size() > 0 && dynamicData.option_values_list.get(position).getChild() != null) {
                                    if (dynamicData.option_values_list.get(position).getChild().equalsIgnoreCase(((AddressDynamicData) ((ArrayList) fieldsConfig.getAddress()).get(i)).field_name)) {
                                        idNumberLabel = dynamicData.option_values_list.get(position).getReplaceText();
                                        viewParent.setHint(dynamicData.option_values_list.get(position).getReplaceText()+"*");
                                        break;
                                    }
                                }
                            }
                        }
                    }else if (position == 1){
                            selectedNationality = position;
                            updateMapVisibility(position);
                            for (int i = 0; i < addressContainer.getChildCount(); i++) {
                                TextInputLayout viewParent = (TextInputLayout) addressContainer.getChildAt(i).findViewById(R.id.label);
                                if (viewParent != null) {
                                    viewParent.getChildAt(i);
                                    if (dynamicData.option_values_list.size() > 0 && dynamicData.option_values_list.get(position).getChild() != null) {
                                        if (dynamicData.option_values_list.get(position).getChild().equalsIgnoreCase(((AddressDynamicData) ((ArrayList) fieldsConfig.getAddress()).get(i)).field_name)) {
                                            idNumberLabel = dynamicData.option_values_list.get(position).getReplaceText();
                                            viewParent.setHint(dynamicData.option_values_list.get(position).getReplaceText()+"*");
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hides the keyboard when the spinner is touched; see onSpinnerTouch.
        spinner.setOnTouchListener((view, motionEvent) -> onSpinnerTouch(view, motionEvent));
        // Inline options: a placeholder CityData carrying the saved value in title, id and key is
        // looked up with indexOf, so the match depends on CityData.equals. Spinner positions sit
        // one above adapter indexes, so a value at index 2 selects position 3, and a value not
        // found gives -1 + 1 = 0.
        if (dynamicData.option_values_list != null && dynamicData.option_values_list.size() > 0) {
            final String value = getFieldValue(address, dynamicData.field_name);
            CityData dummy = new CityData();
            dummy.setTitle(value);
            dummy.setId(value);
            dummy.setKey(value);
            int pos = dynamicData.option_values_list.indexOf(dummy);
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_text_layout_gender, android.R.id.text1, dynamicData.option_values_list);
            spinner.setAdapter(spinnerAdapter);
            spinner.setSelection(pos + 1);
        } else {
            // Without inline options, only top-level dropdowns fetch their options from the
            // option_values path now; child dropdowns stay empty until their parent's selection
            // calls fetchChildOptions.
            if (dynamicData.parent == null || dynamicData.parent.equalsIgnoreCase("")) {
                fetchCityOptions(dynamicData.option_values, v);
            }
        }
        // Rows are appended in call order, which is the field list order, and getFieldText depends
        // on that order.
        addressContainer.addView(v);
    }


    /**
     * Adapter for option lists. It keeps its own reference to the list, which
     * fillFieldsFromLocation searches with indexOf.
     */
    public class SpinnerAdapter extends ArrayAdapter<CityData> {
        public List items;
        public int layoutResId;
        public int textViewId;

        public SpinnerAdapter(Context context, int layId, int txtId, List items) {
            super(context, layId, txtId, items);
            layoutResId = layId;
            textViewId = txtId;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Position -1 returns a placeholder whose key, id and title are the stored country name.
         * collectFormData reaches this when the spinner sits on position 0, because it reads
         * getSelectedItemPosition() - 1.
         */
        @Override
        public CityData getItem(int position) {
            if (position == -1) {
                CityData dummy = new CityData();
                dummy.setKey(PreferenceConnector.getCountryName(context));
                dummy.setId(PreferenceConnector.getCountryName(context));
                dummy.setTitle(PreferenceConnector.getCountryName(context));
                return dummy;
            }
            return (CityData) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call rather than reusing convertView, and clears the text
         * view's padding.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(layoutResId, null);
            String txt = getItem(position).getTitle();
            ((TextView) convertView.findViewById(textViewId)).setText(txt);
            ((TextView) convertView.findViewById(textViewId)).setPadding(0, 0, 0, 0);
            return convertView;
        }

        /**
         * Uses a separate dropdown layout but looks up the same text view id, so that layout must
         * contain a view with textViewId.
         */
        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.simple_dropdown_item1line, null);
            String txt = getItem(position).getTitle();
            ((TextView) convertView.findViewById(textViewId)).setText(txt);
            ((TextView) convertView.findViewById(textViewId)).setPadding(0, 0, 0, 0);
            return convertView;
        }
    }

    /**
     * Strips every non-digit from the stored telephone and asks for an OTP with
     * already_verify_phone set to "no". Any exception is printed and no request is sent.
     */
    private void sendPhoneOtp() {
        try {
            if (address != null) {
                String code = this.phoneCode + address.getTelephone();
                code = code.replaceAll("[^\\d]", "");
                requestOtp(address.getTelephone().replaceAll("[^\\d]", ""), address.getEmail(), "no");
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    /**
     * A user counts as a guest when PreferenceConnector.isAmazonStoreSet is false. For a guest it
     * also clears the verify flag and passes formData to nextStep as step 0, so the caller only
     * has to stop after a true result.
     */
    private boolean isGuestUser() {
        if (!PreferenceConnector.isAmazonStoreSet(getHostActivity())) {
            address.setVerify(false);
            if (nextStep != null)
                nextStep.onStepCompleted(0, formData);
        }
        return !PreferenceConnector.isAmazonStoreSet(getHostActivity());
    }

    /**
     * Callback from the OTP bottom sheet. Step 2 marks the address verified and submits again, and
     * because verify is now true submitAddress skips the OTP request this time. Step 1 only
     * dismisses the sheet, and other steps are ignored.
     */
    @Override
    public void onStepCompleted(int stepNo, Object result) {
        switch (stepNo) {
            case 2:
                if (otpDialog != null) {
                    otpDialog.dismiss();
                }
                address.setVerify(true);
                submitAddress();
                break;

            case 1:
                if (otpDialog != null) {
                    otpDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Adds one text-style row. The layout is the auto-complete one when auto_complete is "yes",
     * the calendar one for field_name "dob", and the plain one otherwise. The row and the edit
     * text both carry the field data as their tag: collectFormData reads the row's tag and
     * validateView reads the edit text's tag.
     */
    public final void addInputField(AddressDynamicData dynamicData, String warrantyLoginMessage) {
        View v;
        if (dynamicData.auto_complete != null && dynamicData.auto_complete.equalsIgnoreCase("yes") ) {
             v = ((Activity) context).getLayoutInflater().inflate(R.layout.address_edit_text_item_auto, null);
        } else if (dynamicData.field_name.equalsIgnoreCase("dob")) {
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.address_calendar, null);
        } else {
             v = ((Activity) context).getLayoutInflater().inflate(R.layout.address_edit_text_item, null);
        }
        v.setTag(dynamicData);
        TextInputLayout field_lab = (TextInputLayout) v.findViewById(R.id.label);
        TypefacedEditText anchor = (TypefacedEditText) v.findViewById(R.id.value);
        if (dynamicData.field_name.equalsIgnoreCase("dob")) {
            ImageView iv_calendar_view = v.findViewById(R.id.calerndar_view);
            iv_calendar_view.setOnClickListener((View view) -> onDateIconClick(anchor, view));
        }
        if (dynamicData.required.equalsIgnoreCase("yes")) {
            field_lab.setHint(dynamicData.getLabel(context) + "*");
        } else {
            field_lab.setHint(dynamicData.getLabel(context));
        }

        // Prefills from the address; getFieldValue returns null for a new address, so the field
        // starts empty.
        String value = getFieldValue(address, dynamicData.field_name);
        anchor.setText(value);

        if (dynamicData.required.equalsIgnoreCase("yes")) {
            anchor.setRequire(true);
            anchor.setRequiredMessage(StringUtils.format(context.getString(R.string.please_enter), dynamicData.getLabel(context)));

        }

        // value_length always becomes the minimum length, while a maximum is applied only when
        // max_value_length is above zero.
        anchor.setMinLength(dynamicData.value_length);
        anchor.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), "" + dynamicData.value_length, dynamicData.getLabel(context)));
        if (dynamicData.max_value_length > 0) {
            anchor.setMaxLength(dynamicData.max_value_length);
            anchor.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), "" + dynamicData.max_value_length, dynamicData.getLabel(context)));
        }

        // validation must be non-null. "phone" gives numeric input, no autofill and valid type 0;
        // "email" gives valid type 1; any other value adds no format check.
        if (dynamicData.validation.equalsIgnoreCase("phone")) {
            anchor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                anchor.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            }
            anchor.setValidType(0);
            anchor.setValidMessage(getString(R.string.please_enter_valid_mobile));
        } else if (dynamicData.validation.equalsIgnoreCase("email")) {
            anchor.setValidType(1);
            anchor.setValidMessage(getString(R.string.please_enter_vemail));
            anchor.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        anchor.setTag(dynamicData);
        // The dialling prefix appears when the English label is Telephone or Mobile, or when
        // validation is phone.
        if (dynamicData.getEnglishLabel().equalsIgnoreCase("Telephone") || dynamicData.getEnglishLabel().equalsIgnoreCase("Mobile") || dynamicData.validation.equalsIgnoreCase("phone")) {
            field_lab.setPrefixText(" " + phoneCode + " ");
        }
        // Hidden fields stay in the form and are still collected and sent. Their default value is
        // used only for a new address, so an edited address keeps its saved value.
        if (dynamicData.type != null && dynamicData.type.equalsIgnoreCase("hidden")) {
            v.setVisibility(View.GONE);
            if (address == null) {
                anchor.setText(dynamicData.defaultValue);
            }
        }
        // This block runs for every field with the same two messages, so the visibility it sets is
        // the same on each call. Both messages shown: checkbox area and warranty text visible,
        // nationality block hidden. Warranty only: the same, except that checkBoxLayout's
        // visibility is not changed. Prompt only: the warranty text and nationality block hidden.
        // Neither: the whole checkbox area hidden.
        if (warrantyLoginMessage != null && loginPrompt != null) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            warrantyText.setVisibility(View.VISIBLE);
            nationalityLayout.setVisibility(View.GONE);
            String html = warrantyLoginMessage;
            try {
                Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
                String htmlString = spanned.toString();
                // Only for the two language names checked here does the localized login word
                // become a link to the login screen; for any other language the HTML is shown
                // unchanged.
                if (PreferenceConnector.getUserLanguageName(context).equalsIgnoreCase("english") || PreferenceConnector.getUserLanguageName(context).equalsIgnoreCase("عربى")) {
                    SpannableString ss = new SpannableString(htmlString);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PreferenceConnector.defaultReferrerMedium = "Edit Address Screen";
                            PreferenceConnector.defaultReferrerSource = "Edit Address Screen";
                            Intent intent_login = new Intent(context, NewLoginActivity.class);
                            intent_login.putExtra("isFromLogin", true);
                            startActivityForResult(intent_login, 103);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(ContextCompat.getColor(context, R.color.app_color));
                        }
                    };
                    // The link covers the first occurrence of the localized login word. If the
                    // word is missing, startIdx is -1, setSpan throws and the catch below only
                    // prints the error, so the text is left unchanged.
                    int startIdx = htmlString.indexOf(getString(R.string.login));
                    int endIdx = startIdx + getString(R.string.login).length();
                    ss.setSpan(clickableSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    warrantyText.setText(ss);
                    warrantyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    warrantyText.setText(spanned);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (warrantyLoginMessage != null) {
            warrantyText.setVisibility(View.VISIBLE);
            nationalityLayout.setVisibility(View.GONE);
            String html = warrantyLoginMessage;
            try {
                Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
                String htmlString = spanned.toString();
                if (PreferenceConnector.getUserLanguageName(context).equalsIgnoreCase("english") || PreferenceConnector.getUserLanguageName(context).equalsIgnoreCase("عربى")) {
                    SpannableString ss = new SpannableString(htmlString);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PreferenceConnector.defaultReferrerMedium = "Edit Address Screen";
                            PreferenceConnector.defaultReferrerSource = "Edit Address Screen";
                            Intent intent_login = new Intent(context, NewLoginActivity.class);
                            intent_login.putExtra("isFromLogin", true);
                            startActivityForResult(intent_login, 103);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(ContextCompat.getColor(context, R.color.app_color));
                        }
                    };
                    int startIdx = htmlString.indexOf(getString(R.string.login));
                    int endIdx = startIdx + getString(R.string.login).length();
                    ss.setSpan(clickableSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    warrantyText.setText(ss);
                    warrantyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    warrantyText.setText(spanned);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginPrompt != null) {
            warrantyText.setVisibility(View.GONE);
            nationalityLayout.setVisibility(View.GONE);
        } else {
            checkBoxLayout.setVisibility(View.GONE);
        }
        addressContainer.addView(v);
    }

    public final void onDateIconClick(TypefacedEditText editText, View view) {
        showDatePicker(editText);
    }

    /**
     * Opens on today's date and writes the choice as year-month-day with zero padding. DatePicker
     * months start at 0, so month index 2 becomes 3 and is written as 03, and day 7 is written as
     * 07.
     */
    public void showDatePicker(TextView anchor) {
        int year, month, day;
        final Calendar calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(context, R.style.Date_Piker_Theme,
                (DatePicker view, int year1, int month1, int dayOfMonth) -> {
                    month1 = month1+1;
                    anchor.setText(year1 + "-"
                            + (month1 < 10 ? "0" + month1 : String.valueOf(month1)) + "-"
                            + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth)));
                }, year, month, day);
        // The earliest selectable day is the first day of the year set on minDate. The latest is
        // today, set on maxDate.
        Calendar minDate = Calendar.getInstance();
        minDate.set(1900,Calendar.JANUARY,1);
        picker.getDatePicker().setMinDate(minDate.getTimeInMillis());
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(year, month, day);
        picker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        picker.show();
    }

    /**
     * Looks a saved value up by field name. It returns null for a null object. It searches
     * address's option list before the object's own fields, so it always reads the shared address
     * rather than the object passed in, and an option's default value wins over its value.
     */
    public String getFieldValue(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        ArrayList<WishListData.OptionWishList> optionDatum = address.getData();
        for (WishListData.OptionWishList option : optionDatum) {
            if (option.getFieldName().equalsIgnoreCase(fieldName)) {
                if (option.getValueDefault() != null) {
                    return option.getValueDefault();
                } else {
                    return option.getValue();
                }
            }
        }
        // Fall back to a same-named field on the object or its superclasses
        Field field;
        Class<?> klass = object.getClass();
        // Walks up the class chain, moving to the superclass on NoSuchFieldException. Any other
        // failure, including a field that is not a String, becomes an IllegalStateException. It
        // returns null when no class declares the name.
        while (klass != null) {
            try {
                field = klass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (String) field.get(object);
            } catch (NoSuchFieldException e) {
                ExceptionUtils.logException(e);
                klass = klass.getSuperclass();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * Reads only the first geocode result. If any component of it has the key_ignor type, the
     * whole lookup returns "". Otherwise it returns the long name of the first component whose
     * types include key, or "" when none does or there are no results. For example, with key
     * "locality" and key_ignor "sublocality", one sublocality component empties the result.
     */
    public String findAddressLongName(AddressLatData data, String key, String key_ignor) {
        String result = "";
        if (data.results.size() > 0) {
            if (key_ignor != null) {
                for (int i = 0; i < data.results.get(0).address_components.size(); i++) {
                    int ignore = data.results.get(0).address_components.get(i).types.indexOf(key_ignor);
                    if (ignore > -1) {
                        return "";
                    }
                }
            }
            for (int i = 0; i < data.results.get(0).address_components.size(); i++) {
                int pos = data.results.get(0).address_components.get(i).types.indexOf(key);
                if (pos > -1) {
                    result = data.results.get(0).address_components.get(i).long_name;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The same first-result lookup as findAddressLongName, but returning the short name and with
     * no ignore type; the "country" lookups use it to read the country code.
     */
    public String findAddressShortName(AddressLatData data, String key) {
        String result = "";
        if (data.results.size() > 0) {
            for (int i = 0; i < data.results.get(0).address_components.size(); i++) {
                int pos = data.results.get(0).address_components.get(i).types.indexOf(key);
                if (pos > -1) {
                    result = data.results.get(0).address_components.get(i).short_name;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the trimmed-free text of the first direct child whose tag has the given field_name,
     * or "" if none. Dropdowns are skipped by the child's own tag, but date rows are skipped by
     * looking up dynamicFields at the same index, which again needs rows and list in the same
     * order. Every child must carry a tag.
     */
    public String getFieldText(View view, String fieldName) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                AddressDynamicData addressDynamicData = (AddressDynamicData) child.getTag();
                if (addressDynamicData.type.equalsIgnoreCase("dropdown")) {
                    continue;
                }
                if (((AddressDynamicData) dynamicFields.get(i)).type.equalsIgnoreCase("date")) {
                    continue;
                }
                EditText anchor = (EditText) child.findViewById(R.id.value);
                if (addressDynamicData.field_name != null && addressDynamicData.field_name.equalsIgnoreCase(fieldName)) {
                    return anchor.getText().toString();
                }
            }
        }
        return "";
    }

    /**
     * Returns the first direct child tagged as a dropdown with that field name, or null. Untagged
     * children are skipped.
     */
    public View findDropdownView(View view, String fieldName) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                AddressDynamicData addressDynamicData = (AddressDynamicData) child.getTag();
                if (addressDynamicData != null && addressDynamicData.type.equalsIgnoreCase("dropdown") && addressDynamicData.field_name.equalsIgnoreCase(fieldName)) {
                    return child;
                }
            }
        }
        return null;
    }

    public void hideKeyboard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks top-level rows in order and stops at the first failure. The scroll is posted so it
     * runs after pending layout and brings that row's top into view. It returns true only when
     * every row passes.
     */
    public boolean validateAllFields(final View parent) {
        ViewGroup vp = (ViewGroup) parent;
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (!validateView(vp.getChildAt(i))) {
                final int top = vp.getChildAt(i).getTop();
                scrollLayout.post(new Runnable() {
                    public void run() {
                        scrollLayout.scrollTo(0, top);
                    }
                });
                return false;
            }
        }
        return true;
    }

    public boolean validateView(View view) {
        // Recurses through layouts but treats MaterialSpinner as a leaf even though it is a
        // ViewGroup, so that its required-selection check below runs.
        if (view instanceof ViewGroup && !(view instanceof MaterialSpinner)) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (!validateView(vp.getChildAt(i))) {
                    return false;
                }
            }
        } else if (view instanceof TypefacedEditText) {
            TypefacedEditText txtView = (TypefacedEditText) view;
            AddressDynamicData addressDynamicData = (AddressDynamicData) view.getTag();
            // A full name needs at least two parts separated by a space and must not be made only
            // of digits, commas and spaces. A single word fails the first pattern; "12 34" fails
            // the second.
            if (addressDynamicData.field_name != null && addressDynamicData.field_name.equalsIgnoreCase("fullname")) {
                String fullName = txtView.getText().toString();
                if (!fullName.trim().matches("(.+) (.+)") || !fullName.trim().matches("(?!^[\\d, ]+$)^.+$")) {
                    Utils.showOkDialog(getString(R.string.full_name_error), getContext(), new ImageChoose() {
                        @Override
                        public void onChoose(int id) {

                        }
                    }, R.string.ok_caps);
                    return false;
                }

            } else if (addressDynamicData.type != null && addressDynamicData.type.equalsIgnoreCase("password")) {
                String password = txtView.getText().toString();
                // Passwords need six or more characters from letters, digits and the listed
                // symbols, with at least one letter and one digit: "abc123" passes and "abcdef"
                // fails.
                if (!password.trim().matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$")) {
                    Utils.showOkDialog(getString(R.string.please_enter_password_validation), getHostActivity(), new ImageChoose() {
                        @Override
                        public void onChoose(int id) {

                        }
                    }, R.string.ok_caps);
                    return false;
                }
            } else if (addressDynamicData.required.equalsIgnoreCase("yes")) {
                // A required idnumber gets its required message here, at validation time, so it
                // uses the label of the nationality chosen last.
                if (addressDynamicData.field_name.equalsIgnoreCase("idnumber")) {
                    txtView.setRequire(true);
                    if (idNumberLabel != null && !idNumberLabel.equalsIgnoreCase("")) {
                        txtView.setRequiredMessage(StringUtils.format(context.getString(R.string.please_enter), idNumberLabel));
                    }else {
                        txtView.setRequiredMessage(StringUtils.format(context.getString(R.string.please_enter), addressDynamicData.getLabel(context)));
                    }
                }
            }
            // The double negation means: this is the confirm_password field and its text differs
            // from the password field's text. Both are read through getFieldText.
            if (! (addressDynamicData.field_name == null || !addressDynamicData.field_name.equalsIgnoreCase("confirm_password")) && !getFieldText(addressContainer, "confirm_password").equals(getFieldText(addressContainer, "password"))) {
                Utils.showOkDialog(getString(R.string.password_match), getHostActivity(), new ImageChoose() {
                    @Override
                    public void onChoose(int id) {

                    }
                }, R.string.ok_caps);
                return false;
            }
            // field_name must be non-null at this point. The idnumber minimum comes from
            // min_value_length, replacing the value_length minimum set in addInputField.
            if (addressDynamicData.field_name.equalsIgnoreCase("idnumber")) {
                txtView.setMinLength(addressDynamicData.min_value_length);
                if (idNumberLabel != null && !idNumberLabel.equalsIgnoreCase("")) {
                    txtView.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), "" + addressDynamicData.min_value_length, idNumberLabel));
                }else {
                    txtView.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), "" + addressDynamicData.min_value_length, addressDynamicData.getLabel(context)));
                }
            }
            // isValid runs the edit text's own required, length and format checks configured in
            // addInputField and above.
            if (!txtView.isValid()) {

                return false;
            }

        } else if (view instanceof MaterialSpinner) {
            MaterialSpinner spin = (MaterialSpinner) view;
            AddressDynamicData addressDynamicData = (AddressDynamicData) spin.getTag();
            if (addressDynamicData.required != null && addressDynamicData.required.equalsIgnoreCase("yes")) {
                // Position 0 is the unselected position, as adapter item 0 sits at position 1, so
                // a required dropdown passes only at position 1 or above.
                if (spin.getSelectedItemPosition() < 1) {
                    spin.setError(String.format(getString(R.string.select_configuration_format), addressDynamicData.label));
                    Log.e("SPINNERDATA", String.valueOf(spin.getSelectedItemPosition()));
                    return false;
                } else {
                    spin.requestFocus();
                }
            }
        }
        return true;
    }

    /**
     * Returns false so the spinner still handles the touch. The keyboard is hidden on finger lift
     * using the fragment's root view.
     */
    public final boolean onSpinnerTouch(final View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            hideKeyboard((Activity) context, this.view);
        return false;
    }

    /**
     * Order matters. Collecting first copies the rows into the address and clears verify when
     * telephone or email changed, so OTP is asked for again. Then, in turn, an unverified address
     * with otpcheck YES goes to the OTP request, show_kyc_popup YES goes to the KYC dialog, and a
     * guest stops after the analytics event. Only a logged-in user reaches the save request.
     */
    public void submitAddress() {
        try {
            if (address == null) {
                address = new AddressData();
            }
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            collectFormData(addressContainer, requestModel2, address);
            // verify is set true only by OTP success, and cleared by save failure, save success,
            // no network, a declined KYC dialog, a guest check or a changed contact field.
            if (!address.isVerify() && fieldsConfig.otpcheck != null) {
                if (fieldsConfig.otpcheck.equalsIgnoreCase("YES")) {
                    sendPhoneOtp();
                    return;
                }
            }
            if (fieldsConfig.show_kyc_popup != null && fieldsConfig.show_kyc_popup.equalsIgnoreCase("YES")) {
                handleKycPopup();
                return;
            }
            if (isGuestUser()) {
                JSONObject analyticsButtonClick = new JSONObject();
                analyticsButtonClick.put("address_type", PreferenceConnector.secondaryValue);
                analyticsButtonClick.put("screen_name", "EditAddressScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_address_info", analyticsButtonClick);
                return;
            }
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000018);
            requestModel2.setRequestData(requestData);
            Type format = new TypeToken<BaseData<AddressAddData>>() {
            }.getType();
            requestModel2.setResponseType(format);
            // The make-default checkbox sets both the address's default-shipping value and the
            // make_default_address flag, as 1 or 0.
            int makeDef = isCheckboxChecked(R.id.make_default) ? 1 : 0;
            address.setDefaultShipping(makeDef);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + "customer/addupdateaddress");
            requestModel2.putObject("make_default_address", makeDef == 1 ? "1" : "0");
            // Store, website and user ids are sent under several key spellings. The country id
            // defaults to KW and is uppercased.
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel2.putObject("websiteid", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("userid", PreferenceConnector.getAmazonStoreValue(context));
            requestModel2.putObject("country_id", PreferenceConnector.getString2(context, "country_id", "KW").toUpperCase());
            // address_id is sent only when editing an existing address.
            if (addressId != null) {
                requestModel2.putObject("address_id", addressId);
            }
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * The same save path as submitAddress but without the KYC check, so calling it from the KYC
     * dialog's confirm does not open the dialog again. The guest path also logs a Firebase
     * Analytics event, and any exception there is only logged.
     */
    public void saveAddressAndTrack() {
        try {
            if (address == null) {
                address = new AddressData();
            }
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            collectFormData(addressContainer, requestModel2, address);
            if (!address.isVerify() && fieldsConfig.otpcheck != null) {
                if (fieldsConfig.otpcheck.equalsIgnoreCase("YES")) {
                    sendPhoneOtp();
                    return;
                }
            }
            if (isGuestUser()) {
                try {
                    Bundle params = new Bundle();
                    params.putString("country", PreferenceConnector.getCountryName(context));
                    params.putString("language", PreferenceConnector.getString2(context, "userLanguage", ""));
                    params.putString("address_type", PreferenceConnector.secondaryValue);
                    LOG.logMessageWithTag("FirebaseEvent", "add_address_info 1-> " + params);
                    FirebaseAnalytics.getInstance(context).logEvent("add_address_info", params);

                    JSONObject analyticsButtonClick = new JSONObject();
                    analyticsButtonClick.put("address_type", PreferenceConnector.secondaryValue);
                    analyticsButtonClick.put("screen_name", "EditAddressScreen");

                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_address_info", analyticsButtonClick);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> add_address_info 1-> " + e.getMessage());
                }
                return;
            }
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000018);
            requestModel2.setRequestData(requestData);
            Type format = new TypeToken<BaseData<AddressAddData>>() {
            }.getType();
            requestModel2.setResponseType(format);
            int makeDef = isCheckboxChecked(R.id.make_default) ? 1 : 0;
            address.setDefaultShipping(makeDef);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + "customer/addupdateaddress");
            requestModel2.putObject("make_default_address", makeDef == 1 ? "1" : "0");
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel2.putObject("country_id", PreferenceConnector.getString2(context, "country_id", "KW").toUpperCase());
            if (addressId != null) {
                requestModel2.putObject("address_id", addressId);
            }
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * A place-picker result is turned into a "lat,lng" string and geocoded; every other request
     * code and result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == placePickerRequestCode && resultCode == Activity.RESULT_OK) {
            Place place = PlacePicker.getPlace(context, data);
            String location = place.getLatLng().latitude + "," + place.getLatLng().longitude;
            fetchLocationAddress(location);
        }
    }

    /**
     * Requests the field definitions; its reply builds the whole form in the 1000057 branch of
     * onSuccess.
     */
    public void fetchAddressFields() {
        try {
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000057);
            Type format = new TypeToken<BaseData<InnerBaseData<ArrayList<AddressDynamicData>>>>() {
            }.getType();
            requestModel2.setResponseType(format);
            requestModel2.setRequestData(requestData);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + "addressfields");
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("quote_id", PreferenceConnector.getUserCountry(context));
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * The target row travels in the request data as the anchor view, so the 1000017 reply knows
     * which spinner to fill.
     */
    public void fetchCityOptions(String path, View anchorView) {
        try {
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setAnchorView(anchorView);
            requestData.setRequestCode(1000017);
            requestModel2.setRequestData(requestData);
            Type format = new TypeToken<BaseData<InnerBaseData<ArrayList<CityData>>>>() {
            }.getType();
            requestModel2.setResponseType(format);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + (path));
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * A null email falls back to the stored user email for a logged-in user, is trimmed, and is
     * saved on the address with the mobile before the request, so the OTP reply can copy them back
     * into its items.
     */
    public void requestOtp(String mobile, String email, String isVerify) {
        try {
            if (email == null) {
                if (PreferenceConnector.isAmazonStoreSet(getHostActivity())) {
                    email = PreferenceConnector.getUserEmail(getHostActivity());
                }
            }
            if (email != null) {
                email = email.trim();
            }
            address.setEmail(email);
            address.setTelephone(mobile);
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000150);
            requestModel2.setRequestData(requestData);
            Type format = new TypeToken<BaseData<OtpData>>() {
            }.getType();
            requestModel2.setResponseType(format);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + "sendotp");
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("email", email);
            requestModel2.putObject("telephone", mobile);
            requestModel2.putObject("already_verify_phone", isVerify);
            requestModel2.putObject("quote_id", PreferenceConnector.getUserCountry(context));
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * Only a still-pending geocode request is cancelled; any other request in requestModel2 is
     * simply replaced. The LinkedHashMap keeps latlng before sensor in the query string, and the
     * full URL is set as the path rather than through setEndpoint.
     */
    public void fetchLocationAddress(String location) {
        try {
            if (requestModel2 != null) {
                if (requestModel2.getRequestData().getRequestCode() == 1000068) {
                    requestModel2.cancelRequest();
                }
            }
            if (location.equalsIgnoreCase("null,null")) {
                return;
            }
            String baseEndpoint = "https://maps.googleapis.com/maps/api/geocode/json?";
            HashMap<String, String> params = new LinkedHashMap<>();
            params.put("latlng", location);
            params.put("sensor", "true");
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestModel2.setPath(baseEndpoint + HapToStringQuarry.toQueryString(params));
            requestData.setRequestCode(1000068);
            requestModel2.setResponseType(new TypeToken<AddressLatData>() {
            }.getType());
            requestModel2.setRequestData(requestData);
            requestModel2.loadWithProgress();
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
        }
    }

    /**
     * Nothing is requested when the child has no key parameter. The reply uses code 1000017, so it
     * fills the child row the same way as a top-level option list.
     */
    public void fetchChildOptions(String key_param, String value, View anchorView, String path) {
        if (key_param == null) {
            return;
        }
        try {
            requestModel2 = new RequestedServiceDataModel(this.context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setAnchorView(anchorView);
            requestData.setRequestCode(1000017);
            requestModel2.setRequestData(requestData);
            Type format = new TypeToken<BaseData<InnerBaseData<ArrayList<CityData>>>>() {
            }.getType();
            requestModel2.setResponseType(format);
            requestModel2.setEndpoint(Utils.getBaseUrl(context) + (path));
            requestModel2.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel2.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel2.putObject("country", website.getCountryCode().toUpperCase());
            requestModel2.putObject(key_param, value);
            requestModel2.loadWithProgress();
        } catch (Exception ed) {
            ExceptionUtils.logException(ed);
        }
    }

    /**
     * Save proceeds only when every row validates and, if the nationality confirmation block is
     * visible, its checkbox is ticked; otherwise a toast is shown. super.onClick runs for every
     * click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            if (validateAllFields(addressContainer)) {
                if (nationalityLayout.getVisibility() == View.VISIBLE) {
                    if (!nationalityCheckBox.isChecked()){
                        Toast.makeText(context, getResources().getString(R.string.please_check_the_nationality), Toast.LENGTH_SHORT).show();
                    }else {
                        submitAddress();
                    }
                }else {
                    submitAddress();
                }
            }
        }
        super.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        inflater = inf;
        fragmentRef = new WeakReference(this);

        // A view kept from an earlier call is detached from its old parent and returned, since a
        // view can have only one parent.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
        }
        mapShowFlag = extras.getString("show.map");
        view = inflater.inflate(R.layout.activity_add_edit_address_hide_map, null);
        context = getHostActivity();
        // The website for the stored country id must be found here, because phoneCode is read from
        // it straight away and fetchChildOptions later reads its country code.
        website = DatabaseHelper.getInstance(context).getWebsite(PreferenceConnector.getCountryId(context), 0);
        phoneCode = website.getPhoneCode();
        addressId = extras.getString("address.id", null);
        String jsonData = extras.getString("address.json.data", null);
        saveButton = view.findViewById(R.id.save);
        scrollLayout = (UbuyNestedScrollView) view.findViewById(R.id.scroll_layout);
        saveButton.setOnClickListener(this);

        progressBar = (TransparentProgressBar) view.findViewById(R.id.progress);
        checkBoxLayout = (LinearLayout) view.findViewById(R.id.layout_check_box);
        nationalityLayout = view.findViewById(R.id.check_box_lay);
        warrantyText = view.findViewById(R.id.checkbox_text_warrantry);
        nationalityText = view.findViewById(R.id.nationality_CheckBox_text);
        nationalityCheckBox = view.findViewById(R.id.nationality_CheckBox);
        scrollView = view.findViewById(R.id.scroll_layout);

        addressContainer = (LinearLayout) view.findViewById(R.id.address_parent_view);

        // Editing needs the serialized address in the arguments. Its default-shipping value ticks
        // the make-default checkbox.
        if (addressId != null) {
            ((TextView) saveButton).setText(context.getString(R.string.update));
            Serializable data = extras.getSerializable("address.data");
            address = (AddressData) data;
            ((CheckBox) view.findViewById(R.id.make_default)).setChecked(address.getDefaultShipping() == 1);
        }
        // When JSON data is passed, it replaces any address read from the serialized extra.
        if (jsonData != null) {
            address = (AddressData) new JsonParser<>().fromJson(jsonData, AddressData.class);
        }
        return view;
    }

    /**
     * A failed save clears verify so the next save asks for OTP again. A failed geocode hides the
     * map progress bar. Every failure shows the message dialog.
     */
    @Override
    public void onFailure(String message, BaseRequestData requestData) {
        int reqCode = requestData.getRequestCode();
        if (reqCode == 1000018) {
            if (address != null) {
                address.setVerify(false);
            }
        } else if (reqCode == 1000068) {
            if (mapProgressBar != null) {
                mapProgressBar.setVisibility(View.GONE);
            }
        }
        DialogUtils.showAndFinishMessageDialog(getHostActivity(), null, message, true);
    }

    /**
     * Only a failed save reacts here: verify is cleared and run() sets the activity result two
     * seconds later.
     */
    @Override
    public void onNoNetwork(String message, BaseRequestData data) {
        super.onNoNetwork(message, data);
        int req = data.getRequestCode();
        if (req != 1000018) {
            return;
        }
        if (address != null) {
            address.setVerify(false);
        }
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        int requestCode = requestData.getRequestCode();
        switch (requestCode) {
            // The geocode reply is kept in geocodeData and used to fill the matching rows; fill
            // errors are only logged.
            case 1000068:
                if (mapProgressBar != null) {
                    mapProgressBar.setVisibility(View.GONE);
                }
                geocodeData = (AddressLatData) responseData;
                try {
                    fillFieldsFromLocation(addressContainer, geocodeData);
                } catch (Exception ed) {
                    ExceptionUtils.logException(ed);
                }
                break;
            // On save success the analytics failures are only logged. The address's house number,
            // street, city and postcode are stored space-separated as saveAddress.
            case 1000018:
                try {
                    Bundle params = new Bundle();
                    params.putString("country", PreferenceConnector.getCountryName(context));
                    params.putString("store", PreferenceConnector.getAmazonStore(context));
                    params.putString("email_id", PreferenceConnector.getUserEmail(context));
                    params.putString("address_type", PreferenceConnector.secondaryValue);
                    LOG.logMessageWithTag("FirebaseEvent", "add_address_info 2-> " + params);
                    FirebaseAnalytics.getInstance(context).logEvent("add_address_info", params);

                    JSONObject analyticsButtonClick = new JSONObject();
                    analyticsButtonClick.put("address_type", PreferenceConnector.secondaryValue);
                    analyticsButtonClick.put("screen_name", "EditAddressScreen");

                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "add_address_info", analyticsButtonClick);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> add_address_info 2-> " + e.getMessage());
                }
                if (address != null) {
                    address.setVerify(false);
                    String save_address = address.getAddressHouseNo() + " " + address.getAddressStreet() + " " + address.getCity() + " " + address.getPostcode();
                    PreferenceConnector.setString(getHostActivity(), "saveAddress", save_address);
                }
                response = (BaseData) responseData;

                // A new address takes the id returned by the server.
                if (addressId == null) {
                    address.setId(((AddressAddData) response.getData()).getAddressId());
                }
                // Inside the checkout host, nextStep receives the response data at once and must
                // be set. Elsewhere a message dialog waits for confirmation before nextStep
                // receives the address and, for membership, the activity finishes.
                if (getHostActivity() instanceof UbuyCheckOutActivity) {
                    nextStep.onStepCompleted(0, response.getData());
                } else {
                    DialogUtils.showCancelableMessageDialog(context, new ImageChoose() {
                        @Override
                        public void onChoose(int id) {
                            if (id == R.id.yes) {
                                if (nextStep != null) {
                                    nextStep.onStepCompleted(0, address);
                                }
                                PreferenceConnector.saveBoolean(context, "address_exit", true);
                                if (PreferenceConnector.getBoolean2(context, "IsMemberShip", false)) {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        }
                    }, response.getMessage(), getString(R.string.ok_caps), false);
                }
                // address_exit is saved as true whichever path was taken.
                PreferenceConnector.saveBoolean(context, "address_exit", true);
                break;
            // Fills the spinner of the row that made the request, preselecting the saved value
            // with the same +1 offset as addDropdownField.
            case 1000017:
                View anchorView = requestData.getAnchorView();
                BaseData<InnerBaseData<ArrayList<CityData>>> regionResponse = (BaseData<InnerBaseData<ArrayList<CityData>>>) responseData;
                ArrayList cities = regionResponse.getData().getRegion();
                AddressDynamicData addressDynamicData = (AddressDynamicData) anchorView.getTag();
                String value = getFieldValue(address, addressDynamicData.field_name);
                CityData dummy = new CityData();
                dummy.setTitle(value);
                dummy.setId(value);
                dummy.setKey(value);
                int pos = cities.indexOf(dummy);
                SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_text_layout_gender, android.R.id.text1, cities);
                ((Spinner) anchorView.findViewById(R.id.spinner)).setAdapter(adapter);
                ((Spinner) anchorView.findViewById(R.id.spinner)).setSelection(pos + 1);
                break;
            case 1000057:
                BaseData<InnerBaseData<ArrayList<AddressDynamicData>>> data = (BaseData<InnerBaseData<ArrayList<AddressDynamicData>>>) responseData;
                // Without data or an address list the form is not built, though super.onSuccess
                // still runs after the switch.
                if (((BaseData<InnerBaseData<ArrayList<AddressDynamicData>>>) responseData).getData() != null && (data.getData().getAddress() != null)) {
                    fieldsConfig = data.getData();
                    dynamicFields = data.getData().getAddress();
                    if (data.getData().getWarrantyLoginMessage() != null) {
                        nationalityNote = data.getData().getWarrantyLoginMessage();
                    }
                    if (data.getData().getAgreeNationalityMessage() != null) {
                        loginPrompt = data.getData().getAgreeNationalityMessage();
                    }
                } else {
                    break;
                }
                PreferenceConnector.setString(getHostActivity(), "isWrranty", fieldsConfig.getIsWarranty());
                if (addressJson != null) {
                    address = new JsonParser<AddressData>().fromJson(addressJson, AddressData.class);
                }
                // Fields of type dropdown become spinners; every other type, text or not, becomes
                // an input row through addInputField.
                for (int i = 0; i < dynamicFields.size(); i++) {
                    if (((AddressDynamicData) dynamicFields.get(i)).type.equalsIgnoreCase("text")) {
                        addInputField((AddressDynamicData) dynamicFields.get(i), nationalityNote);
                    } else if (((AddressDynamicData) dynamicFields.get(i)).type.equalsIgnoreCase("dropdown")) {
                        addDropdownField((AddressDynamicData) dynamicFields.get(i));
                    } else {
                        addInputField((AddressDynamicData) dynamicFields.get(i), nationalityNote);
                    }
                }
                view.findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                if (PreferenceConnector.getAmazonStoreValue(context) == null || PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
                    data.getData().getRegion();
                }

                break;
            case 10000150:
                // When both email and telephone come back verified, the address is submitted again
                // at once and the method returns, so super.onSuccess is skipped on this path.
                BaseData<OtpData> otpRes = (BaseData<OtpData>) responseData;
                if (otpRes.getData() != null && otpRes.getData().getEmail() != null && otpRes.getData().getTelephone() != null && otpRes.getData().getEmail().isVerified() && otpRes.getData().getTelephone().isVerified()) {
                    address.setVerify(true);
                    otpVerified = true;
                    submitAddress();
                    return;
                }
                otpVerified = false;
                if (otpRes.getData() == null) {
                    break;
                }
                if (otpRes.getData().getTelephone() != null) {
                    otpRes.getData().getTelephone().setValue(address.getTelephone());
                }
                if (otpRes.getData().getEmail() != null) {
                    otpRes.getData().getEmail().setValue(address.getEmail());
                }
                // Checkout mode holds when the host is the checkout activity or the stored
                // isCheckOut flag is true.
                boolean checkOut = getHostActivity() instanceof UbuyCheckOutActivity;
                if (!checkOut && !PreferenceConnector.getBoolean2(context, "isCheckOut", false)) {
                    checkOut = false;
                } else {
                    checkOut = true;
                }
                boolean telError = false;
                boolean emailError = false;

                // Only a non-optional item with an error counts. In checkout mode such an error
                // shows its message instead of the OTP sheet: the telephone message when the
                // telephone is unverified, required and has text, otherwise the email message.
                if (otpRes.getData().getTelephone() != null && !otpRes.getData().getTelephone().isOptional() && otpRes.getData().getTelephone().hasError()) {
                    telError = true;
                }
                if (otpRes.getData().getEmail() != null && !otpRes.getData().getEmail().isOptional() && otpRes.getData().getEmail().hasError()) {
                    emailError = true;
                }
                if (checkOut && (telError || emailError)) {
                    if (otpRes.getData().getTelephone() != null && !otpRes.getData().getTelephone().isVerified() && !otpRes.getData().getTelephone().isOptional() && otpRes.getData().getTelephone().getMessage() != null && !otpRes.getData().getTelephone().getMessage().equalsIgnoreCase("")) {
                        DialogUtils.showAndFinishMessageDialog(getHostActivity(), null, otpRes.getData().getTelephone().getMessage(), true);
                    } else {
                        DialogUtils.showAndFinishMessageDialog(getHostActivity(), null, otpRes.getData().getEmail().getMessage(), true);
                    }
                } else {
                    // show otp panel
                    otpDialog = new OtpBottomSheetDialogFragment();
                    FragmentTransaction ft = ((AddEditAddressNewFragment) fragmentRef.get()).getChildFragmentManager().beginTransaction();
                    otpDialog.setNextStepListener(this);
                    otpDialog.setOtpData(((BaseData<OtpData>) responseData).getData());
                    ft.add(otpDialog, "otp_verify").commit();
                }
                break;
        }
        super.onSuccess(responseData, requestData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field list is requested each time the view is created.
        fetchAddressFields();
    }

    @Override
    public void onSuccess(String message, BaseRequestData requestData) {
        // A save that replies with only a message still sets the activity result after two
        // seconds.
        if (requestData.getRequestCode() == 1000018) {
            handler.postDelayed(this, 2000);
        }
        super.onSuccess(message, requestData);
    }

    /**
     * Runs from the handler after a save reply or no network. It puts the current address in the
     * host activity's result but does not finish the activity.
     */
    @Override
    public void run() {
        Intent intent = new Intent();
        Bundle bun = new Bundle();
        bun.putSerializable("address.data", address);
        intent.putExtras(bun);
        getHostActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onUserInteraction() {
    }

    /**
     * Stores the geocoded values for dropdown fields into the address first. Then, only if the
     * result's country code matches the stored country id, fills rows that have a map_key: a
     * dropdown selects the matching option when its list is already loaded, and a visible text row
     * is overwritten only when its text differs, with the cursor moved to the end. The first
     * result's coordinates are then kept.
     */
    public void fillFieldsFromLocation(View parent, AddressLatData data) {
        fillDropdownsFromLocation(parent, data);
        String shortName = findAddressShortName(data, "country");
        if (shortName != null && shortName.equalsIgnoreCase(PreferenceConnector.getCountryId(context))) {
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    AddressDynamicData tag = (AddressDynamicData) child.getTag();
                    if (tag.map_key == null) {
                        continue;
                    }
                    if (tag.type.equalsIgnoreCase("dropdown")) {
                        Spinner spin = (Spinner) child.findViewById(R.id.spinner);
                        SpinnerAdapter adapter = (SpinnerAdapter) spin.getAdapter();
                        if (adapter != null && adapter.items != null) {
                            String value = findAddressLongName(data, tag.map_key, tag.map_key_ignor);
                            if (!value.equals("")) {
                                CityData dummy = new CityData();
                                dummy.setTitle(value);
                                dummy.setId(value);
                                dummy.setKey(value);
                                int pos = adapter.items.indexOf(dummy);
                                if (pos > -1) {
                                    spin.setSelection(pos + 1);
                                }
                            }
                        }
                    } else {
                        String value = findAddressLongName(data, tag.map_key, tag.map_key_ignor);
                        if (!value.equals("")) {
                            EditText editText = (EditText) child.findViewById(R.id.value);
                            if (child.getVisibility() == View.VISIBLE && !editText.getText().toString().equalsIgnoreCase(value)) {
                                editText.setText(value);
                                editText.setSelection(value.length());
                            }
                        }
                    }
                }
            }

            latitude = data.results.get(0).geometry.location.lat;
            longitude = data.results.get(0).geometry.location.lng;
        }
    }

    /**
     * Saves dropdown values through putOptionValue rather than into the spinners, so getFieldValue
     * finds them when an option list loads later; it applies the same country check as
     * fillFieldsFromLocation.
     */
    public void fillDropdownsFromLocation(View parent, AddressLatData data) {
        String shortName = findAddressShortName(data, "country");
        if (shortName != null && shortName.equalsIgnoreCase(PreferenceConnector.getCountryId(context))) {
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            ViewGroup vg = (ViewGroup) parent;
            for (int i = 0; i < vg.getChildCount(); i++) {
                AddressDynamicData addressDynamicData = (AddressDynamicData) vg.getChildAt(i).getTag();
                if (addressDynamicData.map_key != null && addressDynamicData.type.equalsIgnoreCase("dropdown")) {
                    String value = findAddressLongName(data, addressDynamicData.map_key, addressDynamicData.map_key_ignor);
                    if (!value.equals("")) {
                        putOptionValue(addressDynamicData.field_name, value);
                    }
                }
            }
        }
    }

    /**
     * Creates the address when needed, then updates the first option with this field name or
     * appends a new one. Because getFieldValue prefers the default value, this value wins over the
     * saved one.
     */
    public void putOptionValue(String fieldName, String value) {
        if (address == null) {
            address = new AddressData();
        }
        ArrayList<WishListData.OptionWishList> optionDatum = address.getData();
        for (WishListData.OptionWishList option : optionDatum) {
            if (option.getFieldName().equalsIgnoreCase(fieldName)) {
                option.setValueDefault(value);
                return;
            }
        }
        WishListData wishListData = new WishListData();
        WishListData.OptionWishList option = wishListData.new OptionWishList();
        option.setFieldName(fieldName);
        option.setValueDefault(value);
        address.getData().add(option);
    }

    /**
     * Copies every row into the address and the request. Reflection looks only at fields declared
     * on the address's own class. When a field is missing the error is logged and the value is
     * still sent in the request and formData.
     */
    public void collectFormData(View view, RequestedServiceDataModel data, AddressData address) {
        Field field;
        Class<?> klass = address.getClass();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            formData = new JSONObject();
            com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                AddressDynamicData tag = (AddressDynamicData) child.getTag();
                // A dropdown sends the key of the item at spinner position - 1. Position 0 maps to
                // getItem(-1), which returns the country-name placeholder. The default_billing,
                // default_shipping and verify entries are added to formData only here, so a form
                // without a loaded dropdown leaves them out.
                if (tag.type.equalsIgnoreCase("dropdown")) {
                    Spinner spin = (Spinner) child.findViewById(R.id.spinner);
                    SpinnerAdapter adapter = (SpinnerAdapter) spin.getAdapter();
                    try {
                        field = klass.getDeclaredField(tag.field_name);
                        field.setAccessible(true);
                        if (adapter != null) {
                            field.set(address, adapter.getItem(spin.getSelectedItemPosition() - 1).getKey());
                        }
                    } catch (NoSuchFieldException e) {
                        ExceptionUtils.logException(e);
                    } catch (IllegalAccessException f) {
                        ExceptionUtils.logException(f);
                    }
                    if (adapter != null) {
                        try {
                            data.putObject(tag.field_name, adapter.getItem(spin.getSelectedItemPosition() - 1).getKey());
                            formData.put(tag.field_name, adapter.getItem(spin.getSelectedItemPosition() - 1).getKey());
                            boolean makeDef = isCheckboxChecked(R.id.make_default);
                            formData.put("default_billing", makeDef ? "1" : "0");
                            formData.put("default_shipping", makeDef ? "1" : "0");
                            formData.put("verify", otpVerified);
                            jsonParser.parse(String.valueOf(formData));
                        } catch (JSONException e) {
                            ExceptionUtils.logException(e);
                        }
                    }
                } else {
                    EditText anchor = (EditText) child.findViewById(R.id.value);
                    try {
                        field = klass.getDeclaredField(tag.field_name);
                        field.setAccessible(true);
                        // Changing the telephone or email from the value already on the address
                        // clears verify, so the next save asks for OTP again.
                        if ((tag.field_name.equalsIgnoreCase("telephone") || tag.field_name.equalsIgnoreCase("email"))) {
                            if (field.get(address) != null && !field.get(address).equals(anchor.getText().toString().trim())) {
                                address.setVerify(false);
                            }
                        }
                        field.set(address, anchor.getText().toString().trim());
                    } catch (NoSuchFieldException h) {
                        ExceptionUtils.logException(h);
                    } catch (IllegalAccessException k) {
                        ExceptionUtils.logException(k);
                    }
                    try {
                        data.putObject(tag.field_name, anchor.getText().toString().trim());
                        formData.put(tag.field_name, anchor.getText().toString().trim());
                        jsonParser.parse(String.valueOf(formData));
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Shows the nationality confirmation block with loginPrompt as its text, and scrolls to the
     * bottom, only when id is 1 and a prompt exists. Any other case keeps the checkbox area
     * visible and hides the block.
     */
    public void updateMapVisibility(int id) {
        if (id == 1 && loginPrompt != null) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            nationalityLayout.setVisibility(View.VISIBLE);
            nationalityText.setText(loginPrompt);
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            checkBoxLayout.setVisibility(View.VISIBLE);
            nationalityLayout.setVisibility(View.GONE);
        }
    }

    public void setNextStepListener(OnCheckOutNextStep nextStep) {
        this.nextStep = nextStep;
    }

    /**
     * With show_kyc_popup YES, choice id 3 saves through saveAddressAndTrack and any other choice
     * clears verify. Otherwise, when nextStep is set, it receives the request body string as step
     * 0.
     */
    public void handleKycPopup() {
        String show_kyc_popup = fieldsConfig.show_kyc_popup;
        if (show_kyc_popup != null && show_kyc_popup.equalsIgnoreCase("YES")) {
            Utils.showTitledOkCancelDialog(fieldsConfig.kyc_popup_message,fieldsConfig.kyc_popup_title,context, new ImageChoose() {
                @Override
                public void onChoose(int id) {
                    if (id != 3) {
                        address.setVerify(false);
                        return;
                    }
                    saveAddressAndTrack();
                }
            }, R.string.ok_caps, R.string.cancel);
        } else if (nextStep != null) {
            nextStep.onStepCompleted(0, requestModel2.getBodyString());
        }

    }
}
