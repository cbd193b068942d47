/*
 * Contract between the presenter and the source of reasons and reports. Six loaders each hand one
 * ReportReasonHolder to their matching DataCallback method. reportItem reports its outcome through
 * onReportDone or onReportError.
 */
package com.evverel.reporting.post;

interface PostReportDataSource {

    void getBullingAndHarassmentReasons(DataCallback callback);

    void getSexuallyExplicitPostReasons(DataCallback callback);

    void getViolenceAndCriminalReasons(DataCallback callback);

    void getHateSpeechReasons(DataCallback callback);

    void getSelfHarmReasons(DataCallback callback);

    void getNotInterestedReasons(DataCallback callback);

    /**
     * categoryType is the lowercase category name the presenter builds, such as "violence".
     */
    void reportItem(String itemId, String categoryType, DataCallback callback);

    interface DataCallback {

        void onBullingReasonsLoaded(ReportReasonHolder holder);

        void onSexuallyExplicitReasonsLoaded(ReportReasonHolder holder);

        void onViolenceAndCriminalReasonsLoaded(ReportReasonHolder holder);

        void onHateSpeechReasonsLoaded(ReportReasonHolder holder);

        void onSelfHarmReasonsLoaded(ReportReasonHolder holder);

        void onNotInterestedReasonsLoaded(ReportReasonHolder holder);

        void onReportDone();

        /**
         * errorMessageRes is a string resource id that the view shows as a toast.
         */
        void onReportError(int errorMessageRes);
    }
}
