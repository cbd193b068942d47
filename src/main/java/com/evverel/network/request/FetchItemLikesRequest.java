/*
 * Describes a paginated request for the users who liked a given answer. It names the endpoint and
 * payload, and tells the parser to read the page into a PaginatedResponse of User with the items
 * key mapped to users.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.model.domain.user.User;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.utils.PayloadBuilder;

public class FetchItemLikesRequest extends PaginatedRequest<User> {
  private final String userId;
  private final String questionId;

  public FetchItemLikesRequest(final String userId, final String questionId) {
    this.userId = userId;
    this.questionId = questionId;
  }

  @Override
  public Map<String, String> getParsingMapping() {
    // Starts from the inherited mapping so the base class's entries are kept, then adds or
    // overrides the items entry.
    final Map<String, String> mapping = super.getParsingMapping();
    mapping.put("items", "users");
    return mapping;
  }

  @Override
  public Type getParsingType() {
    // The anonymous TypeToken subclass keeps the generic argument User at runtime, which a plain
    // class literal cannot express.
    return new TypeToken<PaginatedResponse<User>>() {
    }.getType();
  }

  @Override
  public RequestData getRequestData() {
    final RequestData requestData = new RequestData(RequestDefinition.USERS_ANSWERS_LIKES_GET);
    requestData.setPayloadBuilder(
        new PayloadBuilder().username(userId).questionId(questionId).offset(offset).limit(getPageLimit()));

    return requestData;
  }
}
