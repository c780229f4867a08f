/*
 * Lets the user attach a payment slip image to an order and upload it along with an order id and
 * an email address. Tapping the image starts a camera-permission check and then a
 * camera-or-gallery chooser. A camera capture is written to a file whose Uri survives activity
 * recreation. A gallery pick comes back through the photo picker or a request-code 200 result.
 * Both routes pass the image to a cropper, whose output replaces imageFile. Submit checks the
 * form, sends the file path and fields to the server, and on success shows a toast and closes the
 * screen.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OrderListData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FileUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.util.Utils;

import java.io.File;
import java.lang.reflect.Type;

public class UploadBackSlipActivity extends BaseActivity {
    /**
     * File the camera app writes into; created fresh by onCameraPermissionResult on each granted
     * capture.
     */
    public File cameraFile;
    public Uri cameraUri;
    /**
     * Image that will be uploaded. The gallery, camera and crop results each overwrite it,
     * validateForm requires it, and onSuccess clears it.
     */
    public File imageFile;
    public ImageLoader imageLoader;
    public Intent settingsIntent;
    public File cropOutputFile;
    /**
     * File Uri of the camera output. It is saved in onSaveInstanceState and restored in onCreate,
     * so the request-code 500 result can still find the photo if the activity was recreated while
     * the camera app was in front.
     */
    public Uri cameraOutputUri;
    /**
     * Becomes true once a denial comes back with no rationale to show. After that, the next denial
     * opens the settings dialog instead of doing nothing.
     */
    public Boolean permissionDenied = false;
    public String cameraPermission = Manifest.permission.CAMERA;
    public ActivityResultLauncher<String> permissionLauncher;


    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. The callback gets null when the picker is closed without
     * a choice.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            uri -> onGalleryResult(uri));

    /**
     * Every crop outcome, from either image source, arrives at onCropResult.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropLauncher =
            registerForActivityResult(
                    new CropImageContract(),
                    result -> onCropResult(result));


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output Uri so a capture result that arrives after recreation still
        // has its file.
        if (savedInstanceState != null) cameraOutputUri = savedInstanceState.getParcelable("camera_output_uri");
        appContext = this;
        imageLoader = ImageLoader.getInstance();

        setContentView(R.layout.activity_upload_bank_slip);
        setupNavigationDrawer(13, new Intent(this, UploadBackSlipActivity.class));

        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.upload_image).setOnClickListener(this);
        // Still registered before the activity is started, which the API needs. Each answer is
        // routed to onCameraPermissionResult.
        permissionLauncher = registerForActivityResult(
                // Contract for requesting a permission
                new ActivityResultContracts.RequestPermission(),
                // Callback for permission result
                isGranted -> onCameraPermissionResult(isGranted));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the CAMERA request made in onClick. If it is granted, choosing the camera
        // goes through permissionLauncher, and choosing the gallery always uses ACTION_PICK
        // whatever the Android version. If it is denied, the regular chooser is still shown, so
        // the gallery stays usable and a camera choice asks again.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                com.app.mazade.ubuy.utils.Utils.showCameraGalleryDialog(this, new ImageChoose() {
                    @Override
                    public void onChoose(int position) {
                        switch (position) {
                            case 1:  // Open Camera
                                permissionLauncher.launch(cameraPermission);

                                break;
                            case 2:  // Open Gallery
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                                photoPickerIntent.setType("image/*");
                                startActivityForResult(photoPickerIntent, 200);
                                break;
                        }
                    }
                });

            } else {
                com.app.mazade.ubuy.utils.Utils.showCameraGalleryDialog(this, this::onImageSourceChosen);
            }
        }
    }


    /**
     * Exceptions while building the request are only logged, so a failure here shows the user
     * nothing and the screen stays open.
     */
    public void uploadSlip(File file) {
        try {

            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000053);
            // The request content is the absolute path of the chosen file, which is the cropped
            // file when cropping succeeded.
            baseRequestData.setContent(file.getAbsolutePath());
            Type type = new TypeToken<BaseData<OrderListData>>() {
            }.getType();
            serviceRequest.setRequestData(baseRequestData);
            serviceRequest.setResponseType(type);
            // On devices allowed for debugging, part of the base URL host is replaced before the
            // endpoint name is appended. Other devices use the base URL unchanged.
            if (Utils.Companion.isDebugDeviceAllowed(appContext))
                serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext).replace("a.store-main.example", "store-alt.example") + "uploadpaymentslip_android");
            else
                serviceRequest.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "uploadpaymentslip_android");

            // Both values are read straight from the fields that validateForm has just checked.
            serviceRequest.putParam("order_id", getEditTextValue(R.id.order_id));
            serviceRequest.putParam("email_id", getEditTextValue(R.id.order_email));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onSuccess(BaseResponseData result, BaseRequestData request) {

        // Clearing imageFile before finish means a reused instance cannot resubmit the same slip.
        super.onSuccess(result, request);
        com.app.mazade.ubuy.utils.Utils.showToastText(this, getString(R.string.p_slip_upload));
        imageFile = null;
        finish();

    }

    /**
     * Checks run in a fixed order: order id, email present, email format, image chosen. The first
     * failure shows its snackbar and returns false. For example, with an empty order id and no
     * image, only the order id message appears.
     */
    public final boolean validateForm() {
        if (com.app.mazade.ubuy.utils.Utils
                .isTextEmpty((EditText) findViewById(R.id.order_id))) {

            SnackBarCreate.showSnackBar(this, null, getString(R.string.p_order_id), 0);
            return false;
        } else if (com.app.mazade.ubuy.utils.Utils
                .isTextEmpty((EditText) findViewById(R.id.order_email))) {

            SnackBarCreate.showSnackBar(this, null, getString(R.string.p_order_email_id), 0);
            return false;

        }
        else if (!com.app.mazade.ubuy.utils.Utils.isValidEmail(getEditTextValue(R.id.order_email))) {

            SnackBarCreate.showSnackBar(this, null, getString(R.string.please_enter_vemail), 0);
            return false;
        }
        else if (imageFile == null) {
            SnackBarCreate.showSnackBar(this, null, getString(R.string.p_select_image), 0);
            return false;
        }
        return true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_output_uri", cameraOutputUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled camera or picker results go straight to super with
        // nothing changed.
        if (resultCode == RESULT_OK) {
            // 200 is the ACTION_PICK gallery result; its data Uri is resolved to a file by
            // loadImageFromUri.
            if (requestCode == 200) {
                Uri selectedImage = data.getData();

                loadImageFromUri(selectedImage);

            } else if (requestCode == 500) {
                // The camera returns no image in the intent because EXTRA_OUTPUT was set, so the
                // photo is read from the saved file Uri.
                Uri imageUri = cameraOutputUri;


                imageFile = new File(imageUri.getPath());
                // image.jpg is reused for every capture, so the cache entry for that path is
                // cleared before display; otherwise the previous photo could be shown.
                FileUtils.clearImageCache("file://" + imageFile.getAbsolutePath());
                imageLoader.displayImage(
                        "file://" + imageFile.getAbsolutePath(), (ImageView) findViewById(R.id.upload_image));

                Uri sourceUri = Uri.fromFile(imageFile);

                // Any earlier imagecrop.jpg is deleted so the cropper writes a fresh file.
                cropOutputFile = FileUtils.getExternalFile("imagecrop.jpg", this);
                if (cropOutputFile.exists()) {
                    cropOutputFile.delete();
                }
                Uri destinationUri = Uri.fromFile(cropOutputFile);

                CropImageOptions cropImageOptions = new CropImageOptions();
                cropImageOptions.guidelines = CropImageView.Guidelines.ON;
                cropImageOptions.customOutputUri = destinationUri;

                CropImageContractOptions options = new CropImageContractOptions(sourceUri, cropImageOptions);
                // The cropped result arrives at onCropResult. Until then imageFile holds the
                // uncropped capture.
                cropLauncher.launch(options);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Submit uploads only after validateForm passes.
        switch (view.getId()) {
            case R.id.submit:
                if (validateForm()) {
                    uploadSlip(imageFile);
                }
                break;
            case R.id.upload_image:

                String[] PERMISSIONS = {Manifest.permission.CAMERA};

                // Without CAMERA, permission is requested with code 1 and the chooser waits for
                // onRequestPermissionsResult. With it, the chooser opens at once.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            PERMISSIONS,
                            1
                    );
                } else {
                    com.app.mazade.ubuy.utils.Utils.showCameraGalleryDialog(this, this::onImageSourceChosen);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens this app's details page in system settings through a package: Uri, so a permanently
     * denied camera permission can be granted by hand. The dialog arguments are unused; they only
     * match the button-listener shape.
     */
    public final void openAppSettings(DialogInterface dialog, int which) {
        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
    }

    public final void loadImageFromUri(Uri selectedImage) {
        // A file Uri gives its path directly. Any other Uri is resolved through the MediaStore
        // DATA column.
        if (selectedImage.getScheme().equalsIgnoreCase("file")) {
            // Handle file URI
            imageFile = new File(selectedImage.getPath());
        } else {
            // Handle gallery URI
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String picturePath = null;
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 for a missing column, so the check avoids reading
                    // an invalid index.
                    if (columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
            } finally {
                // The cursor is closed in finally so it is released even if reading the row
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (picturePath != null) {
                imageFile = new File(picturePath);
            } else {
                // No usable path: imageFile keeps its previous value and no crop is started.
                MyToast.show(this, "Invalid image.", false);
                return;
            }
        }

        FileUtils.clearImageCache("file://" + imageFile.getAbsolutePath());

        // Load into the ImageView
        imageLoader.displayImage("file://" + imageFile.getAbsolutePath(), (ImageView) findViewById(R.id.upload_image));

        // Start crop
        Uri sourceUri = Uri.fromFile(imageFile);
        // This path places the crop output with getRootFile, while the camera path uses
        // getExternalFile. Both name the file imagecrop.jpg, and any existing file is deleted
        // first.
        cropOutputFile = FileUtils.getRootFile("imagecrop.jpg");
        if (cropOutputFile.exists()) {
            cropOutputFile.delete();
        }
        Uri destinationUri = Uri.fromFile(cropOutputFile);

        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.customOutputUri = destinationUri;

        CropImageContractOptions options = new CropImageContractOptions(sourceUri, cropImageOptions);
        cropLauncher.launch(options);
    }


    public final void onGalleryResult(Uri uri) {
        // A null Uri means the user left the photo picker without choosing.
        if (uri != null) {
            loadImageFromUri(uri);
        } else {
            LOG.logMessageWithTag("Gallery", "No media selected");
        }
    }

    /**
     * If the crop succeeds with a Uri, the cropped image is shown and imageFile is rebuilt from
     * the Uri's path, so the upload sends the cropped version. If it fails, imageFile keeps the
     * image chosen before cropping. Exceptions are only printed.
     */
    public final void onCropResult(CropImageView.CropResult result) {
        try {
            if (result.isSuccessful()) {
                Uri croppedUri = result.getUriContent();
                if (croppedUri != null) {
                    // The crop output file name is reused, so its cache entry is cleared before
                    // display.
                    FileUtils.clearImageCache(croppedUri.toString());
                    imageLoader.displayImage(croppedUri.toString(), (ImageView) findViewById(R.id.upload_image));
                    imageFile = new File(croppedUri.getPath());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Position 1 is the camera, requested through the permission launcher. Position 2 is the
     * gallery: the system photo picker on Android 12 (API 31) and above, otherwise ACTION_PICK
     * with code 200. Any other position does nothing.
     */
    public final void onImageSourceChosen(int position) {
        switch (position) {
            case 1: // Camera
                permissionLauncher.launch(cameraPermission);
                break;
            case 2: // Gallery
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12+
                    launchPhotoPicker();
                } else {
                    // Android 11 and lower
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 200);
                }
                break;
        }
    }


    public final void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFile = FileUtils.getExternalFile("image.jpg", this);
            cameraOutputUri = Uri.fromFile(cameraFile);
            cameraUri = FileProvider.getUriForFile(this.appContext, this.appContext.getApplicationContext().getPackageName() + ".provider", cameraFile);
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(photoPickerIntent, 500);
        } else {
            // On the first denial where the system will show no rationale, only the flag is set.
            // Any later denial opens the settings dialog. For example: denied with "don't ask
            // again", then tapped again → dialog.
            if (permissionDenied) {
                // Show dialog to go to settings
                showPermissionDialog();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
                    permissionDenied = true;
                }
            }
        }
    }


    /**
     * Asks the photo picker for images only; the result goes to onGalleryResult.
     */
    public final void launchPhotoPicker() {
        PickVisualMediaRequest mediaRequest = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        pickMediaLauncher.launch(mediaRequest);
    }

    /**
     * "Open Settings" goes to openAppSettings; "Cancel" just dismisses the dialog.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Storefront to access your camera and storage. This lets you change your profile photo. You can change this anytime in your settings");
        builder.setPositiveButton("Open Settings", (dialog, which) -> {
            openAppSettings(dialog, which);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
