/*
 * Mediates between PostReportView and PostReportDataSource. Each get method forwards to the data
 * source with the presenter itself as callback. Each callback passes the holder to the matching
 * view method, renaming where the two interfaces differ. reportItem shows loading before the
 * request, and both outcomes hide it again before showing a message.
 */
package com.evverel.reporting.post;

class PostReportPresenter implements PostReportDataSource.DataCallback {

    private final PostReportView view;
    private final PostReportDataSource dataSource;

    public PostReportPresenter(PostReportView view, PostReportDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    public void getBullingAndHarassmentReasons() {
        this.dataSource.getBullingAndHarassmentReasons(this);
    }

    @Override
    public void onBullingReasonsLoaded(ReportReasonHolder holder) {
        view.onBullingReasonsLoaded(holder);
    }

    public void getSexuallyExplicitPostReasons() {
        this.dataSource.getSexuallyExplicitPostReasons(this);
    }

    @Override
    public void onSexuallyExplicitReasonsLoaded(ReportReasonHolder holder) {
        // The data-source name onSexuallyExplicitReasonsLoaded maps to the view's
        // onSexuallyExplicitPostReasonsLoaded.
        this.view.onSexuallyExplicitPostReasonsLoaded(holder);
    }

    public void getViolenceAndCriminalReasons() {
        this.dataSource.getViolenceAndCriminalReasons(this);
    }

    @Override
    public void onViolenceAndCriminalReasonsLoaded(ReportReasonHolder holder) {
        this.view.onViolenceReasonsLoaded(holder);
    }

    public void getHateSpeechReasons() {
        this.dataSource.getHateSpeechReasons(this);
    }

    @Override
    public void onHateSpeechReasonsLoaded(ReportReasonHolder holder) {
        this.view.onHateSpeechReasonsLoaded(holder);
    }

    public void getSelfHarmReasons() {
        this.dataSource.getSelfHarmReasons(this);
    }

    @Override
    public void onSelfHarmReasonsLoaded(ReportReasonHolder holder) {
        this.view.onSelfHarmReasonsLoaded(holder);
    }

    public void getNotInterestedReasons() {
        this.dataSource.getNotInterestedReasons(this);
    }

    @Override
    public void onNotInterestedReasonsLoaded(ReportReasonHolder holder) {
        this.view.onNotInterestedReasonsLoaded(holder);
    }

    public void reportItem(String reportingItemId, PostReportCategory category) {
        this.view.showLoading();
        // The category becomes its lowercase name; for example, SELFHARM becomes "selfharm" and
        // VIOLENCE becomes "violence".
        this.dataSource.reportItem(reportingItemId, category.name().toLowerCase(), this);
    }

    @Override
    public void onReportDone() {
        this.view.hideLoading();
        // Loading is hidden before the success message; in the activity that message also
        // broadcasts the removal and finishes.
        this.view.showSuccessfulReportMessage();
    }

    @Override
    public void onReportError(int errorMessageRes) {
        this.view.hideLoading();
        // The resource id comes from the request's APIError.
        this.view.showToastMessage(errorMessageRes);
    }
}
