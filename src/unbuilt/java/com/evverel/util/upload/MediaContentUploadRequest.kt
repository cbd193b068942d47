/*
 * Builds a Volley multipart/form-data POST to meta.serviceUrl. getBody writes the rid, ts and
 * specs text parts in that order, then a file part whose bytes are streamed from
 * ImageUtils.getMediaInputStream, then the closing boundary. getBodyContentType supplies the
 * boundary that getBody writes, and getHeaders adds two plain headers. parseNetworkResponse passes
 * the raw response through, and deliverResponse gives the body text to the done listener. That
 * listener must be set with setDoneListener before the response arrives, or the result is dropped.
 */
package com.evverel.util.upload

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.evverel.model.domain.util.upload.Upload
import com.evverel.util.AppUtils
import com.evverel.util.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

/**
 * MediaContent upload [Request] which represents
 * a form field with binary data.
 */
class MediaContentUploadRequest(
    private val fileUri: String,
    private val meta: Upload,
    listener: Response.ErrorListener?
) :
    Request<NetworkResponse>(Method.POST, meta.serviceUrl, listener) {
    /**
     * Separates the parts and must equal the boundary named in MULTI_PART. By the multipart
     * format, it must not appear inside any part's content.
     */
    private val BOUNDARY = "*****++++++************++++++++++++"
    private val MULTI_PART = "multipart/form-data;boundary=$BOUNDARY"
    private val END = "\r\n"
    private val TWO_HYPHENS = "--"
    private val BUFFER_SIZE = 1024
    /**
     * Template for a text part: a header naming the field, a blank line, then the value and CRLF.
     * For example, name rid with value 42 gives Content-Disposition: form-data; name="rid", then
     * CRLF CRLF, then 42 and CRLF.
     */
    private val CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"%s\"" + END + END + "%s" + END
    private val CONTENT_DISPOSITION_FILE = "Content-Disposition: form-data; name=\"file\";filename=\"%s\"" + END
    private val CONNECTION = "Connection"
    private val KEEP_ALIVE = "Keep-Alive"
    private val CHARSET = "Charset"
    private val ENCODING = "UTF-8"

    private val REQUEST_ID = "rid"
    private val TIME_STAMP = "ts"
    private val SPECS = "specs"

    /**
     * Separate from the error listener passed to the constructor; it stays null until
     * setDoneListener is called.
     */
    private var listener: AsyncFileUploader.OnDoneListener? = null

    override fun getBodyContentType(): String {
        return MULTI_PART
    }

    /**
     * Returns the NetworkResponse unparsed, with a cache entry built from its headers. Any
     * exception while reading the headers becomes a ParseError.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<NetworkResponse> {
        return try {
            Response.success(
                response, HttpHeaderParser.parseCacheHeaders(
                    response
                )
            )
        } catch (e: Exception) {
            Response.error(ParseError(e))
        }
    }

    fun setDoneListener(doneListener: AsyncFileUploader.OnDoneListener) {
        this.listener = doneListener
    }

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        // The whole body, including every file byte, is built in memory before it is returned.
        var content: ByteArray
        val outputStream = ByteArrayOutputStream()
        val dataStream = DataOutputStream(
            outputStream
        )
        val fileName = getFileName(fileUri)

        // Each part opens with two hyphens, the boundary and CRLF.
        dataStream.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        dataStream.write(String.format(CONTENT_DISPOSITION, REQUEST_ID, meta.requestId).toByteArray(Charsets.UTF_8))

        dataStream.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        // The timestamp is the current time in milliseconds at the moment the body is built.
        dataStream.writeBytes(String.format(CONTENT_DISPOSITION, TIME_STAMP, System.currentTimeMillis()))


        dataStream.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        dataStream.write(String.format(CONTENT_DISPOSITION, SPECS, meta.specs).toByteArray(Charsets.UTF_8))

        dataStream.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        dataStream.write(String.format(CONTENT_DISPOSITION_FILE, fileName).toByteArray(Charsets.UTF_8))
        // This extra CRLF leaves a blank line after the file part's header, so the raw media bytes
        // that follow count as the part content.
        dataStream.writeBytes(END)
        writeDataContent(fileUri, meta, dataStream)

        // CRLF ends the file bytes; the boundary followed by two hyphens closes the whole
        // multipart body.
        dataStream.writeBytes(END)
        dataStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END)

        // Both streams are closed in finally whatever happens; if copying the buffer fails, an
        // empty body is returned.
        try {
            content = outputStream.toByteArray()
        } catch (ex: Exception) {
            ex.printStackTrace()
            content = ByteArray(0)
        } finally {
            AppUtils.closeStream(outputStream)
            AppUtils.closeStream(dataStream)
        }
        return content
    }

    private fun getFileName(path: String): String {
        return File(path).name
    }

    /**
     * Copies the media stream in BUFFER_SIZE chunks until read returns -1. The input stream is
     * closed even if a read or write throws, and that exception then propagates out of getBody.
     */
    private fun writeDataContent(uri: String, upload: Upload, stream: DataOutputStream) {
        val inputStream = ImageUtils.getMediaInputStream(uri, upload)
        val buffer = ByteArray(BUFFER_SIZE)
        try {
            var bytesRead = inputStream.read(buffer)
            while (bytesRead != -1) {
                // Only bytesRead bytes are written, because the last read may fill just part of
                // the buffer.
                stream.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
        } finally {
            AppUtils.closeStream(inputStream)
        }
    }

    /**
     * Sends only Connection: Keep-Alive and Charset: UTF-8; the Content-Type with the boundary
     * comes from getBodyContentType.
     */
    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params[CONNECTION] = KEEP_ALIVE
        params[CHARSET] = ENCODING
        return params
    }

    /**
     * Decodes the response bytes as UTF-8; if no done listener is set, the text is discarded.
     */
    override fun deliverResponse(response: NetworkResponse) {
        listener?.onMediaUploadComplete(
            String(response.data, Charsets.UTF_8)
        )
    }
}
