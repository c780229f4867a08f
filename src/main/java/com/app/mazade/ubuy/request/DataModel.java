/*
 * Describes one request: its target (method, endpoint, path), what it sends (a params map and a
 * JSON body), how the reply is typed, and which delegate is told of it. The put methods and
 * putParam each create their container on first use. getEncryptedBody merges params and body into
 * one JSON text and, when requestData asks for encryption, runs it through NativeUtils.crypt and
 * wraps the result. requestData must be set before either encrypted-body getter, because both read
 * its isEncrypted flag.
 */
package com.app.mazade.ubuy.request;

import android.content.Context;

import com.algolia.search.saas.Query;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.NativeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataModel {

    public BaseRequestData requestData;
    public Context context;
    public String method, endpoint, path;
    public JSONObject body;
    public Map params;
    public ResponseDelegate delegate;
    public Class responseClass;
    public Type responseType;
    /**
     * These flags are separate from requestData's own cacheable field and start false.
     */
    public boolean ignoreErrors = false;
    public boolean cacheable = false;
    public Query query;

    public DataModel(Context context, ResponseDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public BaseRequestData getRequestData() {
        return requestData;
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    /**
     * When no body is set, this returns a new empty object each time, so writes to that result are
     * not kept in the model.
     */
    public JSONObject getBody() {
        return (body != null) ? body : new JSONObject();
    }

    /**
     * The params and the body's fields are sent together (a body field wins over a param of its name), or "{}" without
     * any. When encrypted, the text goes through NativeUtils.crypt and the result is sent as the only field, {"data": result}.
     */
    public String getEncryptedBody() {

        // Params go in first: the map constructor copies each entry, then each body key is put
        // over it. With param a=1 and body {a:2,b:3}, the text holds a:2 and b:3.
        JSONObject fields = params == null ? new JSONObject() : new JSONObject(params);
        for (java.util.Iterator<String> keys = body == null ? java.util.Collections.emptyIterator() : body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                // A failing put is logged and only that key is skipped, so the remaining fields
                // are still sent.
                fields.put(key, body.get(key));
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
        }
        String request = fields.toString();

        // Decided per request by BaseRequestData.encrypted, which starts true.
        if (requestData.isEncrypted()) {

            JSONObject jsonObject = new JSONObject();

            // Uses crypt mode 1, while GsonResponseBodyConverter reads replies with mode 2.
            String value = NativeUtils.crypt(getContext(), request, 1);

            try {
                jsonObject.put("data", value);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

            request = jsonObject.toString();
        }

        return request;

    }

    public String getBodyString() {
        // The body alone, never merged with params and never encrypted; gives "{}" when no body is
        // set.
        String request = (body == null) ? new JSONObject().toString() : body.toString();

        return request;
    }

    public JSONObject getEncryptedBodyObject() {


        JSONObject request = new JSONObject();

        // Unlike getEncryptedBody, this ignores params entirely.
        JSONObject body = (this.body == null) ? new JSONObject() : this.body;

        if (requestData.isEncrypted()) {

            String value = NativeUtils.crypt(getContext(), body.toString(), 1);

            try {
                request.put("data", value);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        } else {
            // The body object itself is returned, not a copy, so later puts on the model also show
            // in it.
            request = body;
        }

        return request;

    }

    public Map getParams() {
        return params;
    }

    public ResponseDelegate getDelegate() {
        return delegate;
    }

    public Type getResponseType() {
        // responseClass wins when both are set. A Class is itself a Type, so either can go to
        // JsonParser.parse, and the result is null when neither is set.
        return (responseClass != null) ? responseClass : responseType;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * The body is created on first use, and a key written twice keeps its last value.
     */
    public void putDouble(String key, double value) throws JSONException {
        if (body == null) {
            body = new JSONObject();
        }
        body.put(key, value);
    }

    public void putInt(String key, int value) throws JSONException {
        if (body == null) {
            body = new JSONObject();
        }
        body.put(key, value);
    }

    /**
     * Object values follow JSONObject.put, so a null value removes the key.
     */
    public void putObject(String key, Object value) throws JSONException {
        if (body == null) {
            body = new JSONObject();
        }
        body.put(key, value);
    }

    /**
     * params becomes a raw HashMap on first use, and a repeated key overwrites the earlier value.
     */
    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap();
        }
        params.put(key, value);
    }

    public void setRequestData(BaseRequestData requestData) {
        this.requestData = requestData;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public void setResponseType(Type responseType) {
        this.responseType = responseType;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
