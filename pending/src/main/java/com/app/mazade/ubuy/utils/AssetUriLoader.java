package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class AssetUriLoader implements ModelLoader<String, InputStream> {
    public final Context context;

    public AssetUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(String url, int width, int height, Options options) {
        // The key is the URL string alone, so width, height and options never change it.
        return new LoadData<>(new ObjectKey(url), new AssetUriFetcher(context, url));
    }

    @Override
    public boolean handles(String url) {
        // Null returns false instead of throwing.
        return url != null && url.startsWith("file:///android_asset");
    }

    public static final class Factory implements ModelLoaderFactory<String, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new AssetUriLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
