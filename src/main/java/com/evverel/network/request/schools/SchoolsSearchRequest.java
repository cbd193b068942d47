/*
 * Request to the SCHOOLS_SEARCH endpoint that sends a school id with a limit and offset for
 * paging. The reply is parsed into SchoolsSearchResponse.
 */
package com.evverel.network.request.schools;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.response.SchoolsSearchResponse;

public class SchoolsSearchRequest extends BaseRequest<SchoolsSearchResponse> {

  private String schoolId;
  private int limit;
  private int offset;

  /**
   * With limit 20 and offset 40, the payload asks for results starting after the first forty, that
   * is the third page of twenty, if offset counts items.
   */
  public SchoolsSearchRequest(
      final String schoolId,
      final int limit,
      final int offset,
      final NetworkActionCallback<SchoolsSearchResponse> callback) {
    super(callback);
    this.schoolId = schoolId;
    this.limit = limit;
    this.offset = offset;
  }

  @Override
  public Class<SchoolsSearchResponse> getParsingClass() {
    return SchoolsSearchResponse.class;
  }

  @Override
  public RequestData getRequestData() {
    final RequestData requestData = new RequestData(RequestDefinition.SCHOOLS_SEARCH);
    // All three values are added on each call; the instance holds one fixed page, so fetching the
    // next page needs a new request.
    requestData.setPayloadBuilder(new PayloadBuilder().limit(limit).schoolId(schoolId).offset(offset));
    return requestData;
  }
}
