/*
 * Base for paginated searches whose payload depends on the definition passed in. SEARCH and
 * SEARCH_WITH_FRIENDS send the query as "name", and HASHTAG_USER_SEARCH sends it as a comma list.
 * Any other definition sends only the paging fields and fav_first. Subclasses supply the parsing
 * type.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;

import java.util.Map;

public abstract class SearchRequest<T> extends PaginatedRequest<T> {

    private final RequestDefinition searchRequest;
    private final String query;

    public SearchRequest(final RequestDefinition requestDefinition, final String payload) {
        super();
        this.searchRequest = requestDefinition;
        this.query = payload;
    }

    @Override
    public RequestData getRequestData() {
        PayloadBuilder requestParams = new PayloadBuilder()
                .limit(pageLimit)
                .offset(offset);
        RequestData requestData = new RequestData(searchRequest);
        requestParams.custom("fav_first", true);

        if (searchRequest == RequestDefinition.SEARCH ||
                searchRequest == RequestDefinition.SEARCH_WITH_FRIENDS) {
            requestParams.custom("name", this.query);
            // Only the first page of an empty name query gets a cache key; any typed query or
            // later page is left uncached. A null query throws NullPointerException at length().
            if (this.query.length() == 0 && this.offset == 0) {
                requestData.setCacheKey("search_" + this.query);
            }
        } else if (searchRequest == RequestDefinition.HASHTAG_USER_SEARCH) {
            requestParams.custom("hashtags", prepareQueryForHashtagsRequest(this.query));
        }
        requestData.setPayloadBuilder(requestParams);

        return requestData;
    }

    private String prepareQueryForHashtagsRequest(final String payload) {
        // "#a #b" becomes "a,b": hash signs are removed and each space becomes a comma.
        return payload.replaceAll("#", "").replaceAll(" ", ",");
    }

    @Override
    public Map<String, String> getParsingMapping() {
        Map<String, String> parsingMapping = super.getParsingMapping();
        parsingMapping.put("items", "users");
        return parsingMapping;
    }
}
