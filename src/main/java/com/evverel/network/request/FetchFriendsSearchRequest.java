/*
 * Asks SEARCH_WITH_FRIENDS for one page of users matching the name filter, with the reply parsed
 * as UsersResponse. The payload is fixed in the constructor: limit() with no argument, the
 * caller's offset, and the filter under "name". The next page needs a new request with a larger
 * offset.
 */
package com.evverel.network.request;

import androidx.annotation.NonNull;

import com.evverel.features.search.UsersResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Search through friends list.
 */
public class FetchFriendsSearchRequest extends BaseRequest<UsersResponse> {

  private final PayloadBuilder mBuilder;

  public FetchFriendsSearchRequest(@NonNull String nameFilter, int offset) {
      super(null);
    mBuilder = new PayloadBuilder()
        .limit()
        .offset(offset)
        .custom("name", nameFilter);
  }

  @Override
  public RequestData getRequestData() {
    final RequestData request = new RequestData(RequestDefinition.SEARCH_WITH_FRIENDS);
    request.setPayloadBuilder(mBuilder);
    return request;
  }

  @Override
  public Class<UsersResponse> getParsingClass() {
    return UsersResponse.class;
  }
}
