/*
 * An application interceptor that stores a key for each request on its model's request data and
 * returns the response body as text. intercept logs the URL and forms a key from Utils.md5Hex of
 * the URL plus any body text. When the model has both a user id and a sub path, it stores
 * userId/subPath/key and an estimated server time. rebuildResponse then proceeds, reads the whole
 * body, clears the key and returns a copy of the response with a text/plain body.
 */
package com.app.mazade.ubuy.request;

import android.content.Context;

import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * class to intercept the http response: stores a request key and the current server time
 * on the request data and returns the response body as plain text
 */
public class S3InterceptorProvider implements Interceptor {
    /**
     * The context is used to read the saved timestamps; model may be null, in which case nothing
     * is stored.
     */
    public Context context;
    public RequestedServiceDataModel model;

    public S3InterceptorProvider(Context context, RequestedServiceDataModel model) {
        this.context = context;
        this.model = model;
    }

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    public final Response rebuildResponse(Chain chain, String requestPath, String currentServerTime) throws IOException {
        // string() reads the whole body and closes it, so the original body cannot be passed on
        // and a new one is built from the text.
        Response response = chain.proceed(chain.request());
        String resStr = response.body().string();
        if (model != null) {
            // The key set by intercept lasts only for the call: it is cleared once the body has
            // arrived.
            model.getRequestData().setRequestKey(null);
        }
        // The new body is always text/plain, whatever media type the server sent.
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), resStr);
        return response.newBuilder().body(body).build();
    }

    public final String bodyToString(final RequestBody request) {
        if (request == null) {
            return null;
        }
        final Buffer buffer = new Buffer();
        try {
            // On an IOException the stack trace is printed, and whatever reached the buffer is
            // still returned.
            request.writeTo(buffer);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        Charset charset = utf8Charset;
        MediaType contentType = request.contentType();
        if (contentType != null) {
            charset = contentType.charset(utf8Charset);
        }
        return buffer.readString(charset);
    }

    /**
     * Estimates the server time as the saved server time plus the device time elapsed since the
     * saved device time. For example, saved device time 10:00:00, saved server time 10:05:00 and a
     * device time now of 10:02:00 give 10:07:00.
     */
    public final Date currentServerTime() {
        Date deviceDate = new Date();
        final Date oldDate = DateFormats.parseDate("yyyy-MM-dd HH:mm:ss",
                PreferenceConnector.getString2(context,
                        "system.current.time",
                        ""));
        Date serverDate = DateFormats.parseDate("yyyy-MM-dd HH:mm:ss",
                PreferenceConnector.getString2(context,
                        "server.current.time",
                        ""));
        final long currentDelayMillis = deviceDate.getTime() - oldDate.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverDate.getTime() + currentDelayMillis);
        return calendar.getTime();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        LOG.logMessageWithTag("Requested ", requestUrl);

        String requestPath = "";
        try {
            // If hashing throws, caching is turned off on the request data and the key starts with
            // "/" followed by the body text.
            requestPath = Utils.md5Hex(requestUrl);
        } catch (Exception e) {
            model.getRequestData().setCacheEnabled(false);
        }
        String bodyString = bodyToString(request.body());
        // Body text is appended after a "/", e.g. "<hash>/{"a":1}"; a null or blank body leaves
        // only the hash.
        if (bodyString != null && bodyString.trim().length() > 0)
            requestPath += "/" + bodyString;

        /*date management*/
        String currentServerTime = DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", currentServerTime());
        // Without a model or a non-blank user id, nothing is stored and the call proceeds as it
        // is.
        if (model == null || model.getRequestData().getUserId() == null || model.getRequestData().getUserId().trim().length() <= 0)
            return rebuildResponse(chain, requestPath, currentServerTime);
        // A key is stored only when the sub path is also non-blank, as userId/subPath/hashAndBody,
        // together with the estimated server time.
        if (model.getRequestData().getSubPath() != null && model.getRequestData().getSubPath().trim().length() > 0) {
            StringBuilder requestAll = new StringBuilder(model.getRequestData().getUserId())
                    .append("/").append(model.getRequestData().getSubPath()).append("/").append(requestPath);
            model.getRequestData().setRequestKey(requestAll.toString());
            model.getRequestData().setRequestTime(currentServerTime);
        }
        StringBuilder requestPathWithUserId = new StringBuilder(model.getRequestData().getUserId())
                .append("/").append(requestPath);
        return rebuildResponse(chain, requestPathWithUserId.toString(), currentServerTime);
    }
}
