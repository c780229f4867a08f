/*
 * Shows the detail screen for one product. createArguments stores the product data through
 * DatabaseHelper and puts only its row id in the arguments; onCreateView loads the data back by
 * that id and hands it to helper objects for reviews, gallery, configuration, cart and wishlist.
 * The stock quantity decides which purchase, notify and similar-product controls are visible.
 * Related products and out-of-stock email alerts are sent through RequestedServiceDataModel, and
 * its onSuccess and onFailure callbacks route each response by request code. A custom image option
 * can be filled from the media picker or the camera, and the image then goes to a cropper, while
 * each opened product is written to a recently viewed table that is observed back through the same
 * view model.
 */
package com.app.mazade.ubuy.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.comman.data.AddToCartData;
import com.app.mazade.ubuy.comman.data.AddToWishlistData;
import com.app.mazade.ubuy.comman.data.ProductAdditionalInfo;
import com.app.mazade.ubuy.comman.data.ProductConfigurationCustomeData;
import com.app.mazade.ubuy.comman.data.ProductDetailGallary;
import com.app.mazade.ubuy.comman.data.ProductReviewDetail;
import com.app.mazade.ubuy.comman.data.ProductShortDescription;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.data.CustomOptionData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.RelatedProductData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FileUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.api.adapter.GenericAdapter;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.db.entity.RecentViewedProductEntity;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Product Detail Screen Fragment for simple product .
 **/
public class ProductDetailSimpleFragment extends ProductDetailBaseFragment implements AdaptreCallbacks {

    /**
     * Its getData() is cast to ProductDetailData everywhere. createArguments sets it, and
     * onCreateView replaces it with the copy loaded from DatabaseHelper by id.
     */
    public BaseData productData;

    public ImageView notifyIcon ;
    public AddToWishlistData wishlistData;
    public ProductDetailGallary productDetailGallary;
    /**
     * setSelectedImage and the camera result push the chosen image into this object through
     * updateCustomOption. When a cached view is reused, it is set inactive for two seconds.
     */
    public ProductConfigurationCustomeData configurationData;
    public ProductReviewDetail reviewDetail;
    public AddToCartData addToCartData;
    public View addToCartLayout, buyNowLayout, addToWishlistLayout, notifyProductLayout, similarProductLayout;
    public ImageLoader imageLoader;
    public ProductShortDescription shortDescription;
    public ProductAdditionalInfo additionalInfo;
    public TextView titleView, availabilityText;

    public NavigationDrawerCallbacks navigationCallbacks;
    /**
     * The option that receives a picked or captured image. Both paths dereference it and its view
     * (its image and delete children), so it must be non-null before any image result arrives.
     */
    public CustomOptionData customOption2;
    public TransparentProgressBar relatedProgressBar;
    /**
     * Holds the last related-products response from onSuccess, whose data is cast to
     * RelatedProductData.
     */
    public BaseData relatedResponse;
    public BaseData categoryData;
    public String productType;
    public DatabaseViewModel dbViewModel;
    public Dialog emailDialog;
    /**
     * Filled only by a 1000045 response, and only when this fragment's position is 1.
     */
    public BaseData pendingData;
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the fragment is created. Picked URIs go to onMediaPicked.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Crop results come back to onCropResult.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropImage;
    /**
     * First set to the picked path or the camera output. When a crop succeeds, onCropResult
     * replaces it with the cropped file's path.
     */
    public File selectedImageFile;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so it survives recreation.
     */
    public int selectedDrawerPosition = 0;
    public boolean isDrawerLearned,
            shouldSelectDrawerItem;
    public TextView errorTextView;
    /**
     * container is passed back to navigationCallbacks when a category with children is opened.
     * position decides whether a 1000045 response is kept.
     */
    public int container, position = 0;
    public TextView notifyProductText;

    /**
     * Becomes true once a denial arrives with no rationale to show. From then on, every later
     * denial opens the settings dialog instead.
     */
    public boolean isCameraAsked = false;
    public String cameraPermission = Manifest.permission.CAMERA;
    /**
     * cameraUri is the file URI used to read the captured file's path back. cameraFinalUri is the
     * FileProvider content URI for the same file, and it is the one handed to the camera app.
     */
    public Uri cameraUri, cameraFinalUri;
    public File output;
    public File outputFinal;
    /**
     * Registered in onCreateView on each fresh view creation. Results go to onPermissionResult.
     */
    public ActivityResultLauncher<String> requestPermissionLauncher;

    public ProductDetailSimpleFragment() {

        // Both lambdas only forward to instance methods, so the launchers can be created before
        // any view exists.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> onMediaPicked(uri));

        cropImage = registerForActivityResult(new CropImageContract(), result -> onCropResult(result));
    }

