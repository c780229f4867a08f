/*
 * Helpers that build OkHttp request bodies: file parts whose media type is guessed from the file
 * extension, plain-text and typed string bodies, and multipart form bodies built from a map.
 */
package com.app.mazade.ubuy.request;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class RequestBodyUtils {
    /**
     * Returns the MIME type that MimeTypeMap maps to the URL's extension, or null when none is
     * mapped.
     */
    public static String getMimeTypeFromUrl(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public static MultipartBody.Part createFilePart(File file, String partName) {
        // The part's media type comes from the extension of the file's path, or is left unset when none is known.
        String mimeType = getMimeTypeFromUrl(file.getAbsolutePath());
        RequestBody fileBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), fileBody);
    }

    public static RequestBody createPlainTextBody(String text){
        return  RequestBody.create(
                MediaType.parse("text/plain"), text);
    }


    /**
     * MediaType.parse returns null for a content type it cannot parse, and the body then has no
     * media type.
     */
    public static RequestBody createRequestBody(String value, String contentType) {
        return RequestBody.create(MediaType.parse(contentType), value);
    }

    public static RequestBody createFormBody(Map params){
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        // Each entry becomes a text part named by its key, which must be a String. The value is
        // sent as its toString(), so a null value throws NullPointerException.
        for (Map.Entry stringStringEntry : (Set<Map.Entry>) params.entrySet()) {
            formBuilder.addFormDataPart((String) stringStringEntry.getKey(), stringStringEntry.getValue().toString());
        }
        return formBuilder.build();
    }
}
