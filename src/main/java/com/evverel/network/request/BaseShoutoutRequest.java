/*
 * Base for requests that post a question to an endpoint chosen by a subclass. getRequestData
 * builds a map holding the question body and a type string, wraps it in a PayloadBuilder, and lets
 * the subclass add fields through updatePayloadBuilder. The result is set on RequestData together
 * with the subclass's RequestDefinition. Subclasses also supply the two type strings, and
 * isAnonymous picks between them. Server errors go through a mapper that gives "limit_exceeded"
 * its own message and passes every other code to the default mapper.
 */
package com.evverel.network.request;

import com.evverel.R;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.error.DefaultErrorMapper;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.response.ResponseOk;

import java.util.HashMap;
import java.util.Map;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public abstract class BaseShoutoutRequest extends BaseRequest<ResponseOk> {
    private final String BODY = "body";
    private final String TYPE = "type";
    private final String questionBody;
    private final boolean isAnonymous;

    public BaseShoutoutRequest(String questionBody, boolean isAnonymous,
                               NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.questionBody = questionBody;
        this.isAnonymous = isAnonymous;
    }

    protected abstract RequestDefinition getRequestDefinition();

    protected abstract String getAnonymousType();

    protected abstract String getOpenType();

    /**
     * Receives a builder that already holds the question map. Whatever it returns becomes the
     * payload, so an override should return that builder, extended, rather than a fresh one.
     */
    protected abstract PayloadBuilder updatePayloadBuilder(PayloadBuilder question);

    @Override
    protected ErrorMapper getErrorMapper() {
        return new ShoutoutErrorMapper();
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(getRequestDefinition());
        requestData.setPayloadBuilder(questionPayload());
        return requestData;
    }

    private PayloadBuilder questionPayload() {
        // The question is set first, so updatePayloadBuilder can add to it but sees no other
        // fields yet.
        return updatePayloadBuilder(new PayloadBuilder().question(prepareQuestion()));
    }

    private Map<String, Object> prepareQuestion() {
        Map<String, Object> question = new HashMap<>();
        question.put(BODY, questionBody);
        // For example, with isAnonymous true the map holds {body: questionBody, type:
        // getAnonymousType()}.
        question.put(TYPE, isAnonymous ? getAnonymousType() : getOpenType());
        return question;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    private final class ShoutoutErrorMapper extends DefaultErrorMapper {

        @Override
        public int resolveCustomErrorStringId(String errorType) {
            switch (errorType) {
                case "limit_exceeded": {
                    return R.string.errors_shoutout_limit_exceeded;
                }
            }
            // Any error code other than "limit_exceeded" gets the default mapper's string.
            return super.resolveCustomErrorStringId(errorType);
        }
    }
}
