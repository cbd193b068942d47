/*
 * Loads one page of the full blacklist under BLACKLIST_GET_FULL, using the inherited limit and
 * offset, with no callback given at construction. Entries are parsed as BlacklistItem values from
 * the response's "blacklist" field.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.settings.preferences.BlacklistItem;
import com.evverel.network.RequestDefinition;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FetchBlacklistRequest extends PaginatedRequest<BlacklistItem> {

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(request());
        PayloadBuilder builder = new PayloadBuilder()
                .limit(pageLimit)
                .offset(offset);
        data.setPayloadBuilder(builder);
        return data;
    }

   @Override
	public Type getParsingType() {
		return new TypeToken<PaginatedResponse<BlacklistItem>>() {
		}.getType();
	}

    @Override
    public Map<String, String> getParsingMapping() {
        final Map<String, String> parsingMapping = super.getParsingMapping();
        // Adds an "items" entry that names the response field "blacklist", on top of whatever the
        // base mapping already holds.
        parsingMapping.put("items", "blacklist");
        return parsingMapping;
    }

    private RequestDefinition request() {
        return RequestDefinition.BLACKLIST_GET_FULL;
    }
}
