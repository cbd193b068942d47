/*
 * Builds the request that saves a device location: it sends latitude and longitude under the
 * USER_LOCATION_SAVE definition and parses the reply as ResponseOk.
 */
package com.evverel.network.request;

import android.location.Location;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class UserLocationSaveRequest extends BaseRequest<ResponseOk> {

    private final Location location;

    public UserLocationSaveRequest(final Location location,
                                   final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.location = location;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder builder = new PayloadBuilder();
        // A null location still produces a request, just with no coordinates in the payload.
        if (location != null) {
            // Both coordinates come from the same Location, in degrees as
            // android.location.Location reports them.
            builder.latitude(location.getLatitude());
            builder.longitude(location.getLongitude());
        }

        final RequestData requestData = new RequestData(RequestDefinition.USER_LOCATION_SAVE);
        requestData.setPayloadBuilder(builder);

        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
