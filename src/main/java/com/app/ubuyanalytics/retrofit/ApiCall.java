package com.app.ubuyanalytics.retrofit;

import android.content.Context;

import com.app.ubuyanalytics.modul.RegisterData;
import com.app.ubuyanalytics.utils.PreferenceConnector;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts analytics events as JSON to the server named by the "api_domain" setting. The call runs
 * in the background; a failure drops the event.
 */
public class ApiCall {

    public static final String EVENTS_PATH = "/analytics/events";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static void postEvent(JSONObject event, final Context context) {
        String url = PreferenceConnector.getString(context, "api_domain", "https://api.store.example") + EVENTS_PATH;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(event.toString(), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    // A device registration is answered with the UUID that later events carry.
                    RegisterData data = body.isEmpty() ? null : new Gson().fromJson(body, RegisterData.class);
                    if (response.isSuccessful() && data != null && data.getUud_id() != null && !data.getUud_id().isEmpty()) {
                        PreferenceConnector.saveString(context, "UUID", data.getUud_id());
                    }
                } catch (RuntimeException e) {
                    // A body that is no registration answer leaves the stored UUID as it is.
                } finally {
                    response.close();
                }
            }
        });
    }
}
