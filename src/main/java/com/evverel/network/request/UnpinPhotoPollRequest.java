/*
 * Builds the request that unpins one photo poll. getRequestData sends the poll id under
 * "photopoll_id" to the PINNED_POSTS_DELETE definition, and the base class parses the reply as
 * ResponseOk for the callback given to the constructor.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class UnpinPhotoPollRequest extends BaseRequest<ResponseOk> {

	private final String photoPollId;

	public UnpinPhotoPollRequest(final String photoPollId, final NetworkActionCallback<ResponseOk> callbacks) {
		super(callbacks);
		this.photoPollId = photoPollId;
	}

	@Override
	public RequestData getRequestData() {
		final PayloadBuilder payloadBuilder = new PayloadBuilder()
				.custom("photopoll_id", photoPollId);
		// The payload matches PinPhotoPollRequest's, so only this definition decides between
		// pinning and unpinning.
		final RequestData requestData = new RequestData(RequestDefinition.PINNED_POSTS_DELETE);
		requestData.setPayloadBuilder(payloadBuilder);
		return requestData;
	}

	@Override
	public Class<ResponseOk> getParsingClass() {
		return ResponseOk.class;
	}
}
