/*
 * Volley POST request that sends one media file, together with its request id, a timestamp and
 * specs, as a multipart/form-data body to the upload's service URL. getBody builds the whole body
 * in memory: three text parts, then a file part whose bytes are streamed from
 * ImageUtils.getMediaInputStream, then the closing boundary. The raw response passes through
 * unparsed. On delivery its bytes go as text to the listener set with setDoneListener; with no
 * listener set, the result is dropped.
 */
package com.evverel.core.upload

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.evverel.model.domain.util.upload.Upload
import com.evverel.util.AppUtils
import com.evverel.util.image.ImageUtils

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.util.HashMap

class MediaContentUploadRequest(private val fileUri: String, private val meta: Upload,
                                listener: Response.ErrorListener?) : Request<NetworkResponse>(
        Request.Method.POST, meta.serviceUrl, listener) {
    /**
     * The same boundary goes into the Content-Type header through MULTI_PART and between every
     * body part, so the two stay in step.
     */
    private val BOUNDARY = "*****++++++************++++++++++++"
    private val MULTI_PART = "multipart/form-data;boundary=$BOUNDARY"
    private val END = "\r\n"
    private val TWO_HYPHENS = "--"
    private val BUFFER_SIZE = 1024

    //multipart headers
    private val CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"%s\"" + END + END + "%s" + END
    /**
     * Unlike the text-part template, this one ends after a single line break; getBody adds the
     * second break before the file bytes.
     */
    private val CONTENT_DISPOSITION_FILE = "Content-Disposition: form-data; name=\"file\";filename=\"%s\"" + END
    private val CONNECTION = "Connection"
    private val KEEP_ALIVE = "Keep-Alive"
    private val CHARSET = "Charset"
    private val ENCODING = "UTF-8"

    //request keys
    private val REQUEST_ID = "rid"
    private val TIME_STAMP = "ts"
    private val SPECS = "specs"
    override fun getBodyContentType(): String {
        return MULTI_PART
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<NetworkResponse> {
        return try {
            Response.success(response, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            Response.error(ParseError(e))
        }
    }

    /**
     * This is separate from the error listener passed to the constructor, and deliverResponse is
     * the only place that reads it.
     */
    private var listener: AsyncFileUploader.OnDoneListener? = null
    fun setDoneListener(doneListener: AsyncFileUploader.OnDoneListener) {
        listener = doneListener
    }

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray? {
        val bos = ByteArrayOutputStream()
        val dos = DataOutputStream(bos)
        val fileName = getFileName(fileUri)
        // populate text payload
        var formItem: String
        // Each part opens with two hyphens, the boundary and a line break.
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        formItem = java.lang.String.format(CONTENT_DISPOSITION, REQUEST_ID, meta.requestId)
        dos.write(formItem.toByteArray(Charsets.UTF_8))
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        // The timestamp part is written with writeBytes, which keeps only the low byte of each
        // char; the formatted millis are ASCII digits, so each char maps to one byte, while the id
        // and specs parts go through UTF-8.
        formItem = java.lang.String.format(CONTENT_DISPOSITION, TIME_STAMP, System.currentTimeMillis())
        dos.writeBytes(formItem)
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        formItem = java.lang.String.format(CONTENT_DISPOSITION, SPECS, meta.specs)
        dos.write(formItem.toByteArray(Charsets.UTF_8))
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + END)
        formItem = java.lang.String.format(CONTENT_DISPOSITION_FILE, fileName)
        dos.write(formItem.toByteArray(Charsets.UTF_8))
        dos.writeBytes(END)
        // The media bytes follow directly after the blank line that ends the file part's headers.
        writeDataContent(fileUri, meta, dos)
        dos.writeBytes(END)
        // The boundary followed by two hyphens marks the end of the body.
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END)
        // An exception while copying the buffer yields an empty body instead of failing the
        // request.
        return try {
            bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            kotlin.ByteArray(0)
        } finally {
            AppUtils.closeStream(bos)
            AppUtils.closeStream(dos)
        }
    }

    private fun getFileName(path: String): String {
        return File(path).name
    }

    /**
     * Copies the media stream into the body in chunks of BUFFER_SIZE bytes; the finally block
     * closes the input even if a write throws.
     */
    private fun writeDataContent(uri: String, upload: Upload, dos: DataOutputStream) {
        val inputStream = ImageUtils.getMediaInputStream(uri, upload)
        var read = 0
        val buffer = ByteArray(BUFFER_SIZE)
        try {
            while (inputStream.read(buffer).also { read = it } != -1) {
                dos.write(buffer, 0, read)
            }
        } finally {
            AppUtils.closeStream(inputStream)
        }
    }

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers[CONNECTION] = KEEP_ALIVE
        headers[CHARSET] = ENCODING
        return headers
    }

    override fun deliverResponse(response: NetworkResponse) {
        if (listener != null) {
            // The response bytes are decoded as UTF-8 and handed over as text.
            listener!!.onMediaUploadComplete(String(response.data!!))
        }
    }
}
