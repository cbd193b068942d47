/*
 * Generic confirmation dialog whose title, message, accept-button label and cancelability come
 * from the Bundle passed to newInstance, under "dialogTitle", "dialogMessage",
 * "dialogPositiveAction" and "isCancellable". Chained calls can hide the cancel button, mark parts
 * of the message as clickable spans, and attach a listener before the dialog is shown. Only the
 * positive button notifies the listener, and every button click dismisses the dialog. A tapped
 * span whose text equals the safety-center label opens that page in UrlPreviewActivity.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.utils.SpannableHelper;

public class PromptDialog extends DialogFragment implements DialogInterface.OnClickListener, SpannableHelper.OnSpanClickListener {
    /**
     * Default no-op, so onClick never needs a null check; attachListener replaces null with a
     * fresh no-op.
     */
    private OnPromptResponseListener mListener = new EmptyPromptResponseListener();
    private boolean mWithoutCancel = false;
    private boolean mHasSpans = false;
    /**
     * Texts in the message to make clickable; read only when applySpans has also set mHasSpans.
     */
    private String[] mSpans;

    public static PromptDialog newInstance(Bundle bundle) {
        PromptDialog dialog = new PromptDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public PromptDialog withoutCancelButton() {
        mWithoutCancel = true;
        return this;
    }

    public PromptDialog applySpans(String... spans) {
        mSpans = spans;
        mHasSpans = true;
        return this;
    }

    public PromptDialog attachListener(OnPromptResponseListener listener) {
        this.mListener = listener == null ? new EmptyPromptResponseListener() : listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, as newInstance guarantees. A missing "isCancellable" key
        // reads as false, leaving the dialog non-cancelable.
        setCancelable(getArguments().getBoolean("isCancellable"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The inflated TextView is put into the dialog only on the span path below.
        TextView message = (TextView) getActivity().getLayoutInflater().inflate(
                R.layout.prompt_dialog_message_layout, null);

        builder.setTitle(parseTitle())
                .setPositiveButton(getAcceptActionTitle(), PromptDialog.this);

        if (!mWithoutCancel) {
            builder.setNegativeButton(R.string.cancel, PromptDialog.this);
        }

        // Spans need a real TextView so SpannableHelper can attach click handling. The plain path
        // hands the message straight to the builder instead.
        if (mHasSpans) {
            SpannableHelper.applySpansOnSchema(message, parseMessage(), this, mSpans);
            builder.setView(message);
        } else {
            builder.setMessage(parseMessage());
        }

        return builder.create();
    }

    private int getAcceptActionTitle() {
        // Resource id for the accept label, falling back to R.string.ok when the key is absent.
        return getArguments().getInt("dialogPositiveAction", R.string.ok);
    }

    private String parseTitle() {
        return getArguments().getString("dialogTitle");
    }

    private String parseMessage() {
        return getArguments().getString("dialogMessage");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE triggers the listener; the negative button just falls through to
        // the dismiss.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                mListener.onPromptAccepted();
                break;
        }

        dialog.dismiss();
    }

    @Override
    public void onSpanClick(String span) {
        // Any other span text is ignored.
        if (span.equals(getString(R.string.report_block_result_safety_center_link))) {
            requestOnlineSafetyCenter();
        }
    }

    private void requestOnlineSafetyCenter() {
        Intent intent = new Intent(getActivity(), UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", getString(R.string.preferenceSafetyCenterRedirectUrl));
        startActivity(intent);
    }

    public interface OnPromptResponseListener {
        void onPromptAccepted();
    }

    private class EmptyPromptResponseListener implements OnPromptResponseListener {
        @Override
        public void onPromptAccepted() {
        }
    }
}
