/*
 * Loads and saves cookie strings, keyed by URL, for OkHttp requests.
 */
package tallavio.com.android.okhttpcookies;

import java.util.HashSet;
import java.util.List;

public interface CookieManager {
    HashSet<String> load(String url);
    void save(String url, List<String> cookieList);
}
