package com.app.mazade.ubuy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.NotifyProduct;
import com.app.mazade.ubuy.data.NotifyProductItemModel;
import com.app.mazade.ubuy.data.RecentProduct;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.data.SearchListBaseData;
import com.app.mazade.ubuy.data.SearchListData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.WishListLocalDataItems;
import com.app.mazade.ubuy.data.WishListLocalDataModel;
import com.app.mazade.ubuy.data.hp.PersonalizeBrand;
import com.app.mazade.ubuy.data.hp.PersonalizeBrandData;
import com.app.mazade.ubuy.data.hp.PersonalizeReqData;
import com.app.mazade.ubuy.data.hp.PersonalizeSearchData;
import com.app.mazade.ubuy.data.hp.RequestPersonalize;
import com.app.mazade.ubuy.data.hp.SearchPersonalize;
import com.app.mazade.ubuy.utils.ObjectSerializer;
import com.google.gson.Gson;
import com.telsavio.api.model.home.Allstores;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.Json;

/**
 * The app's local store: the store tabs (stores), the websites of the stores response with their
 * quote ids (websites, quote), the wishlist, recent searches, recent products, notified products,
 * the personalisation records (personalize, search_keyword, search_brand) and the objects handed
 * between screens by row id (bundle).
 * Website types: 0 international shipping, 1 local inventory, 2 order from amazon. Quote ids are
 * kept per website id and flag (0 in store mode, 1 otherwise).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ubuy.db";
    private static final int DATABASE_VERSION = 1;

    public static DatabaseHelper instance;

    private final Gson gson = new Gson();

    /** Turns a row of the bundle table back into the object saved there. */
    public interface OnBundleObject {
        default Object object(Cursor cursor) {
            try {
                return ObjectSerializer.deserialize(cursor.getString(cursor.getColumnIndexOrThrow(Cols.BUNDLE)));
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class Cols {
        public static final String BUNDLE = "bundle";
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
    }

    public static DatabaseHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stores (position INTEGER, code TEXT, json TEXT)");
        db.execSQL("CREATE TABLE websites (type INTEGER, website_id TEXT, country_code TEXT, country_name TEXT, json TEXT)");
        db.execSQL("CREATE TABLE quote (website_id TEXT, type INTEGER, quote_id TEXT, PRIMARY KEY (website_id, type))");
        db.execSQL("CREATE TABLE cart_count (website_id TEXT, type INTEGER, count TEXT, PRIMARY KEY (website_id, type))");
        db.execSQL("CREATE TABLE wishlist (sku TEXT, variant_sku TEXT, country TEXT, store TEXT)");
        db.execSQL("CREATE TABLE recent_search (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        db.execSQL("CREATE TABLE recent_product (name TEXT, sku TEXT, image TEXT, country TEXT, store TEXT, sub_store TEXT)");
        db.execSQL("CREATE TABLE notified_product (sku TEXT, country TEXT, store TEXT)");
        db.execSQL("CREATE TABLE personalize (website_id TEXT, store TEXT, type TEXT, title TEXT, request_list TEXT, request_single TEXT, sku_list TEXT)");
        db.execSQL("CREATE TABLE search_keyword (country TEXT, store TEXT, sub_store TEXT, term TEXT, brand TEXT, category TEXT)");
        db.execSQL("CREATE TABLE search_brand (website_id TEXT, store_id TEXT, brand TEXT, category_id TEXT, category_name TEXT, count INTEGER)");
        db.execSQL("CREATE TABLE bundle (id INTEGER PRIMARY KEY AUTOINCREMENT, " + Cols.BUNDLE + " TEXT)");
        db.execSQL("CREATE TABLE customer (website_id TEXT, type INTEGER, customer_id TEXT, PRIMARY KEY (website_id, type))");
        db.execSQL("CREATE TABLE touch_login (name TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- stores (the store tabs)

    /** Replaces the stored store tabs, in the given order. Takes AllStores or Allstores items. */
    public void saveAllStores(List<?> stores) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("stores", null, null);
            for (int i = 0; stores != null && i < stores.size(); i++) {
                Object store = stores.get(i);
                ContentValues values = new ContentValues();
                values.put("position", i);
                if (store instanceof Allstores) {
                    values.put("code", ((Allstores) store).getCode());
                    values.put("json", Json.Default.encodeToString(Allstores.Companion.serializer(), (Allstores) store));
                } else {
                    values.put("code", ((AllStores) store).code);
                    values.put("json", gson.toJson(store));
                }
                db.insert("stores", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<AllStores> getAllStores() {
        ArrayList<AllStores> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("stores", new String[]{"json"}, null, null, null, null, "position")) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), AllStores.class));
            }
        }
        return list;
    }

    public void saveStores(List<?> stores) { saveAllStores(stores); }

    // ---- websites (the stores response)

    /** Replaces the stored websites with the three lists of a stores response. */
    public void saveStoresData(StoresData data) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("websites", null, null);
            StoresData.WebSiteData sites = data == null ? null : data.getWebsites();
            if (sites != null) {
                insertWebsites(db, 0, sites.getInternationalShipping());
                insertWebsites(db, 1, sites.getLocalInventory());
                insertWebsites(db, 2, sites.getOrderFromAmazon());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertWebsites(SQLiteDatabase db, int type, List<?> sites) {
        if (sites == null) return;
        for (Object o : sites) {
            StoresData.WebSite site = (StoresData.WebSite) o;
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("website_id", site.website_id);
            values.put("country_code", site.country_code);
            values.put("country_name", site.country_name);
            values.put("json", gson.toJson(site));
            db.insert("websites", null, values);
        }
    }

    public void saveStores(StoresData data) { saveStoresData(data); }

    public void clearStores() {
        getWritableDatabase().delete("websites", null, null);
    }

    /** The websites of one type, in the order of the response. */
    public ArrayList<StoresData.WebSite> getStoreWebsites(int type) {
        return queryWebsites("type = ?", new String[]{String.valueOf(type)});
    }

    /** Every stored website, of all types. */
    public ArrayList<StoresData.WebSite> getStoresData() {
        return queryWebsites(null, null);
    }

    private ArrayList<StoresData.WebSite> queryWebsites(String selection, String[] args) {
        ArrayList<StoresData.WebSite> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("websites", new String[]{"json", "website_id", "type"}, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                StoresData.WebSite site = gson.fromJson(c.getString(0), StoresData.WebSite.class);
                site.quateId = getQuoteId(c.getString(1), c.getInt(2));
                list.add(site);
            }
        }
        return list;
    }

    /**
     * The website of the given type whose country code, country name or website id is key
     * (ignoring case), or null.
     */
    public StoresData.WebSite getWebsite(String key, int type) {
        ArrayList<StoresData.WebSite> list = queryWebsites(
                "type = ? AND (country_code = ? COLLATE NOCASE OR country_name = ? COLLATE NOCASE OR website_id = ?)",
                new String[]{String.valueOf(type), key, key, key});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * As getWebsite(key, type), with its store view for the language (matched by store name or
     * id) selected: store_id, store_name and, where the store view has them, its urls and
     * currency format.
     */
    public StoresData.WebSite getWebsite(String key, String language, int type) {
        StoresData.WebSite site = getWebsite(key, type);
        if (site != null) selectStore(site, language);
        return site;
    }

    private static boolean selectStore(StoresData.WebSite site, String language) {
        if (site.getStores() == null || language == null) return false;
        for (Object o : site.getStores()) {
            StoresData.Store store = (StoresData.Store) o;
            if (language.equalsIgnoreCase(store.getName()) || language.equals(store.getId())) {
                site.store_id = store.getId();
                site.store_name = store.getName();
                if (store.getUrl() != null) site.url = store.getUrl();
                if (store.getSecureUrl() != null) site.secure_url = store.getSecureUrl();
                if (store.getCurrencyFormat() != null) site.curruncy_format = store.getCurrencyFormat();
                return true;
            }
        }
        return false;
    }

    /** The website of the type that holds the store view storeId, with that view selected. */
    public StoresData.WebSite getStoreStoreId(String storeId, int type) {
        for (StoresData.WebSite site : getStoreWebsites(type)) {
            if (selectStore(site, storeId)) return site;
        }
        return null;
    }

    public StoresData.WebSite getWebSite(String key, int type) { return getWebsite(key, type); }

    public StoresData.WebSite getWebSite(String key, String language, int type) { return getWebsite(key, language, type); }

    public StoresData.WebSite getWebsiteByCountry(String key, int type) { return getWebsite(key, type); }

    /** As getWebsite(key, language, type), but an empty website (no store_id) where the country has none of that type, as the country list reads it. */
    public StoresData.WebSite getWebsiteByCountry(String key, String language, int type) {
        StoresData.WebSite site = getWebsite(key, language, type);
        return site == null ? new StoresData().new WebSite() : site;
    }

    /** localStore true looks among the local inventory websites (type 1), false among type 0. */
    public static StoresData.WebSite findWebsite(String key, String language, int type) { return instance.getWebsite(key, language, type); }

    public StoresData.WebSite getWebsiteByCountryName(String countryName, String language, boolean localStore) {
        return getWebsite(countryName, language, localStore ? 1 : 0);
    }

    public StoresData.WebSite getWebsiteByCountryName(String countryName, String language, int type) { return getWebsite(countryName, language, type); }

    public StoresData.WebSite getWebsiteByCountryId(String countryId, String language, boolean localStore) {
        return getWebsite(countryId, language, localStore ? 1 : 0);
    }

    // ---- quote ids, per website id and flag

    public void updateQuoteId(String websiteId, String quoteId, int type) {
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("type", type);
        values.put("quote_id", quoteId);
        getWritableDatabase().insertWithOnConflict("quote", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved quote id, or null when none is saved. */
    /** Keeps the cart count the server last gave for this website and store type. */
    public void updateCartCount(String websiteId, String count, int type) {
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("type", type);
        values.put("count", count);
        getWritableDatabase().insertWithOnConflict("cart_count", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getQuoteId(String websiteId, int type) {
        try (Cursor c = getReadableDatabase().query("quote", new String[]{"quote_id"}, "website_id = ? AND type = ?",
                new String[]{websiteId, String.valueOf(type)}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Forgets the quote id, as after an order is placed. */
    public void clearQuote(String websiteId, int type) {
        getWritableDatabase().delete("quote", "website_id = ? AND type = ?", new String[]{websiteId, String.valueOf(type)});
    }

    // ---- wishlist

    public void addWishlistItem(String sku, String variantSku, String country, String store) {
        ContentValues values = new ContentValues();
        values.put("sku", sku);
        values.put("variant_sku", variantSku);
        values.put("country", country);
        values.put("store", store);
        getWritableDatabase().insert("wishlist", null, values);
    }

    /** Removes the item whose sku or variant sku is sku. */
    public void removeWishlistItem(String sku) {
        getWritableDatabase().delete("wishlist", "sku = ? OR variant_sku = ?", new String[]{sku, sku});
    }

    /** Removes the item whose sku or variant sku is sku, saved for that country. */
    public void removeWishlistItem(String sku, String country) {
        getWritableDatabase().delete("wishlist", "(sku = ? OR variant_sku = ?) AND country = ?", new String[]{sku, sku, country});
    }

    public WishListLocalDataModel getWishListData(String country, String store) {
        WishListLocalDataModel model = new WishListLocalDataModel();
        try (Cursor c = getReadableDatabase().query("wishlist", new String[]{"sku", "variant_sku", "country", "store"},
                "country = ? AND store = ?", new String[]{country, store}, null, null, "rowid")) {
            while (c.moveToNext()) {
                model.addItem(new WishListLocalDataItems(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return model;
    }

    public void clearWishlist() {
        getWritableDatabase().delete("wishlist", null, null);
    }

    // ---- recent searches, newest first, each keyword once

    public void insertRecentSearch(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return;
        SQLiteDatabase db = getWritableDatabase();
        db.delete("recent_search", "keyword = ? COLLATE NOCASE", new String[]{keyword.trim()});
        ContentValues values = new ContentValues();
        values.put("keyword", keyword.trim());
        db.insert("recent_search", null, values);
    }

    public SearchListBaseData getRecentSearches() {
        SearchListBaseData data = new SearchListBaseData();
        try (Cursor c = getReadableDatabase().query("recent_search", new String[]{"keyword", "id"}, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                data.addData(new SearchListData(c.getString(0), c.getInt(1)));
            }
        }
        return data;
    }

    public void deleteSearchQuery(int id) {
        getWritableDatabase().delete("recent_search", "id = ?", new String[]{String.valueOf(id)});
    }

    public void clearRecentSearches() {
        getWritableDatabase().delete("recent_search", null, null);
    }

    // ---- recent products

    public RecentProduct getRecentProducts(String country, String store) {
        RecentProduct products = new RecentProduct();
        try (Cursor c = getReadableDatabase().query("recent_product", new String[]{"name", "sku", "image", "country", "store", "sub_store"},
                "country = ? AND store = ?", new String[]{country, store}, null, null, "rowid DESC")) {
            while (c.moveToNext()) {
                products.addItem(new RecentProductItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return products;
    }

    // ---- products the user asked to be told about

    public void addNotifiedProduct(String sku, String country, String store) {
        ContentValues values = new ContentValues();
        values.put("sku", sku);
        values.put("country", country);
        values.put("store", store);
        getWritableDatabase().insert("notified_product", null, values);
    }

    public NotifyProduct getNotifiedProducts(String country, String store, String sku) {
        NotifyProduct products = new NotifyProduct();
        try (Cursor c = getReadableDatabase().query("notified_product", new String[]{"sku"},
                "country = ? AND store = ? AND sku = ?", new String[]{country, store, sku}, null, null, null)) {
            while (c.moveToNext()) {
                products.addItem(new NotifyProductItemModel(c.getString(0), country, store));
            }
        }
        return products;
    }

    // ---- personalisation: what the user wishlisted, carted or browsed, per website and store

    public void savePersonalizeData(String websiteId, String store, String type, String title, List<?> requestList, String requestSingle, List<?> skuList) {
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("store", store);
        values.put("type", type);
        values.put("title", title);
        values.put("request_list", join(requestList));
        values.put("request_single", requestSingle);
        values.put("sku_list", join(skuList));
        getWritableDatabase().insert("personalize", null, values);
    }

    private static String join(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** Titles of the items put in the cart ("cartItem" rows), oldest first. */
    public ArrayList<String> getCartCategories(String websiteId, String store) {
        ArrayList<String> titles = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("personalize", new String[]{"title"},
                "website_id = ? AND store = ? AND type = ?", new String[]{websiteId, store, "cartItem"}, null, null, "rowid")) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    public RequestPersonalize getPersonalizeData(String websiteId, String store) {
        RequestPersonalize data = new RequestPersonalize();
        try (Cursor c = getReadableDatabase().query("personalize",
                new String[]{"website_id", "store", "request_list", "request_single", "type", "title", "sku_list"},
                "website_id = ? AND store = ?", new String[]{websiteId, store}, null, null, "rowid")) {
            while (c.moveToNext()) {
                data.addData(new PersonalizeReqData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
            }
        }
        return data;
    }

    // ---- keyword searches per country and store

    public void saveKeywordSearch(String country, String store, String subStore, String term, String brand, String category) {
        ContentValues values = new ContentValues();
        values.put("country", country);
        values.put("store", store);
        values.put("sub_store", subStore);
        values.put("term", term);
        values.put("brand", brand);
        values.put("category", category);
        getWritableDatabase().insert("search_keyword", null, values);
    }

    public SearchPersonalize getSearchHistory(String country, String store) {
        SearchPersonalize data = new SearchPersonalize();
        try (Cursor c = getReadableDatabase().query("search_keyword", new String[]{"country", "store", "sub_store", "term", "brand", "category"},
                "country = ? AND store = ?", new String[]{country, store}, null, null, "rowid")) {
            while (c.moveToNext()) {
                data.addData(new PersonalizeSearchData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return data;
    }

    // ---- brand and category searches, counted per website and store

    public void saveBrandSearch(String websiteId, String storeId, String brand, String categoryId, int count) {
        addBrandCategory(websiteId, storeId, brand, categoryId, "", count);
    }

    public void saveCategorySearch(String websiteId, String storeId, String categoryId, String categoryName, int count) {
        addBrandCategory(websiteId, storeId, "", categoryId, categoryName, count);
    }

    /** Adds count to the row of this brand and category, or starts one. */
    private void addBrandCategory(String websiteId, String storeId, String brand, String categoryId, String categoryName, int count) {
        SQLiteDatabase db = getWritableDatabase();
        String where = "website_id = ? AND store_id = ? AND brand = ? AND category_id = ?";
        String[] args = {websiteId, storeId, brand, categoryId};
        db.execSQL("UPDATE search_brand SET count = count + ? WHERE " + where, new Object[]{count, websiteId, storeId, brand, categoryId});
        try (Cursor c = db.query("search_brand", new String[]{"count"}, where, args, null, null, null)) {
            if (c.moveToFirst()) return;
        }
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("store_id", storeId);
        values.put("brand", brand);
        values.put("category_id", categoryId);
        values.put("category_name", categoryName);
        values.put("count", count);
        db.insert("search_brand", null, values);
    }

    /** Brand and category searches, most searched first. */
    public PersonalizeBrand getBrandCategoryList(String websiteId, String storeId) {
        return readBrandCategories("website_id = ? AND store_id = ?", new String[]{websiteId, storeId});
    }

    /** Category searches of every website and store, most searched first. */
    public PersonalizeBrand getCategoryData() {
        return readBrandCategories("category_name <> ''", null);
    }

    private PersonalizeBrand readBrandCategories(String where, String[] args) {
        PersonalizeBrand data = new PersonalizeBrand();
        try (Cursor c = getReadableDatabase().query("search_brand", new String[]{"website_id", "store_id", "brand", "count", "category_id", "category_name"},
                where, args, null, null, "count DESC, rowid")) {
            while (c.moveToNext()) {
                data.addData(new PersonalizeBrandData(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getString(5)));
            }
        }
        return data;
    }

    /** The most searched brand, or null. */
    public String fetchTopBrands(String websiteId, String storeId) {
        for (Object o : getBrandCategoryList(websiteId, storeId).getData()) {
            PersonalizeBrandData d = (PersonalizeBrandData) o;
            if (d.getBrand() != null && !d.getBrand().isEmpty()) return d.getBrand();
        }
        return null;
    }

    /** The id of the most searched category, or null. */
    public String fetchTopCategories(String websiteId, String storeId) {
        for (Object o : getBrandCategoryList(websiteId, storeId).getData()) {
            PersonalizeBrandData d = (PersonalizeBrandData) o;
            if (d.getCategoryId() != null && !d.getCategoryId().isEmpty()) return d.getCategoryId();
        }
        return null;
    }

    // ---- objects handed between screens by row id

    /** Saves a String as is, any other object serialized; returns the row id. */
    public long saveBundleObject(Object object, OnBundleObject callback) {
        String text;
        try {
            text = object instanceof String ? (String) object : ObjectSerializer.serialize((Serializable) object);
        } catch (Exception e) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(Cols.BUNDLE, text);
        return getWritableDatabase().insert("bundle", null, values);
    }

    /** The object saved under id, read back by the callback, or null. */
    public Object getBundleObject(long id, OnBundleObject callback) {
        try (Cursor c = getReadableDatabase().query("bundle", new String[]{Cols.BUNDLE}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? callback.object(c) : null;
        }
    }

    public void deleteBundleObject(long id) {
        getWritableDatabase().delete("bundle", "id = ?", new String[]{String.valueOf(id)});
    }

    // ---- sign-out

    /** Clears what belongs to the signed-in user: wishlist, quote ids, customer ids, cart counts and personalisation. */
    public void clearUserData() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : new String[]{"wishlist", "quote", "personalize", "notified_product", "customer", "cart_count"}) {
            db.delete(table, null, null);
        }
    }

    
    // ---- callers' names for opening and clearing the database
    
    
    
    public void clearData() { clearUserData(); }
    
    /** Empties the touch (fingerprint) login kept under this name. */
    public void clearData(String table) {
        getWritableDatabase().delete("touch_login", "name = ?", new String[]{table});
    }

    /** Keeps the login the user agreed to use for touch login, under this name. */
    public void saveTouchLogin(LoginData loginData, String table) {
        ContentValues values = new ContentValues();
        values.put("name", table);
        values.put("json", gson.toJson(loginData));
        getWritableDatabase().insertWithOnConflict("touch_login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps the signed-in customer's id for this website and store mode (0 amazon, 1 other). */
    public void saveCustomerWebsite(String websiteId, String customerId, int type) {
        ContentValues values = new ContentValues();
        values.put("website_id", websiteId);
        values.put("type", type);
        values.put("customer_id", customerId);
        getWritableDatabase().insertWithOnConflict("customer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public void dropDatabase(String databaseName) { clearUserData(); }
    
    
    /** Websites of the given type whose country name contains text, ignoring case. */
    public ArrayList<StoresData.WebSite> searchCountries(int type, String text) {
        return queryWebsites("type = ? AND country_name LIKE ?", new String[]{String.valueOf(type), "%" + text + "%"});
    }
    
    // ---- personalisation from the counted brand and category searches
    
    /** The most searched brand, or "" when none was searched. */
    public String getOwnBrandName(String websiteId, String storeId) {
        String brand = fetchTopBrands(websiteId, storeId);
        return brand != null ? brand : "";
    }
    
    /** The second most searched brand, or null. */
    public String getSecondSearchedBrandName(String websiteId, String storeId) {
        ArrayList<PersonalizeBrandData> brands = getOtherBrandList(websiteId, storeId).getList();
        return brands.size() > 1 ? brands.get(1).getBrand() : null;
    }
    
    /** "brand,category name" of the most searched row that has both, or "" when there is none. */
    public String getTopBrandAndCategory(String websiteId, String storeId) {
        for (PersonalizeBrandData d : getBrandCategoryList(websiteId, storeId).getList()) {
            if (d.getBrand() != null && !d.getBrand().isEmpty() && d.getCategoryName() != null && !d.getCategoryName().isEmpty()) {
                return d.getBrand() + "," + d.getCategoryName();
            }
        }
        return "";
    }
    
    /** The rows that name a brand, most searched first. */
    public PersonalizeBrand getOtherBrandList(String websiteId, String storeId) {
        PersonalizeBrand data = new PersonalizeBrand();
        for (PersonalizeBrandData d : getBrandCategoryList(websiteId, storeId).getList()) {
            if (d.getBrand() != null && !d.getBrand().isEmpty()) data.addData(d);
        }
        return data;
    }
    
    /** The rows that name a category, most searched first. */
    public PersonalizeBrand getOtherCategoryList(String websiteId, String storeId) {
        PersonalizeBrand data = new PersonalizeBrand();
        for (PersonalizeBrandData d : getBrandCategoryList(websiteId, storeId).getList()) {
            if (d.getCategoryId() != null && !d.getCategoryId().isEmpty()) data.addData(d);
        }
        return data;
    }
    
    /** Each country of the stored websites once (a country's website is stored once for each list it is in), in table order. */
    public ArrayList<String> getCountryNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("websites", new String[]{"country_name"}, null, null, "country_name", null, "MIN(rowid)")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }
    
    
    
    /** The one-search history row of an opened product: website, store, search key, brand and category. */
    public void insertSearchHistory(String websiteId, String storeId, String keyword, String brand, String category, String slug, int type, String extra) {
        saveKeywordSearch(websiteId, storeId, slug, keyword, brand, category);
    }
    
    
    /**
     * Keeps the websites of the country the user picked, so getWebSite/getStoreStoreId read them: the
     * country response's websites are written as the stores response they mirror.
     */
    public void saveCountry(com.telsavio.api.model.country.Data data) {
        if (data == null || data.getWebsites() == null) return;
        String websites = kotlinx.serialization.json.Json.Default.encodeToString(
                com.telsavio.api.model.country.Websites.Companion.serializer(), data.getWebsites());
        saveStoresData(gson.fromJson("{\"websites\":" + websites + "}", StoresData.class));
    }
}
