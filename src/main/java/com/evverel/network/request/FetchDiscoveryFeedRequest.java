/*
 * Builds the paged request for the discovery feed and turns its reply into a WallHolder. The
 * constructor stores the time window and reads two feature flags from AppConfiguration once.
 * getRequestData then assembles a 25-item payload with the window and an optional skip list,
 * attaches WallDeserializer, and marks only the unbounded request as cacheable under "discovery".
 * WallDeserializer reads the "discovery" object's hasMore flag, users and items, and picks each
 * item's card class from its type string. invalidateCache drops the soft cache entry under the
 * same key.
 */
package com.evverel.network.request;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.model.domain.wall.WallGift;
import com.evverel.model.domain.wall.WallHolder;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.WallResponse;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.features.wall.WallCardItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;

@SuppressWarnings("UnusedDeclaration")
public class FetchDiscoveryFeedRequest extends BaseRequest<WallHolder> {

    /**
     * Shared by getRequestData and invalidateCache, which must use the same key for invalidation
     * to reach the cached reply.
     */
    private static String CACHE_KEY = "discovery";
    private final Long fromTimestamp;
    private final Long toTimestamp;
    private final boolean shouldSkipPhotoPolls;
    private final boolean shouldSkipSecretAnswers;
    private final String countryCode;

    public FetchDiscoveryFeedRequest(final Long fromTimestamp,
                                     final Long toTimestamp, String countryCode, NetworkActionCallback<WallHolder> callback) {
        super(callback);
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.countryCode = countryCode;
        // Both flags are fixed at construction, so a configuration change reaches only requests
        // created afterwards.
        shouldSkipPhotoPolls = !AppConfiguration.instance().isPhotoPollsEnabled();
        shouldSkipSecretAnswers = !AppConfiguration.instance().isSecretAnswersDisplayEnabled();
    }

    @Override
    public RequestData getRequestData() {
        RequestData request = new RequestData(RequestDefinition.DISCOVERY_FEED);

        // Page size is fixed at 25, and both bounds are handed to the builder as given, null
        // included.
        PayloadBuilder payloadBuilder = new PayloadBuilder()
            .limit(25)
            .fromTimestamp(fromTimestamp)
            .toTimestamp(toTimestamp);

        String skipParameterValue = getSkip();
        if (skipParameterValue != null) {
            payloadBuilder.skip(skipParameterValue);
        }

        request.setJsonDeserializer(new WallDeserializer());

        // Only a request with neither bound set gets a cache key, so paging requests that carry a
        // timestamp are not stored under the shared key.
        if (fromTimestamp == null && toTimestamp == null) {
            request.setCacheKey(CACHE_KEY);
        }

        request.setPayloadBuilder(payloadBuilder);

        return request;
    }

    /**
     * Joins the hidden types with commas in a fixed order. With both flags set it returns
     * "photopolls,secrets", with only secret answers hidden it returns "secrets", and with neither
     * it returns null, so no skip key is sent.
     */
    private String getSkip() {
        String skip = shouldSkipPhotoPolls ? "photopolls" : null;

        if (shouldSkipSecretAnswers) {
            skip = skip == null ? "secrets" : skip + ",secrets";
        }

        return skip;
    }

    @Override
    public JsonDeserializer getJsonDeserializer() {
        return new WallDeserializer();
    }

    @Override
    public Class<WallHolder> getParsingClass() {
        return WallHolder.class;
    }

    public static void invalidateCache() {
        ResponseCacheManager.instance().invalidateSoftCache(CACHE_KEY);
    }

    private final class WallDeserializer implements JsonDeserializer<WallHolder> {

        @Override
        public WallHolder deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            // The reply must be an object holding a "discovery" object with hasMore, users and
            // items; a missing key ends in an exception rather than an empty feed.
            JsonElement wallJson = json.getAsJsonObject().getAsJsonObject("discovery");
            boolean hasMore = wallJson.getAsJsonObject().getAsJsonPrimitive("hasMore").getAsBoolean();
            List<User> users = new ArrayList<>();
            // Users are parsed by a separate Gson instance rather than the supplied context, then
            // copied into a growable list.
            users.addAll(Arrays.asList((new Gson()).fromJson(wallJson.getAsJsonObject().getAsJsonArray("users"), User[].class)));

            List<WallDataItem> items = parseWallDataItems(wallJson.getAsJsonObject().getAsJsonArray("items"));
            return new WallHolder(new WallResponse(hasMore, users, items));
        }

        private List<WallDataItem> parseWallDataItems(final JsonArray wallItems) {
            List<WallDataItem> items = new ArrayList<>();
            int size = wallItems.size();

            for (int i = 0; i < size; i++) {
                JsonObject itemObject = wallItems.get(i).getAsJsonObject();
                // Each item needs a numeric "ts" and a string "type"; its "data" object goes to
                // getWallCardItem.
                long timestamp = itemObject.getAsJsonPrimitive("ts").getAsLong();
                String type = itemObject.getAsJsonPrimitive("type").getAsString();
                WallCardItem cardItem = getWallCardItem(type, itemObject.getAsJsonObject("data"));
                items.add(new WallDataItem(timestamp, type, cardItem));
            }

            return items;
        }

        private WallCardItem getWallCardItem(final String type, final JsonObject data) {
            // Only "photopoll" and "gift" have their own classes. Every other type, unknown ones
            // included, is parsed as a WallQuestion, and no item is dropped here.
            switch (type) {
                case "photopoll":
                    return (new Gson()).fromJson(data, PhotoPoll.class);
                case "gift":
                    return (new Gson()).fromJson(data, WallGift.class);
                default:
                    return (new Gson()).fromJson(data, WallQuestion.class);
            }
        }
    }
}
