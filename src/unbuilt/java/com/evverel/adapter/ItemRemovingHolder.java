/*
 * Adds remove-on-tap to a row holder. A tapped view opens a confirmation prompt, and accepting it
 * sends a RemoveAnswerRequest for the question id. On a response without an error, the
 * ItemDeleteRequester is told the id so the owner can drop the row, and a toast is shown;
 * otherwise the server's error message is shown as a toast.
 */
package com.evverel.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.dialog.PromptDialog;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.RemoveAnswerRequest;
import com.evverel.network.utils.ResponseWrapper;

public abstract class ItemRemovingHolder<T> extends BaseViewHolder<T> {

    public interface ItemDeleteRequester {
        void onItemDeleteRequested(String uid);
    }

    /**
     * Starts as a no-op handler, so the response path can call it even if no requester was set.
     */
    protected ItemDeleteRequester mRequester = new EmptyHandler();

    public ItemRemovingHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Returns this so the requester can be chained onto construction.
     */
    public ItemRemovingHolder<T> withItemDeleteRequester(@NonNull ItemDeleteRequester requester) {
        mRequester = requester;
        return this;
    }

    protected void setupRemovingAction(View view, final String questionId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemRemovingPrompt(questionId);
            }
        });
    }

    private void showItemRemovingPrompt(final String qid) {

        Bundle bundle = prepareAnswerRemovalPromptBundle();

        // The context is cast to AppCompatActivity to reach its fragment manager, so the item view
        // must come from such an activity or the cast throws.
        PromptDialog.newInstance(bundle).attachListener(new PromptDialog.OnPromptResponseListener() {
            @Override
            public void onPromptAccepted() {
                removeQuestionOnServer(qid);
            }
        }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
    }

    /**
     * These keys are what PromptDialog reads; the positive action is passed as a string resource
     * id, not as text.
     */
    private Bundle prepareAnswerRemovalPromptBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getContext().getString(R.string.profile_remove));
        bundle.putString("dialogMessage", getContext().getString(R.string.profile_are_you_sure_you_want_to_remove_this_answer));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.profile_remove);
        return bundle;
    }

    private void removeQuestionOnServer(final String qid) {
        NetworkActionMaker.MAKE.networkRequest(new RemoveAnswerRequest(qid), new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                handleItemRemoveResponse(result, qid);
            }
        });
    }

    private void handleItemRemoveResponse(ResponseWrapper<ResponseOk> result, String qid) {
        // Success is judged only by a null error. The requester is told the id only in that case;
        // on failure, the message resource from the response is shown instead.
        if (result.getData().getError() == null) {
            mRequester.onItemDeleteRequested(qid);
            showToast(R.string.misc_messages_done);
        } else {
            showToast(result.getData().getErrorMessageResource());
        }
    }

    /**
     * Protected so that subclasses can show their own short messages.
     */
    protected void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    private class EmptyHandler implements ItemDeleteRequester {

        @Override
        public void onItemDeleteRequested(String uid) {
            /* no-op */
        }
    }
}
