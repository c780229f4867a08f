/*
 * Turns a JSON array of filter definitions into a flat list of ProductAmazonFilleterData entries
 * and marks options that match earlier selections. deserialize first normalises each element, then
 * caches FilterDataModel copies and a string form of the array in Constants. It then walks the
 * array again, reading either filter_key/filter_name or key/name fields depending on the
 * onesearch_on preference. Nested option arrays are flattened into one option list per filter,
 * while options carrying a values array become separate ShopRunner entries added ahead of their
 * parent. Preferences supply the currency rate and code for price labels, and selectedValues plus
 * shared Constants lists decide which options start selected.
 */
package com.app.mazade.ubuy.gson;

import android.content.Context;

import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.ShopRunnerFillterData;
import com.app.mazade.ubuy.data.filterdatanew.FilterDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deserializes the filter list into ProductAmazonFilleterData entries
 */
public class OptionArrayBoolean implements JsonDeserializer<ArrayList<ProductAmazonFilleterData>> {
    /**
     * Previously chosen values keyed by filter key, read only when onesearch_on is not yes. A
     * String value is matched against option values or filter ids, and an object value against
     * ShopRunner category names. It must be non-null for that branch, since has() is called on it
     * directly.
     */
    public JSONObject selectedValues;
    /**
     * Source of the onesearch_on, currency_rate and currency_code preferences, which are read
     * again for every filter and every option rather than once per call.
     */
    public Context context;
    // Display labels for known filter names
    public static HashMap filterKeyLabels = new HashMap();

    static {
        // Maps raw filter names to display labels, and a name not in the map is shown as it
        // stands: on_sale_only shows On Sale, while a name such as color shows color. The map is
        // static, so every instance and every call shares it.
        filterKeyLabels.put("new_arrivals_only", "New Arrivals");
        filterKeyLabels.put("on_sale_only", "On Sale");
        filterKeyLabels.put("selectable_price_range", "Price Range");
        filterKeyLabels.put("search_sort_options", "Shorting Options");
        filterKeyLabels.put("selectable_attributes", "");
    }

    /**
     * Stores the filters that were already selected and the context
     *
     * @param selectedValues Selected filters
     * @param context        Context used to read preferences
     */
    public OptionArrayBoolean(JSONObject selectedValues, Context context) {
        // Only the reference is stored, so later changes to the caller's JSONObject are seen by
        // deserialize.
        this.selectedValues = selectedValues;
        this.context = context;
    }

    /**
     * Gson calls this with the raw filter array, and a JSON null or a non-array input yields an
     * empty list. Result order follows the input array, except that ShopRunner entries built from
     * an option's values array are appended as soon as they are met, before the filter entry that
     * holds them.
     */
    @Override
    public ArrayList<ProductAmazonFilleterData> deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
        ArrayList<ProductAmazonFilleterData> filters = new ArrayList<>();
        ArrayList<FilterDataModel> banner = new ArrayList<>();

