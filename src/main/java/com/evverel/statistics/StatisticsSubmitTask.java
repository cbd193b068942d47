/*
 * Sends one JSON statistics report to the statistics server as a signed HTTP POST and reports the
 * outcome. The constructor wraps the JSON in a single-entry map under the key "json". That same
 * map is both signed into the Authorization header and encoded as the request body, so the
 * signature covers what is sent. execute runs the upload synchronously on the calling thread,
 * passes the result to the callback, then returns it.
 */
package com.evverel.statistics;

import android.text.TextUtils;

import com.evverel.network.utils.EncodeUtils;
import com.evverel.network.utils.Signature;
import com.evverel.util.AppUtils;
import com.evverel.core.initialization.Initializer;
import com.evverel.util.log.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Task pushes JSON to the server for
 * data collection/ processing.
 */
public class StatisticsSubmitTask {

    private final static String LOG_TAG = "StatisticsSubmitTask";
    private final Map<String, Object> mPayload;

    /**
     * Defaults to a callback that only logs, so execute can call it without a null check; nothing
     * in this class replaces it.
     */
    private StatisticsSubmitCallback mCallback = new EmptySubmitCallback();

    /**
     * Initializes {@link StatisticsSubmitTask} with the given JSON as a payload
     *
     * @param jsonData - payload
     */
    public StatisticsSubmitTask(String jsonData) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one fails
        // here instead of producing an empty upload.
        if (TextUtils.isEmpty(jsonData)) {
            throw new IllegalArgumentException("Payload must be valid");
        }
        mPayload = new HashMap<String, Object>();
        mPayload.put("json", jsonData);
    }

    /**
     * Try to send statistics. Will return true if sending was
     * completed without problems like connection failure etc...
     *
     * @return True if the statistics sent without problems, else it will return false.
     */
    public boolean execute() {
        // The callback gets the same value that is returned, so false covers both caught I/O
        // errors and non-200 responses.
        final boolean isSuccessful = performUpload();
        mCallback.onUploadEvent(isSuccessful);
        return isSuccessful;
    }

    private boolean performUpload() {
        HttpURLConnection connection = null;
        try {
            final URL url = new URL(Initializer.instance().getStatisticsUrl());
            connection = (HttpURLConnection) url.openConnection();
            // Headers must be set before writePayload calls getOutputStream, because that opens
            // the connection and later header changes are refused.
            setupConnection(connection, mPayload);
            writePayload(connection);
            // The body is read and logged before the status is checked; for error statuses
            // HttpURLConnection throws from getInputStream, so those also reach the catch and
            // return false.
            Logger.d(LOG_TAG, AppUtils.readInputStream(connection.getInputStream(), false));
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException exception) {
            Logger.d(LOG_TAG, "Error posting statistics to server", exception);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    private void writePayload(HttpURLConnection connection) throws IOException {
        final OutputStream os = connection.getOutputStream();
        final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        // The body is encoded from the map rather than the raw JSON string, matching the map that
        // generateAuthorization signs.
        final String data = EncodeUtils.encodePayload(mPayload);
        bw.write(data);
        bw.flush();
        bw.close();
        os.close();
    }

    private void setupConnection(HttpURLConnection connection, final Map<String, Object> payload) throws IOException {
        connection.setRequestMethod("POST");
        connection.addRequestProperty("Accept", "application/json");
        connection.addRequestProperty("Accept-Encoding", "gzip");
        connection.addRequestProperty("X-Client-Type", Initializer.instance().getClientType());
        connection.addRequestProperty("X-Api-Version", Initializer.instance().getApiVersion());
        connection.addRequestProperty("Host", Initializer.instance().getStatisticsHost());
        connection.addRequestProperty(
                "Authorization",
                generateAuthorization(payload)
        );
    }

    /**
     * Signs the method, configured host, endpoint and payload map; the method and payload passed
     * here must stay equal to what setupConnection and writePayload actually send.
     */
    private String generateAuthorization(final Map<String, Object> payload) {
        final String hash = Signature.generateHash(
                "POST",
                Initializer.instance().getStatisticsHost(),
                Initializer.instance().getStatisticsEndPoint(),
                payload
        );
        return "HMAC " + hash;
    }

    /**
     * Default implementation just to be able to show the
     * submission.
     */
    private class EmptySubmitCallback implements StatisticsSubmitCallback {
        /**
         * Only logs the outcome; nothing retries or keeps the data when the upload fails.
         */
        @Override
        public void onUploadEvent(boolean isEventUploaded) {
            Logger.d(LOG_TAG, "Sending stats success: " + isEventUploaded);
        }
    }
}
