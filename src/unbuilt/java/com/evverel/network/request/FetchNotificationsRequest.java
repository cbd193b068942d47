/*
 * Loads one page of notifications of the type the filter selects, sending the offset, the limit
 * and the filter's value. Entries are parsed as InboxItem values from the response's
 * "notifications_ext" field.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.RequestDefinition;
import com.evverel.network.request.inboxfilter.Filter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FetchNotificationsRequest extends PaginatedRequest<InboxItem> {
    private final Filter filter;

    public FetchNotificationsRequest(final Filter filter) {
        this.filter = filter;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.NOTIFICATIONS);
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .offset(offset)
                        .limit(pageLimit)
                        .type(filter.value())
        );
        // Only the first page is cached, so the offset in the key is always 0. For example, a
        // limit of 20 gives "fetch_notifications_0_20_" followed by the filter value.
        if (offset == 0) {
            data.setCacheKey("fetch_notifications_" + offset + "_" + pageLimit + "_" + filter.value());
        }
        return data;
    }

    @Override
    public Type getParsingType() {
        return new TypeToken<PaginatedResponse<InboxItem>>() {
        }.getType();
    }

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> parsingMapping = super.getParsingMapping();
        parsingMapping.put("items", "notifications_ext");
        return parsingMapping;
    }
}
