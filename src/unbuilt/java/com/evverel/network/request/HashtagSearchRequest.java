/*
 * Searches hashtags page by page. The query goes in the hashtag field of HASHTAG_SEARCH, and a
 * custom Gson deserializer turns the reply into a PaginatedResponse of HashtagItem. That
 * deserializer reads the hashtags array, tolerates its absence, drops items that lack a hashtag
 * value, and falls back to defaults when hasMore or totalCount is missing. The parsing mapping
 * adds an items-to-hashtags entry on top of the base totalCount-to-count entry.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.network.RequestDefinition;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class HashtagSearchRequest extends PaginatedRequest<HashtagItem> {

    private final String hashtag;

    public HashtagSearchRequest(final String hashtag) {
        this.hashtag = hashtag;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.HASHTAG_SEARCH);
        requestData.setPayloadBuilder(new PayloadBuilder().custom("hashtag", hashtag));
        requestData.setJsonDeserializer(new HashtagsJsonDeserializer());
        return requestData;
    }

    @Override
    public Type getParsingType() {
        return new TypeToken<PaginatedResponse<HashtagItem>>() {
        }.getType();
    }

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> mapping = super.getParsingMapping();
        // The parent returns a new HashMap on each call, so adding an entry here leaves other
        // requests' mappings untouched.
        mapping.put("items", "hashtags");
        return mapping;
    }

    private static class HashtagsJsonDeserializer implements JsonDeserializer<PaginatedResponse<HashtagItem>> {

        @Override
        public PaginatedResponse<HashtagItem> deserialize(final JsonElement jsonElement,
                                                          final Type type,
                                                          final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            final JsonObject responseJson = jsonElement.getAsJsonObject();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HashtagItem objects rather than generic maps.
            final Type listType = new TypeToken<ArrayList<HashtagItem>>() {
            }.getType();
            // If "hashtags" is absent the result can be null, so an empty list is used
            // instead.
            ArrayList<HashtagItem> items = jsonDeserializationContext.deserialize(responseJson.get("hashtags"), listType);
            if (items == null) {
                items = new ArrayList<>();
            }

            // Drop entries that came without a hashtag value
            final Iterator<HashtagItem> itemsIterator = items.iterator();
            // Removal goes through the iterator, because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            while (itemsIterator.hasNext()) {
                final HashtagItem hashtagItem = itemsIterator.next();
                if (hashtagItem.getHashtag() == null) {
                    itemsIterator.remove();
                }
            }

            final PaginatedResponse<HashtagItem> response = new PaginatedResponse<>();
            response.items = items;
            // A missing hasMore means no further page, and a missing totalCount reads as 0; for
            // example, a reply of {"hashtags":[]} alone gives an empty list, hasMore=false and
            // totalCount=0.
            response.hasMore = responseJson.has("hasMore") && responseJson.get("hasMore").getAsBoolean();
            response.totalCount = responseJson.has("totalCount") ? responseJson.get("totalCount").getAsInt() : 0;
            return response;
        }
    }
}
