/*
 * Request to the SCHOOLS_CITIES endpoint that sends a name, a result limit and a
 * latitude/longitude pair. The reply is parsed into CitiesResponse.
 */
package com.evverel.network.request.schools;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.response.CitiesResponse;

public class SchoolsCitiesRequest extends BaseRequest<CitiesResponse> {

  private String name;
  private int limit;
  private double longitude;
  private double latitude;

  /**
   * The constructor takes latitude before longitude. Both are doubles, so swapping them at a call
   * site still compiles but sends the wrong coordinates.
   */
  public SchoolsCitiesRequest(
      final String name,
      final int limit,
      final double latitude,
      final double longitude,
      final NetworkActionCallback<CitiesResponse> callback) {
    super(callback);
    this.name = name;
    this.limit = limit;
    this.longitude = longitude;
    this.latitude = latitude;
  }

  @Override
  public Class<CitiesResponse> getParsingClass() {
    return CitiesResponse.class;
  }

  @Override
  public RequestData getRequestData() {
    final RequestData requestData = new RequestData(RequestDefinition.SCHOOLS_CITIES);
    // All four values are added on every call, including a null name or zero coordinates. How such
    // values appear in the payload depends on PayloadBuilder.
    requestData.setPayloadBuilder(
        new PayloadBuilder().limit(limit).longitude(longitude).latitude(latitude).name(name));
    return requestData;
  }
}
