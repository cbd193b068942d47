/*
 * Fetches one page of a user's pinned posts as a paginated request. getRequestData keys the
 * payload by the user's uid and attaches a UserStreamDeserializer built for that same user, so
 * parsing works with the user whose posts were asked for. The callback, set after construction,
 * receives PaginatedResponse<ProfileItem>, while getParsingType names
 * PaginatedResponse<WallQuestion> as the shape to read.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.user.UserStreamDeserializer;
import com.evverel.features.profile.ProfileItem;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.base.RequestData;

public class FetchPinnedPosts extends PaginatedRequest<ProfileItem> {

	private final User user;

	public FetchPinnedPosts(final User user,
	                        final NetworkActionCallback<PaginatedResponse<ProfileItem>> callback) {

		this.user = user;
		setCallback(callback);
	}

	@Override
	public RequestData getRequestData() {
		RequestData requestData = new RequestData(RequestDefinition.PINNED_POSTS);
		PayloadBuilder payloadBuilder = new PayloadBuilder().username(user.getUid());
		requestData.setPayloadBuilder(payloadBuilder);
		requestData.setJsonDeserializer(getJsonDeserializer());
		return requestData;
	}

	@Override
	public Type getParsingType() {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, which erasure
		// would drop from a plain class literal.
		return new TypeToken<PaginatedResponse<WallQuestion>>() {}.getType();
	}

	@Override
	public JsonDeserializer getJsonDeserializer() {
		return new UserStreamDeserializer(user);
	}
}
