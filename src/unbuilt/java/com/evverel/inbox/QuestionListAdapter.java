/*
 * Drives a paginated RecyclerView inbox: one header row that asks for a random question, then
 * question rows built by QuestionViewHolder. The item view type decides which info stub each row
 * inflates. Binding marks rows as new by comparing the position with the new-items counter,
 * adjusted by the thread counts in CounterHolder plus a one-slot daily counter. Removal, temporary
 * removal with single-step undo, and insertion of random questions keep those counters in step and
 * invalidate the FetchInboxRequest cache. setInboxCounterHolder must be called before any item is
 * bound.
 */
package com.evverel.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.PaginatedHeaderAdapter;
import com.evverel.core.storage.LocalStorage;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.thread.CounterHolder;

import java.util.List;

public class QuestionListAdapter extends PaginatedHeaderAdapter<Question, String, RecyclerView.ViewHolder> {

    /**
     * Passed to every item holder; it receives the delete, forward and report requests from each
     * row.
     */
    private final QuestionViewHolder.InboxQuestionHandler questionHandler;
    private final InboxGetRandomQuestionViewHolder.RandomQuestionTrigger randomQuestionTrigger;
    /**
     * Number of unread questions from the fetch; together with the daily counter it bounds which
     * positions are marked new at bind time.
     */
    private long inboxNewItemsCounter;
    /**
     * Stays at 0 or 1 through binding: it is set to 1 by the first daily question bound while it
     * is 0, and lowered when a daily question is removed.
     */
    private long inboxDailyItemsCounter = 0;
    private LocalStorage localStorage;
    private CounterHolder counterHolder;
    /**
     * Index and question of the last temporary removal; each new removal overwrites it, so only
     * the latest one can be undone.
     */
    private Pair<Integer, Question> temporalQuestionStorage;

    QuestionListAdapter(PaginatedDataArray.PaginatedRequestCreator<Question> requestCreator,
                        UiAvailabilityChecker uiAvailabilityChecker,
                        QuestionViewHolder.InboxQuestionHandler questionHandler,
                        InboxGetRandomQuestionViewHolder.RandomQuestionTrigger randomQuestionTrigger,
                        LocalStorage localStorage) {
        super(requestCreator, uiAvailabilityChecker);
        this.questionHandler = questionHandler;
        this.randomQuestionTrigger = randomQuestionTrigger;
        this.localStorage = localStorage;
        // A non-null header is what gives the random-question header row its content and its item
        // id.
        setHeader("");
    }