        if (!json.isJsonNull()) {
            if (json.isJsonArray()) {
                JsonArray oldJson = json.getAsJsonArray();

                // Iterate through options array
                for (JsonElement element : oldJson) {
                    if (element.isJsonObject()) {
                        JsonObject jsonElement = element.getAsJsonObject();
                        // Check if options is a json object
                        if (jsonElement.get("options") != null && jsonElement.get("options").isJsonObject()) {
                            // Wrap the options object in a json array
                            JsonElement options = jsonElement.get("options");
                            JsonArray newOptionsArray = new JsonArray();
                            newOptionsArray.add(options);
                            // The change is made on the object inside oldJson. Both the
                            // FilterDataModel parse below and the second pass over oldJson
                            // therefore see options as a one-element array, e.g.
                            // {"options":{"min_price_range":"1"}} becomes
                            // {"options":[{"min_price_range":"1"}]}.
                            jsonElement.add("options", newOptionsArray);
                        }
                    }
                    // One FilterDataModel is parsed per array element, whether or not the element
                    // is an object, so banner positions line up with the oldJson positions that
                    // the second pass walks as i.
                    Gson gson = new Gson();
                    FilterDataModel data = gson.fromJson(element, FilterDataModel.class);
                    banner.add(data);
                }
                // Constants.bannerList is filled only by a call that finds it empty; later calls
                // still build banner but leave the shared list as it was.
                if (Constants.bannerList.isEmpty()) {
                    Constants.bannerList = banner;
                }
                JSONArray jsonArray = null;
                try {
                    // Reparses the Gson tree with org.json to get one string per element. A parse
                    // failure is rethrown unchecked and ends the whole call.
                    jsonArray = new JSONArray(oldJson.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                ArrayList<String> objectList = new ArrayList<>();
                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    try {
                        // getJSONObject throws for an element that is not an object. That element
                        // is logged and skipped, so objectList can be shorter than the array.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        objectList.add(jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Constants.language is set only when null or empty, to objectList's toString
                    // form, which joins element strings with a comma and space inside square
                    // brackets, e.g. [{"a":1}, {"b":2}]. An existing non-empty value is kept.
                    if (Constants.language == null || Constants.language.isEmpty()) {
                        Constants.language = objectList.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Second pass over the same elements. The onesearch_on preference is checked per
                // element: yes, ignoring case, selects the filter_key/filter_name layout, and
                // anything else selects the key/name layout.
                for (int i = 0; i < oldJson.size(); i++) {
                    ProductAmazonFilleterData data = new ProductAmazonFilleterData();

                    if (PreferenceConnector.getString2(context, "onesearch_on", "").equalsIgnoreCase("yes")) {
                        JsonElement element;

                        // getAsJsonObject throws IllegalStateException for an element that is not
                        // an object, so this pass needs every element to be an object.
                        JsonObject jsonElement = oldJson.get(i).getAsJsonObject();

                        if (jsonElement != null) {
                            element = jsonElement.get("filter_key");
                            // A filter whose filter_key is JSON null is dropped and adds no entry
                            // to the result.
                            if (element.isJsonNull()) {
                                continue;
                            } else {
                                // The raw filter_name becomes nameServer and is also the key for
                                // the display-label lookup, while filter_key becomes the entry's
                                // filter key.
                                String name = jsonElement.get("filter_name").getAsString();
                                String key = jsonElement.get("filter_key").getAsString();
                                if (key != null && key.equalsIgnoreCase("custom_filter")) {
                                    data.setNameServer(jsonElement.get("filter_name").getAsString());
                                    data.setFilterKey(jsonElement.get("filter_key").getAsString());
                                    data.setName(filterKeyLabels.get(name) == null ? name : (String) filterKeyLabels.get(name));
                                } else {
                                    data.setNameServer(jsonElement.get("filter_name").getAsString());
                                    data.setFilterKey(jsonElement.get("filter_key").getAsString());
                                    data.setName(filterKeyLabels.get(name) == null ? name : (String) filterKeyLabels.get(name));
                                }

                                // Array options become one flat option list for this filter. The
                                // else-if branches below handle options given as a single object
                                // or as a boolean primitive.
                                if (jsonElement.has("options") && !jsonElement.get("options").isJsonNull() && !jsonElement.get("options").isJsonPrimitive() && jsonElement.get("options").isJsonArray()) {
                                    LOG.logMessage("error  " + jsonElement.get("options"));
                                    JsonArray optionsArray = jsonElement.get("options").getAsJsonArray();
                                    ArrayList<ProductAmazonFilleterData.AmazonFillterOption> options = new ArrayList<>();
                                    for (int a = 0; a < optionsArray.size(); a++) {
                                        // Each option entry is cast to JsonObject, so a non-object
                                        // entry raises ClassCastException.
                                        JsonObject obj = (JsonObject) optionsArray.get(a);
                                        ProductAmazonFilleterData.AmazonFillterOption option = new ProductAmazonFilleterData.AmazonFillterOption();

                                        if (obj.has("values")) {
                                            // An option with a values array is parsed whole into
                                            // ShopRunnerFillterData and becomes its own entry,
                                            // flagged isInner and isShopRunner and named after the
                                            // parent filter, instead of an option of data.
                                            ShopRunnerFillterData fillterData = new Gson().fromJson(obj, new ShopRunnerFillterTypeToken().getType());

                                            ProductAmazonFilleterData filleterData = new ProductAmazonFilleterData();
                                            filleterData.setNameServer(name);
                                            filleterData.isInner = true;
                                            filleterData.isShopRunner = true;
                                            filleterData.setFiltterOptions(fillterData);
                                            filters.add(filleterData);
                                        } else {
                                            // currency_rate must hold a number: the empty default
                                            // or non-numeric text makes Double.parseDouble throw
                                            // NumberFormatException, which ends the whole call.
                                            double currencyRate = Double.parseDouble(PreferenceConnector.getString2(context, "currency_rate", ""));
                                            String cureencyCode = PreferenceConnector.getString2(context, "currency_code", "");

                                            if (obj.has("limit_range")) {
                                                LOG.logMessageWithTag("Filter", "Limit Range 11 > " + obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                // When max is the word under or above, ignoring
                                                // case, only min is converted with the rate. For
                                                // example, min 50, max under, rate 3.75 and code SAR
                                                // give the label SAR 187.5 - under.
                                                if (obj.get("limit_range").getAsJsonObject().get("max").getAsString().equalsIgnoreCase("under") || obj.get("limit_range").getAsJsonObject().get("max").getAsString().equalsIgnoreCase("above")) {
                                                    double min = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                    min = min * currencyRate;
                                                    option.setName(cureencyCode + " " + min + " - " + obj.get("limit_range").getAsJsonObject().get("max").getAsString());
                                                } else {
                                                    // Both bounds are multiplied by the rate and printed
                                                    // as Java doubles. For example, min 10, max 20, rate
                                                    // 3.75 and code SAR give SAR 37.5 - SAR 75.0.
                                                    double min = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                    double max = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("max").getAsString());

                                                    min = min * currencyRate;
                                                    max = max * currencyRate;
                                                    option.setName(cureencyCode + " " + min + " - " + cureencyCode + " " + max);
                                                }

                                                if (obj.get("value") != null) {
                                                    option.setValue(obj.get("value").getAsString());
                                                    options.add(option);
                                                }
                                                if (obj.get("filter_key") != null) {
                                                    option.setFilterKey(obj.get("filter_key").getAsString());
                                                    options.add(option);
                                                }
                                            } else if (obj.has("min_price_range") && obj.has("max_price_range")) {
                                                // Range and slider fields must be integer strings,
                                                // since Integer.valueOf and Long.valueOf throw
                                                // NumberFormatException for text such as 12.5. Once
                                                // both range fields exist, price_slider_from and
                                                // price_slider_to must also be present, or
                                                // getAsString is called on null.
                                                String minPriceRange = obj.get("min_price_range").getAsString();
                                                String maxPriceRange = obj.get("max_price_range").getAsString();
                                                option.setMinPriceRange(Integer.valueOf(minPriceRange));
                                                option.setMaxPriceRange(Integer.valueOf(maxPriceRange));

                                                String priceFrom = obj.get("price_slider_from").getAsString();
                                                String priceTo = obj.get("price_slider_to").getAsString();
                                                option.setPriceSliderFrom(Long.valueOf(priceFrom));
                                                option.setPriceSliderTo(Long.valueOf(priceTo));
                                                options.add(option);
                                            } else {
                                                // When both name and filter_name are present,
                                                // filter_name wins because it is applied second.
                                                if (obj.has("name") && obj.get("name").getAsString() != null) {
                                                    option.setName(obj.get("name").getAsString());
                                                }
                                                if (obj.has("filter_name") && obj.get("filter_name").getAsString() != null) {
                                                    option.setName(obj.get("filter_name").getAsString());
                                                }

                                                if (obj.get("value") != null) {
                                                    option.setValue(obj.get("value").getAsString());
                                                    // The option is marked selected when its value
                                                    // equals, ignoring case, any entry of
                                                    // Constants.savedItems, each cast to String.
                                                    // data.selected keeps the last match found while
                                                    // this filter's options are read.
                                                    if (Constants.savedItems.size() > 0) {
                                                        for (int b = 0; b < Constants.savedItems.size(); b++) {
                                                            if (obj.get("value").getAsString().equalsIgnoreCase((String) Constants.savedItems.get(b))) {
                                                                option.setSelected(true);
                                                                if (PreferenceConnector.getString2(context, "onesearch_on", "").equalsIgnoreCase("no")) {
                                                                    FilterDataModel filterDataModel = banner.get(i);
                                                                    FilterDataModel.Option filterOption = (FilterDataModel.Option) filterDataModel.getOptions().get(i);
                                                                    filterOption.setSelected(true);
                                                                }

                                                                // Set option to the data object
                                                                data.selected = option;
                                                            }
                                                        }
                                                    }

                                                    options.add(option);
                                                } else if (obj.get("node_id") != null) {
                                                    option.setValue(obj.get("node_id").getAsString());
                                                    options.add(option);
                                                }
                                                if (obj.get("filter_key") != null) {
                                                    option.setFilterKey(obj.get("filter_key").getAsString());
                                                    options.add(option);
                                                }
                                            }

                                        }

                                        // level must be numeric, because getAsInt throws
                                        // NumberFormatException on text.
                                        if (obj.has("level")) {
                                            if (obj.get("level") != null) {
                                                option.setLevel(obj.get("level").getAsInt());
                                            }
                                        }

                                        // Sub-options are not nested under option. They are
                                        // appended to the same flat list after whatever was added
                                        // for option, each followed by its own children:
                                        // sub-options A and B, where A has A1 and A2, append A,
                                        // A1, A2, B. Each entry is cast to JsonObject.
                                        if (obj.has("options")) {
                                            JsonArray subCat = obj.getAsJsonArray("options");
                                            for (int b = 0; b < subCat.size(); b++) {
                                                ProductAmazonFilleterData.AmazonFillterOption inner = new ProductAmazonFilleterData.AmazonFillterOption();
                                                JsonObject innerOptions = (JsonObject) subCat.get(b);

                                                if (innerOptions.has("name") && innerOptions.has("value")) {
                                                    inner.setName(innerOptions.get("name").getAsString());

                                                    // Set the value inside the filter object
                                                    if (innerOptions.get("value") != null) {

                                                        // Each Constants.recentlyViewed entry is cast to
                                                        // CustomFilter and its filter value compared,
                                                        // ignoring case, with this sub-option's value. On a
                                                        // match the sub-option is marked selected, while
                                                        // data.selected records the parent option.
                                                        if (Constants.recentlyViewed.size() > 0) {
                                                            for (int f = 0; f < Constants.recentlyViewed.size(); f++) {
                                                                // Object comparison of the value
                                                                if (innerOptions.get("value").getAsString().equalsIgnoreCase(((ProductAmazonFilleterData.CustomFilter) Constants.recentlyViewed.get(f)).getFilterValue())) {
                                                                    // Mark the inner option as selected
                                                                    inner.setSelected(true);
                                                                    // Set option to the data object
                                                                    data.selected = option;
                                                                }
                                                            }
                                                        }

                                                        // Set the value of the option
                                                        inner.setValue(innerOptions.get("value").getAsString());
                                                    }

                                                    // Use the inner option's own filter key, or the parent option's key for custom filters
                                                    if (innerOptions.has("filter_key") && innerOptions.get("filter_key") != null) {
                                                        inner.setFilterKey(innerOptions.get("filter_key").getAsString());
                                                    } else if (key.equalsIgnoreCase("custom_filter")) {
                                                        // This fallback reads the parent option's filter_key
                                                        // directly. For custom_filter filters, a sub-option
                                                        // without its own key therefore needs the parent to
                                                        // carry one; otherwise get returns null and
                                                        // getAsString throws.
                                                        inner.setFilterKey(obj.get("filter_key").getAsString());
                                                    }

                                                    if (innerOptions.has("level")) {
                                                        if (innerOptions.get("level") != null) {
                                                            inner.setLevel(innerOptions.get("level").getAsInt());
                                                        }
                                                    }

                                                    // A sub-option is flagged expanded only when its own
                                                    // options array is non-empty; an empty array leaves
                                                    // it collapsed.
                                                    if (innerOptions.has("options")) {
                                                        if (innerOptions.getAsJsonArray("options") != null)
                                                            if (innerOptions.getAsJsonArray("options").size() > 0) {
                                                                inner.setExpanded(true);
                                                            }
                                                    }
                                                }

                                                // The sub-option is added even when it lacked name
                                                // or value, in which case none of those fields are
                                                // set on it.
                                                options.add(inner);

                                                // Only this third level is read. A left entry's own
                                                // options array only sets its expanded flag, and its
                                                // children are never added.
                                                if (innerOptions.has("options")) {
                                                    JsonArray innerArray = innerOptions.getAsJsonArray("options");

                                                    if (innerArray.size() != 0) {
                                                        for (int c = 0; c < innerArray.size(); c++) {
                                                            ProductAmazonFilleterData.AmazonFillterOption left = new ProductAmazonFilleterData.AmazonFillterOption();
                                                            JsonObject leftOptions = (JsonObject) innerArray.get(c);

                                                            // As with sub-options, a left entry missing name or
                                                            // value is still added, just without those fields
                                                            // set.
                                                            if (leftOptions.has("name") && leftOptions.has("value")) {
                                                                left.setName(leftOptions.get("name").getAsString());
                                                                left.setValue(leftOptions.get("value").getAsString());

                                                                if (leftOptions.has("filter_key") && leftOptions.get("filter_key") != null) {
                                                                    left.setFilterKey(leftOptions.get("filter_key").getAsString());
                                                                }
                                                                if (leftOptions.has("level")) {
                                                                    if (leftOptions.get("level") != null) {
                                                                        left.setLevel(leftOptions.get("level").getAsInt());
                                                                    }
                                                                }
                                                                if (leftOptions.has("options")) {
                                                                    if (leftOptions.getAsJsonArray("options") != null)
                                                                        if (leftOptions.getAsJsonArray("options").size() > 0) {
                                                                            left.setExpanded(true);
                                                                        }
                                                                }
                                                            }

                                                            options.add(left);
                                                        }
                                                    }
                                                }

                                                // This runs once per sub-option inside the loop, so
                                                // the parent option becomes expanded only when its
                                                // options array has at least one entry.
                                                option.setExpanded(true);
                                            }
                                        }

                                    }

                                    // A filter is listed only if at least one option was
                                    // collected. A filter whose options all carried values arrays
                                    // contributes only its ShopRunner entries.
                                    if (options.size() > 0) {
                                        data.setOptions(options);
                                        filters.add(data);
                                    }
                                } else if (jsonElement.has("options") && !jsonElement.get("options").isJsonNull() && jsonElement.get("options").isJsonObject()) {
                                    // An options object yields a single option holding the price
                                    // range and slider bounds, here parsed with Integer.valueOf.
                                    // An object lacking either range field still adds the filter,
                                    // with one option that has none of those fields set.
                                    ArrayList<ProductAmazonFilleterData.AmazonFillterOption> options = new ArrayList<>();
                                    ProductAmazonFilleterData.AmazonFillterOption option = new ProductAmazonFilleterData.AmazonFillterOption();
                                    options.add(option);
                                    data.setOptions(options);
                                    JsonObject optionsArray = jsonElement.getAsJsonObject("options");
                                    if (optionsArray.has("min_price_range") && optionsArray.has("max_price_range")) {
                                        String minPriceRange = optionsArray.get("min_price_range").getAsString();
                                        String maxPriceRange = optionsArray.get("max_price_range").getAsString();
                                        option.setMinPriceRange(Integer.valueOf(minPriceRange));
                                        option.setMaxPriceRange(Integer.valueOf(maxPriceRange));

                                        String priceFrom = optionsArray.get("price_slider_from").getAsString();
                                        String priceTo = optionsArray.get("price_slider_to").getAsString();
                                        option.setPriceSliderFrom(Integer.valueOf(priceFrom));
                                        option.setPriceSliderTo(Integer.valueOf(priceTo));
                                    }
                                    filters.add(data);

                                } else if (jsonElement.has("options") && !jsonElement.get("options").isJsonNull() && jsonElement.get("options").isJsonPrimitive()) {
                                    // A boolean options value makes a header-style entry with
                                    // isOptions set and no option list. getAsBoolean returns a
                                    // JSON boolean as is, and a string primitive counts as true
                                    // only for the text true, ignoring case.
                                    data.setIsOptions(jsonElement.get("options").getAsBoolean());
                                    data.headerSelectore = true;
                                    filters.add(data);
                                }
                            }
                        }
                    } else {
                        JsonElement element;

                        JsonObject jsonElement = oldJson.get(i).getAsJsonObject();

                        if (jsonElement != null) {
                            element = jsonElement.get("key");
                            if (element.isJsonNull()) {
                                continue;
                            } else {
                                String name = jsonElement.get("name").getAsString();
                                // In this layout key supplies both nameServer and the filter key,
                                // and name serves only for the display label, unlike the other
                                // layout where nameServer holds filter_name.
                                data.setNameServer(jsonElement.get("key").getAsString());
                                data.setFilterKey(jsonElement.get("key").getAsString());
                                data.setName(filterKeyLabels.get(name) == null ? name : (String) filterKeyLabels.get(name));

                                // Options given as an array
                                if (jsonElement.has("options") && !jsonElement.get("options").isJsonNull() && !jsonElement.get("options").isJsonPrimitive() && jsonElement.get("options").isJsonArray()) {
                                    LOG.logMessage("error  " + jsonElement.get("options"));
                                    JsonArray optionsArray = jsonElement.get("options").getAsJsonArray();
                                    String filterVale = null;
                                    JSONObject jsonObject = null;
                                    try {
                                        // The saved value for this filter key is read once, before
                                        // its options. A String goes to filterVale for matching
                                        // option values and filter ids, e.g. {"color":"red"} sets
                                        // filterVale to red; anything else is read as a
                                        // JSONObject. If it is neither, getJSONObject throws, the
                                        // exception is logged and both stay null, so nothing is
                                        // preselected.
                                        if (this.selectedValues.has(data.getFilterKey()) &&
                                                selectedValues.get(data.getFilterKey()) != null &&
                                                this.selectedValues.get(data.getFilterKey()) instanceof String) {
                                            // Get the saved value if it is a String
                                            filterVale = this.selectedValues.getString(data.getFilterKey());
                                        } else if (this.selectedValues.has(data.getFilterKey()) &&
                                                this.selectedValues.get(data.getFilterKey()) != null) {
                                            // Get the saved value if it is a object
                                            jsonObject = this.selectedValues.getJSONObject(data.getFilterKey());
                                        }
                                    } catch (JSONException e) {
                                        ExceptionUtils.logException(e);

                                    }

                                    ArrayList<ProductAmazonFilleterData.AmazonFillterOption> options = new ArrayList<>();
                                    for (int a = 0; a < optionsArray.size(); a++) {
                                        JsonObject obj = (JsonObject) optionsArray.get(a);
                                        ProductAmazonFilleterData.AmazonFillterOption option = new ProductAmazonFilleterData.AmazonFillterOption();
                                        if (obj.has("values")) {
                                            // Same ShopRunner entry as in the other layout, except
                                            // that the saved choice is restored right after it is
                                            // added.
                                            ShopRunnerFillterData fillterData = new Gson().fromJson(obj, new ShopRunnerFillterTypeToken().getType());
                                            ProductAmazonFilleterData filleterData = new ProductAmazonFilleterData();
                                            filleterData.setNameServer(name);
                                            filleterData.isInner = true;
                                            filleterData.isShopRunner = true;
                                            filleterData.setFiltterOptions(fillterData);
                                            filters.add(filleterData);
                                            // With a saved object value, the category name is
                                            // looked up in it, and every value matching it
                                            // ignoring case is marked selected, with
                                            // fillterData.selected left at the last match. For
                                            // example, saved {"size":{"Size":"m"}} with category
                                            // Size selects the value M. fillterData.category must
                                            // be non-null here.
                                            if(jsonObject!=null && jsonObject.has(fillterData.category.name))
                                            {
                                                String filterValue = null;
                                                try {
                                                    filterValue = jsonObject.getString(fillterData.category.name);
                                                } catch (JSONException e) {
                                                    ExceptionUtils.logException(e);
                                                }
                                                if (filterValue != null) {
                                                    for (int s = 0; s < fillterData.values.size(); s++) {
                                                        if (filterValue.equalsIgnoreCase(fillterData.values.get(s).value)) {
                                                            fillterData.values.get(s).selected = true;
                                                            fillterData.selected = fillterData.values.get(s);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Same currency-rate rule as in the other layout: the
                                            // preference must parse as a double or the call fails.
                                            double currencyRate = Double.parseDouble(PreferenceConnector.getString2(context, "currency_rate", ""));
                                            String cureencyCode = PreferenceConnector.getString2(context, "currency_code", "");

                                            if (obj.has("limit_range")) {
                                                LOG.logMessageWithTag("Filter", "Limit Range 11 > " + obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                if (obj.get("limit_range").getAsJsonObject().get("max").getAsString().equalsIgnoreCase("under") || obj.get("limit_range").getAsJsonObject().get("max").getAsString().equalsIgnoreCase("above")) {
                                                    double min = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                    min = min * currencyRate;
                                                    option.setName(cureencyCode + " " + min + " - " + obj.get("limit_range").getAsJsonObject().get("max").getAsString());
                                                } else {
                                                    double min = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("min").getAsString());
                                                    double max = Double.parseDouble(obj.get("limit_range").getAsJsonObject().get("max").getAsString());

                                                    min = min * currencyRate;
                                                    max = max * currencyRate;
                                                    option.setName(cureencyCode + " " + min + " - " + cureencyCode + " " + max);
                                                }

                                                if (obj.get("value") != null) {
                                                    option.setValue(obj.get("value").getAsString());
                                                    // Selection is decided as each field is read: a
                                                    // case-insensitive match of filterVale with the
                                                    // value text, or with filter_id further down, marks
                                                    // the option and makes it data.selected.
                                                    if (filterVale != null && option.getValueText().equalsIgnoreCase(filterVale)) {
                                                        option.setSelected(true);
                                                        // Set option to the data object
                                                        data.selected = option;
                                                    }
                                                    options.add(option);
                                                }
                                                if (obj.get("filter_id") != null) {
                                                    option.setFilterId(obj.get("filter_id").getAsString());
                                                    if (filterVale != null && option.getFilterId().equalsIgnoreCase(filterVale)) {
                                                        option.setSelected(true);
                                                        // Set option to the data object
                                                        data.selected = option;
                                                    }
                                                    options.add(option);
                                                }
                                            } else {
                                                // Here name is required: an option object without a
                                                // name field makes get return null, and getAsString
                                                // then throws.
                                                option.setName(obj.get("name").getAsString());
                                                if (obj.get("value") != null) {
                                                    option.setValue(obj.get("value").getAsString());
                                                    if (filterVale != null && option.getValueText().equalsIgnoreCase(filterVale)) {
                                                        option.setSelected(true);
                                                        // Set option to the data object
                                                        data.selected = option;
                                                    }
                                                    options.add(option);
                                                }
                                                if (obj.get("filter_id") != null) {
                                                    option.setFilterId(obj.get("filter_id").getAsString());
                                                    // Check if current value matches the saved value
                                                    if (filterVale != null && option.getFilterId().equalsIgnoreCase(filterVale)) {
                                                        option.setSelected(true);
                                                        // Set option to the data object
                                                        data.selected = option;
                                                    }
                                                    options.add(option);
                                                }
                                            }
                                        }

                                        if (obj.has("level")) {
                                            if (obj.get("level") != null) {
                                                option.setLevel(obj.get("level").getAsInt());
                                            }
                                        }

                                        // Sub-options are flattened in the same order as in the
                                        // other layout, but they carry filter_id instead of
                                        // filter_key and are never preselected.
                                        if (obj.has("options")) {
                                            JsonArray subCat = obj.getAsJsonArray("options");
                                            for (int b = 0; b < subCat.size(); b++) {
                                                ProductAmazonFilleterData.AmazonFillterOption inner = new ProductAmazonFilleterData.AmazonFillterOption();
                                                JsonObject innerOptions = (JsonObject) subCat.get(b);

                                                if (innerOptions.has("name") && innerOptions.has("value")) {
                                                    inner.setName(innerOptions.get("name").getAsString());

                                                    // Set the inner value
                                                    if (innerOptions.get("value") != null) {
                                                        inner.setValue(innerOptions.get("value").getAsString());
                                                    }
                                                    // Set the filter id for the inner value
                                                    if (innerOptions.has("filter_id") && innerOptions.get("filter_id") != null) {
                                                        inner.setFilterId(innerOptions.get("filter_id").getAsString());
                                                    }
                                                    if (innerOptions.has("level")) {
                                                        if (innerOptions.get("level") != null) {
                                                            inner.setLevel(innerOptions.get("level").getAsInt());
                                                        }
                                                    }


                                                    if (innerOptions.has("options")) {
                                                        if (innerOptions.getAsJsonArray("options") != null)
                                                            if (innerOptions.getAsJsonArray("options").size() > 0) {
                                                                inner.setExpanded(true);
                                                            }
                                                    }
                                                }

                                                options.add(inner);

                                                if (innerOptions.has("options")) {
                                                    JsonArray innerArray = innerOptions.getAsJsonArray("options");

                                                    if (innerArray.size() != 0) {
                                                        for (int c = 0; c < innerArray.size(); c++) {
                                                            ProductAmazonFilleterData.AmazonFillterOption left = new ProductAmazonFilleterData.AmazonFillterOption();
                                                            JsonObject leftOptions = (JsonObject) innerArray.get(c);

                                                            if (leftOptions.has("name") && leftOptions.has("value")) {
                                                                left.setName(leftOptions.get("name").getAsString());
                                                                left.setValue(leftOptions.get("value").getAsString());

                                                                if (leftOptions.has("filter_id") && leftOptions.get("filter_id") != null) {
                                                                    left.setFilterId(leftOptions.get("filter_id").getAsString());
                                                                }
                                                                if (leftOptions.has("level")) {
                                                                    if (leftOptions.get("level") != null) {
                                                                        left.setLevel(leftOptions.get("level").getAsInt());
                                                                    }
                                                                }

                                                                if (leftOptions.has("options")) {
                                                                    if (leftOptions.getAsJsonArray("options") != null)
                                                                        if (leftOptions.getAsJsonArray("options").size() > 0) {
                                                                            left.setExpanded(true);
                                                                        }
                                                                }
                                                            }

                                                            options.add(left);
                                                        }
                                                    }
                                                }

                                                // Set inside the loop, so only options with at least
                                                // one sub-option become expanded.
                                                option.setExpanded(true);
                                            }
                                            // Check if current value matches the saved value
                                            if (filterVale != null && option.getValueText().equalsIgnoreCase(filterVale)) {
                                                option.setSelected(true);
                                                // Set option to the data object
                                                data.selected = option;
                                            }
                                        }
                                    }

                                    // As in the other layout, a filter enters the list only when
                                    // at least one option was collected.
                                    if (options.size() > 0) {
                                        data.setOptions(options);
                                        filters.add(data);
                                    }

                                    // Options given as a boolean
                                } else if (jsonElement.has("options") && !jsonElement.get("options").isJsonNull() && jsonElement.get("options").isJsonPrimitive()) {
                                    // Boolean options give the same header-style entry as in the
                                    // other layout.
                                    data.setIsOptions(jsonElement.get("options").getAsBoolean());
                                    data.headerSelectore = true;
                                    filters.add(data);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A new list is built on each call. It is empty when the input is null or not an array, or
        // when every filter was skipped.
        return filters;
    }
}
