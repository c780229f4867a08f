package com.app.mazade.ubuy;

import android.content.Intent;
import android.net.Uri;

import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.SplashActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;

import java.util.List;

/**
 * Base of the screens that open links: the main activities, the web views and the notification
 * lists. A link comes as the "url" extra or as the intent's data: the app's own scheme
 * ("ubuy&lt;type&gt;://ubuy/.../product/id?q=ID") and the store's product pages
 * (".../catalog/product/view/id/ID", "...appdetailpage?id=ID") open the product screen; any other
 * web link opens in WebDetailView. A link into another store ("ubuyabroad://ubuy/STORE/INNER/...")
 * switches to that store first, which the main activity does before it opens the link.
 */
public class DeepLinkActivity extends BaseActivity {

    public void handleDeepLink(Intent intent) {
        String url = intent.getStringExtra("url");
        if (url == null) {
            url = intent.getDataString();
        }
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        String store = storeOf(uri);
        if (store != null && !store.equalsIgnoreCase(PreferenceConnector.getAmazonStore(this))) {
            String inner = uri.getPathSegments().get(1);
            Intent link = new Intent().putExtra("url", url).putExtra("deep_store", store);
            switchToStore(store, inner.equals("empty") ? store : inner, link);
            return;
        }
        String productId = productIdOf(uri);
        Intent target;
        if (productId != null) {
            target = new Intent(this, ScrapDetailActivity.class);
            target.putExtra("product.id", productId);
        } else if (url.startsWith("http")) {
            target = new Intent(this, WebDetailView.class);
            target.putExtra("web.url.full", url);
        } else {
            return;
        }
        if (intent.getExtras() != null) {
            target.putExtras(intent.getExtras());
        }
        startActivity(target);
    }

    /**
     * The store of a link in the app's scheme that names one before its action, else null.
     */
    public static String storeOf(Uri uri) {
        if (uri.getScheme() == null || !uri.getScheme().startsWith("ubuy")) {
            return null;
        }
        int product = uri.getPathSegments().indexOf("product");
        return product >= 2 ? uri.getPathSegments().get(0) : null;
    }

    /**
     * Switches to the store and opens the link there. Here the main activity is handed the link;
     * the main activity itself asks the server for the store's quote first.
     */
    public void switchToStore(String storeCode, String originStore, Intent intent) {
        openMainActivity(intent);
    }

    /**
     * Switches to a store given by its code alone: its inner store is the store itself.
     */
    public void switchToStoreCode(String storeCode, Intent intent) {
        switchToStore(storeCode, storeCode, intent);
    }

    /**
     * Starts the main activity afresh with the extras of the given intent (a link to open, or
     * none) and closes this screen.
     */
    public void openMainActivity(Intent intent) {
        Intent main = new Intent(this, MainActivity.class);
        if (intent != null && intent.getExtras() != null) {
            main.putExtras(intent.getExtras());
        }
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        finish();
    }

    /**
     * Without the store data the app starts from the splash screen, which keeps the launch
     * intent's link for later.
     */
    public void openSplashActivity(Intent intent) {
        Intent splash = new Intent(this, SplashActivity.class);
        if (intent != null) {
            splash.setData(intent.getData());
            if (intent.getExtras() != null) {
                splash.putExtras(intent.getExtras());
            }
        }
        startActivity(splash);
        finish();
    }

    /**
     * The product id a link names, or null when it names none.
     */
    public static String productIdOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int product = segments.indexOf("product");
        int id = segments.lastIndexOf("id");
        if (product >= 0 && id > product) {
            String q = uri.getQueryParameter("q");
            if (q != null && !q.isEmpty()) {
                return q;
            }
            if (id + 1 < segments.size()) {
                return segments.get(id + 1);
            }
        }
        if (uri.getPath() != null && uri.getPath().contains("appdetailpage")) {
            return uri.getQueryParameter("id");
        }
        return null;
    }
}
