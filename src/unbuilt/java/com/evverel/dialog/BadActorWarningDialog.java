/*
 * Non-cancelable warning shown to an account that has been warned or suspended. newInstance stores
 * an int under "dialogType". Both onCreateDialog and onClick map that int to a WarningDialogType,
 * and BasicBadActorDialogDataProvider supplies the icon, title and HTML message. The policy phrase
 * in the message is made clickable and opens the terms page. The single button reports to the
 * callback whether the account is suspended.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.UrlPreviewActivity;
import com.evverel.utils.SpannableHelper;

public class BadActorWarningDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private OnBadActorWarningAcceptedCallBack mCallback = new EmptyCallback();

    public static BadActorWarningDialog newInstance(int dialogType) {
        BadActorWarningDialog dialog = new BadActorWarningDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        dialog.setArguments(bundle);
        return dialog;
    }

    public BadActorWarningDialog withCallback(OnBadActorWarningAcceptedCallBack callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close it, so the button is the only way out.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The stored int is read as a warning count; see loadWarningType.
        WarningDialogType type = loadWarningType(getArguments().getInt("dialogType"));
        BasicBadActorDialogDataProvider badActorData = new BasicBadActorDialogDataProvider(getActivity(), type);

        TextView message = (TextView) getActivity().getLayoutInflater().inflate(R.layout.prompt_dialog_message_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(message);
        builder.setIcon(badActorData.getIcon());
        // The title is wrapped in a font-colour tag and parsed with Html.fromHtml so it shows
        // styled.
        builder.setTitle(Html.fromHtml(String.format("<font color='#CC0000'>%s</font>", badActorData.getTitle())));
        message.setText(Html.fromHtml(badActorData.getMessage()));
        // Turns the policy text inside the message into a span whose click opens the terms page.
        SpannableHelper.applySpans(message, new OnPolicyClickListener(), getString(R.string.karma_please_read_policy));
        builder.setPositiveButton(R.string.karma_i_understand, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The type is recomputed from the arguments rather than kept in a field, giving the same
        // result as onCreateDialog.
        WarningDialogType type = loadWarningType(getArguments().getInt("dialogType"));
        mCallback.onBadActorWarningAccepted(isSuspended(type));
    }

    /**
     * The count maps as follows: 0 or less gives SUSPENDED, exactly 1 gives INITIAL_WARNING, and 2
     * or more gives FINAL_WARNING. For example, 3 maps to FINAL_WARNING and -1 maps to SUSPENDED.
     */
    WarningDialogType loadWarningType(int warningCount) {
        return warningCount <= 0 ? WarningDialogType.SUSPENDED
                : warningCount == 1 ? WarningDialogType.INITIAL_WARNING : WarningDialogType.FINAL_WARNING;
    }

    private boolean isSuspended(WarningDialogType type) {
        return type == WarningDialogType.SUSPENDED;
    }

    private class OnPolicyClickListener implements SpannableHelper.OnSpanClickListener {
        @Override
        public void onSpanClick(String span) {
            openAbusePolicy();
        }
    }

    private void openAbusePolicy() {
        Intent intent = new Intent(getActivity(), UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", getString(R.string.preferenceTermsRedirectUrl));
        startActivity(intent);
    }

    public interface OnBadActorWarningAcceptedCallBack {
        void onBadActorWarningAccepted(boolean isSuspended);
    }

    private class EmptyCallback implements OnBadActorWarningAcceptedCallBack {
        public void onBadActorWarningAccepted(boolean isSuspended) {
        }
    }
}
