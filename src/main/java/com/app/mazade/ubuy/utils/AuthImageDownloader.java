package com.app.mazade.ubuy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Image downloader that opens content URIs through the ContentResolver and network URIs through
 * connections wrapped by Firebase Performance.
 */
public class AuthImageDownloader extends BaseImageDownloader {
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * Opens the uri through the context's ContentResolver. A null from the resolver is passed back
     * as null.
     */
    public static InputStream openContentStream(Context contentResolver, Uri uri) throws FileNotFoundException {
        InputStream openInputStream = contentResolver.getContentResolver().openInputStream(uri);
        if (openInputStream == null) {
            return null;
        }
        return openInputStream;
    }

    @Override
    public InputStream getStreamFromContent(String imageUri, Object extra) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        Uri parse = Uri.parse(imageUri);
        // Contacts URIs go through openContentStream; every other content URI is opened directly
        // on the resolver.
        return (!imageUri.startsWith("content://com.android.contacts/") ? contentResolver.openInputStream(parse)
                : openContentStream(context, parse));
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in the network).
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object which was passed to {@link com.nostra13.universalimageloader.core.DisplayImageOptions.Builder#extraForDownloader(Object)
     *                 DisplayImageOptions.extraForDownloader(Object)}; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs during network request or if no InputStream could be created for
     *                     URL.
     */
    @Override
    public InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            ExceptionUtils.logException(e);
            throw e;
        }
        HttpURLConnection conn;
        if (Scheme.ofUri(imageUri) == Scheme.HTTPS) {
            // For HTTPS, connect() runs here, after the timeouts are applied. Plain HTTP
            // connects when getInputStream() is called.
            conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();
        } else {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // The buffered stream is wrapped in the image library's FlushedInputStream before being
        // returned.
        return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
    }
}
