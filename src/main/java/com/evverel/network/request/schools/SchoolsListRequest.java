/*
 * Request to the SCHOOLS_LIST endpoint that sends a name, a city id, a result limit and a
 * latitude/longitude pair. The reply is parsed into SchoolsResponse.
 */
package com.evverel.network.request.schools;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.response.SchoolsResponse;

public class SchoolsListRequest extends BaseRequest<SchoolsResponse> {

  private String name;
  private int limit;
  private double longitude;
  private double latitude;
  private String cityId;

  /**
   * Argument order is name, cityId, limit, latitude, longitude. The two Strings and the two
   * doubles can each be swapped without a compile error, so callers must keep this order.
   */
  public SchoolsListRequest(
      final String name,
      final String cityId,
      final int limit,
      final double latitude,
      final double longitude,
      final NetworkActionCallback<SchoolsResponse> callback) {
    super(callback);
    this.name = name;
    this.limit = limit;
    this.longitude = longitude;
    this.latitude = latitude;
    this.cityId = cityId;
  }

  @Override
  public Class<SchoolsResponse> getParsingClass() {
    return SchoolsResponse.class;
  }

  @Override
  public RequestData getRequestData() {
    final RequestData requestData = new RequestData(RequestDefinition.SCHOOLS_LIST);
    // Every field goes into the payload each time, even when null or zero. A new RequestData is
    // created per call, so repeated calls never share a builder.
    requestData.setPayloadBuilder(
        new PayloadBuilder().limit(limit).longitude(longitude).latitude(latitude).name(name).cityId(cityId));
    return requestData;
  }
}
