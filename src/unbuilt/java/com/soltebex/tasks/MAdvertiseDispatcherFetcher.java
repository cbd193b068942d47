package com.soltebex.tasks;

import android.content.Context;

import com.soltebex.network.dispatcher.DispatcherUrls;
import com.soltebex.util.MNGHttp;
import com.soltebex.util.MNGLogger;
import com.soltebex.util.MNGResponse;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

/**
 * An instance of this class will handle retrieving the dispatcher file. It will call the caller when it's done fetching the resource
 */
public class MAdvertiseDispatcherFetcher implements Runnable{

    /**
     * The listener on this class
     */
    private MAdvertiseDispatcherFetcherListener listener;

    /**
     * The application id
     */
    private String appId;

    /**
     * The expires date
     */
    private String expires;

    /**
     * Log tag
     */
    private static final String TAG = "MAdvertiseFetcherTAG";

    /**
     * The android context
     */
    private Context context;

    /**
     * If this fetcher is started or not
     */
    private boolean started = false;

    /**
     * Constructs a new fetcher.
     * @param context the application context
     * @param appId the application id
     */
    public MAdvertiseDispatcherFetcher(Context context, String appId, String expires){
        this.appId = appId;
        this.expires = expires;
        this.context = context;
    }

    /**
     * Sets the listener on this fetcher
     * @param listener the fetcher listener
     */
    public void setListener(MAdvertiseDispatcherFetcherListener listener){
        // Setting a non-null listener is what starts the fetch, so calling this twice launches a
        // second request thread.
        this.listener = listener;
        if(this.listener != null){
            started = true;
            // Invalid input fails synchronously on the caller's thread, before any thread is
            // created.
            if(appId == null || appId.isEmpty() || context == null){
                notifyFetchFailed(new Exception("App id and init context should not be null or empty."));
            }else{
                Thread sendRequestThread = new Thread(this);
                sendRequestThread.start();
            }
        }
    }

    /**
     * Cleans the listener and context
     */
    public void release(){
        listener = null;
        context = null;
    }

    /**
     * Checks if this fetcher is detached in cache form an ad view
     * @return true if it is detached or not
     */
    public boolean isDetached() {
        // True only after a fetch began and its listener was cleared, whether by release or by a
        // finished notification.
        return listener == null && started;
    }

    /**
     * Method to implement from "Runnable" object.
     */
    @Override
    public void run() {
        // Runs on a background thread, so listener callbacks arrive off the main thread.
        try {
            HashMap<String,String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Expires",expires);
            String adId = MNGUtils.getAdvertisingId(this.context);
            MNGLogger.logMessage(TAG, "Advertising id: "+adId);
            extraHeaders.put("android-id",adId);
            MNGResponse response = MNGHttp.request(DispatcherUrls.getDispatcherUrl(appId),extraHeaders);
            // Success needs a non-empty body, status 200 and content accepted by isValidContent;
            // anything else reports the status code.
            if(response.getBody() != null && !response.getBody().equals("")
                    && response.getStatusCode() == 200
                    && MNGUtils.isValidContent(response.getBody())){
                notifyFetchSucceeded(response);
            }else{
                notifyFetchFailed(new Exception("Failed with status code: "+response.getStatusCode()));
            }
        } catch (Exception e) {
            notifyFetchFailed(e);
        }
    }

    /**
     * Notify listener on success
     * @param response the response
     */
    private void notifyFetchSucceeded(MNGResponse response){
        // Copied to a local so a concurrent release cannot null the field between the check and
        // the call.
        MAdvertiseDispatcherFetcherListener listener = this.listener;
        if(listener != null){
            listener.onDispatcherFetchSucceeded(response, appId);
        } else {
            MNGLogger.logMessage(TAG, "Interrupted app id: "+appId+" , Result: Success.");
        }
        // Each outcome releases the fetcher, so a listener is notified at most once per fetch.
        this.release();
    }

    /**
     * Notify listener on failure
     * @param exception the failure cause
     */
    private void notifyFetchFailed(Exception exception){
        // Copied to a local for the same reason as in the success path.
        MAdvertiseDispatcherFetcherListener listener = this.listener;
        if(listener != null){
            listener.onDispatcherFetchFailed(exception);
        } else {
            MNGLogger.logMessage(TAG, "Interrupted app id: "+appId+" , Result: Failure.");
        }
        // After release, isDetached returns true because started stays set.
        this.release();
    }

    /**
     * The dispatcher connector between the fetcher and the manager
     */
    public interface MAdvertiseDispatcherFetcherListener{

        /**
         * Notifies succeeded listeners
         *
         */
        void onDispatcherFetchSucceeded(MNGResponse dispatcherData, String appId);

        /**
         * Notifies failed listeners
         * @param exception the exception
         */
        void onDispatcherFetchFailed(Exception exception);

    }

}
