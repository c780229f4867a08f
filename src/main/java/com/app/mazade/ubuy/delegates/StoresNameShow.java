package com.app.mazade.ubuy.delegates;

import java.util.HashMap;

/**
 * The store_name that search requests send for a store code whose source store has a name of its
 * own. TR has none in the app: it sends its code, as the other stores do. The homes and the bar of
 * BaseActivity's screens title their store with it: the US, UK and local stores show their code.
 */
public interface StoresNameShow {
    HashMap<String, String> storeNames = new HashMap<String, String>() {{
        put("KR", "gmarket");
        put("CH", "cn1688");
        put("HK", "hk1688");
        put("TR", "TR");
        put("US", "US");
        put("UK", "UK");
        put("KW", "KW");
        put("GCC", "GCC");
    }};

    // The same map under the names the screens use.
    HashMap<String, String> storeCodeNames = storeNames;
    HashMap<String, String> storeNameMap = storeNames;
    HashMap<String, String> subStoreNames = storeNames;
    HashMap<String, String> subStores = storeNames;
}
