/*
 * Gson deserializer that turns a paginated profile-stream JSON object into a PaginatedResponse of
 * ProfileItems. deserialize reads hasMore and passes the items array to parseWallDataItems, which
 * reads each entry's type string and data object and lets getWallCardItem choose the model class
 * by type. Entries for which that method returns null are dropped, and the rest keep their JSON
 * order. The User given at construction is attached only to photo polls.
 */
package com.evverel.network.response;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallAnswerChat;
import com.evverel.model.domain.wall.WallGift;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.profile.ProfileItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserStreamDeserializer implements JsonDeserializer<PaginatedResponse<ProfileItem>> {

    private final User user;

    public UserStreamDeserializer(User user) {
        this.user = user;
    }

    @Override
    public PaginatedResponse<ProfileItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PaginatedResponse<ProfileItem> wall = new PaginatedResponse<>();
        wall.items = new ArrayList<>();
        // totalCount is never read from the JSON and stays 0 for every page.
        wall.totalCount = 0;

        // hasMore is required: if the key is absent, get returns null and getAsBoolean throws
        // NullPointerException, failing the whole page.
        wall.hasMore = json.getAsJsonObject().get("hasMore").getAsBoolean();

        // getAsJsonArray returns null when items is absent; the parser then yields an empty list,
        // so a page can carry hasMore with zero items.
        JsonArray jsonArrayItems = json.getAsJsonObject().getAsJsonArray("items");
        wall.items.addAll(parseWallDataItems(jsonArrayItems));
        return wall;
    }

    private List<ProfileItem> parseWallDataItems(JsonArray jsonArray) {
        List<ProfileItem> items = new ArrayList<>();

        if (jsonArray != null) {
            int length = jsonArray.size();
            for (int i = 0; i < length; i++) {
                JsonObject current = jsonArray.get(i).getAsJsonObject();
                // For example, entries gift then answer_chat with answer chats disabled give a
                // one-element list holding only the WallGift.
                ProfileItem wallItem = getWallCardItem(current.getAsJsonPrimitive("type").getAsString(), current.getAsJsonObject("data"));
                if (wallItem != null) {
                    items.add(wallItem);
                }
            }
        }

        return items;
    }

    private ProfileItem getWallCardItem(String type, JsonObject item) {
        ProfileItem wallItem;
        // Matching is exact on the type string, and any unrecognised type is parsed as a
        // WallQuestion rather than skipped.
        switch (type) {
            case "answer_chat":
                // When answer chats are disabled in the configuration, this returns null instead
                // of an item, and the entry is left out of the list.
                wallItem = AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled() ? new Gson().fromJson(item, WallAnswerChat.class) : null;
                break;
            case "gift":
                // Each card is parsed with a new default Gson, not with the context passed to
                // deserialize, so adapters registered on that context do not apply here.
                wallItem = new Gson().fromJson(item, WallGift.class);
                break;
            case "photopoll":
                // The cast lets the parsed poll be given the user passed to the constructor.
                wallItem = new Gson().fromJson(item, PhotoPoll.class);
                ((PhotoPoll) wallItem).setUser(user);
                break;
            default:
                wallItem = new Gson().fromJson(item, WallQuestion.class);
                break;
        }

        return wallItem;
    }
}
