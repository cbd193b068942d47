/*
 * Sends HASHTAG_REMOVE for one hashtag and clears the logged-in user's cached own-profile and
 * user-details entries, so the next profile fetch reflects the change.
 */
package com.evverel.network.request;

import com.evverel.core.storage.LocalStorage;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

import org.koin.java.KoinJavaComponent;

public class HashtagRemoveRequest extends BaseRequest<ResponseOk> {

    private final String hashtag;

    public HashtagRemoveRequest(final String hashtag,
                                final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.hashtag = hashtag;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.HASHTAG_REMOVE);
        requestData.setPayloadBuilder(new PayloadBuilder().custom("hashtag", hashtag));
        // The caches are cleared each time the request data is built, not on success, so even a
        // failed removal drops them; the user id is read from LocalStorage through Koin at that
        // moment.
        FetchSelfProfileRequest.invalidateCache(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId());
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
