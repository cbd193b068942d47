/*
 * Receives the results of post report actions. Each reason category has its own loaded callback
 * taking a ReportReasonHolder, alongside loading, success and toast message hooks.
 */
package com.evverel.features.reporting.post

interface PostReportView {
    fun onHateSpeechReasonsLoaded(reportReasonHolder: ReportReasonHolder)

    fun onBullingReasonsLoaded(reportReasonHolder: ReportReasonHolder)

    fun onViolenceReasonsLoaded(reportReasonHolder: ReportReasonHolder)

    fun onSelfHarmReasonsLoaded(reportReasonHolder: ReportReasonHolder)

    fun onSexuallyExplicitPostReasonsLoaded(reportReasonHolder: ReportReasonHolder)

    fun onNotInterestedReasonsLoaded(holder: ReportReasonHolder)

    fun showToastMessage(message: Int)

    fun showSuccessfulReportMessage()

    fun showLoading()

    fun hideLoading()
}
