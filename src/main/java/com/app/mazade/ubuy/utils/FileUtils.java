/*
 * Builds File paths inside an "Ubuy" folder, either under the system root directory or under the
 * app's external files directory, and creates the folder when it is missing. It also evicts images
 * from Universal Image Loader's memory and disk caches. The remaining methods are aliases for
 * these three.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public abstract class FileUtils {

    public static File getRootFile(String legacyFileName){
        File ubuyFile = new File(Environment.getRootDirectory()+"/Ubuy");
        if(!ubuyFile.exists()){
            ubuyFile.mkdirs();
        }

        File file = new File(ubuyFile,legacyFileName);

        return file;
    }
    public static File getExternalFile(String legacyFileName,Context context){
        // Returns null when external storage is unavailable; File(null, name) then acts like
        // File(name), giving a relative path.
        File ubuyFile = context.getExternalFilesDir("Ubuy");
        if(ubuyFile != null && !ubuyFile.exists()){
            ubuyFile.mkdirs();
        }

        File file = new File(ubuyFile,legacyFileName);

        return file;
    }

    public static void clearImageCache(String imageUrl){
        // Removes the URL's entries from both caches so the next display loads the image again.
        MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
    }

    
    /**
     * Both aliases resolve to the app's external "Ubuy" folder.
     */
    public static File createFile(String fileName, Context context) { return getExternalFile(fileName, context); }
    
    public static File getFile(String fileName, Context context) { return getExternalFile(fileName, context); }
    
    /**
     * Resolves under the system root folder instead.
     */
    public static File getFile(String fileName) { return getRootFile(fileName); }
    
    // A changed image file is dropped from the image loader's caches under each of these names.
    public static void clearCache(String imageUrl) { clearImageCache(imageUrl); }
    
    public static void handleFileUri(String imageUrl) { clearImageCache(imageUrl); }
    
    public static void processFile(String imageUrl) { clearImageCache(imageUrl); }
    
    public static void handleCapturedFile(String imageUrl) { clearImageCache(imageUrl); }
}
