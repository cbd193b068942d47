/*
 * Sends HASHTAG_SAVE for one hashtag and drops the logged-in user's cached own-profile and
 * user-details entries, so the saved tag appears on the next fetch.
 */
package com.evverel.network.request;

import com.evverel.core.storage.LocalStorage;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

import org.koin.java.KoinJavaComponent;

public class HashtagSaveRequest extends BaseRequest<ResponseOk> {

    private final String hashtag;

    public HashtagSaveRequest(final String hashtag,
                              final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.hashtag = hashtag;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.HASHTAG_SAVE);
        requestData.setPayloadBuilder(new PayloadBuilder().custom("hashtag", hashtag));
        // The caches are cleared whenever the request data is built, whatever the outcome; the
        // user id is looked up from LocalStorage through Koin at that point.
        FetchSelfProfileRequest.invalidateCache(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId());
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
