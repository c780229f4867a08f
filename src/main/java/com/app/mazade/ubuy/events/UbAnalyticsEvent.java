/*
 * Builds analytics event records and posts them through ApiCall.postEvent after a chain of gates:
 * the user's tracking opt-out, a remotely supplied event whitelist, a stored analytics UUID, and
 * the user's store. The device-registration action skips the opt-out and UUID checks. Each posted
 * record wraps the caller's parameters with device, locale, store, referrer and timestamp fields.
 * It also remembers the last non-empty redirection_type, so later events that leave it empty
 * inherit it. Any exception is logged and the event is dropped.
 */
package com.app.mazade.ubuy.events;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.ubuyanalytics.retrofit.ApiCall;
import com.telsavio.fbremote.EventChangeModel;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class UbAnalyticsEvent {

    /**
     * The second argument becomes action_name and also selects the registration path. The third
     * becomes event_name and is checked against the whitelist. eventParameters may be changed in
     * place.
     */
    public static void sendAnalyticsEvent(Context mContext, String analyticsDeviceRegistration, String string, JSONObject eventParameters) {
        try{
            // A stored analytics_tracking of "no", in any case, blocks every action except
            // analyticsDeviceRegistration. A missing preference counts as "yes".
            if(analyticsDeviceRegistration.equalsIgnoreCase("analyticsDeviceRegistration")|| !PreferenceConnector.getString(mContext, "analytics_tracking","yes").equalsIgnoreCase("no")) {
                if(isEventAllowed(mContext,string)) {
                    JSONObject analyticsEvent = new JSONObject();
                    // The UUID is read from the analytics library's own PreferenceConnector, not
                    // the app's.
                    String uuid = com.app.ubuyanalytics.utils.PreferenceConnector.getString(mContext, "UUID", "");
                    // The first clause is covered by the second, so this passes when the action is
                    // analyticsDeviceRegistration or when a UUID is already stored.
                    if ((analyticsDeviceRegistration.equalsIgnoreCase("analyticsDeviceRegistration") && string.equalsIgnoreCase("app_update") && uuid.isEmpty())|| analyticsDeviceRegistration.equalsIgnoreCase("analyticsDeviceRegistration")||!uuid.isEmpty()) {
                        // created_at is UTC on a 12-hour clock, so an afternoon hour shows as 01
                        // with PM.
                        SimpleDateFormat signedDf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
                        signedDf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = new Date(System.currentTimeMillis());
                        String formattedDate = signedDf.format(date);

                        String timestampInUTC = "", timestampInLocal = "";

                        // Below API 26, event_date_time_utc and event_date_time_locale are sent as
                        // empty strings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // HH is a 24-hour field followed by a marker, so the same afternoon
                            // hour shows as 13 with PM, unlike created_at.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss a", Locale.ENGLISH).withZone(ZoneOffset.UTC);
                            Instant instant = Instant.now();
                            timestampInUTC = formatter.format(instant);
                            ZonedDateTime zonedDateTime = ZonedDateTime.now();
                            // This uses the device's zone and default locale, so the AM/PM text
                            // follows the device language.
                            DateTimeFormatter deviceLocaleformatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
                            timestampInLocal = zonedDateTime.format(deviceLocaleformatter);
                        }

                        // Store first, then fill. If one event carries redirection_type "push" and
                        // a later one sends it empty, the later one is posted with "push". A
                        // missing key is left untouched.
                        if (eventParameters.has("redirection_type") && !eventParameters.getString("redirection_type").isEmpty())
                            PreferenceConnector.setString(mContext, "last_redirection_type", eventParameters.getString("redirection_type"));

                        if (eventParameters.has("redirection_type") && eventParameters.getString("redirection_type").isEmpty())
                            eventParameters.put("redirection_type", PreferenceConnector.getString(mContext, "last_redirection_type", ""));

                        // Events for the KW or GCC store, in any case, are dropped here without a
                        // log line.
                        if (!PreferenceConnector.getAmazonStore(mContext).equalsIgnoreCase("KW") && !PreferenceConnector.getAmazonStore(mContext).equalsIgnoreCase("GCC")) {
                            analyticsEvent.put("action_name", analyticsDeviceRegistration);
                            analyticsEvent.put("event_name", string);
                            analyticsEvent.put("uud_id", uuid);
                            analyticsEvent.put("event_parameters", eventParameters);

                            analyticsEvent.put("device_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                            analyticsEvent.put("device_type", PreferenceConnector.getString(mContext, "device_type", "android"));
                            analyticsEvent.put("store_id", PreferenceConnector.getString(mContext, "storeid", "1"));
                            analyticsEvent.put("country_id", PreferenceConnector.getString(mContext, "website_id", ""));
                            analyticsEvent.put("language", PreferenceConnector.getUserLanguageName(mContext));
                            analyticsEvent.put("email_id", PreferenceConnector.getUserEmail(mContext));
                            analyticsEvent.put("app_version", "10.8.3");
                            analyticsEvent.put("store_user", PreferenceConnector.getAmazonStore(mContext));
                            analyticsEvent.put("created_at", formattedDate);
                            analyticsEvent.put("event_date_time_locale", timestampInLocal);
                            analyticsEvent.put("event_date_time_utc", timestampInUTC);
                            // time_zone always describes UTC, with the display name in the default
                            // locale. The device's own zone goes in device_time_zone.
                            analyticsEvent.put("time_zone", TimeZone.getTimeZone("UTC").getDisplayName() + "-" + TimeZone.getTimeZone("UTC").getID());
                            analyticsEvent.put("device_time_zone", TimeZone.getDefault().getID());
                            // mContext must be an Activity; any other Context makes this cast
                            // throw, and the outer catch drops the event.
                            analyticsEvent.put("all_utm", PreferenceConnector.getCombinedReferrer((Activity) mContext));

                            // A non-empty pendingStoreName takes priority over the stored install
                            // referrer.
                            if (!com.app.mazade.ubuy.utils.PreferenceConnector.pendingStoreName.equalsIgnoreCase("")) {
                                analyticsEvent.put("referrer_url", com.app.mazade.ubuy.utils.PreferenceConnector.pendingStoreName);
                            } else {
                                analyticsEvent.put("referrer_url", PreferenceConnector.getInstallReferrer((Activity) mContext));
                            }

                            // app_install is only sent while no UUID has been stored yet
                            if(!string.equalsIgnoreCase("app_install") || (string.equalsIgnoreCase("app_install") && com.app.ubuyanalytics.utils.PreferenceConnector.getString(mContext, "UUID", "").equalsIgnoreCase("")))
                                ApiCall.postEvent(analyticsEvent, mContext);


                        }
                    }
                }else {
                    // Only the whitelist logs a rejection; the opt-out, UUID and store gates drop
                    // events silently.
                    LOG.logMessageWithTag("UbAnalyticsEvent", "Event not allowed > " + string);
                }
            }
        }catch (Exception e){
            ExceptionUtils.logException(e);
        }
    }

    /**
     * With no stored config, or with filtering disabled, null or an empty list, every event is
     * allowed.
     */
    public static boolean isEventAllowed(Context mContext, String event_type) {
        EventChangeModel eventChangeData = PreferenceConnector.getEventChangeData(mContext);
        if (eventChangeData == null) {
            return  true;
        } else {
            Boolean is_event_enable = eventChangeData.is_event_enable();
            List<String> event_list = eventChangeData.getEvent_list();

            if (is_event_enable == null || !is_event_enable || event_list.isEmpty()) {
                return true;
            } else{
                // This is an exact, case-sensitive match. With an enabled list of only app_open,
                // "app_open" passes, while "App_Open" and "product_sharing" are rejected.
                return event_list.contains(event_type);
            }
        }
    }
    
    // The same event under the names the screens use.
    public static void logEvent(Context mContext, String action, String event, JSONObject eventParameters) { sendAnalyticsEvent(mContext, action, event, eventParameters); }
    public static void trackEvent(Context mContext, String action, String event, JSONObject eventParameters) { sendAnalyticsEvent(mContext, action, event, eventParameters); }
}
