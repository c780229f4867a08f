/*
 * Application class that, for the whole process, applies the user's saved language, starts
 * third-party services and tracks connectivity. The locale is set from the stored language index
 * on three paths (attachBaseContext, onConfigurationChanged, onCreate). Each path falls back to
 * the first language code when the lookup fails. onCreate initializes analytics, crash reporting,
 * the database, the chat SDK and the image loader. It also starts a NetworkMonitor whose callbacks
 * update connected and forward each change to the objects in listeners. The static appContext is
 * first assigned in onCreate.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.ubuyanalytics.UbuyAnalytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranora.nano.log.ALog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telsavio.R;
import com.telsavio.util.internet.InternetStatusListener;
import com.telsavio.util.internet.NetworkMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UbuyApplication extends MultiDexApplication implements
        InternetStatusListener {
    /**
     * Raw list of objects told about each connectivity change; every element must be an
     * InternetStatusListener, because the notify methods cast each one and any other type throws
     * ClassCastException.
     */
    public final List listeners = new ArrayList();
    public static Context appContext;
    /**
     * Last state reported by the network monitor; false until its first onNetworkAvailable
     * callback.
     */
    public boolean connected = false;
    public NetworkMonitor networkMonitor;

    public UbuyApplication() {
    }

    @Override
    public void onInternetConnected() {
    }

    @Override
    public void onInternetDisconnected() {
    }

    /**
     * Each callback sets connected before notifying, so a listener that reads connected during its
     * callback already sees the new state.
     */
    private void startNetworkMonitor() {
        networkMonitor = new NetworkMonitor(this,
                new NetworkMonitor.NetworkListener() {
                    @Override
                    public void onNetworkAvailable() {
                        // Internet connected
                        connected = true;
                        notifyListenersConnected();
                    }

                    @Override
                    public void onNetworkLost() {
                        // No Internet connection
                        connected = false;
                        notifyListenersDisconnected();
                    }
                });
        networkMonitor.start();  // Start the monitor
    }

    /**
     * Builds default display options and a loader configuration, then initializes the global
     * ImageLoader singleton, so it must run before any image is loaded through ImageLoader. Images
     * are decoded as ARGB_8888, scaled with ImageScaleType.EXACTLY, fetched through
     * AuthImageDownloader, cached under MD5-derived file names and queued in FIFO order. The
     * no_media drawable is passed to three of the option builder calls.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .w(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .v(true)
                .A(R.drawable.no_media)
                .B(R.drawable.no_media)
                .C(R.drawable.no_media)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .B(3)
                .v()
                .defaultDisplayImageOptions(defaultOptions)
                .imageDownloader(new AuthImageDownloader(context, 500000, 500000))
                .w(new Md5FileNameGenerator())
                .x(1024 * 1024 * 40)
                .tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(builder.build());
    }

    /**
     * Walks listeners in insertion order; a listener that adds to or removes from listeners inside
     * its callback makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private void notifyListenersConnected() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext())
            ((InternetStatusListener) iter.next()).onInternetConnected();
    }

    private void notifyListenersDisconnected() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext())
            ((InternetStatusListener) iter.next()).onInternetDisconnected();
    }

    /**
     * Wraps the base context in the saved locale before the framework uses it. Any exception from
     * the lookup, including an index past the end of languageCodes (for example index 5 with three
     * codes), falls back to languageCodes[0], and both paths end in super.attachBaseContext.
     */
    @Override
    public void attachBaseContext(Context base) {
        try {

            int index = Utils.getUserLanguageIndex(base);
            String language = LanguegeCountaryActivityNew.languageCodes[index];
            super.attachBaseContext(Utils.setAppLocale(base, language));
        }catch (Exception e){
            super.attachBaseContext(Utils.setAppLocale(base, LanguegeCountaryActivityNew.languageCodes[0]));
        }
    }


    /**
     * Re-applies the saved locale after the system configuration changes; the value returned by
     * setAppLocale is not used here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int index = Utils.getUserLanguageIndex(getApplicationContext());
            Utils.setAppLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[index]);
        }catch (Exception ex){
            Utils.setAppLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[0]);

        }
    }


    /**
     * The dark mode setting is applied before super.onCreate, and the language is applied before
     * any SDK starts, with the same index-0 fallback as attachBaseContext.
     */
    @Override
    public void onCreate() {
        Utils.applyDarkModeSetting(getApplicationContext());
        super.onCreate();
        try {
            int index = Utils.getUserLanguageIndex(getApplicationContext());
            Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[index]);

        }catch (Exception ex){
            Utils.changeLanguage(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[0]);

        }
        UbuyAnalytics.init(this);
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FacebookSdk.O(getApplicationContext());
        AppEventsLogger.a(this);

        // appContext must be set before the chat block below, which passes it to
        // Freshchat.getInstance.
        appContext = this;
        startNetworkMonitor();
        DatabaseHelper.initialize(this);
        ALog.setDebugLevel(ALog.DebugLevel.NONE);
        // Any exception from configuring or starting the chat SDK is printed and swallowed, so
        // startup continues and the image loader is still initialized.
        try {
            FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID","YOUR_FRESHCHAT_APP_KEY");
            freshchatConfig.setDomain("msdk.in.freshchat.com");
            freshchatConfig.setCameraCaptureEnabled(true);
            freshchatConfig.setGallerySelectionEnabled(true);
            freshchatConfig.setResponseExpectationEnabled(true);
            freshchatConfig.setFileSelectionEnabled(true);
            freshchatConfig.setTeamMemberInfoVisible(true);
            freshchatConfig.setUserEventsTrackingEnabled(true);
            Freshchat.getInstance(appContext).init(freshchatConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initImageLoader(getApplicationContext());
    }

}