    @Override
    protected BaseViewHolder<String> onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inbox_get_random_question, parent, false);
        return new InboxGetRandomQuestionViewHolder(headerView, randomQuestionTrigger, localStorage);
    }

    @Override
    protected BaseViewHolder<Question> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inbox_question, parent, false);

        // Thread items (view type 3) get no info stub
        if (viewType != 3) {
            int layoutResId = R.layout.view_inbox_question_info;
            if (viewType == 2) {
                layoutResId = R.layout.view_inbox_question_date_info;
            }
            ViewStub stub = itemView.findViewById(R.id.inbox_question_view_stub);
            stub.setLayoutResource(layoutResId);
            stub.inflate();
        }

        // Each item holder gets the logged-in user id once, at creation, and uses it to decide
        // whether block and report are offered.
        QuestionViewHolder questionViewHolder = new QuestionViewHolder(itemView, localStorage.getLoggedInUserId());
        questionViewHolder.withQuestionHandler(questionHandler);
        return questionViewHolder;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InboxGetRandomQuestionViewHolder) holder).applyData(getHeader());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Question question = getItem(position);

        // Example: 5 new items, 2 thread questions and 1 updated thread give 5 - 2 + 1 = 4; once a
        // daily question has been bound, positions 0 through 5 are marked new.
        long correctPendingItemsNumber = inboxNewItemsCounter -
                counterHolder.getThreadQuestions() + counterHolder.getThreadsUpdated();

        // A daily question is counted at most once, so it widens the new-item window by one slot
        // without ever being marked new itself.
        if (question.isDaily() && inboxDailyItemsCounter == 0) {
            inboxDailyItemsCounter += 1;
        }

        // The flag is written onto the Question object, so removeQuestionTemporary and
        // undoQuestionDelete can later read it to adjust the new counter.
        if (position <= correctPendingItemsNumber + inboxDailyItemsCounter && !question.isDaily()) {
            question.setNew(true);
        } else {
            question.setNew(false);
        }

        ((QuestionViewHolder) holder).applyData(question);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the hash of the header string or of the question id, so a row keeps its id
        // across reloads as long as its qid does not change.
        if (isHeaderPosition(position) && getHeader() != null) {
            return getHeader().hashCode();
        } else {
            return getItem(position).getQid().hashCode();
        }
    }

    void setInboxNewItemsCounter(long inboxNewItemsCounter) {
        this.inboxNewItemsCounter = inboxNewItemsCounter;
    }

    void setInboxCounterHolder(CounterHolder counterHolder) {
        this.counterHolder = counterHolder;
    }

    /**
     * A random question goes first, or second when a daily question already heads the list, so the
     * daily one stays on top.
     */
    void addRandomQuestion(Question question) {
        int indexOfNewRandomQuestion = 0;
        if (!isEmpty() && getItems().get(0).isDaily()) {
            indexOfNewRandomQuestion = 1;
        }
        insertItemAtPosition(question, indexOfNewRandomQuestion);
    }

    /**
     * Finds the item by equals; the cache is dropped so the next inbox fetch does not bring the
     * removed question back.
     */
    void removeQuestion(Question question) {
        removeItemAtPosition(getItems().indexOf(question));
        FetchInboxRequest.invalidateCache();
    }

    /**
     * Does nothing when the question is absent; otherwise it lowers the daily and new counters the
     * question counted toward before removing it.
     */
    void removeQuestionTemporary(Question question) {
        int index = getItems().indexOf(question);
        if (index > -1) {
            if (question.isDaily()) {
                inboxDailyItemsCounter -= 1;
            }
            if (question.isNew()) {
                inboxNewItemsCounter -= 1;
            }

            temporalQuestionStorage = new Pair<>(Math.max(0, index), question);
            removeItemAtPosition(index);
            FetchInboxRequest.invalidateCache();
        }
    }

    /**
     * Reinserts the stored question at its old index and clears the pair, so a second call does
     * nothing.
     */
    void undoQuestionDelete() {
        if (temporalQuestionStorage != null) {
            // The new and daily counters lowered on removal are restored.
            insertItemAtPosition(temporalQuestionStorage.second, temporalQuestionStorage.first);
            if (temporalQuestionStorage.second.isDaily()) {
                inboxDailyItemsCounter += 1;
            }
            if (temporalQuestionStorage.second.isNew()) {
                inboxNewItemsCounter += 1;
            }
            temporalQuestionStorage = null;
        }
    }

    /**
     * Matches by question id and lowers the daily counter for a daily match; the new counter is
     * left unchanged here.
     */
    void removeQuestionWithId(String qid) {
        List<Question> questions = getItems();
        int index = -1;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQid().equals(qid)) {
                if (questions.get(i).isDaily()) {
                    inboxDailyItemsCounter -= 1;
                }
                index = i;
                break;
            }
        }

        removeItemAtPosition(index);
    }

    /**
     * Linear scan by question id; returns -1 when no question matches.
     */
    int findItemPosition(String qid) {
        List<Question> questions = getItems();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQid().equals(qid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reloads the whole list through reloadData(true) rather than removing matching items one by
     * one.
     */
    void removeItemsByThreadId(String threadId) {
        reloadData(true);
    }

    /**
     * Returns true as soon as any loaded question is a shoutout, and false for an empty list.
     */
    boolean containsShoutout() {
        for (Question question : getItems()) {
            if (question.isShoutout()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Daily is checked before thread, so a daily thread question gets type 2; null items and plain
     * questions fall back to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        if (getItem(position).isDaily()) {
            return 2;
        }
        if (getItem(position).isThread()) {
            return 3;
        }
        return super.getItemViewType(position);
    }
}
