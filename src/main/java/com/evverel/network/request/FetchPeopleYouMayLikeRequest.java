/*
 * Requests the people-you-may-like suggestions starting from the first position, with a page size
 * read from AppConfiguration at construction, and parses the reply into PymlResponse.
 */
package com.evverel.network.request;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.wall.pyml.PymlResponse;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class FetchPeopleYouMayLikeRequest extends BaseRequest<PymlResponse> {

    /**
     * Fixed at zero, and no constructor accepts another value, so each request fetches the first
     * page.
     */
    private final int offset = 0;
    private final int limit;

    public FetchPeopleYouMayLikeRequest(final NetworkActionCallback<PymlResponse> callback) {
        super(callback);

        // Read once here, so a later configuration change affects only newly created requests.
        limit = AppConfiguration.instance().suggestionsAmount();
    }

    @Override
    public RequestData getRequestData() {
        RequestData request = new RequestData(RequestDefinition.FETCH_PEOPLE_YOU_MAY_LIKE);
        request.setPayloadBuilder(new PayloadBuilder().offset(offset).limit(limit));

        return request;
    }

    @Override
    public Class<PymlResponse> getParsingClass() {
        return PymlResponse.class;
    }

}
