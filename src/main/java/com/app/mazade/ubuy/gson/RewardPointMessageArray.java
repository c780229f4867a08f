/*
 * Turns the reward-point answer into a Transaction whether its "transaction" key holds an array of
 * items or a single message. Arrays are handed back to Gson's context to read as RewardPointItem
 * lists, and a primitive value is kept as the message. A separate transactionMessage key can then
 * set the message.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.RewardPointData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads the reward-point transactions, whose "transaction" value is the list of items when there
 * are some and a message text when there are none.
 */
public class RewardPointMessageArray implements JsonDeserializer<RewardPointData.Transaction> {

    @Override
    public RewardPointData.Transaction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RewardPointData.Transaction transaction = new RewardPointData.Transaction();
        // A null or non-object value gives an empty Transaction instead of an error.
        if (json == null || !json.isJsonObject()) {
            return transaction;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement items = object.get("transaction");
        if (items != null && items.isJsonArray()) {
            // The anonymous TypeToken keeps the element type, so each array entry is read as a
            // RewardPointItem.
            transaction.transaction = context.deserialize(items, new TypeToken<ArrayList<RewardPointData.RewardPointItem>>() {
            }.getType());
        } else if (items != null && items.isJsonPrimitive()) {
            transaction.transactionMessage = items.getAsString();
        }
        // When present, this key overrides a message taken from a primitive "transaction" value;
        // if both are text, this one is kept.
        JsonElement message = object.get("transactionMessage");
        if (message != null && message.isJsonPrimitive()) {
            transaction.transactionMessage = message.getAsString();
        }
        return transaction;
    }
}
