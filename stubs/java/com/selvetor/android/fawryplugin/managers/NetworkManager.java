/*
 * Stand-in for the Fawry payment gateway that the in-tree Fawry plugin posts its requests to (a
 * billing service, not rebuilt here). It answers on the main thread, in the gateway's JSON form:
 * the merchant's payment methods (pay at Fawry, card, cash on delivery; no 3-D Secure, shipping
 * optional), no shipping destinations, and every payment or card-saving request declined. Only a
 * test's own call to setPaymentsAccepted(true) makes payments and saved cards succeed.
 */
package com.selvetor.android.fawryplugin.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkManager {
    private static NetworkManager instance;
    private static boolean paymentsAccepted;

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** For tests only: whether payment requests are answered paid. */
    public static void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    public void startPostRequest(final Object request, final RequestHandler requestHandler) {
        final String name = request instanceof BaseRequest ? ((BaseRequest) request).getRequestName() : "SaveCardRq";
        final String answer = new Gson().toJson(answer(name));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestHandler.onSuccess(new RawResponse(answer));
            }
        });
    }

    private Map<String, Object> answer(String requestName) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("statusCode", 200);
        switch (requestName) {
            case "GetMerchantInfoRq":
                List<Map<String, Object>> methods = new ArrayList<>();
                methods.add(method("Pay at Fawry", "PayAtFawry"));
                methods.add(method("Credit card", "PayUsingCC"));
                methods.add(method("Cash on delivery", "CashOnDelivery"));
                answer.put("paymentMethods", methods);
                answer.put("shippingStatus", "Optional");
                Map<String, Object> accTypes = new HashMap<>();
                accTypes.put("VC", false);
                accTypes.put("MC", false);
                answer.put("accTypesInfo", accTypes);
                return answer;
            case "GetShippingInfoRq":
            case "CalculateShippingFeesRq":
                return answer;
            default:
                if (!paymentsAccepted) {
                    answer.put("statusCode", 199);
                    answer.put("statusDescription", "Payment declined");
                    answer.put("messagCode", "Payment declined");
                    return answer;
                }
                Map<String, Object> billInfo = new HashMap<>();
                billInfo.put("billingAcct", "7700" + System.currentTimeMillis() % 100000);
                billInfo.put("expiryDate", System.currentTimeMillis() + 24L * 3600 * 1000);
                Map<String, Object> billUploadInfo = new HashMap<>();
                billUploadInfo.put("billInfo", billInfo);
                answer.put("billUploadInfo", billUploadInfo);
                answer.put("paymentResponseInfo", billInfo);
                Map<String, Object> card = new HashMap<>();
                card.put("token", "tok-" + System.currentTimeMillis());
                answer.put("card", card);
                return answer;
        }
    }

    private static Map<String, Object> method(String name, String code) {
        Map<String, Object> method = new HashMap<>();
        method.put("name", name);
        method.put("code", code);
        method.put("enable", true);
        return method;
    }
}
