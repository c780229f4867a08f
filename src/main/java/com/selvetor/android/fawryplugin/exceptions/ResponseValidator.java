package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.BaseResponse;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.ResponseParser;

/**
 * Turns a raw gateway answer into the response object, or into the exception that RequestHandler
 * hands to the screen: a FawryException for a status other than success, an AppException for an
 * answer that can't be read.
 */
public class ResponseValidator {

    public static Object validateResponse(Activity activity, RawResponse response, Class responseClazz) {
        if (response == null || response.response == null) {
            return new AppException("Empty response");
        }
        Logger.showResponseDialog(activity, response.response);
        Object object;
        try {
            object = ResponseParser.parseResponse(response, responseClazz);
        } catch (RuntimeException e) {
            return new AppException(e);
        }
        if (object instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) object;
            if (baseResponse.getStatusCode() != FawryPluginAppClass.SUCCESS_CODE) {
                return new FawryException(baseResponse.getStatusCode(), "Error", baseResponse.getStatusDescription());
            }
        }
        return object;
    }
}
