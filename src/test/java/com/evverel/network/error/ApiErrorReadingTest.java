package com.evverel.network.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.evverel.R;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * How an error answer of the API ({"error": "<id>"}) becomes an APIError.
 */
public class ApiErrorReadingTest {

    private static APIError read(String body) {
        NetworkResponse response = new NetworkResponse(400, body.getBytes(StandardCharsets.UTF_8), false, 0, null);
        return new ErrorCreator().errorForVolleyError(new ServerError(response));
    }

    @Test
    public void sessionEndingIdsEndTheSession() {
        APIError error = read("{\"error\":\"session_expired\"}");
        assertEquals(APIError.SESSION_EXPIRED, error.getErrorId());
        assertTrue(error.isSessionEndedError());
        assertTrue(read("{\"error\":\"invalid_request_token\"}").isSessionEndedError());
        assertFalse(read("{\"error\":\"not_found\"}").isSessionEndedError());
    }

    @Test
    public void maintenanceIsReadAsItsId() {
        APIError error = read("{\"error\":\"maintenance\"}");
        assertEquals(APIError.SYSTEM_MAINTENANCE, error.getErrorId());
        assertFalse(error.isSessionEndedError());
    }

    @Test
    public void openChatErrorCarriesTheChatIdOrFallsBackToGeneric() {
        APIError error = read("{\"error\":\"open_private_chat_exists\",\"openChatId\":\"42\"}");
        assertEquals("42", ((OpenPrivateChatExistsApiError) error).getOpenChatId());
        assertTrue(read("{\"error\":\"open_private_chat_exists\"}").isDefaultError());
    }

    @Test
    public void bodiesWithoutAnIdAndTimeoutsGetGenericMessages() {
        assertTrue(read("<html>bad gateway</html>").isDefaultError());
        assertEquals(R.string.errors_network_error,
                new ErrorCreator().errorForVolleyError(new TimeoutError()).getErrorMessageResource());
    }
}
