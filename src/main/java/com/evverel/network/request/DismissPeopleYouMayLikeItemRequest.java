/*
 * Builds the request that dismisses one suggested user: the id given at construction becomes the
 * payload of the DISMISS_PEOPLE_YOU_MAY_LIKE_ITEM definition, and the reply is parsed as
 * ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class DismissPeopleYouMayLikeItemRequest extends BaseRequest<ResponseOk> {

    private final String userId;

    public DismissPeopleYouMayLikeItemRequest(final String userId) {
        // Without a callback, the base request is given null.
        this(userId, null);
    }

    public DismissPeopleYouMayLikeItemRequest(final String userId, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public RequestData getRequestData() {
        RequestData request = new RequestData(RequestDefinition.DISMISS_PEOPLE_YOU_MAY_LIKE_ITEM);
        // The id is sent under the key that username() writes, not under a separate id key.
        request.setPayloadBuilder(
            new PayloadBuilder()
                .username(userId)
        );
        return request;

    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
