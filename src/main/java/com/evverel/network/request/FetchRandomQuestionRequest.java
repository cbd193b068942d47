/*
 * Asks for a random question from the user's questions and parses it as QuestionResponse, clearing
 * the cached inbox reply first.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.question.QuestionResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class FetchRandomQuestionRequest extends BaseRequest<QuestionResponse> {

    public FetchRandomQuestionRequest(final NetworkActionCallback<QuestionResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        // Runs whenever the request data is built, so the inbox cache is dropped whether or not
        // the fetch later succeeds.
        FetchInboxRequest.invalidateCache();
        return new RequestData(RequestDefinition.MY_QUESTIONS_GET_RANDOM);
    }

    @Override
    public Class<QuestionResponse> getParsingClass() {
        return QuestionResponse.class;
    }

}
