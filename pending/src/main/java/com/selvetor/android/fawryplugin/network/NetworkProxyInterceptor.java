/*
 * Short-circuits OkHttp calls when the mockup flag is set: the request is answered locally by
 * NetworkProxyMockupImpl and its body is logged, otherwise the request goes to the network
 * unchanged.
 */
package com.selvetor.android.fawryplugin.network;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetworkProxyInterceptor implements Interceptor
{
    /**
     * Reads the body as UTF-8 text by writing it into an Okio buffer; a null body gives an empty
     * string and a write failure gives a fixed marker text.
     */
    private String bodyToString(final RequestBody request){
        try {
            final Buffer buffer = new Buffer();
            if(request != null ) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        }
        catch (final IOException e)
        {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (FawryPluginAppClass.enableMockups)
        {
            Response response = new NetworkProxyMockupImpl().getResponse(chain.request());
            Logger.log(bodyToString(chain.request().body()));
            return response;
        }
        else
        {
            return chain.proceed(chain.request());
        }
    }
}
