/*
 * Converts PageViewData to and from a flat JSON object in which the screen name and timestamp sit
 * beside the extra params as top-level members.
 */
package com.evverel.core.stats.page;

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

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class PageViewDataJsonAdapter implements JsonDeserializer<PageViewData>, JsonSerializer<PageViewData> {

    private static final String KEY_SCREEN = "screen";

    private static final String KEY_TIMESTAMP = "ts";

    @Override
    public PageViewData deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        // The whole object is read as string pairs; the screen and timestamp entries are then
        // removed so that only the extra params remain in the map handed to PageViewData.
        final Map<String, String> pageViewDataMap = context.deserialize(json, new TypeToken<Map<String, String>>() {}.getType());

        // A missing "screen" reads as an empty one.
        final String screen = pageViewDataMap.remove(KEY_SCREEN);
        // A missing ts gives 0, and a ts that is not a decimal long makes Long.parseLong throw
        // NumberFormatException.
        final long timestamp = pageViewDataMap.containsKey(KEY_TIMESTAMP) ? Long.parseLong(pageViewDataMap.remove(KEY_TIMESTAMP)) : 0L;

        return new PageViewData(screen != null ? screen : "", timestamp, pageViewDataMap);
    }

    @Override
    public JsonElement serialize(final PageViewData src, final Type typeOfSrc, final JsonSerializationContext context) {

        final JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty(KEY_SCREEN, src.getScreen());
        jsonObject.addProperty(KEY_TIMESTAMP, src.getTs());

        final Map<String, Object> data = src.getParams();
        // A param named screen or ts replaces the member written above, because JsonObject keeps
        // one value per name.
        for (final String key : data.keySet()) {
            jsonObject.add(key, context.serialize(data.get(key)));
        }
        return jsonObject;
    }
}