    /**
     * Routes taps on the description, reviews and search bar to onClick. The notify and
     * similar-product listeners are set separately in onCreateView.
     */
    private void bindClickListeners() {
        view.findViewById(R.id.product_descriptiom).setOnClickListener(this);
        view.findViewById(R.id.review_information).setOnClickListener(this);
        view.findViewById(R.id.serach_bar).setOnClickListener(this);
    }

    /**
     * Turns a URI into a local file, shows it in the option's preview, marks the option selected,
     * then launches the cropper on it.
     */
    private void setSelectedImage(Uri uri) {
        // A file URI carries its path directly. Any other scheme is resolved through MediaStore's
        // DATA column.
        if(uri.getScheme().equalsIgnoreCase("file")){
            selectedImageFile = new File(uri.getPath());
        }else {
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getHostActivity().getContentResolver().query(uri, filePath, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    // columnIndex is -1 when the provider has no DATA column, and moveToFirst is
                    // false for an empty cursor. In either case picturePath stays null.
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picturePath = cursor.getString(columnIndex);
                    }
                } finally {
                    // Closing in finally releases the cursor even if getString throws.
                    cursor.close();
                }
            }
            // A null cursor, a missing column and an empty result all end here. The toast is shown
            // and selectedImageFile and the option are left unchanged.
            if (picturePath == null) {
                MyToast.show(getHostActivity(), "Invalid image.", false);
                return;
            }

