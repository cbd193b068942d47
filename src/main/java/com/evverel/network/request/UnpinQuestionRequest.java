/*
 * Builds the request that unpins one question. getRequestData puts the id through
 * PayloadBuilder.questionId and targets PINNED_POSTS_DELETE, and the reply is parsed as ResponseOk
 * for the constructor's callback.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class UnpinQuestionRequest extends BaseRequest<ResponseOk> {

	private final String questionId;

	public UnpinQuestionRequest(final String questionId, final NetworkActionCallback<ResponseOk> callbacks) {
		super(callbacks);
		this.questionId = questionId;
	}

	@Override
	public RequestData getRequestData() {
		final PayloadBuilder payloadBuilder = new PayloadBuilder()
				.questionId(questionId);
		// PinQuestionRequest sends the same payload to PINNED_POSTS_ADD, so this definition is the
		// only difference.
		final RequestData requestData = new RequestData(RequestDefinition.PINNED_POSTS_DELETE);
		requestData.setPayloadBuilder(payloadBuilder);
		return requestData;
	}

	@Override
	public Class<ResponseOk> getParsingClass() {
		return ResponseOk.class;
	}
}
