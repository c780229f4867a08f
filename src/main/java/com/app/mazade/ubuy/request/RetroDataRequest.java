/*
 * A Retrofit service interface in which each method describes one HTTP call, and Retrofit
 * generates the implementation from the annotations. Methods with @Url send to the given address,
 * used as is when it is absolute or resolved against the base URL otherwise; the other methods
 * build their paths from templates. Each method returns a Call of either String or
 * BaseResponseData, so the caller chooses the result type by choosing the method.
 */
package com.app.mazade.ubuy.request;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * interface for using retrofit for rest call
 * add methods to this interface to take appropriate response like String or BaseResponseData model or custom.
 */
public interface RetroDataRequest {

    /**
     * A RequestBody parameter is sent as it is, with its own content type, and no converter
     * touches it.
     */
    @POST
    Call<BaseResponseData> postBodyData(@Url String Url, @Body RequestBody description);

    @GET
    Call<BaseResponseData> getData(@Url String Url);

    /**
     * Each map entry becomes a query parameter; Retrofit throws for a null key or value.
     */
    @GET
    Call<BaseResponseData> getWithQueryData(@Url String Url, @QueryMap Map<String, String> param);

    /**
     * The leading slash resolves the template from the host root, so any path in the base URL is
     * dropped. These path values are percent-encoded, so a "/" inside one stays within its
     * segment.
     */
    @POST("/{path1}/{path2}")
    Call<String> postPathWithQuery(@Path("path1") String servicePath, @Path("path2") String serviceName, @QueryMap Map<String, String> params, @Body RequestBody description);

    @POST("/{path1}/{path2}")
    Call<BaseResponseData> postPathWithQueryData(@Path("path1") String servicePath, @Path("path2") String serviceName, @QueryMap Map<String, String> param, @Body RequestBody description);

    @POST
    Call<BaseResponseData> postWithQuery(@Url String Url, @QueryMap Map<String, String> params, @Body RequestBody description);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String Url, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> partsMap);

    @Multipart
    @POST
    Call<BaseResponseData> uploadPartMap(@Url String Url, @PartMap Map<String, RequestBody> partsMap);

    @Multipart
    @POST
    Call<String> uploadFormParts(@Url String Url, @PartMap Map<String, RequestBody> partsMap);

    @Multipart
    @POST
    Call<BaseResponseData> uploadFileBaseResponseData(@Url String Url, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> partsMap);

    /**
     * encoded = true inserts version and action as given, so a "/" in action adds path segments.
     * With no leading slash, the template is resolved under the base URL's path.
     */
    @POST("rest-apps/android/{version}/{action}")
    Call<String> postAndroidAction(@Body RequestBody description, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @POST("rest-apps/android/{version}/{action}")
    Call<BaseResponseData> postAndroidActionData(@Body RequestBody description, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @POST("rest-apps/iphone/{version}/{action}")
    Call<BaseResponseData> postIphoneAction(@Body RequestBody description, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @Multipart
    @POST("rest-apps/android/{version}/{action}")
    Call<String> uploadFileAndroid(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> partsMap, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @Multipart
    @POST("rest-apps/android/{version}/{action}")
    Call<String> uploadAndroidPartMap(@PartMap Map<String, RequestBody> partsMap, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @Multipart
    @POST("rest-apps/android/{version}/{action}")
    Call<BaseResponseData> uploadAndroidForm(@PartMap Map<String, RequestBody> partsMap, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @Multipart
    @POST("rest-apps/android/{version}/{action}")
    Call<BaseResponseData> uploadAndroidFile(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> partsMap, @Path(value = "version", encoded = true) String version, @Path(value = "action", encoded = true) String action);

    @POST
    Call<String> postUrlForString(@Url String Url, @Body RequestBody description);

    @POST
    Call<BaseResponseData> postBody(@Url String Url, @Body RequestBody description);

    @GET
    Call<String> getText(@Url String Url);

    @POST
    Call<String> postWithQueryForString(@Url String Url, @QueryMap Map<String, String> params, @Body RequestBody description);

    @GET
    Call<String> getWithQueryForString(@Url String Url, @QueryMap Map<String, String> param);

    @POST
    Call<String> postBodyForString(@Url String Url, @Body RequestBody description);

    /**
     * A fixed path from the host root; only the query map varies between calls.
     */
    @GET("/s/ref=bnav_search_go")
    Call<String> searchProducts(@QueryMap Map<String, String> params);

    @GET("/language/translate/v2")
    Call<BaseResponseData> translateText(@QueryMap Map<String, String> params);

    @POST("/{add}")
    Call<BaseResponseData> addItem(@Path(value = "add") String  method);


}
