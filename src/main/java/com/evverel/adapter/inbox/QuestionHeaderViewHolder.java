/*
 * Shows a question as a dismissible list header. applyData puts the question body into the label.
 * The dismiss button is wired once in the constructor. A tap calls the current DismissCallback and
 * then records the dismissal time in LocalStorage, which it gets from Koin.
 */
package com.evverel.adapter.inbox;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.model.domain.inbox.Question;
import com.evverel.storage.prefs.LocalStorage;

import org.koin.java.KoinJavaComponent;

public class QuestionHeaderViewHolder extends BaseViewHolder<Question> {

    public interface DismissCallback {
        void onHeaderDismiss();
    }

    private final TextView label;
    /**
     * A no-op default, so a dismiss tap works even if no callback was ever supplied.
     */
    private DismissCallback callback = new EmptyCallback();

    public QuestionHeaderViewHolder(final View view) {
        super(view);

        label = (TextView) view.findViewById(R.id.listHeaderFooterLabel);
        final View dismissAction = view.findViewById(R.id.imageInboxHeaderDismiss);
        // The action is created once, but it reads the callback field at tap time. A callback set
        // later through withDismissCallback still takes effect.
        applyForClickAction(dismissAction, new DismissAction());
    }

    public QuestionHeaderViewHolder withDismissCallback(final DismissCallback callback) {
        // A null argument resets to the no-op callback, so the field is never null. The method
        // returns this so it can be chained after construction.
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void applyData(@NonNull final Question item) {
        label.setText(item.getBody());
    }

    private class DismissAction extends SimpleAction {
        @Override
        public void execute() {
            // The callback runs before the timestamp is stored.
            callback.onHeaderDismiss();
            KoinJavaComponent.get(LocalStorage.class).storeInboxHeaderDismissTimestamp();
        }
    }

    private class EmptyCallback implements DismissCallback {
        @Override
        public void onHeaderDismiss() {
        }
    }
}
