/*
 * Handles post reporting between a view and a data source. Each get*Reasons call forwards to the
 * data source and passes the presenter itself as the callback. The matching on*Loaded callback
 * then hands the loaded ReportReasonHolder straight to the view. Reporting shows a loading
 * indicator first, and both the success and the error callback hide it before showing their
 * message. So every report call that completes clears the indicator.
 */
package com.evverel.features.reporting.post;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ConstantConditions")
class PostReportPresenter implements PostReportUserAction, PostReportDataSource.DataCallback {

    private final PostReportView view;
    private final PostReportDataSource dataSource;

    public PostReportPresenter(@NonNull PostReportView view, @NonNull PostReportDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void getBullingAndHarassmentReasons() {
        dataSource.getBullingAndHarassmentReasons(this);
    }

    @Override
    public void onBullingReasonsLoaded(@NonNull ReportReasonHolder holder) {
        view.onBullingReasonsLoaded(holder);
    }

    @Override
    public void getSexuallyExplicitPostReasons() {
        dataSource.getSexuallyExplicitPostReasons(this);
    }

    @Override
    public void onSexuallyExplicitReasonsLoaded(@NotNull ReportReasonHolder holder) {
        view.onSexuallyExplicitPostReasonsLoaded(holder);
    }

    @Override
    public void getViolenceAndCriminalReasons() {
        dataSource.getViolenceAndCriminalReasons(this);
    }

    @Override
    public void onViolenceAndCriminalReasonsLoaded(@NotNull ReportReasonHolder holder) {
        view.onViolenceReasonsLoaded(holder);
    }

    @Override
    public void getHateSpeechReasons() {
        dataSource.getHateSpeechReasons(this);
    }

    @Override
    public void onHateSpeechReasonsLoaded(@NotNull ReportReasonHolder holder) {
        view.onHateSpeechReasonsLoaded(holder);
    }

    @Override
    public void getSelfHarmReasons() {
        dataSource.getSelfHarmReasons(this);

    }

    @Override
    public void onSelfHarmReasonsLoaded(@NonNull ReportReasonHolder holder) {
        view.onSelfHarmReasonsLoaded(holder);
    }

    @Override
    public void getNotInterestedReasons() {
        dataSource.getNotInterestedReasons(this);
    }

    @Override
    public void onNotInterestedReasonsLoaded(@NonNull ReportReasonHolder holder) {
        view.onNotInterestedReasonsLoaded(holder);
    }

    @Override
    public void reportItem(@NotNull String reportingItemId, @NotNull PostReportCategory category) {
        view.showLoading();
        // The category goes out as its enum constant name lowercased with Locale.ROOT, so a
        // constant named SPAM would be sent as "spam" whatever the device locale is. showLoading
        // runs before the request, so even a callback that fires at once hides an indicator that
        // is already shown.
        dataSource.reportItem(reportingItemId, category.name().toLowerCase(Locale.ROOT), this);
    }

    @Override
    public void onReportDone() {
        view.hideLoading();
        view.showSuccessfulReportMessage();
    }

    @Override
    public void onReportError(int errorMessageId) {
        // The error id reaches the view unchanged. Hiding the indicator before the toast mirrors
        // onReportDone, so a failed report does not leave the loading state on.
        view.hideLoading();
        view.showToastMessage(errorMessageId);
    }
}
