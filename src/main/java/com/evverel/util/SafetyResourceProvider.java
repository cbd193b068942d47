/*
 * Supplies the texts for a report or block screen, picked by the report type given at
 * construction. Each lookup switches on that one stored type: POST gets the post texts,
 * QUESTION_REPORT and CHAT_MESSAGE share the question texts, and USER_REPORT and
 * PRIVATE_CHAT_REPORT share the user texts. The header, reason and title lookups throw for any
 * other type, such as USER_BLOCK, so block types should only use the block choices and the result
 * message. Strings are read through the stored Context on every call.
 */
package com.evverel.util;

import android.content.Context;

import com.evverel.R;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.reporting.ItemReportReason;

public class SafetyResourceProvider {
    private final Context context;

    private final BlockReportActivity.BlockReportType blockReportType;

    public SafetyResourceProvider(final Context context, final BlockReportActivity.BlockReportType blockReportType) {
        this.context = context;
        this.blockReportType = blockReportType;
    }

    public String getReportHeader() {
        String header;

        switch (blockReportType) {
            case POST:
                header = getString(R.string.report_report_post_explanation);
                break;
            case QUESTION_REPORT:
            case CHAT_MESSAGE:
                header = getString(R.string.report_report_question_explanation);
                break;
            case USER_REPORT:
            case PRIVATE_CHAT_REPORT:
                header = getString(R.string.report_report_user_explanation);
                break;
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }

        return header;
    }

    public String[] getReasonItems() {
        String[] reasonItems;

        switch (blockReportType) {
            case POST:
                reasonItems = context.getResources().getStringArray(R.array.postReportingReasonItems);
                break;
            case QUESTION_REPORT:
            case CHAT_MESSAGE:
                reasonItems = context.getResources().getStringArray(R.array.questionReportingReasonItems);
                break;
            case USER_REPORT:
            case PRIVATE_CHAT_REPORT:
                reasonItems = context.getResources().getStringArray(R.array.userReportingReasonItems);
                break;
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }

        return reasonItems;
    }

    /**
     * Sub-items are the same for every type, so this lookup has no switch and never throws.
     */
    public String[] getReasonSubItems() {
        return context.getResources().getStringArray(R.array.reportingReasonSubItems);
    }

    /**
     * Returns a resource id, not a resolved string, so the caller must resolve it.
     */
    public int getReportTitle() {
        int title;

        switch (blockReportType) {
            case POST:
                title = R.string.report_report_post;
                break;
            case QUESTION_REPORT:
            case CHAT_MESSAGE:
                title = R.string.report_report_question;
                break;
            case USER_REPORT:
            case PRIVATE_CHAT_REPORT:
                title = R.string.report_report_user;
                break;
            default:
                throw new IllegalArgumentException("Not valid reporting type provided");
        }

        return title;
    }

    /**
     * USER_BLOCK, QUESTION_BLOCK and PRIVATE_CHAT_BLOCK get only the block option; every other
     * type also gets the choice to only report.
     */
    public String[] getBlockChoices() {
        String[] blockChoices;

        switch (blockReportType) {
            case USER_BLOCK:
            case QUESTION_BLOCK:
            case PRIVATE_CHAT_BLOCK:
                blockChoices = new String[] { getString(R.string.report_yes_block) };
                break;
            default:
                blockChoices = new String[] {
                    getString(R.string.report_yes_block), getString(R.string.report_no_only_report)
                };
        }

        return blockChoices;
    }

    /**
     * The chosen message is a format string, and its placeholder is filled with the safety center
     * link text.
     */
    public String getResultDialogMessage(final boolean isUserBlocked) {
        return String.format(getReportResultMessage(isUserBlocked),
            getString(R.string.report_block_result_safety_center_link));
    }

    /**
     * FromValues turns the list position and the sub-item flag into a reason; for USER_REPORT
     * only, a reason named "other" is replaced by Underage.
     */
    public ItemReportReason getReportReasonForSelection(final int position, final boolean isSubItem) {
        ItemReportReason reportReason = new ItemReportReason.FromValues(position, isSubItem).reason();
        if (reportReason.name().equals("other") &&
            blockReportType == BlockReportActivity.BlockReportType.USER_REPORT)
            reportReason = new ItemReportReason.Underage();
        return reportReason;
    }

    /**
     * USER_BLOCK and QUESTION_BLOCK ignore the flag and get the plain block text, while
     * PRIVATE_CHAT_BLOCK falls to the default branch, so the flag picks its text.
     */
    private String getReportResultMessage(final boolean isUserBlocked) {
        String message;

        switch (blockReportType) {
            case USER_BLOCK:
            case QUESTION_BLOCK:
                message = getString(R.string.report_block_result_text);
                break;
            default:
                message = getString(isUserBlocked ? R.string.report_report_and_block_result_text :
                    R.string.report_report_result_text);
        }

        return message;
    }

    private String getString(final int stringId) {
        return context.getString(stringId);
    }
}
