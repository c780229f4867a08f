/*
 * Lists the user's orders page by page and, for a pending bank-transfer order without a slip, lets
 * the user photograph or pick a payment slip, crop it and upload it. loadOrders sends request
 * 1000021; onSuccess keeps the first page in orderData and appends later pages, which loadNextPage
 * asks for while current_page is below total_pages. Taps on a row go through onItemClick(int, int,
 * View), which opens the order view, tracking or support, or starts the slip flow: the camera
 * through permissionLauncher and result 500, or the gallery through the photo picker or result
 * 200, both ending in cropLauncher and uploadPaymentSlip (request 1000053). orderId holds the
 * chosen order between those steps, and a successful upload reloads page 1.
 */
package com.app.mazade.ubuy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.OrderViewActivity;
import com.app.mazade.ubuy.TrackOrderMapActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.adapter.OrderListRecyclerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OrderListData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FileUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telsavio.R;
import com.telsavio.screen.contactus.CreateTicketActivity;

import java.io.File;

public class OrderListFragment extends BaseFragment implements AdaptreCallbacks,View.OnClickListener,AdapterView.OnItemClickListener {
    public RequestedServiceDataModel requestModel;
    public BaseData orderData;
    public DatabaseHelper databaseHelper;
    public LayoutInflater layoutInflater;
    public EasyRecyclerView recyclerView;
    public TextView noProductText;
    public OrderListRecyclerAdapter listAdapterRecylerData;
    /**
     * Set when the slip flow starts for a tapped order, and sent as "order_id" by
     * uploadPaymentSlip.
     */
    public String orderId;
    public final String nameKey="name";
    public final String storeKey="store_id";
    /**
     * Indexed by Utils.getUserLanguageIndex to pick the language segment of the "it" and "tech"
     * tracking URLs, so an entry's position decides which language a user index maps to.
     */
    public String[] languageArray = {"en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "id", "ga", "it", "jp", "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv", "th", "uk", "vi","sn","el","km","mg","ne","ro","si","sk","sq","tr","uz","az","bg","bs","ca","es-rMX","et","fa","fr-rCA","ha","hr","hu","ku","lt","lv","mk","pt-rBR","sl","sr","sr-rRS","tg","xh","yo","zh-rHK","zh-rTW"};
    /**
     * file is the camera output "image.jpg"; copyFile is the crop destination "imagecrop.jpg",
     * deleted before each crop so every crop writes a fresh file.
     */
    public File file, copyFile;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Becomes true after a denial for which no rationale is due; from then on each further denial
     * opens the settings dialog instead of doing nothing.
     */
    public Boolean notgranted = false;
    public String permission = Manifest.permission.CAMERA;
    /**
     * File URI of the camera output; saved in instance state so result 500 can still find the
     * photo if the fragment is recreated while the camera is open.
     */
    public Uri imageUri;
    /**
     * Content URI of the same file, handed to the camera app because it writes through the
     * FileProvider rather than the raw file path.
     */
    public Uri providerUri;
    /**
     * Source image file for the crop, later replaced by the cropped output; a non-OK result 203
     * uploads whatever it points to.
     */
    public File path;
    /**
     * Registered in a field initializer, which meets the requirement that launchers be registered
     * before the fragment is created.
     */
    public final ActivityResultLauncher pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
            imageUri -> {
                // A null URI means the picker was closed without a choice, so nothing is cropped.
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    LOG.debug("Gallery","No media selected");
                }
            });
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output URI saved in onSaveInstanceState.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("image_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        databaseHelper = DatabaseHelper.getInstance(getHostActivity().getApplicationContext());
        // A retained view is reused after being detached from its old parent; only the first
        // creation builds the list, registers the permission launcher and loads page 1.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_orders, container, false);
            noProductText = view.findViewById(R.id.no_product);
            noProductText.setText(R.string.no_order_place);
            recyclerView = (EasyRecyclerView) view.findViewById(R.id.address_list);
            // The arguments must be present and carry "store", which the adapter receives; the
            // same bundle supplies "name", "website_id" and "web.url" later.
            listAdapterRecylerData = new OrderListRecyclerAdapter(getHostActivity(), this,getArguments().getString("store"));
            recyclerView.setAdapter(listAdapterRecylerData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
            recyclerView.setLayoutManager(layoutManager);
            // The footer appears at the end of the list and calls loadNextPage when reached.
            listAdapterRecylerData.setMore(R.layout.foooterview, OrderListFragment.this::loadNextPage);
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = FileUtils.createFile("image.jpg", getHostActivity());
                    imageUri = Uri.fromFile(file);
                    // The authority is the package name plus ".provider"; the read and write flags
                    // let the camera app write to this content URI, and result code 500 is handled
                    // in onActivityResult.
                    providerUri = FileProvider.getUriForFile(getHostActivity(), getHostActivity().getApplicationContext().getPackageName() + ".provider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, 500);
                } else {
                    // When no rationale is due the flag is set and nothing is shown; once it is
                    // set, every later denial shows the dialog that leads to app settings.
                    if (notgranted) {
                        showPermissionDialog();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), permission)) {
                        notgranted = true;
                    }
                }
            });
            loadFirstPage();
        }
        return view;
    }

    private void loadFirstPage() {
        // Page 1 goes through execute, while later pages are fetched with loadSilently.
        loadOrders(1, true);
    }

    private void startCrop(Uri source) {
        // File URIs give the path directly; other URIs are looked up through the MediaStore DATA
        // column, and a missing path shows a toast and skips the crop.
        if (source.getScheme().equalsIgnoreCase("file")) {
            path = new File(source.getPath());
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getHostActivity().getContentResolver().query(source, filePathColumn, null, null, null);
            String imgDecodableString = null;
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A negative index means the column is absent and moveToFirst is false on an
                    // empty cursor; either leaves the path null.
                    if (columnIndex >= 0 && cursor.moveToFirst())
                        imgDecodableString = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
            if (imgDecodableString != null) {
                path = new File(imgDecodableString);
            } else {
                MyToast.show(getHostActivity(), "Invalid image.", false);
                return;
            }
        }
        // The source is rebuilt as a file URI of the resolved path before it is handed to the
        // cropper.
        source = Uri.fromFile(path);
        copyFile = FileUtils.getFile("imagecrop.jpg");
        if (copyFile.exists()) {
            copyFile.delete();
        }
        Uri destination = Uri.fromFile(copyFile);
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.customOutputUri = destination;
        CropImageContractOptions contractOptions = new CropImageContractOptions(source, options);
        // The crop result arrives in cropLauncher, which uploads the output.
        cropLauncher.launch(contractOptions);
    }

    private void loadNextPage() {
        // Requires orderData to hold at least one page. The next page is asked for only while
        // current_page + 1 <= total_pages; e.g. current 2 of 3 loads page 3, while current 3 of 3
        // stops the footer.
        if (((OrderListData) orderData.getData()).total_pages >= (((OrderListData) orderData.getData()).current_page + 1)) {
            loadOrders(((OrderListData) orderData.getData()).current_page + 1, false);
        } else {
            listAdapterRecylerData.stopMore();
        }
    }

    @Override
    public void onFailure(String tag, BaseRequestData requestData) {
        // An order-list failure shows the empty text only if nothing has loaded or the loaded list
        // is empty, and always stops the footer; other request codes go to the base class.
        if (requestData.getRequestCode()==1000021) {
            if (orderData == null || ((OrderListData) orderData.getData()).getOrders().isEmpty()) {
                view.findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            }
            listAdapterRecylerData.stopMore();
        } else {
            super.onFailure(tag, requestData);
        }
    }

    @Override
    public void onSuccess(String tag, BaseRequestData requestData) {
        super.onSuccess(tag, requestData);
    }

    @Override
    public void onNoNetwork(String tag, BaseRequestData requestData) {
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        super.onSuccess(responseData, requestData);
        int requestID = requestData.getRequestCode();
        switch (requestID) {
            case 1000021:
                // The first response becomes orderData; later pages are appended to its order list
                // and its paging counters are overwritten from the newest response.
                if (orderData == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
                    orderData = (BaseData) responseData;
                } else {
                    ((OrderListData) orderData.getData()).getOrders().addAll(((OrderListData) ((BaseData) responseData).getData()).getOrders());
                    ((OrderListData) orderData.getData()).total_pages = ((OrderListData) ((BaseData) responseData).getData()).total_pages;
                    ((OrderListData) orderData.getData()).current_page = ((OrderListData) ((BaseData) responseData).getData()).current_page;
                }
                // The adapter always receives the whole accumulated data, not just the newest
                // page.
                listAdapterRecylerData.setData(orderData);
                if (((OrderListData) orderData.getData()).getOrders().isEmpty()) {
                    view.findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.no_product).setVisibility(View.GONE);
                }
                // Paging ends when current_page reaches total_pages; e.g. a single page (1 of 1)
                // stops the footer right away.
                if (((OrderListData) orderData.getData()).total_pages <= ((OrderListData) orderData.getData()).current_page) {
                    listAdapterRecylerData.stopMore();
                }
                break;
            case 1000053:
                Utils.showToastText(getHostActivity(), getString(R.string.p_slip_upload));
                // After a slip upload, the list is requested again from page 1 so the order's new
                // state can appear: page 1 starts the list anew (appended, it listed every order twice).
                orderData = null;
                loadOrders(1, true);
                break;
        }
    }

    /**
     * Used as the Cancel handler of the permission dialog.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void showPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getHostActivity());
        builder.setMessage("Allow Shopper to access your camera and storage. This lets you change your profile photo. You can change this anytime in your settings");
        builder.setPositiveButton("Open Settings", (dialogInterface, i) -> openAppSettings(dialogInterface,i));

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dismissDialog(dialogInterface,i));
        builder.show();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name opens this app's details page, where the
        // camera permission can be granted.
        Uri uri = Uri.fromParts("package", getHostActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int id, int position, View view) {
        switch (id) {
            case R.id.view_order:
                Intent in = new Intent(getHostActivity(), OrderViewActivity.class);
                // The order fields come from orders at the tapped position and the store name from
                // storedata at the same position, so both lists must be in matching order.
                in.putExtra("order_id", ((OrderListData) orderData.getData()).getOrders().get(position).getOrderId());
                in.putExtra("order_status", ((OrderListData) orderData.getData()).getOrders().get(position).getStatus());
                in.putExtra("name", ((OrderListData) orderData.getData()).storedata.get(position).store);
                in.putExtra("slip_upload", ((OrderListData) orderData.getData()).getOrders().get(position).getSlipUpload());
                in.putExtra("payment_method", ((OrderListData) orderData.getData()).getOrders().get(position).getPaymentMethod());
                in.putExtra("incrementid", ((OrderListData) orderData.getData()).getOrders().get(position).getIncrementId());
                in.putExtra("store", getArguments().getString("store")); // the order page's "Track order" reads it
                // The "name" argument picks the store id. "abroad", "it" and "tech" read different
                // ids from website index 0; any other value takes the order's own store (its storedata entry).
                if (getArguments().getString(nameKey).equalsIgnoreCase("abroad")) {
                    in.putExtra(storeKey, databaseHelper.getWebSite(PreferenceConnector.getCountry(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0).getStoreId());
                    startActivity(in);
                } else if (getArguments().getString(nameKey).equalsIgnoreCase("it")) {
                    in.putExtra(storeKey, databaseHelper.getWebSite(PreferenceConnector.getCountry(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0).getItStoreId());
                    startActivity(in);
                }else if (getArguments().getString(nameKey).equalsIgnoreCase("tech")) {
                    in.putExtra(storeKey, databaseHelper.getWebSite(PreferenceConnector.getCountry(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0).getTechStoreId());
                    startActivity(in);
                }else{
                    in.putExtra(storeKey, ((OrderListData) orderData.getData()).storedata.get(position).store_id);
                    startActivity(in);
                }

                break;
            case R.id.lay_track_order:
                // A store argument of "KW" opens map tracking by the order's driver id; any other
                // store goes to the slip check or to web tracking.
                if (getArguments().getString("store").equalsIgnoreCase("KW")) {
                    Intent in1 = new Intent(getHostActivity(), TrackOrderMapActivity.class);
                    in1.putExtra("driver_id", ((OrderListData) orderData.getData()).getOrders().get(position).getDriverId());
                    startActivity(in1);
                } else {
                    // Status, payment method and slip flag must all be non-null before they are
                    // compared; if any is null, the order goes straight to web tracking.
                    if (((OrderListData) orderData.getData()).getOrders().get(position).getStatus()!=null && ((OrderListData) orderData.getData()).getOrders().get(position).getPaymentMethod()!=null && ((OrderListData) orderData.getData()).getOrders().get(position).getSlipUpload()!=null) {
                        // The slip flow starts only for an order that is "Pending", paid by
                        // "banktransfer" and with slip "no", compared without regard to case.
                        if (((OrderListData) orderData.getData()).getOrders().get(position).getStatus().equalsIgnoreCase("Pending") && ((OrderListData) orderData.getData()).getOrders().get(position).getPaymentMethod().equalsIgnoreCase("banktransfer") && ((OrderListData) orderData.getData()).getOrders().get(position).getSlipUpload().equalsIgnoreCase("no")) {
                            orderId = ((OrderListData) orderData.getData()).getOrders().get(position).getOrderId();
                            // The camera option asks for the permission itself through
                            // permissionLauncher.
                            Utils.showCameraGalleryDialog(getHostActivity(), this::onStorageOptionChosen);

                        } else {
                            Intent in1 = new Intent(getHostActivity(), WebDetailView.class);
                            StoresData.WebSite data = databaseHelper.getWebSite(PreferenceConnector.getCountry(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);
                            // e.g. increment id 100000123 with language index 1 gives
                            // "100000123/language/ar"; "abroad" uses the increment id as an
                            // order_id query parameter instead, and any other name starts no
                            // screen.
                            String url = ((OrderListData) orderData.getData()).getOrders().get(position).getIncrementId()+"/language/"+languageArray[Utils.getUserLanguageIndex(getHostActivity())];
                            if (getArguments().getString(nameKey).equalsIgnoreCase("abroad")) {
                                in1.putExtra("web.url.full", data.getBaseUrl() + "trackorder/index/trackorderapp?order_id=" + ((OrderListData) orderData.getData()).getOrders().get(position).getIncrementId());
                                startActivity(in1);
                            } else if (getArguments().getString(nameKey).equalsIgnoreCase("it")) {
                                in1.putExtra("web.url.full", data.getItBaseUrl() + "trackorder/index/detailapps/order_id/" + url);
                                startActivity(in1);
                            }else if (getArguments().getString(nameKey).equalsIgnoreCase("tech")) {
                                in1.putExtra("web.url.full", data.getTechBaseUrl() + "trackorder/index/detailapps/order_id/" + url);
                                startActivity(in1);
                            }
                        }
                    }else{
                        Intent in1 = new Intent(getHostActivity(), WebDetailView.class);
                        // Same web tracking as above, for orders whose status, payment method or
                        // slip flag is missing.
                        StoresData.WebSite data = databaseHelper.getWebSite(PreferenceConnector.getCountry(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);
                        String url = ((OrderListData) orderData.getData()).getOrders().get(position).getIncrementId()+"/language/"+languageArray[Utils.getUserLanguageIndex(getHostActivity())];
                        if (getArguments().getString(nameKey).equalsIgnoreCase("abroad")) {
                            in1.putExtra("web.url.full", data.getBaseUrl() + "trackorder/index/trackorderapp?order_id=" + ((OrderListData) orderData.getData()).getOrders().get(position).getIncrementId());
                            startActivity(in1);
                        } else if (getArguments().getString(nameKey).equalsIgnoreCase("it")) {
                            in1.putExtra("web.url.full", data.getItBaseUrl() + "trackorder/index/detailapps/order_id/" + url);
                            startActivity(in1);
                        }else if (getArguments().getString(nameKey).equalsIgnoreCase("tech")) {
                            in1.putExtra("web.url.full", data.getTechBaseUrl() + "trackorder/index/detailapps/order_id/" + url);
                            startActivity(in1);
                        }
                    }
                }
                break;
            case R.id.contact_support:
                Intent intent = new Intent(getHostActivity(), CreateTicketActivity.class);
                // The support ticket screen takes no extras from the order.
                getHostActivity().startActivity(intent);
                break;
        }
    }

    private void onStorageOptionChosen(int selectedOption) {
        // Option 1 requests the camera permission, whose callback starts the capture; option 2
        // uses the photo picker on Android 12 and above, otherwise ACTION_PICK with result 200.
        // Any other value does nothing.
        switch (selectedOption) {
            case 1:
                permissionLauncher.launch(permission);
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    launchPhotoPicker();
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, 200);
                }
                break;
        }
    }

    private void launchPhotoPicker() {
        // Restricted to images only; the result goes to pickMediaLauncher.
        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * A successful crop processes the output file, keeps its path and uploads it. Errors are only
     * printed, so a failed crop uploads nothing.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropLauncher =
            registerForActivityResult(new CropImageContract(), result -> {
                try {
                    if (result.isSuccessful()) {
                        Uri imageUri = result.getUriContent();
                        if (imageUri != null) {
                            FileUtils.processFile(imageUri.toString());
                            path = new File(imageUri.getPath());
                            uploadPaymentSlip(path); // the cropped slip goes up, as the older crop screen's result (203) sent it
                        }
                    } else {
                        result.getError().printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

    public void loadOrders(int page, boolean isFirstPage) {
        try {
            // Each call builds a new request model and replaces the field, so only the latest
            // request is referenced.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000021);
            requestData.setLoading(false);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OrderListData>>() {
            }.getType());
            // On the alternate domain both the request path and the web URL have their host
            // rewritten, the web URL coming from the "web.url" argument; otherwise both are the
            // base URL plus "customer/orderslist".
            if (com.telsavio.util.Utils.Companion.useAlternateDomain(getHostActivity()))
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()).replace("a.shop-main.example", "shop-alt.example") + "customer/orderslist");
                requestModel.setWebUrl(getArguments().getString("web.url").replace("a.shop-main.example", "shop-alt.example"));
            }
            else
            {
                requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "customer/orderslist");
                requestModel.setWebUrl(Utils.getBaseUrl(getHostActivity()) + "customer/orderslist");
            }
            // The user id is read for the store type given by the "name" argument, the store id
            // from preferences with "1" as default, and website_id from the arguments.
            requestModel.addParam("user_id", PreferenceConnector.getStoreValueForType(getHostActivity(),getArguments().getString(nameKey)));
            requestModel.addParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.addParam("website_id", getArguments().getString("website_id"));
            requestModel.addIntParam("page", page);
            if (isFirstPage) {
                requestModel.execute();
            } else {
                requestModel.loadSilently();
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 200 (gallery) goes through startCrop; result 500 (camera) crops imageUri's file
        // directly, since it is already a file URI; result 203 with extras uploads copyFile if it
        // exists.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                Uri image = data.getData();
                startCrop(image);
            } else if (requestCode == 500) {
                // imageUri must be set here; after recreation it comes from the saved instance
                // state.
                path = new File(imageUri.getPath());
                Uri source = Uri.fromFile(path);
                copyFile = FileUtils.getFile("imagecrop.jpg");
                if (copyFile.exists()) {
                    copyFile.delete();
                }
                Uri destination = Uri.fromFile(copyFile);
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                options.customOutputUri = destination;
                CropImageContractOptions contractOptions = new CropImageContractOptions(source, options);
                cropLauncher.launch(contractOptions);
            } else if (requestCode == 203 && data != null && data.getExtras() != null) {
                if (copyFile != null && copyFile.exists()) {
                    uploadPaymentSlip(copyFile);
                }
            }
        } else {
            if (requestCode == 203) {
                // A non-OK result 203 still uploads the file held in path.
                uploadPaymentSlip(path);
            }
        }
        // The base class is called after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void uploadPaymentSlip(File imageSlip) {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000053);
            // The slip is passed as the file's absolute path, and request code 1000053 makes
            // onSuccess show a toast and reload page 1; a failure with this code goes to the base
            // class through onFailure.
            requestData.setContent(imageSlip.getAbsolutePath());
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<OrderListData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "uploadpaymentslip_android");
            requestModel.setWebUrl(getArguments().getString("web.url"));
            requestModel.addParam("user_id", PreferenceConnector.getStoreValueForType(getHostActivity(),getArguments().getString(nameKey)));
            // orderId must already be set by the slip flow in onItemClick.
            requestModel.addParam("order_id", orderId);
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
}
