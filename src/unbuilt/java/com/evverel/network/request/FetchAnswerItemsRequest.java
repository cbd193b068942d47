/*
 * Loads one page of a user's answer items for the given definition. getRequestData builds the
 * payload from the user id, the page limit, a skip list, and either a "from" value or the
 * inherited offset. It caches only the first page and, for PROFILE_STREAM, attaches a deserializer
 * bound to the user. getParsingMapping points the page's items at "items" or "questions", and
 * invalidateCache clears the cached first pages of the answers and likes lists.
 */
package com.evverel.network.request;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.UserStreamDeserializer;
import com.evverel.profile.ProfileItem;
import com.evverel.util.AppCacheManager;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FetchAnswerItemsRequest extends PaginatedRequest<ProfileItem> {
    private final User user;
    private final RequestDefinition request;
    private final long from;
    private final boolean shouldSkipPhotoPolls;
    private final boolean shouldSkipSecretAnswers;
    private final boolean shouldSkipAnswerChats;

    public FetchAnswerItemsRequest(User user, RequestDefinition request, long from) {
        this.user = user;
        this.request = request;
        this.from = from;
        // The three feature flags are read once here, so a configuration change after construction
        // does not alter this request's skip list.
        this.shouldSkipPhotoPolls = !AppConfiguration.instance().isPhotoPollsEnabled();
        this.shouldSkipSecretAnswers = !AppConfiguration.instance().isSecretAnswersDisplayEnabled();
        this.shouldSkipAnswerChats = !AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled();
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(request);

        PayloadBuilder builder = new PayloadBuilder()
                .username(user.getUid())
                .limit(pageLimit);

        String skip = getSkip();
        if (skip != null) {
            builder.skip(skip);
        }

        // A non-zero from replaces paging by offset, and the offset is sent only when from is 0.
        if (from != 0) {
            builder.custom("from", from);
        } else {
            builder.offset(offset);
        }

        data.setPayloadBuilder(builder);
        // Only the first page gets a cache key, for example "answer_items_USERS_LIKES_" followed
        // by the user id.
        if (offset == 0) {
            data.setCacheKey("answer_items_" + request.name() + "_" + user.getUid());
        }
        // Only the profile stream gets the deserializer bound to the user.
        if (request.equals(RequestDefinition.PROFILE_STREAM)) {
            data.setJsonDeserializer(getJsonDeserializer());
        }
        return data;
    }

    // comma-separated list of item kinds to skip, or null if none
    private String getSkip() {
        // Names are appended in a fixed order. With photo polls and answer chats off but secrets
        // shown, the result is "photopolls,answer_chats"; with all three shown it stays null and
        // no skip field is sent.
        String array = null;
        if (shouldSkipPhotoPolls) {
            array = "photopolls";
        }
        if (shouldSkipSecretAnswers) {
            if (array == null) {
                array = "secrets";
            } else {
                array += ",secrets";
            }
        }
        if (shouldSkipAnswerChats) {
            if (array == null) {
                array = "answer_chats";
            } else {
                array += ",answer_chats";
            }
        }
        return array;
    }

    @Override
    public Type getParsingType() {
        return new TypeToken<PaginatedResponse<WallQuestion>>() {
        }.getType();
    }

    @Override
    public JsonDeserializer getJsonDeserializer() {
        return new UserStreamDeserializer(user);
    }

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> parsingMapping = super.getParsingMapping();
        // The profile stream lists its entries under "items", and every other definition lists
        // them under "questions".
        parsingMapping.put("items", request.equals(RequestDefinition.PROFILE_STREAM) ? "items" : "questions");
        return parsingMapping;
    }

    /**
     * Only the USERS_ANSWERS and USERS_LIKES first pages are cleared; a cached PROFILE_STREAM page
     * for the same user is left in place.
     */
    public static void invalidateCache(String loggedInUserId) {
        AppCacheManager.instance().invalidateSoftCache("answer_items_" + RequestDefinition.USERS_ANSWERS.name() + "_" + loggedInUserId);
        AppCacheManager.instance().invalidateSoftCache("answer_items_" + RequestDefinition.USERS_LIKES.name() + "_" + loggedInUserId);
    }
}
