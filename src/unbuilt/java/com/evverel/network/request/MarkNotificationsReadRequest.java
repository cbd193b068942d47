/*
 * Marks notifications as read through NOTIFICATIONS_MARK_READ, sending the value of a filter
 * derived from a ReadMark as the type field.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.FilterFromReadMark;
import com.evverel.network.request.notificationmarker.ReadMark;
import com.evverel.network.response.ResponseOk;

public class MarkNotificationsReadRequest extends BaseRequest<ResponseOk> {

    private final Filter filter;

    public MarkNotificationsReadRequest(final ReadMark readMark,
                                        final NetworkActionCallback<ResponseOk> networkActionCallback) {
        super(networkActionCallback);
        // The ReadMark is converted once, at construction, so every getRequestData call reuses the
        // same filter, and the conversion runs even if the request is never sent.
        this.filter = new FilterFromReadMark(readMark).filter();
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.NOTIFICATIONS_MARK_READ);
        requestData.setPayloadBuilder(new PayloadBuilder().type(filter.value()));
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

}
