/*
 * Builds the reason list for each report category from string resources and sends the final report
 * over the network. Each get...Reasons method reads a header string and a category array, wraps
 * them with a PostReportCategory in a ReportReasonHolder and passes it straight to the caller's
 * callback. reportItem picks the answer or the photo poll request from the postType given at
 * construction. Both requests turn their response into onReportDone or onReportError.
 */
package com.evverel.features.reporting.post;

import android.content.Context;

import com.evverel.R;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.photopoll.PhotoPollsReportRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PostReportLocalDataSource implements PostReportDataSource {

    /**
     * Item types that the activity derives from its intent; reportItem routes on these values.
     */
    public static final int ITEM_TYPE_ANSWER = 1;
    public static final int ITEM_TYPE_PHOTO_POLL = 2;

    private final Context context;
    private final int postType;

    PostReportLocalDataSource(Context context, int postType) {
        this.context = context;
        this.postType = postType;
    }

    @Override
    public void getBullingAndHarassmentReasons(DataCallback callback) {
        // The callback fires synchronously, before this call returns; strings and arrays come from
        // the context given at construction.
        String header = context.getString(R.string.report_why_are_you_reporting_select);
        String[] resources = context.getResources().getStringArray(R.array.reportPostBullingItems);
        // Arrays.asList gives a fixed-size list backed by the resource array, so adding or
        // removing reasons throws UnsupportedOperationException.
        List<String> reasons = Arrays.asList(resources);
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.HATE, reasons);

        callback.onBullingReasonsLoaded(reasonHolder);
    }

    @Override
    public void getSexuallyExplicitPostReasons(DataCallback callback) {
        String header = context.getString(R.string.report_why_are_you_reporting_select);
        String[] resources = context.getResources().getStringArray(R.array.reportPostSexualItems);
        List<String> reasons = Arrays.asList(resources);
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.PORNO, reasons);

        callback.onSexuallyExplicitReasonsLoaded(reasonHolder);
    }

    @Override
    public void getViolenceAndCriminalReasons(DataCallback callback) {
        String header = context.getString(R.string.report_why_are_you_reporting_select);
        String[] resources = context.getResources().getStringArray(R.array.reportPostViolenceAndCriminal);
        List<String> reasons = Arrays.asList(resources);
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.VIOLENCE, reasons);

        callback.onViolenceAndCriminalReasonsLoaded(reasonHolder);
    }

    @Override
    public void getHateSpeechReasons(DataCallback callback) {
        String header = context.getString(R.string.report_why_are_you_reporting_select);
        String[] resources = context.getResources().getStringArray(R.array.reportPostHateSpeech);
        List<String> reasons = Arrays.asList(resources);
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.HATE, reasons);

        callback.onHateSpeechReasonsLoaded(reasonHolder);
    }

    @Override
    public void getSelfHarmReasons(DataCallback callback) {
        String header = context.getString(R.string.report_why_are_you_reporting_select);
        String[] resources = context.getResources().getStringArray(R.array.reportPostSelfHarm);
        List<String> reasons = Arrays.asList(resources);
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.SELFHARM, reasons);

        callback.onSelfHarmReasonsLoaded(reasonHolder);
    }

    @Override
    public void getNotInterestedReasons(DataCallback callback) {
        // Uses its own header string instead of the shared selection prompt, paired with an empty
        // reason list.
        String header = context.getString(R.string.report_to_change_feed);
        List<String> reasons = new ArrayList<>();  // no reasons, just the apply button
        ReportReasonHolder reasonHolder = new ReportReasonHolder(header, PostReportCategory.NO_INTEREST, reasons);

        callback.onNotInterestedReasonsLoaded(reasonHolder);
    }

    @Override
    public void reportItem(String reportingItemId, String reason, DataCallback callback) {
        // A postType other than the two constants matches no case, so no request is sent and
        // neither report callback fires.
        switch (postType) {
            case ITEM_TYPE_ANSWER:
                reportAnswer(reportingItemId, reason, callback);
                break;
            case ITEM_TYPE_PHOTO_POLL:
                reportPhotoPoll(reportingItemId, reason, callback);
                break;
        }
    }

    private void reportAnswer(String reportingItemId, String reason, DataCallback callback) {
        // Posts are reported as the POST block-report type with the string id as given.
        new BlockReportRequest(BlockReportActivity.BlockReportType.POST, reportingItemId, reason, false,
                new NetworkActionCallback<ResponseOk>() {

                    @Override
                    public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
                        // A result means success; otherwise the error's message resource is passed
                        // on, and a response with neither field set calls back nothing.
                        if (response.result != null) {
                            callback.onReportDone();
                        } else if (response.error != null) {
                            callback.onReportError(response.error.getErrorMessageResource());
                        }
                    }
                }
        ).execute();
    }

    private void reportPhotoPoll(String reportingItemId, String reason, DataCallback callback) {
        // The string id from the intent is parsed back to a long; a non-numeric id throws
        // NumberFormatException here, before any request is built.
        new PhotoPollsReportRequest(Long.parseLong(reportingItemId), reason, new NetworkActionCallback<ResponseOk>() {

            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
                // Same handling as for answers: a result reports success, an error passes its
                // message resource, and a response with neither field set calls back nothing.
                if (response.result != null) {
                    callback.onReportDone();
                } else if (response.error != null) {
                    callback.onReportError(response.error.getErrorMessageResource());
                }
            }
        }).execute();
    }
}
