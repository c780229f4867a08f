/*
 * A Gson deserializer that turns a JSON array of objects with "title" and "value" into a list of
 * ProductAmazonPDetail. Input that is not an array gives an empty list. Entries whose value is an
 * object, an array or JSON null are skipped, and the rest keep their input order.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.ProductAmazonPDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdditionInformation implements JsonDeserializer<ArrayList<ProductAmazonPDetail>> {
	@Override
	public ArrayList<ProductAmazonPDetail> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		ArrayList<ProductAmazonPDetail> mWarehouse = new ArrayList<ProductAmazonPDetail>();
		// The result is never null: non-array or empty input returns the empty list.
		if (json.isJsonArray()) {
			JsonArray list = json.getAsJsonArray();
			if(list.size() > 0 ) {
				for (int i = 0; i < list.size(); i++) {
					// Each element is cast to JsonObject, so a non-object element throws
					// ClassCastException. An element with no "value" key throws
					// NullPointerException on the check below.
					JsonObject ech = (JsonObject) list.get(i);
					// only plain values are kept
					if(ech.get("value").isJsonObject() || ech.get("value").isJsonArray() || ech.get("value").isJsonNull()){
					}
					else {
					ProductAmazonPDetail mEch = new ProductAmazonPDetail();
					mEch.setTitle(ech.get("title").getAsString());
					// getAsString turns numbers and booleans into text, so a value of 5 becomes
					// "5".
					mEch.setValue(ech.get("value").getAsString());
					mWarehouse.add(mEch);
				}
				}
			}
		}
		return mWarehouse;
	}

}
