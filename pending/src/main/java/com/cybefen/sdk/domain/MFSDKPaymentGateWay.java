/*
 * Declares the asynchronous operations a payment gateway offers, in the shape Kotlin gives suspend
 * functions when seen from Java. Each method takes a Continuation as its last parameter and
 * returns Object. That Object is either the finished result or the coroutine suspension marker, in
 * which case the result arrives later through the continuation. Most continuations are typed only
 * as Object; the config and callback calls declare Map and JsonElement results.
 */
package com.cybefen.sdk.domain;

import com.google.gson.JsonElement;
import com.cybefen.sdk.entity.config.Country;
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest;
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest;
import com.cybefen.sdk.entity.initiatesession.MFInitiateSessionRequest;
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest;
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest;
import com.cybefen.sdk.entity.updatesession.MFUpdateSessionRequest;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface MFSDKPaymentGateWay {

    Object initiateSession(MFInitiateSessionRequest request,
                           Continuation<Object> continuation);

    Object updateSession(MFUpdateSessionRequest request,
                         Continuation<Object> continuation);

    /**
     * Takes no request; the result is a map from String keys to Country, and the wildcard accepts
     * a continuation of any supertype of that map.
     */
    Object loadConfig(Continuation<? super Map<String, Country>> continuation);

    // SDK

    Object initiatePayment(MFInitiatePaymentRequest request,
                           Continuation<Object> continuation);

    Object executePayment(MFExecutePaymentRequest request,
                          Continuation<Object> continuation);

    Object getPaymentStatus(MFGetPaymentStatusRequest request,
                            Continuation<Object> continuation);

    /**
     * Takes the target URL as a plain string, rather than inside a request object, alongside the
     * card details.
     */
    Object directPayment(String url,
                         MFCardInfo cardInfo,
                         Continuation<Object> continuation);

    Object sendPayment(MFSendPaymentRequest request,
                       Continuation<Object> continuation);

    /**
     * Unlike the request-based calls, the result is typed as a Gson JsonElement rather than a
     * specific entity.
     */
    Object callCallBackURL(String url,
                           Continuation<? super JsonElement> continuation);

    // Token Payment
    Object cancelToken(String customerMobile,
                       Continuation<Object> continuation);

    Object cancelRecurringPayment(String recurringId,
                                  Continuation<Object> continuation);
}
