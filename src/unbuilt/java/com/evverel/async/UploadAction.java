/*
 * Sends one image plus three text fields as a multipart/form-data POST to the Upload's service URL
 * and returns the response body as a string. upload opens the connection, prepareConnection sets
 * the method and headers, writeDataToConnection writes the body, and then the response stream is
 * read. Any exception becomes a fixed JSON error string after details are logged to Crashlytics.
 * The connection and stream are closed in finally either way. The boundary literal in the
 * Content-Type header must match the one used in the body.
 */
package com.evverel.async;

import android.util.Log;

import com.evverel.lib.ImageUtils;
import com.evverel.models.user.Upload;
import com.evverel.utils.AppUtils;
import com.evverel.utils.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadAction {

    public String upload(String fileUri, Upload upload) {
        // Both start as null so that the catch and finally blocks can tell how far the request
        // got.
        HttpURLConnection connection = null;

        InputStream inputStream = null;

        String result;
        try {
            URL uploadServiceUrl = new URL(upload.getServiceUrl());
            connection = (HttpURLConnection) uploadServiceUrl.openConnection();
            prepareConnection(connection);

            writeDataToConnection(fileUri, upload, connection);

            // HttpURLConnection throws here for error HTTP statuses, so those responses also end
            // in the catch block.
            inputStream = connection.getInputStream();
            result = AppUtils.readInputStream(inputStream, false);
        } catch (Exception ex) {
            Logger.d("Upload Action", "Error uploading file", ex);
            // Callers get this JSON body instead of an exception.
            result = "{\"error\":\"file_upload_error\"}";

            // This runs before finally, while the connection and stream are still open.
            logDebugDetailsIntoCrashlytics(connection, inputStream);
            Crashlytics.logException(ex);
        } finally {
            disconnect(connection);
            AppUtils.closeStream(inputStream);
        }

        return result;
    }

    private void logDebugDetailsIntoCrashlytics(HttpURLConnection connection, InputStream inputStream) {
        final String DEBUG_TAG = "[AJ-DEBUG] UploadAction";
        try {
            // The stream is non-null only when the failure happened while reading the response.
            if (inputStream != null) {
                Crashlytics.log(Log.ERROR, DEBUG_TAG, "got response body = " + AppUtils.readInputStream(inputStream, false));
            }

            if (connection != null) {
                // getResponseCode can throw itself, and the surrounding catch records that.
                int statusCode = connection.getResponseCode();
                Crashlytics.log(Log.ERROR, DEBUG_TAG, "Error uploading file, got status code = " + statusCode);

                InputStream errorInputStream = connection.getErrorStream();
                if (errorInputStream != null) {
                    Crashlytics.log(Log.ERROR, DEBUG_TAG, "got response error = " + AppUtils.readInputStream(errorInputStream, false));
                }
            }
        } catch (Throwable t) {
            Crashlytics.log(Log.ERROR, DEBUG_TAG, "Error while debug printing");
            Crashlytics.logException(t);
        }
    }

    private void writeDataToConnection(String fileUri, Upload upload, HttpURLConnection connection) throws IOException {
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

        // Each part opens with "--" plus the boundary, then its headers, a blank line, and its
        // value.
        dos.writeBytes("--*****++++++************++++++++++++\r\n");
        dos.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", "rid", upload.getRequestId()));
        dos.writeBytes("--*****++++++************++++++++++++\r\n");
        dos.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", "ts", System.currentTimeMillis()));
        dos.writeBytes("--*****++++++************++++++++++++\r\n");
        // specs goes out as UTF-8 bytes. writeBytes keeps only the low 8 bits of each char, so the
        // other fields must stay ASCII.
        dos.write(String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", "specs", upload.getSpecs()).getBytes("UTF-8"));
        dos.writeBytes("--*****++++++************++++++++++++\r\n");
        // The file part always uses the fixed name avatar.gif and carries no Content-Type header.
        dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + "avatar.gif" + "\"\r\n");
        dos.writeBytes("\r\n");

        writeImageContent(fileUri, upload, dos);

        // A CRLF ends the file data, and the final boundary adds a trailing "--" to close the
        // body.
        dos.writeBytes("\r\n");
        dos.writeBytes("--*****++++++************++++++++++++--\r\n");
        dos.flush();

        // This closes the connection's output stream once the whole body has been written.
        AppUtils.closeStream(dos);
    }

    private void writeImageContent(String fileUri, Upload upload, DataOutputStream dos)
            throws IOException {
        InputStream fileInputStream = ImageUtils.getImageInputStream(fileUri, upload);
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length;

        try {
            // read returns -1 at end of stream, and each chunk is written with its actual length.
            while ((length = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, length);
            }
        } finally {
            // The image stream is closed even when copying fails.
            AppUtils.closeStream(fileInputStream);
        }
    }

    private void prepareConnection(HttpURLConnection connection) throws IOException {
        connection.setDoInput(true);
        // setDoOutput is required before a request body can be written.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        // The boundary appears here without the leading "--" used in the body.
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****++++++************++++++++++++");
    }

    private void disconnect(HttpURLConnection connection) {
        // The connection is null when building the URL or opening the connection failed.
        if (connection != null) connection.disconnect();
    }
}
