/*
 * Builds a profile-editing screen whose rows come from the server: onCreate asks for the field
 * list (request 10000160), and that response triggers the user-detail request (1000014). Only the
 * detail response builds the rows, because the row builders read both userData and innerData.
 * Saving checks the rows recursively, then the change-password inputs, and posts everything with
 * updateUser (1000015); a failure or lost network on that request closes the screen two seconds
 * later through run(). A new profile photo comes from the camera (after a permission check) or the
 * gallery. Either way it goes through a fixed 1:1 crop, and the result is kept in
 * selectedImageFile and sent as the update request's content. Email verification and email-change
 * requests are also started from here.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.app.mazade.ubuy.comman.data.RegisterConfigData;
import com.app.mazade.ubuy.custom.view.MaterialSpinner;
import com.app.mazade.ubuy.data.AddressDynamicData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.data.CityData;
import com.app.mazade.ubuy.data.InnerBaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DatePickerFragment;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FileUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.MeterialDobValidetTextView;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.app.mazade.ubuy.widget.UbuyScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import android.app.Dialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.telsavio.R;
import com.telsavio.screen.accountinfonew.AccountInfoActivityNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Implements Runnable so the activity itself can be posted to the handler. run() only finishes the
 * activity, which gives a delayed close after a failed update.
 */
public class AccountInfoActivity extends BaseActivity implements Runnable {

    /**
     * Becomes true only when a camera denial comes back and the system would not show its own
     * rationale. From then on, every later denial opens showPermissionRationale instead.
     */
    Boolean permissionRequested = false;

    /**
     * Kept in a field only because openAppSettings builds it; nothing else reads it here.
     */
    Intent settingsIntent;

    String cameraPermission = Manifest.permission.CAMERA;

    /**
     * Field definitions from the 10000160 response. The 1000014 handler adds rows to fieldLayout
     * in this list's order, one row per entry.
     */
    ArrayList<AddressDynamicData> addressFields;

    /**
     * Container for the generated rows. getFieldText, collectFormValues, validateFields and
     * onDateSelected all walk its direct children and expect each child's tag to be an
     * AddressDynamicData.
     */
    LinearLayout fieldLayout;

    /**
     * Date in yyyy-MM-dd form. It is preset into the date picker the next time the picker opens.
     */
    String selectedDate;

    RequestedServiceDataModel requestModel;

    Context context;

    LinearLayout privacyLayout;

    /**
     * Content URI from FileProvider that is handed to the camera app as EXTRA_OUTPUT.
     */
    Uri cameraImageUri;

    File cameraImageFile;
    LinearLayout buttonLayout;
    Uri pendingImageUri;

    /**
     * Shown, and wired to open AccountInfoActivityNew, only when isComposeVersion returns true in
     * the 1000014 handler; otherwise it is hidden.
     */
    Button newInfoButton;

    ImageLoader imageLoader;
    CircleBitmapDisplayer circleDisplayer;

    /**
     * Built in onCreate; it uses one placeholder for loading, empty and failure, and a circular
     * displayer.
     */
    DisplayImageOptions displayOptions;

    /**
     * Raw list returned by getTerms() in the user-detail response; its elements are cast to
     * PrivacyComplainData wherever they are read.
     */
    ArrayList attachments;
    /**
     * Kept from the 10000160 response; addTextField reads its phone code to prefix phone-type
     * rows.
     */
    InnerBaseData innerData;


    /**
     * Set by the 1000014 response. addTextField, addDateField and addDropdownField all read it, so
     * they must run only after it is assigned.
     */
    BaseData userData;

    /**
     * Bound to the main looper, so delayed work posted here (showing the buttons, finishing) runs
     * on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    UbuyScrollView scrollView;

    /**
     * Makes the profile image tappable; a tap opens the camera/gallery chooser.
     */
    private void T2()
    {
        findViewById(R.id.imageView).setOnClickListener(view -> showImageSourceDialog(view));
    }

    private void showImageSourceDialog(View view) {
        // The chooser reports the user's pick as an int, which onImageSourceSelected maps to
        // camera (1) or gallery (2).
        Utils.showCameraGalleryDialog(this, this::onImageSourceSelected);
    }

    /**
     * Any value other than 1 or 2 does nothing, so dismissing the chooser leaves the current photo
     * unchanged.
     */
    private void onImageSourceSelected(int which) {
        if (which == 1) {
            // Request the camera permission before capturing a photo
            permissionLauncher.launch(cameraPermission);
        } else if (which == 2) {
            // Pick an image from the gallery
            if (Build.VERSION.SDK_INT >= 31 /* Build.VERSION_CODES.S */) {
                // On SDK 31 and above the system photo picker is used, and its result arrives in
                // onGalleryResult. Older versions use ACTION_PICK, whose result returns through
                // onActivityResult under REQUEST_CODE_GALLERY.
                launchPhotoPicker();
            } else {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
            }
        }
    }

    /**
     * Registered in a field initializer, which runs before onCreate. The Activity Result API
     * requires launchers to be registered before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onGalleryResult);

    /**
     * The photo picker delivers null when the user backs out without choosing.
     */
    private void onGalleryResult(Uri uri) {
        if (uri != null) {
            handleImageUri(uri);
        } else {
            LOG.debug("Gallery", "No media selected");
        }
    }

    /**
     * Registered in onCreate, before the activity starts. Its callback is
     * onCameraPermissionResult.
     */
    ActivityResultLauncher permissionLauncher;

