/*
 * Declares the Retrofit HTTP calls for a payment service, from initiating and executing a payment
 * through sending, status lookup, direct card payment and cancelling a token or a recurring
 * payment. Each method returns an unstarted Call that the caller must execute or enqueue before
 * any request goes out. All calls are POSTs whose paths resolve against the base URL of the
 * Retrofit instance that creates this interface. The language, content type and authorization
 * values come from the caller on every call, so building them is left to the caller.
 */
package com.cybefen.sdk.network;

import com.cybefen.sdk.model.cancelrecurring.SDKCancelRecurringPaymentResponse;
import com.cybefen.sdk.model.canceltoken.SDKCancelTokenResponse;
import com.cybefen.sdk.model.executepayment.MFExecutePaymentRequest;
import com.cybefen.sdk.model.executepayment.SDKExecutePaymentResponse;
import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.model.executepayment_cardinfo.SDKDirectPaymentResponse;
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentRequest;
import com.cybefen.sdk.model.initiatepayment.SDKInitiatePaymentResponse;
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest;
import com.cybefen.sdk.model.paymentstatus.SDKGetPaymentStatusResponse;
import com.cybefen.sdk.model.sendpayment.MFSendPaymentRequest;
import com.cybefen.sdk.model.sendpayment.SDKSendPaymentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface {

    /**
     * Sends the amount and currency request as the JSON body, converted by whatever converter the
     * Retrofit instance was built with.
     */
    @POST("v2/InitiatePayment")
    Call<SDKInitiatePaymentResponse> initiatePayment(@Header("Accept-Language") String accept_language,
                                                     @Header("Content-Type") String content_type,
                                                     @Header("Authorization") String token,
                                                     @Body MFInitiatePaymentRequest mfInitiatePaymentRequest);

    /**
     * Follows initiatePayment in the payment flow and takes its own request body. The
     * Authorization value is passed through exactly as given, so any scheme prefix must already be
     * in the string.
     */
    @POST("v2/ExecutePayment")
    Call<SDKExecutePaymentResponse> executePayment(@Header("Accept-Language") String accept_language,
                                                   @Header("Content-Type") String content_type,
                                                   @Header("Authorization") String token,
                                                   @Body MFExecutePaymentRequest mfExecutePaymentRequest);

    /**
     * Posts the card details held in MFCardInfo as the body. The response is parsed as
     * SDKDirectPaymentResponse.
     */
    @POST("?")
    Call<SDKDirectPaymentResponse> directPayment(@Header("Accept-Language") String accept_language,
                                                 @Header("Content-Type") String content_type,
                                                 @Header("Authorization") String token,
                                                 @Body MFCardInfo mfCardInfo);


    /**
     * Same header set as the other body-carrying calls, with a send-payment request as the body.
     */
    @POST("v2/SendPayment")
    Call<SDKSendPaymentResponse> sendPayment(@Header("Accept-Language") String accept_language,
                                             @Header("Content-Type") String content_type,
                                             @Header("Authorization") String token,
                                             @Body MFSendPaymentRequest mfSendPaymentRequest);


    /**
     * The lookup key travels inside the MFGetPaymentStatusRequest body, not in the URL.
     */
    @POST("v2/GetPaymentStatus")
    Call<SDKGetPaymentStatusResponse> getPaymentStatus(@Header("Accept-Language") String accept_language,
                                                       @Header("Content-Type") String content_type,
                                                       @Header("Authorization") String token,
                                                       @Body MFGetPaymentStatusRequest mfGetPaymentStatusRequest);

    /**
     * Takes no Content-Type parameter and sends no body. The customer token goes in the URL as the
     * "token" query parameter.
     */
    @POST("v2/CancelToken")
    Call<SDKCancelTokenResponse> cancelToken(@Header("Accept-Language") String accept_language,
                                             @Header("Authorization") String token,
                                             @Query("token") String CustomerToken);

    /**
     * Declares a Content-Type header but sends no body. The recurring payment is identified only
     * by the "recurringId" query parameter.
     */
    @POST("v2/CancelRecurringPayment")
    Call<SDKCancelRecurringPaymentResponse> cancelRecurringPayment(@Header("Accept-Language") String accept_language,
                                                                   @Header("Content-Type") String content_type,
                                                                   @Header("Authorization") String token,
                                                                   @Query("recurringId") String recurringId);

}
