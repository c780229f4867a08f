/*
 * Turns an OkHttp response body holding XML into an object of the class supplied by the request
 * model. It reads the body as a string and passes it to an XmlDOMReader configured with the
 * request's charset. The constructor reads the target class and charset from the request model
 * once, so each converter serves one request's settings. A static write helper saves a string to a
 * file whose name and extension depend on its arguments.
 */
package com.dranora.nano.ws;

import android.util.Log;

import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FileUtils;
import com.dranora.nano.Format;
import com.dranora.nano.exception.UnmarshallException;
import com.dranora.nano.impl.XmlDOMReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class XMLResponseBodyConverter implements Converter<ResponseBody, Object> {

    private Class<?> bindClazz;
    public RequestedServiceDataModel requestedServiceDataModel;
    public BaseRequestData baseRequestData;
    private SOAPVersion soapVersion;
    private SOAPServiceCallback callback;
    private String charset;
    private boolean debug;


    public XMLResponseBodyConverter(RequestedServiceDataModel requestedServiceDataModel) {
        this.requestedServiceDataModel = requestedServiceDataModel;
        // This must run before the next two assignments, which read from baseRequestData.
        this.baseRequestData=requestedServiceDataModel.a();
        this.bindClazz = requestedServiceDataModel.k();
        this.soapVersion = baseRequestData.H();
        this.charset = baseRequestData.m();
    }

    private Object convertXMLToObject(String responseString) throws UnmarshallException {
        try {
            Format validatorFormat = new Format(true, this.charset);
            XmlDOMReader reader = new XmlDOMReader(validatorFormat);
            return reader.read(this.bindClazz, responseString);

        } catch (Exception e) {
            // Any failure from building the format or reading the XML is wrapped here with the
            // target class name.
            throw new UnmarshallException("Fail to convert XML response to object of type :" + this.bindClazz.getName(), e);
        }
    }
    public static Boolean write(String MEntity, String fileName, RequestedServiceDataModel requestedServiceDataModel) {
        try {
            File file;
            // A null fileName falls back to a fixed file. Otherwise requestedServiceDataModel.p()
            // picks the extension: true gives .txt and false gives .json.
            if(fileName==null)
                file = FileUtils.a("UbuyData.txt");
            else if(requestedServiceDataModel.p())
                file =FileUtils.c(fileName+".txt",requestedServiceDataModel.c());
            else
                file =FileUtils.c(fileName+".json",requestedServiceDataModel.c());

            if (!file.exists()) {
                file.createNewFile();
            }

            // No append flag is passed, so existing file content is overwritten.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(MEntity);
            } finally {
                // Closing in finally flushes the buffered text and runs even when the write
                // throws.
                bw.close();
            }
            Log.d("Suceess", "Sucess");
            return true;
        }catch (IOException e) {
            ExceptionUtils.a(e);
        }
        // Reached only after an IOException has been passed to ExceptionUtils.a.
        return false;
    }
    @Override
    public Object convert(ResponseBody value  ) throws IOException {
        try {
            String xml = value.string();

            Object result = null;
            try {
                result = convertXMLToObject(xml);
            } catch (UnmarshallException e) {
                e.printStackTrace();
            }


             return result;
        } finally {
           // The body is closed whether parsing succeeds or value.string() throws.
           value.close();
        }
    }
}
