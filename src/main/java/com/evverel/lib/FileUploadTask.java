/*
 * Uploads one image file to a server as an HTTP multipart POST on a background thread, then tells
 * the app the outcome through a local broadcast. doInBackground writes the form fields rid, ts and
 * specs, streams the image from ImageProvidingUtil as the "file" part, reads the JSON reply and
 * maps its "status" to UPLOAD_OK or UPLOAD_FAILED. onPostExecute then runs on the main thread and
 * clears the application's photoUploadInProgress flag. It picks the broadcast action from the
 * upload type and attaches the code, request id and raw reply. The application field and result
 * are set in the background step and read in the main-thread step.
 */
package com.evverel.lib;

import android.content.Intent;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.log.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class FileUploadTask extends AsyncTask<EvverelApplication, Void, Integer> {

    public static final String RESULT_CODE_EXTRA = "resultCode";
    public static final String REQUEST_ID_EXTRA = "requestId";
    public static final String RESULT_EXTRA = "response";
	public static final String FILE_UPLOAD_COMPLETED_ACTION = "com.evverel.file_upload_completed";
    public static final String AVATAR_UPLOAD_COMPLETED_ACTION = "com.evverel.avatar_upload_completed";
  

	/**
	 * Only this value is compared in onPostExecute; any other type, null included, gets
	 * FILE_UPLOAD_COMPLETED_ACTION.
	 */
	public static String UPLOAD_TYPE_AVATAR = "avatar";
	public static String UPLOAD_TYPE_ANSWER = "answer";
	
	
	public static final int UPLOAD_OK = 1;
    public static final int UPLOAD_FAILED = 2;

	/**
	 * Each part opens with TWO_HYPHENS + BOUNDARY + END, and the body ends with TWO_HYPHENS +
	 * BOUNDARY + TWO_HYPHENS + END; the same BOUNDARY must appear in the Content-Type header.
	 */
	private static final String TWO_HYPHENS = "--";
	private static final String BOUNDARY = "*****++++++************++++++++++++";
	private static final String END = "\r\n";
	
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Used unless setImageMaxSize is called; both are passed to ImageProvidingUtil when the image
	 * stream is opened.
	 */
	private static final int DEFAULT_MAX_WIDTH = 600;
	private static final int DEFAULT_MAX_HEIGHT = 600;

	private final String specs;
	private final String uploadFile;
	private final String actionUrl;
	private final String requestId;
	private String type;
	
	private EvverelApplication application;

	private int maxWidth = DEFAULT_MAX_WIDTH;
	private int maxHeight = DEFAULT_MAX_HEIGHT;
	/**
	 * Raw reply body. It stays null if the status is not 200 or an exception occurs before the
	 * body is read, and it is sent as RESULT_EXTRA either way.
	 */
	private String result;

	public FileUploadTask(String request_id, String specs, String uploadFile, String actionUrl, String type) {
		this.requestId = request_id;
		this.specs = specs;
		this.uploadFile = uploadFile;
		this.actionUrl = actionUrl;
		this.type = type;
	}

    /**
     * Sets the image size of output, default 600x600
     *
     * @param maxWidth
     *            - max image width
     * @param maxHeight
     *            - max image height
     */
	public void setImageMaxSize(int maxWidth, int maxHeight) {
		// These are read in doInBackground, so they only take effect if set before execute.
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	protected Integer doInBackground(EvverelApplication... args) {
        // The first execute argument is required; with none this throws before the try and is not
        // turned into UPLOAD_FAILED.
        application = args[0];

        try {
			URL url = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			// Enable POST method
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
            // rid and specs go through getBytes("UTF-8") because writeBytes keeps only the low
            // byte of each char; ts is digits only, so writeBytes is enough there.
            dos.write(("Content-Disposition: form-data; name=\"rid\"" + END + END + requestId + END).getBytes("UTF-8"));

			dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
            dos.writeBytes("Content-Disposition: form-data; name=\"ts\"" + END + END + System.currentTimeMillis() + END);

			dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
			dos.write(("Content-Disposition: form-data; name=\"specs\"" + END + END + specs + END).getBytes("UTF-8"));

			dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
			// The part name and file name are fixed and do not depend on uploadFile or type.
			dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"avatar.gif\"" + END);
			dos.writeBytes(END);

			InputStream imageIn = null;

			byte[] transferBuffer = new byte[BUFFER_SIZE];
			try {
				// Receives the path together with maxWidth and maxHeight from setImageMaxSize or
				// the defaults.
				imageIn = ImageProvidingUtil.getImageInputStream(uploadFile, maxWidth, maxHeight);

				int numberBytesRead = 0;
				// Copies the image in chunks of up to BUFFER_SIZE bytes until read returns -1.
				while ((numberBytesRead = imageIn.read(transferBuffer)) != -1) {
					dos.write(transferBuffer, 0, numberBytesRead);
				}

				dos.writeBytes(END);
				dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END);
			
				dos.flush();
			} finally {
				if (imageIn != null) {
					imageIn.close();
				}
				dos.close();
			}

            // Only 200 counts; any other status returns UPLOAD_FAILED before the body is read, so
            // result stays null.
            int httpStatus = conn.getResponseCode();

            if (httpStatus != HttpURLConnection.HTTP_OK) {
                return UPLOAD_FAILED;
            }

			// The transferBuffer from the upload step is reused here for reading the reply.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
            int numRead= 0;

			try {
				while ((numRead = is.read(transferBuffer)) != -1) {
					// Bytes are collected whole and decoded once with the default charset.
					out.write(transferBuffer, 0, numRead);
				}
			} finally {
				is.close();
				conn.disconnect();
			}

            result = out.toString();

			Logger.d("upload", "result : " + result);

            // A reply that is not JSON, or has no "status" key, throws JSONException, which the
            // catch below turns into UPLOAD_FAILED. For example, {"status":"ok"} gives UPLOAD_OK
            // and {"status":"error"} gives UPLOAD_FAILED.
            JSONObject json = new JSONObject(result);

            return json.getString("status").equals("ok") ? UPLOAD_OK : UPLOAD_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			return UPLOAD_FAILED;
		}

	}

	@Override
	protected void onPostExecute(Integer resultCode) {
        // Runs on the main thread for success and failure alike, so the flag is cleared whatever
        // the outcome.
        application.photoUploadInProgress = false;
	   
        Intent intent = null;
        if (UPLOAD_TYPE_AVATAR.equals(type)) {
            intent = new Intent(AVATAR_UPLOAD_COMPLETED_ACTION);
        } else {
            intent = new Intent(FILE_UPLOAD_COMPLETED_ACTION);
        }

        intent.putExtra(RESULT_CODE_EXTRA, resultCode);
        intent.putExtra(REQUEST_ID_EXTRA, requestId);
        // This may be null; receivers must check it before parsing.
        intent.putExtra(RESULT_EXTRA, result);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
	}
}
