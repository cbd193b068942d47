/*
 * Builds the request that moves a pinned photo poll within the pinned list. getRequestData sends
 * the poll id under "photopoll_id" and the distance under "distance" to the PINNED_POSTS_SORT
 * definition, and getParsingClass has the base class parse the reply as ResponseOk for the
 * callback given to the constructor.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class ChangePinnedPhotoPollPositionRequest extends BaseRequest<ResponseOk> {

	private final String photoPollId;
	private final int distance;

	public ChangePinnedPhotoPollPositionRequest(final String photoPollId,
	                                            final int distance,
	                                            final NetworkActionCallback<ResponseOk> callbacks) {

		super(callbacks);
		this.photoPollId = photoPollId;
		this.distance = distance;
	}

	@Override
	public RequestData getRequestData() {
		final PayloadBuilder payloadBuilder = new PayloadBuilder()
				.custom("photopoll_id", photoPollId)
				.custom("distance", distance);
		// Shares this definition with the question variant, so only the id key tells the server
		// which kind of post moves.
		final RequestData requestData = new RequestData(RequestDefinition.PINNED_POSTS_SORT);
		requestData.setPayloadBuilder(payloadBuilder);
		return requestData;
	}

	@Override
	public Class<ResponseOk> getParsingClass() {
		return ResponseOk.class;
	}
}
