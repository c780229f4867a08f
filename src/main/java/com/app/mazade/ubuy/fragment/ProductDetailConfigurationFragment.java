/*
 * Shows a product detail page from a BaseData whose data is cast to ProductDetailData, stored in
 * DatabaseHelper by buildArguments and read back by id in onCreateView. buildArguments must
 * therefore run before the view is created, since onCreateView reads the "data", "p_id",
 * "position" and "container" arguments. onCreateView builds helper objects (gallery, reviews, two
 * configuration helpers, cart, wishlist, descriptions) around the one productData2, requests
 * related products, records a recent-viewed entry, and observes recent products through
 * DatabaseViewModel. Network results come back through onSuccess and onFailure, keyed by request
 * code: 100001 for related products and 1000060 for the notify-me request sent from the email
 * dialog. onProductSelected later rewrites prices, stock, gallery and texts for a chosen variant.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.mazade.ubuy.comman.data.ProductConfigurationData;
import com.app.mazade.ubuy.comman.data.ProductDetailGallary;
import com.app.mazade.ubuy.comman.data.ProductReviewDetail;
import com.app.mazade.ubuy.comman.data.ProductShortDescription;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.RelatedProductData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.delegates.OnProductSelected;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.api.adapter.GenericAdapter;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.db.entity.RecentViewedProductEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ProductDetailConfigurationFragment extends ProductDetailBaseFragment implements AdaptreCallbacks,OnProductSelected {
	/**
	 * Set from the host activity in onAttach and nulled in onDetach; selectNavigationItem checks
	 * it for null before use.
	 */
	public NavigationDrawerCallbacks	navigationCallbacks;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate under
	 * "selected_navigation_drawer_position".
	 */
	public int							selectedNavigationPosition	= 0;
	public int							position					= 0;
	public TextView titleView;
	public ImageLoader				imageLoader3;
	public ProductDetailGallary		productGallery;
	public ProductConfigurationData	configurationData;
	public AddToCartData				addToCart;
	public AddToWishlistData			addToWishlist;
	/**
	 * The product response; every read casts getData() to ProductDetailData. It is set by
	 * buildArguments and replaced in onCreateView by the copy loaded from DatabaseHelper.
	 */
	public BaseData productData2;
	public View addToCartButton2, buyNowButton2, addToWishlistButton;
	public TextView						errorView,availabilityView;
	public TransparentProgressBar		relatedProgressBar;
	public ProductReviewDetail			reviewDetail;
	public ProductShortDescription		shortDescription;
	public ProductAdditionalInfo		additionalInfo;
	public BaseData					relatedData;
	/**
	 * Read from the "container" argument and passed on to
	 * navigationCallbacks.onNavigationResponse.
	 */
	public int							containerId;
	/**
	 * selectNavigationItem casts its data to CategoriesData and indexes its categories by
	 * position.
	 */
	public BaseData             categoriesData;
	public View notifyProductView,similarProductView;
	/**
	 * Built on the first showEmailDialog call and reused for every later call.
	 */
	public Dialog emailDialog;
	/**
	 * Created in onCreateView with this fragment as owner; it backs the recent-viewed list and its
	 * clearing.
	 */
	public DatabaseViewModel viewModel;

	public ProductConfigurationCustomeData configurationCustomeData;


	/**
	 * Clicks on the description view reach onClick, which opens WebDetailView for productId.
	 */
	private void setProductDescriptionListener() {
		view.findViewById(R.id.product_descriptiom).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the options-menu callbacks, which here only defer to the base class.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 107 with RESULT_OK adds the product to the wishlist; every result is
		// still passed to super.
		if (107 == requestCode && Activity.RESULT_OK == resultCode) {
			addToWishlist.addProductToWishlist();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement NavigationDrawerCallbacks; otherwise attaching fails with a
		// ClassCastException that says so.
		try {
			navigationCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onClick(View v) {
		// Handles three views here: description, notify-me and similar products. Any other click
		// falls through to the base fragment.
		if (v.getId() == R.id.product_descriptiom) {
			Intent i = new Intent(getHostActivity(), WebDetailView.class);
			i.putExtra("product.id", productId);
			startActivity(i);

		}else if (v.getId() == R.id.notify_product) {
			showEmailDialog();
		}else if (v.getId() == R.id.similar_product) {
			// As the simple page's similar products: the brand's products, or the name's when it has no brand.
			String brand = ((ProductDetailData)productData2.getData()).getProductDetail().getBrand();
			String keyWord = brand != null && !brand.equalsIgnoreCase("") ? brand : ((ProductDetailData)productData2.getData()).getProductDetail().getProductName();
			// The keyword is sent under both Constants.KEY_SEARCH_TEXT and "key.word".
			startActivity(new Intent(getHostActivity(), ProductListActivity.class).putExtra(Constants.KEY_SEARCH_TEXT, keyWord).putExtra("key.word", keyWord));
		}else
			super.onClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the navigation position written by onSaveInstanceState.
		if (savedInstanceState != null) {
			selectedNavigationPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view outlives a single onCreateView call. On reuse it is first removed from its old
		// parent, because a View already in a parent cannot be added to another one.
		if (view != null) {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			// Option spinners are disabled briefly while the reused view is attached again
			if(configurationData!=null) {
				configurationData.setSpinnersEnabled(false);
				// Handler() uses the calling thread's looper, so the spinners are enabled again on
				// the main thread 2000 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						configurationData.setSpinnersEnabled(true);
					}
				}, 2000);
			}

			if(configurationCustomeData!=null) {
				configurationCustomeData.setSpinnersEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						configurationCustomeData.setSpinnersEnabled(true);
					}
				}, 2000);
			}

			return view;
		}

		// First inflation: everything below runs only when no view is kept yet.
		view = inflater.inflate(R.layout.fragment_product_detail, container, false);
		// A missing "data" argument gives -1, which is then passed as the key to getBundleObject.
		dataId = getArguments().getLong("data", -1);
		viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getHostActivity().getApplication())).get(DatabaseViewModel.class);

		// Loads the BaseData that buildArguments saved under this id. A null result leads to the
		// no-product layout below.
		productData2 = (BaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(dataId,new DatabaseHelper.OnBundleObject() {});


		TextView tvBestSeller = view.findViewById(R.id.tvBestSellerDetail);
		Log.e("BestSeller","Setting tag in PDCF "+PreferenceConnector.cachedBooleanFlag);
		// cachedBooleanFlag is used once: both branches reset it to false. Only the first detail
		// page built after it is set shows the best-seller badge.
		if(PreferenceConnector.cachedBooleanFlag){
			tvBestSeller.setVisibility(View.VISIBLE);
			PreferenceConnector.cachedBooleanFlag = false;
		}else{
			tvBestSeller.setVisibility(View.INVISIBLE);
			PreferenceConnector.cachedBooleanFlag = false;
		}

		ImageView genuineImage=  view.findViewById(R.id.genuineImage);
		genuineImage.setVisibility(View.VISIBLE);

		// With no product, the host's no_product view is shown and the method returns before any
		// helper exists. configurationData and configurationCustomeData stay null, which the reuse
		// branch above checks.
		if(productData2 ==null){
			getHostActivity().findViewById(R.id.no_product).setVisibility(View.VISIBLE);
			getHostActivity().findViewById(R.id.yes_product).setVisibility(View.GONE);
			return view;
		}
		// productId and containerId are read only once product data is known to exist.
		productId = getArguments().getString("p_id");
		containerId = getArguments().getInt("container");

        setProductDescriptionListener();
		initImageLoader();
		errorView = (TextView) view.findViewById(R.id.product_error);
		relatedProgressBar = (TransparentProgressBar) view.findViewById(R.id.related_progress);
		titleView = (TextView) view.findViewById(R.id.title);
		restrictionText=view.findViewById(R.id.product_restricat);
		stockLeftText=view.findViewById(R.id.tvStockLeft);
		orderNowText=view.findViewById(R.id.order_now);
		addToCartButton2 = view.findViewById(R.id.add_to_cart);
		buyNowButton2 = view.findViewById(R.id.buy_now);
		addToWishlistButton = view.findViewById(R.id.add_to_wish_global);
		logoImage=view.findViewById(R.id.free_shipping);
		availabilityView=(TextView)view.findViewById(R.id.availability);

		notifyProductView = view.findViewById(R.id.notify_product);
		similarProductView = view.findViewById(R.id.similar_product);
		notifyProductView.setOnClickListener(this);
		similarProductView.setOnClickListener(this);



		// A free-delivery value of "yes", in any letter case, shows the logo and loads its image
		// by URL. Any other value leaves the logo as the layout sets it.
		if(((ProductDetailData)productData2.getData()).getFreeDelivery().equalsIgnoreCase("yes")) {
			logoImage.setVisibility(View.VISIBLE);
			imageLoader3.displayImage(((ProductDetailData) productData2.getData()).getFreeDeliveryImage(), logoImage);
		}
		position = getArguments().getInt("position");
		// Construction order matters: reviewDetail is passed into configurationCustomeData, and
		// configurationData is passed into addToCart and addToWishlist. All of them share the same
		// productData2.
		reviewDetail = new ProductReviewDetail(view, productData2, getHostActivity());
		productGallery = new ProductDetailGallary(view.findViewById(R.id.top_view), ((ProductDetailData) productData2.getData()).getProductDetail().images_array, getHostActivity());
		configurationData = new ProductConfigurationData(getHostActivity(), productData2, productId, view.findViewById(R.id.configuration_view),view, this);
		configurationCustomeData = new ProductConfigurationCustomeData(getHostActivity(), productData2, productId, view.findViewById(R.id.configuration_view),view, this,reviewDetail);
		addToCart = new AddToCartData(this, getHostActivity(), addToCartButton2, buyNowButton2, productData2, configurationData, (TextView) view.findViewById(R.id.qty));
		addToWishlist = new AddToWishlistData(this, getHostActivity(), addToWishlistButton, productData2, configurationData);

		// The review detail is bound and linked into cart and wishlist before setClickListeners
		// runs, and the custom configuration is also set before that call.
		reviewDetail.bind();
		addToCart.setCustomData(configurationCustomeData);
		addToCart.setReviewDetail(reviewDetail);
		addToWishlist.setReviewDetail(reviewDetail);
		addToCart.setClickListeners();


		// Products with null or zero configurable options get their pager set up here. For other
		// products, the gallery is only handed to configurationData.bindItems below.
		if(((ProductDetailData)productData2.getData()).getProductDetail().getConfigurableOptions()==null || ((ProductDetailData)productData2.getData()).getProductDetail().getConfigurableOptions().size()==0)
			productGallery.setupPager();

		addToWishlist.initWishlistButton();
		configurationCustomeData.buildOptionViews();
		// A failure in bindItems is logged and not rethrown, so the rest of the page still
		// renders.
		try {
			configurationData.bindItems(productGallery);
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}


		// The specification HTML is shown in the WebView only when it is non-null and not blank
		// after trim. It loads with a null base URL as UTF-8 text/html.
		if(((ProductDetailData)productData2.getData()).getProductDetail().getSpecificationTab()!=null &&  ((ProductDetailData)productData2.getData()).getProductDetail().getSpecificationTab().trim().length()>0) {
			WebView web=(WebView)view.findViewById(R.id.free_shiping);
			web.setVisibility(View.VISIBLE);
			web.loadDataWithBaseURL(null, ((ProductDetailData)productData2.getData()).getProductDetail().getSpecificationTab(), "text/html", "utf-8", null);
		}



		if(((ProductDetailData)productData2.getData()).getProductDetail().getPrime()!=null){
			// The text is the label followed by the delivery date. The span pass then colours the
			// delivery-date part with delivery_date_color and sets it in upper case.
			orderNowText.setText(((ProductDetailData)productData2.getData()).getProductDetail().getPrime().getLabel()+((ProductDetailData)productData2.getData()).getProductDetail().getPrime().getDeliveryDate());
			TextColorAndTextData orderNow = new TextColorAndTextData(((ProductDetailData)productData2.getData()).getProductDetail().getPrime().getDeliveryDate(),getHostActivity().getResources().getColor(R.color.delivery_date_color));
			ArrayList<TextColorAndTextData> textsDataList = new ArrayList<TextColorAndTextData>();
			textsDataList.add(orderNow.setUppercase(true));
			new SetTextColorOnTextView().applySpans(orderNowText, textsDataList, getHostActivity());
		}else
			orderNowText.setVisibility(View.GONE);
		// Stock above 0 shows the purchase buttons, unless the product is restricted. Stock of 0
		// or less takes the out-of-stock branch, which may open the email dialog.
		updateStockStatus(((ProductDetailData)productData2.getData()).getProductDetail().getStockQty() > 0);
		titleView.setText(((ProductDetailData)productData2.getData()).getProductDetail().getProductName());
		shortDescription = new ProductShortDescription(view.findViewById(R.id.sort_description), ((ProductDetailData) productData2.getData()).getProductDetail().getShortDescription(), getHostActivity());
		additionalInfo = new ProductAdditionalInfo(view.findViewById(R.id.additional_info), ((ProductDetailData) productData2.getData()).getProductDetail().getAdditionalInformation(), getHostActivity());
		titleView.setText(((ProductDetailData)productData2.getData()).getProductDetail().getProductName());
		shortDescription.populateViews();
		additionalInfo.fillInfoList();

		// Related products are not requested when the host is ProductDetailAmazonActivity.
		// Otherwise the result arrives in onSuccess or onFailure with code 100001.
		if(!(getHostActivity() instanceof ProductDetailAmazonActivity))
			loadRelatedProducts();

		if(((ProductDetailData)productData2.getData()).getProductDetail().getStockQty()>0.0){
			availabilityView.setText(getHostActivity().getString(R.string.in_stock));
			availabilityView.setTextColor(getHostActivity().getResources().getColor(R.color.status_green));

		}else{

			availabilityView.setText(getHostActivity().getString(R.string.out_of_stock));
			availabilityView.setTextColor(getHostActivity().getResources().getColor(R.color.error_color));

		}
		// maxQty is parsed as a whole number. For example, "3" shows the "only 3 left" note, while
		// "0" or "4" hides it.
		if(Integer.parseInt(((ProductDetailData)productData2.getData()).getProductDetail().getMaxQty())<4 && Integer.parseInt(((ProductDetailData)productData2.getData()).getProductDetail().getMaxQty())>0){
			stockLeftText.setVisibility(View.VISIBLE);
			stockLeftText.setText(getHostActivity().getString(R.string.only_stock_left,Integer.parseInt(((ProductDetailData)productData2.getData()).getProductDetail().getMaxQty())));
		}else
			stockLeftText.setVisibility(View.GONE);

		// The observer is bound to this fragment's lifecycle, not the host activity's. Each fresh
		// inflation adds another observer.
		viewModel.getStoreProduct(PreferenceConnector.getAmazonStore(getHostActivity()),productId).observe(this,products->{
			showRecentProducts(products);
		});
			// Stays "" unless the images array has at least one entry; then it holds the first
			// image's main URL.
			String imageUrl="";
		if(((ProductDetailData)productData2.getData()).getProductDetail().getImagesArray()!=null && !((ProductDetailData)productData2.getData()).getProductDetail().getImagesArray().isEmpty()){
			imageUrl=((ProductDetailData)productData2.getData()).getProductDetail().getImagesArray().get(0).main;
		}

		// The entry is built with id 0L and the current time in milliseconds as a string. It is
		// inserted on each fresh inflation only, not on the reuse path.
		RecentViewedProductEntity product = new RecentViewedProductEntity(0L, ((ProductDetailData)productData2.getData()).getProductDetail().getProductName(), productId , imageUrl, PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), "", String.valueOf(System.currentTimeMillis()));
		viewModel.insertRecentViewedProduct(product);

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once cleared, selectNavigationItem's null check skips the callback.
		navigationCallbacks = null;
	}

	@Override
	public void onFailure(String error, BaseRequestData requestData) {
		// Only related-product failures are handled here: the error text is shown and the spinner
		// is hidden. All other codes go to the base class.
		switch (requestData.getRequestCode()) {
			case 100001:
				errorView.setText(error);
				relatedProgressBar.hideProgress();
				break;
			default:
				super.onFailure(error, requestData);
		}
	}

	@Override
	public void onNoNetwork(String error, BaseRequestData requestData) {
		super.onNoNetwork(error, requestData);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position", selectedNavigationPosition);
	}

	@Override
	public void onSuccess(String msg, BaseRequestData requestData) {
	}

	@Override
	public void onSuccess(BaseResponseData baseName, BaseRequestData requestData) {
		// Code 100001 hides the spinner and lists the related items. Code 1000060 shows the server
		// message and stores the SKU under the current country and store.
		switch (requestData.getRequestCode()) {
			case 100001:
				relatedProgressBar.hideProgress();
				relatedData = (BaseData) baseName;
				showRelatedProducts(((RelatedProductData) relatedData.getData()).getRelated());
				break;
			case 1000060:
				MyToast.show(getHostActivity(), baseName.getMsg(), false);

				// updateStockStatus checks this notified list and does not open the email dialog
				// again for the same SKU, country and store.
				DatabaseHelper.getInstance(getHostActivity()).addNotifiedProduct(((ProductDetailData)productData2.getData()).getProductDetail().getProductSku(),PreferenceConnector.getCountryName(getHostActivity()),PreferenceConnector.getAmazonStore(getHostActivity()));
				break;
		}
	}

	@Override
	public void onItemClick(int type, int position, View view) {
		// The list position becomes the navigation selection.
		selectNavigationItem(position);
	}

	private void selectNavigationItem(int position) {
		selectedNavigationPosition = position;
		// The position is always recorded, but the callback fires only when that category has more
		// than 0 children.
		if (null != navigationCallbacks && ((CategoriesData)categoriesData.getData()).getCategories().get(position).getChildren() > 0)
			navigationCallbacks.onNavigationResponse(categoriesData, position,containerId);
	}

	/**
	 * The data is saved in DatabaseHelper and only its long id goes into the Bundle. onCreateView
	 * uses that id to load the data back. The fragment's arguments are set here as well as
	 * returned.
	 */
	public Bundle buildArguments(BaseData data, int container, String id, int position, Context context) {
		this.productData2 = data;
		Bundle b = new Bundle();
		b.putLong("data", DatabaseHelper.getInstance(context).saveBundleObject(data, new DatabaseHelper.OnBundleObject() {}));
		b.putString("product.type", ((ProductDetailData) data.getData()).getProductDetail().getTypeId());
		b.putInt("position", position);
		b.putString("p_id", id);
		b.putInt("container", container);
		setArguments(b);
		return b;
	}

	/**
	 * add_to_wish is always made visible. In stock and unrestricted shows the cart and buy
	 * buttons. In stock but restricted shows the restriction message and hides the buttons. Out of
	 * stock hides the buttons and may ask for an email.
	 */
	public void updateStockStatus(boolean status) {
		try {
			view.findViewById(R.id.add_to_wish).setVisibility(View.VISIBLE);
			if (status) {
				view.findViewById(R.id.out_of_stock).setVisibility(View.GONE);
				// For example, "No" counts as unrestricted, while null or any other text takes the
				// restricted branch.
				if(((ProductDetailData)productData2.getData()).getIsRestrictedText()!=null && ((ProductDetailData)productData2.getData()).getIsRestrictedText().equalsIgnoreCase("no")) {
					addToCartButton2.setVisibility(View.VISIBLE);
					buyNowButton2.setVisibility(View.VISIBLE);
					view.findViewById(R.id.add_cart).setVisibility(View.VISIBLE);
				}else {
					restrictionText.setText(((ProductDetailData)productData2.getData()).getIsRestrictedMessage());
					view.findViewById(R.id.tvStockLeft).setVisibility(View.GONE);
					orderNowText.setVisibility(View.GONE);
					restrictionText.setVisibility(View.VISIBLE);
					addToCartButton2.setVisibility(View.GONE);
					buyNowButton2.setVisibility(View.GONE);
					view.findViewById(R.id.add_cart).setVisibility(View.GONE);

				}
			} else {
				view.findViewById(R.id.out_of_stock).setVisibility(View.VISIBLE);
				addToCartButton2.setVisibility(View.GONE);
				buyNowButton2.setVisibility(View.GONE);
				view.findViewById(R.id.add_cart).setVisibility(View.GONE);
				// The dialog opens only when no notified entry exists for this SKU, country and
				// store, and the store is neither "KW" nor "GCC", compared in any letter case.
				if(DatabaseHelper.getInstance(getHostActivity()).getNotifiedProducts(PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), ((ProductDetailData) productData2.getData()).getProductDetail().getProductSku()).getList().size()==0 && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC"))
					showEmailDialog();
				else {
					LOG.logMessageWithTag("NotifyMe","Already Notify");
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so any visibility changes made before the
			// failure remain.
			e.printStackTrace();
		}
	}

	/**
	 * Sends request 1000060 marked encrypted, and loads it silently. The reply reaches onSuccess,
	 * and a failure goes to the base class through onFailure.
	 */
	public void requestNotifyMe(String email){
		try {
			requestModel = new RequestedServiceDataModel(getHostActivity(), this);
			BaseRequestData data = new BaseRequestData();
			data.setRequestCode(1000060);
			data.setEncrypted(true);
			requestModel.setRequestData(data);
			requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "notifyme");
			requestModel.putParam("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
			requestModel.putParam("product_name", ((ProductDetailData)productData2.getData()).getProductDetail().getProductName());
			requestModel.putParam("product_image",((ProductDetailData)productData2.getData()).getProductDetail().getImage());
			requestModel.putParam("product_id", productId);
			requestModel.putParam("product_sku", ((ProductDetailData)productData2.getData()).getProductDetail().getProductSku());
			requestModel.putParam("reason", productSku);
			requestModel.putParam("customer_email", email);
			// seller_store comes from the static storeName of ProductDetailAmazonActivity.
			requestModel.putParam("seller_store",ProductDetailAmazonActivity.storeName);
			// An anonymous TypeToken subclass, like the small classes above, keeps the generic
			// response type for Gson.
			requestModel.setResponseType(new TypeToken<BaseData<Object>>() { }.getType());
			requestModel.loadSilently();

		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Shows the related-products spinner and posts request 100001. Both onSuccess and onFailure
	 * hide the spinner again.
	 */
	public void loadRelatedProducts() {
		try {
			relatedProgressBar.showProgress();
			requestModel = new RequestedServiceDataModel(getHostActivity(), this);
			BaseRequestData data = new BaseRequestData();
			data.setRequestCode(100001);
			requestModel.setRequestData(data);
			requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "getrelatedproducts");
			// The store id is read from preferences and falls back to "1".
			requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
			requestModel.putParam("product_id", productId);
			// The response parses as BaseData of RelatedProductData, which onSuccess then casts.
			requestModel.setResponseType(new TypeToken<BaseData<RelatedProductData>>() { }.getType());
			requestModel.loadSilently();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * onCreateView calls this before the free-delivery logo is loaded, since that load uses
	 * imageLoader3.
	 */
	public final void initImageLoader() {
		imageLoader3 = ImageLoader.getInstance();
	}

	@Override
	public void onProductSelected(final ProductIDetailtemData data) {
		final BaseData<ProductDetailData> detail = new BaseData<ProductDetailData>();
		detail.setData(new ProductDetailData());
		detail.getData().setProductDetail(data);
		// The variant takes the main product's currency code before its prices are used.
		data.setCurrencyCode(((ProductDetailData)productData2.getData()).getProductDetail().getCurrencyCode());
		((ProductDetailData)productData2.getData()).getProductDetail().setPrice(detail.getData().getProductDetail().getProductPrice());
		((ProductDetailData)productData2.getData()).getProductDetail().setSpecialPrice(detail.getData().getProductDetail().getSpecialPrice());
		updateStockStatus(data.getStockQty() > 0);
		// A new review detail replaces the old one and is given the main product's product_url.
		// The cart and wishlist are re-linked to it below.
		reviewDetail = new ProductReviewDetail(view, productData2, getHostActivity(),((ProductDetailData)productData2.getData()).getProductDetail().product_url);
		reviewDetail.setProductUrl(((ProductDetailData)productData2.getData()).getProductDetail().product_url);
		// The gallery is rebuilt only when the variant has images; otherwise the existing gallery
		// is kept. setupPager runs again further down in both cases.
		if (detail.getData().getProductDetail().images_array != null && detail.getData().getProductDetail().images_array.size() > 0) {
			productGallery = new ProductDetailGallary(view.findViewById(R.id.top_view), detail.getData().getProductDetail().images_array, getHostActivity());
			productGallery.setupPager();
		}
		// maxQty may be a decimal string. For example, "3.0" is stored back as "3", shows "only 3
		// left" and caps cart_max_qty at min(3,15)=3. "20.0" hides the note and caps it at 15.
		if (data.getMaxQty() != null && !data.getMaxQty().equalsIgnoreCase("")) {
			((ProductDetailData) productData2.getData()).getProductDetail().setMaxQty(String.valueOf((int) Double.parseDouble(data.getMaxQty())));
			if ((int) Double.parseDouble(data.getMaxQty()) < 4 && (int) Double.parseDouble(data.getMaxQty())>0) {
				stockLeftText.setVisibility(View.VISIBLE);
				stockLeftText.setText(getHostActivity().getString(R.string.only_stock_left, (int) Double.parseDouble(data.getMaxQty())));
			} else
				stockLeftText.setVisibility(View.GONE);
			// cart_max_qty is set on the local detail wrapper, not on productData2.
			detail.getData().cart_max_qty = Math.min(Integer.parseInt(((ProductDetailData) productData2.getData()).getProductDetail().getMaxQty()),15);
		} else {
			stockLeftText.setVisibility(View.GONE);
		}
		titleView.setText(detail.getData().getProductDetail().getProductName());
		reviewDetail.bind();
		addToCart.setReviewDetail(reviewDetail);
		addToWishlist.setReviewDetail(reviewDetail);
		productGallery.setupPager();
		// The variant's short description is used when it is non-empty; otherwise the main
		// product's is used.
		ArrayList<ArrayList<String>> info = detail.getData().getProductDetail().getShortDescription();
		if(info!=null && info.size()>0)
			shortDescription = new ProductShortDescription(view.findViewById(R.id.sort_description), detail.getData().getProductDetail().getShortDescription(), getHostActivity());
		else
			shortDescription = new ProductShortDescription(view.findViewById(R.id.sort_description), ((ProductDetailData) productData2.getData()).getProductDetail().getShortDescription(), getHostActivity());

		titleView.setText(detail.getData().getProductDetail().getProductName());
		// additionalInfo is not rebuilt, so it still lists the main product's information.
		additionalInfo.fillInfoList();
		shortDescription.populateViews();
		// The wishlist state follows the selected variant.
		addToWishlist.bindWishlistState(data);
	}

	private void showEmailDialog(){
		// The dialog is built once: full screen with a transparent background, and cancelable.
		if(emailDialog==null){
			emailDialog = new Dialog(getHostActivity());
			emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window2 = emailDialog.getWindow();
			window2.setGravity(Gravity.CENTER);
			window2.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window2.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			emailDialog.setContentView(R.layout.dialog_submit_email);
			emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			emailDialog.setCancelable(true);
			emailDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An entry that is empty after trim gets one message. Otherwise the untrimmed
					// text goes to Utils.isValidEmail. Only a valid address is sent, trimmed, and
					// only then does the dialog close.
					if (((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim().length() == 0) {
						MyToast.show(getHostActivity(), getString(R.string.please_enter_email), false);
					} else if (!Utils.isValidEmail(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString())) {
						MyToast.show(getHostActivity(), getString(R.string.please_enter_vemail), false);
					} else {
						requestNotifyMe(((EditText) emailDialog.findViewById(R.id.email_id)).getText().toString().trim());
						emailDialog.dismiss();
					}
				}
			});
			emailDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only dismisses; the dialog is kept for the next showEmailDialog call.
					emailDialog.dismiss();
				}
			});
		}
		emailDialog.show();
	}
	public final void showRecentProducts(List<RecentViewedProductEntity> products){
		// An empty list leaves the recent section as it is; it is not hidden here.
		if(!products.isEmpty()){
			LinearLayout recent_layout = view.findViewById(R.id.recent_layout);
			RecyclerView product_view = view.findViewById(R.id.product_recent_view);
			TextView error = view.findViewById(R.id.product_recent_error);
			TextView clear_txt = view.findViewById(R.id.txtClearRecent);
			setupRecentList(products,recent_layout,product_view,error,clear_txt);
		}
	}
	/**
	 * Shows the section as a horizontal list and hides its error text. Each row opens
	 * ProductDetailActivity with the entry's SKU, name and image.
	 */
	public final void setupRecentList(List<RecentViewedProductEntity> products,LinearLayout recent_layout, RecyclerView Recent_View , TextView txterror, TextView clear_txt ){
		recent_layout.setVisibility(View.VISIBLE);

		Recent_View.setLayoutManager(new LinearLayoutManager(recent_layout.getContext(),RecyclerView.HORIZONTAL,false));
		// The row binder is a Kotlin function type, so the lambda returns Unit.INSTANCE.
		GenericAdapter<RecentViewedProductEntity> adapter = new GenericAdapter<>(products, R.layout.row_recent_product_item_new, 0, (View caller, RecentViewedProductEntity data, Integer postion) -> {

			ImageView product_img = caller.findViewById(R.id.product_img);

			TextView productTitleTxt = caller.findViewById(R.id.productTitleTxt);
			productTitleTxt.setText(data.getProductName());

			Glide.with(caller.getContext()).load(data.getProductImage()).placeholder(R.drawable.placeholder).into(product_img);

			caller.setOnClickListener((View caller2) -> {
				Intent intent = new Intent(caller.getContext(), ProductDetailActivity.class);
				intent.putExtra("product.id", data.getProductSku());
				intent.putExtra("product.name", data.getProductName());
				intent.putExtra("product_image",data.getProductImage());
				caller.getContext().startActivity(intent);
			});


			return Unit.INSTANCE;
		});

		Recent_View.setAdapter(adapter);

		txterror.setVisibility(View.GONE);


		// Clearing hides the section and deletes every recent entry. If the observed list then
		// arrives empty, showRecentProducts does nothing and the section stays hidden.
		clear_txt.setOnClickListener(v -> hideRecentProducts(recent_layout, v));
	}
	public final void hideRecentProducts(LinearLayout recent_layout,View view){
		recent_layout.setVisibility(View.GONE);
		viewModel.clearAllRecentViewedProduct();
	}
	public final void showRelatedProducts(final ArrayList<HomeData.HomeItemData> products) {
		// A null or empty list hides the related section. Otherwise the adapter's items are
		// replaced and a click listener bound to this list is set.
		if (products == null || products.size() == 0) {
			view.findViewById(R.id.related_layout).setVisibility(View.GONE);
			return;
		}
		view.findViewById(R.id.related_layout).setVisibility(View.VISIBLE);
		relatedProductAdapter.replaceItems(products);
		relatedProductAdapter.setOnItemClickListener(new OnItemClickViewListener() {
			@Override
			public void onItemClick(int pos, View view) {
				HomeData.HomeItemData data = products.get(pos);
				Intent i = new Intent(getHostActivity(), ProductDetailActivity.class);
				// Items with a null or empty id ignore clicks. Others open ProductDetailActivity
				// with id, title and image.
				if (data.getId() != null && !data.getId().equalsIgnoreCase("")) {
					i.putExtra("product.id", data.getId());
					i.putExtra("product.name", data.getTitle());
					i.putExtra("product_image",data.getImage());
					startActivity(i);
				}
			}
		});

	}
}
