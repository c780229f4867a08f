/*
 * Shows product content in a web view: either a page or markup passed in directly, or product
 * description or review HTML fetched through a service request and loaded as markup. Both loaders
 * reset the view, install the link-handling client and a video-capable chrome client, and store
 * the context, view and loading bar in fields that the response callbacks and the inner client
 * read later. Replies come back through the ResponseDelegate callbacks, which pick a parsing path
 * from the request code the sending method set. The inner client sends link taps to other screens
 * or apps, then hides the loading bar when a page finishes or fails.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.utils.VideoEnabledWebChromeClient;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.util.snackbar.SnackBar;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadWebViewDetailData extends LoadWeb implements ResponseDelegate,
		SnackBar.OnMessageClickListener {

	/**
	 * Set by each loader and read later by the inner client to start activities; it is also cast
	 * to Activity for the fullscreen window changes.
	 */
	public Context context;
	public String asin;
	public String productId;
	/**
	 * Shown when a load starts and hidden on page finish, page error, request failure or no
	 * network; it may be null, so every use checks it first.
	 */
	public TransparentProgressBar loadingBar;

	/**
	 * Decides in the default success branch whether the review HTML or the plain description is
	 * pulled from the JSON reply.
	 */
	public boolean showReview;
	/**
	 * Receives page progress from the chrome client; it may be null.
	 */
	public ProgressBar webProgress;

	public LoadWebViewDetailData(ProgressBar webProgress) {
		this.webProgress = webProgress;
	}

	/**
	 * Holds the most recent request; each request method replaces it before sending.
	 */
	public RequestedServiceDataModel requestModel;

	/**
	 * Precondition: ctx must be an Activity and webView a UbuyWebView, or the casts below throw
	 * ClassCastException.
	 */
	public void loadPage(final Context ctx, final WebView webView, String url,
			TransparentProgressBar loadingBar) {
		((UbuyWebView) webView).reset();
		LOG.logMessageWithTag("review", "url  " + url);

		context = ctx;
		this.webView = webView;
		this.loadingBar = loadingBar;

		MyWebViewClient myWebViewClient = new MyWebViewClient();
		webView.setWebViewClient(myWebViewClient);
		if (loadingBar != null)
			loadingBar.show();

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		VideoEnabledWebChromeClient videoEnabledWebChromeClient;

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = ((Activity) ctx).findViewById(R.id.webview_layout);
		ViewGroup videoLayout = (ViewGroup) ((Activity) ctx).findViewById(R.id.full_view);
		View loadingView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.view_loading_video, null);

		settings.setLoadsImagesAutomatically(true);

		// The dialog overrides log each JavaScript event and then return whatever the parent class
		// decides, so dialog behaviour is unchanged.
		videoEnabledWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, (UbuyWebView) webView)
		{

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				LOG.logMessage("onJsConfirm");
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				LOG.logMessage("onJsBeforeUnload");
				return super.onJsBeforeUnload(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				LOG.logMessage("onJsAlert");
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				LOG.logMessage("onJsPrompt");
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Console messages are suppressed
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int i) {
				// A finished load reports 100, which is turned into 0 so the bar empties once
				// loading ends; a value of 45 passes through as 45.
				if (i == 100) {
					i = 0;
				}
				if (webProgress != null)
					webProgress.setProgress(i);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {

			}
		};
		webView.setWebChromeClient(videoEnabledWebChromeClient);
		videoEnabledWebChromeClient
				.setToggledFullscreenCallback(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
					@Override
					public void toggledFullscreen(boolean fullscreen) {
						// Switch the window in and out of fullscreen while a video is shown fullscreen
						if (fullscreen) {
							WindowManager.LayoutParams attrs = ((Activity) ctx).getWindow().getAttributes();
							// OR sets each flag and keeps the others; the else branch clears the
							// same two bits with AND NOT, so leaving fullscreen restores only
							// those bits.
							attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							((Activity) ctx).getWindow().setAttributes(attrs);
							((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
						} else {
							WindowManager.LayoutParams attrs = ((Activity) ctx).getWindow().getAttributes();
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							((Activity) ctx).getWindow().setAttributes(attrs);
							((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					}
				});

		settings.setJavaScriptEnabled(true);
		if (url != null && url.startsWith("http")) {
			webView.loadUrl(url);
		} else
			webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

	}

	/**
	 * Same setup as loadPage, but instead of loading a URL it stores asin, productId and
	 * showReview for the request and reply code, then sends one of three requests chosen by
	 * fromSource.
	 */
	public void loadProductDetail(Context ctx, WebView webView, String asin,
			String productId, TransparentProgressBar progressBar,
			boolean showReview, String fromSource) {
		((UbuyWebView) webView).reset();
		context = ctx;
		this.webView = webView;
		this.loadingBar = progressBar;
		this.asin = asin;
		this.productId = productId;
		this.showReview = showReview;

		MyWebViewClient myWebViewClient = new MyWebViewClient();
		webView.setWebViewClient(myWebViewClient);
		if (progressBar != null)
			progressBar.show();
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		VideoEnabledWebChromeClient videoEnabledWebChromeClient;

		settings.setLoadsImagesAutomatically(true);
		View nonVideoLayout = ((Activity) ctx).findViewById(R.id.webview_layout);
		ViewGroup videoLayout = (ViewGroup) ((Activity) ctx).findViewById(R.id.full_view);
		View loadingView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.view_loading_video, null);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		videoEnabledWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, (UbuyWebView) webView)
		{

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				LOG.logMessage("onJsAlert");
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				LOG.logMessage("onJsConfirm");
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String title, String defaultValue, JsPromptResult result) {
				LOG.logMessage("onJsPrompt");
				return super.onJsPrompt(view, url, title, defaultValue, result);
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				LOG.logMessage("onJsBeforeUnload");
				return super.onJsBeforeUnload(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				LOG.logMessageWithTag("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int i) {
				if (i == 100) {
					i = 0;
				}
				if (webProgress != null)
					webProgress.setProgress(i);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {

			}
		};
		webView.setWebChromeClient(videoEnabledWebChromeClient);
		videoEnabledWebChromeClient
				.setToggledFullscreenCallback(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
					@Override
					public void toggledFullscreen(boolean fullscreen) {
						// Switch the window in and out of fullscreen while a video is shown fullscreen
						if (fullscreen) {
							WindowManager.LayoutParams attrs = ((Activity) ctx).getWindow().getAttributes();
							attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							((Activity) ctx).getWindow().setAttributes(attrs);
							((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
						} else {
							WindowManager.LayoutParams attrs = ((Activity) ctx).getWindow().getAttributes();
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							((Activity) ctx).getWindow().setAttributes(attrs);
							((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					}
				});

		settings.setJavaScriptEnabled(true);
		// The match ignores case; a null or unmatched source falls through to the
		// description/review request.
		if (fromSource != null && fromSource.equalsIgnoreCase("Ali")) {
			requestAliDescription();
			return;
		} else if (fromSource != null && fromSource.equalsIgnoreCase("amazon")) {
			requestAmazonDescription();
			return;
		}
		requestReviewData();
	}

	/**
	 * Sends asin, the store preference and id to the getProductDescReview endpoint; code 1000013
	 * has no case in onSuccess(String), so its reply takes the default JSON branch. Exceptions are
	 * logged and not rethrown.
	 */
	public void requestReviewData() {
		try {
			requestModel = new RequestedServiceDataModel(context, this);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(1000013);
			requestModel.setRequestData(requestData);
			requestModel.putObject("asin", this.asin);
			requestModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(context));
			requestModel
					.setEndpoint(Utils.getBaseUrl(context) + "getProductDescReview");
			requestModel.putObject("id", this.productId);
			requestModel.loadSilently();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Here productId holds a path, and its "/pc/" segment is swapped for "/msite/" before the
	 * request; the raw string reply is handled by the 10000105 case of onSuccess(String).
	 */
	public void requestAliDescription() {
		try {
			requestModel = new RequestedServiceDataModel(context, this);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(10000105);
			requestModel.setRequestData(requestData);
			requestModel.setPath(productId.replace("/pc/", "/msite/"));
			requestModel.loadSilently();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * The response type is set to BaseData<String>, so the reply is parsed into an object whose
	 * data is the description string; onSuccess(BaseResponseData) handles it under 10000108.
	 */
	public void requestAmazonDescription() {
		try {
			requestModel = new RequestedServiceDataModel(context, this);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(10000108);
			requestModel.setRequestData(requestData);
			requestModel.setResponseType(new TypeToken<BaseData<String>>() {
			}.getType());

			if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("UK"))
				requestModel.setPath("https://www.amazon.co.uk/productdetals/dp/" + productId + "?ie=UTF8&ref_=de_a_smtd&showDetailTechData=1#technical-data");
			else requestModel.setPath("https://www.amazon.com/productdetals/dp/" + productId + "?ie=UTF8&ref_=de_a_smtd&showDetailTechData=1#technical-data");
			requestModel.setPath("https://www.amazon.com/productdetals/dp/" + productId + "?ie=UTF8&ref_=de_a_smtd&showDetailTechData=1#technical-data");

			requestModel.loadSilently();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Failure and no-network only hide the loading bar; the web view keeps whatever it showed
	 * before.
	 */
	@Override
	public void onFailure(String response, BaseRequestData requestData) {
		if (loadingBar != null)
			loadingBar.hide();
	}

	@Override
	public void onNoNetwork(String response, BaseRequestData requestData) {
		if (loadingBar != null)
			loadingBar.hide();
	}

	@Override
	public void onSuccess(BaseResponseData response,
			BaseRequestData requestData) {
		// Only the code set by requestAmazonDescription is handled; any other code is ignored
		// here.
		switch (requestData.getRequestCode()) {
			case 10000108:
				BaseData data = (BaseData) response;
				// This cast relies on the BaseData<String> response type set when the request was
				// built.
				String imageString = (String) data.getData();
				imageString = "<html><body>" + imageString + "</html></body>";
				webView.loadDataWithBaseURL(null, imageString,
						"text/html; charset=utf-8", "UTF-8", null);
		}
	}

	@Override
	public void onSuccess(String response, BaseRequestData requestData) {
		switch (requestData.getRequestCode()) {
			// Example: "window.productDescription='<p>x</p>';" loses the prefix to become
			// "<p>x</p>';", and dropping the last two characters leaves "<p>x</p>". The length
			// check keeps substring from going negative on replies shorter than three characters.
			case 10000105:
				// Strip the script assignment around the description HTML
				response = response.replace("window.productDescription='", "").trim();
				if (response.length() > 2)
					response = response.substring(0, response.length() - 2);
				// Scheme-relative links and images are given https, because the markup is loaded
				// with no base URL to supply a scheme.
				response = response.replace("href=\"//", "href=\"https://");
				response = response.replace("src=\"//", "src=\"https://");
				response = "<html><body>" + response + "</body></html>";
				webView.loadDataWithBaseURL(null, response,
						"text/html; charset=utf-8", "UTF-8", null);
				break;
			// A reply that is not JSON, or lacks one of the keys in the chain, throws
			// JSONException, and the raw reply text is shown instead.
			default:
				try {
					JSONObject jsonObj = new JSONObject(response);
					String data = "";
					if (showReview)
						data = jsonObj.getJSONObject("data")
								.getJSONObject("product_detail")
								.getJSONObject("review").getString("html");
					else
						data = jsonObj.getJSONObject("data")
								.getJSONObject("product_detail")
								.getString("description");

					webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
				} catch (JSONException e) {
					ExceptionUtils.logException(e);
					webView.loadDataWithBaseURL(null, response, "text/html; charset=utf-8", "UTF-8", null);
				}
				break;
		}
	}


	/**
	 * Intercepts every link the loaded page tries to open.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LOG.logMessageWithTag("start", " start  " + url);

			// A mailto: link opens a compose screen; if no app handles it, the error is logged and
			// the tap is still consumed.
			if (url.startsWith("mailto:")) {
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ExceptionUtils.logException(e);
				}
				return true;
			}

			// A tel: link opens the dialer with the number filled in.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				context.startActivity(intent);
				return true;
			}

			String loadUrl = url;
			// Example: ".../item/foo_123.html" splits to the segment "foo_123" and then to the id
			// "123", which ScrapDetailActivity receives as product.id. A URL with no "/" starts
			// nothing.
			if (loadUrl.toLowerCase().contains("aliexpress")) {
				// The product id is the last "_"-separated part of the last path segment
				String[] firstPErt = url.split(".html")[0].split("/");
				if (firstPErt.length > 1) {
					String[] parts = firstPErt[firstPErt.length - 1].split("_");
					Intent intent = new Intent(context, ScrapDetailActivity.class);
					intent.putExtra("product.id", parts[parts.length - 1]);
					context.startActivity(intent);
				}
			} else if (loadUrl.toLowerCase().contains("https://www.ebay.com")) {
				// The last path segment is taken as the product id and sent with the seller.store
				// extra set to EBAY.
				String productId = Uri.parse(url).getLastPathSegment();
				LOG.logMessage(productId);
				Intent intent = new Intent(context, ScrapDetailActivity.class);
				intent.putExtra("product.id", productId);
				intent.putExtra("seller.store", "EBAY");
				context.startActivity(intent);
			} else if (loadUrl.startsWith("https://")) {
				// Open other links in an external browser, falling back to the web view
				Uri uri = Uri.parse(url);
				// Three browser packages are tried in turn; if none resolves, a toast is shown and
				// the URL loads in this web view.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.android.chrome");
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				} else {
					intent.setPackage("org.mozilla.firefox");
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(intent);
					} else {
						intent.setPackage("com.opera.browser");
						if (intent.resolveActivity(context.getPackageManager()) != null) {
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "Please enable your browser..", Toast.LENGTH_LONG).show();
							view.loadUrl(String.valueOf(uri));
						}
					}
				}
			}


			// The method returns true for every URL, so the web view never follows a link itself;
			// a URL that matches no branch, such as a plain http one, opens nothing.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Passes the page's body scroll height to the page-side AndroidFunction.resize call.
			view.loadUrl("javascript:AndroidFunction.resize(document.body.scrollHeight)");
			LOG.logMessageWithTag("finish", " finish  " + url);
			view.invalidate();
			// Hide price unit elements and spans showing a "us $" price
			view.loadUrl("javascript:(function() { "
					+ "javascript:var elements = document.getElementsByName('priceUnit');"
					+ "for (var i = 0; i < elements.length; i++){"
					+ "elements[i].style.display='none';"
					+ "}"
					+ "javascript:var aTags = document.getElementsByTagName('span');"
					+ "javascript:var searchText = 'us $';"
					+ "for (var i = 0; i < aTags.length; i++) {"
					+ "if (aTags[i].textContent.toLowerCase().indexOf(searchText) >= 0) {"
					+ "aTags[i].style.display='none';"
					+ "}"
					+ "}"
					+ "})()");
			// Hidden after the scripts are queued, so the bar clears once the page is done.
			if (loadingBar != null) {
				loadingBar.hide();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Calls the parent first, then hides the bar so it does not stay shown over a failed
			// load.
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (loadingBar != null) {
				loadingBar.hide();
			}
			LOG.logMessageWithTag("url load fail", " fail  " + failingUrl);
		}
	}
}
