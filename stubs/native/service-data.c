/*
 * Stand-in for libservice-data, the native library that
 * ubuy.mazade.app.com.scandis.PreferenceHelper loads (System.loadLibrary("service-data")) and that
 * the source tree does not hold. app/pom.xml builds it with gcc into
 * app/target/native/libservice-data.so. It implements the native methods the app calls:
 * - getDataNetive: the data parameter's encoding, type 1 encodes and type 2 decodes, through
 *   com.telsavio.util.EncrypDecrypt with the key the Java side stored (PreferenceHelper.apendString,
 *   read back by getKe) or that class's own placeholder. It holds no key.
 * - the splash screens' one-time nativeFunction, which stores the "weburl" setting;
 * - the URL matchers: whether a URL is that page of the store site under the given base URL;
 * - the URL builders: that page's path, relative to the store URL ("url" or "secure_url") that
 *   the callers put in front. The second argument is what the callers pass (a store id, a customer
 *   id, a product id, a link), whatever the Java parameter's name.
 * The page paths are the ones the app's own code names (StaticUrlUtils, LoadWebViewData,
 * LoadWebViewDataCheckOut, AddToCartScrap, ProductReviewWebView, DialogUtils); where it names none,
 * the page is named after the method.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define FN(name) JNICALL Java_ubuy_mazade_app_com_scandis_PreferenceHelper_##name
#define PAGES "removeheaderfooter/index/"
#define HELP PAGES "helpandfaq?page="

/* A copy of the string's UTF-8 (a null string reads as ""), for the caller to free. */
static char *chars(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *copy = strdup(c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

/* The path that fmt gives with the two arguments' text in its %s (or %1$s, %2$s) places. */
static jstring path(JNIEnv *env, const char *fmt, jstring a, jstring b) {
    char *x = chars(env, a), *y = chars(env, b);
    size_t n = strlen(fmt) + strlen(x) + strlen(y) + 1;
    char *out = malloc(n);
    snprintf(out, n, fmt, x, y);
    jstring r = (*env)->NewStringUTF(env, out);
    free(x);
    free(y);
    free(out);
    return r;
}

/* Whether url is base followed by the page path p (slashes between the two skipped). */
static jboolean at(JNIEnv *env, jstring url, jstring base, const char *p) {
    char *u = chars(env, url), *b = chars(env, base);
    size_t n = strlen(b);
    jboolean r = JNI_FALSE;
    if (n > 0 && strncasecmp(u, b, n) == 0) {
        const char *rest = u + n;
        while (*rest == '/') rest++;
        r = strncmp(rest, p, strlen(p)) == 0;
    }
    free(u);
    free(b);
    return r;
}

JNIEXPORT jstring FN(getDataNetive)(JNIEnv *env, jclass cls, jobject context, jstring text, jint type) {
    if (type != 1 && type != 2) return text;
    jstring result = NULL;
    jclass outer = (*env)->FindClass(env, "com/telsavio/util/EncrypDecrypt");
    if (outer) {
        jfieldID f = (*env)->GetStaticFieldID(env, outer, "Companion", "Lcom/telsavio/util/EncrypDecrypt$Companion;");
        jobject companion = f ? (*env)->GetStaticObjectField(env, outer, f) : NULL;
        jmethodID m = companion ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, companion),
                "encryptDecrypt", "(Ljava/lang/String;Z)Ljava/lang/String;") : NULL;
        if (m) result = (*env)->CallObjectMethod(env, companion, m, text, (jboolean) (type == 1));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        result = NULL;
    }
    return result ? result : (*env)->NewStringUTF(env, "");
}

#define MATCHER(name, page) \
    JNIEXPORT jboolean FN(name)(JNIEnv *env, jclass cls, jobject context, jstring url, jstring base) { \
        return at(env, url, base, page); \
    }

MATCHER(isapphomepageUrl, "apphomepage")
MATCHER(isAppCartUrl, "ubcheckout/cart")
MATCHER(isCheckOutCartUrl, "checkout/cart")
MATCHER(isappcheckoutsUserUrl, PAGES "appcheckouts-v1")
MATCHER(isonepagesuccessUrl, "checkout/onepage/success")
MATCHER(isapporderfailureUrl, "apporderfailure")
MATCHER(isreadyourcardUrl, "readyourcard")
MATCHER(isforgotpasswordUrl, "customer/account/forgotpassword")
MATCHER(isProductDetailUrl, "catalog/product/view")
MATCHER(isTrialUrl, "membership/success")

/* The store's static pages, in the form StaticUrlUtils gives them when the "amazon" flag is off. */
#define STATIC_PAGE(name, page) \
    JNIEXPORT jstring FN(name)(JNIEnv *env, jclass cls, jobject context, jstring storeId) { \
        return path(env, HELP page "&store_id=%s", storeId, NULL); \
    }

