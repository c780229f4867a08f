/*
 * Sends one app request described by a RequestedServiceDataModel and hands the outcome back to
 * that model's delegate. The request goes out either as an asynchronous Algolia search or as a
 * Retrofit call. execute() posts a progress dialog to the main thread, then executeRequest() has
 * prepareRequest() pick a base URL, set the request data's encrypted flag and build the call.
 * Calls whose body is read as a String go into primaryCall and are enqueued with stringCallback;
 * typed calls go into secondaryCall with responseCallback. Server errors of 500 or more from
 * matching hosts are sent again through retryScraping().
 */
package com.app.mazade.ubuy.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Index;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.JsonObjectToHashMap;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state of one request. prepareRequest() fills imagePart, actionParts, useCustomEndpoint
 * and the two call fields only in some branches and never clears them. A second execute() on the
 * same instance therefore starts from the values left by the first run.
 */
public class MaazaadServerRequest {
    /**
     * Progress dialog created by showProgress(). It is dismissed by cancelRequests(), by the
     * search completion handler and by every network callback, provided it is still showing.
     */
    public Dialog dialog;
    public Context context;
    public RequestedServiceDataModel serviceModel;

    /**
     * Set to true in prepareRequest() when an other-store URL is saved and the model has no path.
     * It sends the request down the branch that builds full URLs from that store URL. Nothing in
     * this class sets it back to false.
     */
    public boolean useCustomEndpoint = false;

    public MultipartBody.Part imagePart;
    /**
     * Read from the "webservice" and "webservice1" preferences when the object is built. For
     * request code 1000056 they become the base and path given to postPathWithQuery.
     * prepareRequest() may overwrite configUrl for codes 1000056, 1000054 and 10000113.
     */
    public String baseUrl;
    public String configUrl;
    /**
     * primaryCall is paired with stringCallback, so its body arrives as a raw String.
     * secondaryCall is paired with responseCallback and parsed into BaseResponseData.
     * cancelRequests() cancels whichever of the two is set.
     */
    public Call primaryCall = null;
    public Call secondaryCall = null;
    /**
     * The endpoint split on "action=". Element 1 is the action name that is appended to URLs or
     * passed to the action calls. For example, "base?action=list" gives ["base?", "list"].
     */
    public String[] actionParts;

    /**
     * Both preference URLs are read once here, so later changes to those preferences do not reach
     * an instance that already exists.
     */
    public MaazaadServerRequest(Context context, RequestedServiceDataModel serviceModel) {
        this.context = context;
        this.serviceModel = serviceModel;

        baseUrl = PreferenceConnector.getString2(context, "webservice", "");
        configUrl = PreferenceConnector.getString2(context, "webservice1", "");
    }

