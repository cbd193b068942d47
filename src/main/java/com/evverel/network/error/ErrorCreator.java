/*
 * Turns failures from Volley, Facebook and VK into APIError values. errorForVolleyError sorts
 * Volley errors by type, and for server errors it reads the "error" field of the JSON body. The id
 * it finds is turned into a message resource by the ErrorMapper given at construction, or by a
 * DefaultErrorMapper if none is given. Anything that cannot be classified or parsed ends up with
 * the generic errors_user_mock_error message.
 */
package com.evverel.network.error;

import androidx.annotation.NonNull;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evverel.R;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.network.error.social.VKErrorMapper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCreator {

    private final ErrorMapper errorMapper;

    public ErrorCreator() {
        errorMapper = new DefaultErrorMapper();
    }

    public ErrorCreator(final ErrorMapper errorMapper) {
        this.errorMapper = errorMapper;
    }

    @NonNull
    public APIError errorForVolleyError(@NonNull final VolleyError error) {
        // Timeouts and connection failures get the network message. Other Volley errors that are
        // not server errors get the generic one.
        if (error instanceof TimeoutError || error instanceof NetworkError) {
            return networkError(error);
        } else if (error instanceof ServerError) {
            return serverError(error);
        }
        return genericNetworkingError(error);
    }

    @NonNull
    public APIError errorForErrorId(@NonNull final String errorId) {
        return new APIError(errorId, errorMapper.getErrorStringId(errorId));
    }

    private APIError networkError(@NonNull final VolleyError error) {
        return new APIError(error, R.string.errors_network_error);
    }

    private APIError genericNetworkingError(@NonNull final VolleyError error) {
        return new APIError(error, R.string.errors_user_mock_error);
    }

    public APIError errorForFacebookError(FacebookUtility.FacebookError error) {
        return new APIError(error.getErrorID(), errorMapper.getErrorStringId(error.getErrorID()));
    }

    public APIError errorForVkError(Integer vkErrorCode) {
        if (vkErrorCode != null) {
            // VK code 1 becomes CANCELLED and any other code becomes SOCIAL_ERROR. A null code
            // gives a generic social message with no id.
            if (vkErrorCode == 1) {
                return new APIError(APIError.CANCELLED, errorMapper.getErrorStringId(APIError.CANCELLED));
            } else {
                return new APIError(APIError.SOCIAL_ERROR, errorMapper.getErrorStringId(APIError.SOCIAL_ERROR));
            }
        } else {
            return new APIError(R.string.errors_generic_social);
        }
    }

    public APIError errorForVkApiError(APIError apiError) {
        final VKErrorMapper vkErrorMapper = new VKErrorMapper();
        // Only the resource from VKErrorMapper is kept, so the result has an empty id and no
        // Volley error. ERROR_MAP is not consulted.
        return new APIError(vkErrorMapper.resolveCustomErrorStringId(apiError.getErrorId()));
    }

    private APIError serverError(@NonNull final VolleyError error) {
        final NetworkResponse response = error.networkResponse;
        // A ServerError without a response has no body to read, so it falls back to the generic
        // error.
        if (response == null) {
            return genericNetworkingError(error);
        }
        try {
            // Decodes with the charset from the Content-Type header, or UTF-8 if none is given. A
            // body like {"error":"session_expired"} yields an APIError with id session_expired
            // and, under DefaultErrorMapper, the message errors_session_expired.
            final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            final JSONObject jsonObject = new JSONObject(json);
            final String errorCode = jsonObject.getString("error");
            final APIError apiError;
            switch (errorCode) {
                case APIError.OPEN_PRIVATE_CHAT_EXISTS:
                case APIError.REVEAL_NOT_ALLOWED:
                    // These two ids need an openChatId field. If it is absent, getString throws
                    // and the whole response becomes the generic error.
                    final String openChatId = jsonObject.getString("openChatId");
                    apiError = new OpenPrivateChatExistsApiError(errorCode, openChatId);
                    break;
                default:
                    apiError = new APIError(errorCode, error, errorMapper.getErrorStringId(errorCode));
            }
            return apiError;
        } catch (UnsupportedEncodingException | JSONException e) {
            return genericNetworkingError(error);
        }
    }
}
