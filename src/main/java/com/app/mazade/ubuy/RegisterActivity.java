/*
 * Builds a customer sign-up screen whose input rows are described by a server response, checks
 * them locally and submits them as one registration request. onCreate sends the field request,
 * plus a config request when a boolean preference is true, and onSuccess routes each reply by its
 * request code, turning every field description into a tagged text or dropdown row inside
 * fieldLayout. That AddressDynamicData tag is the shared contract: validateView, getFieldValue and
 * addFieldParams all read it to decide how a row is checked and under which parameter name it is
 * sent. An optional avatar goes through the camera or a gallery picker, then a cropper, and ends
 * up in selectedImageFile as the request content. After a successful registration the login data
 * is stored, analytics events are logged, the credentials are offered to the password manager, and
 * the screen moves on according to its intent extras.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.app.mazade.ubuy.comman.data.RegisterConfigData;
import com.app.mazade.ubuy.custom.view.MaterialSpinner;
import com.app.mazade.ubuy.custom.view.materialtextview.MaterialTextView;
import com.app.mazade.ubuy.data.AddressDynamicData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CityData;
import com.app.mazade.ubuy.data.InnerBaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.BusProvider;
import com.app.mazade.ubuy.utils.DatePickerFragment;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.FileUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyCustomSpannable;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.app.mazade.ubuy.widget.UbuyScrollView;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.telsavio.R;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.mycart.MyCartActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself can be handed to handler.postDelayed from the request
 * callbacks below.
 */
public class RegisterActivity extends BaseActivity implements Runnable
{
    /**
     * Container for the server-defined rows, in the order the field list arrived. Every direct
     * child carries its AddressDynamicData as a tag, which addTextField and addDropdownField set;
     * the validation, lookup and parameter code all cast that tag without checking it.
     */
    public LinearLayout fieldLayout;
    public Context context;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    public CircleBitmapDisplayer circleDisplayer;
    /**
     * Filled in onCreate from the R.array.gender string array resource.
     */
    public ArrayList genderList;
    /**
     * Raw list from the config response, request code 10000113. It stays null when onCreate skips
     * requestConfig, and every reader checks for null and size before use.
     */
    public ArrayList registerConfigs;
    public CheckBox termsCheckBox;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    public Handler handler = new Handler();
    public Intent settingsIntent;
    /**
     * Camera target file image.jpg. outputUri below is its FileProvider content Uri, which is
     * handed to the camera.
     */
    public File imageFile;
    public Uri outputUri;
    /**
     * Cropper output imagecrop.jpg. The same name is reused for every crop, so any earlier copy is
     * deleted before each launch.
     */
    public File cropImageFile;
    /**
     * Becomes true once a denial happens while the system no longer offers a rationale. After
     * that, the next denial opens the settings dialog instead of doing nothing.
     */
    public Boolean cameraPermissionDenied = false;
    /**
     * Reassigned by requestConfig, requestFields and submitRegistration, so it refers only to the
     * most recently built request.
     */
    public RequestedServiceDataModel requestModel;
    public ArrayList addressFields;
    /**
     * The field response's wrapper. It is kept only for the country code that addTextField shows
     * as the prefix of phone rows.
     */
    public InnerBaseData addressConfig;
    public MaterialTextView dateText;
    public LinearLayout privacyLayout;
    /**
     * Only when this is non-null does submitRegistration add a facebook_id parameter, taken from
     * its "id" key.
     */
    public JSONObject facebookData = null;
    /**
     * The latest chosen, captured or cropped image. When it is non-null, its absolute path becomes
     * the request content in submitRegistration.
     */
    public File selectedImageFile;
    public UbuyScrollView scrollView;
    public View createAccountButton;

