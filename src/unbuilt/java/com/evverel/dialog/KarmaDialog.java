/*
 * Non-cancelable warning that the user has repeatedly broken the terms. The message formats the
 * terms label into a template, appends a second sentence, and colours the text from the label to
 * the end of the formatted part. A tap anywhere on the message opens the terms page in
 * UrlPreviewActivity. The button calls the acknowledgement callback and dismisses.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.UrlPreviewActivity;

public class KarmaDialog extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Default no-op; withAcknowledgeCallback replaces null with a fresh no-op.
     */
    private OnKarmaAcknowledgedCallBack mCallback = new EmptyCallback();

    public static KarmaDialog newInstance() {
        return new KarmaDialog();
    }

    public KarmaDialog withAcknowledgeCallback(OnKarmaAcknowledgedCallBack callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView karmaMessageTextView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.karma_dialog_message_text_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(com.evverel.R.drawable.ic_karma_warning)
                .setTitle(R.string.karma_warning)
                .setView(karmaMessageTextView);

        karmaMessageTextView.setText(obtainMessage());
        // The whole TextView is the click target, not just the coloured part.
        karmaMessageTextView.setOnClickListener(this);

        builder.setPositiveButton(getString(R.string.karma_i_understand), this);
        return builder.create();
    }

    private SpannableStringBuilder obtainMessage() {
        String evveRelTerms = getString(R.string.karma_terms_of_service);
        // The template string must hold a format placeholder, which receives the terms label.
        String fullMessage = String.format(getString(R.string.karma_you_repeatedly_violate_our), evveRelTerms);
        return createSpannable(fullMessage, evveRelTerms);
    }

    private SpannableStringBuilder createSpannable(String karmaTextMessage, String clickableText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(karmaTextMessage);
        // The separator and the second sentence are appended before setSpan, and the span ends at
        // karmaTextMessage.length(), so the appended text stays uncoloured.
        spannableStringBuilder.append(". ");
        spannableStringBuilder.append(getString(R.string.karma_stop_immediately));

        ForegroundColorSpan spanKarmaMessage = new ForegroundColorSpan(getResources().getColor(R.color
                .karma_dialog_terms_link_color));

        // Worked example: a formatted message "Please read our Terms" has length 21 with "Terms"
        // at 16. The colour then covers 16 to 21; any template text after the label, up to the end
        // of the formatted part, is coloured too.
        int clickableTextStartIndex = karmaTextMessage.indexOf(clickableText);
        spannableStringBuilder.setSpan(spanKarmaMessage, clickableTextStartIndex, karmaTextMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acknowledgement goes to the callback first, then the dialog closes.
        mCallback.onKarmaAcknowledged();
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", getString(R.string.preferenceTermsRedirectUrl));
        startActivity(intent);
    }

    private class EmptyCallback implements OnKarmaAcknowledgedCallBack {
        public void onKarmaAcknowledged() {
        }
    }

    public interface OnKarmaAcknowledgedCallBack {
        void onKarmaAcknowledged();
    }
}
