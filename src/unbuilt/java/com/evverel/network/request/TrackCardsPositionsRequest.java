/*
 * Turns a JSON string of card-tracking data into a map from String to TrackCardsScreen, puts it
 * under "track_data" and posts it to TRACK_VIEW_CARDS. Parsing happens in the constructor, so
 * malformed JSON makes Gson throw there rather than when the request is sent. Without a callback,
 * a logging-only EmptyCallback is used.
 */
package com.evverel.network.request;

import com.evverel.core.stats.TrackCardsScreen;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TrackCardsPositionsRequest extends BaseRequest<ResponseOk> {

    private final PayloadBuilder builder;


    public TrackCardsPositionsRequest(String trackCardsJson) {
        this(trackCardsJson, new EmptyCallback());
    }

    public TrackCardsPositionsRequest(String trackCardsJson, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        builder = new PayloadBuilder()
                .object("track_data", jsonToMap(trackCardsJson));
    }

    private Map<String, TrackCardsScreen> jsonToMap(final String trackCardsJson) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // TrackCardsScreen values instead of generic maps.
        final Type type = new TypeToken<Map<String, TrackCardsScreen>>(){}.getType();
        return new Gson().fromJson(trackCardsJson, type);
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.TRACK_VIEW_CARDS);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }


    /**
     * Logs success when a result arrived, otherwise logs the error id; it does nothing when the
     * wrapper has neither.
     */
    private static class EmptyCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
            if (response.result != null) {
                Logger.d("TrackCards", "Track cards sending success");
            } else if (response.error != null) {
                Logger.e("TrackCards", "Error sending tracking cards request: " + response.error.getErrorId());
            }
        }
    }
}
