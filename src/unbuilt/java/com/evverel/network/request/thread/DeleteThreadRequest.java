/*
 * Requests deletion of one of the user's question threads: the thread id given to the constructor
 * goes into the payload through PayloadBuilder.threadId, the request targets
 * MY_QUESTIONS_THREAD_DELETE, and the reply is parsed as ResponseOk.
 */
package com.evverel.network.request.thread;

import com.evverel.network.RequestDefinition;
import com.evverel.network.request.BaseRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.PayloadBuilder;
import com.evverel.network.request.RequestData;
import com.evverel.network.response.ResponseOk;

public class DeleteThreadRequest extends BaseRequest<ResponseOk> {

    private String threadId;

    public DeleteThreadRequest(String threadId, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.threadId = threadId;
    }

    @Override
    public RequestData getRequestData() {
        // A new builder is made on each call, so every payload reflects the current threadId.
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.threadId(threadId);
        RequestData requestData = new RequestData(RequestDefinition.MY_QUESTIONS_THREAD_DELETE);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
