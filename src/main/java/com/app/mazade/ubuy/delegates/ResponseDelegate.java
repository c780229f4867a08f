package com.app.mazade.ubuy.delegates;

import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;

/**
 * Told the outcome of a RequestedServiceDataModel load: a parsed response or a plain message,
 * a failure message, or that there was no network. Each call carries the request's data.
 */
public interface ResponseDelegate {
    void onSuccess(BaseResponseData response, BaseRequestData requestData);

    void onSuccess(String message, BaseRequestData requestData);

    void onFailure(String message, BaseRequestData requestData);

    void onNoNetwork(String message, BaseRequestData requestData);
}
