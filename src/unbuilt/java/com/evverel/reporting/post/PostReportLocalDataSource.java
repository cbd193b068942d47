/*
 * Builds reason lists from string resources and sends reports over the network. Each loader pairs
 * a header string with a string array and a PostReportCategory, then calls the callback
 * synchronously on the caller's thread. reportItem chooses the request by postType: 1 sends a
 * BlockReportRequest of type POST, and 2 sends a PhotoPollsReportRequest. The request callback
 * turns a non-null result into onReportDone and an APIError into onReportError.
 */
package com.evverel.reporting.post;

import android.content.Context;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.photopoll.PhotoPollsReportRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.reporting.BlockReportActivity;

import java.util.ArrayList;
import java.util.Arrays;

class PostReportLocalDataSource implements PostReportDataSource {

    private final Context context;
    // 1 for a post, 2 for a photo poll
    private final int postType;

    PostReportLocalDataSource(Context context, int postType) {
        this.context = context;
        this.postType = postType;
    }

    @Override
    public void getBullingAndHarassmentReasons(DataCallback callback) {
        final String header = context.getString(R.string.report_why_are_you_reporting_select);
        final String[] array = context.getResources().getStringArray(R.array.reportPostBullingItems);
        // Bullying reasons are filed under HATE, like hate speech, so both submit the category
        // type "hate".
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.HATE, Arrays.asList(array));
        callback.onBullingReasonsLoaded(holder);
    }

    @Override
    public void getSexuallyExplicitPostReasons(DataCallback callback) {
        final String header = context.getString(R.string.report_why_are_you_reporting_select);
        final String[] array = context.getResources().getStringArray(R.array.reportPostSexualItems);
        // The presenter later sends this category as "porno", which is PORNO.name() in lowercase.
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.PORNO, Arrays.asList(array));
        callback.onSexuallyExplicitReasonsLoaded(holder);
    }

    @Override
    public void getViolenceAndCriminalReasons(DataCallback callback) {
        final String header = context.getString(R.string.report_why_are_you_reporting_select);
        final String[] array = context.getResources().getStringArray(R.array.reportPostViolenceAndCriminal);
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.VIOLENCE, Arrays.asList(array));
        callback.onViolenceAndCriminalReasonsLoaded(holder);
    }

    @Override
    public void getHateSpeechReasons(DataCallback callback) {
        final String header = context.getString(R.string.report_why_are_you_reporting_select);
        final String[] array = context.getResources().getStringArray(R.array.reportPostHateSpeech);
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.HATE, Arrays.asList(array));
        callback.onHateSpeechReasonsLoaded(holder);
    }

    @Override
    public void getSelfHarmReasons(DataCallback callback) {
        final String header = context.getString(R.string.report_why_are_you_reporting_select);
        final String[] array = context.getResources().getStringArray(R.array.reportPostSelfHarm);
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.SELFHARM, Arrays.asList(array));
        callback.onSelfHarmReasonsLoaded(holder);
    }

    @Override
    public void getNotInterestedReasons(DataCallback callback) {
        // Passing empty list for reasons as there are none. Header is used as simple message
        final String header = context.getString(R.string.report_to_change_feed);
        // The empty list is what the fragment checks for Not Interested: it relabels its button
        // and enables it at once.
        final ReportReasonHolder holder = new ReportReasonHolder(header, PostReportCategory.NO_INTEREST, new ArrayList<>());
        callback.onNotInterestedReasonsLoaded(holder);
    }

    @Override
    public void reportItem(String itemId, String categoryType, DataCallback callback) {
        // A postType other than 1 or 2 matches no case, so no request is sent and no callback
        // runs.
        switch (postType) {
            case 1:
                reportAnswer(itemId, categoryType, callback);
                break;
            case 2:
                reportPhotoPoll(itemId, categoryType, callback);
                break;
        }
    }

    private void reportAnswer(String itemId, String categoryType, final DataCallback callback) {
        // Posts go through the shared block/report request with type POST.
        new BlockReportRequest(BlockReportActivity.BlockReportType.POST, itemId, categoryType, false, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
                // A non-null result counts as success; otherwise the error's message resource is
                // passed on. If both result and error are null, no callback fires.
                if (wrapper.result != null) {
                    callback.onReportDone();
                } else {
                    APIError error = wrapper.error;
                    if (error != null) {
                        callback.onReportError(error.getErrorMessageResource());
                    }
                }
            }
        }).execute();
    }

    private void reportPhotoPoll(String itemId, String categoryType, final DataCallback callback) {
        // itemId must parse as a long, and a non-numeric id throws NumberFormatException here. The
        // photo-poll opener supplies String.valueOf of a long.
        new PhotoPollsReportRequest(Long.parseLong(itemId), categoryType, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
                // Same outcome handling as for posts: result means done, APIError means error, and
                // neither means no callback.
                if (wrapper.result != null) {
                    callback.onReportDone();
                } else {
                    APIError error = wrapper.error;
                    if (error != null) {
                        callback.onReportError(error.getErrorMessageResource());
                    }
                }
            }
        }).execute();
    }
}