    /**
     * Country code of the website row stored under the current country id, read in onCreate.
     */
    public String storeCode = "";
    /**
     * File Uri of the same image.jpg the camera writes to. It is read back when the capture
     * returns with code 500, because the content Uri given to the camera cannot be turned into a
     * File directly.
     */
    public Uri tempImageUri;
    public String cameraPermission = Manifest.permission.CAMERA;
    /**
     * The birth date in yyyy-MM-dd form. The date picker is seeded from it when it is set.
     */
    public String selectedDate;
    public ActivityResultLauncher<String> requestPermissionLauncher;
    /**
     * Registered while the activity is being constructed, which is early enough for the androidx
     * result API. The callback receives null when the user leaves the photo picker without
     * choosing anything.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> galleryLauncher =
        registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
            (uri) -> onGalleryResult(uri)
        );
    /**
     * Crop requests started by the camera and gallery paths come back through this launcher into
     * onCropResult.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropLauncher =
        registerForActivityResult(new CropImageContract(),
            (result) -> onCropResult(result)
        );

    /**
     * Shows the cropped image only when the crop succeeded and produced a Uri. A failed or
     * cancelled crop leaves the uncropped image that was displayed before the crop started. Any
     * exception is printed and then swallowed.
     */
    public final void onCropResult(CropImageView.CropResult result) {
        try {
            if (result.isSuccessful()) {
                Uri croppedUri = result.getUriContent();
                if (croppedUri != null) {
                    // The cropped output reuses one file name, so the loader's cache entry for
                    // that Uri is cleared first; otherwise the previous crop could be shown again.
                    FileUtils.clearCache(croppedUri.toString());
                    imageLoader.displayImage(croppedUri.toString(), (ImageView) findViewById(R.id.imageView), displayOptions);
                    // The upload file is built from the Uri's path component, which only names a
                    // real file when the Uri is a file Uri.
                    selectedImageFile = new File(croppedUri.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the screen was not opened from the login screen, the toolbar is hidden and the drawer
     * is usable. Unlocking all drawers first and then locking drawerContainer closed leaves only
     * that one drawer unavailable. drawerLayout and drawerContainer are read after onCreate has
     * called setupNavigationDrawer.
     */
    private void setupHeader() {
        if (!getIntent().getBooleanExtra("isFromLogin",false)){
            findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }

        // Tapping the avatar opens the camera-or-gallery choice handled by onImageSourceChosen.
        findViewById(R.id.imageView).setOnClickListener(v -> showImageChooser(v));
    }

    /**
     * Inflates one dropdown row. The field is set as the tag of both the row and the spinner:
     * addFieldParams reads the row's tag, and validateView reads the spinner's.
     */
    private void addDropdownField(final AddressDynamicData field) {
        View fieldView = getLayoutInflater().inflate(R.layout.address_sppiner_item, null);
        fieldView.setTag(field);
        final MaterialSpinner spinner = fieldView.findViewById(R.id.spinner);
        // A required value of "yes", in any letter case, adds an asterisk to both the floating
        // label and the hint.
        if (field.required.equalsIgnoreCase("yes")) {
            spinner.setFloatingLabelText(field.getLabel(context) + "*");
            spinner.setHint(field.getLabel(context) + "*");
        } else {
            spinner.setFloatingLabelText(field.getLabel(context));
            spinner.setHint(field.getLabel(context));
        }

        spinner.setTag(field);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter is attached only when the field has at least one option. A field without
        // options becomes a spinner with no adapter, which addFieldParams skips.
        if (null != field.option_values_list && field.option_values_list.size() > 0) {
            final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_text_layout_gender, android.R.id.text1, field.option_values_list);
            spinner.setAdapter(adapter);
        }
        // Rows are appended, so calling this again for the same field adds a second row.
        fieldLayout.addView(fieldView);
    }

    /**
     * Inflates one text row and sets its validation rules on the TypefacedEditText. An
     * auto_complete value of "yes" picks the auto-complete layout; both layouts must contain
     * R.id.label and R.id.value.
     */
    private void addTextField(final AddressDynamicData field) {

        View fieldView;
        if (field.auto_complete.equalsIgnoreCase("yes")) {
            fieldView = getLayoutInflater().inflate(R.layout.address_edit_text_item_auto, null);
        } else {
            fieldView = getLayoutInflater().inflate(R.layout.address_edit_text_item, null);
        }

        fieldView.setTag(field);
        TextInputLayout label = fieldView.findViewById(R.id.label);
        if (field.required.equalsIgnoreCase("yes")){
            label.setHint(field.getLabel(context)+"*");
        } else {
            label.setHint(field.getLabel(context));
        }

        TypefacedEditText value = fieldView.findViewById(R.id.value);

        // Add required parameter in your view
        if (field.required.equalsIgnoreCase("yes")) {
            // The required message is formatted from the please_enter string with the field's
            // label.
            value.setRequire(true);
            value.setRequiredMessage(StringUtils.format(getString(R.string.please_enter), field.getLabel(context)));
        }

        // The minimum length is set unconditionally from value_length, while the maximum below is
        // applied only when it is positive.
        value.setMinLength(field.value_length);
        value.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), field.value_length+"", field.getLabel(context)));

        if(field.max_value_length > 0) {
            value.setMaxLength(field.max_value_length);
            value.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), field.max_value_length+"", field.getLabel(context)));
        }

        // Add valid parameter for phone or email fields
        if(field.validation.equalsIgnoreCase("phone")){
            // Valid type 0 is paired with the phone message and numeric input, and valid type 1
            // with the email message. The TypefacedEditText decides what each type accepts.
            value.setValidType(0);
            value.setValidMessage(getString(R.string.please_enter_valid_mobile));
            value.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(field.validation.equalsIgnoreCase("email")){
            value.setValidType(1);
            value.setValidMessage(getString(R.string.please_enter_vemail));
            value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        // Add as a tag for granular parsing of value
        value.setTag(field);

        // Rows named Telephone or Mobile, or any row with phone validation, show the configured
        // country code as a prefix padded with spaces. addressConfig is assigned in the same
        // response branch before the rows are built.
        if(field.getName().equalsIgnoreCase("Telephone") || field.getName().equalsIgnoreCase("Mobile") || field.validation.equalsIgnoreCase("phone")) {
            label.setPrefixText(" "+  addressConfig.getCountryCode() +" ");
        }
        // This check runs after the phone and email ones, so a password-type field ends up with
        // masked text input whatever its validation value is.
        if(field.type != null && field.type.equalsIgnoreCase("password")){
            value.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        // A hidden row is still added and still holds defaultValue. Because addFieldParams and the
        // validation walk ignore visibility, that value is sent and checked like a visible one.
        if (field.type != null && field.type.equalsIgnoreCase("hidden")){
            fieldView.setVisibility(View.GONE);
            value.setText(field.defaultValue);
        }
        fieldLayout.addView(fieldView);
    }

    private View addTermsView(final RegisterConfigData data, LinearLayout linearlayout) {
        View termsView = layoutInflater.inflate(R.layout.other_terms_layout, null);
        termsView.setTag(data);
        TextView termsLabel = termsView.findViewById(R.id.title);
        // Terms views from the register config are not built
        throw null;
    }

    /**
     * Submits only when every row passes validateAllFields and the terms checkbox is ticked. An
     * unticked box shows a snackbar, and a failed row is reported by the validator itself.
     */
    public void validateAndSubmit() {
        if(validateAllFields(fieldLayout)) {
            if (!termsCheckBox.isChecked()) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.term_and_condition_message), R.string.ok_caps, 0);
            } else {
                if (registerConfigs != null && registerConfigs.size() > 0 && registerConfigs.size() > 0) {
                    RegisterConfigData privacyData = (RegisterConfigData) registerConfigs.get(0);
                    throw null;
                }

                submitRegistration();
            }
        }
    }

    /**
     * Scans only the direct children of v and returns the untrimmed text of the first non-dropdown
     * row whose field_name equals key, ignoring case. If nothing matches, the result is an empty
     * string. Example: with rows password and confirm_password, the key "PASSWORD" returns the
     * password row's text.
     */
    public String getFieldValue(View v, String key) {

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {

                View child = ((ViewGroup) v).getChildAt(i);

                AddressDynamicData tag = (AddressDynamicData) child.getTag();

                // Dropdown rows have no R.id.value EditText, so they are never searched.
                if (!tag.type.equalsIgnoreCase("dropdown")) {
                    EditText field = child.findViewById(R.id.value);
                    if (tag.field_name != null && tag.field_name.equalsIgnoreCase(key)) {
                        return field.getText().toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Validates rows from top to bottom and stops at the first failure, so the user sees one error
     * at a time.
     */
    public boolean validateAllFields(final View v) {
        ViewGroup container = (ViewGroup) v;
        for (int i = 0; i < container.getChildCount(); i++) {

            if (!validateView(container.getChildAt(i))) {
                final int y = container.getChildAt(i).getTop();
                // The scroll is posted to the scroll view's message queue rather than done at
                // once, so it runs after the current event is handled. y is the failing row's top
                // inside fieldLayout.
                scrollView.post(() -> scrollToY(y));
                return false;
            }
        }
        return true;
    }

    public final void scrollToY(int ypoint) {
        scrollView.scrollTo(0, ypoint);
    }

    /**
     * Recursively walks a row. Plain ViewGroups are descended into, TypefacedEditText and
     * MaterialSpinner are checked, and every other view passes. A MaterialSpinner is a ViewGroup
     * but is excluded from the recursion, so it reaches its own branch.
     */
    public boolean validateView(final View v) {

        // Without the MaterialSpinner exclusion, the spinner's children would be visited and its
        // required-selection check would never run.
        if (v instanceof ViewGroup && !(v instanceof MaterialSpinner)) {

            ViewGroup vgroup = (ViewGroup) v;

            for (int i = 0; i < vgroup.getChildCount(); i++) {

                if (!validateView(vgroup.getChildAt(i))) {
                   return  false;
                }
            }
        } else if (v instanceof TypefacedEditText) {

            final TypefacedEditText field = (TypefacedEditText) v;
            AddressDynamicData fieldData = (AddressDynamicData) v.getTag();

            // The fullname rule runs before isValid, so an empty required full name shows the
            // full-name dialog rather than the field's own required message.
            if (fieldData.field_name != null && fieldData.field_name.equalsIgnoreCase("fullname")) {
                String name = field.getText().toString();
                // After trimming, the name must contain a space with at least one character on
                // each side, and it must not consist only of digits, commas and spaces. For
                // example, "Ann Lee" passes, "Ann" fails the first test, and "12 34" fails the
                // second.
                if(!(name.trim().matches("(.+) (.+)")) || !(name.trim().matches("(?!^[\\d, ]+$)^.+$"))){
                    Utils.showOkDialog(getString(R.string.full_name_error), this, new ImageChoose() {
                        @Override
                        public void onChoose(int which) {

                        }
                    }, R.string.ok_caps);
                    return  false;
                }
            }
            // isValid applies the required, length and type rules that addTextField configured.
            if (!field.isValid()) {
                return  false;
            }

            // Both values are looked up by field_name through getFieldValue, untrimmed, and
            // compared with equals, so letter case and spaces count.
            if (fieldData.field_name != null && fieldData.field_name.equalsIgnoreCase("confirm_password")) {
                String confirmPassword = getFieldValue(fieldLayout,"confirm_password");
                if(!confirmPassword.equals(getFieldValue(fieldLayout,"password"))){
                    Utils.showOkDialog(getString(R.string.password_match), this, new ImageChoose() {
                        @Override
                        public void onChoose(int which) {

                        }
                    }, R.string.ok_caps);
                    return false;
                }
            }
            // This applies to every password-type row, including a confirm_password row whose type
            // is password. The value needs at least one letter and one digit, only letters, digits
            // and the listed symbols, and a length of at least six. For example, "abc123" passes,
            // "abcdef" fails (no digit) and "ab1" fails (too short).
            if (fieldData.type != null && fieldData.type.equalsIgnoreCase("password")) {
                String confirmPassword = field.getText().toString();
                if(!confirmPassword.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$")){
                    Utils.showOkDialog(getString(R.string.please_enter_password_validation), this, new ImageChoose() {
                        @Override
                        public void onChoose(int which) {

                        }
                    }, R.string.ok_caps);
                    return false;
                }
            }
        } else if (v instanceof MaterialSpinner) {
            MaterialSpinner spn = (MaterialSpinner) v;
            AddressDynamicData data = (AddressDynamicData) v.getTag();
            if (null != data.required && data.required.equalsIgnoreCase("yes")) {
                // Position 0 is treated as no choice. This matches addFieldParams, which maps
                // position p to adapter item p - 1.
                if (spn.getSelectedItemPosition() < 1) {
                    spn.setError(String.format(getString(R.string.select_configuration_format), data.label));
                    return false;
                } else {
                    spn.requestFocus();
                }
            }
        }

        return true;
    }

    /**
     * Builds the registration request from every row plus device, store, cart and interest
     * parameters. The reply comes back to onSuccess under request code 1000013. Any exception
     * while building or sending it is only logged, so nothing reaches the user.
     */
    public void submitRegistration() {
        try {
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            // Without a chosen image the request has no content path.
            if (selectedImageFile != null) {
                baseRequestData.setContent(selectedImageFile.getAbsolutePath());
            }

            // This code is the key onSuccess switches on to run the post-registration steps.
            baseRequestData.setRequestCode(1000013);
            // Each row becomes a parameter named by its field_name; see addFieldParams for
            // trimming and dropdown mapping.
            addFieldParams(fieldLayout, requestModel);
            requestModel.setRequestData(baseRequestData);
            // The reply is parsed as BaseData wrapping LoginData, which the 1000013 branch of
            // onSuccess casts back.
            requestModel.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(context) + "customer/create");
            if (facebookData != null) {
                requestModel.addParam("facebook_id", facebookData.optString("id"));
            }
            baseRequestData.setFromCache(true);

            // The interest list comes from the "interest" string-list extra. When that extra is
            // absent, an empty JSON array is still sent.
            JSONArray interestsArray = new JSONArray();
            ArrayList<String> interests = getIntent().getStringArrayListExtra("interest");
            if(interests != null){
                for (int i=0; i<interests.size();i++){
                    interestsArray.put(interests.get(i));
                }
            }
            requestModel.addParam("user_interest", interestsArray);
            // The push registration id is read from the application context.
            requestModel.addParam("token_id", GCM.getRegistrationId(context.getApplicationContext()));
            requestModel.addParam("token_type", "android");
            // store_id falls back to "1" and website_id to an empty string when they are not
            // stored.
            requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            requestModel.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestModel.addParam("quote_id", PreferenceConnector.getQuoteId(context));
            if (registerConfigs != null && registerConfigs.size() > 0) {
                if (registerConfigs.size() > 0) {
                    RegisterConfigData data = (RegisterConfigData) registerConfigs.get(0);
                    throw null;
                }
            }

            // The request runs only when no exception occurred before this line.
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Requests the register config list under code 10000113. The reply is parsed as BaseData
     * wrapping a list of RegisterConfigData.
     */
    public void requestConfig() {
        try {
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000113);
            requestModel.setPath(Utils.getBaseUrl(context) + "registerconfig");
            requestModel.setRequestData(baseRequestData);
            requestModel.setResponseType(new TypeToken<BaseData<ArrayList<RegisterConfigData>>>() {
            }.getType());
            requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            // Here website_id falls back to "1", unlike the empty-string fallback used by the
            // other two requests.
            requestModel.addParam("website_id", PreferenceConnector.getString2(this, "website_id", "1"));
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Requests the field definitions under code 10000160. The reply is parsed as BaseData wrapping
     * InnerBaseData with a list of AddressDynamicData, and onSuccess builds the rows from it.
     */
    public void requestFields() {
        try {
            requestModel = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000160);
            requestModel.setResponseType(new TypeToken<BaseData<InnerBaseData<ArrayList<AddressDynamicData>>>>() {}.getType());
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Utils.getBaseUrl(context) + "registerfields");
            requestModel.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestModel.addParam("user_id", PreferenceConnector.getUserId(context));
            requestModel.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            // The type parameter "register" selects the registration field set; user_id is sent as
            // stored.
            requestModel.addParam("type", "register");
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void run() {

    }

    /**
     * Routes each parsed reply by the request code that its BaseRequestData carried when it was
     * sent.
     */
    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        switch (baseRequestData.getRequestCode()) {
            case 10000113:
                registerConfigs = (ArrayList) ((BaseData) baseResponseData).getData();
                for (int i = 0; i < (registerConfigs != null ? registerConfigs.size() : 0); i++) {
                    addTermsView((RegisterConfigData) registerConfigs.get(i), privacyLayout);
                }
                break;
            case 1000013: {
                // Posts OnLogin with this activity as the source. Other RegisterActivity
                // subscribers see a different source and finish in onLogin, while this one keeps
                // running.
                BusProvider.getInstance().post(new OnLogin(this));

                // Fingerprint login availability
                FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);

                // The base class handles the reply before the local storage and navigation steps
                // below.
                super.onSuccess(baseResponseData, baseRequestData);

                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putString("fb_registration_method","website");
                FacebookEvents.logEvent(context, "fb_mobile_complete_registration");

                // The password typed into the form is attached to the returned login data. It is
                // saved with it and later handed to saveCredentials and, through
                // finishRegistration, to saveTouchLogin.
                BaseData loginData = ((BaseData) baseResponseData);
                ((LoginData) loginData.getData()).pass = getFieldValue(fieldLayout, "password");
                // While the boolean preference is true, the customer id goes to the first id slot.
                // Otherwise the stored store code decides: "US" or "UK" fill their own slots, and
                // any other code copies no id or token.
                if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    ((LoginData) loginData.getData()).setAmazonCustomerId(((LoginData) loginData.getData()).getCustomerId());
                    ((LoginData) loginData.getData()).setStoreToken(((LoginData) loginData.getData()).getToken());
                }else if((PreferenceConnector.getAmazonStore(context)).equalsIgnoreCase("US")
                ) {
                    ((LoginData) loginData.getData()).setUsCustomerId(((LoginData) loginData.getData()).getCustomerId());
                    ((LoginData) loginData.getData()).setStoreToken(((LoginData) loginData.getData()).getToken());
                }else if((PreferenceConnector.getAmazonStore(context)).equalsIgnoreCase("UK")
                ) {
                    ((LoginData) loginData.getData()).setUkCustomerId(((LoginData) loginData.getData()).getCustomerId());
                    ((LoginData) loginData.getData()).setStoreToken(((LoginData) loginData.getData()).getToken());
                }
                // The login data is saved after the id and token slots above are filled, so the
                // saved copy includes them.
                PreferenceConnector.saveUserData(context, (LoginData) loginData.getData());
                PreferenceConnector.saveUserDataNew(context, newLoginData(loginData)); // what the drawer reads, as onLoginSuccess stores it


                try {
                    // The timestamp uses the default locale's date-time format, so its text
                    // differs between devices.
                    String timestamp = java.text.DateFormat.getDateTimeInstance().format(new Date());
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("country", PreferenceConnector.getCountry(context));
                    bundle2.putString("language", PreferenceConnector.getString2(context, "userLanguage", "en"));
                    bundle2.putString("email",((LoginData) loginData.getData()).getEmail());
                    bundle2.putString("registration_method","User_Registration");
                    bundle2.putString("timestamp", timestamp);
                    bundle2.putString("account_id", PreferenceConnector.getUserId(context));
                    bundle2.putString("app_version", "10.7.5");
                    bundle2.putString("device_name", Build.MODEL);
                    bundle2.putString("android_version", String.valueOf(android.os.Build.VERSION.RELEASE));
                    bundle2.putString("signup_type", PreferenceConnector.signupType);
                    LOG.debug("FirebaseEvent", "complete_signup 1 -> " + bundle2);
                    FirebaseAnalytics.getInstance(context).logEvent("complete_signup", bundle2);
                    // signupType is cleared after the event is logged, so its value is used for
                    // this single event only.
                    PreferenceConnector.signupType = null;
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The new customer's quote is kept in the same slot as onLoginSuccess keeps it, so the
                // next screen's fetchCartQuote asks for it.
                if(PreferenceConnector.getBoolean2(context, "amazon", true)) {
                    databaseHelper.saveCustomerWebsite(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) loginData.getData()).getStoreId(), 0);
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) loginData.getData()).getQuoteId(), 0);
                }else{
                    databaseHelper.saveCustomerWebsite(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) loginData.getData()).getStoreId(), 1);
                    databaseHelper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), ((LoginData) loginData.getData()).getQuoteId(), 1);
                }
                HashMap<String, String> registerData = new HashMap<>();
                registerData.put("first_name", "" + ((LoginData) loginData.getData()).getFirstName());
                registerData.put("last_name", "" + ((LoginData) loginData.getData()).getLastName());
                registerData.put("gender", "" + ((LoginData) loginData.getData()).getGender());
                registerData.put("e_mail", "" + ((LoginData) loginData.getData()).getEmail());

                // Offers the email and the password typed into the form to the password manager. A
                // failure there is only logged and does not stop the steps that follow.
                saveCredentials(
                        ((LoginData) loginData.getData()).getEmail()
                        ,
                        ((LoginData) loginData.getData()).pass);


                // Removes the "-store-icon" part and trims the result. For example,
                // "uk-store-icon" is stored as "uk".
                if (((LoginData) loginData.getData()).store_flag != null) {
                    PreferenceConnector.setStoreFlag(context, ((LoginData) loginData.getData()).store_flag.replace("-store-icon", "").trim());
                }

                // The "ubuy" data is cleared before the fingerprint dialog can appear. A touch
                // login saved under the same key in finishRegistration is therefore written after
                // this clear.
                databaseHelper.clearData("ubuy");

                // With Android 6.0 or later, fingerprint hardware and at least one enrolled
                // fingerprint, the user is asked about touch login, and navigation then happens in
                // finishRegistration. Otherwise the same navigation runs inline below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected() && fingerprintManager
                        .hasEnrolledFingerprints())
                    DialogUtils.showChangeStoreDialog(this, (int which) -> finishRegistration((BaseData) loginData, which), R.string.touch_login_message);
                else {
                    // RESULT_OK is set before finish so that a caller started for a result sees
                    // success.
                    setResult(RESULT_OK);

                    // If the reply names a store different from the stored one (ignoring case),
                    // that store is saved and MainActivity restarts in a new, cleared task.
                    if (((LoginData) loginData.getData()).amazon_store != null && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase(((LoginData) loginData.getData()).amazon_store)) {
                        PreferenceConnector.setAmazonStore(context, ((LoginData) loginData.getData()).amazon_store);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("checkout")) {
                        // When the screen was opened from checkout, the user goes to
                        // MyCartWishActivity. When from.wish.list is true, only finish runs and
                        // control returns to the caller.
                        Intent intent = new Intent(context, MyCartWishActivity.class);
                        startActivity(intent);
                    } else if (getIntent().getBooleanExtra("from.wish.list", false)) {


                    } else if (getIntent().getBooleanExtra("isFromLogin", false)) {
                        // A screen opened from login continues to the account screen; every other
                        // case opens MainActivity.
                        Intent intent = new Intent(context, MyAccountActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                    }
                    // Every navigation branch finishes this screen.
                    finish();
                }
            }
            break;

            case 10000160: {
                // The rows are rebuilt only when both the wrapper and its list are non-null.
                // Otherwise addressFields keeps whatever it held before.
                InnerBaseData base = (InnerBaseData) ((BaseData) baseResponseData).getData();
                if (base != null && ((InnerBaseData) base).getData() != null) {
                    addressConfig = ((InnerBaseData) base);
                    addressFields = (ArrayList) ((InnerBaseData) base).getData();
                }

                // Rows are built in list order, which is also the order of validation and of the
                // scroll-to-error positions.
                for (int i = 0; i < (addressFields != null ? addressFields.size() : 0); i++) {
                    if (((AddressDynamicData) addressFields.get(i)).type.equalsIgnoreCase("text")) {
                        addTextField(((AddressDynamicData) addressFields.get(i)));
                    } else if (((AddressDynamicData) addressFields.get(i)).type.equalsIgnoreCase("dropdown")) {
                        addDropdownField(((AddressDynamicData) addressFields.get(i)));
                    } else {
                        // Any type other than text or dropdown, such as password or hidden, is
                        // built as a text row; addTextField then handles those types itself.
                        addTextField(((AddressDynamicData) addressFields.get(i)));
                    }
                }

            }
            break;
        }
    }

    /**
     * Adds one parameter per direct child row, named by that row's field_name. It relies on the
     * same tags as getFieldValue, so every child must come from addTextField or addDropdownField.
     */
    public void addFieldParams(View v, RequestedServiceDataModel requestedServiceDataModel) {

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {

                View child = ((ViewGroup) v).getChildAt(i);

                AddressDynamicData tag = (AddressDynamicData) child.getTag();

                // Text rows send their EditText content, and dropdown rows send the value of the
                // chosen option.
                if (!tag.type.equalsIgnoreCase("dropdown")) {

                    EditText field = child.findViewById(R.id.value);

                    try {
                        // Password values are sent untrimmed, so leading or trailing spaces stay
                        // part of the password; all other text values are trimmed.
                        if(tag.type != null && tag.type.equalsIgnoreCase("password")){
                            requestedServiceDataModel.addParam(tag.field_name, field.getText().toString());
                        }else {
                            requestedServiceDataModel.addParam(tag.field_name, field.getText().toString().trim());
                        }
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }
                } else {

                    Spinner spn = child.findViewById(R.id.spinner);
                    SpinnerAdapter adapter = (SpinnerAdapter) spn.getAdapter();
                    // The adapter is only set when the field has options
                    if (adapter != null && spn.getSelectedItemPosition() > 0) {
                        try {
                            // Spinner position p maps to adapter item p - 1. For example, choosing
                            // position 3 sends the value of option 2, and position 0 (no choice)
                            // sends nothing.
                            requestedServiceDataModel.addParam(tag.field_name, adapter.getItem(spn.getSelectedItemPosition() - 1 ).getValue());
                        } catch (JSONException e) {
                            ExceptionUtils.logException(e);
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onFailure(String requestId, BaseRequestData progress) {
        super.onFailure(requestId, progress);
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onSuccess(String requestId, BaseRequestData progress) {
        super.onSuccess(requestId, progress);
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onNoNetwork(String requestId, BaseRequestData progress) {
        super.onNoNetwork(requestId, progress);
        handler.postDelayed(this, 2000);
    }

    /**
     * Handles results started with request codes. 200 is the legacy gallery pick, 500 is the
     * camera capture and 203 is a crop returning with extras. Results other than RESULT_OK are
     * ignored here but still passed to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {

            // The picked image goes through the same path as the photo picker:
            // handleSelectedImage.
            if (requestCode == 200) {
                Uri selectedImage = data.getData();
                handleSelectedImage(selectedImage);
            }else if (requestCode == 500) {
                // The captured photo is read back through the file Uri of image.jpg. It is shown
                // uncropped at once and also becomes selectedImageFile, so an abandoned crop still
                // leaves it as the upload.
                if (tempImageUri.getPath() != null) {
                    File compressedFile = new File(tempImageUri.getPath());
                    selectedImageFile = compressedFile;

                    // Clearing the cached entry first makes sure a new capture with the same file
                    // name is displayed instead of an older bitmap.
                    FileUtils.clearCache("file://" + selectedImageFile.getAbsolutePath());
                    imageLoader.displayImage("file://" + selectedImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);

                    Uri originalUri = Uri.fromFile(compressedFile);

                    // The earlier crop output is deleted so the cropper writes a fresh
                    // imagecrop.jpg.
                    cropImageFile = FileUtils.getFile("imagecrop.jpg", this);

                    if(cropImageFile.exists()){
                        cropImageFile.delete();
                    }
                    Uri destinationUri = Uri.fromFile(cropImageFile);

                    CropImageOptions cropOptions = new CropImageOptions();
                    cropOptions.guidelines = CropImageView.Guidelines.ON;
                    cropOptions.customOutputUri = destinationUri;
                    // The crop result arrives in onCropResult through cropLauncher, not in this
                    // method.
                    cropLauncher.launch(new CropImageContractOptions(originalUri, cropOptions));
                }
            }else if(requestCode == 203){
                // The crop file is shown and used only if it exists on disk.
                if(data != null && data.getExtras() != null) {
                    if (cropImageFile != null && cropImageFile.exists()) {
                        FileUtils.clearCache("file://" + cropImageFile.getAbsolutePath());
                        imageLoader.displayImage("file://" + cropImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);
                        selectedImageFile = cropImageFile;
                    }
                }
            }
        }

        // Called for every result, so the base class also sees codes this method handles.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the layout, prepares a circular image-loader style for the avatar, wires the views
     * and launchers, builds the tappable terms text, and then sends the network requests whose
     * replies build the rows. The requests go out last, so fieldLayout, scrollView and the other
     * views are already assigned when the replies arrive.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register);
        context = this;
        imageLoader = ImageLoader.getInstance();
        circleDisplayer = new CircleBitmapDisplayer();
        displayOptions = new DisplayImageOptions.Builder().displayer(circleDisplayer).build();
        // The website row is looked up by the stored country id with flag 0.
        storeCode = databaseHelper.getWebsite(PreferenceConnector.getCountryId(context), 0).getCountryCode();
        termsCheckBox = (CheckBox) findViewById(R.id.termsChkbox);
        // The drawer receives an intent for this same screen that carries all of the current
        // extras, so reopening it from the drawer keeps flags such as isFromLogin.
        Intent navigationIntent = new Intent(context, RegisterActivity.class);
        navigationIntent.putExtras(getIntent());
        setupNavigationDrawer(1, navigationIntent);
        setupHeader();
        (createAccountButton = findViewById(R.id.create_acc)).setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.privecy);
        TextView termsText = (TextView) findViewById(R.id.termsChkboxText);
        genderList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender)));
        fieldLayout = (LinearLayout) findViewById(R.id.register_field_layout);
        scrollView = (UbuyScrollView) findViewById(R.id.scroll_view);
        // The permission launcher is registered in onCreate, before the activity starts, as the
        // androidx result API requires.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                (isGranted) -> onCameraPermissionResult(isGranted));

        // The terms sentence becomes clickable and opens the terms page. When isNotArabic returns
        // false, the whole string is coloured with the app colour; otherwise only characters 16 to
        // 31 are coloured black.
        SpannableStringBuilder termsBuilder = new SpannableStringBuilder(getResources().getString(R.string.term_conditions));
        if (!Utils.isNotArabic(getApplicationContext())) {
            termsBuilder.setSpan(new MyCustomSpannable("", context, getResources().getColor(R.color.app_color)) {
                @Override
                public void onTextClick(View view, String url) {
                    super.onTextClick(view, url);
                    openTermsPage();
                }
            }, 0, getString(R.string.term_conditions).length(), 18);
        } else {
            termsBuilder.setSpan(new MyCustomSpannable("", context, getResources().getColor(R.color.ubuy_black)) {
                @Override
                public void onTextClick(View view, String url) {
                    super.onTextClick(view, url);
                    openTermsPage();
                }
            }, 16, 31, 18);
        }
        termsText.setText(termsBuilder, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets taps reach the clickable span.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Config is fetched only while the boolean preference (default true) is true, while the
        // fields are always requested.
        if (PreferenceConnector.getBoolean2(this, "amazon", true)) {
            requestConfig();
        }
        requestFields();
    }

    /**
     * Opens the terms web page for the stored store id, default "1", and passes on this screen's
     * extras with navigation item 5.
     */
    private void openTermsPage() {
        Intent intent = new Intent(context, WebDetailViewRegister.class);
        intent.putExtras(getIntent());
        intent.putExtra("web.url", StaticUrlUtils.getTermsUrl(context, PreferenceConnector.getString2(context, "storeid", "1")));
        intent.putExtra("navigation.item.id", 5);
        startActivity(intent);
    }

    /**
     * The create button runs validation and submission, and the ll_mtv_root view opens the birth
     * date picker. The base class also receives every click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_acc) {
            validateAndSubmit();
        } else if (id == R.id.ll_mtv_root) {
            // Opens a date picker that shows dates as yyyy-MM-dd. Its result arrives in
            // onDateSelected.
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.listener = (String date) -> onDateSelected(date);
            datePickerFragment.hasMaxDate = true;
            datePickerFragment.hasMinDate = true;
            datePickerFragment.maxYearOffset = 0;
            datePickerFragment.displayFormat = "yyyy-MM-dd";
            // 86,400,000 ms is one day, so the latest date that can be picked is yesterday at the
            // current time of day.
            datePickerFragment.maxDate = (Calendar.getInstance().getTimeInMillis() - 86400000);
            Calendar calendar = Calendar.getInstance();
            // The earliest selectable date is set 100 years before now.
            calendar.add(Calendar.YEAR, -100);
            datePickerFragment.maxDate = (Calendar.getInstance().getTimeInMillis() - 86400000);
            datePickerFragment.minDate = calendar.getTimeInMillis();
            // A previously chosen date is preselected. Before any choice, selectedDate is set to
            // today, and that value seeds the picker the next time it opens.
            if (selectedDate != null) {
                datePickerFragment.selectedDate = selectedDate;
            } else {
                selectedDate = Utils.formatDate(Calendar.getInstance().getTimeInMillis(), datePickerFragment.displayFormat);
            }
            datePickerFragment.show(((FragmentActivity) context)
                    .getSupportFragmentManager(), "date");
        }
        super.onClick(v);
    }

    /**
     * Shows the camera-or-gallery dialog; the choice goes to onImageSourceChosen.
     */
    public final void showImageChooser(View view) {
        Utils.showCameraGalleryDialog(this, (int picPosition) -> onImageSourceChosen(picPosition));
    }

    /**
     * Choice 1 asks for the camera permission first, and the capture then starts in
     * onCameraPermissionResult. Choice 2 opens a gallery. Any other value does nothing.
     */
    public final void onImageSourceChosen(int which) {
        switch (which) {
            case 1:
                requestPermissionLauncher.launch(cameraPermission);
                break;
            case 2:
                // From Android 12 the system photo picker is used for images only. Earlier
                // versions use an ACTION_PICK intent that returns under code 200.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    launchGalleryPicker();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 200);
                }
                break;
        }
    }

    /**
     * When the permission is granted, the camera writes to image.jpg through a content Uri with
     * read and write access granted. The result comes back with code 500. Example of the denial
     * path: after the user picks "don't ask again", the first denial only sets the flag, and the
     * second opens the settings dialog.
     */
    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            imageFile = FileUtils.getFile("image.jpg", this);
            tempImageUri = Uri.fromFile(imageFile);
            // The FileProvider authority is the package name plus ".provider", so it must match
            // the provider declared for the app.
            outputUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFile);
            captureIntent.putExtra("output", outputUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(captureIntent, 500);
        } else if(cameraPermissionDenied) {
            // Shown on every denial once the flag is set.
            showPermissionRationale();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
            // User chose never ask again; the next denial offers the app settings
            cameraPermissionDenied = true;
        }
    }

    /**
     * Requests a single image through the photo picker; the result goes to onGalleryResult.
     */
    private void launchGalleryPicker() {
        galleryLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    /**
     * A null Uri means nothing was picked. That is only logged, and the current image stays.
     */
    public final void onGalleryResult(Uri uri) {
        if (uri != null) {
            handleSelectedImage(uri);
        } else {
            LOG.debug("Gallery", "No media selected");
        }
    }

    /**
     * Turns a picked image Uri into selectedImageFile, shows it, and starts cropping into
     * imagecrop.jpg. A file Uri is used directly, while a content Uri is resolved to a file path
     * through the MediaStore DATA column.
     */
    private void handleSelectedImage(Uri imageUri) {
        if (imageUri.getScheme().equalsIgnoreCase("file")) {
            selectedImageFile = new File(imageUri.getPath());
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The query may return null or a cursor without the DATA column; both cases leave
            // picturePath null.
            Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0 && cursor.moveToFirst())
                        picturePath = cursor.getString(columnIndex);
                } finally {
                    // The cursor is closed in finally, so it is released even if reading it
                    // throws.
                    cursor.close();
                }
            }
            // Without a file path, a toast is shown and the previous image is kept. No crop is
            // started.
            if (picturePath == null) {
                MyToast.show(this, "Invalid image.", false);
                return;
            }
            selectedImageFile = new File(picturePath);
        }

        // The cache is cleared so an image picked again at the same path is reloaded, not served
        // from the cache.
        FileUtils.clearCache("file://" + selectedImageFile.getAbsolutePath());
        imageLoader.displayImage("file://" + selectedImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);
        Uri sourceUri = Uri.fromFile(selectedImageFile);
        cropImageFile = FileUtils.getFile("imagecrop.jpg", this);

        if (cropImageFile.exists()) {
            cropImageFile.delete();
        }
        Uri destinationUri = Uri.fromFile(cropImageFile);

        CropImageOptions cropOptions = new CropImageOptions();
        cropOptions.guidelines = CropImageView.Guidelines.ON;
        cropOptions.customOutputUri = destinationUri;
        // As in the camera path, the uncropped image is already shown and stored before the
        // cropper opens.
        cropLauncher.launch(new CropImageContractOptions(sourceUri, cropOptions));
    }

    /**
     * Finishes this screen when another screen posts OnLogin. The check on getSource keeps the
     * screen that posted the event from finishing itself here.
     */
    @Subscribe
    public void onLogin(OnLogin onLogin){
        if (onLogin.getSource() != this){
            finish();
        }
    }

    /**
     * The date is always stored. The date label is updated only when it exists and the text parses
     * as yyyy-MM-dd.
     */
    public final void onDateSelected(String date) {
        selectedDate = date;
        if(dateText != null && Utils.parseCalendar(selectedDate, "yyyy-MM-dd") != null) {
            dateText.setContentText(selectedDate, MaterialTextView.ANIMATE_TYPE.FADE);
        }
    }

    /**
     * Offers to keep the new account's email and password in the device's password manager.
     * A refusal or failure is only logged.
     */
    public void saveCredentials(String email, String password) {
        CredentialManager credentialManager = CredentialManager.create(this);
        // The callback runs on the main thread through the main executor. The CancellationSignal
        // is created here and not kept, so this code cannot cancel the request.
        credentialManager.createCredentialAsync(this, new CreatePasswordRequest(email, password), new CancellationSignal(),
                ContextCompat.getMainExecutor(this), new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
                    @Override
                    public void onResult(CreateCredentialResponse response) {
                    }

                    @Override
                    public void onError(CreateCredentialException e) {
                        ExceptionUtils.logException(e);
                    }
                });
    }

    /**
     * The fingerprint dialog's callback. It saves a touch login under "ubuy" when the yes button
     * was chosen and then navigates the same way as the inline path in onSuccess.
     */
    public final void finishRegistration(BaseData loginData, int which) {
        // which is compared with the R.id.yes view id, so the dialog must report the id of the
        // button that was tapped.
        if(which == R.id.yes){
            databaseHelper.saveTouchLogin((LoginData) loginData.getData(), "ubuy");
        }
        setResult(RESULT_OK);
        // The store switch needs a returned store value that is not blank after trimming and that
        // differs from the stored one, ignoring case.
        if (((LoginData) loginData.getData()).amazon_store != null && ((LoginData) loginData.getData()).amazon_store.trim().length() > 0 && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase(((LoginData) loginData.getData()).amazon_store)) {
            PreferenceConnector.setAmazonStore(context, ((LoginData) loginData.getData()).amazon_store);
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("checkout")) {
            // A screen opened from checkout goes to MyCartActivity here. When from.wish.list is
            // true, only finish runs.
            Intent checkoutIntent = new Intent(context, MyCartActivity.class);
            startActivity(checkoutIntent);
        } else if (getIntent().getBooleanExtra("from.wish.list", false)) {

        } else if (getIntent().getBooleanExtra("isFromLogin", false)) {
            Intent intent = new Intent(context, MyAccountActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }


        // Every branch ends by finishing this screen.
        finish();
    }

    /**
     * Opens the system app-details settings for this package, where the camera permission can be
     * granted by hand.
     */
    public final void openAppSettings(DialogInterface dialogInterface, int i) {
        settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
    }

    /**
     * Used as the Cancel handler of the permission dialog; the dialog is only dismissed.
     */
    public static void dismissDialog(final DialogInterface dialog, int i){
        dialog.dismiss();
    }

    /**
     * Explains why the camera is needed, with a button to the app settings and a Cancel button.
     */
    private void showPermissionRationale() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Shopvista to access your camera and storage. This lets you change your profile photo. You can change this anytime in your settings");
        builder.setPositiveButton("Open Settings", (DialogInterface dialog, int which) -> openAppSettings(dialog, which));
        builder.setNegativeButton("Cancel", (DialogInterface dialog, int which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * Adapter for dropdown rows over CityData options. It shows each option's name and keeps its
     * own reference to the option list.
     */
    public class SpinnerAdapter extends ArrayAdapter<CityData> {

        public int layoutResId;
        public int textViewResId;

        /**
         * This is the same list passed to the ArrayAdapter constructor, and getItem and getCount
         * read from it.
         */
        public List items;

        public SpinnerAdapter(Context context, int layoutResourceId, int textViewRes, List objects) {

            super(context, layoutResourceId, textViewRes, objects);

            this.layoutResId = layoutResourceId;
            this.textViewResId = textViewRes;

            this.items = objects;
        }

        @Override
        public CityData getItem(int position) {
            // The cast assumes every option in the field's option_values_list is a CityData.
            return (CityData) items.get(position);
        }

        @Override
        public int getCount() {
            // The count always matches items, the list the dropdown rows were given.
            return items.size();
        }

        @Override
        public View getDropDownView(final int position, View v, ViewGroup parent) {

            // The open list uses the simple_dropdown_item1line layout but finds its text view by
            // textViewResId. That layout must therefore contain that id, which is
            // android.R.id.text1 in addDropdownField.
            View dropDownView = layoutInflater.inflate(R.layout.simple_dropdown_item1line, null);
            CityData item = getItem(position);

            TextView txtView = dropDownView.findViewById(textViewResId);
            txtView.setText(item.getName());
            return dropDownView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated for every position, and convertView is not reused.
            View view = layoutInflater.inflate(this.layoutResId, null);

            CityData item = getItem(position);

            TextView txtView = view.findViewById(textViewResId);
            txtView.setText(item.getName());

            return view;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids follow list order rather than option values.
            return position;
        }
    }
}
