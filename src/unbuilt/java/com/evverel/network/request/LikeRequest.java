/*
 * Likes or unlikes an answer. The Type enum selects USERS_ANSWERS_LIKES_PUT or
 * USERS_ANSWERS_LIKES_DELETE, and the payload names the user and the question, plus an optional
 * source.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class LikeRequest extends BaseRequest<ResponseOk> {

    private final String userId;
    private final String questionId;
    private final Type type;
    private final String source;

    public LikeRequest(final String userId,
                       final String questionId,
                       final Type type,
                       final String source,
                       final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.userId = userId;
        this.questionId = questionId;
        this.type = type;
        this.source = source;
    }

    @Override
    public RequestData getRequestData() {
        // type must be non-null, or this line throws NullPointerException.
        final RequestData requestData = new RequestData(type.getRequestDefinition());
        final PayloadBuilder builder = new PayloadBuilder()
                .username(userId)
                .questionId(questionId);
        // Null and empty sources are both left out, so the source field is sent only when it has
        // text.
        if (source != null && !source.isEmpty()) {
            builder.source(source);
        }
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    /**
     * Each constant fixes its request definition when it is declared, so choosing LIKE or UNLIKE
     * alone decides which endpoint is called.
     */
    public enum Type {

        LIKE(RequestDefinition.USERS_ANSWERS_LIKES_PUT),
        UNLIKE(RequestDefinition.USERS_ANSWERS_LIKES_DELETE);

        private RequestDefinition requestDefinition;

        Type(final RequestDefinition requestDefinition) {
            this.requestDefinition = requestDefinition;
        }

        public RequestDefinition getRequestDefinition() {
            return requestDefinition;
        }
    }
}
