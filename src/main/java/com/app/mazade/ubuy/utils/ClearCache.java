/*
 * Wipes the app's private data directory, found as the parent of the cache directory. Each entry
 * except lib goes through deleteRecursively, and clear is another name for clearAppData.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import java.io.File;

public abstract class ClearCache {

    public static void clearAppData(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            /*deletes everything in the app's data directory
            "/data/data/" +applicaton package name +/ except "lib" */
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursively(new File(appDir, s));
                    LOG.logMessageWithTag("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

    /**
     * Deletes children first, since File.delete refuses a non-empty directory. It returns false at
     * the first failure, leaving later entries in place.
     */
    public static boolean deleteRecursively(File dir) {
        // A plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    
    public static void clear(Context context) {
        clearAppData(context);
    }
}
