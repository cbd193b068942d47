/*
 * Builds the paged request for the home timeline and converts its reply into a WallHolder. The
 * constructor keeps the time window, turns the caller's friends-liked choice into a skip flag, and
 * reads three more flags from AppConfiguration. getRequestData combines these into a 25-item
 * payload with a comma-separated skip list, attaches WallDeserializer, and caches only the
 * unbounded request under "timeline". WallDeserializer logs the raw reply, reads the "wall" object
 * and maps each item to a card class, dropping polls and answer chats whose features are off at
 * parse time.
 */
package com.evverel.network.request;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallAnswerChat;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.model.domain.wall.WallGift;
import com.evverel.model.domain.wall.WallHolder;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.WallResponse;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.util.log.Logger;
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
public class FetchTimelineRequest extends BaseRequest<WallHolder> {

    /**
     * Used by both getRequestData and invalidateCache; the two must stay on one key.
     */
    private static String CACHE_KEY = "timeline";
    private final Long fromTimestamp;
    private final Long toTimestamp;
    private final boolean shouldSkipLikes;
    private final boolean shouldSkipPhotoPolls;
    private final boolean shouldSkipSecretAnswers;
    private final boolean shouldSkipAnswerChats;

    public FetchTimelineRequest(final Long fromTimestamp,
                                final Long toTimestamp,
                                final boolean shouldShowFriendsLikedItems,
                                NetworkActionCallback<WallHolder> callback) {
        super(callback);
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        // This is the only skip flag the caller chooses; the other three come from configuration
        // and are fixed when the request is created.
        shouldSkipLikes = !shouldShowFriendsLikedItems;
        shouldSkipPhotoPolls = !AppConfiguration.instance().isPhotoPollsEnabled();
        shouldSkipSecretAnswers = !AppConfiguration.instance().isSecretAnswersDisplayEnabled();
        shouldSkipAnswerChats = !AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled();
    }

    @Override
    public RequestData getRequestData() {
        RequestData request = new RequestData(RequestDefinition.WALL);

        // Uses the same fixed page of 25, with both bounds handed to the builder as given.
        PayloadBuilder payloadBuilder = new PayloadBuilder()
            .limit(25)
            .fromTimestamp(fromTimestamp)
            .toTimestamp(toTimestamp);

        String skipParameterValue = getSkip();
        if (skipParameterValue != null) {
            payloadBuilder.skip(skipParameterValue);
        }

        request.setJsonDeserializer(new WallDeserializer());

        // A request that carries either bound is a paging request and is not stored, so the key
        // holds only the unbounded request's reply.
        if (fromTimestamp == null && toTimestamp == null) {
            request.setCacheKey(CACHE_KEY);
        }

        request.setPayloadBuilder(payloadBuilder);

        return request;
    }

    /**
     * Appends hidden types in the order likes, photopolls, secrets, answer_chats. For example,
     * with likes hidden, polls and chats disabled and secrets shown, it yields
     * "likes,photopolls,answer_chats". With nothing hidden it returns null and no skip key is
     * sent.
     */
    private String getSkip() {
        String skip = shouldSkipLikes ? "likes" : null;

        if (shouldSkipPhotoPolls) {
            skip = skip == null ? "photopolls" : skip + ",photopolls";
        }

        if (shouldSkipSecretAnswers) {
            skip = skip == null ? "secrets" : skip + ",secrets";
        }

        if (shouldSkipAnswerChats) {
            skip = skip == null ? "answer_chats" : skip + ",answer_chats";
        }

        return skip;
    }

    /**
     * Returns a fresh instance of the same deserializer that getRequestData attaches.
     */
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
            // Logs the entire raw reply on each parse, before any field is checked.
            Logger.d("ASKNetwork", "Response for Wall ===> " + json.toString());
            Logger.d("ASKNetwork", "-----------------------");
            // Expects an object holding "wall" with hasMore, users and items; if any of them is
            // missing, parsing ends in an exception, not an empty timeline.
            JsonElement wallJson = json.getAsJsonObject().getAsJsonObject("wall");
            boolean hasMore = wallJson.getAsJsonObject().getAsJsonPrimitive("hasMore").getAsBoolean();
            List<User> users = new ArrayList<>();
            // Users are parsed by a separate Gson instance, not the context, and copied into a
            // growable list.
            users.addAll(Arrays.asList(new Gson().fromJson(wallJson.getAsJsonObject().getAsJsonArray("users"), User[].class)));

            List<WallDataItem> items = parseWallDataItems(wallJson.getAsJsonObject().getAsJsonArray("items"));
            return new WallHolder(new WallResponse(hasMore, users, items));
        }

        private List<WallDataItem> parseWallDataItems(final JsonArray wallItems) {
            List<WallDataItem> items = new ArrayList<>();
            int size = wallItems.size();

            for (int i = 0; i < size; i++) {
                JsonObject itemObject = wallItems.get(i).getAsJsonObject();
                long timestamp = itemObject.getAsJsonPrimitive("ts").getAsLong();
                String type = itemObject.getAsJsonPrimitive("type").getAsString();
                WallCardItem cardItem = getWallCardItem(type, itemObject.getAsJsonObject("data"));

                // Items with a null card, such as a poll or answer chat whose feature is disabled,
                // are left out, so the result can be shorter than the array.
                if (cardItem != null) {
                    items.add(new WallDataItem(timestamp, type, cardItem));
                }
            }

            return items;
        }

        private WallCardItem getWallCardItem(final String type, final JsonObject data) {
            WallCardItem wallCardItem;
            switch (type) {
                case "photopoll":
                    // Configuration is read again here rather than taken from the constructor
                    // flags, so a poll sent despite the skip list is still dropped when polls are
                    // off at parse time.
                    if (AppConfiguration.instance().isPhotoPollsEnabled()) {
                        wallCardItem = new Gson().fromJson(data, PhotoPoll.class);
                    } else {
                        wallCardItem = null;
                    }
                    break;
                case "gift":
                    wallCardItem = new Gson().fromJson(data, WallGift.class);
                    break;
                // Answer chats get the same parse-time configuration check as polls.
                case "answer_chat":
                    if (AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled()) {
                        wallCardItem = new Gson().fromJson(data, WallAnswerChat.class);
                    } else {
                        wallCardItem = null;
                    }
                    break;
                // Any other type, unknown ones included, becomes a WallQuestion.
                default:
                    wallCardItem = new Gson().fromJson(data, WallQuestion.class);
                    break;
            }
            return wallCardItem;
        }
    }
}
