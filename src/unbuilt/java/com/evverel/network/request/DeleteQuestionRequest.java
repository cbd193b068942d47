/*
 * Deletes one question, identified by its id and type, through the MY_QUESTIONS definition; the
 * ResponseOk reply goes to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class DeleteQuestionRequest extends BaseRequest<ResponseOk> {
    private final String questionId;
    private final String questionType;

    public DeleteQuestionRequest(String questionId, String questionType, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.questionId = questionId;
        this.questionType = questionType;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.MY_QUESTIONS);
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .questionId(questionId)
                        .custom("type", questionType)
        );
        // The inbox cache is dropped when the request data is built, before any reply arrives. It
        // is therefore cleared even if the deletion later fails, and again on every call.
        FetchInboxRequest.invalidateCache();
        return data;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