STATIC_PAGE(getFaqUrl, "faq")
STATIC_PAGE(gethelpandfaqUrl, "faq")
STATIC_PAGE(getWarrantyUrl, "warranty-program")
STATIC_PAGE(getaboutUrl, "about-us")
STATIC_PAGE(getcontactsUrl, "contacts")
STATIC_PAGE(getshippingpolicyUrl, "shipping-policy")
STATIC_PAGE(gettermsandconditionUrl, "terms")
STATIC_PAGE(getCorporateEnquiresUrl, "corporate-enquiries")
STATIC_PAGE(getCustomsTariffsAndFeesUrl, "custom-duties")

JNIEXPORT jstring FN(getUrlByID)(JNIEnv *env, jclass cls, jobject context, jstring storeId, jstring page) {
    return path(env, HELP "%2$s&store_id=%1$s", storeId, page);
}

JNIEXPORT jstring FN(getproductreviewsamazonUrl)(JNIEnv *env, jclass cls, jobject context, jstring productId, jstring customerId) {
    return path(env, PAGES "productreviews?user_id=%2$s&product_id=%1$s", productId, customerId);
}

JNIEXPORT jstring FN(getproductdesscriptionUrl)(JNIEnv *env, jclass cls, jobject context, jstring productId) {
    return path(env, PAGES "productdescription?product_id=%s", productId, NULL);
}

JNIEXPORT jstring FN(getmyrewardpointsUrl)(JNIEnv *env, jclass cls, jobject context, jstring customerId) {
    return path(env, PAGES "myrewardpoints?user_id=%s", customerId, NULL);
}

JNIEXPORT jstring FN(getmembershipdetailUrl)(JNIEnv *env, jclass cls, jobject context, jstring customerId) {
    return path(env, PAGES "membershipdetail?user_id=%s", customerId, NULL);
}

JNIEXPORT jstring FN(getaffiliatehelpUrl)(JNIEnv *env, jclass cls, jobject context) {
    return (*env)->NewStringUTF(env, PAGES "affiliatehelp");
}

JNIEXPORT jstring FN(getReffrelUrl)(JNIEnv *env, jclass cls, jobject context, jstring couponCode) {
    return path(env, "referral?coupon_code=%s", couponCode, NULL);
}

/* A link from the server's data: a full URL stays as it is, a page of the store gets the in-app
 * page prefix (as StaticUrlUtils' specialdeals pages have it). */
JNIEXPORT jstring FN(getotherLinksUrl)(JNIEnv *env, jclass cls, jobject context, jstring link) {
    char *l = chars(env, link);
    jstring r = strncasecmp(l, "http", 4) == 0 ? link : NULL;
    if (!r) {
        const char *p = l;
        while (*p == '/') p++;
        char *out = malloc(strlen(PAGES) + strlen(p) + 1);
        strcpy(out, PAGES);
        strcat(out, p);
        r = (*env)->NewStringUTF(env, out);
        free(out);
    }
    free(l);
    return r;
}

/* The one-time setup that both splash screens run on a first start and on the move to version 93:
 * it stores "weburl", the web service base that Utils.getBaseUrl gives outside amazon mode (ending
 * in "?action=", as its amazon-mode base does: the request layer takes the action after it) and
 * whose absence sends a mazade BaseActivity screen back to the splash, and "weburl_amazon", the
 * base the store product lists ask (read by the app and written by no Java code). The stand-in stores the
 * app's own local web service URL (Constants.androidWebUrl, which the api_local_domain setting
 * points at this machine). */
static void setup(JNIEnv *env, jobject context) {
    jclass constants = (*env)->FindClass(env, "com/app/mazade/ubuy/utils/Constants");
    jfieldID field = (*env)->GetStaticFieldID(env, constants, "androidWebUrl", "Ljava/lang/String;");
    jobject url = (*env)->GetStaticObjectField(env, constants, field);
    jclass prefs = (*env)->FindClass(env, "com/app/mazade/ubuy/utils/PreferenceConnector");
    jmethodID set = (*env)->GetStaticMethodID(env, prefs, "setString", "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
    const char *base = (*env)->GetStringUTFChars(env, url, NULL);
    char *web = malloc(strlen(base) + sizeof("?action="));
    strcpy(web, base);
    strcat(web, "?action=");
    (*env)->ReleaseStringUTFChars(env, url, base);
    (*env)->CallStaticVoidMethod(env, prefs, set, context, (*env)->NewStringUTF(env, "weburl"), (*env)->NewStringUTF(env, web));
    free(web);
    (*env)->CallStaticVoidMethod(env, prefs, set, context, (*env)->NewStringUTF(env, "weburl_amazon"), url);
}

JNIEXPORT void JNICALL Java_com_telsavio_SplashActivity_nativeFunction(JNIEnv *env, jclass cls, jobject context) {
    setup(env, context);
}

JNIEXPORT void JNICALL Java_com_app_mazade_ubuy_SplashActivity_nativeFunction(JNIEnv *env, jobject self, jobject context) {
    setup(env, context);
}
