/*
 * Reads the Play install referrer once the referrer service finishes connecting, stores it, and
 * reports a device registration event. saveInstallReferrer opens the client and, on an OK
 * response, passes the ReferrerDetails to processReferrerDetails. That method decodes the referrer
 * string, stores the install times, files the referrer in one of two preference slots based on its
 * utm_source and gclid parameters, and then calls registerDevice. registerDevice gathers device,
 * screen, network and stored preference values into one JSON payload for UbAnalyticsEvent.
 * getUrlParam, isUrlEncoded and isValidPercentEncoding are the string helpers behind the parameter
 * parsing.
 */
package com.app.mazade.ubuy.play

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.utils.PreferenceConnector
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * App Install Referrer Util class
 */
abstract class AppInstallReferrer {


    companion object {


        /**
         * The connection is asynchronous, so this returns before anything is stored and all work
         * happens in the listener. Only exceptions from building or starting the client are caught
         * here; exceptions inside the callback are handled there.
         */
        fun saveInstallReferrer(context: Activity) {
            try {
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    // A dropped connection is closed without any retry, so the referrer is not
                    // read in that run.
                    override fun onInstallReferrerServiceDisconnected() {
                        referrerClient.endConnection()
                    }

                    // Only OK reads the referrer; each of the other listed codes just ends the
                    // connection.
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK ->
                                // Connection established.
                                try {
                                    // These early returns still pass through the finally block, so
                                    // the connection is ended on every path out of the OK branch.
                                    if (!referrerClient.isReady) return
                                    val referrerDetails = referrerClient.installReferrer ?: return
                                    processReferrerDetails(context, referrerDetails)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    referrerClient.endConnection()
                                }
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                // API not available on the current Play Store app.
                                referrerClient.endConnection()
                            }
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                // Connection couldn't be established.
                                referrerClient.endConnection()
                            }
                            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                                referrerClient.endConnection()
                            }
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                                referrerClient.endConnection()
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                Log.e("AppInstallReferrer", "saveInstallReferrer: $e")
            }


        }

        private fun processReferrerDetails(activity: Activity, referrerDetails: ReferrerDetails) {
            var installLink = referrerDetails.installReferrer
            // The timestamp is in seconds while Date takes milliseconds, so 60 seconds becomes
            // 60000 ms here.
            val referrerClickTime = referrerDetails.installBeginTimestampSeconds
            val referrerClickTimeNew = referrerClickTime * 1000
            val date = Date(referrerClickTimeNew)

            // The click time and the current time use the same UTC pattern, so both stored strings
            // share one format.
            val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val referrerClickTimeGmt = simpleDateFormat.format(date)
            val currentTime = simpleDateFormat.format(Date(System.currentTimeMillis()))
            // The referrer is decoded only when it looks encoded; if decoding throws, the raw
            // string is kept.
            if (isUrlEncoded(installLink)) {
                try {
                    installLink = URLDecoder.decode(installLink, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.i("APP_UTM", "UTM > $installLink Time > $referrerClickTimeGmt Time formated > $currentTime")
            PreferenceConnector.setInstallReferrerTime(System.currentTimeMillis(), activity)
            // A timestamp of 0 or less is replaced by the current UTC time as the stored install
            // time.
            if (referrerClickTime > 0L) {
                PreferenceConnector.setInstallReferrerTimeGmt(referrerClickTimeGmt, activity)
            } else {
                PreferenceConnector.setInstallReferrerTimeGmt(currentTime, activity)
            }
            // The leading "?" lets getUrlParam's [?&] pattern match the first key, e.g.
            // "utm_source=a&gclid=b" becomes "?utm_source=a&gclid=b".
            val installLinkNew = "?$installLink"

            try {
                var utmSource = getUrlParam(installLinkNew, "utm_source")
                var installUrl = getUrlParam(installLinkNew, "URL")
                val gclid = getUrlParam(installLinkNew, "gclid")

                // A missing utm_source becomes "not-set", and any gclid then overrides the source
                // to "googleads". For example, "?utm_source=x&gclid=1" yields "googleads".
                if (utmSource == null) utmSource = "not-set"
                if (utmSource != null) {
                    if (gclid != null) {
                        utmSource = "googleads"
                    }
                }
                // The URL parameter is stored only when present, so a value stored earlier is left
                // as is otherwise.
                if (installUrl != null) {
                    PreferenceConnector.setString(activity, PreferenceConnector.keyInstallUrl, installUrl)
                }

                // A referrer with a gclid, or with a utm_source from this fixed list, goes to the
                // main referrer slot; any other source goes to the third-party slot.
                if (gclid != null || utmSource == "inhd-ubapp" || utmSource == "google-play" || utmSource == "apps.facebook.com" || utmSource == "(not%20set)" || utmSource == "(not set)" || utmSource == "(not-set)" || utmSource == "not-set") {
                    PreferenceConnector.setInstallReferrer(installLink, activity)
                } else {
                    PreferenceConnector.setThirdPartyInstallReferrer(installLink, activity)
                }

                // registerDevice receives the adjusted source, the full decoded referrer and the
                // current UTC time as the registration timestamp.
                registerDevice(activity, utmSource, installLink, currentTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * The first parameter must be an Activity because the screen size is read through its
         * windowManager.
         */
        private fun registerDevice(mContext: Activity, referrerValue: String?, referrerMainValue: String?, currentDate: String?) {
            val countryCode = PreferenceConnector.getString2(mContext, PreferenceConnector.keyCountry, "")
            val metrics = DisplayMetrics()
            mContext.windowManager.defaultDisplay.getMetrics(metrics)
            val widthP = metrics.widthPixels
            val heightP = metrics.heightPixels
            val androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            var ipAddress = ""
            val wifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            ipAddress = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
            if (ipAddress.isEmpty() || ipAddress == "0.0.0.0") {
                if (PreferenceConnector.getString2(mContext, "Ip", "").isNotEmpty()) {
                    ipAddress = PreferenceConnector.getString2(mContext, "Ip", "")
                }
            }

            val eventParam = JSONObject()
            eventParam.put("app_version", "10.8.3")
            eventParam.put("device_type", PreferenceConnector.getString2(mContext, "device_type", "android"))
            eventParam.put("device_id", androidId)
            eventParam.put("device_country", countryCode)
            eventParam.put("device_default_language", Locale.getDefault().language)
            eventParam.put("device_name", Build.DEVICE)
            eventParam.put("device_brand", Build.BRAND)
            eventParam.put("device_model", Build.MODEL)
            eventParam.put("os_version", Build.VERSION.RELEASE)
            eventParam.put("screen_dpi", metrics.densityDpi)
            eventParam.put("screen_height", heightP)
            eventParam.put("screen_width", widthP)
            eventParam.put("screen_view", "Splash Screen")
            eventParam.put("wifi", wifiManager.isWifiEnabled)
            eventParam.put("ip_address", ipAddress)
            eventParam.put("utm_source", referrerValue)
            eventParam.put("referrer", referrerMainValue)
            // This reads back the install time that processReferrerDetails stored just before this
            // call.
            eventParam.put("first_install_time", PreferenceConnector.getInstallReferrerTimeGmt(mContext))
            eventParam.put("device_register_timestamp", currentDate)
            eventParam.put("fcm_token", GCM.getRegistrationId(mContext.applicationContext))

            UbAnalyticsEvent.sendAnalyticsEvent(mContext, "analyticsDeviceRegistration", "app_install", eventParam)
        }

        /**
         * Returns the value of a query parameter, percent-decoded when its encoding is valid.
         */
        fun getUrlParam(urlString: String, key: String): String? {
            // This finds the first occurrence of key right after "?" or "&", with the value
            // running to the next "&" or the end. Matching is case-sensitive; for example, key
            // "URL" in "?a=1&URL=x%2Fy" captures "x%2Fy".
            val p = Pattern.compile("[?&]$key=([^&]*)")
            val m = p.matcher(urlString)
            var item: String? = null

            if (m.find()) {
                try {

                    val group = m.group(1)
                    // The value is decoded only when every "%" starts a two-hex-digit escape, so a
                    // value such as "50%off" is returned raw instead of making URLDecoder throw.
                    // Decoding also turns "+" into a space.
                    item = if (group != null && isValidPercentEncoding(group)) {
                        URLDecoder.decode(group, "UTF-8")
                    } else {
                        group
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The result is null when the key is absent or when decoding throws.
            return item
        }

        /**
         * Checks whether the text is URL-encoded
         */

        fun isUrlEncoded(input: String): Boolean {
            // The result is true when decoding changes the text, or when re-encoding the decoded
            // text does not give the input back. "a%20b" decodes to "a b", so it is true. "a b"
            // decodes unchanged but encodes to "a+b", so it is also true. A malformed escape makes
            // decode throw, which gives false.
            return try {
                val decoded = URLDecoder.decode(input, "UTF-8")
                input != decoded || input != URLEncoder.encode(decoded, "UTF-8")
            } catch (e: Exception) {
                false
            }
        }

        /**
         * The result is true when no "%" is followed by fewer than two hex digits. For example,
         * "a%2Fb" gives true, while "100%" and "%4G" give false.
         */
        fun isValidPercentEncoding(value: String): Boolean {
            val invalidPercentRegex = "%[0-9a-fA-F]{2}".toRegex()
            val actualPercentRegex = "%([^0-9a-fA-F]|$)|%[0-9a-fA-F]([^0-9a-fA-F]|$)".toRegex()
            return !actualPercentRegex.containsMatchIn(value)
        }
    }
}
