/*
 * Static entry points over the native library service-data plus a few Java helpers. The static
 * block loads that library when the class is first initialized, so every native method here is
 * bound before any caller can reach it. getData is the guarded path into native code: it rejects a
 * null context, records the context in UbuyCipher's static slot, replaces null keys with an empty
 * string and turns any exception into an empty string. Most of the remaining Java methods forward
 * to Utils, so key material built through apendString(String[]) lands in Utils' static state and
 * is read back by getKe.
 */
package ubuy.mazade.app.com.scandis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PreferenceHelper {
    static {
        // If the library cannot be found this throws UnsatisfiedLinkError during class
        // initialization, and the class is then unusable.
        System.loadLibrary("service-data");
    }

    public static final int MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "appPref";

    public static void setPreference(Context context, String key, String value) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE);
        Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // dropped here.
        editor.commit();

    }

    public static String byte2Hex(byte[] bytes) {
        return Utils.byte2Hex(bytes);
    }

    public static String to(String k) {
        return Utils.getTo(k);
    }

    public static String getKeyHash(Context context) {
        return Utils.getKeHa(context);
    }

    /**
     * Unlike the two-string overload below, this one also stores the joined result in Utils so
     * that getKe returns it later.
     */
    public static String apendString(String[] ke) {

         return Utils.apendString(ke);

    }

    public static String getKe() {
        return Utils.getKe();
    }

    /**
     * Applies form encoding, so a space becomes "+" and "/" becomes "%2F". If UTF-8 is reported as
     * unsupported, the input is returned unencoded.
     */
    public static String urlEcode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Implemented in the loaded native library and reached only through getData, which adds the
     * null and exception handling.
     */
    private native static String getDataNetive(Context context, String keys, int type);


    /**
     * Each of these URL checks and the URL getters below is implemented in the native library;
     * their results are computed there and can't be seen from this class.
     */
    public native static boolean isLoginUrl(Context context, String url, String baseUrl);
    public native static boolean isapphomepageUrl(Context context, String url, String baseUrl);
    public native static boolean isAppCartUrl(Context context, String url, String baseUrl);
    public native static boolean isMembershipUrl(Context context, String url, String url1, String baseUrl);
    public native static boolean isappcheckoutsUserUrl(Context context, String url, String baseUrl);
    public native static boolean isCheckOutCartUrl(Context context, String url, String baseUrl);
    public native static boolean isonepagesuccessUrl(Context context, String url, String baseUrl);
    public native static boolean isreadyourcardUrl(Context context, String url, String baseUrl);
    public native static boolean isapporderfailureUrl(Context context, String url, String baseUrl);
    public native static boolean isProductDetailUrl(Context context, String url, String baseUrl);
    public native static boolean isProductDetailUrlID(Context context, String url, String baseUrl);
    public native static boolean isProductDetailUrlSearch(Context context, String url, String baseUrl);
    public native static boolean isforgotpasswordUrl(Context context, String url, String baseUrl);
    public native static boolean isTrialUrl(Context context, String url, String membershipurl);

    public native static String getCheckOutUrl(Context context, String checkout, String reviewUrl, String checkouturls, String checkoutpages, String appbuynow, String dashboardurl, boolean isMemberDashboard, String wishListUrl, String productID, String productname, String storeID);
    public native static String getWarrantyUrl(Context context, String baseUrl);
    public native static String getReffrelUrl(Context context, String baseUrl);
    public native static String getproductreviewsamazonUrl(Context context, String actualAmznPrdctId, String baseUrl);
    public native static String getcontactsUrl(Context context, String baseUrl);
    public native static String getproductreviewsUrl(Context context, String baseUrl);
    public native static String getaffiliatehelpUrl(Context context);
    public native static String getPrivacyPolicyUrl(Context context, String baseUrl);
    public native static String getproductdeliveryUrl(Context context);
    public native static String gettermsandconditionUrl(Context context, String baseUrl);
    public native static String getCorporateEnquiresUrl(Context context, String baseUrl);
    public native static String getaboutUrl(Context context, String baseUrl);
    public native static String getCustomsTariffsAndFeesUrl(Context context, String baseUrl);
    public native static String getshippingpolicyUrl(Context context, String baseUrl);
    public native static String getUrlByID(Context context, String url_str, String ID);
    public native static String getproductdesscriptionUrl(Context context, String baseUrl);
    public native static String getFaqUrl(Context context, String baseUrl);
    public native static String gethelpandfaqUrl(Context context, String url);
    public native static String getmyrewardpointsUrl(Context context, String baseUrl);
    public native static String getmembershipdetailUrl(Context context, String baseUrl);


    public native static String getotherLinksUrl(Context context, String baseUrl);


    /**
     * Returns "" rather than null on a null context or a failing native call, so callers need not
     * check for null.
     */
    public static String getData(Context activity, String keys, int type) {
        if (activity == null){
            return "";
        }
        // The context goes into a static field shared by every caller, so it must be set before
        // the native call; concurrent callers overwrite one another's value.
        UbuyCipher.setContext(activity);
        if (keys == null){
            keys = "";
        }

        try {
            String result = getDataNetive(activity, keys, type);
            return result;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Plain concatenation with no side effect; a null argument appears as the text "null", so
     * (null, "x") gives "nullx".
     */
    public static String apendString(String s1, String s2) {
        return s1 + s2;
    }



}
