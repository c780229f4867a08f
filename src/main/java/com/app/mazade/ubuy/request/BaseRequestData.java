/*
 * Carries the settings of one server request and, after the call, its paging numbers. Screens fill
 * the fields through the setters, and the request layer reads them back. DataModel's body getters
 * and GsonResponseBodyConverter.convert both read isEncrypted to choose between plain and
 * NativeUtils.crypt handling, and convert also reads getRequestCode to pick a decoding path.
 * JsonParser.parse registers every entry of typeAdapters with Gson before reading the reply. The
 * progress and anchor views are held so onRequestStarted can switch them, and equality and hashing
 * go by requestCode alone.
 */
package com.app.mazade.ubuy.request;

import android.view.View;

import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.widget.CircleProgressBar;
import com.app.mazade.ubuy.widget.TransparentProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseRequestData {

    public Object payload;
    public String category, baseUrl;
    /**
     * Paging numbers, all starting at 0; this class only stores and returns them.
     */
    public int count, total, offset, limit;
    /**
     * encrypted starts true, so a request's body and reply go through NativeUtils.crypt unless
     * setEncrypted(false) is called. cacheable also starts true and is changed through
     * setCacheEnabled.
     */
    public boolean cacheable = true, encrypted = true, fromCache = false, enabled = true;
    /**
     * The whole of equals and hashCode. GsonResponseBodyConverter compares it with fixed values to
     * choose how to decode the reply and whether to save stores.
     */
    public int requestCode;

    public float discount = 0;
    public boolean sticky = false;
    /**
     * searchText starts as an empty string, while the other strings on this line start null.
     */
    public String content, label, subtitle, brand, color, query, size, sortOrder, locale, searchText = "", description, model;
    public ArrayList items;
    /**
     * pageSize starts at 24 and position at 0.
     */
    public int pageSize = 24, position;
    /**
     * Raw map that stays null until setHeaders is called.
     */
    public HashMap headers;
    /**
     * lang starts empty and tag starts null; prefix below also starts empty.
     */
    public String lang = "", tag = null;
    public float rating;

    public String prefix = "";

    public boolean debug = false;
    public String url;
    public boolean visible;

    public boolean cancelable = false, refreshing =  false;

    /**
     * Optional views; onRequestStarted skips any of them that is null.
     */
    public CircleProgressBar circleProgressBar;
    public TransparentProgressBar transparentProgressBar;
    /**
     * Only stored and returned here; onRequestStarted does not set it.
     */
    public boolean loading;
    public View anchorView;
    public ProductConfigBaseData productConfig;

    /**
     * A load with progress has started: the inline indicators show and the anchor view hides,
     * until MaazaadServerRequest.restoreViews turns them back.
     */
    public void onRequestStarted() {
        // Each view is checked on its own, so a request may carry any mix of the three views, or
        // none of them.
        if (transparentProgressBar != null) {
            transparentProgressBar.show();
        }
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
        if (circleProgressBar != null) {
            circleProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public TransparentProgressBar getTransparentProgressBar() {
        return transparentProgressBar;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Raw map from a reflect Type to a Gson adapter object, starting empty. JsonParser.parse
     * passes each entry to GsonBuilder.registerTypeAdapter, and every key must be a Type or that
     * cast fails.
     */
    public HashMap typeAdapters = new HashMap();

    public boolean isEnabled() {
        return enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null or blank input leaves the current baseUrl unchanged rather than clearing it.
     */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().length() == 0) {
            return;
        }
        if (baseUrl.startsWith("http")) {
            this.baseUrl = baseUrl;
        }
        else {
            this.baseUrl = "https://" + baseUrl;
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Keys compare by Type.equals, so a second adapter for the same Type replaces the first.
     */
    public void addTypeAdapter(Type type, Object adapter) {
        typeAdapters.put(type, adapter);
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getBrand() {
        return brand;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getColor() {
        return color;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the request codes are compared. Two requests with the same code are equal whatever
        // their other fields hold, so a set or map keeps just one of them.
        return getRequestCode() == ((BaseRequestData) obj).getRequestCode();
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal requests hash alike.
        return getRequestCode();
    }

    public String getLocale() {
        return locale;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuery() {
        return query;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public CircleProgressBar getCircleProgressBar() {
        return circleProgressBar;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ProductConfigBaseData getProductConfig() {
        return productConfig;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getModel() {
        return model;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getRating() {
        return rating;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getDiscount() {
        return discount;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Object getPayload() {
        return payload;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getLabel() {
        return label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public JSONObject json;


    public HashMap getTypeAdapters() {
        return typeAdapters;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public String getDescription() {
        return description;
    }

    public String getLang() {
        return lang;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Shown by the cart and wishlist screens when the request succeeds or fails.
     */
    public String successMessage, errorMessage;
    /**
     * The cached-request key: the user's folder and the sub path under it; the interceptor records
     * the key and the server time of the call.
     */
    public String userId, subPath, requestKey, requestTime;
    /**
     * Another request's header map sent along, and a timeout that, when set, gives the call ten
     * minutes.
     */
    public BaseRequestData headerData;
    public Integer extendedTimeout;
    /**
     * Set when the quote is to be dropped after the cart reply.
     */
    public boolean clearQuote;
    /**
     * Flags and names that screens give a request and that the request layer does not read.
     */
    public boolean useFullUrl, homeRequest, storeResponse, authRequired, jsonRequest;
    public String sessionId, parserType, cacheName;
    public int cacheDuration;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubPath() {
        return subPath;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public BaseRequestData getHeaderData() {
        return headerData;
    }

    public Integer getExtendedTimeout() {
        return extendedTimeout;
    }

    public boolean shouldClearQuote() {
        return clearQuote;
    }

    /**
     * This is the setter for the cacheable field, under a different name; the field starts true.
     */
    public void setCacheEnabled(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setHeaders(HashMap headers) {
        this.headers = headers;
    }

    public void setProductConfig(ProductConfigBaseData productConfig) {
        this.productConfig = productConfig;
    }

    public void setUseFullUrl(boolean useFullUrl) {
        this.useFullUrl = useFullUrl;
    }

    public void setHomeRequest(boolean homeRequest) {
        this.homeRequest = homeRequest;
    }

    public void setStoreResponse(boolean storeResponse) {
        this.storeResponse = storeResponse;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public void setJsonRequest(boolean jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setParserType(String parserType) {
        this.parserType = parserType;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }
    
    /**
     * Passes straight to addTypeAdapter, so both names fill the same typeAdapters map.
     */
    public void registerTypeAdapter(Type type, Object adapter) {
        addTypeAdapter(type, adapter);
    }
}
