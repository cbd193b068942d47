/*
 * Runs a paginated user search by hashtags. Each getRequestData call snaps the inherited offset to
 * a page boundary, then sends limit, offset, fav_first and a comma-separated hashtag list. The
 * reply is parsed as a PaginatedResponse of User.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchByHashtagsRequest extends PaginatedRequest<User> {

    private final String query;

    public SearchByHashtagsRequest(final String query) {
        super();
        this.query = query;
    }

    @Override
    public RequestData getRequestData() {
        // Rounds offset up to a multiple of pageLimit and stores it back. For example, offset 25
        // with pageLimit 20 gives ceil(1.25) = 2, so 40, while an offset of 40 stays 40.
        offset = (int) Math.ceil((float) offset / pageLimit) * pageLimit;

        PayloadBuilder requestParams = new PayloadBuilder()
                .limit(pageLimit)
                .offset(offset);
        RequestData requestData = new RequestData(RequestDefinition.HASHTAG_USER_SEARCH);
        requestParams.custom("fav_first", true);
        requestParams.custom("hashtags", prepareQueryForHashtagsRequest(query));
        requestData.setPayloadBuilder(requestParams);

        return requestData;
    }


    private String prepareQueryForHashtagsRequest(final String payload) {
        // "#cats #dogs" becomes "cats,dogs". Every space turns into a comma, so two spaces in a
        // row give an empty entry. A null query throws NullPointerException.
        return payload.replaceAll("#", "").replaceAll(" ", ",");
    }

    @Override
    public Type getParsingType() {
        return new TypeToken<PaginatedResponse<User>>() {
        }.getType();
    }

    @Override
    public Map<String, String> getParsingMapping() {
        Map<String, String> parsingMapping = super.getParsingMapping();
        // Adds an "items" entry with value "users" to the map the parent returns.
        parsingMapping.put("items", "users");
        return parsingMapping;
    }
}
