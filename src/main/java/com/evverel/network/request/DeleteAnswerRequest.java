/*
 * Builds the request that deletes an answer notification: the constructor keeps the inbox item and
 * callback, and getRequestData puts the item's entity id and the type "answer" into a payload for
 * NOTIFICATIONS_DELETE. The reply is parsed as ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

@SuppressWarnings("WeakerAccess")
public class DeleteAnswerRequest extends BaseRequest<ResponseOk> {

    private final InboxItem inboxItem;

    public DeleteAnswerRequest(InboxItem inboxItem, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.inboxItem = inboxItem;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.NOTIFICATIONS_DELETE);
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        // The entity id is read on each getRequestData call, not in the constructor, so a null
        // item only fails here.
        payloadBuilder.custom("id", inboxItem.getEntityId());
        payloadBuilder.custom("type", "answer");
        requestData.setPayloadBuilder(payloadBuilder);

        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
