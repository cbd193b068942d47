/*
 * Request that sends a single school id to the SCHOOL_ADD_PROFILE endpoint and parses the reply as
 * ResponseOk. The callback is handed to BaseRequest.
 */
package com.evverel.network.request.schools;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.response.ResponseOk;

public class SchoolAddProfileRequest extends BaseRequest<ResponseOk> {

  private final String schoolId;

  public SchoolAddProfileRequest(
      final String schoolId,
      final NetworkActionCallback<ResponseOk> networkActionCallback) {
    super(networkActionCallback);
    this.schoolId = schoolId;
  }

  @Override
  public Class<ResponseOk> getParsingClass() {
    return ResponseOk.class;
  }

  @Override
  public RequestData getRequestData() {
    // A fresh RequestData with a payload holding only the school id is built on every call.
    final RequestData requestData = new RequestData(RequestDefinition.SCHOOL_ADD_PROFILE);
    requestData.setPayloadBuilder(new PayloadBuilder().schoolId(schoolId));
    return requestData;
  }
}
