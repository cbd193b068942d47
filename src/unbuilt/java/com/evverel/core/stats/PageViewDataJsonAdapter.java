/*
 * Gson adapter that stores a PageViewData as one flat JSON object with "screen", "ts" and every
 * param as sibling keys. Deserializing reads the object as a string map, takes out screen (empty
 * if absent) and ts (0 if absent), and keeps the remaining entries as params, so param values come
 * back as strings.
 */
package com.evverel.core.stats;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PageViewDataJsonAdapter implements JsonDeserializer<PageViewData>, JsonSerializer<PageViewData> {

    @Override public PageViewData deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final Type mapType = new TypeToken<Map<String, String>>() {
        }.getType();
        final Map<String, String> params = context.deserialize(json, mapType);

        final String screen = params.remove("screen");
        long ts = 0;
        if(params.containsKey("ts")) {
            // Long.parseLong throws NumberFormatException if ts is not a whole number.
            ts = Long.parseLong(params.remove("ts"));
        }
        return new PageViewData(screen != null ? screen : "", ts, (Map) params);
    }

    @Override
    public JsonElement serialize(final PageViewData src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject root = new JsonObject();
        root.addProperty("screen", src.getScreen());
        root.addProperty("ts", src.getTs());
        final Map<String, Object> params = src.getParams();

        for(String key : params.keySet()) {
            root.add(key, context.serialize(params.get(key)));
        }
        return root;
    }
}
