/*
 * A Gson deserializer that builds the filter list from an Algolia search response. It is driven by
 * the facet list in requestData rather than by the response's own keys. Price facets become a
 * single range option, and categories facets become a path-filtered list headed by breadcrumbs.
 * Any other facet becomes "value (count)" options, with earlier selections marked. requestData
 * also doubles as the filter state: brand gives the currency, offset and limit give the price
 * bounds (-1 meaning take them from the response), count and total give the selected bounds, query
 * gives the current category path, and getJson gives the chosen values.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.AlgoliaFects;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AlgoliaProductFilterParse implements JsonDeserializer<BaseData<FilleterSortData>> {

    /**
     * getItems must hold AlgoliaFects entries, since each one is cast to that type in deserialize.
     */
    public BaseRequestData requestData ;

    public AlgoliaProductFilterParse(BaseRequestData requestData) {
        this.requestData = requestData ;
    }

    @Override
    public BaseData<FilleterSortData> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        FilleterBaseData data ;
        AlgoliaFects fects ;
        FilleterData filleterData ;
        ArrayList<FilleterBaseData> datas = new ArrayList<>() ;
        BaseData<FilleterSortData> baseData = new BaseData<>() ;
        FilleterSortData sortData = new FilleterSortData() ;
        // One filter per configured facet, in configured order. Facets absent from the response
        // are still processed and may yield options from the request alone.
        for (int i = 0; i <requestData.getItems().size(); i++){
            fects = (AlgoliaFects) requestData.getItems().get(i);
            data = new FilleterBaseData() ;
            data.setTypeSelection(1);
            data.setName(fects.title);
            data.setAttributeCode(fects.facet);
            // This is a substring test, so any facet name containing "price", such as
            // "price.USD.default", is treated as a range.
            if(fects.facet.contains("price")){
                if(json.getAsJsonObject().has("facets_stats") && json.getAsJsonObject().getAsJsonObject("facets_stats").has(fects.facet)) {
                    ArrayList<FilleterData> dataArrayList = new ArrayList<>();
                    FilleterData range = new FilleterData();
                    range.setRangeBar(true);
                    range.setCurrency(requestData.getBrand());
                    data.setIsRangBar(true);
                    // An offset of -1 takes the minimum from facets_stats, rounded down: 12.7
                    // becomes 12. Otherwise offset is the minimum and count is the selected
                    // minimum.
                    if (requestData.getOffset() == -1) {
                        range.setMin((int) Math.floor(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("min").getAsFloat()));
                        sortData.setPriceMin((int) Math.floor(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("min").getAsFloat()));
                        range.setSelectedMin((int) Math.floor(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("min").getAsFloat()));
                    }
                    else {
                        range.setMin(requestData.getOffset());
                        range.setSelectedMin(requestData.getCount());
                        sortData.setPriceMin(requestData.getOffset());
                    }
                    // A limit of -1 takes the maximum from facets_stats, rounded up: 99.2 becomes
                    // 100. Otherwise limit is the maximum and total is the selected maximum.
                    if (requestData.getLimit() == -1) {
                        range.setMax((int) Math.ceil(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("max").getAsFloat()));
                        sortData.setPriceMax((int) Math.ceil(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("max").getAsFloat()));
                        range.setSelectedMMax((int) Math.ceil(json.getAsJsonObject().getAsJsonObject("facets_stats").getAsJsonObject(fects.facet).get("max").getAsFloat()));
                    } else {
                        range.setMax(requestData.getLimit());
                        sortData.setPriceMax(requestData.getLimit());
                        range.setSelectedMMax(requestData.getTotal());
                    }
                    dataArrayList.add(range);
                    data.setOptions(dataArrayList);
                }
                else {
                    // Without stats, every bound comes from the request, including -1 when a bound
                    // is unset.
                    ArrayList<FilleterData> dataArrayList = new ArrayList<>() ;
                    FilleterData range = new FilleterData() ;
                    range.setRangeBar(true);
                    range.setCurrency(requestData.getBrand());
                    data.setIsRangBar(true);
                    range.setMax(requestData.getLimit());
                    sortData.setPriceMax(requestData.getLimit());
                    range.setSelectedMMax(requestData.getTotal());
                    range.setMin(requestData.getOffset());
                    range.setSelectedMin(requestData.getCount());
                    sortData.setPriceMin(requestData.getOffset());
                    dataArrayList.add(range) ;
                    data.setOptions(dataArrayList);
                }
            }
           else if(fects.facet.contains("categories")){
               // Categories use type selection 3 instead of the default 1.
               data.setTypeSelection(3);
                if(json.getAsJsonObject().has("facets") && json.getAsJsonObject().getAsJsonObject("facets").has(fects.facet)) {
                    Set<Map.Entry<String, JsonElement>> categories = json.getAsJsonObject().getAsJsonObject("facets").getAsJsonObject(fects.facet).entrySet();
                    ArrayList<FilleterData> dataArrayList = new ArrayList<>();
                    for (Map.Entry<String, JsonElement> data1 : categories) {
                        // Keeps only paths under the current query; an empty query keeps every
                        // key. A null query throws here whenever the response has this facet.
                        if (data1.getKey().startsWith(requestData.getQuery())) {
                            // For a key "Men /// Shoes /// Boots" with count 12, the split gives 3
                            // parts. The result is fullName "Boots", name "Boots (12)", level 2,
                            // and the whole key as the value.
                            String[] tree = data1.getKey().split("///");
                            filleterData = new FilleterData();
                            filleterData.setFullName(tree[(tree.length - 1)].trim());
                            filleterData.setName(tree[(tree.length - 1)].trim() + " (" + data1.getValue().getAsString() + ")");
                            filleterData.setLevel(tree.length - 1);
                            filleterData.setValue(data1.getKey());
                            dataArrayList.add(filleterData);
                        }
                    }
                    // Breadcrumbs for the query path are inserted ahead of the matched categories.
                    addCategoryBreadcrumbs(dataArrayList, requestData.getQuery());
                    data.setOptions(dataArrayList);
                }
                else {
                    ArrayList<FilleterData> dataArrayList = new ArrayList<>();
                    addCategoryBreadcrumbs(dataArrayList, requestData.getQuery()) ;
                    data.setOptions(dataArrayList);
                }
            }
            else if (json.getAsJsonObject().has("facets") && json.getAsJsonObject().getAsJsonObject("facets").has(fects.facet)) {
                Set<Map.Entry<String, JsonElement>> items = json.getAsJsonObject().getAsJsonObject("facets").getAsJsonObject(fects.facet).entrySet();
                ArrayList<FilleterData> arrayList = new ArrayList<>();
                for (Map.Entry<String, JsonElement> item : items) {
                    filleterData = new FilleterData();
                    // key_maping supplies a display label for a raw facet value; without a mapping
                    // the raw value is shown. Either way the count is appended.
                    if(fects.key_maping!=null && fects.key_maping.get(item.getKey()) != null){
                        filleterData.setName(fects.key_maping.get(item.getKey()) + " (" + item.getValue().getAsString() + ")");
                    }
                    else{
                        filleterData.setName(item.getKey() + " (" + item.getValue().getAsString() + ")");
                    }
                    filleterData.setValue(item.getKey());
                   // getJson holds, per facet, an array of already chosen values; a match ignoring
                   // case marks this option selected. A JSONException is logged and the option is
                   // still added.
                   if(requestData.getJson() != null && requestData.getJson().has(fects.facet)){
                       try {
                           JSONArray array = requestData.getJson().getJSONArray(fects.facet);
                           for (int j = 0; j < array.length(); j++){
                               if(array.getString(j).equalsIgnoreCase(item.getKey())){
                                    filleterData.setSelected(true);
                               }
                           }
                       } catch (JSONException e) {
                           ExceptionUtils.logException(e);
                       }
                   }
                    arrayList.add(filleterData);
                }
                data.setOptions(arrayList);
            }
            // Filters with no options are dropped: for example, a categories facet missing from
            // the response while the query is empty.
            if (data.getOptions() != null && data.getOptions().size() > 0){
                datas.add(data) ;
            }
        }
        sortData.setFilters(datas);
        baseData.setData(sortData);
        return baseData;
    }

    // Prepends one bold entry per parent level of the "///"-separated category path.
    public final void addCategoryBreadcrumbs(ArrayList<FilleterData> sideMenuDatas , String uri) {
        // A null or blank path adds nothing and ends the recursion.
        if(uri == null || uri.trim().length() == 0)
            return ;
        int pos = uri.lastIndexOf("///");
        String path = null;
        String[] tree = uri.split("///");
        FilleterData filleterData ;
        // The parent path is the text before the last "///". At the top level there is no
        // separator, so path stays null.
        if (pos > 0) {
            path = uri.substring(0, pos).trim();
        }
        filleterData = new FilleterData();
        filleterData.setFullName(path);
        // Tracing "A///B///C": the first call adds "<b>C</b>" with level 1 and value "A///B".
        // Recursing on "A///B" adds "<b>B</b>" with level 0 and value "A". The last call adds
        // "<b>A</b>" with level -1 and value null. Each entry is inserted at index 0, so the final
        // order is A, B, C.
        filleterData.setName("<b>"+tree[(tree.length - 1)].trim()+"</b>");
        filleterData.setLevel(tree.length - 2);
        filleterData.setValue(path);
        sideMenuDatas.add(0,filleterData);
        if (pos > 0) {
            addCategoryBreadcrumbs(sideMenuDatas,path) ;
        }
    }
}
