/*
 * Binds a list row with a random-question button and a dismissible info header. Each click reaches
 * a SimpleAction through OnSingleClickListener: the button calls the RandomQuestionTrigger, and
 * the dismiss icon stores a timestamp in LocalStorage and fades the header out. applyData ignores
 * its string and decides on every bind whether the header shows, from LocalStorage and a
 * configured timeout.
 */
package com.evverel.inbox;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.SimpleAction;
import com.evverel.core.storage.LocalStorage;
import com.evverel.util.OnSingleClickListener;

class InboxGetRandomQuestionViewHolder extends BaseViewHolder<String> {

    private final View infoHeader;
    private final ImageView dismissAction;
    private final RandomQuestionTrigger listener;
    private final LocalStorage localStorage;

    InboxGetRandomQuestionViewHolder(View itemView, RandomQuestionTrigger listener, LocalStorage localStorage) {
        super(itemView);
        infoHeader = itemView.findViewById(R.id.inbox_info_header_container);
        dismissAction = itemView.findViewById(R.id.dismiss_inbox_info_header_action);
        this.listener = listener;
        this.localStorage = localStorage;
        // Runs after dismissAction is assigned, because the setup attaches a click action to it.
        setupInboxInfoHeader(itemView);
        View randomQuestionButton = itemView.findViewById(R.id.get_random_question_button);
        applyForClickAction(randomQuestionButton, new GetRandomQuestionAction());
    }

    private void setupInboxInfoHeader(View view) {
        AppCompatTextView inboxInfoHeaderText = view.findViewById(R.id.inbox_info_header_text);
        inboxInfoHeaderText.setText(R.string.get_random_question_info_header);
        applyForClickAction(dismissAction, new DismissAction());
    }

    private boolean shouldShowInboxInfoHeader() {
        Integer infoHeaderTimeout = AppConfiguration.instance().getInboxHeaderConfiguration();
        // Passes the configured timeout to LocalStorage, which checks it against the timestamp
        // stored by dismissInfoHeader.
        return localStorage.shouldShowInboxHeader(infoHeaderTimeout);
    }

    private void dismissInfoHeader() {
        // The timestamp is stored before the fade starts, so later binds hide the header even if
        // the animation never finishes.
        localStorage.storeInboxHeaderDismissTimestamp();
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(infoHeader);
        animatorCompat.alpha(0.0f);
        // Fades to transparent over 300 ms, then sets GONE on completion so the header stops
        // taking space.
        animatorCompat.setDuration(300L);
        animatorCompat.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override public void onAnimationEnd(View view) {
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override public void applyData(String data) {
        // Recomputed on every bind, since a recycled holder may carry an earlier visibility.
        infoHeader.setVisibility(shouldShowInboxInfoHeader() ? View.VISIBLE : View.GONE);
    }

    @Override protected void applyForClickAction(View view, final SimpleAction action) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View view) {
                // Each click action in this holder is run from onSingleClick.
                action.execute();
            }
        });
    }

    interface RandomQuestionTrigger {
        void onRandomQuestionRequested();
    }

    private class GetRandomQuestionAction extends SimpleAction {

        @Override public void execute() {
            listener.onRandomQuestionRequested();
        }
    }

    private class DismissAction extends SimpleAction {

        @Override public void execute() {
            dismissInfoHeader();
        }
    }
}
