/*
 * Sets up Glide for the app: registerComponents passes the registry's d method the String and
 * InputStream classes plus an asset URL loader factory holding the Context.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class AssetLibraryGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.d(String.class, InputStream.class, new AssetUriLoader.Factory(context));
    }
}
