/*
 * Lists inbox questions in a paginated list and marks leading rows as new from an unread count
 * corrected by thread counters. Thread items get their own view type, which skips the
 * swipe-options menu. One removed question can be held for undo and put back at its old index,
 * with the new-item count adjusted both ways. setNewCount and setInboxCounterHolder must be called
 * before binding, because onBindViewHolder reads both.
 */
package com.evverel.communication.inbox.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.util.Pair;

import com.evverel.R;
import com.evverel.communication.inbox.ui.viewholder.QuestionViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.storage.LocalStorage;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.thread.CounterHolder;

import java.util.List;

public class QuestionListAdapter extends PaginatedAdapter<Question, QuestionViewHolder> implements QuestionAdapterActions {

    /**
     * View type for thread questions. onCreateViewHolder uses it to leave out the swipe-options
     * menu.
     */
    private final int TYPE_THREAD = 3;
    /**
     * Count of leading items treated as new. It goes down on removal and up on undo, so later rows
     * keep their new flag.
     */
    private long inboxNewItemsCounter;
    private CounterHolder counterHolder;
    /**
     * Holds only the most recent removal, as index and question. A second removal replaces it, so
     * only the latest can be undone.
     */
    private Pair<Integer, Question> temporalQuestionStorage;
    private final QuestionViewHolder.InboxQuestionHandler questionHandler;
    private LocalStorage localStorage;

    public QuestionListAdapter(
            final PaginatedDataArray.PaginatedRequestCreator<Question> requestCreator,
            final UiAvailabilityChecker uiAvailabilityChecker,
            final QuestionViewHolder.InboxQuestionHandler handler,
            final LocalStorage localStorage) {
        super(requestCreator, uiAvailabilityChecker);
        questionHandler = handler;
        this.localStorage = localStorage;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        // Only rows that are not threads inflate the swipe-options layout into the stub.
        if (viewType != TYPE_THREAD) {
            final ViewStub stub = (ViewStub) view.findViewById(R.id.moreMenuStub);
            stub.setLayoutResource(R.layout.item_swipe_options_inbox);
            stub.inflate();
        }
        return new QuestionViewHolder(view, localStorage.getLoggedInUserId()).withQuestionHandler(questionHandler);
    }

    @Override
    public long getItemId(final int position) {
        // The id comes from the question id's hash, so one question keeps the same id when items
        // shift.
        return getItem(position).getQid().hashCode();
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Question item = getItem(position);
        // The first (newCount − threadQuestions + threadsUpdated) positions are marked new.
        // Example: 5 new, 2 thread questions and 1 updated thread give 4, so positions 0 to 3 are
        // new. The flag is written onto the model item itself.
        if (position < inboxNewItemsCounter - counterHolder.getThreadQuestions() + counterHolder.getThreadsUpdated()) {
            item.setNew(true);
        } else {
            item.setNew(false);
        }
        holder.applyData(item);
    }

    public void setNewCount(long count) {
        inboxNewItemsCounter = count;
    }

    public void setInboxCounterHolder(final CounterHolder inboxItemsInDay) {
        counterHolder = inboxItemsInDay;
    }

    public void removeQuestionTemporary(final Question question) {
        int delPosition = getItems().indexOf(question);
        // Does nothing when the question is not in the list.
        if (delPosition > -1) {
            if (question.isNew()) {inboxNewItemsCounter--;}
            temporalQuestionStorage = new Pair<>(Math.max(0, delPosition), question);
            removeItemAtPosition(delPosition);
            // Drops the cached inbox response so a later fetch does not come from data that still
            // holds this question.
            FetchInboxRequest.invalidateCache();
        }
    }

    public void undoQuestionDelete() {
        // Does nothing when no removal is pending. Clearing the storage afterwards means each
        // removal can be undone only once.
        if (temporalQuestionStorage != null) {
            // Reinserts at its old position and restores the new counter lowered on removal.
            if (temporalQuestionStorage.second.isNew()) {inboxNewItemsCounter++;}
            insertItemAtPosition(temporalQuestionStorage.second, temporalQuestionStorage.first);
            temporalQuestionStorage = null;
        }
    }

    public void removeQuestionWithId(final String questionId) {
        List<Question> items = getItems();
        int delPosition = -1;
        // Linear search for the first item with this question id.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getQid().equals(questionId)) {
                delPosition = i;
                break;
            }
        }
        removeItemAtPosition(delPosition);
    }

    @Override
    public int findItemPosition(final String questionId) {
        List<Question> items = getItems();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQid().equals(questionId))
                return i;
        }

        // −1 means no loaded item has that id.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are null or not threads fall back to the base adapter's view type.
        if (getItem(position) != null && getItem(position).isThread()) {
            return TYPE_THREAD;
        } else {
            return super.getItemViewType(position);
        }
    }
}
