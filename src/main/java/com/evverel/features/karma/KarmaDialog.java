/*
 * Shows a warning dialog about repeated rule violations that the user can close only through its
 * single acknowledge button. The message says the terms were broken, colours the terms phrase and
 * adds a closing sentence. Tapping the message opens the terms page in the user's stored language.
 * Tapping the button tells the callback and then dismisses.
 */
package com.evverel.features.karma;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class KarmaDialog extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {

    private static final String SPACE = " ";

    /**
     * Starts as a no-op so onClick can always call it; withAcknowledgeCallback replaces it, and
     * null maps back to the no-op.
     */
    private OnKarmaAcknowledgedCallBack callback = new EmptyCallback();
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public static KarmaDialog newInstance() {
        return new KarmaDialog();
    }

    /**
     * Returns this so it can be chained after newInstance().
     */
    public KarmaDialog withAcknowledgeCallback(final OnKarmaAcknowledgedCallBack callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;

        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelling off, back and outside taps do nothing, so the positive button is the
        // only path that reaches the callback.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AppCompatTextView message = (AppCompatTextView) getActivity().getLayoutInflater()
                .inflate(R.layout.karma_dialog_message_text_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setIcon(R.drawable.ic_karma_warning)
                .setTitle(R.string.karma_warning)
                .setView(message);

        message.setText(obtainMessage());
        // The listener is on the whole text view, so a tap anywhere on the message opens the
        // terms, not only on the coloured part.
        message.setOnClickListener(this);

        builder.setPositiveButton(getString(R.string.karma_i_understand), this);

        return builder.create();
    }

    private SpannableStringBuilder obtainMessage() {
        String termOfUse = getString(R.string.karma_terms_of_use);
        String text = String.format(getString(R.string.karma_you_repeatedly_violate_our), termOfUse);

        return createSpannable(text, termOfUse);
    }

    private SpannableStringBuilder createSpannable(final String text, final String termOfUse) {
        SpannableStringBuilder learnMore = new SpannableStringBuilder(text);
        // The extra sentence is appended after the formatted text, so the span set below, which
        // ends at text.length(), never colours it.
        learnMore.append(SPACE).append(getString(R.string.karma_stop_immediately));

        // The colour runs from the first occurrence of the terms phrase to the end of the
        // formatted text, e.g. a 40-character text with the phrase at 25 is coloured from 25 to
        // 40.
        learnMore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.karma_dialog_terms_link_color)),
                text.indexOf(termOfUse),
                text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return learnMore;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The callback runs before the dismiss, while the dialog is still showing.
        callback.onKarmaAcknowledged();
        dialog.dismiss();
    }

    @Override
    public void onClick(final View v) {
        UrlPreviewActivity.openUrlInLanguage(getContext(),
                R.string.preferenceTermsRedirectUrl,
                localStorageLazy.getValue().getUserLanguage());
    }

    private class EmptyCallback implements OnKarmaAcknowledgedCallBack {
        @Override
        public void onKarmaAcknowledged() {
            //Empty implementation
        }
    }

    public interface OnKarmaAcknowledgedCallBack {
        void onKarmaAcknowledged();
    }
}
