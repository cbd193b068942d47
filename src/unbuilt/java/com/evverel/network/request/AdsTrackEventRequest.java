/*
 * Sends ad tracking events that arrive already serialized as one JSON string, placed under
 * "ads_events" and posted to ADS_TRACK. The payload is built once in the constructor, and each
 * getRequestData call attaches that same builder. A null callback is replaced with one that only
 * logs. AdTrackEvent is a value holder whose fields are all final and set only by its constructor;
 * position is an Integer, so it can hold null.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.log.Logger;

public class AdsTrackEventRequest extends BaseRequest<ResponseOk> {

    private final PayloadBuilder builder;


    public static class AdTrackEvent {

        private final String type;
        private final String customType;
        private final String adUnit;
        private final String requestId;
        private final String creativeId;
        private final String eventType;
        private final Integer position;
        private final String device;
        private final String os;
        private final String adCountry;

        public AdTrackEvent(String type, String customType, String adUnit, String requestId, String creativeId, String eventType, Integer position, String device, String os, String adCountry) {
            this.type = type;
            this.customType = customType;
            this.adUnit = adUnit;
            this.requestId = requestId;
            this.creativeId = creativeId;
            this.eventType = eventType;
            this.position = position;
            this.device = device;
            this.os = os;
            this.adCountry = adCountry;
        }
    }

    public AdsTrackEventRequest(String eventsJson, NetworkActionCallback<ResponseOk> callback) {
        // Unlike the other requests here, a null callback is accepted and swapped for
        // EmptyCallback before it reaches the base class.
        super(callback != null ? callback : new EmptyCallback());
        builder = new PayloadBuilder()
                .object("ads_events", eventsJson);
    }


    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.ADS_TRACK);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }


    /**
     * Logs success when a result is present, otherwise logs the error id; it stays silent when the
     * wrapper has neither.
     */
    private static class EmptyCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
            if (response.result != null) {
                Logger.d("AdTracking", "Ads tracking sending success");
            } else if (response.error != null) {
                Logger.e("AdTracking", "Error sending tracking request: " + response.error.getErrorId());
            }
        }
    }
}
