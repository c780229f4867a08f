/*
 * Stores and retrieves a set of cookie strings for each URL.
 */
package tallavio.com.android.okhttpcookies;

import java.util.HashSet;

public interface CookieStore {
    void add(String url, HashSet<String> cookies);
    HashSet<String> get(String url);
}
