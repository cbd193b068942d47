/*
 * Builds a friends request from RequestDefinition.FRIENDS_GET with a payload that holds a limit,
 * an offset and a filter. Callers can chain extra key-value pairs on with append before
 * getRequestData hands the builder over.
 */
package com.evverel.network.request;

import com.evverel.models.friends.FriendsHolder;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class FetchFriendsRequest extends BaseRequest<FriendsHolder> {

    private final PayloadBuilder mBuilder;

    public FetchFriendsRequest(String filter, final int offset) {
        super(null);
        // A null filter is rejected here, so a constructed request always has a filter value in
        // its builder.
        if (filter == null) {
            throw new IllegalArgumentException("Invalid query");
        }
        mBuilder =
                new PayloadBuilder()
                        .limit()
                        .offset(offset)
                        .filter(filter);
    }

    public FetchFriendsRequest append(final String key, final Object value) {
        // Entries go into the one builder made by the constructor, which is shared with every
        // RequestData this request returns.
        mBuilder.object(key, value);
        return this;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.FRIENDS_GET);
        data.setPayloadBuilder(mBuilder);
        return data;
    }

    @Override
    public Class<FriendsHolder> getParsingClass() {
        return FriendsHolder.class;
    }

}
