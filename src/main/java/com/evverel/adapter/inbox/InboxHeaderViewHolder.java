/*
 * Binds a question's body to a header label and forwards taps on the dismiss view to a
 * DismissCallback. The callback starts as a no-op and can be replaced by chaining
 * withDismissCallback after construction.
 */
package com.evverel.adapter.inbox;

import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.model.domain.inbox.Question;

/**
 * Header for the inbox Category @see InboxAdapter
 */
public class InboxHeaderViewHolder extends BaseViewHolder<Question> {

    private final TextView label;
    private DismissCallback callback;

    public InboxHeaderViewHolder(View itemView) {
        super(itemView);

        callback = new EmptyCallback();
        label = (TextView) itemView.findViewById(R.id.label);

        View dismiss = itemView.findViewById(R.id.action_dismiss);
        applyForClickAction(dismiss, new DismissAction());
    }

    /**
     * Returns this for chaining; a null callback restores the no-op instead of being stored.
     */
    public InboxHeaderViewHolder withDismissCallback(DismissCallback callback) {
        this.callback = (callback == null) ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void applyData(Question question) {
        label.setText(question.getBody());
    }

    /**
     * Reads the callback field at click time, so a callback set after construction still receives
     * the tap.
     */
    private class DismissAction extends SimpleAction {

        @Override
        public void execute() {
            InboxHeaderViewHolder.this.callback.onHeaderDismiss();
        }
    }

    public interface DismissCallback {
        void onHeaderDismiss();
    }

    private class EmptyCallback implements DismissCallback {

        @Override
        public void onHeaderDismiss() {
            // do nothing
        }
    }
}
