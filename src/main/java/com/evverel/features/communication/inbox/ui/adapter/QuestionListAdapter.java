/*
 * Paginated list adapter for inbox questions: it creates question rows, flags leading rows as new
 * from counters supplied by the host, and supports deleting a row with a single-step undo.
 * setInboxCounterHolder must be called before the first bind, because onBindViewHolder reads the
 * counter holder on every bind. removeQuestionTemporary stores the removed question and its index,
 * and undoQuestionDelete puts it back at that index, keeping the new-item counter in step both
 * ways.
 */
package com.evverel.features.communication.inbox.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.features.communication.inbox.ui.viewholder.QuestionViewHolder;
import com.evverel.features.thread.CounterHolder;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.storage.prefs.LocalStorage;

import java.util.List;

public class QuestionListAdapter extends PaginatedAdapter<Question, QuestionViewHolder> implements QuestionAdapterActions {
    /**
     * View type for thread questions; onCreateViewHolder skips the swipe options for it.
     */
    private final int TYPE_THREAD = 3;

    private long inboxNewItemsCounter;
    private CounterHolder counterHolder;
    private final QuestionViewHolder.InboxQuestionHandler questionHandler;
    /**
     * One-slot undo store of (index, question); a second temporary removal overwrites the first,
     * so only the latest can be undone.
     */
    private Pair<Integer, Question> temporalQuestionStorage;
    private LocalStorage localStorage;

    public QuestionListAdapter(@NonNull PaginatedDataArray.PaginatedRequestCreator<Question> paginatedRequestCreator,
                               @NonNull UiAvailabilityChecker uiAvailabilityChecker,
                               @NonNull QuestionViewHolder.InboxQuestionHandler questionHandler,
                               @NonNull LocalStorage localStorage) {
        super(paginatedRequestCreator, uiAvailabilityChecker);
        this.questionHandler = questionHandler;
        this.localStorage = localStorage;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        // Non-thread rows get their swipe options layout inflated into the stub; thread rows leave
        // the stub uninflated.
        if (type != TYPE_THREAD) {
            @NonNull ViewStub viewStub = view.findViewById(R.id.moreMenuStub);
            viewStub.setLayoutResource(R.layout.item_swipe_options_inbox);
            viewStub.inflate();
        }

        return new QuestionViewHolder(view, localStorage.getLoggedInUserId())
                .withQuestionHandler(questionHandler);
    }

    @NonNull
    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        @NonNull Question question = getItem(position);
        // The first (new count − thread questions + threads updated) rows are new: with 5, 2 and 1
        // the limit is 4, so positions 0 to 3 are flagged. The flag is stored on the Question
        // itself, which removeQuestionTemporary later reads.
        if (position < (inboxNewItemsCounter - counterHolder.getThreadQuestions() + counterHolder.getThreadsUpdated())) {
            question.setNew(true);
        } else {
            question.setNew(false);
        }
        holder.applyData(question);
    }

    @Override
    public long getItemId(int position) {
        @Nullable Question item = getItem(position);
        // Stable id from the hash of the question id, or 0 when getItem returns null.
        return item == null ? 0 : item.getQid().hashCode();
    }

    public void setNewCount(long newCount) {
        this.inboxNewItemsCounter = newCount;
    }

    public void setInboxCounterHolder(CounterHolder counterHolder) {
        this.counterHolder = counterHolder;
    }

    public void removeQuestion(final Question question) {
        int index = getItems().indexOf(question);
        removeItemAtPosition(index);
        FetchInboxRequest.invalidateCache();
    }

    @Override
    public void removeQuestionTemporary(final Question question) {
        int index = getItems().indexOf(question);
        if (index > -1) {
            // Keeps the new-row boundary aligned after rows shift up: counter 3 and a new row
            // removed at index 1 leaves counter 2, still covering the two remaining new rows at
            // the top.
            if (question.isNew()) {
                --inboxNewItemsCounter;
            }
            temporalQuestionStorage = new Pair<>(Math.max(0, index), question);
            removeItemAtPosition(index);
            FetchInboxRequest.invalidateCache();
        }
    }

    @Override
    public void undoQuestionDelete() {
        if (temporalQuestionStorage != null) {
            if (temporalQuestionStorage.second.isNew()) {
                ++inboxNewItemsCounter;
            }
            // Reinserts at the stored index and clears the store, so a repeated undo does nothing.
            insertItemAtPosition(temporalQuestionStorage.second, temporalQuestionStorage.first);
            temporalQuestionStorage = null;
        }
    }

    @Override
    public void removeQuestionWithId(final String id) {
        @NonNull List<Question> questions = getItems();
        int itemPosition = -1;

        // Linear scan by question id; the first match wins.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQid().equals(id)) {
                itemPosition = i;
                break;
            }
        }
        removeItemAtPosition(itemPosition);
    }

    @Override
    public int findItemPosition(final String id) {
        @NonNull List<Question> questions = getItems();
        int itemPosition = -1;

        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQid().equals(id)) {
                itemPosition = i;
                break;
            }
        }
        // Stays -1 when no question has this id.
        return itemPosition;
    }

    @Override
    public int getItemViewType(final int position) {
        // Null items fall through to the base type instead of being read as threads.
        if (getItem(position) != null && getItem(position).isThread()) {
            return TYPE_THREAD;
        } else {
            return super.getItemViewType(position);
        }
    }
}
