/*
 * Turns a Retrofit HTTP response body into the first element of a SOAP envelope's body,
 * unmarshalled as the bound class. The constructor reads the target class, SOAP version and
 * charset from the request model once. convert reads the body text and picks a SOAP 1.1 or 1.2
 * envelope. It returns body.any[0], or null when the envelope holds no body content. Parse
 * failures become UnmarshallException, then IOException for Retrofit, and the body is closed
 * whether or not parsing succeeds.
 */
package com.dranora.nano.ws;

import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.dranora.nano.Format;
import com.dranora.nano.exception.UnmarshallException;
import com.dranora.nano.impl.SOAPReader;
import com.dranora.nano.soap11.Envelope;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * SOAP Response body converter
 */
public final class SOAPResponseBodyConverter
        implements Converter<ResponseBody, Object> {

    private Class<?> bindClazz;
    private SOAPVersion soapVersion;
    private String charset;
    public BaseRequestData baseRequestData;
    public RequestedServiceDataModel requestedServiceDataModel;

    /**
     * Values are read once here, so later changes to the model do not reach this converter.
     */
    public SOAPResponseBodyConverter(RequestedServiceDataModel requestedServiceDataModel) {
        this.requestedServiceDataModel = requestedServiceDataModel;
        baseRequestData = requestedServiceDataModel.a();
        this.bindClazz = requestedServiceDataModel.k();
        soapVersion = baseRequestData.H();
        charset = baseRequestData.m();
    }

    private Object convertSOAPToObject(String soapString) throws UnmarshallException {
        try {
            Format format = new Format(true, charset);

            SOAPReader reader = new SOAPReader(format);

            // Any version other than SOAP11 takes the SOAP 1.2 branch.
            if (soapVersion == SOAPVersion.SOAP11) {
                Envelope en = reader.read(Envelope.class, bindClazz,
                        soapString);
                if (en != null && en.body != null && en.body.any != null &&
                        en.body.any.size() > 0) {
                    return en.body.any.get(0);
                }
            } else {
                com.dranora.nano.soap12.Envelope en = reader.read(com.dranora.nano.soap12.Envelope.class, bindClazz,
                        soapString);
                if (en != null && en.body != null && en.body.any != null &&
                        en.body.any.size() > 0) {
                    return en.body.any.get(0);
                }
            }

            // An envelope that parses but has an empty or missing body yields null rather than an
            // exception.
            return null;

        } catch (Exception e) {

            throw new UnmarshallException(
                    "Fail to convert SOAP response to object of type :" +
                            bindClazz.getName(), e);
        }

    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        try {
            return convertSOAPToObject(value.string());
        } catch (UnmarshallException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // value.string() has already consumed the stream; closing in finally releases it even
            // when unmarshalling throws.
            value.close();
        }
    }
}
