package com.evverel.statistics;

/**
 * Interface {@link StatisticsSubmitCallback} is triggered when statistics are submitted
 * to a server or something fails
 */
interface StatisticsSubmitCallback {

    /**
     * Event is triggered when uploading is done.
     *
     * @param isUploaded - whether event is uploaded successfully
     */
    void onUploadEvent(boolean isUploaded);
}