    /**
     * Denial has three outcomes. After an earlier denial was marked, it shows the settings dialog.
     * When the system would not show a rationale, it only sets the mark. When the system would
     * show a rationale and nothing is marked yet, it does nothing.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageFile = FileUtils.getFile("image.jpg", AccountInfoActivity.this);

            pendingImageUri = Uri.fromFile(cameraImageFile);
            // The authority is the package name plus ".provider". FileProvider resolves it only if
            // a provider with exactly that authority is declared in the manifest; otherwise
            // getUriForFile throws.
            cameraImageUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", cameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

            // These grants let the camera app write through the content URI. Without them, the
            // capture cannot be stored in this app's file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The photo comes back through onActivityResult with REQUEST_CODE_IMAGE_CAPTURE, which
            // reads it from pendingImageUri.
            startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
        } else if (permissionRequested) {
            // Permission was already denied before, explain and offer the settings screen
            showPermissionRationale();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
            permissionRequested = true; // mark so we know next time
        }
    }

    /** Explains why the camera permission is needed and offers to open the app settings */
    private void showPermissionRationale() {
        // Reached only after a second denial. The positive button opens this app's details page in
        // system settings; the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow ExampleShop to access your camera and storage. This lets you change your profile photo. You can change this anytime in your settings");
        builder.setPositiveButton("Open Settings", (dialog, which) -> openAppSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with this app's name makes ACTION_APPLICATION_DETAILS_SETTINGS open
        // this app's own page rather than a generic list.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
    }

    /**
     * Also registered at field initialization, for the same reason as pickMediaLauncher. Both the
     * camera path and the gallery path end by launching it.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(new CropImageContract(), this::onCropResult);

    /**
     * On success, the cropped image is shown and becomes selectedImageFile, which updateUser then
     * uploads. A failed crop or any exception is only printed, leaving the previous selection in
     * place.
     */
    private void onCropResult(CropImageView.CropResult result) {
        try {
            if (result.isSuccessful()) {
                Uri uriContent = result.getUriContent();
                if (uriContent != null) {
                    String uriFilePath = uriContent.toString();
                    // The crop output always goes to the same imagecrop.jpg file. The path is
                    // passed to clearImageCache before display so the loader does not reuse an
                    // image cached for that path.
                    FileUtils.clearImageCache(uriFilePath);
                    imageLoader.displayImage(uriFilePath, (ImageView) findViewById(R.id.imageView), displayOptions);
                    selectedImageFile = new File(uriContent.getPath());
                }
            } else {
                result.getError().printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo to upload. It is set by handleImageUri, by the capture branch and by the crop
     * paths; while it is null, updateUser sends no content.
     */
    File selectedImageFile;

    /**
     * Kept so onEmailDialogSubmit can read the email and reason fields from the dialog it opened.
     */
    Dialog emailDialog;
    View saveView;

    /**
     * Request code for the camera capture started in onCameraPermissionResult.
     */
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 500;

    /**
     * Request code for the ACTION_PICK gallery intent used below SDK 31.
     */
    public static final int REQUEST_CODE_GALLERY = 200;

    /**
     * Request code matched by the background-resize branch of onActivityResult.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 203;

    /**
     * Output target for cropping. It is deleted before each crop launch, so an old file cannot be
     * mistaken for a new result.
     */
    File cropImageFile;

    @Override
    public void onSuccess(String serviceTag, BaseRequestData requestData) {
        super.onSuccess(serviceTag, requestData);
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the width and
     * height. The second decodes pixels at the sample size chosen from them, so a large photo is
     * never loaded at full resolution.
     */
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Doubles the sample size while half the image, divided by it, still reaches the request on
     * both sides. For a 4000x3000 image and 512x512: halves are 1500 and 2000; 1 becomes 2 (1500,
     * 2000 both at least 512), then 4 (750, 1000). At 4 the test fails (375 < 512), so it returns
     * 4 and the decode is 1000x750. An image already within the request returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Overwrites the given file with JPEG at quality 80; the resize path passes the crop's own
     * file, so the smaller image replaces it in place.
     */
    private void compressBitmapToFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
        fos.close();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pending capture URI is restored first, so a camera result that arrives after
        // recreation can still find its file.
        if (savedInstanceState != null) pendingImageUri = savedInstanceState.getParcelable("pending_image_uri");
        setContentView(R.layout.activity_account_info);

        context = this;
        setupNavigationDrawer(12, new Intent(context, AccountInfoActivity.class));
        buttonLayout = findViewById(R.id.lay_btn);
        newInfoButton = findViewById(R.id.newInfo);
        //Image loader setup
        imageLoader = ImageLoader.getInstance();
        circleDisplayer = new CircleBitmapDisplayer();
        // Every state (loading, empty URI, failure) shows the same user placeholder, drawn as a
        // circle.
        displayOptions = new DisplayImageOptions.Builder().displayer(circleDisplayer).showImageOnLoading(R.drawable.user_place_holder_image).showImageForEmptyUri(R.drawable.user_place_holder_image).showImageOnFail(R.drawable.user_place_holder_image).build();

        // Registered here, before the activity starts, as the Activity Result API requires.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onCameraPermissionResult
        );

        T2();

        saveView = findViewById(R.id.save);
        // The activity is the click listener; onClick sends R.id.save to validateAndSubmit.
        saveView.setOnClickListener(this);

        privacyLayout = findViewById(R.id.privecy);
        fieldLayout = findViewById(R.id.register_field_layout);
        scrollView = findViewById(R.id.scroll_view);

        //  Load Register Field
        loadRegisterFields();
    }

    /**
     * Limits the system picker to images; the chosen item arrives in onGalleryResult.
     */
    private void launchPhotoPicker() {
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
        pickMediaLauncher.launch(request);
    }

    //view on click event (validate)
    @Override
    public void onClick(View view) {
        // Handles save, the date-row root, email update and email verify, then always passes the
        // view to BaseActivity's onClick as well.
        switch (view.getId()) {
            case R.id.save:
                validateAndSubmit();
                break;
            case R.id.ll_mtv_root:
                DatePickerFragment date_picker = new DatePickerFragment();
                date_picker.listener = this::onDateSelected;
                date_picker.hasMaxDate = true;
                date_picker.hasMinDate = true;
                date_picker.maxYearOffset = 0;
                date_picker.displayFormat = "yyyy-MM-dd";

                // One day is 24*60*60*1000 = 86,400,000 ms, so the latest selectable date is
                // yesterday.
                date_picker.maxDate = Calendar.getInstance().getTimeInMillis() - 24 * 60 * 60 * 1000;
                // Calculate date 100 years back
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, -100);
                date_picker.minDate = Calendar.getInstance().getTimeInMillis() - 24 * 60 * 60 * 1000;
                // This later assignment is the one that holds, so the selectable range runs from
                // 100 years ago to yesterday.
                date_picker.minDate = calendar.getTimeInMillis();

                // On the first opening the picker gets no preset, and today's date is stored.
                // Later openings preset the stored date, which is either today or the user's last
                // pick.
                if (selectedDate != null) {
                    date_picker.selectedDate = selectedDate;
                } else {
                    selectedDate = Utils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
                }
                // context is this activity, which is a FragmentActivity, so the cast holds.
                date_picker.show(((FragmentActivity) context).getSupportFragmentManager(), "date");
                break;
            case R.id.update_email:
                // The dialog is kept in emailDialog; its submit button calls onEmailDialogSubmit.
                emailDialog = DialogUtils.showEmailAddressDialog(this, false, this::onEmailDialogSubmit);
                break;
            case R.id.verify_email:
                sendVerificationEmail();
                break;
        }
        super.onClick(view);
    }

    private void openAccountInfoNew(View view)
    {
        startActivity(new Intent(this, AccountInfoActivityNew.class));
    }

    //Load Register dynamic field
    public void loadRegisterFields() {
        try {
            requestModel = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000160);
            Type objectType = new TypeToken<BaseData<InnerBaseData<ArrayList<AddressDynamicData>>>>() {
            }.getType();
            requestModel.setResponseType(objectType);
            requestModel.setRequestData(requestData);
            requestModel.setPath(Utils.getBaseUrl(context) + "registerfields");
            requestModel.put("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            requestModel.put("user_id", PreferenceConnector.getUserId(context));
            requestModel.put("website_id", PreferenceConnector.getString(context, "website_id", ""));
            requestModel.put("dateofbirth", "yes");
            requestModel.put("type", "update");
            requestModel.execute();

            //  Request sent to server
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    //Update Other Detail
    public void updateUser() {
        try {
            //  Initialize & Fill user detail and send to server
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            // The absolute path of the chosen photo travels as the request content; with no new
            // photo, no content is set.
            if (selectedImageFile != null) {
                requestData.setContent(selectedImageFile.getAbsolutePath());
            }
            requestData.setRequestCode(1000015);
            requestData.setFromCache(true);
            // Adds one parameter per generated row, keyed by the row's field_name.
            collectFormValues(fieldLayout, requestModel);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(context) + "customer/updateuser");

            if (isCheckboxChecked(R.id.make_default)) {
                requestModel.put("current_password", getEditTextValue(R.id.c_password));
                requestModel.put("new_password", getEditTextValue(R.id.password));
                requestModel.put("confirm_password", getEditTextValue(R.id.r_password));
            }
            requestModel.put("change_password", isCheckboxChecked(R.id.make_default) ? "1" : "0");
            requestModel.put("store_id", PreferenceConnector.getString(this, "storeid", "1"));
            requestModel.put("website_id", PreferenceConnector.getString(context, "website_id", ""));
            requestModel.put("user_id", PreferenceConnector.getUserId(context));

            if (attachments != null && !attachments.isEmpty() && attachments.size() > 0) {
                PrivacyComplainData attachment = (PrivacyComplainData) attachments.get(0);
                String accepted = attachment.necdata.accepted;
            }


            requestModel.execute();
            //  Send request
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    //  Load UserDetaail from Server
    public void loadUserDetail() {
        try {
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000014);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(context) + "customer/userdetail");
            requestModel.put("user_id", PreferenceConnector.getUserId(context));
            requestModel.put("store_id", PreferenceConnector.getString(this, "storeid", "1"));
            requestModel.put("website_id", PreferenceConnector.getString(context, "website_id", ""));
            requestModel.execute();
            //  Send request to server
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Scans only the direct children of view. It skips dropdown and date rows and returns the text
     * of the first text row whose field_name matches, ignoring case. It returns "" when nothing
     * matches or view is not a ViewGroup. Every child needs an AddressDynamicData tag.
     */
    public String getFieldText(View view, String fieldName) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                AddressDynamicData addressDynamicData = (AddressDynamicData) child.getTag();
                if (!addressDynamicData.type.equalsIgnoreCase("dropdown") && !addressFields.get(i).type.equalsIgnoreCase("date")) {
                    EditText editText1 = child.findViewById(R.id.value);
                    if (addressDynamicData.field_name != null && addressDynamicData.field_name.equalsIgnoreCase(fieldName)) {
                        return editText1.getText().toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads a String field by name through reflection, starting at the object's class and moving
     * up to each superclass while the field is missing there. It returns null when obj is null or
     * no class in the chain declares the field. Any other failure, such as a non-String field
     * failing the cast, is rethrown as IllegalStateException.
     */
    public String getFieldValue(Object obj, String fieldName) {
        if (obj == null) return null;
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                java.lang.reflect.Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (String) field.get(obj);
            } catch (NoSuchFieldException e) {
                ExceptionUtils.logException(e);
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    //Validate Dynamic Field
    public boolean validateFields(View view) {
        ViewGroup parent = (ViewGroup) view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (!validateView(parent.getChildAt(i))) {
                final int top = parent.getChildAt(i).getTop();
                scrollView.post(() -> scrollToY(top));
                return false;
            }
        }
        return true;
    }

    private void scrollToY(int y) {
        scrollView.scrollTo(0, y);
    }


    //Validate other Fields
    public boolean validateView(View view) {
        // Spinner and date views are ViewGroups but are treated as single fields, not searched for
        // children. Any other ViewGroup passes only if every descendant passes. The recursion also
        // reaches rows hidden with GONE.
        if (view instanceof ViewGroup && !(view instanceof MaterialSpinner) && !(view instanceof MeterialDobValidetTextView)) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (!validateView(parent.getChildAt(i))) {
                    return false;
                }
            }
            //  Check for single edittext
        } else if (view instanceof TypefacedEditText) {
            TypefacedEditText editText = (TypefacedEditText) view;
            AddressDynamicData addressDynamicData = (AddressDynamicData) view.getTag();
            if (addressDynamicData.field_name != null && addressDynamicData.field_name.equalsIgnoreCase("fullname")) {
                String fulllname = editText.getText().toString();
                // The first pattern needs two non-empty parts separated by a space. The second
                // rejects input made only of digits, commas and spaces. "ab cd" passes; "abcd"
                // fails the first; "12 34" fails the second.
                if (!fulllname.trim().matches("(.+) (.+)") || !fulllname.trim().matches("(?!^[\\d, ]+$)^.+$")) {
                    Utils.showOkDialog(getString(R.string.full_name_error), this, which -> onFullNameErrorOk(which), R.string.ok_caps);
                    return false;
                }

            }
            if (!editText.isValid()) {
                return false;
            }
            // Runs only after the field's own isValid check. It compares the trimmed-free text of
            // the confirm_password and password rows through getFieldText.
            if (addressDynamicData.field_name != null && addressDynamicData.field_name.equalsIgnoreCase("confirm_password")) {
                if (!getFieldText(fieldLayout, "confirm_password").equals(getFieldText(fieldLayout, "password"))) {
                    Utils.showOkDialog(getString(R.string.password_match), this, which -> onPasswordMatchOk(which), R.string.ok_caps);
                    return false;
                }
            }

            if (addressDynamicData.type != null && addressDynamicData.type.equalsIgnoreCase("password")) {
                String password = editText.getText().toString();
                // Needs at least one letter and one digit, with six or more characters taken only
                // from letters, digits and $@!%*#?&_. "abc123" passes, "abcdef" fails (no digit),
                // and "abc 12" fails (the space is not allowed).
                String passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$";
                if (!password.matches(passwordPattern)) {
                    Utils.showOkDialog(getString(R.string.please_enter_password_validation), this, which -> onPasswordValidationOk(which), R.string.ok_caps);
                    return false;

                }
            }
            //check for date field multiple
        } else if (view instanceof MeterialDobValidetTextView) {
            MeterialDobValidetTextView editText = (MeterialDobValidetTextView) view;
            if (!editText.isValid()) {
                return false;
            }
            //  Check for spinner
        } else if (view instanceof MaterialSpinner) {
            MaterialSpinner spinner = (MaterialSpinner) view;
            AddressDynamicData addressDynamicData = (AddressDynamicData) spinner.getTag();
            // Position 0 is treated as the unselected hint, so a required spinner needs a position
            // of at least 1. collectFormValues applies the same rule by subtracting one.
            if (addressDynamicData.required != null && addressDynamicData.required.equalsIgnoreCase("yes")) {
                if (spinner.getSelectedItemPosition() < 1) {
                    spinner.setError(String.format(getString(R.string.select_configuration_format), addressDynamicData.label));
                    return false;
                } else {
                    spinner.requestFocus();
                }
            }
        }
        return true;
    }

    /**
     * Empty handlers for the OK buttons of the error dialogs in validateView; pressing OK only
     * closes the dialog.
     */
    private static void onPasswordMatchOk(int which) {
    }

    private static void onPasswordValidationOk(int which) {
    }

    private static void onFullNameErrorOk(int which) {
    }

    //Fill the collect data in model
    public void collectFormValues(View parentView, RequestedServiceDataModel params) {
        if (parentView instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parentView;

            for (int i = 0; i < parentViewGroup.getChildCount(); i++) {

                View childView = parentViewGroup.getChildAt(i);
                AddressDynamicData addressDynamicData = (AddressDynamicData) childView.getTag();


                if (addressDynamicData.type.equalsIgnoreCase("dropdown") || addressDynamicData.type.equalsIgnoreCase("date")) {

                    if (addressDynamicData.type.equalsIgnoreCase("date")) {
                        MeterialDobValidetTextView meterialEdittext = (MeterialDobValidetTextView) childView.findViewById(R.id.value);
                        try {
                            params.put(addressDynamicData.field_name, meterialEdittext.getContentText().toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Spinner spinner = childView.findViewById(R.id.spinner);
                        SpinnerAdapter spinnerAdapter = (SpinnerAdapter) spinner.getAdapter();
                        CityData LabelValue;
                        // Position 0 is the hint, so the adapter item is at position - 1: position
                        // 3 reads item 2. While the hint is selected, nothing is sent for that
                        // field.
                        if (spinnerAdapter != null && spinner.getSelectedItemPosition() > 0) {
                            try {
                                LabelValue = spinnerAdapter.getItem(spinner.getSelectedItemPosition() - 1);

                                params.put(addressDynamicData.field_name, LabelValue.getValue());
                            } catch (JSONException e) {
                                ExceptionUtils.logException(e);
                            }

                        }
                    }
                } else {
                    EditText editText = childView.findViewById(R.id.value);
                    //  Check for edittext obj
                    try {
                        if (addressDynamicData.type != null && addressDynamicData.type.equalsIgnoreCase("password")) {
                            params.put(addressDynamicData.field_name, editText.getText().toString());
                        } else {
                            params.put(addressDynamicData.field_name, editText.getText().toString().trim());
                        }
                    } catch (JSONException e) {
                        ExceptionUtils.logException(e);
                    }

                }
            }
        }
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {

        BaseData baseData;
        switch (requestData.getRequestCode()) {

            case 10000160:
                baseData = (BaseData) response;
                if (baseData.getData() != null && ((InnerBaseData) baseData.getData()).getList() != null) {
                    innerData = (InnerBaseData) baseData.getData();
                    addressFields = (ArrayList) ((InnerBaseData) baseData.getData()).getList();
                    // The button bar and user name are shown 500 ms later, on the main looper.
                    handler.postDelayed(() -> showButtonsAndName(), 500);
                }
                // Called whether or not a field list arrived, so the profile request always
                // follows the field response.
                loadUserDetail();
                break;
            case 1000015:
                baseData = (BaseData) response;
                // Names are taken from the form, and the image and user name from the server
                // reply, then merged into the locally saved user. Closing the confirmation dialog
                // finishes the screen.
                LoginData loginData1 = PreferenceConnector.getUserData(context);
                loginData1.setFirstName(getFieldText(fieldLayout, "firstname"));
                loginData1.setLastName(getFieldText(fieldLayout, "lastname"));
                loginData1.setCustomerImage(((LoginData) baseData.getData()).customer_image);
                loginData1.setUserName(((LoginData) baseData.getData()).getUserName());
                loginData1.setFullName(getFieldText(fieldLayout, "fullname"));
                PreferenceConnector.saveUserData(context, loginData1);

                DialogUtils.showCancelableMessageDialog(this, this::onUpdateDialogOk, getString(R.string.account_information_update), getString(R.string.ok_caps), false);
                break;

            case 1000014:
                userData = (BaseData<LoginData>) response;

                // The stored verification flag changes only when the server sends a non-empty
                // value.
                if (((LoginData) userData.getData()).getEmailVerified() != null && !((LoginData) userData.getData()).getEmailVerified().equalsIgnoreCase("")) {
                    PreferenceConnector.putString(getApplicationContext(), PreferenceConnector.EMAIL_VERIFIED, ((LoginData) userData.getData()).getEmailVerified());
                }

                // Reload the latest user data
                LoginData loginData = PreferenceConnector.getUserData(context);
                loginData.setFirstName(((LoginData) userData.getData()).getFirstName());
                loginData.setLastName(((LoginData) userData.getData()).getLastName());
                loginData.setCustomerImage(((LoginData) userData.getData()).customer_image);
                loginData.setUserName(((LoginData) userData.getData()).getUserName());
                PreferenceConnector.saveUserData(context, loginData);

                // Rows are built here and not in the 10000160 branch because the builders read
                // userData, which is assigned just above. "text" and any unknown type become text
                // rows; "dropdown" and "date" get their own builders.
                for (int i = 0; addressFields != null && i < addressFields.size(); i++) {

                    if (addressFields.get(i).type.equalsIgnoreCase("text")) {
                        addTextField(addressFields.get(i));
                    } else if (((AddressDynamicData) addressFields.get(i)).type.equalsIgnoreCase(
                            "dropdown")) {
                        addDropdownField(addressFields.get(i));
                    } else if (((AddressDynamicData) addressFields.get(i)).type.equalsIgnoreCase(
                            "date")) {
                        addDateField(addressFields.get(i));
                    } else {
                        addTextField((AddressDynamicData) addressFields.get(i));
                    }


                }

                // Glide caches the image on disk, crops it to a circle, and falls back to the
                // placeholder while loading or on error.
                Glide.with(context).load(((LoginData) userData.getData()).customer_image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.user_place_holder_image).error(R.drawable.user_place_holder_image).circleCrop().into((ImageView) findViewById(R.id.imageView));
                ((TextView) findViewById(R.id.userName)).setText(((LoginData) userData.getData()).getUserName());

                attachments = ((LoginData) userData.getData()).getTerms();

                if (attachments != null) {
                    for (int i = 0; i < attachments.size(); i++) {
                        PrivacyComplainData privacyComplainData = (PrivacyComplainData) attachments.get(i);

                        View view = inflateTermsLayout(null, privacyLayout);
                    }
                }

                // Shows the button that opens AccountInfoActivityNew only when isComposeVersion
                // returns true; otherwise the button is hidden.
                if (com.telsavio.util.Utils.Companion.isComposeVersion(this)) {
                    newInfoButton.setVisibility(View.VISIBLE);
                    newInfoButton.setOnClickListener(view -> openAccountInfoNew(view));
                } else {
                    newInfoButton.setVisibility(View.GONE);
                }
                break;

        }

        // BaseActivity's handler runs after each case here.
        super.onSuccess(response, requestData);

    }

    /**
     * Stores the picked date and writes it into every date row, not only the one that was tapped.
     */
    private void onDateSelected(String date) {
        selectedDate = date;
        for (int i = 0; i < fieldLayout.getChildCount(); i++) {
            View child = fieldLayout.getChildAt(i);
            AddressDynamicData fieldData = (AddressDynamicData) child.getTag();
            if (fieldData != null && "date".equalsIgnoreCase(fieldData.type)) {
                ((MeterialDobValidetTextView) child.findViewById(R.id.value)).setText(date);
            }
        }
    }

    /**
     * Builds a date row. The row and its inner view both carry the field definition as tag;
     * collectFormValues and getFieldText read the row's tag. The initial text is the same-named
     * field of the fetched user. Required fields get a "*" label and a required message, a minimum
     * length is always set, and a maximum only when max_value_length is above 0.
     */
    private void addDateField(AddressDynamicData addressDynamicData) {
        View dateView = getLayoutInflater().inflate(R.layout.calender_field_item, null);
        dateView.setTag(addressDynamicData);
        MeterialDobValidetTextView meterialEdittext = dateView.findViewById(R.id.value);

        if (addressDynamicData.required.equalsIgnoreCase("yes")) {
            String labelTxt = addressDynamicData.getLabel(context) + "*";
            meterialEdittext.setLabelText(labelTxt);
        } else {
            meterialEdittext.setLabelText(addressDynamicData.getLabel(context));
        }
        String fieldValue = getFieldValue(userData.getData(), addressDynamicData.field_name);
        meterialEdittext.setText(fieldValue);
        if (addressDynamicData.required.equalsIgnoreCase("yes")) {
            meterialEdittext.setRequire(true);
            meterialEdittext.setRequiredMessage(StringUtils.format(getString(R.string.please_enter), addressDynamicData.getLabel(context)));
        }
        meterialEdittext.setMinLength(addressDynamicData.value_length);
        meterialEdittext.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), addressDynamicData.value_length + "", addressDynamicData.getLabel(context)));

        if (addressDynamicData.max_value_length > 0) {
            meterialEdittext.setMaxLength(addressDynamicData.max_value_length);
            meterialEdittext.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), addressDynamicData.max_value_length + "", addressDynamicData.getLabel(context)));
        }

        meterialEdittext.setTag(addressDynamicData);

        fieldLayout.addView(dateView);
    }

    /**
     * Builds a dropdown row. When options exist, the adapter is set and the stored value is
     * preselected.
     */
    private void addDropdownField(AddressDynamicData addressDynamicData) {

        View spinnerView = getLayoutInflater().inflate(R.layout.address_sppiner_item, null);
        spinnerView.setTag(addressDynamicData);
        MaterialSpinner countrySpinner = spinnerView.findViewById(R.id.spinner);

        if (addressDynamicData.required.equalsIgnoreCase("yes")) {
            String labelTxt = addressDynamicData.getLabel(context) + "*";
            countrySpinner.setFloatingLabelText(labelTxt);
            countrySpinner.setHint(labelTxt);
        } else {
            countrySpinner.setFloatingLabelText(addressDynamicData.getLabel(context));
            countrySpinner.setHint(addressDynamicData.getLabel(context));
        }

        countrySpinner.setTag(addressDynamicData);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (addressDynamicData.option_values_list != null) {
            if (!addressDynamicData.option_values_list.isEmpty()) {
                // The stored value is wrapped in a CityData with id, name and value all equal to
                // it, and found with indexOf, which relies on CityData's equals. The index is
                // shifted by one for the hint: found at 2 selects 3, and not found (-1) selects 0,
                // the hint.
                String fieldValue = getFieldValue(userData.getData(), addressDynamicData.field_name);
                CityData city = new CityData();
                city.setId(fieldValue);
                city.setName(fieldValue);
                city.setValue(fieldValue);
                int valueIndex = addressDynamicData.option_values_list.indexOf(city);
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_text_layout_gender, android.R.id.text1, addressDynamicData.option_values_list);
                countrySpinner.setAdapter(spinnerAdapter);
                if (fieldValue != null && !fieldValue.isEmpty())
                    countrySpinner.setSelection((valueIndex + 1));
            }
        }
        fieldLayout.addView(spinnerView);
    }

    /**
     * Inflates a terms row tagged with configData. Its title is configData's toString, or "" when
     * configData is null. The row is returned, not attached here.
     */
    private View inflateTermsLayout(RegisterConfigData configData, LinearLayout privacyLayout) {
        View inflate = layoutInflater.inflate(R.layout.other_terms_layout, null);
        inflate.setTag(configData);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        title.setText(configData != null ? configData.toString() : "");
        return inflate;
    }

    /**
     * Builds a text row. The auto_complete flag picks between two layouts, and the value is
     * prefilled from the user's same-named field. Length, required, phone, email, prefix, password
     * and hidden settings follow.
     */
    private void addTextField(AddressDynamicData addressDynamicData) {
        View editTextView;
        if (addressDynamicData.auto_complete.equalsIgnoreCase("yes")) {
            editTextView = getLayoutInflater().inflate(R.layout.address_edit_text_item_auto, null);
        } else {
            editTextView = getLayoutInflater().inflate(R.layout.address_edit_text_item, null);
        }
        editTextView.setTag(addressDynamicData);
        TextInputLayout labelView = editTextView.findViewById(R.id.label);
        if (addressDynamicData.required.equalsIgnoreCase("yes")) {
            String labelTxt = addressDynamicData.getLabel(context) + "*";
            labelView.setHint(labelTxt);
        } else {
            labelView.setHint(addressDynamicData.getLabel(context));
        }
        final SpannableString name1 = new SpannableString(addressDynamicData.field_name);
        TypefacedEditText addressValueView = (TypefacedEditText) editTextView.findViewById(R.id.value);

        name1.setSpan(new StyleSpan(Typeface.BOLD), 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressValueView.setText(name1);
        String fieldValue = getFieldValue(userData.getData(), addressDynamicData.field_name);
        addressValueView.setText(fieldValue);
        if (addressDynamicData.required.equalsIgnoreCase("yes")) {
            addressValueView.setRequire(true);
            addressValueView.setRequiredMessage(StringUtils.format(getString(R.string.please_enter), addressDynamicData.getLabel(context)));
        }
        addressValueView.setMinLength(addressDynamicData.value_length);
        addressValueView.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), addressDynamicData.value_length + "", addressDynamicData.getLabel(context)));
        if (addressDynamicData.max_value_length > 0) {
            addressValueView.setMaxLength(addressDynamicData.max_value_length);
            addressValueView.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), addressDynamicData.max_value_length + "", addressDynamicData.getLabel(context)));
        }

        // Phone fields take digits only, use valid type 0, and opt out of autofill on API 26 and
        // above, where that method exists.
        if (addressDynamicData.validation.equalsIgnoreCase("phone")) {
            addressValueView.setValidType(0);
            addressValueView.setValidMessage(getString(R.string.please_enter_valid_mobile));
            addressValueView.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                addressValueView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            }
        } else if (addressDynamicData.validation.equalsIgnoreCase("email")) {

            // The email field is read-only here. A verified email shows a mark; otherwise a verify
            // button appears. Either way an update button opens the change dialog, and both
            // buttons are handled in onClick.
            if (((LoginData) userData.getData()).getEmailVerified() != null && ((LoginData) userData.getData()).getEmailVerified().equalsIgnoreCase("yes")) {
                editTextView.findViewById(R.id.verified).setVisibility(View.VISIBLE);
            } else {
                editTextView.findViewById(R.id.verify_email).setVisibility(View.VISIBLE);
                editTextView.findViewById(R.id.verify_email).setOnClickListener(this);
            }
            addressValueView.setEnabled(false);
            editTextView.findViewById(R.id.update_email).setVisibility(View.VISIBLE);
            editTextView.findViewById(R.id.update_email).setOnClickListener(this);
            addressValueView.setValidMessage(getString(R.string.please_enter_vemail));
        }

        addressValueView.setTag(addressDynamicData);
        // The country phone code from the field response is shown as a prefix on fields titled
        // Telephone or Mobile and on any phone-validated field.
        if (addressDynamicData.getTitle().equalsIgnoreCase("Telephone") || addressDynamicData.getTitle().equalsIgnoreCase("Mobile") || addressDynamicData.validation.equalsIgnoreCase("phone")) {
            labelView.setPrefixText(" " + innerData.getPhoneCode() + " ");
        }

        if (addressDynamicData.type != null && addressDynamicData.type.equalsIgnoreCase("password")) {
            addressValueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // A hidden row stays in fieldLayout, so collectFormValues still sends it. Its value is
        // replaced by the definition's default, overriding the fetched one.
        if (addressDynamicData.type != null && addressDynamicData.type.equalsIgnoreCase("hidden")) {
            editTextView.setVisibility(View.GONE);
            addressValueView.setText(addressDynamicData.defaultValue);
        }
        fieldLayout.addView(editTextView);
    }

    //Show the button layout and user name once the fields are loaded
    private void showButtonsAndName() {
        buttonLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.userName).setVisibility(View.VISIBLE);
    }

    // Calling on failure
    @Override
    public void onFailure(String serviceName, BaseRequestData requestData) {
        if (requestData.getRequestCode() == 1000015) {
            handler.postDelayed(this, 2000);
        }
        super.onFailure(serviceName, requestData);
    }

    //  Called when a request completes
    @Override
    public void onNoNetwork(String serviceName, BaseRequestData requestData) {
        if (requestData.getRequestCode() == 1000015) {
            handler.postDelayed(this, 2000);
        }
        super.onNoNetwork(serviceName, requestData);
    }

    /**
     * Closes the screen once the user confirms the update message.
     */
    private void onUpdateDialogOk(int which) {
        finish();
    }

    @Override
    public void run() {
        //  Kill self
        finish();
    }


    //Validate the Data
    public void validateAndSubmit() {
        boolean isDataValid = true;
        //Validate Field
        isDataValid = validateFields(fieldLayout);
        //validate change password filed
        if (isDataValid && isCheckboxChecked(R.id.make_default)) {
            // Same rule as the dynamic password rows: at least one letter and one digit, six or
            // more characters from the allowed set.
            String passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&_]{6,}$";
            if (getEditTextValue(R.id.c_password).equals("")) {
                isDataValid = false;
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_current_password), R.string.ok_caps, 0);
            } else if (getEditTextValue(R.id.password).equals("")) {
                isDataValid = false;
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_password), R.string.ok_caps, 0);
            } else if (!getEditTextValue(R.id.password).matches(passwordPattern)) {
                isDataValid = false;
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_password_validation), R.string.ok_caps, 0);
            } else if (getEditTextValue(R.id.r_password).equals("")) {
                isDataValid = false;
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_cpassword), R.string.ok_caps, 0);
            } else if (!getEditTextValue(R.id.r_password).equals(getEditTextValue(R.id.password))) {
                isDataValid = false;
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.password_not_match), R.string.ok_caps, 0);
            }
        }

        if (isDataValid && attachments != null && attachments.size() > 0) {
            if (attachments.size() > 0) {
                Object attachment = attachments.get(0);
                if ((((PrivacyComplainData) attachment).necdata.accepted) == null || ((PrivacyComplainData) attachment).necdata.accepted.equalsIgnoreCase("no")) {
                } else if ((((PrivacyComplainData) attachment).necdata.required) == null || ((PrivacyComplainData) attachment).necdata.required.equalsIgnoreCase("no")) {

                } else {

                }
            }

        }


        if (isDataValid) {
            updateUser();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pending_image_uri", pendingImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    handleImageUri(data.getData());
                } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                    selectedImageFile = new File(pendingImageUri.getPath());
                    FileUtils.clearImageCache("file://" + selectedImageFile.getAbsolutePath());
                    imageLoader.displayImage("file://" + selectedImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);
                    Uri uri = Uri.fromFile(selectedImageFile);
                    // The crop target is deleted first, so only a new crop can leave imagecrop.jpg
                    // behind.
                    cropImageFile = FileUtils.getFile("imagecrop.jpg", AccountInfoActivity.this);
                    if (cropImageFile.exists()) {
                        cropImageFile.delete();
                    }
                    Uri outputUri = Uri.fromFile(cropImageFile);
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    options.customOutputUri = outputUri;
                    options.cropShape = CropImageView.CropShape.RECTANGLE;
                    // A square crop: aspect ratio 1:1, fixed.
                    options.aspectRatioX = 1;
                    options.aspectRatioY = 1;
                    options.fixAspectRatio = true;
                    cropLauncher.launch(new CropImageContractOptions(uri, options));
                } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                    if (data != null && data.getExtras() != null) {
                        // Perform the operation on a background thread

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread. The crop is decoded with a sample size
                                // chosen for 512x512 and written back over the same file. The
                                // display is posted to the UI thread, because views may only be
                                // touched there.
                                if (cropImageFile != null && cropImageFile.exists()) {
                                    try {
                                        Bitmap cropImageBitmap = decodeBitmapStatic(AccountInfoActivity.this, cropImageFile.getAbsolutePath(), 512, 512);
                                        AccountInfoActivity.saveBitmapStatic(AccountInfoActivity.this, cropImageBitmap, cropImageFile);
                                        FileUtils.clearImageCache("file://" + cropImageFile.getAbsolutePath());
                                        // Update UI on the main thread
                                        AccountInfoActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageLoader.displayImage("file://" + cropImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);
                                            }
                                        });
                                        // Assigned on the background thread after the display is
                                        // posted.
                                        selectedImageFile = cropImageFile;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleImageUri(Uri uri) {
        if (uri == null || uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase("file")) {

            String[] filepath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filepath, null, null, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filepath[0]);

                // The path is read only when the cursor has a row and the column exists; otherwise
                // it stays null and the toast branch runs.
                String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();

                if (picturePath != null) {

                    selectedImageFile = new File(picturePath);
                } else {
                    MyToast.show(this, "Invalid image.", false);
                    return;
                }
            } else {
                return;
            }
        } else {
            selectedImageFile = new File(uri.getPath());
        }

        FileUtils.clearImageCache("file://" + selectedImageFile.getAbsolutePath());
        imageLoader.displayImage("file://" + selectedImageFile.getAbsolutePath(), (ImageView) findViewById(R.id.imageView), displayOptions);
        Uri inputUri = Uri.fromFile(selectedImageFile);
        cropImageFile = FileUtils.getFile("imagecrop.jpg", AccountInfoActivity.this);
        if (cropImageFile.exists()) {
            cropImageFile.delete();
        }
        Uri outputUri = Uri.fromFile(cropImageFile);
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.customOutputUri = outputUri;
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        // A square crop: aspect ratio 1:1, fixed.
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.fixAspectRatio = true;
        cropLauncher.launch(new CropImageContractOptions(inputUri, options));
    }
    /**
     * Asks the server to mail the email verification link (request 10000176); BaseActivity shows
     * the server's message.
     */
    public void sendVerificationEmail() {
        try {
            // Uses the inherited serviceRequest and appContext rather than this class's
            // requestModel and context. loadWithProgress sends the request.
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000176);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<Object>>() {
            }.getType());
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/sendmailverify");
            serviceRequest.putParam("user_id", PreferenceConnector.getUserId(appContext));
            serviceRequest.putParam("email", PreferenceConnector.getUserEmail(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Asks to change the account email (request 10000171). The new email and the reason are the
     * payload, which BaseActivity hands to the email code check that follows.
     */
    public void requestEmailChange(String email, String reason) {
        // Sends the new email and reason twice: as request parameters, and inside the payload
        // attached to the request data.
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(10000171);
            HashMap<String, String> payload = new HashMap<>();
            payload.put("new_email", email);
            payload.put("reason", reason);
            requestData.setPayload(payload);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<PaymentLinkData>>() {
            }.getType());
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/updateemail");
            serviceRequest.putParam("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));
            serviceRequest.putParam("new_email", email);
            serviceRequest.putParam("reason", reason);
            serviceRequest.putParam("user_id", PreferenceConnector.getUserId(appContext));
            serviceRequest.putParam("email", PreferenceConnector.getUserEmail(appContext));
            serviceRequest.putParam("quote_id", PreferenceConnector.getUserCountry(appContext));
            serviceRequest.putParam("website_id", PreferenceConnector.getString2(appContext, "website_id", ""));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }


    // Called when the change email dialog is submitted
    private void onEmailDialogSubmit(int which) {
        String email = ((EditText) emailDialog.findViewById(R.id.emailEditText)).getText().toString();
        EditText editTextComment = emailDialog.findViewById(R.id.commentEditText);
        TextInputLayout emailInputLayout = emailDialog.findViewById(R.id.layout_email_id);
        String comment = editTextComment.getText().toString();
        emailInputLayout.setErrorIconDrawable(null);

        if (email.trim().length() == 0) {
            emailInputLayout.setError(context.getResources().getString(R.string.please_enter_email));
        } else if (!Utils.isValidEmail(email)) {
            emailInputLayout.setError(context.getResources().getString(R.string.please_enter_vemail));
        } else if (comment.trim().length() == 0) {
            emailInputLayout.setErrorEnabled(false);
            editTextComment.setError("please enter reason");
        } else {
            emailDialog.dismiss();
            emailInputLayout.setErrorEnabled(false);
            editTextComment.setError(null);
            requestEmailChange(email, comment);

        }
    }

    /**
     * A static entry point that takes the activity explicitly, so the background Runnable in
     * onActivityResult can call the private decoder.
     */
    public static Bitmap decodeBitmapStatic(AccountInfoActivity activity, String path, int width, int height) {
        return activity.decodeSampledBitmap(path, width, height);
    }

    /**
     * The static counterpart for writing the JPEG, also called from the background thread.
     */
    public static void saveBitmapStatic(AccountInfoActivity activity, Bitmap bitmap, File file) throws IOException {
        activity.compressBitmapToFile(bitmap, file);
    }

    /**
     * Maps each position straight to the option list, with no hint offset; the callers in this
     * file subtract or add one for the hint. Both row methods inflate a fresh view on every call
     * and ignore convertView. Each row shows the item's getName().
     */
    public class SpinnerAdapter extends ArrayAdapter<CityData> {
        private int itemLayoutId;
        private int textViewId;
        private List items;

        public SpinnerAdapter(Context context, int resourceId, int textViewResourceId, List objects) {
            super(context, resourceId, textViewResourceId, objects);
            itemLayoutId = resourceId;
            textViewId = textViewResourceId;
            this.items = objects;
        }

        @Override
        public CityData getItem(int position) {
            return (CityData) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself.
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.simple_dropdown_item1line, null);

            TextView label = (TextView) view.findViewById(textViewId);
            label.setText(getItem(position).getName());
            return view;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = layoutInflater.inflate(itemLayoutId, null);

            TextView label = (TextView) view.findViewById(textViewId);
            label.setText(getItem(position).getName());
            return view;
        }
    }


}