            selectedImageFile = new File(picturePath);

        }
        // The uncropped image is shown and recorded on the option before cropping starts. The
        // option already holds this path whatever the cropper later returns.
        FileUtils.handleFileUri("file://" + selectedImageFile.getAbsolutePath());
        Glide.with(getHostActivity()).load("file://" + selectedImageFile.getAbsolutePath()).into((ImageView) customOption2.view.findViewById(R.id.image));
        customOption2.view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        customOption2.slectedValue = selectedImageFile.getAbsolutePath();
        customOption2.slected = true;
        configurationData.updateCustomOption(customOption2);
        Uri source=Uri.fromFile(selectedImageFile);
        outputFinal = FileUtils.getFile("imagecrop.jpg", getHostActivity());

        // Removes any earlier imagecrop.jpg, so the file the cropper writes at that fixed name
        // comes from this crop.
        if (outputFinal.exists()) {
            outputFinal.delete();
        }
        Uri end = Uri.fromFile(outputFinal);
        CropImageOptions cropImageOptions=new CropImageOptions();
        cropImageOptions.guidelines= CropImageView.Guidelines.ON;
        cropImageOptions.customOutputUri=end;
        // The cropped result comes back through onCropResult.
        cropImage.launch(new CropImageContractOptions(source, cropImageOptions));
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Shown after a repeated camera denial. The positive button opens this app's system settings
     * page through openAppSettings, and Cancel only dismisses.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getHostActivity());
        dialog.setMessage("Allow Shopvale to access your camera and storage. This lets you change your profile photo. You can change this anytime in your settings");

        dialog.setPositiveButton("Open Settings", this::openAppSettings);

        dialog.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.show();

    }

    /**
     * Records the position first. It forwards categoryData to the navigation callbacks only when
     * that category has child categories. A leaf category, or a detached host whose callbacks are
     * null, changes nothing but the stored position. categoryData must hold a CategoriesData, and
     * position must fall within its list.
     */
    private void selectCategory(int position) {
        selectedDrawerPosition = position;
        if (navigationCallbacks != null) {
            if (((CategoriesData) categoryData.getData()).getCategories().get(position).getChildren() > 0) {
                navigationCallbacks.onNavigationResponse(categoryData, position, container);
            }
        }
    }

    /**
     * The group position is ignored; only the item position selects a category.
     */
    @Override
    public void onItemClick(int groupPostion, int pos, View view) {
        selectCategory(pos);
    }

    /**
     * The full-screen email dialog is built once and reused on later taps. The same EditText is
     * shown each time, so typed text stays between openings.
     */
    private void showNotifyDialog() {
        if (emailDialog == null) {
            emailDialog = new Dialog(getHostActivity());
            emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = emailDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            emailDialog.setContentView(R.layout.dialog_submit_email);
            emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            emailDialog.setCancelable(true);
            emailDialog.findViewById(R.id.submit).setOnClickListener(v -> {
                // Blank input and malformed input get separate messages. Only a valid address is
                // sent, trimmed, and the dialog closes as soon as the request is issued, without
                // waiting for the response.
                if (((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim().length() == 0) {
                    MyToast.show(getHostActivity(), getString(R.string.please_enter_email), false);
                } else if (!Utils.isValidEmail(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString())) {
                    MyToast.show(getHostActivity(), getString(R.string.please_enter_vemail), false);
                } else {
                    requestStockNotification(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim());
                    emailDialog.dismiss();
                }
            });
            emailDialog.findViewById(R.id.cancel).setOnClickListener(v -> emailDialog.dismiss());
        }
        emailDialog.show();
    }

    /**
     * A null URI means the picker closed without a choice; it is only logged.
     */
    public final void onMediaPicked(Uri uri) {
        if (uri != null) {
            setSelectedImage(uri);
        } else {
            LOG.logMessageWithTag("Gallery", "No media selected");
        }
    }

    /**
     * When the crop succeeds and returns a URI, only selectedImageFile changes, to the cropped
     * file's path. A failed crop, a null URI or any exception leaves the previous file in place.
     */
    public final void onCropResult(CropImageView.CropResult result) {
        try {
            if(result.isSuccessful()) {
                 Uri resultUri = result.getUriContent();
                if (resultUri != null) {
                    FileUtils.handleFileUri(resultUri.toString());
                    selectedImageFile=new File(resultUri.getPath());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called with the outcome of the camera permission request. If granted, the camera is launched
     * writing into image.jpg; if denied, the denial is tracked or the user is sent to settings.
     */
    public final void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            output = FileUtils.getFile("image.jpg", getHostActivity());
            cameraUri = Uri.fromFile(output);
            // The authority is the package name plus ".provider", so it must match a FileProvider
            // declared with that authority.
            cameraFinalUri = FileProvider.getUriForFile(getHostActivity(), getHostActivity().getApplicationContext().getPackageName() + ".provider", output);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFinalUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 500 brings the result to onActivityResult, which reads the photo back
            // through cameraUri.
            startActivityForResult(intent, 500);

        } else {

            // Example sequence: on a first denial where a rationale should still be shown, nothing
            // changes. On a denial with no rationale to show, isCameraAsked becomes true. On any
            // denial after that, the settings dialog appears.
            if (isCameraAsked) {
                showPermissionDialog();
            } else {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), cameraPermission);
                if (!showRationale) {
                    isCameraAsked = true;
                }
            }
        }
    }

    /**
     * A stock quantity above 0 counts as in stock. For example, 3.0 shows the purchase buttons,
     * while 0.0 or a negative value shows the out-of-stock controls.
     */
    public final void updateStockState() {
        updateStockUi(((ProductDetailData) productData.getData()).getProductDetail().getStockQty() > 0.0F);
    }

    /**
     * An empty list leaves the recent section as it was. Hiding is done by hideRecentProducts.
     */
    public final void onRecentProductsChanged(List<RecentViewedProductEntity> recentProducts) {
        if (!recentProducts.isEmpty()) {
            showRecentProducts(recentProducts, (LinearLayout) view.findViewById(R.id.recent_layout), (RecyclerView) view.findViewById(R.id.product_recent_view), (TextView) view.findViewById(R.id.product_recent_error), (TextView) view.findViewById(R.id.txtClearRecent));
        }
    }

    /**
     * Shows the section with a horizontal list of recent products and hides the "no recent" text.
     * Each row opens a product detail screen, and the clear button hides the section and empties
     * the stored list.
     */
    private void showRecentProducts(List<RecentViewedProductEntity> recentProducts, LinearLayout recentLayout, RecyclerView recentView, TextView noRecentTxtView, TextView txtClearRecent) {

        recentLayout.setVisibility(View.VISIBLE);
        recentView.setLayoutManager(new LinearLayoutManager(recentLayout.getContext(), RecyclerView.HORIZONTAL, false));

        GenericAdapter<RecentViewedProductEntity> recentAdapter = new GenericAdapter<>(
                recentProducts,
                R.layout.row_recent_product_item_new,
                0,
                (itemView, productEntity, position) -> {
                    ImageView productImg = itemView.findViewById(R.id.product_img);
                    TextView productTitle = itemView.findViewById(R.id.productTitleTxt);

                    productTitle.setText(productEntity.getProductName());

                    Glide.with(itemView.getContext())
                            .load(productEntity.getProductImage())
                            .placeholder(R.drawable.placeholder)
                            .into(productImg);

                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(itemView.getContext(), ProductDetailActivity.class);
                        // The stored SKU is sent under the same "product.id" key that related
                        // items use for their id.
                        intent.putExtra("product.id", productEntity.getProductSku());
                        intent.putExtra("product.name", productEntity.getProductName());
                        intent.putExtra("product_image", productEntity.getProductImage());
                        itemView.getContext().startActivity(intent);
                    });

                    // The binder is a Kotlin function type, so the Java lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
        );

        recentView.setAdapter(recentAdapter);
        noRecentTxtView.setVisibility(View.GONE);

        txtClearRecent.setOnClickListener(v -> hideRecentProducts(recentLayout, v));
    }

    /**
     * The section is hidden here directly because the observer does nothing when it receives an
     * empty list, so clearing the table alone would leave the old rows visible.
     */
    public final void hideRecentProducts(LinearLayout recentLayout, View v) {
        recentLayout.setVisibility(View.GONE);
        dbViewModel.clearAllRecentViewedProduct();
    }

    /**
     * The first item decides visibility. With an empty list, or a first item with a non-empty
     * image, the section is shown and the items are bound. With a first image that is an empty
     * string, the section is hidden and nothing is bound. With a null first image, visibility is
     * left untouched but the items are still bound.
     */
    private void showRelatedProducts(final ArrayList items) {
        if (items.size() == 0 || ((HomeData.HomeItemData) items.get(0)).getImage() != null) {
            if (items.size() == 0 || !((HomeData.HomeItemData) items.get(0)).getImage().isEmpty()) {
                view.findViewById(R.id.related_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.related_layout).setVisibility(View.GONE);
                return;
            }
        }
        relatedProductAdapter.replaceItems(items);
        relatedProductAdapter.setOnItemClickListener(new OnItemClickViewListener() {
            @Override
            public void onItemClick(int position, View view) {
                HomeData.HomeItemData item = (HomeData.HomeItemData) items.get(position);

                Intent intent = new Intent(getHostActivity(), ProductDetailActivity.class);
                // Items with a null or empty id do nothing when tapped.
                if (item.getId() != null && !item.getId().equalsIgnoreCase("")) {
                    intent.putExtra("product.id", item.getId());
                    intent.putExtra("product.name", item.getTitle());
                    intent.putExtra("product_image", item.getImage());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the system app-details page for this package through a "package:" URI.
     */
    public final void openAppSettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getHostActivity().getPackageName(), (String) null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Shows the related progress bar and sends the related-products request. The response reaches
     * onSuccess or onFailure under request code 100001, and both of those hide the bar.
     */
    public void loadRelatedProducts() {
        try {
            relatedProgressBar.show();
            // requestModel is a shared field, so each new request replaces the reference to the
            // previous one.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequest = new BaseRequestData();
            // request code of the related products call
            baseRequest.setRequestCode(100001);
            requestModel.setRequestData(baseRequest);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getrelatedproducts");
            // Falls back to store id "1" when no store id is saved.
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.addParam("product_id", productId);
            // The anonymous subclass keeps the full generic type so the response can be parsed as
            // BaseData<RelatedProductData>.
            requestModel.setResponseType(new TypeToken<BaseData<RelatedProductData>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Sends the email and product id under request code 1000060. On success, onSuccess only shows
     * the response message; on failure, it falls through to the base class's onFailure.
     */
    public void requestStockNotification(String emailId) {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequest = new BaseRequestData();
            // request code of the out of stock notification call
            baseRequest.setRequestCode(1000060);
            requestModel.setRequestData(baseRequest);
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "getoutofstock");
            requestModel.addParam("email", emailId);
            requestModel.addParam("product_id", productId);
            requestModel.setResponseType(new TypeToken<BaseData<RelatedProductData>>() {
            }.getType());
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Must be called before the fragment is shown, since onCreateView reads every key set here
     * from getArguments().
     */
    public Bundle createArguments(BaseData data, int container, String productId, String productType, int position, Context context) {
        productData = data;
        Bundle args = new Bundle();
        // Only the returned row id goes into the Bundle. The full object stays in the database,
        // and onCreateView loads it back by this id.
        long id = DatabaseHelper.getInstance(context).saveBundleObject(data, new DatabaseHelper.OnBundleObject() {});
        args.putLong("data", id);
        args.putInt("position", position);
        args.putString("product.type", productType);
        args.putString("p_id", productId);
        args.putInt("container", container);
        // The same Bundle is set on this fragment and also returned to the caller.
        this.setArguments(args);
        return args;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here. Every result is still passed to super at the
        // end.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for 107 calls addProductToWishlist, and one for 123 calls buyNow.
            if (requestCode == 107) {
                wishlistData.addProductToWishlist();
            } else if (requestCode == 200) {
                // For 200 the returned Intent must carry a data URI, because setSelectedImage
                // dereferences its scheme.
                setSelectedImage(data.getData());
            }else if (requestCode == 500) {
                // For 500 the camera has written into output. The steps after this repeat
                // setSelectedImage once the file path is known.
                selectedImageFile=new File(cameraUri.getPath());
                FileUtils.handleFileUri("file://" + selectedImageFile.getAbsolutePath());
                Glide.with(getHostActivity()).load("file://" + selectedImageFile.getAbsolutePath()).into((ImageView) customOption2.view.findViewById(R.id.image));
                customOption2.view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                customOption2.slectedValue = selectedImageFile.getAbsolutePath();
                customOption2.slected = true;
                configurationData.updateCustomOption(customOption2);
                Uri source=Uri.fromFile(selectedImageFile);
                outputFinal = FileUtils.getFile("imagecrop.jpg", getHostActivity());

                if (outputFinal.exists()) {
                    outputFinal.delete();
                }
                Uri end = Uri.fromFile(outputFinal);
                CropImageOptions cropImageOptions=new CropImageOptions();
                cropImageOptions.guidelines= CropImageView.Guidelines.ON;
                cropImageOptions.customOutputUri=end;
                cropImage.launch(new CropImageContractOptions(source, cropImageOptions));

            } else if (requestCode == 123) {
                addToCartData.buyNow();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement NavigationDrawerCallbacks. Otherwise attach fails with
        // a ClassCastException carrying this message.
        super.onAttach(activity);
        try {
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_product:
                showNotifyDialog();
                break;
            case R.id.serach_bar:
                Intent searchIntent = new Intent(getHostActivity(), SearchViewActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.similar_product:
                Intent intent = new Intent(getHostActivity(), ProductListActivity.class);
                String keyWord;
                // The search keyword is the brand when it is non-empty, otherwise the product
                // name. For example, brand "Nova" searches "Nova", while a null or empty brand
                // searches the product title.
                if (((ProductDetailData) productData.getData()).getProductDetail().getBrand() != null && !((ProductDetailData) productData.getData()).getProductDetail().getBrand().equalsIgnoreCase("")) {
                    keyWord = ((ProductDetailData) productData.getData()).getProductDetail().getBrand();
                } else {
                    keyWord = ((ProductDetailData) productData.getData()).getProductDetail().getProductName();
                }
                intent.putExtra(Constants.KEY_SEARCH_TEXT, keyWord);
                // The same keyword is sent under two keys for the list screen.
                intent.putExtra("key.word", keyWord);
                startActivity(intent);
                break;
            case R.id.product_descriptiom:
                Intent intentDetail = new Intent(getHostActivity(), WebDetailView.class);
                intentDetail.putExtra("product.id", productId);
                startActivity(intentDetail);
                break;
            case R.id.review_information:
                Intent intentReview = new Intent(getHostActivity(), ProductReviewWebView.class);
                intentReview.putExtra("product_id", productId);
                intentReview.putExtra("image", imageUrl);
                intentReview.putExtra("title", productTitle);
                // The review screen also receives the store code and the website id, which
                // defaults to "1".
                intentReview.putExtra("amazon_store", PreferenceConnector.getStoreCode(getHostActivity()));
                intentReview.putExtra("website_id", PreferenceConnector.getString2(getHostActivity(), "website_id", "1"));
                startActivity(intentReview);
                break;
            default:
                // Other view ids fall through to the base fragment's onClick.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads false when the flag was never stored in the default shared preferences.
        isDrawerLearned = PreferenceManager.getDefaultSharedPreferences(getHostActivity()).getBoolean("navigation_drawer_learned", false);
        // Only on recreation are the saved drawer position and the select-again flag restored.
        if (savedInstanceState != null) {
            selectedDrawerPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            shouldSelectDrawerItem = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused without reloading any data. It is first removed from its old
        // parent, because a View can have only one parent.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (configurationData != null) {
                configurationData.setActive(false);
                // On reuse, configurationData stays inactive for 2000 ms before being set active
                // again on this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProductDetailSimpleFragment.this.configurationData.setActive(true);
                    }
                }, 2000);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_product_detail, container, false);

        // dataId is -1 when no "data" argument was set.
        dataId = getArguments().getLong("data", -1);
        dbViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getHostActivity().getApplication())).get(DatabaseViewModel.class);
        productData = (BaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(dataId, new DatabaseHelper.OnBundleObject() {
        });
        TextView tvBestSeller=(TextView)view.findViewById(R.id.tvBestSellerDetail);
        Log.e("BestSeller", "Setting tag in PDSF "+PreferenceConnector.isBestSeller);
        // The best-seller flag is reset to false on both branches. Only the view created right
        // after it was set shows the label.
        if (PreferenceConnector.isBestSeller){
            tvBestSeller.setVisibility(View.VISIBLE);
            PreferenceConnector.isBestSeller=Boolean.FALSE;
        }else {
            tvBestSeller.setVisibility(View.INVISIBLE);
            PreferenceConnector.isBestSeller=Boolean.FALSE;
        }
        ImageView genuineImage =(ImageView)view.findViewById(R.id.genuineImage);
        genuineImage.setVisibility(View.VISIBLE);

        // When no stored data is found, the host activity's no-product panel is shown and its
        // loading and product views are hidden. For store codes "KW" and "GCC" the panel is also
        // centred with FrameLayout parameters.
        if (productData == null) {
            LinearLayout relativeLayout = (LinearLayout) getHostActivity().findViewById(R.id.no_product);
            if(PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("KW") || PreferenceConnector.getStoreCode(getHostActivity()).equalsIgnoreCase("GCC")) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                relativeLayout.setLayoutParams(layoutParams);
            }

            relativeLayout.setVisibility(View.VISIBLE);
            getHostActivity().findViewById(R.id.loading).setVisibility(View.GONE);
            getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
        } else {

            productId = getArguments().getString("p_id");
            productType = getArguments().getString("product.type");
            this.container = getArguments().getInt("container");

            bindClickListeners();
            initImageLoader();


            errorTextView = (TextView) view.findViewById(R.id.product_error);
            relatedProgressBar = (TransparentProgressBar) view.findViewById(R.id.related_progress);
            titleView = (TextView) view.findViewById(R.id.title);
            addToCartLayout = view.findViewById(R.id.add_to_cart);
            buyNowLayout = view.findViewById(R.id.buy_now);
            addToWishlistLayout = view.findViewById(R.id.add_to_wish_global);
            restrictionText = (TextView) view.findViewById(R.id.product_restricat);
            stockLeftText=(TextView)view.findViewById(R.id.tvStockLeft);
            availabilityText = (TextView) view.findViewById(R.id.availability);
            notifyProductLayout = view.findViewById(R.id.notify_product);
            notifyProductText = (TextView) view.findViewById(R.id.notify_text);
            notifyIcon=(ImageView)view.findViewById(R.id.notify_icon);
            similarProductLayout = view.findViewById(R.id.similar_product);
            notifyProductLayout.setOnClickListener(this);
            similarProductLayout.setOnClickListener(this);
            logoImage = (ImageView) view.findViewById(R.id.free_shipping);
            // getFreeDelivery must be non-null here. Any case of "yes" shows the free-shipping
            // image.
            if (((ProductDetailData) productData.getData()).getFreeDelivery().equalsIgnoreCase("yes")) {
                logoImage.setVisibility(View.VISIBLE);
                Glide.with(getHostActivity()).load(((ProductDetailData) productData.getData()).getFreeDeliveryImage()).into(logoImage);
            }
            orderNowText = (TextView) view.findViewById(R.id.order_now);
            position = getArguments().getInt("position");

            // reviewDetail is built first because the configuration, cart and wishlist helpers are
            // all given it.
            reviewDetail = new ProductReviewDetail(view, productData, getHostActivity());
            productDetailGallary = new ProductDetailGallary(view.findViewById(R.id.top_view), ((ProductDetailData) productData.getData()).getProductDetail().images_array, getHostActivity());
            configurationData = new ProductConfigurationCustomeData(getHostActivity(), productData, productId, view.findViewById(R.id.configuration_view), view, this, reviewDetail);

            addToCartData = new AddToCartData(this, getHostActivity(), addToCartLayout, buyNowLayout, productData, null, (TextView) view.findViewById(R.id.qty));

            wishlistData = new AddToWishlistData(this, getHostActivity(), addToWishlistLayout, productData, null);
            addToCartData.setConfigurationData(configurationData);
            addToCartData.setReviewDetail(reviewDetail);
            wishlistData.setReviewDetail(reviewDetail);

            requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));

            configurationData.setImageListener(new ProductDetailImageListener(this));
            // Stock UI is applied 100 ms later on the main thread, after the synchronous init
            // calls below have run. Its visibility choices are therefore set after any that those
            // calls make.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                updateStockState();
            }, 100);
            reviewDetail.showReviews();
            addToCartData.setProductType(productType);
            addToCartData.initViews();
            productDetailGallary.showGallery();
            wishlistData.initViews();
            configurationData.showConfiguration();

            // The specification HTML is loaded into the WebView only when it is non-null and not
            // blank.
            if(((ProductDetailData) productData.getData()).getProductDetail().getSpecificationTab()!=null && ((ProductDetailData) productData.getData()).getProductDetail().getSpecificationTab().trim().length() > 0) {
                WebView webView = (WebView) view.findViewById(R.id.free_shiping);
                webView.setVisibility(View.VISIBLE);
                String str = "" + ((ProductDetailData) productData.getData()).getProductDetail().getSpecificationTab();
                webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            }

            // The text is the label followed by the delivery date. Only the date part gets the
            // delivery colour and uppercase through spans. Without this data the line is hidden.
            if(((ProductDetailData) productData.getData()).getProductDetail().getPrime()!=null) {
                orderNowText.setText(((ProductDetailData) productData.getData()).getProductDetail().getPrime().getLabel()+((ProductDetailData) productData.getData()).getProductDetail().getPrime().getDeliveryDate());
                TextColorAndTextData color = new TextColorAndTextData(((ProductDetailData) productData.getData()).getProductDetail().getPrime().getDeliveryDate(), getHostActivity().getResources().getColor(R.color.delivery_date_color));
                ArrayList<TextColorAndTextData> list = new ArrayList<>();
                list.add(color.setUppercase(true));
                new SetTextColorOnTextView().applySpans(orderNowText, list, getHostActivity());
            } else {
                orderNowText.setVisibility(View.GONE);
            }
            titleView.setText(((ProductDetailData) productData.getData()).getProductDetail().getProductName());
            titleView.setText(((ProductDetailData) productData.getData()).getProductDetail().getProductName());

            shortDescription = new ProductShortDescription(
                    view.findViewById(R.id.sort_description),
                    ((ProductDetailData) productData.getData()).getProductDetail().getShortDescription(), getHostActivity()
            );

            additionalInfo = new ProductAdditionalInfo(
                    view.findViewById(R.id.additional_info),
                    ((ProductDetailData) productData.getData()).getProductDetail().getAdditionalInformation(), getHostActivity()
            );

            shortDescription.populateViews();
            additionalInfo.fillInfoList();

            // The related request is skipped only for the host activity type checked here. In that
            // case the bar is hidden and a "no related item" message is shown.
            if (!(getHostActivity() instanceof ProductDetailAmazonActivity)) {
                loadRelatedProducts();
            } else {
                relatedProgressBar.hide();
                errorTextView.setText(R.string.no_related_item);
            }
            // The availability label uses the same rule as updateStockState: a quantity above 0 is
            // in stock.
            if (((ProductDetailData) productData.getData()).getProductDetail().getStockQty() > 0.0F) {
                availabilityText.setText(getHostActivity().getString(R.string.in_stock));
                availabilityText.setTextColor(getHostActivity().getResources().getColor(R.color.status_green));
            } else {
                availabilityText.setText(getHostActivity().getString(R.string.out_of_stock));
                availabilityText.setTextColor(getHostActivity().getResources().getColor(R.color.error_color));
            }

            // getMaxQty must parse as an integer. Only 1 or 2 shows the "only N left" text, so "2"
            // shows 2, while "0" or "5" hides it.
            if (Integer.parseInt(((ProductDetailData) productData.getData()).getProductDetail().getMaxQty()) < 3 && Integer.parseInt(((ProductDetailData) productData.getData()).getProductDetail().getMaxQty()) > 0){
                stockLeftText.setVisibility(View.VISIBLE);
                stockLeftText.setText(getHostActivity().getString(R.string.only_stock_left,Integer.parseInt(((ProductDetailData) productData.getData()).getProductDetail().getMaxQty())));
            } else {
                stockLeftText.setVisibility(View.GONE);
            }
            // Observed with this fragment as lifecycle owner, so updates follow the fragment
            // rather than the host activity.
            dbViewModel.getStoreProduct(PreferenceConnector.getStoreCode(getHostActivity()), productId).observe(this, recentProducts -> {
                onRecentProductsChanged(recentProducts);
            });

            // The entry holds the product name, the product id, the first image's main URL (or an
            // empty string when there are no images), the user id, the store code, an empty
            // string, and the current time in milliseconds as text.
            RecentViewedProductEntity currentProduct = new RecentViewedProductEntity(
                    0L,
                    ((ProductDetailData) productData.getData()).getProductDetail().getProductName(),
                    productId,
                    ((ProductDetailData) productData.getData()).getProductDetail().getImagesArray() != null && !((ProductDetailData) productData.getData()).getProductDetail().getImagesArray().isEmpty() ? ((ProductDetailData) productData.getData()).getProductDetail().getImagesArray().get(0).main : "",
                    PreferenceConnector.getUserId(getHostActivity()),
                    PreferenceConnector.getStoreCode(getHostActivity()),
                    "",
                    String.valueOf(System.currentTimeMillis())
            );

            // Runs on each fresh view creation with loaded data. It does not run when a cached
            // view is reused.
            dbViewModel.insertRecentViewedProduct(currentProduct);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the callbacks cleared, selectCategory forwards nothing after detach.
        navigationCallbacks = null;
    }

    @Override
    public void onFailure(final String message, BaseRequestData baseRequest) {
        // Only a related-products failure is handled here: the error text is shown and the bar is
        // hidden. Other codes, including the stock notification, go to the base class.
        if (baseRequest.getRequestCode() == 100001) {
            errorTextView.setText(message);
            relatedProgressBar.hide();
        } else {
            super.onFailure(message, baseRequest);
        }
    }

    @Override
    public void onNoNetwork(String message, BaseRequestData baseRequestData) {
        super.onNoNetwork(message, baseRequestData);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedDrawerPosition);
    }

    @Override
    public void onSuccess(final BaseResponseData data, BaseRequestData baseRequest) {
        // Routes each response by the request code set when it was built.
        switch (baseRequest.getRequestCode()) {
            // related products
            case 100001:
                relatedProgressBar.hide();
                relatedResponse = (BaseData) data;
                // The response is cast to BaseData holding RelatedProductData, matching the type
                // token set in loadRelatedProducts.
                showRelatedProducts(((RelatedProductData) relatedResponse.getData()).getRelated());
                break;
            // out of stock notification
            case 1000060:
                MyToast.show(getHostActivity(), data.getMsg(), false);
                break;
            case 1000045:
                // The 1000045 response is stored only for position 1; at any other position it is
                // dropped.
                if (position == 1) {
                    pendingData = (BaseData) data;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String message, BaseRequestData baseRequest) {
    }

    /**
     * Shows the wishlist button in both stock states. In stock, it shows the cart controls unless
     * the product is restricted. Out of stock, it shows the notify controls and the out-of-stock
     * markers.
     */
    public void updateStockUi(boolean inStock) {
        addToWishlistLayout.setVisibility(View.VISIBLE);
        if (inStock) {
            view.findViewById(R.id.out_of_stock).setVisibility(View.GONE);
            notifyProductLayout.setVisibility(View.GONE);
            similarProductLayout.setVisibility(View.GONE);
            view.findViewById(R.id.top_view).findViewById(R.id.out_of_stock_text).setVisibility(View.GONE);
            // Restricted means the text is null or anything other than "no" (any case). For
            // example, "No" keeps the product purchasable, while "yes" or null shows the
            // restriction message, hides every purchase control, and returns early.
            if (((ProductDetailData) productData.getData()).getIsRestrictedText() == null || !((ProductDetailData) productData.getData()).getIsRestrictedText().equalsIgnoreCase("no")) {
                restrictionText.setText(((ProductDetailData) productData.getData()).getIsRestrictedMessage());
                stockLeftText.setVisibility(View.GONE);
                orderNowText.setVisibility(View.GONE);
                restrictionText.setVisibility(View.VISIBLE);
                addToCartLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.GONE);
                view.findViewById(R.id.add_cart).setVisibility(View.GONE);
                return;
            }
            addToCartLayout.setVisibility(View.VISIBLE);
            buyNowLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.add_cart).setVisibility(View.VISIBLE);
            return;
        }
        // Out-of-stock path: the add-to-cart and buy-now buttons are hidden, but the add_cart view
        // and the out-of-stock marker are shown.
        addToCartLayout.setVisibility(View.GONE);
        buyNowLayout.setVisibility(View.GONE);
        view.findViewById(R.id.out_of_stock).setVisibility(View.VISIBLE);
        view.findViewById(R.id.add_cart).setVisibility(View.VISIBLE);

        view.findViewById(R.id.outof_stock).setVisibility(View.GONE);
        notifyProductLayout.setVisibility(View.VISIBLE);
        // The boolean preference read here defaults to true and then shows the similar-products
        // button. When it is false, the notify button becomes a disabled out-of-stock label with
        // no icon.
        if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
            similarProductLayout.setVisibility(View.VISIBLE);
        } else {
            notifyProductText.setText(getHostActivity().getString(R.string.out_of_stock));
            notifyIcon.setVisibility(View.GONE);
            notifyProductLayout.setEnabled(false);
        }
        // The wishlist-share layout is hidden only on this out-of-stock path.
        wishlistShareLayout.setVisibility(View.GONE);
        view.findViewById(R.id.top_view).findViewById(R.id.out_of_stock_text).setVisibility(View.VISIBLE);
    }
}
