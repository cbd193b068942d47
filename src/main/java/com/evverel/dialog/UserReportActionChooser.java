/*
 * Shows a two-item list dialog about a user: report, and block or unblock depending on the flag
 * given at creation. The tapped index is mapped to a ReportAction and passed to the callback,
 * which is a no-op unless withCallback supplies one.
 */
package com.evverel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;

public class UserReportActionChooser extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String USER_BLOCKED_EXTRA = "userBlockedExtra";

    /**
     * The no-op default lets onClick run even when withCallback was never called or was given
     * null.
     */
    private OnActionSelectedCallback mCallback = new EmptyCallback();

    public enum ReportAction {
        REPORT, BLOCK, UNBLOCK
    }

    public static UserReportActionChooser newInstance(boolean isUserBlocked) {
        UserReportActionChooser dialog = new UserReportActionChooser();
        Bundle bundle = new Bundle();
        bundle.putBoolean(USER_BLOCKED_EXTRA, isUserBlocked);
        dialog.setArguments(bundle);
        return dialog;
    }

    public UserReportActionChooser withCallback(OnActionSelectedCallback callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(generateOptions(), this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The indices follow the array order in generateOptions: 0 is report, 1 is the block
        // toggle.
        switch(which) {
            case 0:
                mCallback.onActionSelected(ReportAction.REPORT);
                break;
            case 1:
                boolean isBlocked = getArguments().getBoolean(USER_BLOCKED_EXTRA, false);
                // A user already blocked yields UNBLOCK, otherwise BLOCK, matching the label shown
                // at index 1.
                mCallback.onActionSelected(isBlocked ? ReportAction.UNBLOCK : ReportAction.BLOCK);
                break;
        }

    }

    private String[] generateOptions() {
        boolean isBlocked = getArguments().getBoolean(USER_BLOCKED_EXTRA, false);
        String blockTitle = isBlocked ?
                getString(R.string.settings_privacy_s_unblock):
                getString(R.string.profile_block);
        // The order must match the cases in onClick, because selections arrive only as an index.
        return new String[] {
                getString(R.string.report_report),
                blockTitle
        };
    }

    public interface OnActionSelectedCallback {

        public void onActionSelected(ReportAction action);

    }

    private class EmptyCallback implements OnActionSelectedCallback {

        @Override
        public void onActionSelected(ReportAction action) {

        }
    }
}
