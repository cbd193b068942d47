/*
 * Receives the post-report flow's results: loading toggles, one callback per reason group, each
 * handed a ReportReasonHolder with its header and reason strings, a toast by string resource id,
 * and the success message.
 */
package com.evverel.reporting.post

interface PostReportView {

    fun showLoading()

    fun hideLoading()

    fun onHateSpeechReasonsLoaded(holder: ReportReasonHolder)

    fun onSexuallyExplicitPostReasonsLoaded(holder: ReportReasonHolder)

    fun onBullingReasonsLoaded(holder: ReportReasonHolder)

    fun onViolenceReasonsLoaded(holder: ReportReasonHolder)

    fun onNotInterestedReasonsLoaded(holder: ReportReasonHolder)

    fun onSelfHarmReasonsLoaded(holder: ReportReasonHolder)

    fun showToastMessage(resourceId: Int)

    fun showSuccessfulReportMessage()
}
