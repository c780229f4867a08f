/*
 * State and handlers of the store server stand-in (see StoreServer): the catalog from catalog.json,
 * and the customers, carts, wishlists, addresses, orders, reviews, credit, OTPs and tickets that
 * requests change. Each answer is the {error, code, msg, data} envelope the app's models read.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class StoreState {
    private final JsonObject catalog;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>(); // by id
    private final Map<String, Map<String, JsonObject>> carts = new LinkedHashMap<>(); // cart key -> item id -> {sku, qty}
    private final Map<String, String> cartCoupons = new LinkedHashMap<>();
    private final Map<String, String> quoteStores = new LinkedHashMap<>(); // cart key -> the store its quote is kept in
    private final Map<String, List<String>> wishlists = new LinkedHashMap<>();
    private final java.util.Set<String> lifted = new java.util.HashSet<>(); // cart key | sku of restrictions lifted on request
    private final Map<String, String> otps = new LinkedHashMap<>(); // email or telephone -> code
    private final Map<String, Boolean> guestNewsletter = new LinkedHashMap<>(); // a guest's e-mail -> subscribed (the drawer's dialog)
    private final JsonArray reviews;
    private final JsonArray tickets = new JsonArray();
    private final List<JsonObject> analyticsEvents = new ArrayList<>(); // the app's analytics events, in the order they came
    private final Map<String, String> deviceIds = new LinkedHashMap<>(); // device -> the id its registration was given
    private volatile String homeStore = ""; // the store whose home was asked last: the app keeps that home's onesearch setting
    private final AtomicInteger ids = new AtomicInteger(9000);
    private final long homeChangedAt = System.currentTimeMillis() / 1000; // the home's sections change only with the catalog
    private final Random random = new Random();
    /** The stand-in's own address, put before media links. */
    String base = "";

    public StoreState(JsonObject catalog) {
        this.catalog = catalog;
        for (JsonElement e : catalog.getAsJsonArray("products")) products.put(s(e.getAsJsonObject(), "sku"), e.getAsJsonObject());
        // A configurable product's child (a size) is bought by its own id: the parent with the child's sku, id, price and
        // stock, named with its picks. Only the parent is listed (search).
        for (JsonElement e : catalog.getAsJsonArray("products")) {
            if (!e.getAsJsonObject().has("children")) continue;
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject().deepCopy(), own = c.getAsJsonObject();
                child.remove("children");
                own.keySet().forEach(k -> child.add(k, own.get(k)));
                child.addProperty("name", s(child, "name") + " " + String.join(" ", own.getAsJsonObject("attributes").entrySet().stream().map(a -> a.getValue().getAsString()).toList()));
                child.addProperty("parent", s(e.getAsJsonObject(), "sku"));
                products.put(s(own, "sku"), child);
            }
        }
        reviews = catalog.getAsJsonArray("reviews").deepCopy();
        for (JsonElement e : catalog.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (JsonElement a : c.getAsJsonArray("addresses")) a.getAsJsonObject().addProperty("id", ids.incrementAndGet());
            JsonArray orders = new JsonArray();
            for (JsonElement o : c.getAsJsonArray("orders")) {
                JsonObject order = o.getAsJsonObject();
                Map<String, JsonObject> items = new LinkedHashMap<>();
                for (int i = 0; i < order.getAsJsonArray("skus").size(); i++) {
                    items.put("" + i, item(order.getAsJsonArray("skus").get(i).getAsString(), order.getAsJsonArray("qty").get(i).getAsInt()));
                }
                JsonObject made = newOrder(c, items, s(order, "status"), s(order, "date"));
                for (String k : new String[] {"warranty", "warranty_year", "warranty_claims", "warranty_requests", "store"}) if (order.has(k)) made.add(k, order.get(k)); // the plan bought with the order, its years, its claims and requests; the store it was placed in
                made.addProperty("website_id", s(order, "website_id")); // the website it was placed in
                orders.add(made);
            }
            c.add("orders", orders);
            if (!c.has("transactions")) c.add("transactions", new JsonArray());
            c.add("privacy", catalog.getAsJsonArray("privacy_settings").deepCopy());
            customers.put(s(c, "id"), c);
        }
    }

    /** catalog.json: the stub.catalog property, else the file beside this class (see open). */
    static JsonObject loadCatalog() {
        String prop = System.getProperty("stub.catalog");
        try (InputStream in = prop != null ? Files.newInputStream(Path.of(prop)) : open("catalog.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data file of the stand-in: from the class path, or stubs/server/java/stubs/server/ under the working directory or its parent. */
    static InputStream open(String name) throws java.io.IOException {
        InputStream in = StoreState.class.getResourceAsStream(name);
        if (in != null) return in;
        for (String base : new String[] {".", ".."}) {
            Path p = Path.of(base, "stubs/server/java/stubs/server", name);
            if (Files.exists(p)) return Files.newInputStream(p);
        }
        throw new java.io.FileNotFoundException(name);
    }

    // ---------------------------------------------------------------- dispatcher

    synchronized JsonElement dispatch(String route, JsonObject p) {
        switch (route.toLowerCase(Locale.ROOT)) {
            // countries, stores, home, categories
            case "allwebsitesdata": return countries();
            case "websitesallstores": return websiteStores(p);
            case "changeamazonstores": return quote(p, true);
            case "customer/getquoteid": return quote(p, false);
            case "getappversion": return ok(catalog.get("app_version")); // AppUpdateData: the newest version and the lowest still served
            case "homepagedata": return home(p);
            case "getallcategories": case "parentcategories": return allCategories(p);
            case "childrencategories": p.addProperty("type", "child"); return allCategories(p); // the mazade category screens
            case "getpremiumcategorybrandlist": case "getproductlistsection": return sections(p);
            case "searchdetailconfig": return searchConfig(p);
            case "getcountryregion": return regions(p);
            // product lists, search, detail
            case "getproductlist": case "getproductsofcategory": case "scraping/search": { // the related model (otherrelated.Badges) reads badge text as a boolean
                JsonObject related = relatedQuery(p);
                return related != null ? personalized(productList(related)) : inSubstores(productList(p), p);
            }
            case "productsearchresult": return productList(listQuery(p)); // the mazade list (fragment.ProductListFragment)
            case "getfilterattributesandsortingoptionforsearchnew": return filterOptions(search(listQuery(p)), rate(p));
            case "personalizedproducts": return personalized(productList(p));
            case "topproducts": return topProducts(p);
            case "relatedkeyword": return relatedKeywords(p);
            case "algolia": return algolia(p);
            case "getproductdetail": case "getproductdetail_virtual": case "getproductdimension": return detail(p);
            case "detail_trigger": return ok(new JsonArray()); // the view of a detail, noted; DataNullResponse reads data as a list
            case "getrelatedproducts": return relatedProducts(p);
            case "removerestriction": return restrictionRequest(p);
            case "getstoredata": return storeData(p);
            case "getproductdescreview": return descriptionAndReviews(p);
            case "analytics/events": return analyticsEvent(p);
            case "notifyme": case "getoutofstock": return notifyMe(p); // getoutofstock: the mazade simple product page's Notify me
            // cart and coupons
            case "addtocart": return addToCart(p);
            case "getcart": return cart(p, null);
            case "getcartcount": {
                int items = count(carts.getOrDefault(cartKey(p), Map.of())); // every row of the stand-in's cart is active
                return ok(obj("cart_item_count", items, "active_items", items, "amazon_store", param(p, "amazon_store").isEmpty() ? "local" : param(p, "amazon_store"), "store_flag", "1"));
            }
            case "customer/generaldata": return generalData(p);
            case "updatecart": return updateCart(p);
            case "deletecartitem": return deleteCartItem(p);
            case "applycoupon": return applyCoupon(p);
            case "check_free_shipping": return freeShipping(p);
            // checkout and the payment gateway's page
            case "checkout/paymentmethod": return paymentMethod(p);
            case "checkout/grandtotal": return checkoutTotal(p);
            case "checkout/paymentlink": return paymentLink(p);
            case "api/pay": return pay(p);
            case "checkout/review": return cardReview(p);
            case "checkout/paymentintent": return paymentIntent(p);
            case "checkout/placeorder": return placeCardOrder(p);
            case "uploadpaymentslip_android": return uploadPaymentSlip(p);
            case "ordersuccesspage": case "ordererrorpage": return orderResult(p, route.equals("ordersuccesspage"));
            case "customer/affiliates/getcouponcode": return couponCodes(p);
            // wishlist
            case "customer/addtowishlist": return addToWishlist(p);
            case "customer/wishlist": case "getwishlistdata": return wishlist(p);
            case "customer/deletewishlistitem": return removeFromWishlist(p);
            case "addproductincartfromwishlist": return moveToCart(p);
            // addresses
            case "addressfields": return addressFields(p);
            case "customer/checkoutaddress": return addresses(p);
            case "customer/addupdateaddress": return saveAddress(p);
            case "customer/deleteaddress": return deleteAddress(p);
            // account
            case "customer/login": case "customer/account/login": return login(p);
            case "customer/twofactor/login": return twoFactorLogin(p);
            case "customer/loginwithotp": case "customer/twofactor/recovery": return loginWithOtp(p);
            case "verifyotp": return verifyOtp(p);
            case "customer/loginwithgoogle": case "customer/loginwithfacebook": return socialLogin(p);
            case "registerfields": return registerFields(p);
            case "registerconfig": return ok(new JsonArray()); // the sign-up consents the store asks for: none here
            case "appuserdefaultsetting": return ok(obj("welcome_data", "Welcome, sign in or create an account")); // the mazade login screen's greeting
            case "customer/create": case "customer/account/create": case "customer/registerwithotp": case "userregister": return register(p);
            case "sendotp": case "customer/sendotp": case "customer/sendmailverify": return sendOtp(p);
            case "customer/twofactor/resend": return customer(p) == null ? fail("Please sign in") : ok(obj("user_id", s(customer(p), "id"), "two_factor", twoFactorCode(customer(p))));
            case "customer/updateemailverify": return verifyEmail(p);
            case "customer/updateemail": return updateEmail(p);
            case "customer/forgotpassword": case "resetpassword_token": return forgotPassword(p);
            case "resetpassword": return resetPassword(p);
            case "customer/userdetail": return userDetail(p);
            case "customer/updateuser": return updateUser(p);
            case "customer/logout": case "customer/updatetoken": return ok("Done", null);
            // orders, invoices, reviews
            case "customer/orderslist": return orders(p);
            case "customer/orderdetail": return orderDetail(p);
            case "customer/invoice": return invoice(p);
            case "customer/reviews": return reviews(p);
            // credit, membership, warranty
            case "customer/mycredit": return credit(p);
            case "customer/redeemstorecredit": return redeemCredit(p);
            case "customer/sharestorecredit": return shareCredit(p);
            case "customer/membershipdetail": case "membership": case "membershiphistory": return membership(p);
            case "customer/validate_share_credit": return validateShareCredit(p);
            case "getmembershipmyplan": return myMembershipPlan(p);
            case "getmembershiplist": return membershipList(p);
            case "addproducttocartmembership": return addMembershipToCart(p);
            case "getgiftcardproduct": return giftCardProduct(p);
            case "addproducttocartgiftcard": return addGiftCardToCart(p);
            case "getmyrewardpoints": return rewardPoints(p);
            // affiliates
            case "customer/affiliates/getdetails": return affiliateDetails(p);
            case "customer/affiliates/transaction": return affiliateTransactions(p);
            case "customer/affiliates/linksandbanners": return affiliateLinks(p);
            case "customer/affiliates/payment_withdrawal_request": return affiliateWithdrawal(p);
            case "customer/affiliates/send_code_email": return sendInvitations(p);
            case "warrantyconfig": return warrantyConfig(p);
            case "customer/warrantydetail": return warrantyDetail(p);
            // privacy
            case "customer/accountsettings": return customer(p) == null ? fail("Please sign in") : accountSettings(customer(p));
            case "customer/updateaccountsettings": return updateSettings(p);
            case "customer/downloadcsv": return downloadData(p);
            case "customer/anonymise": case "customer/deleteaccount": return deleteAccount(p);
            // tickets
            case "customer/contactform": return ticketForm();
            case "phonecalldatafromwebsite": return ok(obj("phone", catalog.get("care_phones"), "enable", "1"));
            case "customer/contactus": case "createnewticket": case "api/v1/support/ticket": return createTicket(p);
            // uploads and extra product data
            case "uploadencodedimagevideo": return ok("Uploaded", new com.google.gson.JsonPrimitive(base + "/media/upload" + ids.incrementAndGet() + ".png"));
            case "review_img_videos": case "submitproductratingform": return reviews(p);
            case "getmodifieddata": return modifiedData(p);
            case "api/2017/suggestions": return suggestions(p);
            default: return fail("Unknown action " + route);
        }
    }

    // ---------------------------------------------------------------- envelope and helpers

    static JsonObject ok(JsonElement data) {
        return ok("Success", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("code", 0); // the app reads success as code 0 (the cart: a code starting with "0")
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("code", 400);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first non-empty parameter among the names. */
    static String param(JsonObject p, String... names) {
        for (String n : names) {
            String v = s(p, n);
            if (!v.isEmpty() && !v.equals("null")) return v;
        }
        return "";
    }

    static int intParam(JsonObject p, int def, String... names) {
        return (int) doubleParam(p, def, names);
    }

    /** The parameter as a number, cents and all; def when it is missing or no number. */
    static double doubleParam(JsonObject p, double def, String... names) {
        try {
            return Double.parseDouble(param(p, names));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return LocalDateTime.now(java.time.ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); // the server's clock is in UTC, as the app reads its times
    }

    /** The website an order was placed in. */
    JsonObject placedIn(JsonObject order) {
        return website(obj("website_id", s(order, "website_id")));
    }

    JsonObject website(JsonObject p) {
        String id = param(p, "website_id", "websiteid");
        String country = param(p, "country_code", "country_id", "country");
        String store = id.isEmpty() && country.isEmpty() ? param(p, "store_id", "storeid") : ""; // a request that names only its store view (the product screen's)
        JsonObject first = null;
        for (JsonElement e : catalog.getAsJsonArray("websites")) {
            JsonObject w = e.getAsJsonObject();
            if (first == null) first = w;
            if (s(w, "website_id").equals(id) || s(w, "country_code").equalsIgnoreCase(country)) return w;
            for (JsonElement v : w.getAsJsonArray("stores")) if (!store.isEmpty() && s(v.getAsJsonObject(), "id").equals(store)) return w;
        }
        return first;
    }

    String currency(JsonObject p) {
        return s(website(p), "currency");
    }

    /** The website's currency rate: its prices over the base currency's. */
    double rate(JsonObject p) {
        return website(p).get("rate").getAsDouble();
    }

    /** The signed-in customer the request names (user_id, userid, customer_id or cid), or null. */
    JsonObject customer(JsonObject p) {
        String id = param(p, "user_id", "userid", "customer_id", "cid", "local_inventory_userid");
        JsonObject c = customers.get(id);
        if (c == null) {
            String email = param(p, "customer_email", "email");
            if (!email.isEmpty() && !param(p, "token", "login_token").isEmpty()) c = byEmail(email);
        }
        return c;
    }

    JsonObject byEmail(String email) {
        for (JsonObject c : customers.values()) if (s(c, "email").equalsIgnoreCase(email)) return c;
        return null;
    }

    JsonObject byPhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        for (JsonObject c : customers.values()) {
            String t = s(c, "telephone").replaceAll("\\D", "");
            if (!digits.isEmpty() && (t.endsWith(digits) || digits.endsWith(t))) return c;
        }
        return null;
    }

    /** Signed-in carts are the customer's; a guest's cart is its quote id's. */
    String cartKey(JsonObject p) {
        JsonObject c = customer(p);
        if (c != null) return "u" + s(c, "id");
        String q = param(p, "quote_id");
        return q.isEmpty() ? "guest" : "q" + q;
    }

    JsonObject findProduct(JsonObject p) {
        for (String k : new String[] {"sku", "ubuy_sku", "product_asin", "asin", "sku_id", "parent_sku", "variation_sku", "selected_asin", "product_id", "id", "entity_id", "skus"}) {
            String v = s(p, k);
            if (v.isEmpty()) continue;
            for (JsonObject pr : products.values()) {
                if (s(pr, "sku").equalsIgnoreCase(v) || s(pr, "id").equals(v)) return pr;
            }
        }
        return null;
    }

    String image(JsonObject pr) {
        return base + "/media/" + s(pr, "sku") + ".png";
    }

    /** One product in the union of the field names the product models read. */
    JsonObject product(JsonObject pr, JsonObject p) {
        double price = pr.get("price").getAsDouble(), old = pr.get("old_price").getAsDouble();
        int stock = pr.get("stock").getAsInt();
        String cur = currency(p);
        JsonArray colors = new JsonArray();
        for (JsonElement c : pr.getAsJsonArray("colors")) {
            colors.add(obj("color", c.getAsString(), "img_url", image(pr), "ubuy_sku", s(pr, "sku"), "active", colors.size() == 0));
        }
        JsonArray info = new JsonArray();
        info.add(s(pr, "description"));
        JsonArray badges = new JsonArray();
        if (old > price) badges.add(obj("type", "discount", "text", "Save " + Math.round(100 * (old - price) / old) + "%"));
        boolean wished = wishlists.getOrDefault(wishKey(p), List.of()).contains(s(pr, "sku"));
        return obj("id", pr.get("id"), "product_id", pr.get("id"), "entity_id", pr.get("id"), "ubuy_entity", s(pr, "sku"),
                "sku", s(pr, "sku"), "ubuy_sku", s(pr, "sku"), "parent_sku", s(pr, "sku"), "asin", s(pr, "sku"),
                "name", s(pr, "name"), "name_english", s(pr, "name"), "name_en", s(pr, "name"), "brand", s(pr, "brand"),
                "description", s(pr, "description"), "short_description", s(pr, "description"),
                "image", image(pr), "imageUrl", image(pr), "price", pr.get("price"), "old_price", pr.get("old_price"),
                "special_price", price < old ? money(price) : null, "price_range", "", "currency", cur, "currency_code", cur,
                "rating", pr.get("rating"), "rating_count", pr.get("rating_count"), "in_stock", stock > 0 ? "yes" : "no",
                "is_in_stock", stock > 0 ? "1" : "0", "stock_qty", stock, "type_id", pr.has("type") ? s(pr, "type") : "simple", "category_id", s(pr, "category"),
                "store", "local", "substore", "local", "seller_store", "local", "slug", s(pr, "sku").toLowerCase(Locale.ROOT),
                "delivery", stock > 0 ? "Delivery in 3-5 days" : "Out of stock", "is_prime", "0", "is_best_seller", pr.get("rating_count").getAsInt() >= 100 ? "1" : "0",
                "is_wishlist", wished ? "1" : "0", "isInWishList", wished, "color_variation", colors, "info", info, "badges", badges,
                "lang_code", "en", "redirectionType", "product", "detailUrlNew", "/product/" + s(pr, "sku"));
    }

    // ---------------------------------------------------------------- countries, stores, home, categories

    /** The websites' price format: a number pattern (the screens put the currency code before the number themselves). */
    static final String PRICE_FORMAT = "#,##0.00";

    JsonObject countries() {
        JsonObject groups = obj("order_from_amazon", new JsonArray(), "local_inventory", new JsonArray(), "international_shipping", new JsonArray());
        for (JsonElement e : catalog.getAsJsonArray("websites")) {
            JsonObject w = e.getAsJsonObject();
            JsonArray stores = new JsonArray();
            JsonObject view = null; // the website's own store view: its default one (the country list keeps its id, name and urls)
            for (JsonElement st : w.getAsJsonArray("stores")) {
                JsonObject so = st.getAsJsonObject();
                stores.add(obj("id", s(so, "id"), "name", s(so, "name"), "locale", s(so, "locale"), "url", storeUrl(so),
                        "secure_url", storeUrl(so), "curruncy_format", PRICE_FORMAT, "country_name", s(w, "country_name"), "country_code", s(w, "country_code")));
                if (s(so, "id").equals(s(w, "default_store"))) view = so;
            }
            JsonObject site = obj("website_id", s(w, "website_id"), "website_name", s(w, "website_name"),
                    "country_name", s(w, "country_name"), "country_name_arabic", s(w, "country_name_arabic"), "country_code", s(w, "country_code"),
                    "phone_code", s(w, "phone_code"), "default_store", s(w, "default_store"), "default_website_store", s(w, "default_website_store"),
                    "store_id", s(view, "id"), "store_name", s(view, "name"), "language", s(view, "name"), "url", storeUrl(view), "secure_url", storeUrl(view),
                    "curruncy_format", PRICE_FORMAT, "webservice_url", "/rest-apps/android/", "stores", stores);
            // A website is listed in each group its catalog entry names (the language and country
            // screen reads order_from_amazon, the country list and the splash international_shipping).
            for (JsonElement g : w.getAsJsonArray("groups")) groups.getAsJsonArray(g.getAsString()).add(site);
        }
        return ok(obj("websites", groups, "location", catalog.get("location")));
    }

    /**
     * An analytics event of the app (com.app.ubuyanalytics): kept; a device's registration (at its
     * first start or a version change) is answered with the id (uud_id) its later events carry.
     */
    JsonObject analyticsEvent(JsonObject p) {
        analyticsEvents.add(p);
        if (!s(p, "action_name").equals("analyticsDeviceRegistration")) return obj("received", true);
        return obj("uud_id", deviceIds.computeIfAbsent(s(p, "device_id"), d -> "device-" + ids.incrementAndGet()));
    }

    /** The analytics events received so far. */
    public synchronized List<JsonObject> analyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    /** The product's description and its reviews as HTML, as the product's web page (WebDetailDataView) shows one of them. */
    JsonObject descriptionAndReviews(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        StringBuilder html = new StringBuilder();
        for (JsonElement e : reviews) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "sku").equals(s(pr, "sku"))) html.append("<div><b>").append(s(r, "title")).append("</b> ").append(s(r, "name")).append(": ").append(s(r, "detail")).append("</div>");
        }
        return ok(obj("product_detail", obj("description", "<p>" + s(pr, "description") + "</p>", "review", obj("html", html.toString()))));
    }

    /** The site of a store view: the app puts its pages' paths after it (removeheaderfooter/index/static ...). */
    String storeUrl(JsonObject store) {
        return base + "/" + s(store, "locale") + "/";
    }

    /** A static page of the store's site (about-us, privacy-policy ...) as HTML, or null when there is none. */
    String staticPage(String name) {
        JsonArray page = catalog.getAsJsonObject("pages").getAsJsonArray(name == null ? "" : name);
        if (page == null) return null;
        String title = page.get(0).getAsString();
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + page.get(1).getAsString() + "</p></body></html>";
    }

    /** The stores (languages) of the website the request names, as the language list reads them. */
    JsonObject websiteStores(JsonObject p) {
        for (JsonElement e : catalog.getAsJsonArray("websites")) {
            JsonObject w = e.getAsJsonObject();
            if (!s(w, "website_id").equals(param(p, "website_id"))) continue;
            JsonArray stores = new JsonArray();
            for (JsonElement st : w.getAsJsonArray("stores")) {
                JsonObject so = st.getAsJsonObject();
                stores.add(obj("id", s(so, "id"), "name", s(so, "name"), "url", storeUrl(so), "secure_url", storeUrl(so)));
            }
            return ok(obj("stores", stores));
        }
        return fail("Website not found");
    }

    /**
     * The quote's id and the store it is kept in: the store the quote was made in (its first add, or the store
     * asked for when the quote is first asked), until a store change (changeamazonstores) moves it; a quote
     * no store was named for, or asked for from the Local store (its asks name none), names no store, so the app
     * stays in the store it is in: the Local store's quote is kept apart from the abroad store kept for the customer.
     */
    JsonObject quote(JsonObject p, boolean storeChange) {
        JsonObject c = customer(p);
        String q = param(p, "quote_id");
        if (q.isEmpty() || c != null) q = c != null ? "u" + s(c, "id") : String.valueOf(ids.incrementAndGet());
        String key = c != null ? q : "q" + q, asked = param(p, "amazon_store", "current_store", "store_name");
        if (storeChange && !asked.isEmpty()) quoteStores.put(key, asked);
        String store = asked.isEmpty() ? (localStore() == null ? quoteStores.get(key) : null) : quoteStores.computeIfAbsent(key, k -> asked);
        return ok(obj("quote_id", q, "amazon_store", store, "store_flag", "1", "action", param(p, "action"),
                "user_id", c == null ? "" : s(c, "id"), "user_email", c == null ? "" : s(c, "email")));
    }

    JsonObject home(JsonObject p) {
        homeStore = param(p, "amazon_store");
        JsonArray home = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("home_sections")) {
            JsonObject sec = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            if (s(sec, "type").equals("category")) {
                for (JsonElement c : catalog.getAsJsonArray("categories")) {
                    JsonObject co = c.getAsJsonObject();
                    list.add(obj("type", "category", "id", s(co, "id"), "name", s(co, "name"), "name_en", s(co, "name"), "redirectionType", "category", "image", "/media/cat" + s(co, "id") + ".png",
                            "link", s(co, "id"), "typename", s(co, "name")));
                }
            } else {
                for (JsonObject pr : sectionProducts(sec)) {
                    JsonObject item = product(pr, p);
                    item.addProperty("type", "product");
                    item.addProperty("src", image(pr));
                    item.addProperty("text", s(pr, "name"));
                    item.addProperty("link", s(pr, "sku"));
                    list.add(item);
                }
            }
            home.add(obj("id", s(sec, "id"), "type", s(sec, "type"), "section_type", s(sec, "type"), "title", s(sec, "title"), "title_en", s(sec, "title"),
                    "show_more", "1", "redirectionType", s(sec, "type"), "category_title", s(sec, "title"), "list", list, "data", list)); // the views home (HomeViewHolder) reads data, the local and Compose homes list
        }
        JsonObject w = website(p);
        JsonArray stores = new JsonArray();
        String language = null; // the name of the store view asked for (store_id, else the default one): the home keeps it as the language
        for (JsonElement st : w.getAsJsonArray("stores")) {
            JsonObject so = st.getAsJsonObject();
            stores.add(obj("id", so.get("id").getAsInt(), "name", s(so, "name"), "locale", s(so, "locale")));
            if (s(so, "id").equals(param(p, "store_id")) || language == null && s(so, "id").equals(s(w, "default_store"))) language = s(so, "name");
        }
        JsonObject c = customer(p);
        JsonObject settings = obj("u_ponits", "0", "u_credit", c == null ? "0" : s(c, "credit"), "ubuy_membership", c == null ? "" : s(c, "membership"), "ubuyaffiliates", "0",
                "customer", c == null ? JsonNull.INSTANCE : obj("entity_id", c.get("id"), "email", s(c, "email"), "firstname", s(c, "firstname"), "lastname", s(c, "lastname"),
                        "mobile", s(c, "telephone"), "is_email_verified", "1", "amazon_store", "local"));
        JsonObject config = obj("onesearch_on", "yes", "onesearch_detail", "yes", "currency_code", s(w, "currency"), "currency_rate", w.get("rate"),
                "login_require_for_add_to_cart", "no", "login_require_for_checkout", "yes", "webcheckout", "no", "current_datetime", now(), "device_type", "android", "icon_type", 0,
                "max_cost_active_amount", 0, "home_refresh_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject deals = catalog.getAsJsonArray("home_sections").get(0).getAsJsonObject(); // the first section: the week's deals
        JsonArray allStores = new JsonArray(); // the stores a customer can shop from (the home's store sheet)
        for (JsonElement e : catalog.getAsJsonArray("amazon_stores")) {
            JsonObject so = e.getAsJsonObject();
            // the local store (GCC) is Kuwait's own KW where the home asks for KW (a country pick from a local store saves it)
            allStores.add(obj("code", s(so, "code").equals("GCC") && homeStore.equalsIgnoreCase("KW") ? "KW" : s(so, "code"), "name", s(so, "name"), "icon_url", base + "/media/store-" + s(so, "code") + ".png",
                    "inner_store", new JsonArray(), // no sub-stores in the catalog
                    // the local store (GCC) is open only to a country with local inventory; the homes hide an inactive store's tab
                    "active", s(so, "code").equals("GCC") && !s(w, "groups").contains("local_inventory") ? "no" : "yes"));
        }
        return ok(obj("total_pages", 1, "home", home, "phone_code", s(w, "phone_code"), "amazon_store", "local", "bottom_links", new JsonArray(),
                "stores", obj("data", stores, "defaultStore", Integer.parseInt(s(w, "default_store")), "country_code", s(w, "country_code")),
                "settings", settings, "configuration", config, "allstores", allStores, "language_name", language, "whatsapp_number", s(catalog, "whatsapp_number"),
                "welcome_data_1", obj("type", "text", "text", "Welcome to " + s(w, "country_name")), // the local home's welcome message (HomeFragment)
                "sales", obj("id", s(deals, "id"), "redirectionType", "deal", "typename", s(deals, "title")))); // the deals the homes keep (sales.data) for the bar's Categories tab and the shortcuts
    }

    /** Whether the app's onesearch is on, as the home asked last leaves it: the local home (GCC or KW) turns it off (HomeFragment). */
    boolean oneSearchOn() {
        return !homeStore.equalsIgnoreCase("GCC") && !homeStore.equalsIgnoreCase("KW");
    }

    /** The Local store the app is in (the store the home was last asked for, when that is the local home's), else null. */
    String localStore() {
        return oneSearchOn() ? null : homeStore;
    }

    List<JsonObject> sectionProducts(JsonObject sec) {
        if (sec.has("skus")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement k : sec.getAsJsonArray("skus")) if (products.containsKey(k.getAsString())) out.add(products.get(k.getAsString()));
            return out;
        }
        JsonObject q = new JsonObject();
        if (sec.has("category")) q.addProperty("category_id", s(sec, "category"));
        if (sec.has("sort")) q.addProperty("sort", s(sec, "sort"));
        List<JsonObject> all = search(q);
        return all.subList(0, Math.min(all.size(), sec.has("limit") ? sec.get("limit").getAsInt() : all.size()));
    }

    JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("categories")) out.add(category(e.getAsJsonObject()));
        return out;
    }

    /** The top categories, or with type "child" the sub-categories of category_id. */
    JsonObject allCategories(JsonObject p) {
        if (!s(p, "type").equals("child")) return ok(obj("categories", categories()));
        JsonObject c = categoryById(s(p, "category_id"));
        if (c == null) return fail("Category not found");
        return ok(obj("categories", category(c).getAsJsonArray("child")));
    }

    JsonObject category(JsonObject c) {
        JsonArray child = new JsonArray();
        if (c.has("children")) for (JsonElement e : c.getAsJsonArray("children")) child.add(category(e.getAsJsonObject()));
        return obj("id", s(c, "id"), "name", s(c, "name"), "name_english", s(c, "name"), "browse_node_id", s(c, "id"), "search_by", "category",
                "search_text", s(c, "name"), "children", String.valueOf(child.size()), "child", child);
    }

    JsonObject categoryById(String id) {
        return categoryWhere(c -> s(c, "id").equals(id));
    }

    JsonObject categoryByName(String name) {
        return categoryWhere(c -> s(c, "name").equalsIgnoreCase(name));
    }

    /** The first category, or sub-category, that matches. */
    JsonObject categoryWhere(java.util.function.Predicate<JsonObject> match) {
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (match.test(c)) return c;
            for (JsonElement ch : c.getAsJsonArray("children")) if (match.test(ch.getAsJsonObject())) return ch.getAsJsonObject();
        }
        return null;
    }

    /** A category page: one section of products per sub-category (or one for a leaf). */
    JsonObject sections(JsonObject p) {
        String id = param(p, "category_id", "node_id", "cat_id", "id");
        JsonObject cat = categoryById(id);
        if (cat == null) return fail("Category not found");
        List<JsonObject> subs = new ArrayList<>();
        if (cat.has("children")) cat.getAsJsonArray("children").forEach(e -> subs.add(e.getAsJsonObject()));
        else subs.add(cat);
        JsonArray list = new JsonArray();
        for (JsonObject sub : subs) {
            JsonArray content = new JsonArray();
            for (JsonObject pr : search(obj("category_id", s(sub, "id")))) {
                JsonObject c = product(pr, p);
                c.addProperty("title", s(pr, "name"));
                content.add(c);
            }
            list.add(obj("id", Integer.parseInt(s(sub, "id")), "node_id", s(sub, "id"), "section_type", "product", "section_title", s(sub, "name"),
                    "slug", s(sub, "name").toLowerCase(Locale.ROOT), "search_term", s(sub, "name"), "card_type", 1, "content", content));
        }
        return ok(obj("category_heading", s(cat, "name"), "section_list", list));
    }

    JsonObject searchConfig(JsonObject p) {
        JsonArray sort = new JsonArray();
        for (String[] o : new String[][] {{"relevance", "Relevance"}, {"price_asc", "Price: low to high"}, {"price_desc", "Price: high to low"}, {"rating", "Top rated"}}) {
            sort.add(obj("key", o[0], "value", o[1], "label", o[1]));
        }
        JsonArray facets = new JsonArray(); // the price first: the local list filters the price on the first facet
        facets.add(obj("title", "Price", "key", "price", "facet", "price.KWD.default", "type", "range")); // the hits' price attribute
        facets.add(obj("title", "Brand", "key", "brand", "facet", "brand", "type", "checkbox"));
        facets.add(obj("title", "Category", "key", "category", "facet", "category", "type", "checkbox")); // the hits' category, by name, as the list's Category filter reads it
        // the local list's sort options: each a replica of the index, sorted (see algolia)
        JsonArray replicas = new JsonArray();
        for (String[] o : new String[][] {{"price_asc", "Price: low to high"}, {"price_desc", "Price: high to low"}, {"rating", "Top rated"}}) {
            replicas.add(obj("name", o[1], "algolia_index", "ubuylocal_default_products_" + o[0], "type", o[0]));
        }
        // the Algolia client's application id (secret_key) and key, and the index the search list queries
        JsonObject config = obj("sorting", sort, "sorting_options", replicas, "facets", facets, "page_size", 15, "secret_key", "STANDIN", "api_key", "standin-search-key", "search_index", "ubuylocal_default_products",
                "algolia", "No"); // the mazade list (ProductListBaseFragment) then lists through productsearchresult
        // a category's list filters its hits on the attribute category_path names, at category_value (ScrapListActivity.buildFilterString)
        if (categoryById(param(p, "category_id")) != null) {
            config.addProperty("category_path", "category_id");
            config.addProperty("category_value", param(p, "category_id"));
        }
        return ok(config);
    }

    JsonObject regions(JsonObject p) {
        String country = param(p, "country_code", "country_id", "country");
        if (country.isEmpty()) country = s(website(p), "country_code");
        JsonElement names = catalog.getAsJsonObject("regions").get(country.toUpperCase(Locale.ROOT));
        if (names == null) return fail("No regions for " + country);
        JsonArray region = new JsonArray();
        for (JsonElement n : names.getAsJsonArray()) region.add(obj("key", n.getAsString(), "id", n.getAsString(), "title", n.getAsString(), "child", "0"));
        return ok(obj("total_record", region.size(), "country", country, "is_area", "1", "region", region));
    }

    // ---------------------------------------------------------------- product lists and search

    /** Filters and sorts the catalog by the request's words, category, brand, price range and sort. */
    List<JsonObject> search(JsonObject p) {
        // a category search lists the category, whatever its name as key word
        String q = s(p, "search_type").equals("category") ? "" : param(p, "search_term", "keywords", "search_key", "query", "q", "keyword", "prefix").toLowerCase(Locale.ROOT);
        String cat = param(p, "category_id", "cat_id", "node_id");
        String brand = param(p, "brand").toLowerCase(Locale.ROOT);
        // the store list sends its chosen brands in "filters" under the filter's name: one as text, several as an array
        JsonElement f = p.get("filters");
        if (brand.isEmpty() && f != null && f.isJsonObject()) {
            for (String k : f.getAsJsonObject().keySet()) if (k.equalsIgnoreCase("brand")) brand = s(f.getAsJsonObject(), k).toLowerCase(Locale.ROOT);
        }
        String brands = brand;
        double from = intParam(p, 0, "min_price"), to = intParam(p, Integer.MAX_VALUE, "max_price");
        // a price filter's "from-to" (either end may be open), under the filter's name, in whole units of the base
        // currency, which the lists convert at the website's rate (as filters() gives the range)
        double low = 0, high = Double.MAX_VALUE, rate = rate(p);
        if (f != null && f.isJsonObject()) {
            for (String k : f.getAsJsonObject().keySet()) {
                String[] range = (s(f.getAsJsonObject(), k) + " ").split("-");
                if (!k.equalsIgnoreCase("price") || range.length != 2) continue;
                if (!range[0].isBlank()) low = Double.parseDouble(range[0].trim());
                if (!range[1].isBlank()) high = Double.parseDouble(range[1].trim());
            }
        }
        double baseFrom = low, baseTo = high;
        List<JsonObject> out = products.values().stream().filter(pr -> {
            if (pr.has("parent")) return false; // a configurable product's child is listed as its parent
            String text = (s(pr, "name") + " " + s(pr, "brand") + " " + s(pr, "description")).toLowerCase(Locale.ROOT);
            if (s(pr, "sku").equals(s(p, "exclude"))) return false;
            for (String w : q.split("\\s+")) if (!w.isEmpty() && !text.contains(w)) return false;
            if (!cat.isEmpty()) {
                JsonObject c = categoryById(cat);
                boolean parent = c != null && c.has("children") && c.getAsJsonArray("children").toString().contains("\"" + s(pr, "category") + "\"");
                if (!s(pr, "category").equals(cat) && !parent) return false;
            }
            String b = s(pr, "brand").toLowerCase(Locale.ROOT);
            if (!brands.isEmpty() && !brands.equals(b) && !brands.contains("\"" + b + "\"")) return false;
            double price = pr.get("price").getAsDouble(), base = Math.floor(price / rate);
            return price >= from && price <= to && base >= baseFrom && base <= baseTo;
        }).collect(Collectors.toList());
        String sort = param(p, "sort", "sort_by", "sortOrder") + param(p, "dir", "direction");
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(pr -> pr.get("price").getAsDouble());
        if (sort.contains("price")) out.sort(sort.contains("desc") ? byPrice.reversed() : byPrice);
        else if (sort.contains("rating")) out.sort(Comparator.comparingDouble((JsonObject pr) -> pr.get("rating").getAsDouble()).reversed());
        return out;
    }

    /** The detail's other-related call names only its product (product_id, no key word): the others of its category. */
    JsonObject relatedQuery(JsonObject p) {
        JsonObject pr = p.has("product_id") && param(p, "search_term", "keywords", "search_key", "query", "q", "keyword", "category_id").isEmpty() ? findProduct(p) : null;
        return pr == null ? null : obj("category_id", s(pr, "category"), "exclude", s(pr, "sku"));
    }

    JsonObject productList(JsonObject p) {
        List<JsonObject> all = search(p);
        int limit = Math.max(1, intParam(p, 15, "limit", "page_size"));
        int page = Math.max(1, intParam(p, 1, "page", "page_number"));
        List<JsonElement> items = all.stream().skip((long) (page - 1) * limit).limit(limit).map(pr -> product(pr, p)).collect(Collectors.toList());
        String q = param(p, "search_term", "keywords", "search_key", "query");
        return ok(items.isEmpty() ? "No products found" : "Success", obj("products", arr(items), "lang_code", "en", "is_scroll", page * limit < all.size(),
                "has_next_page", page * limit < all.size(), "did_you_mean", false, "correct_query", q, "is_scrape_data", false,
                "pagination", obj("totalProducts", all.size(), "totalPages", (all.size() + limit - 1) / limit, "itemPerPage", limit, "page", page + 1),
                "total_products", all.size(), // the count the mazade lists show (data.ProductData)
                "filter_items", sortChips(), "sort", sortChips(), "filters", filters(all, rate(p)),
                // the onesearch list asks the next page only of a list that is no gift-card list, at the page named here
                "is_digital_card_product", "no"));
    }

    /**
     * The mazade list's words for search(): its brand ("amazon_brand", one or in an array), the first of its "sorting"
     * ({type, dir}) and its "filters" (an array of {attribute_code: value}).
     */
    static JsonObject listQuery(JsonObject p) {
        JsonObject q = p.deepCopy();
        JsonElement brand = listed(p.get("amazon_brand")), sorting = listed(p.get("sorting")), filters = listed(p.get("filters"));
        if (brand != null && brand.isJsonArray() && brand.getAsJsonArray().size() > 0) q.add("brand", brand.getAsJsonArray().get(0));
        else if (brand != null) q.add("brand", brand);
        if (sorting != null && sorting.isJsonArray() && sorting.getAsJsonArray().size() > 0) {
            q.addProperty("sort", s(sorting.getAsJsonArray().get(0).getAsJsonObject(), "type"));
            q.addProperty("dir", s(sorting.getAsJsonArray().get(0).getAsJsonObject(), "dir"));
        }
        JsonObject chosen = new JsonObject();
        if (filters != null && filters.isJsonArray()) for (JsonElement e : filters.getAsJsonArray()) e.getAsJsonObject().entrySet().forEach(c -> chosen.add(c.getKey(), c.getValue()));
        q.add("filters", chosen);
        return q;
    }

    /** An array that plain fields hold as text. */
    static JsonElement listed(JsonElement e) {
        return e != null && e.isJsonPrimitive() && e.getAsString().startsWith("[") ? JsonParser.parseString(e.getAsString()) : e;
    }

    /** The mazade list's sort and filters (data.FilleterSortData): the brands of the products found, and their price in bands. */
    static JsonObject filterOptions(List<JsonObject> found, double rate) {
        JsonArray sorting = new JsonArray(), filters = new JsonArray();
        sorting.add(obj("name", "Price", "type", "price", "value", "price"));
        sorting.add(obj("name", "Top rated", "type", "rating", "value", "rating"));
        for (JsonElement e : filters(found, rate)) {
            JsonObject f = e.getAsJsonObject();
            filters.add(obj("name", s(f, "name"), "attribute_code", s(f, "key"), "options", f.get("options")));
        }
        return ok(obj("sorting_options", sorting, "filters", filters));
    }

    /** The mazade detail's related products (data.RelatedProductData: related, as home items): the others of its category. */
    JsonObject relatedProducts(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        JsonArray related = new JsonArray();
        for (JsonObject o : search(obj("category_id", s(pr, "category"), "exclude", s(pr, "sku")))) {
            JsonObject item = product(o, p);
            item.addProperty("title", s(o, "name"));
            related.add(item);
        }
        return ok(obj("related", related));
    }

    /** A onesearch search names the substores it covers (substore_name): its products are of the first. */
    static JsonObject inSubstores(JsonObject list, JsonObject p) {
        if (!p.has("substore_name") || !p.get("substore_name").isJsonArray() || p.getAsJsonArray("substore_name").size() == 0 || !list.get("data").isJsonObject()) return list;
        String substore = p.getAsJsonArray("substore_name").get(0).getAsString();
        for (JsonElement e : list.getAsJsonObject("data").getAsJsonArray("products")) e.getAsJsonObject().addProperty("substore", substore);
        return list;
    }

    /** The store list's sort chips (ScrapListData.filter_items: name and the sort_by value the list sends back). */
    static JsonArray sortChips() {
        JsonArray chips = new JsonArray();
        for (String[] o : new String[][] {{"relevance", "Relevance"}, {"price_asc", "Price: low to high"}, {"price_desc", "Price: high to low"}, {"rating", "Top rated"}}) {
            chips.add(obj("name", o[1], "value", o[0]));
        }
        return chips;
    }

    /**
     * The lists' filters, under the names of both lists (the store list: key and name, the onesearch
     * list: filter_key and filter_name): the brands of the products found, and their price, in bands
     * (limit_range, value "from-to") whose first also gives the whole range for a slider. The values and the
     * slider's range are in whole units of the base currency (the prices over the website's rate): the lists show
     * the range at the currency rate and send the chosen one back divided by it; the slider's thumbs start at the
     * range's ends at the currency rate, rounded up as the lists round the range. The price comes first, then the brands.
     */
    static JsonArray filters(List<JsonObject> found, double rate) {
        JsonArray options = new JsonArray(), bands = new JsonArray();
        found.stream().map(pr -> s(pr, "brand")).distinct().forEach(b -> options.add(obj("name", b, "value", b)));
        JsonArray list = arr(List.of(obj("key", "brand", "name", "Brand", "filter_key", "brand", "filter_name", "Brand", "selection_type", "checkbox", "options", options)));
        if (found.isEmpty()) return list;
        int low = (int) Math.floor(found.stream().mapToDouble(pr -> pr.get("price").getAsDouble()).min().getAsDouble());
        int high = (int) Math.ceil(found.stream().mapToDouble(pr -> pr.get("price").getAsDouble()).max().getAsDouble());
        int mid = (low + high) / 2, baseMid = (int) Math.floor(mid / rate), baseLow = (int) Math.floor(low / rate), baseHigh = (int) Math.ceil(high / rate);
        bands.add(obj("name", "Under " + mid, "value", "0-" + baseMid, "limit_range", obj("min", mid, "max", "under"),
                "min_price_range", baseLow, "max_price_range", baseHigh, "price_slider_from", (int) Math.ceil(baseLow * rate), "price_slider_to", (int) Math.ceil(baseHigh * rate)));
        bands.add(obj("name", "Above " + mid, "value", baseMid + "-", "limit_range", obj("min", mid, "max", "above")));
        JsonArray priceFirst = arr(List.of(obj("key", "price", "name", "Price", "filter_key", "price", "filter_name", "Price", "selection_type", "range", "options", bands)));
        priceFirst.addAll(list); // the lists read the price from the first filter (NewProductListFilterActivity, NewProductListActivity)
        return priceFirst;
    }

    /** personalizedProducts.Products reads is_prime and each badge's text as booleans. */
    static JsonObject personalized(JsonObject list) {
        if (list.get("data").isJsonObject()) {
            for (JsonElement e : list.getAsJsonObject("data").getAsJsonArray("products")) {
                JsonObject pr = e.getAsJsonObject();
                pr.addProperty("is_prime", "1".equals(s(pr, "is_prime")));
                for (JsonElement b : pr.getAsJsonArray("badges")) b.getAsJsonObject().addProperty("text", !s(b.getAsJsonObject(), "text").isEmpty());
            }
        }
        return list;
    }

    JsonObject topProducts(JsonObject p) {
        JsonArray cats = new JsonArray(), brands = new JsonArray(), prods = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            cats.add(obj("name", s(c, "name"), "name_en", s(c, "name"), "category_id", s(c, "id"), "url", "/category/" + s(c, "id")));
        }
        products.values().stream().map(pr -> s(pr, "brand")).distinct().forEach(b -> brands.add(obj("name", b, "name_en", b, "brand_key", b.toLowerCase(Locale.ROOT))));
        search(obj("sort", "rating")).stream().limit(6).forEach(pr -> {
            JsonObject t = product(pr, p);
            t.addProperty("amazon_store", param(p, "amazon_store")); // the store they are asked for, which each cell names
            prods.add(t);
        });
        return ok(obj("top_categories", arr(List.of(obj("title", "Top categories", "title_en", "Top categories", "list", cats))),
                "top_brands", arr(List.of(obj("title", "Top brands", "title_en", "Top brands", "list", brands))),
                "top_products", arr(List.of(obj("title", "Top products", "title_en", "Top products", "products", prods)))));
    }

    JsonObject relatedKeywords(JsonObject p) {
        String q = param(p, "search_term", "keywords", "keyword", "search_key", "query").toLowerCase(Locale.ROOT).trim();
        JsonArray words = new JsonArray();
        products.values().stream().flatMap(pr -> java.util.Arrays.stream((s(pr, "name") + " " + s(pr, "brand")).toLowerCase(Locale.ROOT).split("\\s+")))
                .filter(w -> w.length() > 2 && (q.isEmpty() || w.startsWith(q.split("\\s+")[0]))).distinct().limit(8).forEach(words::add);
        return ok(obj("keywords", words, "output", words));
    }

    /** The Algolia query API: params "query=...&page=..&hitsPerPage=..&filters=..", answered as Algolia does. */
    JsonElement algolia(JsonObject p) {
        JsonObject q = new JsonObject();
        if (p.has("requests")) { // /1/indexes/*/queries: answer each request
            JsonArray results = new JsonArray();
            for (JsonElement r : JsonParser.parseString(s(p, "requests")).getAsJsonArray()) {
                JsonObject one = r.getAsJsonObject().deepCopy();
                if (one.has("params")) one.addProperty("params", s(one, "params"));
                results.add(algolia(one));
            }
            return obj("results", results);
        }
        Map<String, String> params = new LinkedHashMap<>();
        p.entrySet().forEach(e -> params.put(e.getKey(), s(p, e.getKey())));
        StoreServer.parseQuery(s(p, "params"), params);
        params.forEach(q::addProperty);
        String filters = params.getOrDefault("filters", "") + " " + params.getOrDefault("facetFilters", "");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(brand|category_id|category)[:\"]+([A-Za-z0-9 ]+)").matcher(filters);
        while (m.find()) {
            // a category chosen in the list's Category filter is named; the category page's own clause gives its id
            JsonObject named = m.group(1).equals("category") ? categoryByName(m.group(2).trim()) : null;
            q.addProperty(m.group(1).startsWith("category") ? "category_id" : "brand", named != null ? s(named, "id") : m.group(2).trim());
        }
        // a price range, as "price:10 TO 50" or "price >= 10 AND price <= 50"
        m = java.util.regex.Pattern.compile("price[\\w.]*\\s*(:|>=|<=)\\s*([0-9.]+)(?:\\s+TO\\s+([0-9.]+))?").matcher(filters);
        while (m.find()) {
            if (!m.group(1).equals("<=")) q.addProperty("min_price", m.group(2));
            if (m.group(1).equals("<=")) q.addProperty("max_price", m.group(2));
            if (m.group(3) != null) q.addProperty("max_price", m.group(3));
        }
        String index = param(q, "indexName");
        if (index.startsWith("ubuylocal_default_products_")) q.addProperty("sort", index.substring("ubuylocal_default_products_".length())); // a sorted replica
        int hitsPerPage = intParam(q, 15, "hitsPerPage"); // the index pages by 15, as the store list
        int page = intParam(q, 0, "page");
        List<JsonObject> all = search(q);
        JsonArray hits = new JsonArray();
        all.stream().skip((long) page * hitsPerPage).limit(hitsPerPage).forEach(pr -> {
            JsonObject h = product(pr, q);
            h.addProperty("objectID", s(pr, "sku"));
            h.addProperty("in_stock", pr.get("stock").getAsInt() > 0 ? 1 : 0); // a hit's stock is a number (AlgoliaProductParse)
            // the record's image and its prices by currency (each website's, whose own prices the catalogue's are), as the hit's reader takes them
            h.addProperty("image_url", image(pr));
            String price = money(pr.get("price").getAsDouble()), old = money(pr.get("old_price").getAsDouble());
            JsonObject prices = new JsonObject();
            for (JsonElement w : catalog.getAsJsonArray("websites")) prices.add(s(w.getAsJsonObject(), "currency"), obj("default", price, "default_formated", price, "default_original_formated", old));
            h.add("price", prices);
            hits.add(h);
        });
        JsonObject brandFacet = new JsonObject(), catFacet = new JsonObject(), priceStats = new JsonObject();
        java.util.DoubleSummaryStatistics prices = all.stream().mapToDouble(pr -> pr.get("price").getAsDouble()).summaryStatistics();
        if (prices.getCount() > 0) priceStats.add("price.KWD.default", obj("min", prices.getMin(), "max", prices.getMax(), "avg", prices.getAverage(), "sum", prices.getSum()));
        for (JsonObject pr : all) {
            brandFacet.addProperty(s(pr, "brand"), brandFacet.has(s(pr, "brand")) ? brandFacet.get(s(pr, "brand")).getAsInt() + 1 : 1);
            JsonObject c = categoryById(s(pr, "category"));
            String category = c == null ? s(pr, "category") : s(c, "name");
            catFacet.addProperty(category, catFacet.has(category) ? catFacet.get(category).getAsInt() + 1 : 1);
        }
        return obj("hits", hits, "nbHits", all.size(), "page", page, "nbPages", hitsPerPage == 0 ? 0 : (all.size() + hitsPerPage - 1) / hitsPerPage, "hitsPerPage", hitsPerPage,
                "facets", obj("brand", brandFacet, "category", catFacet), "facets_stats", priceStats, "exhaustiveFacetsCount", true, "exhaustiveNbHits", true, "exhaustiveTypo", true,
                "query", params.getOrDefault("query", ""), "params", s(p, "params"), "processingTimeMS", 1);
    }

    /** iphone getstoredata: the request's type or service names the answer; else a product's detail, the plans for a price, else a list. */
    JsonObject storeData(JsonObject p) {
        String type = param(p, "type", "service", "service_name", "request_type").toLowerCase(Locale.ROOT);
        if (type.contains("member") || p.has("action") && p.has("customer_email")) return membership(p); // MemberShipDetailActivity's request
        if (type.contains("warranty")) return warrantyConfig(p);
        if (type.contains("general")) return generalData(p);
        if (type.contains("store")) return countries();
        if (s(p, "store_type_page").equals("search")) return productList(p);
        if (s(p, "store_type_page").equals("detail")) return storeProduct(p); // the mazade store product screen
        // the store product screen names its product (id and sku), and its store when a list opened it (a push's link names none)
        if (p.has("product_id") && (p.has("store") || p.has("sku") || findProduct(p) != null)) return storeDetail(p);
        if (findProduct(p) == null && p.has("price")) return warrantyConfig(p); // WarrantyPlanActivity names only the cart item's price
        if (findProduct(p) == null && p.has("quote_id") && p.has("amazon_store") // the drawer's general data (DrawerConfig) names no type, nor a search
                && param(p, "search_term", "keywords", "search_key", "query", "q", "keyword", "category_id").isEmpty()) return generalData(p);
        return findProduct(p) != null ? detail(p) : productList(p);
    }

    JsonObject detail(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        JsonObject d = product(pr, p);
        JsonArray images = new JsonArray();
        images.add(image(pr));
        d.add("images", images);
        JsonArray productImages = new JsonArray(); // the onesearch detail's names (detail.NewDetailResponse)
        productImages.add(obj("small", image(pr), "thumb", image(pr), "full", image(pr), "main", image(pr), "is_video", "no"));
        if (pr.has("video")) productImages.add(obj("small", image(pr), "thumb", image(pr), "full", image(pr), "is_video", "yes", "video", s(pr, "video")));
        if (pr.has("dimensions")) d.addProperty("dimension_info", s(pr, "dimensions")); // getProductDimension
        if (pr.has("bundle")) { // the onesearch detail's bundle (detail.BundleProduct, ProductBundleStore)
            JsonArray bundle = new JsonArray();
            for (JsonElement b : pr.getAsJsonArray("bundle")) {
                JsonObject o = products.get(b.getAsString());
                bundle.add(obj("name", s(o, "name"), "image", image(o), "price", o.get("price"), "original_price", o.get("old_price"),
                        "ubuy_entity", obj("ubuy_sku", s(o, "sku"), "product_id", o.get("id"), "ubuy_substore", "usstore")));
            }
            d.add("bundle_products", bundle);
            d.addProperty("is_bundle_available", true);
            d.addProperty("bundle_title", "Bought together: {count} items");
        }
        d.add("product_images", productImages);
        d.addProperty("title", s(pr, "name"));
        d.addProperty("discounted_price", pr.get("price").getAsDouble());
        d.addProperty("original_price", pr.get("old_price").getAsDouble());
        d.addProperty("max_qty", Math.max(0, pr.get("stock").getAsInt()));
        d.addProperty("min_qty", 1);
        JsonArray rev = new JsonArray();
        for (JsonElement r : reviews) if (s(r.getAsJsonObject(), "sku").equals(s(pr, "sku"))) rev.add(r);
        d.add("reviews", rev);
        JsonArray related = new JsonArray();
        search(obj("category_id", s(pr, "category"))).stream().filter(o -> o != pr).forEach(o -> related.add(product(o, p)));
        d.add("related_products", related);
        d.add("warranty_cost", warrantyPlans(pr.get("price").getAsDouble()));
        // the mazade detail screen's names (data.ProductDetailData)
        int stock = Math.max(0, pr.get("stock").getAsInt());
        d.add("product_detail", obj("product_id", s(pr, "id"), "sku", s(pr, "sku"), "name", s(pr, "name"), "brand", s(pr, "brand"),
                "type_id", "simple", "price", pr.get("old_price"), "special_price", pr.get("price").getAsDouble() < pr.get("old_price").getAsDouble() ? pr.get("price") : null,
                "stock_qty", stock, "max_qty", String.valueOf(stock), "image", image(pr), "currency_code", currency(p),
                "images_array", productImages));
        variants(d.getAsJsonObject("product_detail"), pr, p);
        boolean free = pr.get("price").getAsDouble() >= catalog.getAsJsonObject("shipping").get("free_over").getAsDouble();
        d.addProperty("free_delivery", free ? "yes" : "no");
        d.addProperty("free_delivery_image", base + "/media/free_delivery.png");
        d.addProperty("in_wishlist", d.get("is_wishlist").getAsString().equals("1") ? "yes" : "no");
        d.addProperty("is_restricted_text", restricted(pr, p) ? "yes" : "no"); // the mazade detail: "no" lets it be bought
        d.addProperty("is_restricted_message", s(pr, "restricted"));
        oneSearchVariations(pr, d);
        d.addProperty("is_restricted", restricted(pr, p));
        return ok(d);
    }

    /**
     * A catalog product with "children" is configurable: its options (one per attribute the children name,
     * values in the children's order) and each child with its picks, price and stock, as the mazade detail
     * reads them (ProductIDetailtemData: configurable_options, children_product_detail). The first child in
     * stock is the default.
     */
    void variants(JsonObject detail, JsonObject pr, JsonObject p) {
        if (!pr.has("children")) return;
        Map<String, JsonArray> values = new LinkedHashMap<>();
        JsonArray children = new JsonArray();
        boolean chosen = false;
        double old = pr.get("old_price").getAsDouble();
        for (JsonElement e : pr.getAsJsonArray("children")) {
            JsonObject c = e.getAsJsonObject(), attributes = c.getAsJsonObject("attributes");
            JsonArray picks = new JsonArray();
            String name = s(pr, "name");
            for (String a : attributes.keySet()) {
                name += " " + s(attributes, a);
                JsonArray known = values.computeIfAbsent(a, k -> new JsonArray());
                if (!known.contains(attributes.get(a))) known.add(attributes.get(a));
                picks.add(obj("attribute_id", a, "option_id", s(attributes, a), "attribute_name", a, "option_name", s(attributes, a)));
            }
            int stock = c.get("stock").getAsInt();
            boolean first = !chosen && stock > 0;
            chosen |= first;
            children.add(obj("id", s(c, "id"), "sku", s(c, "sku"), "name", name,
                    "price", old, "special_price", c.get("price").getAsDouble() < old ? c.get("price") : null, "stock_qty", stock,
                    "max_qty", String.valueOf(stock), "is_default", first ? "YES" : "NO", "options", picks,
                    "in_wishlist", wishlists.getOrDefault(wishKey(p), List.of()).contains(s(c, "sku")) ? "yes" : "no"));
        }
        JsonArray options = new JsonArray();
        values.forEach((a, known) -> {
            JsonArray list = new JsonArray();
            for (JsonElement v : known) list.add(obj("name", v.getAsString(), "value", v.getAsString()));
            options.add(obj("attribute_id", a, "attribute_code", a.toLowerCase(Locale.ROOT), "attribute_name", a, "options", list));
        });
        detail.addProperty("type_id", "configurable");
        detail.add("configurable_options", options);
        detail.add("children_product_detail", children);
    }

    /** The onesearch detail's variations, stock and restriction (detail.Data): a colour named in "variants" is another catalog product, whose sku is the option_id the screen loads. */
    void oneSearchVariations(JsonObject pr, JsonObject d) {
        JsonObject variants = pr.has("variants") ? pr.getAsJsonObject("variants") : new JsonObject();
        JsonArray options = new JsonArray();
        boolean chosen = false;
        for (JsonElement c : pr.getAsJsonArray("colors")) {
            String sku = variants.has(c.getAsString()) ? s(variants, c.getAsString()) : s(pr, "sku");
            boolean own = !chosen && sku.equals(s(pr, "sku"));
            chosen |= own;
            options.add(obj("option_id", sku, "value", c.getAsString(), "en_value", c.getAsString(),
                    "available", products.get(sku).get("stock").getAsInt() > 0, "selected", own));
        }
        JsonArray variations = new JsonArray();
        if (options.size() > 0) variations.add(obj("heading", "Colour", "en_heading", "Colour", "options", options));
        // a configurable product's sizes (the attributes its children name): each child is a catalog product of its own
        JsonObject parent = pr.has("parent") ? products.get(s(pr, "parent")) : pr;
        Map<String, JsonArray> picks = new LinkedHashMap<>();
        if (parent.has("children")) for (JsonElement e : parent.getAsJsonArray("children")) {
            JsonObject c = products.get(s(e.getAsJsonObject(), "sku")), attributes = c.getAsJsonObject("attributes");
            for (String a : attributes.keySet()) picks.computeIfAbsent(a, k -> new JsonArray()).add(obj("option_id", s(c, "sku"), "value", s(attributes, a),
                    "en_value", s(attributes, a), "available", c.get("stock").getAsInt() > 0, "selected", s(c, "sku").equals(s(pr, "sku"))));
        }
        picks.forEach((a, list) -> variations.add(obj("heading", a, "en_heading", a, "options", list)));
        d.add("variation_data", variations);
        d.addProperty("is_in_stock", pr.get("stock").getAsInt() > 0);
        d.addProperty("is_restricted", pr.has("restricted"));
        d.addProperty("restricted_message_new", s(pr, "restricted"));
    }

    /** Whether the product is restricted for the one asking: a catalog restriction they have not had lifted. */
    boolean restricted(JsonObject pr, JsonObject p) {
        return pr.has("restricted") && !lifted.contains(cartKey(p) + "|" + s(pr, "sku"));
    }

    /** A customer asks to have a product's restriction lifted (restrictedproduct.RestrictedProduct: msg, title); only a restricted product takes it, and is no longer restricted for them. */
    JsonObject restrictionRequest(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null || !restricted(pr, p)) return fail("This product is not restricted");
        lifted.add(cartKey(p) + "|" + s(pr, "sku")); // for the one who asked
        JsonObject answer = ok("Your request for " + s(pr, "name") + " has been sent", null);
        answer.addProperty("title", s(pr, "restricted"));
        return answer;
    }

    /** The product the store page asks for: the colour it names (its option_id as "asin") where "variants" makes it another catalog product, else the product named. */
    JsonObject storeFind(JsonObject p) {
        JsonObject pr = findProduct(p), variants = pr != null && pr.has("variants") ? pr.getAsJsonObject("variants") : new JsonObject();
        return variants.has(param(p, "asin")) ? products.get(s(variants, param(p, "asin"))) : pr;
    }

    /** A product as the store product screen reads it (scrapdetail.ScrapDetailResponseModel). */
    JsonObject storeDetail(JsonObject p) {
        JsonObject pr = storeFind(p);
        if (pr == null) return fail("Product not found");
        double price = pr.get("price").getAsDouble(), old = pr.get("old_price").getAsDouble(), rate = rate(p);
        JsonArray images = new JsonArray();
        images.add(obj("small", image(pr), "thumb", image(pr), "full", image(pr), "zoom", image(pr), "is_video", false));
        if (pr.has("video")) images.add(obj("small", image(pr), "thumb", image(pr), "full", image(pr), "is_video", true, "video", s(pr, "video")));
        JsonArray bundle = new JsonArray(); // the products sold with this one (ProductBundleStoreScrap)
        if (pr.has("bundle")) for (JsonElement b : pr.getAsJsonArray("bundle")) {
            JsonObject o = products.get(b.getAsString());
            bundle.add(obj("sku", s(o, "sku"), "name", s(o, "name"), "image", image(o)));
        }
        JsonArray options = new JsonArray();
        // a colour named in "variants" is another catalog product (its own price and stock); the colour the store page
        // asks for (its option_id as "asin") is chosen, else the first of the product's own
        JsonObject variants = pr.has("variants") ? pr.getAsJsonObject("variants") : new JsonObject();
        String asked = pr.getAsJsonArray("colors").contains(new com.google.gson.JsonPrimitive(param(p, "asin"))) ? param(p, "asin") : "";
        boolean chosen = false;
        for (JsonElement c : pr.getAsJsonArray("colors")) {
            String sku = variants.has(c.getAsString()) ? s(variants, c.getAsString()) : s(pr, "sku");
            boolean own = !chosen && (asked.isEmpty() ? sku.equals(s(pr, "sku")) : c.getAsString().equals(asked));
            chosen |= own;
            options.add(obj("option_id", c.getAsString(), "name", c.getAsString(), "value", c.getAsString(), "product_id", sku,
                    "asin", sku, "is_selected", own ? "yes" : "no", "price", products.get(sku).get("price").getAsDouble()));
        }
        JsonArray variations = new JsonArray();
        if (options.size() > 0) variations.add(obj("heading", "Colour", "en_heading", "Colour", "options", options));
        boolean wished = wishlists.getOrDefault(wishKey(p), List.of()).contains(s(pr, "sku"));
        return ok(obj("product_id", s(pr, "sku"), "title", s(pr, "name"), "sku", s(pr, "sku"), "brand", s(pr, "brand"),
                "amazon_store", "local", "is_stock", pr.get("stock").getAsInt() > 0 ? "1" : "0", "max_qty", pr.get("stock").getAsInt(),
                "is_in_wishlist", wished ? "1" : "0", "image", images, "product_variations", variations, "is_restricted", restricted(pr, p), "restricted_message_new", s(pr, "restricted"),
                "is_bundle_product", bundle.size() > 0 ? "yes" : "no", "bundle_products", bundle, "bundle_title_message", "Bought together: {count} items",
                "price", obj("price", obj("final_price", money(old), "final_price_usd", money(old / rate)), "special_price", obj("final_price", price < old ? money(price) : "0",
                        "final_price_usd", price < old ? money(price / rate) : "0"), "amazon_price", money(price))));
    }

    /** The mazade store product (data.StoreProductData): the store answer with stock as yes/no; a restricted product is refused as "Restricted product". */
    JsonObject storeProduct(JsonObject p) {
        JsonObject pr = storeFind(p);
        if (pr != null && restricted(pr, p)) return fail("Restricted product: " + s(pr, "restricted"));
        JsonObject answer = storeDetail(p);
        if (pr == null) return answer;
        boolean inStock = pr.get("stock").getAsInt() > 0;
        answer.getAsJsonObject("data").addProperty("is_stock", inStock ? "yes" : "no");
        answer.getAsJsonObject("data").addProperty("delivery_message", inStock ? "Delivery in 3-5 days" : "Out of stock");
        // what its Add to cart sends back (comman.data.AddToCartHtmlStoreData): the sku bought, its shipping facts, no vehicle form
        answer.getAsJsonObject("data").addProperty("skuforserver", s(pr, "sku"));
        // the chosen option's id (ProductConfigurationDataStore marks the option whose option_id it is), else the sku
        String asin = s(pr, "sku");
        for (JsonElement v : answer.getAsJsonObject("data").getAsJsonArray("product_variations")) {
            for (JsonElement o : v.getAsJsonObject().getAsJsonArray("options")) if (s(o.getAsJsonObject(), "is_selected").equals("yes")) asin = s(o.getAsJsonObject(), "option_id");
        }
        answer.getAsJsonObject("data").addProperty("asin", asin);
        for (String k : new String[] {"prime", "weight", "package_dimensions", "product_dimensions", "ai_p_weight"}) answer.getAsJsonObject("data").addProperty(k, "");
        answer.getAsJsonObject("data").addProperty("delivery_days", inStock ? "3-5" : "");
        answer.getAsJsonObject("data").addProperty("is_show_vehicle", "no");
        answer.getAsJsonObject("data").getAsJsonObject("price").addProperty("amazon_shipping_price", "0");
        return answer;
    }

    /** Features and questions written from the product's own fields. */
    JsonObject modifiedData(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        JsonArray features = new JsonArray();
        features.add(s(pr, "description"));
        features.add("Brand: " + s(pr, "brand"));
        if (pr.getAsJsonArray("colors").size() > 0) features.add("Colours: " + pr.getAsJsonArray("colors").toString().replaceAll("[\\[\\]\"]", ""));
        JsonArray faq = new JsonArray();
        faq.add(obj("question", "Is it in stock?", "answer", pr.get("stock").getAsInt() > 0 ? "Yes, " + s(pr, "stock") + " left." : "Not at the moment."));
        return ok(obj("title", s(pr, "name"), "features", obj("features", features, "faq", faq))); // modifieddata.Data.features
    }

    /** Search suggestions: product words that start with the prefix. */
    JsonObject suggestions(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement w : relatedKeywords(obj("keyword", param(p, "prefix"))).getAsJsonObject("data").getAsJsonArray("keywords")) {
            out.add(obj("suggType", "KeywordSuggestion", "type", "KEYWORD", "value", w.getAsString(), "ghost", false, "help", false));
        }
        return obj("alias", "aps", "prefix", param(p, "prefix"), "suffix", "", "suggestions", out, "shuffled", false, "responseId", String.valueOf(ids.incrementAndGet()));
    }

    // ---------------------------------------------------------------- cart and coupons

    JsonObject item(String sku, int qty) {
        return obj("sku", sku, "qty", qty);
    }

    /** A cart or order line's unit price: the amount chosen for a gift card, else the product's price. */
    double unitPrice(JsonObject line) {
        return line.has("price") ? line.get("price").getAsDouble() : products.get(s(line, "sku")).get("price").getAsDouble();
    }

    JsonObject addToCart(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        int qty = Math.max(1, intParam(p, 1, "qty", "quantity"));
        if (customer(p) == null && param(p, "quote_id").isEmpty()) p.addProperty("quote_id", String.valueOf(ids.incrementAndGet())); // a guest's first add opens a quote
        if (!param(p, "amazon_store").isEmpty() && localStore() == null) quoteStores.putIfAbsent(cartKey(p), param(p, "amazon_store"));
        Map<String, JsonObject> cart = carts.computeIfAbsent(cartKey(p), k -> new LinkedHashMap<>());
        JsonObject line = cart.values().stream().filter(i -> s(i, "sku").equals(s(pr, "sku"))).findFirst().orElse(null);
        int total = qty + (line == null ? 0 : line.get("qty").getAsInt());
        if (total > pr.get("stock").getAsInt()) return fail(pr.get("stock").getAsInt() == 0 ? "This product is out of stock" : "Only " + s(pr, "stock") + " left in stock");
        if (line == null) cart.put(String.valueOf(ids.incrementAndGet()), item(s(pr, "sku"), total));
        else line.addProperty("qty", total);
        return ok("Added to cart", obj("cart_count", count(cart), "quote_id", quoteOf(p), "amazon_store", "local"));
    }

    /** The Local store the app is in, else the store the request's quote is kept in (see quote), else the store it names, else its website's default store. */
    String quoteStore(JsonObject p) {
        String asked = param(p, "amazon_store");
        return localStore() != null ? localStore() : quoteStores.getOrDefault(cartKey(p), asked.isEmpty() ? s(website(p), "default_website_store") : asked);
    }

    String quoteOf(JsonObject p) {
        String k = cartKey(p);
        return k.startsWith("q") ? k.substring(1) : k;
    }

    static int count(Map<String, JsonObject> cart) {
        return cart.values().stream().mapToInt(i -> i.get("qty").getAsInt()).sum();
    }

    /** The cart with its totals: subtotal, the coupon's discount, shipping (free over the threshold). */
    JsonObject cart(JsonObject p, String msg) {
        Map<String, JsonObject> cart = carts.getOrDefault(cartKey(p), new LinkedHashMap<>());
        String cur = currency(p);
        JsonArray items = new JsonArray();
        double subtotal = 0;
        for (Map.Entry<String, JsonObject> e : cart.entrySet()) {
            JsonObject pr = products.get(s(e.getValue(), "sku"));
            int qty = e.getValue().get("qty").getAsInt();
            double warranty = e.getValue().has("warranty_cost") ? e.getValue().get("warranty_cost").getAsDouble() : 0; // a plan bought for the item, per unit
            double line = (unitPrice(e.getValue()) + warranty) * qty;
            subtotal += line;
            JsonObject it = product(pr, p);
            it.addProperty("item_id", Integer.parseInt(e.getKey()));
            it.addProperty("en_name", s(pr, "name"));
            it.addProperty("from_store", quoteStore(p)); // the store the cart's quote is kept in (the mazade cart's rows read it)
            it.addProperty("qty", qty);
            it.addProperty("unit_price", money(unitPrice(e.getValue())));
            it.addProperty("base_unit_price", money(unitPrice(e.getValue())));
            it.addProperty("pay_price", money(unitPrice(e.getValue())));
            it.addProperty("subtotal", money(line));
            it.addProperty("max_qty", pr.get("stock").getAsInt());
            it.addProperty("min_qty", 1);
            it.addProperty("is_stock", pr.get("stock").getAsInt() >= qty ? 1 : 0);
            it.add("options", new JsonArray());
            if (e.getValue().has("is_active")) it.add("is_active", e.getValue().get("is_active")); // a selection kept for the line (CartListAdapter: its box)
            if (warranty > 0) { // CartListAdapter: the plan, its cost, its years
                String plan = s(e.getValue(), "warranty_plan");
                it.add("warranty_details", obj("label", "Warranty", "value", arr(List.of(obj("label", "Plan", "value", Character.toUpperCase(plan.charAt(0)) + plan.substring(1)),
                        obj("label", "Cost", "value", cur + " " + money(warranty)), obj("label", "Years", "value", s(e.getValue(), "warranty_year"))))));
            }
            items.add(it);
        }
        String code = cartCoupons.get(cartKey(p));
        double discount = code == null ? 0 : discount(code, subtotal);
        JsonObject ship = catalog.getAsJsonObject("shipping");
        double shipping = subtotal == 0 || subtotal - discount >= ship.get("free_over").getAsDouble() ? 0 : ship.get("flat").getAsDouble();
        double grand = subtotal - discount + shipping;
        JsonArray lines = new JsonArray();
        lines.add(obj("label", "Shipping", "value", money(shipping), "add_currency", cur));
        if (discount > 0) lines.add(obj("label", "Discount (" + code + ")", "value", "-" + money(discount), "add_currency", cur));
        JsonObject totals = obj("subtotal", money(subtotal), "base_subtotal", money(subtotal), "shippinAndTaxesAndDiscount", lines,
                "coupon_value", code == null ? "" : code, "grand_total", money(grand), "usd_grand_total", money(grand / rate(p)));
        JsonArray coupons = new JsonArray();
        if (code != null) coupons.add(obj("codes", code, "msg", "Coupon " + code + " applied"));
        JsonObject c = customer(p);
        JsonObject data = obj("cart_items", items, "items", items, "currency", cur, "cart_totals", totals, "total_items", count(cart), "cart_item_count", count(cart),
                "quote_id", quoteOf(p), "amazon_store", "local", "coupon_code", coupons, "checkout_url", base + "/removeheaderfooter/index/appcheckouts-v1",
                "login_require", c == null ? "1" : "0", "login_required", c == null, "webcheckout", webCheckout(p), "is_active_member", c != null && !s(c, "membership").isEmpty() ? "1" : "0");
        return ok(msg == null ? "Success" : msg, data);
    }

    JsonObject updateCart(JsonObject p) {
        if (p.has("cart_data")) { // the mazade cart sends every item: cart_data [{item_id: {qty, is_active, a chosen plan}}, ...], as a JSON text
            JsonObject answer = null;
            for (JsonElement e : JsonParser.parseString(param(p, "cart_data")).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> item : e.getAsJsonObject().entrySet()) {
                    JsonObject one = p.deepCopy();
                    one.remove("cart_data");
                    one.addProperty("item_id", item.getKey());
                    one.add("qty", item.getValue().getAsJsonObject().get("qty"));
                    for (String k : new String[] {"warranty_plan", "warranty_cost", "warranty_year", "is_active"}) if (item.getValue().getAsJsonObject().has(k)) one.add(k, item.getValue().getAsJsonObject().get(k)); // a plan chosen for the item, its selection
                    answer = updateCart(one);
                    if (answer.get("error").getAsBoolean()) return answer;
                }
            }
            return answer == null ? cart(p, "Cart updated") : answer;
        }
        Map<String, JsonObject> cart = carts.getOrDefault(cartKey(p), new LinkedHashMap<>());
        JsonObject line = cart.get(param(p, "item_id", "id"));
        if (line == null) return fail("Item not in cart");
        int qty = intParam(p, 1, "qty", "quantity");
        if (qty <= 0) {
            cart.remove(param(p, "item_id", "id"));
            return cart(p, "Item removed");
        }
        if (qty > products.get(s(line, "sku")).get("stock").getAsInt()) return fail("Only " + s(products.get(s(line, "sku")), "stock") + " left in stock");
        line.addProperty("qty", qty);
        if (p.has("warranty_plan")) for (String k : new String[] {"warranty_plan", "warranty_cost", "warranty_year"}) line.addProperty(k, param(p, k)); // a plan chosen for the item (MyCartActivity)
        if (p.has("is_active")) line.addProperty("is_active", param(p, "is_active")); // the line's selection (the mazade cart's box)
        return cart(p, "Cart updated");
    }

    JsonObject deleteCartItem(JsonObject p) {
        Map<String, JsonObject> cart = carts.getOrDefault(cartKey(p), new LinkedHashMap<>());
        if (cart.remove(param(p, "item_id", "id")) == null) return fail("Item not in cart");
        return cart(p, "Item removed");
    }

    JsonObject coupon(String code) {
        for (JsonElement e : catalog.getAsJsonArray("coupons")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    double discount(String code, double subtotal) {
        JsonObject c = coupon(code);
        if (c == null || subtotal < c.get("min_total").getAsDouble()) return 0;
        double a = c.get("amount").getAsDouble();
        return Math.min(subtotal, s(c, "type").equals("percent") ? subtotal * a / 100 : a);
    }

    JsonObject applyCoupon(JsonObject p) {
        String code = param(p, "coupon_code", "code", "couponcode");
        boolean remove = param(p, "remove", "is_remove").equals("1") || code.isEmpty();
        if (remove) {
            cartCoupons.remove(cartKey(p));
            return cart(p, "Coupon removed");
        }
        JsonObject c = coupon(code);
        if (c == null) return fail("The coupon code \"" + code + "\" is not valid.");
        double subtotal = carts.getOrDefault(cartKey(p), Map.of()).values().stream()
                .mapToDouble(i -> unitPrice(i) * i.get("qty").getAsInt()).sum();
        if (subtotal < c.get("min_total").getAsDouble()) return fail("The coupon needs a subtotal of at least " + money(c.get("min_total").getAsDouble()));
        cartCoupons.put(cartKey(p), s(c, "code"));
        JsonObject answer = cart(p, "Coupon " + s(c, "code") + " applied");
        answer.getAsJsonObject("data").addProperty("discount", money(discount(s(c, "code"), subtotal)));
        return answer;
    }

    JsonObject freeShipping(JsonObject p) {
        JsonObject cart = cart(p, null).getAsJsonObject("data").getAsJsonObject("cart_totals");
        double left = catalog.getAsJsonObject("shipping").get("free_over").getAsDouble() - Double.parseDouble(s(cart, "subtotal"));
        return ok(left <= 0 ? "Your order ships free" : "Add " + money(left) + " more for free shipping", obj("is_freeshiping_available", left <= 0 ? "1" : "0"));
    }

    /** A back-in-stock alert: only an out-of-stock product, or one with sizes (the size page names no size), takes one, for a valid e-mail. */
    JsonObject notifyMe(JsonObject p) {
        JsonObject pr = findProduct(p);
        String email = param(p, "email", "customer_email"); // the mazade pages send customer_email
        if (pr == null) return fail("Product not found");
        if (!email.contains("@")) return fail("Please enter a valid e-mail address");
        if (pr.get("stock").getAsInt() > 0 && !pr.has("children")) return fail(s(pr, "name") + " is in stock");
        return ok("We will e-mail " + email + " when " + s(pr, "name") + " is back in stock", null);
    }

    JsonObject couponCodes(JsonObject p) {
        // The referral programmes (ReferToShareActivity, ReferToFriendActivity: CouponData): each coupon
        // gives the friend its amount and the customer the same as commission.
        JsonArray codes = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String type = s(c, "type").equals("percent") ? "percentage" : "fixed";
            codes.add(obj("name", s(c, "code"), "coupon_code", s(c, "code"), "commission", s(c, "amount"), "commission_type", type, "discount", s(c, "amount"), "discount_type", type));
        }
        return ok(obj("currency_code", currency(p), "programs", codes));
    }

    JsonObject generalData(JsonObject p) {
        JsonObject c = customer(p);
        JsonObject data = obj("cart_data", cart(p, null).get("data"), "current_timestamp", now(), "is_address_exit", c != null && c.getAsJsonArray("addresses").size() > 0,
                "is_membership_purchased", c != null && !s(c, "membership").isEmpty(), "login_token", c == null ? "" : "tok-" + s(c, "id"), "webcheckout", webCheckout(p),
                "homepage_referesh", obj("store", "local", "refereshed_at", String.valueOf(homeChangedAt)));
        if (c != null) {
            data.add("ucredit_data", obj("storecredit", obj("balance", money(c.get("credit").getAsDouble()), "transaction", c.getAsJsonArray("transactions"))));
            long open = c.getAsJsonArray("orders").asList().stream().filter(o -> !s(o.getAsJsonObject(), "status").equals("delivered")).count();
            data.add("orders_data", obj("processing", String.valueOf(open)));
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- checkout and payment

    /** The payment gateway is a billing service: it declines unless a test calls setPaymentsAccepted(true). */
    private boolean paymentsAccepted;
    private final Map<String, JsonObject> payments = new LinkedHashMap<>(); // order number -> checkout request

    public void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    JsonObject checkoutTotal(JsonObject p) {
        if (customer(p) == null) return fail("Please sign in");
        JsonObject totals = cart(p, null).getAsJsonObject("data").getAsJsonObject("cart_totals");
        return ok(obj("grand_total", currency(p) + " " + s(totals, "grand_total"), "shipping_method", "flat"));
    }

    /** The website's card gateway as a payment method (PaymentMethodData): its code, the gateway's method id and whether the gateway's SDK takes the card. */
    JsonObject paymentMethod(JsonObject p) {
        JsonObject w = website(p);
        return ok(obj("code", s(w, "payment_method"), "payment_method_id", w.get("payment_method_id"), "is_sdk_payment", s(w, "is_sdk_payment")));
    }

    /** A payment for the cart: its order number and the gateway page that takes it. */
    JsonObject paymentLink(JsonObject p) {
        if (customer(p) == null) return fail("Please sign in");
        if (carts.getOrDefault(cartKey(p), Map.of()).isEmpty()) return fail("Your cart is empty");
        String number = "1000" + ids.incrementAndGet();
        payments.put(number, p.deepCopy());
        return ok(obj("order_number", number, "payment_link", base + "/api/pay?order=" + number, "currency", currency(p)));
    }

    /** "yes" where the website checks out on its web page (catalog websites' webcheckout), else "no": the in-app checkout. */
    String webCheckout(JsonObject p) {
        return website(p).has("webcheckout") ? s(website(p), "webcheckout") : "no";
    }

    /**
     * The web checkout page (the cart's checkout_url with the app's data: userid or quote_id, website_id): the cart's
     * items and total, and for a signed-in customer a link that pays at the gateway.
     */
    public String webCheckoutPage(JsonObject p) {
        JsonObject cart = cart(p, null).getAsJsonObject("data");
        StringBuilder html = new StringBuilder("<html><body><h1>Checkout</h1><ul>");
        for (JsonElement e : cart.getAsJsonArray("cart_items")) {
            JsonObject i = e.getAsJsonObject();
            html.append("<li>").append(s(i, "name")).append(" x ").append(s(i, "qty")).append(": ").append(s(i, "subtotal")).append("</li>");
        }
        html.append("</ul><p>Grand total: ").append(s(cart, "currency")).append(" ").append(s(cart.getAsJsonObject("cart_totals"), "grand_total")).append("</p>");
        JsonObject link = paymentLink(p);
        html.append(link.get("error").getAsBoolean() ? "<p>" + s(link, "msg") + "</p>"
                : "<a id=\"pay\" href=\"" + s(link.getAsJsonObject("data"), "payment_link") + "\">Pay</a>");
        return html.append("</body></html>").toString();
    }

    /**
     * The membership's checkout page (the plan dialog's {secure_url}buy-membership/{Base64 of customer_email, customer_id, plan}):
     * the plan and its price, and a link that pays for it at the gateway; the gateway's answer leads to buy-membership/paid or /failed.
     */
    public String membershipCheckoutPage(String data) {
        if (data.startsWith("paid") || data.startsWith("failed")) {
            return "<html><body><h1>" + (data.startsWith("paid") ? "Your membership is active" : "Your payment was declined") + "</h1></body></html>";
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "<html><body><p>Unknown membership request</p></body></html>";
        }
        JsonObject c = customer(request), plan = planOf(param(request, "plan"));
        if (c == null || plan == null) return "<html><body><p>" + (c == null ? "Please sign in" : "No such plan") + "</p></body></html>";
        String number = "M" + ids.incrementAndGet();
        payments.put(number, obj("membership_plan", s(plan, "plan_type"), "customer_id", s(c, "id")));
        return "<html><body><h1>" + s(plan, "name") + " membership</h1><p>" + money(plan.get("amount").getAsDouble()) + "</p><a id=\"pay\" href=\""
                + base + "/api/pay?order=" + number + "\">Pay</a></body></html>";
    }

    /** The gateway's page: when paid, the cart becomes an order and the page goes to the success address; else to the failure address. */
    JsonObject pay(JsonObject p) {
        String number = param(p, "order");
        JsonObject request = payments.get(number);
        if (request == null) return fail("Unknown payment");
        if (request.has("membership_plan")) { // a membership bought from its checkout page: paid, the plan starts
            payments.remove(number);
            if (!paymentsAccepted) return obj("redirect", base + "/buy-membership/failed");
            JsonObject c = customer(request);
            c.addProperty("membership", s(request, "membership_plan"));
            if (!c.has("membership_payments")) c.add("membership_payments", new JsonArray());
            c.getAsJsonArray("membership_payments").add(obj("plan_type", s(request, "membership_plan"), "date", now(), "status", "complete"));
            return obj("redirect", base + "/buy-membership/paid");
        }
        boolean dLocal = s(website(request), "payment_method").equals("dlocal");
        if (dLocal && !luhn(param(p, "card_number"))) return fail("Your card's number is invalid."); // dLocal's page takes the card itself
        payments.remove(number);
        if (!paymentsAccepted) {
            return obj("redirect", dLocal ? base + "/order_error_message_page?message=" + java.net.URLEncoder.encode("Your payment was declined", java.nio.charset.StandardCharsets.UTF_8)
                    : base + "/checkout/onepage/failure?status=Failed&order=" + number);
        }
        placeOrder(request, number);
        return obj("redirect", dLocal ? base + "/order_success_message_page?message=" + java.net.URLEncoder.encode("Order " + number + " placed", java.nio.charset.StandardCharsets.UTF_8)
                : base + "/checkout/onepage/success?status=Succeed&order=" + number);
    }

    /** A card number's check digit (Luhn), 13 to 19 digits. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /**
     * The order's result page after a web checkout payment (ordersuccesspage / ordererrorpage, OrderStatus): its
     * message, the customer's quote now, and the page shown (loaded with no address, so about:blank): a failed payment's page
     * offers to retry it, a paid one names its order and offers to go on shopping (the page's #continue_shopping, which the
     * app's web checkout follows to the home).
     */
    JsonObject orderResult(JsonObject p, boolean success) {
        String message = param(p, "order_message");
        String html = "<html><body><h1>" + message + "</h1>" + (success ? "<p class=\"order-number-success\">" + param(p, "order_increment_id") + "</p><a href=\"#continue_shopping\">Continue shopping</a>"
                : "<a href=\"" + base + "/retry_payment\">Try again</a>") + "</body></html>";
        return ok(obj("status", success ? "success" : "failed", "message", message, "quote_id", quoteOf(p), "return_html", html));
    }

    /** A paid checkout request: its cart becomes the customer's order under that number. */
    void placeOrder(JsonObject request, String number) {
        JsonObject c = customer(request);
        JsonObject order = newOrder(c, carts.remove(cartKey(request)), "processing", now(), param(request, "address_id"));
        cartCoupons.remove(cartKey(request));
        order.addProperty("increment_id", number);
        String method = s(website(request), "payment_method"); // the method the quote's checkout paid with; "" is the gateway's card page
        order.addProperty("payment_method", method.isEmpty() ? "card" : method);
        order.addProperty("website_id", s(website(request), "website_id")); // the store it was placed in (see orders)
        order.addProperty("store", quoteStore(request)); // the store (US, UK, GCC, KW) it was placed in (see quoteStore), which orderDetail names on each item
        c.getAsJsonArray("orders").add(order);
    }

    // ---------------------------------------------------------------- card payments (the card forms)

    private final Map<String, JsonObject> intents = new LinkedHashMap<>(); // payment intent id -> checkout request

    /** The checkout's review: the website's card gateway (its payment_method, "" for the web page), the cart and the delivery address. */
    JsonObject cardReview(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject cart = cart(p, null).getAsJsonObject("data");
        JsonObject a = c.getAsJsonArray("addresses").get(0).getAsJsonObject();
        for (JsonElement e : c.getAsJsonArray("addresses")) if (s(e.getAsJsonObject(), "id").equals(param(p, "address_id"))) a = e.getAsJsonObject();
        JsonObject address = obj("customer_name", s(a, "firstname") + " " + s(a, "lastname"), "firstname", s(a, "firstname"), "lastname", s(a, "lastname"),
                "country", s(a, "country"), "telephone", s(a, "telephone"), "City", s(a, "city"), "line1", s(a, "address_street"),
                "line2", s(a, "address_house_no"), "state", s(a, "region"), "zipcode", s(a, "postcode"), "address_id", s(a, "id"));
        JsonArray lines = cart.getAsJsonObject("cart_totals").getAsJsonArray("shippinAndTaxesAndDiscount");
        JsonObject ship = lines.get(0).getAsJsonObject(), off = lines.size() > 1 ? lines.get(1).getAsJsonObject() : obj("label", "", "value", "0");
        return ok(obj("payment_method_code", s(website(p), "payment_method"), "currency", cart.get("currency"), "total_items", cart.get("total_items"),
                "fawry_merchant_code", s(website(p), "fawry_merchant_code"), "reserved_order_id", "1000" + ids.incrementAndGet(),
                "cart_totals", cart.get("cart_totals"), "cart_items", cart.get("cart_items"), "payment_data",
                obj("customer_email", s(c, "email"), "grand_total", s(cart.getAsJsonObject("cart_totals"), "grand_total"), "currency_code", cart.get("currency"), "address", address,
                        "shipping_amount", s(ship, "value"), "pay_shipping_amount_title", s(ship, "label"), "pay_discount_amount", s(off, "value"), "pay_discount_amount_title", s(off, "label"))));
    }

    /** A payment intent for the cart and the card's payment method: its id, client secret and order number. */
    JsonObject paymentIntent(JsonObject p) {
        if (customer(p) == null) return fail("Please sign in");
        if (carts.getOrDefault(cartKey(p), Map.of()).isEmpty()) return fail("Your cart is empty");
        if (param(p, "payment_method_id").isEmpty()) return fail("No payment method");
        String number = "1000" + ids.incrementAndGet(), id = "pi_" + number;
        intents.put(id, p.deepCopy());
        return ok(obj("order_number", number, "payment_intent_id", id, "client_secret", id + "_secret_" + Integer.toHexString(p.hashCode()),
                "amount", s(cart(p, null).getAsJsonObject("data").getAsJsonObject("cart_totals"), "grand_total"), "currency", currency(p)));
    }

    /** The card's payment intent was confirmed: the gateway declines unless setPaymentsAccepted(true); paid, the cart becomes an order. */
    JsonObject placeCardOrder(JsonObject p) {
        if (s(website(p), "payment_method").equals("banktransfer")) return placeBankTransferOrder(p);
        if (List.of("myfatoora", "fawry").contains(s(website(p), "payment_method"))) return placeGatewayOrder(p);
        JsonObject request = intents.get(param(p, "payment_intent_id"));
        if (request == null) return fail("Unknown payment");
        if (!paymentsAccepted) return fail("Your payment was declined");
        intents.remove(param(p, "payment_intent_id"));
        String number = param(p, "payment_intent_id").substring(3);
        placeOrder(request, number);
        return ok(obj("order_number", number));
    }

    /**
     * A payment the gateway's SDK took in the app (MyFatoora, Fawry), named by the gateway's reference (payment_intent_id):
     * the gateway confirms it only once a test calls setPaymentsAccepted(true); paid, the cart becomes an order.
     */
    JsonObject placeGatewayOrder(JsonObject p) {
        if (customer(p) == null) return fail("Please sign in");
        if (carts.getOrDefault(cartKey(p), Map.of()).isEmpty()) return fail("Your cart is empty");
        if (param(p, "payment_intent_id").isEmpty()) return fail("Unknown payment");
        if (!paymentsAccepted) return fail("Your payment was declined");
        String number = "1000" + ids.incrementAndGet();
        placeOrder(p, number);
        return ok(obj("order_number", number));
    }

    /** A bank transfer is paid outside the app: the cart becomes a pending order that waits for its payment slip. */
    JsonObject placeBankTransferOrder(JsonObject p) {
        if (customer(p) == null) return fail("Please sign in");
        if (carts.getOrDefault(cartKey(p), Map.of()).isEmpty()) return fail("Your cart is empty");
        String number = "1000" + ids.incrementAndGet();
        placeOrder(p, number);
        JsonObject order = findOrder(customer(p), number);
        order.addProperty("status", "Pending"); // placeOrder kept its payment method (banktransfer)
        order.addProperty("slip_uploaded", "no");
        return ok(obj("order_number", number));
    }

    /** A bank transfer's payment slip (UploadBackSlipActivity: order_id, email_id; an order's row: user_id, order_id) for the customer's pending order. */
    JsonObject uploadPaymentSlip(JsonObject p) {
        JsonObject c = customer(p) != null ? customer(p) : byEmail(param(p, "email_id", "email"));
        JsonObject order = c == null ? null : findOrder(c, param(p, "order_id"));
        if (order == null || !s(order, "payment_method").equals("banktransfer")) return fail("No bank transfer order " + param(p, "order_id") + " for this e-mail");
        order.addProperty("slip_uploaded", "yes");
        return ok("Payment slip uploaded", null);
    }

    // ---------------------------------------------------------------- wishlist

    String wishKey(JsonObject p) {
        JsonObject c = customer(p);
        return c == null ? "q" + param(p, "quote_id") : "u" + s(c, "id");
    }

    JsonObject addToWishlist(JsonObject p) {
        JsonObject pr = findProduct(p);
        if (pr == null) return fail("Product not found");
        List<String> list = wishlists.computeIfAbsent(wishKey(p), k -> new ArrayList<>());
        // The status under both keys: the lists' hearts read it from "wishlist", the store pages from "status".
        if (list.remove(s(pr, "sku"))) return ok("Removed from wishlist", obj("wishlist", "deleted", "status", "deleted")); // a wished product's heart takes it out
        list.add(s(pr, "sku"));
        return ok("Added to wishlist", obj("wishlist", "added", "status", "added"));
    }

    JsonObject wishlist(JsonObject p) {
        JsonArray out = new JsonArray();
        for (String sku : wishlists.getOrDefault(wishKey(p), List.of())) {
            JsonObject w = product(products.get(sku), p);
            w.addProperty("price", money(products.get(sku).get("price").getAsDouble()));
            w.addProperty("is_add_cart", products.get(sku).get("stock").getAsInt() > 0 ? "yes" : "no"); // the mazade wishlist moves a "yes" row to the cart
            w.addProperty("is_in_stock", products.get(sku).get("stock").getAsInt() > 0 ? "yes" : "no"); // both wishlists mark a "no" row out of stock
            w.addProperty("is_price_show", "yes"); // both wishlists show a row's price only for "yes"
            w.add("options", new JsonArray());
            w.addProperty("variation_sku", sku); // the mazade wishlist opens a row's product by it
            if (!param(p, "amazon_store").isEmpty()) w.addProperty("store", param(p, "amazon_store")); // the store the list is asked for, which the screens open a row in
            out.add(w);
        }
        boolean local = param(p, "amazon_store").equalsIgnoreCase("KW") || param(p, "amazon_store").equalsIgnoreCase("GCC"); // the local stores' list, which the mazade wishlist reads as WishListListData
        return ok(out.size() == 0 ? "Your wishlist is empty" : "Success", local ? obj("wishlist", out, "wishlist_id", wishKey(p)) : out);
    }

    /** The mazade wishlist's move-to-cart (item_id, the row's id): the item goes into the cart and leaves the wishlist. */
    JsonObject moveToCart(JsonObject p) {
        JsonObject pr = findProduct(obj("id", param(p, "item_id")));
        List<String> list = wishlists.getOrDefault(wishKey(p), new ArrayList<>());
        if (pr == null || !list.contains(s(pr, "sku"))) return fail("Item not in wishlist");
        p.addProperty("sku", s(pr, "sku"));
        JsonObject added = addToCart(p);
        if (!added.get("error").getAsBoolean()) list.remove(s(pr, "sku"));
        return added;
    }

    JsonObject removeFromWishlist(JsonObject p) {
        JsonObject pr = findProduct(p.has("item_id") ? obj("id", param(p, "item_id")) : p); // the screen sends the row's id as item_id
        List<String> list = wishlists.getOrDefault(wishKey(p), new ArrayList<>());
        if (pr == null || !list.remove(s(pr, "sku"))) return fail("Item not in wishlist");
        return ok("Removed from wishlist", null); // both screens read only the message (data.DataNullResponse)
    }

    // ---------------------------------------------------------------- addresses

    JsonObject addressFields(JsonObject p) {
        JsonObject w = website(p);
        JsonElement found = regions(p).get("data"); // a website the catalog gives no regions: an empty list
        JsonArray regions = found.isJsonObject() ? found.getAsJsonObject().getAsJsonArray("region") : new JsonArray();
        JsonArray fields = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("address_fields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("label_eng", s(f, "label"));
            f.addProperty("validation", s(f, "type")); // the mazade form checks a "phone" field as a mobile number
            f.addProperty("required", s(f, "required").equals("1") ? "yes" : "no"); // the form checks required == "yes"
            f.add("option_values_list", s(f, "type").equals("dropdown") ? regions : new JsonArray());
            fields.add(f);
        }
        return ok(obj("address", fields, "phone_code", s(w, "phone_code"), "cities", regions, "otpcheck", "0", "show_info_message", "0"));
    }

    JsonObject addressJson(JsonObject a, JsonObject c) {
        JsonObject out = a.deepCopy();
        out.addProperty("fullname", s(a, "firstname") + " " + s(a, "lastname"));
        out.addProperty("email", s(c, "email"));
        out.addProperty("verify", true);
        out.addProperty("default_shipping", a.has("default") && a.get("default").getAsBoolean() ? 1 : 0);
        out.add("default_billing", out.get("default_shipping")); // the book marks the default by default_billing
        JsonArray data = new JsonArray();
        List<String> complete = new ArrayList<>(); // the address as one text, under the name the book shows it
        for (JsonElement e : catalog.getAsJsonArray("address_fields")) {
            String f = s(e.getAsJsonObject(), "field_name");
            data.add(obj("label", s(e.getAsJsonObject(), "label"), "field_name", f, "value", s(a, f), "id", s(a, "id")));
            if (!f.endsWith("name") && !f.equals("telephone") && !s(a, f).isEmpty()) complete.add(s(a, f));
        }
        out.addProperty("complete", String.join(", ", complete));
        out.add("data", data);
        return out;
    }

    JsonObject addresses(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonArray list = new JsonArray();
        for (JsonElement a : c.getAsJsonArray("addresses")) list.add(addressJson(a.getAsJsonObject(), c));
        if (list.size() == 0) return ok("No saved addresses", null); // the address books read no data as none
        return ok(obj("addresses", list, "map_on_address", "0", "otpcheck", "0"));
    }

    JsonObject saveAddress(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject address = null;
        String id = param(p, "address_id");
        for (JsonElement a : c.getAsJsonArray("addresses")) if (s(a.getAsJsonObject(), "id").equals(id)) address = a.getAsJsonObject();
        if (address == null && !id.isEmpty() && !id.equals("0")) return fail("Address not found");
        JsonObject fields = p;
        if (p.has("address") && p.get("address").isJsonObject()) fields = p.getAsJsonObject("address");
        for (JsonElement e : catalog.getAsJsonArray("address_fields")) {
            JsonObject f = e.getAsJsonObject();
            String v = param(fields, s(f, "field_name"));
            if (v.isEmpty() && s(f, "required").equals("1") && (address == null || s(address, s(f, "field_name")).isEmpty())) return fail(s(f, "label") + " is required");
        }
        if (address == null) {
            address = obj("id", ids.incrementAndGet(), "country", s(website(p), "country_code"));
            c.getAsJsonArray("addresses").add(address);
        }
        for (JsonElement e : catalog.getAsJsonArray("address_fields")) {
            String f = s(e.getAsJsonObject(), "field_name");
            if (!param(fields, f).isEmpty()) address.addProperty(f, param(fields, f));
        }
        if (param(p, "make_default_address", "default_shipping").equals("1")) {
            for (JsonElement a : c.getAsJsonArray("addresses")) a.getAsJsonObject().addProperty("default", a == address);
        }
        return ok("Address saved", obj("address_id", s(address, "id")));
    }

    JsonObject deleteAddress(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonArray list = c.getAsJsonArray("addresses");
        for (int i = 0; i < list.size(); i++) {
            if (s(list.get(i).getAsJsonObject(), "id").equals(param(p, "address_id", "id"))) {
                list.remove(i);
                return addresses(p);
            }
        }
        return fail("Address not found");
    }

    // ---------------------------------------------------------------- account

    JsonObject session(JsonObject c, String msg, JsonObject p) {
        String guestCart = cartKey(p);
        String key = "u" + s(c, "id");
        if (!guestCart.equals(key) && carts.containsKey(guestCart)) { // a guest's cart joins the customer's
            carts.computeIfAbsent(key, k -> new LinkedHashMap<>()).putAll(carts.remove(guestCart));
        }
        if (!guestCart.equals(key) && cartCoupons.containsKey(guestCart)) cartCoupons.putIfAbsent(key, cartCoupons.remove(guestCart)); // and the coupon applied to it
        return ok(msg, obj("cid", c.get("id"), "user_id", s(c, "id"), "local_inventory_userid", s(c, "id"), "order_from_amazon_userid", s(c, "id"), "name", s(c, "firstname") + " " + s(c, "lastname"),
                "firstname", s(c, "firstname"), "lastname", s(c, "lastname"), "email", s(c, "email"), "email_id", s(c, "email"), "telephone", s(c, "telephone"),
                "is_email_verified", "1", "customer_image", "", "amazon_store", "local", "quote_id", key, "is_user_new", c.has("new") ? 1 : 0,
                "token", "tok-" + s(c, "id"), "store_flag", "1", "two_factor", obj("enabled", "0")));
    }

    JsonObject login(JsonObject p) {
        JsonObject c = byEmail(param(p, "email", "username", "login_email", "customer_email", "user"));
        if (c == null || !s(c, "password").equals(param(p, "password", "pass"))) return fail("Invalid login or password.");
        if (c.has("two_factor")) return ok("Enter the code we sent you", obj("user_id", s(c, "id"), "local_inventory_userid", s(c, "id"), "two_factor", twoFactorCode(c)));
        return session(c, "Login successful", p);
    }

    /** A customer with two-step verification gets a code by e-mail after the password; twoFactorLogin checks it. */
    JsonObject twoFactorCode(JsonObject c) {
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put("2fa:" + s(c, "id"), code);
        System.out.println("[store-stub] two-step code for " + s(c, "email") + ": " + code);
        return obj("enabled", "yes", "message", "We sent a code to " + s(c, "email"), "resend_show", "yes", "login_type", "email");
    }

    JsonObject twoFactorLogin(JsonObject p) {
        JsonObject c = customers.get(param(p, "user_id"));
        if (c == null || !param(p, "code").equals(otps.get("2fa:" + s(c, "id")))) return fail("The code is not valid.");
        otps.remove("2fa:" + s(c, "id"));
        return session(c, "Login successful", p);
    }

    /** The last code the stand-in "sent" to an e-mail or telephone (it sends nothing): what a person would read in their inbox. */
    public synchronized String sentCode(String target) {
        return otps.get(target);
    }

    /** Checks a code sent by sendOtp; the target stays verified for the login or register that follows. */
    JsonObject verifyOtp(JsonObject p) {
        String target = param(p, "telephone", "mobile", "phone", "email", "customer_email");
        String code = param(p, "otp", "telephone_otp", "email_otp", "code");
        if (target.isEmpty() || !code.equals(otps.get(target))) return fail("The code is not valid.");
        otps.put(target, "verified");
        return ok("Verified", obj(target.contains("@") ? "email" : "telephone", obj("isVerified", true, "verify", "yes", "value", target, "message", "Verified")));
    }

    JsonObject loginWithOtp(JsonObject p) {
        String target = param(p, "telephone", "mobile", "phone", "email", "customer_email");
        String code = param(p, "otp", "telephone_otp", "email_otp", "code", "recovery_code");
        if (target.isEmpty() || !(code.equals(otps.get(target)) || "verified".equals(otps.get(target)))) return fail("The code is not valid.");
        otps.remove(target);
        JsonObject c = target.contains("@") ? byEmail(target) : byPhone(target);
        if (c == null) {
            JsonObject answer = ok("Verified", obj("showForm", true, "next_page", "register", "telephone", target));
            return answer;
        }
        return session(c, "Login successful", p);
    }

    JsonObject socialLogin(JsonObject p) {
        String email = param(p, "email", "customer_email");
        if (email.isEmpty() || param(p, "token", "token_id", "access_token", "id_token", "google_id").isEmpty()) return fail("Sign-in was not completed"); // the login screen sends Google's ID token as google_id
        JsonObject c = byEmail(email);
        if (c == null) c = newCustomer(param(p, "first_name", "firstname", "name"), param(p, "last_name", "lastname"), email, "", "");
        return session(c, "Login successful", p);
    }

    /** The register form (type "register") or the account form (type "update", no e-mail or password), as the app's accountinfo.AddressDynamicData rows. */
    JsonObject registerFields(JsonObject p) {
        JsonArray fields = new JsonArray();
        for (String[] f : new String[][] {{"firstname", "First name", "text"}, {"lastname", "Last name", "text"}, {"email", "E-mail", "email"}, {"mobile", "Mobile number", "phone"}, {"password", "Password", "password"}}) {
            if ((f[0].equals("password") || f[0].equals("email")) && param(p, "type").equals("update")) continue; // the account form changes the e-mail on its own
            fields.add(obj("field_name", f[0], "key_pram", f[0], "label", f[1], "required", f[2].equals("phone") ? "no" : "yes",
                    "type", f[2].equals("password") ? "password" : "text", "validation", f[2]));
        }
        return ok(obj("address_fields", fields, "data", fields, "phone_code", s(website(p), "phone_code"), "otpcheck", "0")); // the mazade forms read the list under data; the account form prefixes the mobile with the code
    }

    JsonObject newCustomer(String first, String last, String email, String phone, String password) {
        JsonObject c = obj("id", ids.incrementAndGet(), "firstname", first, "lastname", last, "email", email, "telephone", phone, "password", password,
                "credit", 0, "membership", "", "newsletter", false, "new", true, "addresses", new JsonArray(), "orders", new JsonArray(), "transactions", new JsonArray());
        c.add("privacy", catalog.getAsJsonArray("privacy_settings").deepCopy());
        customers.put(s(c, "id"), c);
        return c;
    }

    JsonObject register(JsonObject p) {
        String email = param(p, "email", "customer_email");
        String phone = param(p, "telephone", "mobile", "phone");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid e-mail address.");
        if (byEmail(email) != null) return fail("There is already an account with this e-mail address.");
        String password = param(p, "password", "pass");
        String otp = param(p, "otp");
        if (!otp.isEmpty() && !otp.equals(otps.get(email)) && !"verified".equals(otps.get(email))) return fail("The code is not valid.");
        otps.remove(email);
        if (password.length() < 6 && otp.isEmpty()) return fail("The password needs at least 6 characters.");
        String first = param(p, "firstname", "first_name", "fullname", "name");
        if (first.isEmpty() && otp.isEmpty()) return fail("First name is required.");
        return session(newCustomer(first, param(p, "lastname", "last_name"), email, phone, password), "Account created", p);
    }

    /** Makes a 4-digit code for the e-mail or telephone, logs it (the stand-in sends nothing), and says where it went. */
    JsonObject sendOtp(JsonObject p) {
        String email = param(p, "email", "customer_email", "new_email", "email_id");
        String phone = param(p, "telephone", "mobile", "phone", "number");
        JsonObject c = customer(p);
        if (email.isEmpty() && phone.isEmpty() && c != null) email = s(c, "email");
        if (email.isEmpty() && phone.isEmpty()) return fail("An e-mail or telephone is required.");
        JsonObject verification = new JsonObject();
        for (String[] t : new String[][] {{"email", email}, {"telephone", phone}}) {
            if (t[1].isEmpty()) continue;
            String code = String.format("%06d", random.nextInt(1000000));
            otps.put(t[1], code);
            System.out.println("[store-stub] OTP for " + t[1] + ": " + code);
            verification.add(t[0], obj("send", true, "resend", "1", "isVerified", false, "is_required", true, "value", t[1], "message", "A code was sent to " + t[1]));
        }
        return ok("OTP sent", verification);
    }

    /** Second step of an e-mail change: the code sent to the new address applies it. */
    JsonObject verifyEmail(JsonObject p) {
        String email = otps.getOrDefault("update:" + param(p, "update_id"), param(p, "new_email", "email"));
        String code = param(p, "otp", "email_otp", "code");
        if (email.isEmpty() || !code.equals(otps.get(email))) return fail("The code is not valid.");
        otps.remove(email);
        JsonObject c = customer(p);
        if (c != null) c.addProperty("email", email);
        return ok("E-mail verified", obj("email", obj("isVerified", true, "verify", "1", "value", email)));
    }

    JsonObject updateEmail(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        String email = param(p, "new_email", "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid e-mail address.");
        if (byEmail(email) != null && byEmail(email) != c) return fail("This e-mail is already in use.");
        if (!param(p, "current_password", "password").isEmpty() && !param(p, "current_password", "password").equals(s(c, "password"))) return fail("The password is not correct.");
        String updateId = String.valueOf(ids.incrementAndGet());
        otps.put("update:" + updateId, email);
        sendOtp(obj("email", email));
        return ok("A code was sent to " + email, obj("update_id", updateId));
    }

    JsonObject forgotPassword(JsonObject p) {
        JsonObject c = byEmail(param(p, "email", "customer_email"));
        if (c == null) return fail("No account with this e-mail address.");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put("reset:" + s(c, "email"), code);
        System.out.println("[store-stub] password reset code for " + s(c, "email") + ": " + code);
        // The mazade screen (plain fields, no data) reads data as an object (LoginData), the other as the e-mail's text.
        return ok("We sent a reset code to " + s(c, "email"), p.has("data") ? new com.google.gson.JsonPrimitive(s(c, "email")) : obj("email", s(c, "email")));
    }

    JsonObject resetPassword(JsonObject p) {
        JsonObject c = byEmail(param(p, "email", "customer_email"));
        String code = param(p, "token", "otp", "code", "reset_token");
        // The app's reset form (ForgotPasswordActivity) sends the e-mailed code alone: the code names the customer.
        for (Map.Entry<String, String> e : otps.entrySet())
            if (c == null && e.getKey().startsWith("reset:") && e.getValue().equals(code)) c = byEmail(e.getKey().substring(6));
        if (c == null || !code.equals(otps.get("reset:" + s(c, "email")))) return fail("The reset code is not valid.");
        String password = param(p, "password", "new_password");
        if (password.length() < 6) return fail("The password needs at least 6 characters.");
        c.addProperty("password", password);
        otps.remove("reset:" + s(c, "email"));
        return ok("Your password was changed", null);
    }

    JsonObject accountJson(JsonObject c) {
        return obj("cid", s(c, "id"), "customer_id", c.get("id"), "local_inventory_userid", s(c, "id"), "firstname", s(c, "firstname"), "lastname", s(c, "lastname"),
                "name", s(c, "firstname") + " " + s(c, "lastname"), "fullname", s(c, "firstname") + " " + s(c, "lastname"), "email", s(c, "email"), "email_id", s(c, "email"),
                "telephone", s(c, "telephone"), "mobile", s(c, "telephone"), "is_subscribed", c.get("newsletter").getAsBoolean() ? 1 : 0, "is_email_verified", "1",
                "customer_image", s(c, "image"), "login_token", "tok-" + s(c, "id"), "quote_id", "u" + s(c, "id"), "amazon_store", "local",
                "store_credit", money(c.get("credit").getAsDouble()), "membership", s(c, "membership"));
    }

    JsonObject userDetail(JsonObject p) {
        JsonObject c = customer(p);
        return c == null ? fail("Please sign in") : ok(accountJson(c));
    }

    JsonObject updateUser(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        if (param(p, "change_password").equals("1") || !param(p, "new_password").isEmpty()) {
            if (!param(p, "current_password").equals(s(c, "password"))) return fail("The current password is not correct.");
            String np = param(p, "new_password", "password");
            if (np.length() < 6) return fail("The password needs at least 6 characters.");
            c.addProperty("password", np);
        }
        for (String[] f : new String[][] {{"firstname", "first_name"}, {"lastname", "last_name"}, {"telephone", "mobile"}}) {
            String v = param(p, f[0], f[1]);
            if (!v.isEmpty() || f[0].equals("telephone") && (p.has(f[0]) || p.has(f[1]))) c.addProperty(f[0], v); // the mobile is optional: sent empty, it is cleared
        }
        if (p.has("is_subscribed")) c.addProperty("newsletter", param(p, "is_subscribed").equals("1"));
        if (p.has("image_url")) c.addProperty("image", "/media/avatar" + s(c, "id") + ".png");
        return ok("Your account was updated", accountJson(c));
    }

    // ---------------------------------------------------------------- orders, invoices, reviews

    JsonObject newOrder(JsonObject c, Map<String, JsonObject> items, String status, String date) {
        return newOrder(c, items, status, date, "");
    }

    /** An order of the items, shipped to the customer's address of that id (the checkout's address_id), else to their first. */
    JsonObject newOrder(JsonObject c, Map<String, JsonObject> items, String status, String date, String addressId) {
        int id = ids.incrementAndGet();
        JsonArray lines = new JsonArray();
        double subtotal = 0;
        for (JsonObject i : items.values()) {
            JsonObject pr = products.get(s(i, "sku"));
            double warranty = i.has("warranty_cost") ? i.get("warranty_cost").getAsDouble() : 0; // a plan chosen for the item in the cart, per unit
            double line = (unitPrice(i) + warranty) * i.get("qty").getAsInt();
            subtotal += line;
            JsonObject ordered = obj("sku", s(pr, "sku"), "qty", i.get("qty").getAsInt(), "price", unitPrice(i), "subtotal", line);
            if (warranty > 0) for (String k : new String[] {"warranty_plan", "warranty_cost", "warranty_year"}) ordered.add(k, i.get(k)); // the plan stays on its line (warrantyDetail)
            lines.add(ordered);
        }
        JsonObject a = c.getAsJsonArray("addresses").size() > 0 ? c.getAsJsonArray("addresses").get(0).getAsJsonObject() : new JsonObject();
        for (JsonElement e : c.getAsJsonArray("addresses")) if (s(e.getAsJsonObject(), "id").equals(addressId)) a = e.getAsJsonObject();
        double shipping = subtotal >= catalog.getAsJsonObject("shipping").get("free_over").getAsDouble() ? 0 : catalog.getAsJsonObject("shipping").get("flat").getAsDouble();
        return obj("order_id", id, "increment_id", "1000" + id, "status", status, "date", date, "items", lines, "subtotal", subtotal, "shipping", shipping,
                "ship_to", s(a, "firstname") + " " + s(a, "lastname"), "address", String.join(", ", s(a, "address_street"), s(a, "city"), s(a, "region")));
    }

    JsonObject findOrder(JsonObject c, String id) {
        for (JsonElement o : c.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (s(order, "order_id").equals(id) || s(order, "increment_id").equals(id)) return order;
        }
        return null;
    }

    JsonObject orders(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonArray list = new JsonArray();
        List<JsonObject> placed = new ArrayList<>(); // each order's website, the one it was placed in
        for (JsonElement o : c.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            placed.add(placedIn(order));
            String cur = s(placed.get(placed.size() - 1), "currency"); // the order's own website's
            JsonArray images = new JsonArray();
            for (JsonElement i : order.getAsJsonArray("items")) images.add(obj("image", image(products.get(s(i.getAsJsonObject(), "sku")))));
            // address_type: the stand-in keeps no address types, and the address book shows each address as a home
            list.add(obj("order_id", order.get("order_id"), "order_incrementid", s(order, "increment_id"), "ship_to", s(order, "ship_to"), "order_date", s(order, "date"),
                    "order_total", cur + " " + money(order.get("subtotal").getAsDouble() + order.get("shipping").getAsDouble()), "order_status", s(order, "status"),
                    "order_status_en", s(order, "status"), "full_address", s(order, "address"), "shipping_method", "standard", "address_type", "Home", "payment_method", order.has("payment_method") ? s(order, "payment_method") : "Cash on delivery",
                    "slip_uploaded", s(order, "slip_uploaded"), "show_track_order", !s(order, "status").equals("delivered"),
                    "driver_id", s(order, "status").equals("processing") ? "driver" + s(order, "order_id") : "", "items", images)); // the driver a local order's map follows
        }
        JsonObject asking = website(p); // the store whose orders these are: the screen reads its tab from here
        JsonArray stores = new JsonArray();
        // a mazade store tab's list (OrderListFragment: plain fields with its page) reads storedata one entry an order, each the store the order was placed in; the tabs' screens read the stores
        boolean each = p.has("page") && !p.has("data");
        for (int i = 0; i < (each ? Math.max(1, list.size()) : 1); i++) {
            JsonObject w = each && i < placed.size() ? placed.get(i) : asking;
            stores.add(obj("title", s(w, "website_name"), "url", base, "store_id", param(p, "store_id").isEmpty() || w != asking ? s(w, "default_store") : param(p, "store_id"),
                "website_id", s(w, "website_id"), "selected", "1", "store", !param(p, "amazon_store").isEmpty() ? param(p, "amazon_store")
                : s(w, "groups").contains("local_inventory") ? s(w, "country_code") : "local")); // a local-inventory country's orders are its store's (KW)
        }
        return ok(obj("orders", list, "storedata", stores));
    }

    JsonObject orderDetail(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) c = customers.values().stream().filter(o -> findOrder(o, param(p, "order_id")) != null).findFirst().orElse(null); // the mazade order screen names the order alone
        if (c == null) return fail("Please sign in");
        JsonObject order = findOrder(c, param(p, "order_id", "id"));
        if (order == null) return fail("Order not found");
        String cur = s(placedIn(order), "currency"); // the order's own website's, as in orders()
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject pr = products.get(s(i, "sku"));
            items.add(obj("name", s(pr, "name"), "product_id", s(pr, "id"), "sku", s(pr, "sku"), "ubuy_sku", s(pr, "sku"), "parent_sku", s(pr, "sku"), "qty", s(i, "qty"),
                    "price", money(i.get("price").getAsDouble()), "subtotal", money(i.get("subtotal").getAsDouble()), "currency_code", cur, "product_image", image(pr),
                    "brand", s(pr, "brand"), "type_id", "simple", "store", s(order, "store"), "options", new JsonArray()));
        }
        double total = order.get("subtotal").getAsDouble() + order.get("shipping").getAsDouble();
        JsonArray details = new JsonArray();
        details.add(obj("label", "Ship to", "value", s(order, "ship_to")));
        details.add(obj("label", "Address", "value", s(order, "address")));
        return ok(obj("order_detail", obj("order_status", s(order, "status"), "order_status_en", s(order, "status"), "full_address", s(order, "address"),
                "payment_method", order.has("payment_method") ? s(order, "payment_method") : "Cash on delivery", "shipping_description", "Standard shipping", "address", obj("id", 1, "details", details),
                "order", obj("order_id", order.get("order_id"), "order_incrementid", s(order, "increment_id"), "order_date", s(order, "date"), "ship_to", s(order, "ship_to"),
                        "order_invoice_pdf_link", "/invoice/" + s(order, "increment_id")),
                "items", items, "order_totals", obj("subtotal", money(order.get("subtotal").getAsDouble()), "shipping_cost", money(order.get("shipping").getAsDouble()),
                        "grand_total", money(total), "total_ucredit_used", "0.00", "cash_on_delivery", "0.00"),
                "order_totals_info", arr(List.of(obj("label", "Subtotal", "value", cur + " " + money(order.get("subtotal").getAsDouble())),
                        obj("label", "Shipping", "value", cur + " " + money(order.get("shipping").getAsDouble())), obj("label", "Grand Total", "value", cur + " " + money(total)))))));
    }

    JsonObject invoice(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject order = findOrder(c, param(p, "order_id", "id", "increment_id"));
        if (order == null) return fail("Order not found");
        JsonObject answer = ok(obj("order_id", s(order, "increment_id"), "invoice_number", "INV-" + s(order, "increment_id"), "invoice_url", base + "/invoice/" + s(order, "increment_id"), "invoice", invoiceText(order),
                "grand_total", money(order.get("subtotal").getAsDouble() + order.get("shipping").getAsDouble())));
        answer.addProperty("response", "success"); // the order screen downloads invoice_url only from a "success" response
        return answer;
    }

    String invoiceText(JsonObject order) {
        StringBuilder text = new StringBuilder("Invoice " + s(order, "increment_id") + "\n");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            text.append(s(products.get(s(i, "sku")), "name")).append(" x").append(s(i, "qty")).append(" = ").append(money(i.get("subtotal").getAsDouble())).append('\n');
        }
        return text.append("Shipping ").append(money(order.get("shipping").getAsDouble())).append('\n').toString();
    }

    /** The document behind an invoice_url (GET /invoice/{increment id}): the invoice text, or null for no such order. */
    public String invoiceDocument(String incrementId) {
        for (JsonObject c : customers.values()) {
            JsonObject order = findOrder(c, incrementId);
            if (order != null) return invoiceText(order);
        }
        return null;
    }

    /** The tracking page the track-order screens open: the status of the order of that number, or that there is none. */
    public String trackOrderPage(String incrementId) {
        for (JsonObject c : customers.values()) {
            JsonObject order = findOrder(c, incrementId);
            if (order != null && s(order, "increment_id").equals(incrementId)) {
                return "<html><body><h1>Order " + incrementId + "</h1><p>Status: " + s(order, "status") + "</p><p>Placed " + s(order, "date") + "</p></body></html>";
            }
        }
        return "<html><body><p>No order found with number " + incrementId.replace("<", "&lt;") + "</p></body></html>";
    }

    /** Lists the customer's reviews, or a product's, or adds one when a rating is given. */
    JsonObject reviews(JsonObject p) {
        JsonObject c = customer(p);
        String rating = param(p, "rating", "rating_value", "ratings");
        if (rating.startsWith("[")) { // ProductReviewWebView sends [{"<rating id>": "4.0"}]
            JsonArray given = JsonParser.parseString(rating).getAsJsonArray();
            rating = given.size() == 0 ? "" : given.get(0).getAsJsonObject().entrySet().iterator().next().getValue().getAsString();
        }
        if (!rating.isEmpty()) {
            if (c == null) return fail("Please sign in to review");
            JsonObject pr = findProduct(p);
            if (pr == null) return fail("Product not found");
            int r = intParam(obj("rating", rating), 0, "rating");
            if (r < 1 || r > 5) return fail("The rating must be between 1 and 5");
            reviews.add(obj("sku", s(pr, "sku"), "customer_id", s(c, "id"), "name", s(c, "firstname"), "rating", r, "title", param(p, "title", "review_title"),
                    "detail", param(p, "detail", "review", "review_summarytext", "description"), "date", now().substring(0, 10), "created_at", now()));
            return ok("Thank you for your review", null);
        }
        JsonObject pr = findProduct(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : reviews) {
            JsonObject r = e.getAsJsonObject();
            if (pr != null ? !s(r, "sku").equals(s(pr, "sku")) : c == null || !s(r, "customer_id").equals(s(c, "id"))) continue;
            JsonObject rp = products.get(s(r, "sku"));
            out.add(obj("product_name", s(rp, "name"), "rating", r.get("rating"), "review_title", s(r, "title"), "review_summarytext", s(r, "detail"), "nickname", s(r, "name"),
                    "created_at", r.has("created_at") ? s(r, "created_at") : s(r, "date") + " 00:00:00", "parent_sku", s(rp, "sku"), "product_id", s(rp, "id"), "image", image(rp), "store", "local", "image_urls", new JsonArray(), "video_urls", new JsonArray()));
        }
        JsonArray ratings = new JsonArray();
        ratings.add(obj("rating_id", "1", "rating_label", "Quality", "rating_options", arr(List.of(new com.google.gson.JsonPrimitive("1"), new com.google.gson.JsonPrimitive("2"),
                new com.google.gson.JsonPrimitive("3"), new com.google.gson.JsonPrimitive("4"), new com.google.gson.JsonPrimitive("5")))));
        return ok(out.size() == 0 ? "No reviews yet" : "Success", obj("reviews", out, "ratings", ratings, "is_review_image_enable", "1", "is_review_video_enable", "0"));
    }

    // ---------------------------------------------------------------- credit, membership, warranty

    JsonObject credit(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        String cur = currency(p);
        return ok(obj("storecredit", obj("balance", cur + " " + money(c.get("credit").getAsDouble()), "balance_value", money(c.get("credit").getAsDouble()),
                "transaction", c.getAsJsonArray("transactions"), "transaction_msg", c.getAsJsonArray("transactions").size() == 0 ? "No transactions yet" : "")));
    }

    void addCredit(JsonObject c, double amount, String type, String description) {
        c.addProperty("credit", c.get("credit").getAsDouble() + amount);
        c.getAsJsonArray("transactions").add(obj("transaction_time", now(), "transaction_type", type, "description", description,
                "amount_credit", money(amount), "credit_balance", money(c.get("credit").getAsDouble()), "order_id", ""));
    }

    /** Redeems a coupon code (fixed coupons) into store credit, once per customer. */
    JsonObject redeemCredit(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        String code = param(p, "redeem_credit_code", "code", "coupon_code");
        JsonObject coupon = coupon(code);
        if (coupon == null || !s(coupon, "type").equals("fixed")) return fail("This code cannot be redeemed.");
        if (c.getAsJsonArray("transactions").toString().contains("Redeemed " + s(coupon, "code"))) return fail("This code was already redeemed.");
        addCredit(c, coupon.get("amount").getAsDouble(), "credit", "Redeemed " + s(coupon, "code"));
        JsonObject answer = credit(p);
        answer.addProperty("msg", s(coupon, "code") + " added " + currency(p) + " " + money(coupon.get("amount").getAsDouble()) + " to your credit");
        return answer;
    }

    JsonObject shareCredit(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject to = byEmail(param(p, "receiver_email", "to_email", "email_id", "email"));
        double amount = intParam(p, 0, "amount");
        if (to == null || to == c) return fail("No other account with this e-mail address.");
        if (amount <= 0 || amount > c.get("credit").getAsDouble()) return fail("Not enough credit.");
        if (!param(p, "keycode").equals(otps.remove("share:" + s(c, "email")))) return fail("The code is not valid.");
        addCredit(c, -amount, "debit", "Shared with " + s(to, "email"));
        addCredit(to, amount, "credit", "Received from " + s(c, "email"));
        JsonObject answer = credit(p);
        answer.addProperty("msg", "You sent " + currency(p) + " " + money(amount) + " to " + s(to, "email"));
        return answer;
    }

    /** The description of a credit transaction that is the membership's cashback (catalog customers' transactions). */
    static final String CASHBACK = "Membership cashback";

    /** The member's plan and cashback; the action "join" (with plan_type) or "cancel-membership" changes it. */
    JsonObject membership(JsonObject p) {
        JsonObject c = customer(p) != null ? customer(p) : byEmail(param(p, "customer_email"));
        if (c == null) return fail("Please sign in");
        String action = param(p, "action");
        if (action.equals("cancel-membership")) {
            if (s(c, "membership").isEmpty()) return fail("You have no membership to cancel");
            c.addProperty("membership", "");
        }
        JsonObject plans = new JsonObject();
        for (JsonElement e : catalog.getAsJsonArray("membership_plans")) {
            JsonObject plan = e.getAsJsonObject();
            plans.add(s(plan, "plan_type"), obj("name", s(plan, "name"), "amount", plan.get("amount"), "base_amount", plan.get("amount"), "active", s(plan, "plan_type").equals(s(c, "membership")),
                    "expire_days", s(plan, "expire_days"), "plan_type", s(plan, "plan_type"), "note", plan.get("cashback_percent").getAsInt() + "% cashback as credit"));
        }
        if (action.equals("join") || action.equals("subscribe")) {
            String type = param(p, "plan_type", "membership_plan");
            if (!plans.has(type)) return fail("No such plan");
            c.addProperty("membership", type);
        }
        JsonArray real = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("transactions")) {
            JsonObject tr = t.getAsJsonObject();
            if (!s(tr, "description").equals(CASHBACK)) continue; // code redemptions and transfers are credit, not the membership's cashback
            real.add(obj("detail_transaction", s(tr, "description"), "amount_credit", s(tr, "amount_credit"), "credit_amount", s(tr, "amount_credit"), "transaction_time", s(tr, "transaction_time"), "status", "complete", "currency", currency(p)));
        }
        JsonObject benefits = obj("heading", "Member benefits", "sub_heading", "Cashback on every order", "image", base + "/media/membership.png");
        JsonObject plan = plans.has(s(c, "membership")) ? plans.getAsJsonObject(s(c, "membership")) : null;
        double cashback = real.asList().stream().mapToDouble(t -> Double.parseDouble(s(t.getAsJsonObject(), "amount_credit"))).filter(v -> v > 0).sum();
        // no plan: an empty status, for which MemberShipDetailActivity shows the join layout
        JsonObject member = obj("status", plan == null ? "" : "active", "plan_type", s(c, "membership"), "plan_name", plan == null ? "" : s(plan, "name"),
                "plan_price", plan == null ? "" : money(plan.get("amount").getAsDouble()), "member_name", s(c, "firstname") + " " + s(c, "lastname"),
                "valid_until", plan == null ? "" : LocalDateTime.now().plusDays(Long.parseLong(s(plan, "expire_days"))).withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "cashback", money(cashback), "real_cashback", money(cashback), "pending_cashback", "0.00");
        return ok(obj("ubuy_member", member, "currency_code", currency(p), "renew_url", base + "/membership", "remaining_days", plan == null ? 0 : Integer.parseInt(s(plan, "expire_days")),
                "is_active_member", s(c, "membership").isEmpty() ? "0" : "1", "plan_name", s(c, "membership"), "plan_detail", obj("trial", plans.get("trial"), "standard", plans.get("standard")),
                "login_required_msg", "Please sign in to buy a membership", "address_required_msg", "Please add an address to buy a membership",
                "benefits_info", arr(List.of(benefits)), "cashback_transactions", obj("pending_transactions", new JsonArray(), "real_transactions", real),
                "membership_popup_info", obj("note", "Join a plan to earn cashback as credit on every order.")));
    }

    /** A transfer of credit to another customer: the code it needs is e-mailed to the sender (SendCreditActivity). */
    JsonObject validateShareCredit(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject to = byEmail(param(p, "email", "receiver_email"));
        double amount = intParam(p, 0, "amount");
        if (to == null || to == c) return fail("No other account with this e-mail address.");
        if (amount <= 0 || amount > c.get("credit").getAsDouble()) return fail("Not enough credit.");
        String id = String.valueOf(ids.incrementAndGet()), code = String.format("%06d", random.nextInt(1000000));
        otps.put("share:" + s(c, "email"), code);
        System.out.println("[store-stub] credit transfer code for " + s(c, "email") + ": " + code);
        return ok("We sent a code to " + s(c, "email") + " to confirm sending " + currency(p) + " " + money(amount) + " to " + s(to, "email"),
                obj("credit_code_id", id, "amount", money(amount), "email", s(to, "email"), "currency_code", currency(p), "customer_id", s(c, "id")));
    }

    JsonObject planOf(String key) {
        for (JsonElement e : catalog.getAsJsonArray("membership_plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (s(plan, "plan_type").equals(key) || s(plan, "product_id").equals(key)) return plan;
        }
        return null;
    }

    /** The member's current plan and the plans paid for (UPassMemberShipPlansActivity). */
    JsonObject myMembershipPlan(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject plan = planOf(s(c, "membership"));
        if (plan == null) return fail("You have no membership plan yet.");
        String cur = currency(p), end = LocalDateTime.now().plusDays(Long.parseLong(s(plan, "expire_days"))).toLocalDate().toString();
        JsonArray packages = new JsonArray(), payments = new JsonArray();
        packages.add(obj("package_name", s(plan, "name"), "currencyCode", cur, "price", money(plan.get("amount").getAsDouble()), "duration", s(plan, "expire_days"),
                "product_id", s(plan, "product_id"), "member_id", s(c, "id"), "end_time", end, "status", "Active"));
        if (c.has("membership_payments")) for (JsonElement e : c.getAsJsonArray("membership_payments")) {
            JsonObject paid = planOf(s(e.getAsJsonObject(), "plan_type"));
            payments.add(obj("package_name", s(paid, "name"), "price", money(paid.get("amount").getAsDouble()), "duration", s(paid, "expire_days"), "unit_of_time", "days",
                    "start_time", s(e.getAsJsonObject(), "date"), "currencyCode", cur, "order_status", s(e.getAsJsonObject(), "status")));
        }
        return ok(obj("packages", packages, "payment_history_collection", payments));
    }

    /** The plans on offer (UPassMemberShipPlansDetailsActivity): a free plan starts at once, a paid one is bought through the cart. */
    JsonObject membershipList(JsonObject p) {
        JsonObject c = customer(p);
        JsonArray list = new JsonArray(), steps = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("membership_plans")) {
            JsonObject plan = e.getAsJsonObject();
            boolean free = plan.get("amount").getAsDouble() == 0;
            list.add(obj("product_id", s(plan, "product_id"), "package_name", s(plan, "name"), "sku", "M" + s(plan, "product_id"), "currency_code", currency(p),
                    "price", currency(p) + " " + money(plan.get("amount").getAsDouble()), "membership_type", free ? "free" : "paid",
                    "short_description", plan.get("cashback_percent").getAsInt() + "% cashback as credit", "description", "membership-" + s(plan, "plan_type"),
                    "duration", s(plan, "expire_days"), "unit_time_label", "days", "customer_purchased", c != null && s(c, "membership").equals(s(plan, "plan_type")) ? "yes" : "no"));
        }
        for (String step : new String[] {"Choose a plan", "Shop as usual", "Get cashback as credit"}) steps.add(step);
        return ok(obj("welcome_message", "Become a member and earn cashback on every order", "steps", steps, "membershipList", list));
    }

    JsonObject addMembershipToCart(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonObject plan = planOf(param(p, "product_id"));
        if (plan == null) return fail("No such plan");
        if (plan.get("amount").getAsDouble() > 0) {
            JsonObject added = addToCart(obj("user_id", s(c, "id"), "product_id", s(plan, "product_id"), "qty", 1));
            added.addProperty("msg", s(plan, "name") + " membership added to your cart");
            return added;
        }
        c.addProperty("membership", s(plan, "plan_type"));
        if (!c.has("membership_payments")) c.add("membership_payments", new JsonArray());
        c.getAsJsonArray("membership_payments").add(obj("plan_type", s(plan, "plan_type"), "date", now(), "status", "complete"));
        JsonObject answer = ok("Your " + s(plan, "name") + " membership is active", obj("quote_id", quoteOf(p)));
        answer.addProperty("membership_type", "free");
        return answer;
    }

    /** The catalog's gift card with its amounts (UCreditGiftCardActivity). */
    JsonObject giftCardProduct(JsonObject p) {
        JsonObject card = products.values().stream().filter(pr -> pr.has("gift_card")).findFirst().orElse(null);
        if (card == null) return fail("No gift card");
        JsonObject g = card.getAsJsonObject("gift_card");
        JsonArray buttons = new JsonArray();
        for (JsonElement a : g.getAsJsonArray("amounts")) buttons.add(obj("key", a.getAsString(), "value", a.getAsString()));
        return ok(obj("currency_code", currency(p), "product_id", s(card, "id"), "sku", s(card, "sku"), "name", s(card, "name"), "short_description", s(card, "description"),
                "description", s(card, "description"), "image", image(card), "credit_value", obj("type", "range", "storecredit_rate", "1",
                        "from", obj("key", "from", "value", s(g, "min")), "to", obj("key", "to", "value", s(g, "max")), "buttons", buttons)));
    }

    /** Puts a gift card of the chosen amount in the cart, with the friend it goes to when given. */
    JsonObject addGiftCardToCart(JsonObject p) {
        JsonObject card = findProduct(p);
        if (card == null || !card.has("gift_card")) return fail("Product not found");
        JsonObject g = card.getAsJsonObject("gift_card");
        double amount = intParam(p, 0, "price");
        if (amount < g.get("min").getAsDouble() || amount > g.get("max").getAsDouble()) return fail("Choose an amount from " + s(g, "min") + " to " + s(g, "max"));
        JsonObject line = item(s(card, "sku"), 1);
        line.addProperty("price", amount);
        if (p.has("info_buyRequest")) line.add("gift_to", p.get("info_buyRequest"));
        Map<String, JsonObject> cart = carts.computeIfAbsent(cartKey(p), k -> new LinkedHashMap<>());
        cart.put(String.valueOf(ids.incrementAndGet()), line);
        return ok("A " + currency(p) + " " + money(amount) + " gift card was added to your cart", obj("quote_id", quoteOf(p), "cart_count", count(cart), "amazon_store", "local"));
    }

    /** Reward points: each order earns a point per whole currency unit, kept once it is delivered (RewardRecentHistoryActivity). */
    JsonObject rewardPoints(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonArray items = new JsonArray();
        for (JsonElement o : c.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            String date = s(order, "date");
            items.add(obj("id", s(order, "order_id"), "title", "Order #" + s(order, "increment_id"), "points", String.valueOf((int) order.get("subtotal").getAsDouble()),
                    "status_label", s(order, "status").equals("delivered") ? "Earned" : "Pending", "created_time", date,
                    "expiration_date", date.length() < 4 ? "" : (Integer.parseInt(date.substring(0, 4)) + 1) + date.substring(4)));
        }
        return ok(obj("rewardpointData", obj("transaction", items.size() == 0 ? new com.google.gson.JsonPrimitive("No reward points yet") : items)));
    }

    // ---------------------------------------------------------------- affiliates

    JsonObject affiliate(JsonObject p) {
        JsonObject c = customer(p);
        return c == null ? null : c.getAsJsonObject("affiliate");
    }

    /** Completed commissions less what was withdrawn. */
    static double affiliateBalance(JsonObject a) {
        double earned = a.getAsJsonArray("commissions").asList().stream().map(JsonElement::getAsJsonObject).filter(t -> s(t, "status").equals("complete"))
                .mapToDouble(t -> t.get("commission").getAsDouble()).sum();
        return earned - a.getAsJsonArray("withdrawals").asList().stream().mapToDouble(w -> w.getAsJsonObject().get("amount").getAsDouble()).sum();
    }

    JsonObject affiliateDetails(JsonObject p) {
        JsonObject a = affiliate(p), c = customer(p);
        if (a == null) return fail(c == null ? "Please sign in" : "You are not an affiliate yet.");
        String cur = currency(p);
        double paid = a.getAsJsonArray("withdrawals").asList().stream().mapToDouble(w -> w.getAsJsonObject().get("amount").getAsDouble()).sum();
        return ok(obj("affiliates_detail", obj("identify_code", s(a, "code"), "customer_id", s(c, "id"), "name", s(c, "firstname") + " " + s(c, "lastname"), "email", s(c, "email"),
                "status", "1", "approved", "1", "balance", cur + " " + money(affiliateBalance(a)), "total_paid", cur + " " + money(paid), "coupon_code", s(a, "coupon"),
                "total_commission_received", cur + " " + money(affiliateBalance(a) + paid), "currency_code", cur, "created_time", "2024-05-01 09:00:00")));
    }

    /** The commissions, filtered by date range, product name and status (AffiliatesCommissionActivity). */
    JsonObject affiliateTransactions(JsonObject p) {
        JsonObject a = affiliate(p);
        if (a == null) return fail("You are not an affiliate yet.");
        JsonElement filter = p.has("filter") && p.get("filter").isJsonPrimitive() ? JsonParser.parseString(p.get("filter").getAsString()) : p.get("filter"); // a form field holds it as text
        JsonObject f = filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : new JsonObject();
        String from = param(f, "fromdate"), to = param(f, "todate"), name = param(f, "productname").toLowerCase(Locale.ROOT), status = param(f, "status");
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("commissions")) {
            JsonObject t = e.getAsJsonObject();
            String day = s(t, "date").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            if (!s(t, "items").toLowerCase(Locale.ROOT).contains(name) || !status.isEmpty() && !s(t, "status").equals(status)) continue;
            list.add(obj("transaction_id", s(t, "order_number"), "order_number", s(t, "order_number"), "program_name", "Referral", "coupon_code", s(a, "coupon"),
                    "customer_email", s(t, "customer_email"), "order_item_names", s(t, "items"), "total_amount", money(t.get("total_amount").getAsDouble()),
                    "commission", money(t.get("commission").getAsDouble()), "status", s(t, "status"), "created_time", s(t, "date")));
        }
        JsonObject statuses = obj("", "All", "complete", "Complete", "pending", "Pending");
        return ok(obj("total_records", list.size(), "pagenumber", 1, "status", statuses, "transactions", list));
    }

    JsonObject affiliateLinks(JsonObject p) {
        JsonObject a = affiliate(p);
        if (a == null) return fail("You are not an affiliate yet.");
        JsonObject coupon = coupon(s(a, "coupon"));
        String type = s(coupon, "type").equals("percent") ? s(coupon, "amount") + "%" : currency(p) + " " + s(coupon, "amount");
        return ok(obj("global_url", base + "/?affiliate=" + s(a, "code"), "store_url", base + "/?affiliate=" + s(a, "code"), "identify_code", s(a, "code"),
                "coupon_details", obj("coupon_code", s(a, "coupon"), "commission_type", type, "program_name", "Referral")));
    }

    JsonObject affiliateWithdrawal(JsonObject p) {
        JsonObject a = affiliate(p);
        if (a == null) return fail("You are not an affiliate yet.");
        double amount = doubleParam(p, 0, "request_amount"); // the amount as typed, cents and all
        if (amount <= 0 || amount > affiliateBalance(a)) return fail("You can withdraw up to " + currency(p) + " " + money(affiliateBalance(a)) + ".");
        a.getAsJsonArray("withdrawals").add(obj("amount", amount, "paypal_email", param(p, "paypal_email"), "date", now()));
        return ok("Your request to withdraw " + currency(p) + " " + money(amount) + " was sent", obj("balance", money(affiliateBalance(a))));
    }

    /** E-mails the referral text to the friends chosen (InvitationsActivity); the stand-in sends nothing, it logs and keeps each. */
    JsonObject sendInvitations(JsonObject p) {
        JsonElement emails = p.get("emails");
        if (emails != null && emails.isJsonPrimitive()) emails = JsonParser.parseString(emails.getAsString());
        if (emails == null || !emails.isJsonArray() || emails.getAsJsonArray().size() == 0) return fail("Choose at least one friend");
        for (JsonElement e : emails.getAsJsonArray()) {
            otps.put("invitation:" + e.getAsString(), param(p, "message")); // what the friend reads (sentCode)
            System.out.println("[store-stub] invitation to " + e.getAsString() + ": " + param(p, "message"));
        }
        return ok("Your invitation was sent to " + emails.getAsJsonArray().size() + " friends", null);
    }

    /** A plan's cost of an item: price x plan percent x years, to the cent. */
    static double warrantyCost(double price, double percent, int years) {
        return Math.round(price * percent * years) / 100.0;
    }

    /** Each plan's cost for each length (warrantyCost). */
    JsonObject warrantyPlans(double price) {
        JsonObject cost = new JsonObject();
        for (JsonElement e : catalog.getAsJsonArray("warranty_plans")) {
            JsonObject w = e.getAsJsonObject();
            JsonArray byYear = new JsonArray();
            for (JsonElement y : catalog.getAsJsonArray("warranty_years")) byYear.add(warrantyCost(price, w.get("percent").getAsDouble(), y.getAsInt()));
            cost.add(s(w, "key"), byYear);
        }
        return cost;
    }

    JsonObject warrantyConfig(JsonObject p) {
        JsonObject pr = findProduct(p);
        double price = pr != null ? pr.get("price").getAsDouble() : intParam(p, 0, "price", "total_price", "original_price");
        if (price <= 0) return ok(obj("is_show_warranty", false));
        JsonArray names = new JsonArray(), years = new JsonArray();
        years.add(obj("engYear", "Select year", "transYear", "Select year")); // the year picker's first entry chooses none (WarrantyPlanActivity)
        for (JsonElement e : catalog.getAsJsonArray("warranty_plans")) names.add(obj("eng", s(e.getAsJsonObject(), "name"), "trans", s(e.getAsJsonObject(), "name")));
        for (JsonElement y : catalog.getAsJsonArray("warranty_years")) years.add(obj("engYear", y.getAsInt() + " year", "transYear", y.getAsInt() + " year"));
        JsonObject terms = obj("terms_heading", "What is covered", "plan_terms", arr(List.of(new com.google.gson.JsonPrimitive("Manufacturing faults; not accidental damage."))));
        return ok(obj("is_show_warranty", true, "warranty_data", obj("warranty_heading_1", "Extended warranty", "warranty_heading_2", "for this item", "plan_ext", "WARRANTY",
                "agree_term_text", "I agree to the warranty terms and conditions", "terms_condition", "terms and conditions", "warranty_term_url", base + "/removeheaderfooter/index/static?page=warranty-terms",
                "button_text", "Submit", "select_plan_text", "Select a plan", "select_warranty_plan_error", "Please select a warranty plan", "select_year_error", "Please select the years",
                "plan_names", names, "plan_years", years,
                "warranty_cost", warrantyPlans(price), "plan_terms_basic", terms, "plan_terms_plus", terms, "plan_terms_platinum", terms, "plan_conditions", new JsonArray())));
    }

    /** The store settles the customer's requests for a plan: they leave the warranty detail's requests. */
    public synchronized void settleWarrantyRequests(String customerId) {
        for (JsonElement o : customers.get(customerId).getAsJsonArray("orders")) o.getAsJsonObject().remove("warranty_requests");
    }

    JsonObject warrantyDetail(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        JsonArray orders = new JsonArray(), claims = new JsonArray(), requests = new JsonArray();
        for (JsonElement o : c.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            Map<String, String> claimed = new LinkedHashMap<>(); // a claimed line's sku -> its claim's status
            for (JsonElement e : order.has("warranty_claims") ? order.getAsJsonArray("warranty_claims") : new JsonArray()) { // the order's claims (catalog)
                JsonObject w = e.getAsJsonObject(), pr = products.get(s(w, "sku"));
                claimed.put(s(w, "sku"), s(w, "status"));
                claims.add(obj("item_name", s(pr, "name"), "product_image", image(pr), "product_id", s(pr, "id"), "currency", currency(p), "request_date", s(w, "date"),
                        "explaination", s(w, "explanation"), "claim_amount", money(w.get("amount").getAsDouble()), "claim_status", s(w, "status"), "claim_status_en", s(w, "status"),
                        "claim_verified_date", s(w, "verified_date")));
            }
            for (JsonElement e : order.has("warranty_requests") ? order.getAsJsonArray("warranty_requests") : new JsonArray()) { // its requests for a plan (catalog)
                JsonObject w = e.getAsJsonObject(), pr = products.get(s(w, "sku"));
                requests.add(obj("item_name", s(pr, "name"), "product_image", image(pr), "product_id", s(pr, "id"), "currency_code", currency(p), "request_created_at", s(w, "date"),
                        "order_number", s(order, "increment_id"), "warranty_plan", s(w, "plan"), "warranty_year", s(w, "years") + " year", "warraty_cost", money(w.get("cost").getAsDouble()),
                        "status", s(w, "status"), "status_en", s(w, "status")));
            }
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject line = i.getAsJsonObject(), pr = products.get(s(line, "sku"));
                String plan = s(order, "warranty"); // the line's own plan (chosen in the cart, by its key), else the order's (catalog)
                for (JsonElement w : catalog.getAsJsonArray("warranty_plans")) if (s(w.getAsJsonObject(), "key").equals(s(line, "warranty_plan"))) plan = s(w.getAsJsonObject(), "name");
                double percent = 0; // the plan's yearly share of the item's price (catalog warranty_plans)
                for (JsonElement w : catalog.getAsJsonArray("warranty_plans")) if (s(w.getAsJsonObject(), "name").equals(plan)) percent = w.getAsJsonObject().get("percent").getAsDouble();
                int years = line.has("warranty_year") ? Integer.parseInt(s(line, "warranty_year").replaceAll("\\D", "")) // the years the plan was bought for ("3 year" from the cart)
                        : order.has("warranty_year") ? order.get("warranty_year").getAsInt() : 1;
                double cost = line.has("warranty_cost") ? line.get("warranty_cost").getAsDouble() * line.get("qty").getAsInt() : warrantyCost(line.get("subtotal").getAsDouble(), percent, years);
                DateTimeFormatter at = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"); // the order's date format
                String end = !plan.isEmpty() ? LocalDateTime.parse(s(order, "date"), at).plusYears(years).format(at) : "";
                orders.add(obj("order_id", s(order, "order_id"), "order_number", s(order, "increment_id"), "created_at", s(order, "date"), "item_name", s(pr, "name"),
                        "product_id", s(pr, "id"), "qty_ordered", s(i.getAsJsonObject(), "qty"), "product_image", image(pr), "currency", currency(p),
                        "warranty_status", !plan.isEmpty() ? "Active" : "none", "warranty_status_en", !plan.isEmpty() ? "Active" : "none",
                        "warranty_plan", plan, "warranty_start_date", s(order, "date"), "warranty_end_date", end,
                        "claim_status", claimed.getOrDefault(s(line, "sku"), "Not claimed"), // as WarrantyPagerAdapter's claim filter names an unclaimed plan
                        "claim_url", !plan.isEmpty() && !claimed.containsKey(s(line, "sku")) ? base + "/removeheaderfooter/index/static?page=warranty-claim" : "", // the claim page, for an active plan not yet claimed
                        "warraty_cost", money(cost))); // the plan's cost, under the name the app reads (WarrantyOrders)
            }
        }
        return ok(obj("warranty_orders", orders, "warranty_claims", claims, "warranty_requests", requests));
    }

    // ---------------------------------------------------------------- privacy

    /**
     * The mazade account settings (data.UserAcountSetingData): the newsletter flag, the customer mark, the mobile
     * notices (off) and the time zones they may be sent in.
     */
    JsonObject accountSettings(JsonObject c) {
        JsonObject account = obj("mobile_optin", "0", "mobile_time", "1", "mobile_timezone", "Asia/Kuwait");
        JsonArray zones = arr(List.of(obj("label", "Kuwait", "value", "Asia/Kuwait"), obj("label", "UTC", "value", "UTC")));
        return ok(obj("settings", obj("newsletter", obj("is_subscribed", c.get("newsletter").getAsBoolean() ? "1" : "0"),
                "customer", obj("value", "1"), "account", account), "timezone_array", zones));
    }

    /** The newsletter flag (is_subscribed, or the mazade screens' newsletter object; a guest's by its user_email) and the privacy settings by key. */
    JsonObject updateSettings(JsonObject p) {
        JsonObject c = customer(p);
        boolean nested = param(p, "newsletter").startsWith("{");
        if (nested) p.add("is_subscribed", JsonParser.parseString(param(p, "newsletter")).getAsJsonObject().get("is_subscribed"));
        if (c == null && nested && !param(p, "user_email").isEmpty()) {
            guestNewsletter.put(param(p, "user_email").toLowerCase(Locale.ROOT), param(p, "is_subscribed").equals("1"));
            return ok("Settings saved", null);
        }
        if (c == null) return fail("Please sign in");
        int changed = 0;
        if (p.has("is_subscribed")) {
            c.addProperty("newsletter", param(p, "is_subscribed").equals("1") || param(p, "is_subscribed").equalsIgnoreCase("true"));
            changed++;
        }
        for (JsonElement e : c.getAsJsonArray("privacy")) {
            JsonObject setting = e.getAsJsonObject();
            if (p.has(s(setting, "key"))) {
                String v = param(p, s(setting, "key"));
                setting.addProperty("value", v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
                changed++;
            }
        }
        String subscribed = c.get("newsletter").getAsBoolean() ? "1" : "0";
        // The mazade screens read only the code and the message (the drawer keeps data as its general data), the newsletter flow the flag's text.
        return changed == 0 ? fail("No setting was given") : ok("Settings saved", nested ? null : new com.google.gson.JsonPrimitive(subscribed));
    }

    JsonObject downloadData(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        if (!param(p, "password", "current_password").equals(s(c, "password"))) return fail("The password is not correct.");
        StringBuilder csv = new StringBuilder("field,value\n");
        for (Map.Entry<String, JsonElement> e : accountJson(c).entrySet()) csv.append(e.getKey()).append(',').append(s(accountJson(c), e.getKey())).append('\n');
        // The file goes to the customer's e-mail (printed here); data is a list (wishlist.DataNullResponse), empty.
        System.out.println("[store-stub] data of " + s(c, "email") + " (customer-" + s(c, "id") + ".csv):\n" + csv);
        return ok("Your data was sent to " + s(c, "email"), new JsonArray());
    }

    JsonObject deleteAccount(JsonObject p) {
        JsonObject c = customer(p);
        if (c == null) return fail("Please sign in");
        if (!param(p, "password", "current_password").isEmpty() && !param(p, "password", "current_password").equals(s(c, "password"))) return fail("The password is not correct.");
        customers.remove(s(c, "id"));
        carts.remove("u" + s(c, "id"));
        wishlists.remove("u" + s(c, "id"));
        return ok("Your account was removed", null);
    }

    // ---------------------------------------------------------------- tickets

    JsonObject ticketForm() {
        JsonObject r = catalog.getAsJsonObject("ticket_reasons");
        return ok(obj("order_related", obj("heading", "About an order", "options", r.get("order_related")),
                "non_order_related", obj("heading", "Something else", "is_show_order_number", "0", "options", r.get("non_order_related"))));
    }

    /** The tickets created so far, as the care team reads them. */
    public JsonArray tickets() {
        return tickets.deepCopy();
    }

    JsonObject createTicket(JsonObject p) {
        String message = param(p, "message", "body", "description", "detail", "comment");
        String email = param(p, "email", "customer_email", "user_email");
        JsonObject c = customer(p);
        if (email.isEmpty() && c != null) email = s(c, "email");
        if (message.isEmpty() || email.isEmpty()) return fail("Please give your e-mail and a message.");
        String reason = param(p, "reason", "subject", "title", "type");
        JsonObject t = obj("ticket_id", "T" + ids.incrementAndGet(), "email", email, "reason", reason, "order_id", param(p, "order_number", "order_id"), "message", message, "status", "open", "created_at", now());
        tickets.add(t);
        return ok("Your ticket " + s(t, "ticket_id") + " was created", t);
    }
}
