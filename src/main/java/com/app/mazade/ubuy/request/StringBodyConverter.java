/*
 * A Retrofit converter that reads a response body as a string. When the model's request data
 * reports isEncrypted, the text is passed through NativeUtils.decrypt; the result is then logged,
 * and the body is closed.
 */
package com.app.mazade.ubuy.request;

import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NativeUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * converter for http response to String,
 * decrypting the response when the request data asks for it
 */
public final class StringBodyConverter implements
        Converter<ResponseBody, String> {

    public RequestedServiceDataModel model;

    public StringBodyConverter(RequestedServiceDataModel model) {
        this.model = model;
    }

    @Override
    public String convert(ResponseBody responseBody) throws IOException {
        String response = null;
        try {

            response = responseBody.string();
            // With no model, the raw text is logged and returned without passing through
            // NativeUtils.
            if (model == null) {
                LOG.logMessage(response);
                return response;
            }
            if (model.getRequestData().isEncrypted()) {
                response = NativeUtils.decrypt(model.getContext(), response, 2);
            }

            LOG.logMessage(response);
        }  finally {
            responseBody.close();
        }
        return response;
    }
}
