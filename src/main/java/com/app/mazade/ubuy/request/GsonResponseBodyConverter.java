/*
 * Turns a Retrofit response body into the reply object for one request. convert reads the whole
 * body as trimmed text and then picks a path. An encrypted request is Base64-decoded when a
 * preference and its request code allow it; otherwise an HTML page becomes a fixed error reply,
 * and anything else goes through NativeUtils.crypt. An unencrypted request is parsed as it is,
 * except that a bare 0 or 1 for one request code is wrapped first. Afterwards, for one request
 * code, the parsed stores are written to the database on a background thread.
 */
package com.app.mazade.ubuy.request;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.Base64;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class GsonResponseBodyConverter implements Converter<ResponseBody, BaseResponseData> {

    public RequestedServiceDataModel dataModel;
    public Context context;
    public BaseRequestData requestData;

    public GsonResponseBodyConverter(RequestedServiceDataModel dataModel) {
        this.dataModel = dataModel;
        this.requestData = dataModel.getRequestData();

        context = dataModel.getContext();

        // Only a still running activity yields a context; anything else leaves it null
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // From here on, convert and the database save use the application context, not the
            // activity.
            context = dataModel.getContext().getApplicationContext();
        }
        else {
            context = null;
        }
    }


    @Override
    public BaseResponseData convert(ResponseBody value) throws IOException {
        BaseResponseData baseResponseData = null;

        try {
            // Reads the whole body into memory. Trimming removes surrounding whitespace before the
            // Base64, HTML and 0/1 checks.
            String temp = value.string().trim();

            if (dataModel.getRequestData().isEncrypted()) {
                // With encryption on and no context, no branch runs, and convert returns null
                // after the store check.
                if (context != null) {
                    // The preference must read "yes" in any letter case, and the request code must
                    // be one of the listed values. Otherwise the text takes the HTML or crypt path
                    // below.
                    if (PreferenceConnector.getString2(context,"onesearch_on","").equalsIgnoreCase("yes")
                            && (requestData.getRequestCode() == 100005|| requestData.getRequestCode() == 100003 ||requestData.getRequestCode() == 10000197 || requestData.getRequestCode() == 10000198 || requestData.getRequestCode() == 10000199 || requestData.getRequestCode() == 10000200 ||
                            requestData.getRequestCode() == 10000201 || requestData.getRequestCode() == 10000202 || requestData.getRequestCode() == 10000203 || requestData.getRequestCode() == 10000204
                            || requestData.getRequestCode() == 10000205 || requestData.getRequestCode() == 10000206 || requestData.getRequestCode() == 10000207 || requestData.getRequestCode() == 100002010 || requestData.getRequestCode() == 100002011 ||
                            requestData.getRequestCode() == 100002012 || requestData.getRequestCode() == 100002015)){
                        byte[] valueDecoded;
                        // java.util.Base64 exists only from API 26, so older devices use
                        // android.util.Base64.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            valueDecoded = Base64.getDecoder().decode(temp);
                        } else {
                            valueDecoded = android.util.Base64.decode(temp,android.util.Base64.DEFAULT);
                        }
                        // With no charset given, the platform default is used, which is UTF-8 on
                        // Android.
                        String strData = new String(valueDecoded);
                        baseResponseData = (BaseResponseData) JsonParser.parse(strData,
                                dataModel.getResponseType(), dataModel.getRequestData().getTypeAdapters());
                        try {
                            // The decoded text is parsed again only to log it. A JSON error here
                            // is printed, and the already parsed reply is still returned.
                            JSONObject jsonObject = new JSONObject(strData);
                            LOG.logMessage("JSONDATA:"+jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // An HTML page in place of the payload becomes a fixed reply with error
                        // true and data null. It is read by a plain Gson, without the request's
                        // type adapters.
                        if (temp.startsWith("<!DOCTYPE html")){
                            String errorData = "{\"data\":null,\"error\":true,\"msg\":\"The server encountered an internal error or misconfiguration and was unable to complete your request.\"}";
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            baseResponseData = gson.fromJson(new StringReader(errorData), dataModel.getResponseType());
                        }else {
                            LOG.logMessageWithTag("resss","DAtaPhp8 Encrypt > "+temp);
                            // Uses crypt mode 2; the request body was built with mode 1 in
                            // DataModel.
                            String strData = NativeUtils.crypt(this.context, temp,2);
                            baseResponseData = (BaseResponseData) JsonParser.parse(strData,
                                    dataModel.getResponseType(), dataModel.getRequestData().getTypeAdapters());
                            LOG.logMessageWithTag("resss","DAtaPhp8 Decrpyt > "+baseResponseData);
                        }
                    }
                }
            } else {
                // For this request code the server may answer a bare 0 or 1. A reply of "1"
                // becomes {"data":1,"error":false,"msg":"Success"}, so the usual reply type can
                // hold it.
                if (dataModel.getRequestData().getRequestCode() == 100002017 && (temp.equalsIgnoreCase("0") || temp.equalsIgnoreCase("1"))) {
                    String strData = "{\"data\":" + temp + ",\"error\":false,\"msg\":\"Success\"}";
                    baseResponseData = (BaseResponseData) JsonParser.parse(strData,
                            dataModel.getResponseType(), dataModel.getRequestData().getTypeAdapters());
                } else {
                    baseResponseData = (BaseResponseData) JsonParser.parse(temp,
                            dataModel.getResponseType(), dataModel.getRequestData().getTypeAdapters());
                }
            }

            // An exception from saveStoresAsync is logged rather than thrown, so the parsed reply
            // is still returned.
            try {
                saveStoresAsync(baseResponseData);
            } catch (Exception exception) {
                ExceptionUtils.logException(exception);
            }

        } finally {
            // The body is closed whether convert returns or throws.
            value.close();
        }

        return baseResponseData;
    }

    public void saveStoresAsync(BaseResponseData baseResponseData) {
        // Only this request code, and only with a context. The reply type must then be
        // StoresBaseData, or the cast throws and convert logs it.
        if (dataModel.getRequestData().getRequestCode() == 1000145 && context != null) {
            StoresBaseData responseData = (StoresBaseData) baseResponseData;
            // AsyncTask.execute runs the write on AsyncTask's shared serial executor, so convert
            // returns without waiting for the database.
            android.os.AsyncTask.execute(() -> {
                saveStoresToDatabase(responseData);
            });
        }
    }

    public final void saveStoresToDatabase(StoresBaseData responseData) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.saveStores(responseData.getData());
    }

}
