/*
 * Defines how reasons and reports are fetched: the local implementation answers each get...Reasons
 * call through the matching on...Loaded method with a ReportReasonHolder, and a report ends in
 * onReportDone or onReportError.
 */
package com.evverel.features.reporting.post;

interface PostReportDataSource {

    interface DataCallback {
        void onBullingReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onSexuallyExplicitReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onViolenceAndCriminalReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onHateSpeechReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onSelfHarmReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onNotInterestedReasonsLoaded(ReportReasonHolder reasonsHolder);
        void onReportDone();
        /**
         * Carries a string resource id for the message to show, not the message text.
         */
        void onReportError(int errorMessageId);
    }

    void getBullingAndHarassmentReasons(DataCallback callback);
    void getSexuallyExplicitPostReasons(DataCallback callback);
    void getViolenceAndCriminalReasons(DataCallback callback);
    void getHateSpeechReasons(DataCallback callback);
    void getSelfHarmReasons(DataCallback callback);
    void getNotInterestedReasons(DataCallback callback);
    void reportItem(String reportingItemId, String reason, DataCallback callback);
}
