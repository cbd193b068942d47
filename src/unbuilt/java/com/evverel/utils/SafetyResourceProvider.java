/*
 * Supplies the texts, reason lists and result message for the block and report screen, each chosen
 * by the BlockReportType given at construction. Header, reason items and title accept only POST,
 * QUESTION_REPORT and USER_REPORT and throw IllegalArgumentException for any other type. Block
 * choices and the result message single out USER_BLOCK and QUESTION_BLOCK and treat every other
 * type as a report. A list selection is mapped back to an ItemReportReason by scanning that enum.
 */
package com.evverel.utils;

import android.content.Context;
import android.os.Bundle;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.models.ItemReportReason;

public class SafetyResourceProvider {

    private final Context mContext;
    private final BlockReportActivity.BlockReportType mBlockReportType;

    public SafetyResourceProvider(Context context, BlockReportActivity.BlockReportType blockReportType) {
        mContext = context;
        mBlockReportType = blockReportType;
    }

    public String getReportHeader() {
        // mBlockReportType must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (mBlockReportType) {
            case POST:
                return getString(R.string.report_report_post_explanation);
            case QUESTION_REPORT:
                return getString(R.string.report_report_question_explanation);
            case USER_REPORT:
                return getString(R.string.report_report_user_explanation);
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }
    }

    public String[] getReasonItems() {
        switch (mBlockReportType) {
            case POST:
                return mContext.getResources().getStringArray(R.array.postReportingReasonItems);
            case QUESTION_REPORT:
                return mContext.getResources().getStringArray(R.array.questionReportingReasonItems);
            case USER_REPORT:
                return mContext.getResources().getStringArray(R.array.userReportingReasonItems);
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }
    }

    public String[] getReasonSubItems() {
        // The same sub-item list serves every type.
        return mContext.getResources().getStringArray(R.array.reportingReasonSubItems);
    }

    /**
     * Get the title of the report window
     */
    public int getReportTitle() {
        // Returns a string resource id, not text, unlike getReportHeader.
        switch (mBlockReportType) {
            case POST:
                return R.string.report_report_post;
            case QUESTION_REPORT:
                return R.string.report_report_question;
            case USER_REPORT:
                return R.string.report_report_user;
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }
    }

    /**
     * Get choices for blocking user/question
     */
    public String[] getBlockChoices() {
        switch (mBlockReportType) {
            case USER_BLOCK:
            case QUESTION_BLOCK:
                // Block types offer only the block option; report types also offer reporting
                // without blocking.
                return new String[] {getString(R.string.report_yes_block)};
            default:
                return new String[] {getString(R.string.report_yes_block),
                                     getString(R.string.report_no_only_report)};
        }
    }

    public Bundle getResultDialogBundle(boolean isUserBlocked) {
        Bundle bundle = new Bundle();
        // The title is always the thank-you text; only the message depends on the type and the
        // flag.
        bundle.putString("dialogTitle", getString(R.string.misc_messages_thank_you));
        bundle.putString("dialogMessage", getReportResultMessage(isUserBlocked));
        return bundle;
    }

    private String getReportResultMessage(boolean isUserBlocked) {
        String message;
        switch (mBlockReportType) {
            case USER_BLOCK:
            case QUESTION_BLOCK:
                message = getString(R.string.report_block_result_text);
                break;
            default:
                // For example, a POST report with the user blocked gives the report-and-block
                // text; block types ignore the flag.
                message = isUserBlocked
                        ? getString(R.string.report_report_and_block_result_text)
                        : getString(R.string.report_report_result_text);
        }
        return message;
    }

    public ItemReportReason getReportReasonForSelection(int position, boolean isSubItem) {
        ItemReportReason reportReason = matchReportReason(position, isSubItem);
        // For user reports, a selection matching OTHER is returned as UNDERAGE instead; other
        // types keep OTHER.
        if (reportReason == ItemReportReason.OTHER
                && mBlockReportType == BlockReportActivity.BlockReportType.USER_REPORT) {
            reportReason = ItemReportReason.UNDERAGE;
        }
        return reportReason;
    }

    private ItemReportReason matchReportReason(int position, boolean isSubItem) {
        // Returns the first enum constant whose position and sub-item flag both match. When none
        // does, an IllegalArgumentException is thrown rather than returning null.
        for (ItemReportReason reason : ItemReportReason.values()) {
            if (reason.getPosition() == position
                    && reason.isSubItem() == isSubItem) {
                return reason;
            }
        }
        throw new IllegalArgumentException("Cannot match reporting reason by the provided arguments");
    }

    private String getString(int resourceId) {
        return mContext.getString(resourceId);
    }
}
