/*
 * Builds the request that moves a pinned question within the pinned list. getRequestData puts the
 * question id through PayloadBuilder.questionId and the distance under "distance", targets
 * PINNED_POSTS_SORT, and the reply is parsed as ResponseOk for the constructor's callback.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class ChangePinnedQuestionPositionRequest extends BaseRequest<ResponseOk> {

	private final String questionId;
	/**
	 * Passed on as given with no range check, so zero or negative values reach the server
	 * unchanged.
	 */
	private final int distance;

	public ChangePinnedQuestionPositionRequest(final String questionId,
	                                           final int distance,
	                                           final NetworkActionCallback<ResponseOk> callback) {

		super(callback);
		this.questionId = questionId;
		this.distance = distance;
	}

	@Override
	public RequestData getRequestData() {
		final PayloadBuilder payloadBuilder = new PayloadBuilder()
				.questionId(questionId)
				.custom("distance", distance);
		final RequestData requestData = new RequestData(RequestDefinition.PINNED_POSTS_SORT);
		requestData.setPayloadBuilder(payloadBuilder);
		return requestData;
	}

	@Override
	public Class<ResponseOk> getParsingClass() {
		return ResponseOk.class;
	}
}
