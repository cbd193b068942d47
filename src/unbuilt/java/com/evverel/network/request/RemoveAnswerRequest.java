/*
 * Builds a MY_ANSWERS request that carries a question id under "qid" and expects a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RemoveAnswerRequest extends BaseRequest<ResponseOk> {

    private final String questionId;

    public RemoveAnswerRequest(final String questionId, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.questionId = questionId;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData request = new RequestData(RequestDefinition.MY_ANSWERS);
        final PayloadBuilder payloadBuilder = new PayloadBuilder().questionId(questionId);

        request.setPayloadBuilder(payloadBuilder);
        return request;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    @Override
    public void execute() {
        // The wall cache is cleared before handing over to super.execute(), on every execute call,
        // so it stays cleared even if super.execute() then fails.
        FetchWallRequest.invalidateCache();
        super.execute();
    }
}