    /**
     * Runs the model's Algolia query instead of an HTTP call. Its completion handler both reports
     * the result and clears the loading UI.
     */
    public void searchAlgolia() {
        // The client takes the request data's locale and subtitle values as its two constructor
        // arguments. The sort order doubles as the index name, and ubuylocal_default_products is
        // used when it is null.
        Client client = new Client(serviceModel.getRequestData().getLocale(), serviceModel.getRequestData().getSubtitle());
        String index_name = serviceModel.getRequestData().getSortOrder() == null ? "ubuylocal_default_products" : serviceModel.getRequestData().getSortOrder();

        Index index = client.getIndex(index_name);

        LOG.logMessage("ALGOLIYA QUERY >>" + serviceModel.getParams());
        LOG.logMessage("ALGOLIYA QUERY >>" + serviceModel.query);
        CompletionHandler completionHandler = new CompletionHandler() {
            @Override
            public void requestCompleted(JSONObject content, AlgoliaException error) {
                // Only a non-null result reaches onSuccess. A search error is logged and, when no
                // content came back, the delegate is told of the failure.
                if (content != null) {
                    // The raw JSON is parsed with the model's response type and the request data's
                    // type adapters, then handed to the delegate together with the request data.
                    BaseResponseData responseData = JsonParser.parse(content.toString(), serviceModel.getResponseType(), serviceModel.getRequestData().getTypeAdapters());
                    serviceModel.getDelegate().onSuccess(responseData, serviceModel.getRequestData());
                    LOG.logMessage(content.toString());
                }
                if (error != null) {
                    ExceptionUtils.logException(error);
                    if (content == null && serviceModel.getDelegate() != null) {
                        try {
                            serviceModel.getDelegate().onFailure(null, serviceModel.getRequestData());
                        } catch (Exception e) {
                            ExceptionUtils.logException(e);
                        }
                    }
                }
                // The analytics event sits in the same try block as the dismissal, so it is sent
                // only when a progress dialog is still showing at completion. Any exception from
                // it is printed and ignored.
                if (dialog != null && dialog.isShowing()) try {
                    dialog.dismiss();
                    JSONObject obj = new JSONObject();
                    obj.put("search_term",serviceModel.query.getQuery());
                    obj.put("search_type",PreferenceConnector.lastSavedValue);
                    obj.put("screen_name","ProductSearchScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context,"analytics_click_action","product_search",obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Views are restored after every search result, whether it succeeded or failed.
                restoreViews(serviceModel.getRequestData());
            }
        };

        // searchAsync returns at once, and the handler above does all the remaining work when
        // results arrive.
        index.searchAsync(serviceModel.query, completionHandler);
        LOG.logMessage(serviceModel.query.getQuery());
        LOG.logMessage(serviceModel.query.build());

    }

    /**
     * Dismisses the dialog and cancels whichever Retrofit calls exist. It does not restore views
     * or call the delegate itself, and it cannot stop an Algolia search, because no handle to one
     * is kept.
     */
    public void cancelRequests() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (primaryCall != null) {
            primaryCall.cancel();
        }
        if (secondaryCall != null) {
            secondaryCall.cancel();
        }
    }

    /**
     * The dialog is posted to the main looper, so it appears on a later main-thread turn, possibly
     * after the request has already been enqueued. executeRequest() runs on the caller's thread.
     */
    public void execute() throws JSONException {
        showProgressOnMainThread();
        executeRequest();
    }

    /**
     * prepareRequest() must run first because it builds the calls. Which call field is non-null
     * then decides the callback.
     */
    public void executeRequest() throws JSONException {
        prepareRequest();
        if (serviceModel.query != null) {
            // Algolia searches are already started by prepareRequest()
            return;
        } else if (primaryCall != null) {
            // primaryCall is checked first. When it is set, its String response goes to
            // stringCallback; otherwise secondaryCall is enqueued with responseCallback.
            CallUtils.enqueueWithRetry(primaryCall, stringCallback);
        } else {
            CallUtils.enqueueWithRetry(secondaryCall, responseCallback);
        }
    }

    /**
     * Converts every entry into a plain-text request body under its key, the shape the multipart
     * upload calls take. Values go through toString(), so a null value throws NullPointerException
     * and a non-String key throws ClassCastException. For example, {"qty": 2} becomes "qty" mapped
     * to a plain-text body "2".
     */
    public HashMap buildBodyMap(Map bodyObject) {
        HashMap bodyMap = new HashMap();
        Set<Map.Entry> entrySet = bodyObject.entrySet();
        for (Map.Entry entry : entrySet) {
            bodyMap.put((String) entry.getKey(), RequestBodyUtils.createPlainTextBody(entry.getValue().toString()));
        }
        return bodyMap;
    }

    /**
     * Handles calls whose body is a raw String. responseBody keeps the last successful body.
     */
    public Callback stringCallback = new Callback<String>() {
        public String responseBody;

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // The model is marked completed before the finishing check, so it counts as done even
            // when the activity is closing and nothing else runs.
            serviceModel.completed = true;
            if (context instanceof Activity) {
                if (context != null && ((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            restoreViews(serviceModel.getRequestData());

            logError(t.getLocalizedMessage(), t.getMessage(), t);

            if (serviceModel.getDelegate() != null) {
                // Request code 1000046 shows no retry dialog here. Its delegate still gets
                // onFailure below, because that call sits outside this check.
                if (serviceModel.getRequestData().getRequestCode() != 1000046) {
                    if (t.getLocalizedMessage() == null) {
                        // A null localized message gets the generic could-not-connect text. Either
                        // message is shown only when the context is an Activity and the request
                        // data is enabled.
                        if (context instanceof Activity && serviceModel.getRequestData().isEnabled())
                            SnackBarCreate.showMessageRetryDialog((Activity) context,
                                    serviceModel.getDelegate(), serviceModel, 0, context.getString(R.string.could_not_connect_server));
                    } else {
                        if (context instanceof Activity && serviceModel.getRequestData().isEnabled()) {
                            // The localized text and the message are joined and lowercased before
                            // matching. "Unable to resolve host x" therefore matches and shows the
                            // generic text, while any other message is shown as it stands.
                            if ((t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("ssl handshake aborted:") ||
                                    (t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("Unable to resolve host".toLowerCase()) ||
                                    (t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("Failed to connect to".toLowerCase())

                                    ) {
                                SnackBarCreate.showMessageRetryDialog((Activity) context,
                                        serviceModel.getDelegate(), serviceModel, 0, context.getString(R.string.could_not_connect_server));
                            } else {
                                SnackBarCreate.showMessageRetryDialog((Activity) context,
                                        serviceModel.getDelegate(), serviceModel, 0, t.getLocalizedMessage());
                            }
                        }
                    }
                }
                try {
                    // The delegate gets a null message; the user-facing text has already gone to
                    // the retry dialog.
                    serviceModel.getDelegate().onFailure(null, serviceModel.getRequestData());
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
            }
            try {
                t.printStackTrace();
            } catch (Exception e) {
            }
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            serviceModel.completed = true;
            if (context instanceof Activity) {
                if (context != null && ((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            restoreViews(serviceModel.getRequestData());
            if (response.isSuccessful()) {

                // The URL comes from the request that produced this response, so the delegate sees
                // the URL that was actually sent, query included.
                serviceModel.getRequestData().setUrl(response.raw().request().url().toString());

                try {
                    // The raw string goes straight to onSuccess. An exception thrown inside the
                    // delegate lands in the catch below.
                    responseBody = response.body();
                    if (serviceModel.getDelegate() != null) {
                        serviceModel.getDelegate().onSuccess(responseBody, serviceModel.getRequestData());
                    }
                } catch (Exception e) {
                    ExceptionUtils.logException(e);

                    if (serviceModel.getDelegate() != null) {
                        try {
                            // After a delegate exception, codes 10000159, 1000143 and 1000111 get
                            // no onFailure. Every other code gets the generic server-error text.
                            if (serviceModel.getRequestData().getRequestCode() != 10000159
                                    && serviceModel.getRequestData().getRequestCode() != 1000143
                                    && serviceModel.getRequestData().getRequestCode() != 1000111) {
                                serviceModel.getDelegate().onFailure("The server encountered an internal error or misconfiguration and was unable to complete your request.", serviceModel.getRequestData());
                            }

                        } catch (Exception e2) {
                            ExceptionUtils.logException(e2);
                        }
                    }
                }
            } else {
                // For a non-2xx status the retry text ends with " error " and the status, so a 503
                // gives "... error 503". This path never calls the delegate.
                if (context instanceof Activity && serviceModel.getRequestData().isEnabled()) {
                    SnackBarCreate.showMessageRetryDialog((Activity) context,
                            serviceModel.getDelegate(), serviceModel, 0,
                            context.getString(R.string.could_not_connect_server) + " error " + response.code());
                }
                try {
                    // If errorBody() is null, the resulting NullPointerException is caught by the
                    // general catch below.
                    logError(response.errorBody().string() +
                            " code " + response.code(), "null", null);
                } catch (IOException e) {
                    ExceptionUtils.logException(e);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
            }
        }
    };

    /**
     * Handles calls parsed into BaseResponseData. Its response path also covers the scraping retry
     * and 404 handling for some request codes.
     */
    public Callback responseCallback = new Callback<BaseResponseData>() {


        @Override
        public void onFailure(Call<BaseResponseData> call, Throwable t) {
            serviceModel.completed = true;

            // The error is logged before the finishing check, so it is recorded even for a closing
            // activity.
            LOG.logMessageWithTag("error", "error" + t.getMessage());
            if (context instanceof Activity) {
                if (context != null && ((Activity) context).isFinishing()) {
                    return;
                }
            }

            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logError(t.getLocalizedMessage(), t.getMessage(), t);


            restoreViews(serviceModel.getRequestData());

            if (serviceModel.getDelegate() != null) {
                // Here the 1000046 check also wraps the delegate's onFailure. That code therefore
                // gets neither a retry dialog nor a failure callback, unlike in stringCallback.
                if (serviceModel.getRequestData().getRequestCode() != 1000046) {
                    if (t.getLocalizedMessage() == null) {
                        if (context instanceof Activity && serviceModel.getRequestData().isEnabled())
                            SnackBarCreate.showMessageRetryDialog((Activity) context,
                                    serviceModel.getDelegate(), serviceModel, 0, context.getString(R.string.could_not_connect_server));
                    } else {
                        if (context instanceof Activity && serviceModel.getRequestData().isEnabled()) {
                            if ((t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("ssl handshake aborted:") ||
                                    (t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("Unable to resolve host".toLowerCase()) ||
                                    (t.getLocalizedMessage() + t.getMessage()).toLowerCase().contains("Failed to connect to".toLowerCase())

                                    ) {
                                SnackBarCreate.showMessageRetryDialog((Activity) context,
                                        serviceModel.getDelegate(), serviceModel, 0, context.getString(R.string.could_not_connect_server));
                            } else if (context instanceof ProductDetailActivity) {
                                showErrorDialog(t.getLocalizedMessage());
                            } else {
                                SnackBarCreate.showMessageRetryDialog((Activity) context,
                                        serviceModel.getDelegate(), serviceModel, 0, t.getLocalizedMessage());

                            }
                        }
                    }

                    try {
                        serviceModel.getDelegate().onFailure(null, serviceModel.getRequestData());
                    } catch (Exception e) {
                        ExceptionUtils.logException(e);
                    }
                }

                // This logging runs only when a delegate is set.
                try {
                    LOG.logMessageWithTag("request", "dataee" + t.getLocalizedMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
            serviceModel.completed = true;

            BaseResponseData data = null;
            // If reading the body throws, only the dialog is dismissed. Views are not restored and
            // the delegate gets no callback.
            try {
                data = response.body();
            } catch (Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }

            if (context instanceof Activity) {
                if (context != null && ((Activity) context).isFinishing()) {
                    return;
                }
            }

            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }

            restoreViews(serviceModel.getRequestData());

            // retryScraping() gives code 10000136 to a retried 1000059 request. Mapping it back
            // here means the delegate sees 1000059 for the first attempt and for its retry.
            if (10000136 == serviceModel.getRequestData().getRequestCode()) {
                serviceModel.getRequestData().setRequestCode(1000059);
            }

            if (response.isSuccessful() && data != null) {
                // retryScraping() sets category to the URL that failed. After a retry the delegate
                // therefore sees that original URL, not the scraping endpoint.
                if (serviceModel.getRequestData().getCategory() != null) {
                    serviceModel.getRequestData().setUrl(serviceModel.getRequestData().getCategory());
                } else {
                    serviceModel.getRequestData().setUrl(response.raw().request().url().toString());
                }
                try {
                    if (serviceModel.getDelegate() != null) {
                        // A body reporting failure goes to onFailure only when the request data is
                        // not cancelable, and the server's msg is used when present. A cancelable
                        // request whose isSuccess is false still reaches onSuccess.
                        if (!data.isSuccess() && !serviceModel.getRequestData().isCancelable()) {
                            serviceModel.getRequestData().setRefreshing(true);
                            if (data.getMsg() != null)
                                serviceModel.getDelegate().onFailure(data.getMsg(), serviceModel.getRequestData());
                            else {
                                serviceModel.getDelegate().onFailure("The server encountered an internal error or misconfiguration and was unable to complete your request.", serviceModel.getRequestData());

                            }
                        } else {
                            serviceModel.getDelegate().onSuccess(data, serviceModel.getRequestData());
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtils.logException(e);

                    if (serviceModel.getDelegate() != null) {
                        try {
                            serviceModel.getDelegate().onFailure("The server encountered an internal error or misconfiguration and was unable to complete your request.", serviceModel.getRequestData());

                        } catch (Exception e2) {
                            ExceptionUtils.logException(e2);
                        }
                    }
                }
            } else if (response.raw().request().url().host().toLowerCase().contains("amazon")
                            && response.code() >= 500) {
                if (1000059 == serviceModel.getRequestData().getRequestCode()) {
                    retryScraping(response.raw().request().url().toString(), 10000136);
                } else {
                    retryScraping(response.raw().request().url().toString(), serviceModel.getRequestData().getRequestCode());
                }
            } else if (response.code() == 404 && (serviceModel.getRequestData().getRequestCode()
                    == 1000061 || serviceModel.getRequestData().getRequestCode()
                    == 1000059
                    || serviceModel.getRequestData().getRequestCode()
                    == 10000104)) {

                serviceModel.getRequestData().setPosition(response.code());
                BaseData baseModel = new BaseData();
                baseModel.setData(null);
                baseModel.setNotError(true);

                if (serviceModel.getDelegate() != null) {
                    serviceModel.getDelegate().onSuccess(baseModel, serviceModel.getRequestData());
                }
            } else {
                // Any other failure shows the retry message with its status whenever the context
                // is an Activity, without the isEnabled check that stringCallback uses. The
                // delegate is not called.
                if (context instanceof Activity)
                    SnackBarCreate.showMessageRetryDialog((Activity) context,
                            serviceModel.getDelegate(), serviceModel, 0,
                            context.getString(R.string.could_not_connect_server) + " error " + response.code());

                try {
                    if (response.errorBody() != null) {
                        logError(response.errorBody().string() + " code " + response.code(), "null", null);
                    }

                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
            }
        }
    };

    /**
     * Starts from the model's encrypted body parsed as JSON, or from an empty object if parsing
     * fails. It then adds error_message, body and, when the endpoint held "action=", the action
     * name. Callbacks pass either the two throwable messages or the error body plus status with
     * "null".
     */
    public final void logError(String error, String message, Throwable t) {
        {
            JSONObject body = null;
            try {
                body = new JSONObject(serviceModel.getEncryptedBody());
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
            if (body == null) {
                body = new JSONObject();
            }
            try {
                body.put("error_message", error);
                body.put("body", message);
                if (actionParts != null && actionParts.length >= 2) {
                    body.put("action", actionParts[1]);
                }
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so one instance never holds two progress dialogs.
     * Exceptions are printed and ignored.
     */
    public final void showProgress() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new TransparentProgressDialog(context);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the main looper lets execute() be called from any thread, since Android shows
     * dialogs only on the main thread.
     */
    public final void showProgressOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showProgress();
            }
        });
    }

    /**
     * Shows the dialog_error layout full-screen with the message in message_network. Retry closes
     * it only when a network is available, and OK always closes it.
     */
    public final void showErrorDialog(String message) {

        final Dialog errorDialog = new Dialog(context);
        // Android requires requestWindowFeature before setContentView, so the no-title feature is
        // requested first.
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = errorDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
        errorDialog.setContentView(R.layout.dialog_error);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.setCancelable(true);

        final Dialog errorDialog1 = new Dialog(context);
        errorDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window1 = errorDialog1.getWindow();
        if (window1 != null) {
            window1.setGravity(Gravity.CENTER);
            window1.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window1.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }
        errorDialog1.setContentView(R.layout.dialog_error);
        errorDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog1.setCancelable(true);

        errorDialog.show();
        TextView textView = errorDialog.findViewById(R.id.message_network);
        textView.setText(message);
// retry network connection
        errorDialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry checks connectivity and closes the dialog; it does not send the request
                // again. With no network it shows a toast and the dialog stays open.
                if (Utils.isNetworkAvailable(context)) {
                    errorDialog.dismiss();

                } else {
                    Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show();
                }
            }
        });
        errorDialog.findViewById(R.id.ok_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

    }

    /**
     * Undoes the loading state on views carried by the request data: it hides the transparent bar,
     * shows the anchor view and hides the circle bar. Each step is skipped when its view is
     * absent, so requests without views pass through unchanged.
     */
    public final void restoreViews(BaseRequestData requestData) {
        if (requestData.getTransparentProgressBar() != null) {
            requestData.getTransparentProgressBar().hide();
        }
        if (requestData.getAnchorView() != null) {
            requestData.getAnchorView().setVisibility(View.VISIBLE);
        }
        if (requestData.getCircleProgressBar() != null) {
            requestData.getCircleProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Sends a new request with the same delegate to the base URL plus "scraping/search", with the
     * failed URL as its "url" field. The original request data object is reused and changed:
     * encrypted becomes true and the request code and category are replaced. Progress display
     * follows isLoading, and exceptions are logged without notifying the delegate.
     */
    public void retryScraping(String category, int requestCode) {
        try {
            RequestedServiceDataModel getProductsModel;
            BaseRequestData requestData;
            getProductsModel = new RequestedServiceDataModel(context, serviceModel.delegate);
            requestData = serviceModel.getRequestData();
            requestData.setEncrypted(true);
            requestData.setRequestCode(requestCode);
            requestData.setCategory(category);
            getProductsModel.setRequestData(requestData);
            // The retry always expects BaseData<ProductData>, whatever response type the first
            // request used.
            getProductsModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            getProductsModel.setEndpoint(Utils.getBaseUrl(context) + "scraping/search");
            getProductsModel.putObject("url", category);
            if (serviceModel.getRequestData().isLoading()) {
                getProductsModel.loadWithProgress();
            } else {
                getProductsModel.loadSilently();
            }

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Works in three stages. First it picks a base URL by request code, then it creates the
     * Retrofit service, then it assigns one call field. An Algolia query skips all three and
     * starts the search instead.
     */
    public void prepareRequest() throws JSONException {
        if (serviceModel.query != null) {
            searchAlgolia();
            return;
        } else if (serviceModel.getRequestData().getContent() != null) {
            // Content holds a file path, sent as the "image_url" part. Its presence later selects
            // the upload calls over plain posts.
            imagePart = RequestBodyUtils.createFilePart(new File(serviceModel.getRequestData().getContent()), "image_url");
        }
        // An empty value here means the app URL is used; see the fallback below.
        String baseLevelUrl = "";

        if (serviceModel.getRequestData().getRequestCode() == 1000059) {
            baseLevelUrl = "http://www.amazon.co.uk/";
        } else if (serviceModel.getRequestData().getRequestCode() == 1000050) {
            baseLevelUrl = "https://www.googleapis.com/";
        } else if (serviceModel.getRequestData().getRequestCode() == 1000056) {
            // Code 1000056 changes only configUrl. The base stays empty, so the service is built
            // on the app URL and the config path is passed separately to the post-with-query
            // calls.
            configUrl = "havy_traffic_log_android.php";
        } else if (serviceModel.getRequestData().getRequestCode() == 1000046) {
            // Code 1000046 uses the text before "action=" as its base. For example,
            // "base?action=list" gives "base?".
            baseLevelUrl = serviceModel.getEndpoint().split("action=")[0];

        } else if (serviceModel.getRequestData().getRequestCode() == 1000054 || serviceModel.getRequestData().getRequestCode() == 10000113) {
            configUrl = PreferenceConnector.getString2(context, "webservice_config", "");
        } else {
            if (serviceModel.getRequestData().getBaseUrl()!=null){
                // A request base URL containing this segment is replaced by the app URL rather
                // than used directly.
                if (serviceModel.getRequestData().getBaseUrl().contains("removeheaderfooter/index/")){
                    baseLevelUrl = Utils.getAppUrl(context);
                }else {
                    baseLevelUrl = serviceModel.getRequestData().getBaseUrl();
                }
            } else {
                baseLevelUrl = Utils.getAppUrl(context);
            }

            // A configured store URL redirects requests without an explicit path
            if (PreferenceConnector.getLocalInventoryOtherStoreUrl(context) != null
                    && !PreferenceConnector.getLocalInventoryOtherStoreUrl(context).equalsIgnoreCase("")
                    && serviceModel.getPath() == null) {
                useCustomEndpoint = true;
            }
        }
        if (baseLevelUrl.isEmpty()) {
            baseLevelUrl = Utils.getAppUrl(context);
        }
        if (null != serviceModel.getEndpoint())
            actionParts = serviceModel.getEndpoint().split("action=");

        // This stays null when the endpoint has no "action=" text. ServiceGenerator receives it
        // together with the model.
        String endpointSegment = actionParts != null && actionParts.length > 1 ? actionParts[1] : null;
        RetroDataRequest app = ServiceGenerator.createService(RetroDataRequest.class, baseLevelUrl, "test",
                "YOUR_API_PASSWORD", context, serviceModel, endpointSegment);

        // This branch builds calls relative to the service base URL. The else branch builds
        // absolute URLs from the model's method or the store URL.
        if (!useCustomEndpoint && null == serviceModel.getMethod()) {
            if (null != serviceModel.getPath()) {
                // Request codes whose payload is sent encrypted
                if (1000061 == serviceModel.getRequestData().getRequestCode() || 1000059 == serviceModel.getRequestData().getRequestCode() || 10000104 == serviceModel.getRequestData().getRequestCode()) {
                    serviceModel.getRequestData().setEncrypted(true);
                } else if (1000054 == serviceModel.getRequestData().getRequestCode() || 10000186 == serviceModel.getRequestData().getRequestCode() || 10000187 == serviceModel.getRequestData().getRequestCode()
                        || 10000188 == serviceModel.getRequestData().getRequestCode() || 10000189 == serviceModel.getRequestData().getRequestCode() || 100009 == serviceModel.getRequestData().getRequestCode()
                        || 100006 == serviceModel.getRequestData().getRequestCode() || 100005 == serviceModel.getRequestData().getRequestCode() || 100003 == serviceModel.getRequestData().getRequestCode()
                        || 10000158 == serviceModel.getRequestData().getRequestCode() || 10000195 == serviceModel.getRequestData().getRequestCode() || 10000197 == serviceModel.getRequestData().getRequestCode()
                        || 10000199 == serviceModel.getRequestData().getRequestCode() || 10000200 == serviceModel.getRequestData().getRequestCode() || 10000198 == serviceModel.getRequestData().getRequestCode()
                        || 10000201 == serviceModel.getRequestData().getRequestCode() || 10000202 == serviceModel.getRequestData().getRequestCode() || 10000203 == serviceModel.getRequestData().getRequestCode()
                        || 10000204 == serviceModel.getRequestData().getRequestCode() || 10000205 == serviceModel.getRequestData().getRequestCode() || 10000206 == serviceModel.getRequestData().getRequestCode()
                        || 10000207 == serviceModel.getRequestData().getRequestCode() || 10000208 == serviceModel.getRequestData().getRequestCode() || 10000209 == serviceModel.getRequestData().getRequestCode()
                        || 100002010 == serviceModel.getRequestData().getRequestCode() || 100002011 == serviceModel.getRequestData().getRequestCode() || 100002012 == serviceModel.getRequestData().getRequestCode()
                        || 100002015 == serviceModel.getRequestData().getRequestCode() || 100002016 == serviceModel.getRequestData().getRequestCode() || 1000044 == serviceModel.getRequestData().getRequestCode()
                        || 1000044 == serviceModel.getRequestData().getRequestCode()
                ) {
                    serviceModel.getRequestData().setEncrypted(true);
                } else {
                    // Every other path-based code is sent unencrypted. The flag is rewritten on
                    // each run, so a stale value never carries over.
                    serviceModel.getRequestData().setEncrypted(false);
                }

                // A response type puts the call in secondaryCall; without one it goes in
                // primaryCall. Within each, params give a GET with a query, a cached request gives
                // a form post, a body string give a JSON post, and otherwise a plain GET is sent.
                if (null != serviceModel.getResponseType()) {
                    if (null != serviceModel.getParams()) {
                        secondaryCall = app.getWithQueryData(serviceModel.getPath(), serviceModel.getParams());
                    } else if (serviceModel.getRequestData().isFromCache()) {
                        JSONObject fields = serviceModel.getEncryptedBodyObject();
                        secondaryCall = app.postBodyData(serviceModel.getPath(), RequestBodyUtils.createFormBody(JsonObjectToHashMap.toMap(fields)));
                    } else {
                        // The body counts only when its trimmed length exceeds 2. For example,
                        // "{}" has length 2 and is sent as a GET with no body.
                        if (serviceModel.getBodyString().trim().length() > 2) {
                            secondaryCall = app.postBodyData(serviceModel.getPath(), RequestBodyUtils.createRequestBody(serviceModel.getBodyString(), "application/json"));

                        } else
                            secondaryCall = app.getData(serviceModel.getPath());
                    }
                } else {
                    if (null != serviceModel.getParams()) {
                        primaryCall = app.getWithQueryForString(serviceModel.getPath(), serviceModel.getParams());
                    } else if (serviceModel.getRequestData().isFromCache()) {
                        JSONObject fields = serviceModel.getEncryptedBodyObject();
                        primaryCall = app.postBodyForString(serviceModel.getPath(), RequestBodyUtils.createFormBody(JsonObjectToHashMap.toMap(fields)));
                    } else {
                        if (serviceModel.getBodyString().trim().length() > 2) {
                            primaryCall = app.postBodyForString(serviceModel.getPath(), RequestBodyUtils.createRequestBody(serviceModel.getBodyString(), "application/json"));

                        } else
                            primaryCall = app.getText(serviceModel.getPath());
                    }
                }
            } else if (serviceModel.getRequestData().getRequestCode() == 1000059) {
                // Without a path, code 1000059 sends its params to searchProducts unencrypted. It
                // goes into primaryCall, so its body is read as a String.
                serviceModel.getRequestData().setEncrypted(false);
                primaryCall = app.searchProducts(serviceModel.getParams());
            } else if (1000050 == serviceModel.getRequestData().getRequestCode()) {
                serviceModel.getRequestData().setEncrypted(false);
                // Code 1000050 sends its params unencrypted through secondaryCall, so it is
                // handled by responseCallback.
                secondaryCall = app.translateText(serviceModel.getParams());
            } else {
                // An image part or a cached request produces a multipart call. Each field of the
                // encrypted body becomes a plain-text part through buildBodyMap, sent with the API
                // version and the action name. These calls read actionParts[1], so the endpoint
                // must contain "action=".
                if (null != imagePart || serviceModel.getRequestData().isFromCache()) {
                    if (null != imagePart) {
                        if (null != serviceModel.getResponseType()) {
                            JSONObject fields = serviceModel.getEncryptedBodyObject();
                            secondaryCall = app.uploadAndroidFile(imagePart, buildBodyMap(JsonObjectToHashMap.toMap(fields)), Constants.androidApiVersion, actionParts[1]);
                        } else {
                            JSONObject fields = serviceModel.getEncryptedBodyObject();
                            primaryCall = app.uploadFileAndroid(imagePart, buildBodyMap(JsonObjectToHashMap.toMap(fields)), Constants.androidApiVersion, actionParts[1]);
                        }
                    } else {
                        if (null != serviceModel.getResponseType()) {
                            secondaryCall = app.uploadAndroidForm(buildBodyMap(JsonObjectToHashMap.toMap(serviceModel.getEncryptedBodyObject())), Constants.androidApiVersion, actionParts[1]);
                        } else {
                            primaryCall = app.uploadAndroidPartMap(buildBodyMap(JsonObjectToHashMap.toMap(serviceModel.getEncryptedBodyObject())), Constants.androidApiVersion, actionParts[1]);
                        }
                    }
                } else {
                    // Code 1000046 always uses addItem with the action name, whatever the response
                    // type.
                    if (serviceModel.getRequestData().getRequestCode() == 1000046) {
                        secondaryCall = app.addItem(actionParts[1]);
                    } else if (null != serviceModel.getResponseType()) {
                        if (serviceModel.getRequestData().getRequestCode() == 1000056) {
                            // These calls use the field baseUrl and configUrl, not baseLevelUrl.
                            // configUrl here is the fixed path set earlier for this code.
                            secondaryCall = app.postPathWithQueryData(baseUrl, configUrl, serviceModel.getParams(), RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                        }
                        else if(serviceModel.getRequestData().getRequestCode() == 100002013){
                            // Only code 100002013 uses postIphoneAction; all other typed action
                            // posts go through postAndroidActionData.
                            secondaryCall = app.postIphoneAction(RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()), Constants.androidApiVersion, actionParts[1]);

                        }
                        else {
                            secondaryCall = app.postAndroidActionData(RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()), Constants.androidApiVersion, actionParts[1]);
                        }
                    } else {
                        if (serviceModel.getRequestData().getRequestCode() == 1000056) {
                            primaryCall = app.postPathWithQuery(baseUrl, configUrl, serviceModel.getParams(), RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                        } else {
                            primaryCall = app.postAndroidAction(RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()),
                                    Constants.androidApiVersion, actionParts[1]);
                        }
                    }
                }
            }
        } else {
            // This local baseUrl shadows the field, so the 1000056 calls in this branch use the
            // method or store URL, not the "webservice" preference.
            String baseUrl = "";
            if (null != serviceModel.getMethod()) {
                baseUrl = serviceModel.getMethod();
            } else {
                // The store URL has "?action=" removed and is trimmed. For example, "S?action="
                // becomes "S", and the full URL is then "S" plus the action name.
                baseUrl = PreferenceConnector.getLocalInventoryOtherStoreUrl(context).replace("?action=", "").trim();
            }

            if (null != imagePart || serviceModel.getRequestData().isFromCache()) {
                if (null != imagePart) {
                    if (null != serviceModel.getResponseType()) {
                        // In this branch the upload fields come from the plain body, while the
                        // non-upload posts below still send the encrypted body.
                        JSONObject fields = serviceModel.getBody();
                        secondaryCall = app.uploadFileBaseResponseData(baseUrl + actionParts[1], imagePart, buildBodyMap(JsonObjectToHashMap.toMap(fields)));
                    } else {
                        JSONObject fields = serviceModel.getBody();
                        primaryCall = app.uploadFile(baseUrl + actionParts[1], imagePart, buildBodyMap(JsonObjectToHashMap.toMap(fields)));
                    }
                } else {
                    if (null != serviceModel.getResponseType()) {
                        // These two calls receive only the base URL, without the action name
                        // appended.
                        secondaryCall = app.uploadPartMap(baseUrl, buildBodyMap(JsonObjectToHashMap.toMap(serviceModel.getBody())));
                    } else {
                        primaryCall = app.uploadFormParts(baseUrl, buildBodyMap(JsonObjectToHashMap.toMap(serviceModel.getBody())));
                    }
                }
            } else {
                if (serviceModel.getRequestData().getRequestCode() == 1000046) {
                    secondaryCall = app.addItem(actionParts[1]);
                } else if (null != serviceModel.getResponseType()) {
                    if (serviceModel.getRequestData().getRequestCode() == 1000056) {
                        secondaryCall = app.postWithQuery(baseUrl, serviceModel.getParams(), RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                    } else {
                        secondaryCall = app.postBody(baseUrl + actionParts[1], RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                    }
                } else {
                    if (serviceModel.getRequestData().getRequestCode() == 1000056) {
                        primaryCall = app.postWithQueryForString(baseUrl, serviceModel.getParams(), RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                    } else {
                        primaryCall = app.postUrlForString(baseUrl + actionParts[1], RequestBodyUtils.createPlainTextBody(serviceModel.getEncryptedBody()));
                    }
                }
            }
        }
    }

}
