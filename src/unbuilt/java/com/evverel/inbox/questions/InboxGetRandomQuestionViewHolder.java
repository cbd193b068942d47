/*
 * Header row of the question list. It offers a button that requests a random question and a
 * dismissible info banner above it. The constructor wires both clicks once. On each bind,
 * applyData either collapses the whole block or shows the banner, based on AppConfiguration and
 * the dismissal state kept in LocalStorage. Dismissing records a timestamp first, then fades the
 * banner out over 300 ms and sets it to GONE when the animation ends.
 */
package com.evverel.inbox.questions;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.SimpleAction;
import com.evverel.core.storage.LocalStorage;
import com.evverel.util.OnSingleClickListener;

class InboxGetRandomQuestionViewHolder extends BaseViewHolder<String> {

    private final RandomQuestionTrigger listener;
    private final View rootContainer;
    private final View infoHeader;
    private final ImageView dismissAction;
    private final LocalStorage localStorage;

    /**
     * The owner implements this callback, and it runs each time the random-question button is
     * tapped.
     */
    public interface RandomQuestionTrigger {

        void onRandomQuestionRequested();

    }

    InboxGetRandomQuestionViewHolder(final View itemView, final RandomQuestionTrigger listener, final LocalStorage localStorage) {
        super(itemView);

        rootContainer = itemView.findViewById(R.id.root_container);
        infoHeader = itemView.findViewById(R.id.inbox_info_header_container);
        dismissAction = itemView.findViewById(R.id.inbox_info_dismiss);

        this.listener = listener;
        this.localStorage = localStorage;
        setupInboxInfoHeader(itemView);

        // Clicks are wired in the constructor rather than in applyData because they do not depend
        // on the bound item.
        applyForClickAction(itemView.findViewById(R.id.container_get_random_question), new GetRandomQuestionAction());
    }

    private void setupInboxInfoHeader(final View itemView) {
        final AppCompatTextView textView = itemView.findViewById(R.id.inbox_info_text);
        textView.setText(R.string.inbox_question_visibility);

        applyForClickAction(dismissAction, new DismissAction());
    }

    private boolean shouldShowInboxInfoHeader() {
        final Integer inboxHeaderConfiguration = AppConfiguration.instance().getInboxHeaderConfiguration();

        // LocalStorage decides from the configured value together with its stored dismissal
        // timestamp whether the banner is shown.
        return localStorage.shouldShowInboxHeader(inboxHeaderConfiguration);
    }

    private void dismissInfoHeader() {
        // The dismissal is stored before the fade starts, so the stored state is already updated
        // while the animation runs.
        localStorage.storeInboxHeaderDismissTimestamp();
        ViewCompat.animate(infoHeader).alpha(0f).setDuration(300).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final View view) {
                // Setting the view to GONE after the fade removes its space, which the 0 alpha
                // alone leaves in place.
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void applyData(final String item) {
        // The bound string is not used here. Visibility depends only on configuration and storage.
        if (!AppConfiguration.instance().shouldHideRandomQuestionBlock()) {
            infoHeader.setVisibility(shouldShowInboxInfoHeader() ? View.VISIBLE : View.GONE);
        } else {
            // In addition to GONE, the RecyclerView layout height is forced to 0 so that the row
            // takes no space in the list.
            rootContainer.setVisibility(View.GONE);
            ((RecyclerView.LayoutParams) rootContainer.getLayoutParams()).height = 0;
        }
    }

    private class GetRandomQuestionAction extends SimpleAction {

        @Override
        public void execute() {
            listener.onRandomQuestionRequested();
        }

    }

    private class DismissAction extends SimpleAction {

        @Override
        public void execute() {
            dismissInfoHeader();
        }

    }

    @Override
    protected void applyForClickAction(final View view, final SimpleAction action) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                action.execute();
            }
        });
    }

}
