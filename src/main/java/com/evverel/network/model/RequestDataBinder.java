/*
 * Contract for holding a RequestData and filling it from an array of RequestParam values.
 */
package com.evverel.network.model;

import com.evverel.network.request.base.RequestData;

public interface RequestDataBinder {

    RequestData getRequestData();

    RequestData bind(RequestParam[] requestParams);
}
