/*
 * Prompt dialog configured through its arguments bundle, which newInstance attaches. onCreate
 * reads whether the dialog may be cancelled, and onCreateDialog reads the title, the message and
 * the positive-button label. It adds a cancel button unless setNoCancelButton was called, and
 * shows the message in a linkified text view when applyLinks supplied links. Only the positive
 * button reaches the listener, and every button dismisses the dialog.
 */
package com.evverel.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evverel.util.LinkBuilderHelper;
import com.cmcm.adsdk.R;
import com.klinker.android.link_builder.Link;

public class PromptDialog extends DialogFragment implements Dialog.OnClickListener {
    /**
     * Never null: it starts as a no-op, and withListener replaces a null argument with a new
     * no-op.
     */
    private OnPromptResponseListener listener = new EmptyPromptResponseListener();
    private boolean withoutCancel = false;
    private Link[] links;
    private Link.OnClickListener linkClickListener;

    public static PromptDialog newInstance(Bundle arguments) {
        final PromptDialog promptDialog = new PromptDialog();
        promptDialog.setArguments(arguments);
        return promptDialog;
    }

    public void setNoCancelButton() {
        withoutCancel = true;
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog reads these fields once.
     */
    public void applyLinks(Link.OnClickListener linkClickListener, Link... links) {
        this.links = links;
        this.linkClickListener = linkClickListener;
    }

    public PromptDialog withListener(OnPromptResponseListener listener) {
        this.listener = listener != null ? listener : new EmptyPromptResponseListener();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, as newInstance does; a missing isCancellable key reads as
        // false.
        setCancelable(getArguments().getBoolean("isCancellable"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(parseTitle())
                .setPositiveButton(getAcceptActionTitle(), this);
        // The cancel label comes from the imported R class, while the positive default and the
        // text layout come from the app's own R.
        if (!withoutCancel)
            builder.setNegativeButton(R.string.cancel, this);

        if (links != null) {
            // The text view is inflated without a parent so it can be set as the dialog's whole
            // content.
            final TextView textView = (TextView) getActivity().getLayoutInflater().inflate(com.evverel.R.layout.view_dialog_text, null);
            textView.setText(parseMessage());

            LinkBuilderHelper.applyLinks(textView, linkClickListener, links);
            builder.setView(textView);
        } else {
            builder.setMessage(parseMessage());
        }

        return builder.create();
    }

    private int getAcceptActionTitle() {
        final Bundle arguments = getArguments();
        // Falls back to the app's yes string when no positive label is given.
        return arguments.getInt("dialogPositiveAction", com.evverel.R.string.yes);
    }

    private String parseTitle() {
        final Bundle arguments = getArguments();
        return arguments.getString("dialogTitle");
    }

    private String parseMessage() {
        final Bundle arguments = getArguments();
        return arguments.getString("dialogMessage");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                listener.onPromptAccepted();
                break;
            case Dialog.BUTTON_NEGATIVE:
            default:
                break;
        }

        dialog.dismiss();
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
