/*
 * RecyclerView adapter for the inbox questions. It shows one header row, the random-question
 * block, before paginated Question items. Layouts are chosen by view type: daily and ordinary
 * questions get different swipe menus inflated into a stub, and thread questions get none. At bind
 * time a daily counter and a new-items counter decide which rows are marked new, and removal and
 * undo keep these counters in step. A single slot remembers the last temporary removal so that it
 * can be undone.
 */
package com.evverel.inbox.questions;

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
     * This counter is raised to 1 on the first daily bind, lowered and raised by removal and undo,
     * and added to the position limit for marking rows new.
     */
    private long inboxDailyItemsCounter = 0;
    private long inboxNewItemsCounter = 0;
    /**
     * This must be set through setInboxCounterHolder before any item binds, because
     * onBindItemViewHolder dereferences it.
     */
    private CounterHolder counterHolder;

    /**
     * Holds the original index and the question of the last temporary removal. There is only one
     * slot, so a second removal replaces the undo target of the first.
     */
    private Pair<Integer, Question> temporalQuestionStorage;
    private final QuestionViewHolder.InboxQuestionHandler questionHandler;
    private final InboxGetRandomQuestionViewHolder.RandomQuestionTrigger randomQuestionTrigger;
    private LocalStorage localStorage;
    private final int TYPE_DAILY = 2;
    private final int TYPE_THREAD = 3;

    QuestionListAdapter(final PaginatedDataArray.PaginatedRequestCreator<Question> requestCreator,
                        final UiAvailabilityChecker uiAvailabilityChecker,
                        final QuestionViewHolder.InboxQuestionHandler questionHandler,
                        final InboxGetRandomQuestionViewHolder.RandomQuestionTrigger randomQuestionTrigger,
                        final LocalStorage localStorage) {

        super(requestCreator, uiAvailabilityChecker);
        this.questionHandler = questionHandler;
        this.randomQuestionTrigger = randomQuestionTrigger;
        this.localStorage = localStorage;
        // The header holder ignores this string. A non-null value here makes getItemId hash the
        // header.
        setHeader("");
    }

    @Override
    protected BaseViewHolder<String> onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {
        final View viewParent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_random_question, parent, false);
        return new InboxGetRandomQuestionViewHolder(viewParent, randomQuestionTrigger, localStorage);
    }

    @Override
    protected BaseViewHolder<Question> onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        // Thread questions get no swipe menu. Daily questions get the delete variant, and all
        // others get the default options.
        if (viewType != TYPE_THREAD) {
            final int popupMenuLayoutResource;
            if (viewType == TYPE_DAILY) {
                popupMenuLayoutResource = R.layout.item_swipe_options_inbox_delete;
            } else {
                popupMenuLayoutResource = R.layout.item_swipe_options_inbox;
            }

            final ViewStub popupMenuStub = view.findViewById(R.id.swipe_inbox_options);
            popupMenuStub.setLayoutResource(popupMenuLayoutResource);
            popupMenuStub.inflate();
        }

        // The holder receives the logged-in user's id from LocalStorage when it is created.
        return new QuestionViewHolder(view, localStorage.getLoggedInUserId()).withQuestionHandler(questionHandler);
    }

    @Override
    protected void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((InboxGetRandomQuestionViewHolder)holder).applyData(getHeader());
    }

    @Override
    protected void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Question question = getItem(position);

        // Worked example: with 5 new items, 2 thread questions and 1 updated thread, newThreads is
        // 5 - 2 + 1 = 4.
        final long newThreads = inboxNewItemsCounter - counterHolder.getThreadQuestions() + counterHolder.getThreadsUpdated();
        if (question.isDaily()) {
            if (inboxDailyItemsCounter == 0) {
                inboxDailyItemsCounter += 1;
            }
        }

        // Continuing the example, with a daily counter of 1, non-daily questions at positions up
        // to 5 are marked new. Daily questions are never marked new.
        if (position <= newThreads + inboxDailyItemsCounter && !question.isDaily()) {
            question.setNew(true);
        } else {
            question.setNew(false);
        }

        ((QuestionViewHolder) holder).applyData(question);
    }

    @Override
    public long getItemId(final int position) {
        if (isHeaderPosition(position) && getHeader() != null) {
            // Ids come from content hashes, the header string or the question's qid, rather than
            // from positions.
            return getHeader().hashCode();
        } else {
            return getItem(position).getQid().hashCode();
        }
    }

    void setInboxNewItemsCounter(final long inboxNewItemsCounter) {
        this.inboxNewItemsCounter = inboxNewItemsCounter;
    }

    void setInboxCounterHolder(final CounterHolder counterHolder) {
        this.counterHolder = counterHolder;
    }

    void addRandomQuestion(final Question question) {
        // A random question goes after a leading daily question, at index 1, and otherwise at
        // index 0.
        insertItemAtPosition(question, (!isEmpty() && getItems().get(0).isDaily()) ? 1 : 0);
    }

    void removeQuestionTemporary(final Question question) {
        // The lookup uses Question.equals. If the question is not found, the method does nothing.
        final int position = getItems().indexOf(question);
        if (position > -1) {
            if (question.isDaily()) {
                inboxDailyItemsCounter -= 1;
            }

            // The new flag is read before removal, so the counter drops only for questions
            // currently marked new.
            if (question.isNew()) {
                inboxNewItemsCounter -= 1;
            }

            temporalQuestionStorage = new Pair<>(Math.max(0, position), question);
            removeItemAtPosition(position);
            FetchInboxRequest.invalidateCache();
        }
    }

    void undoQuestionDelete() {
        if (temporalQuestionStorage != null) {
            insertItemAtPosition(temporalQuestionStorage.second, temporalQuestionStorage.first);

            // Undo restores the daily and new-items counters lowered on removal.
            if (temporalQuestionStorage.second.isDaily()) {
                inboxDailyItemsCounter += 1;
            }

            if (temporalQuestionStorage.second.isNew()) {
                inboxNewItemsCounter += 1;
            }

            // Clearing the slot makes a second undo a no-op.
            temporalQuestionStorage = null;
        }
    }

    /**
     * Unlike removeQuestionTemporary, this keeps no undo slot and adjusts only the daily counter.
     */
    void removeQuestionWithId(final String questionId) {
        final List<Question> questions = getItems();
        int position = -1;
        for (int i = 0; i < questions.size(); i++) {
            final Question question = questions.get(i);
            if (question.getQid().equals(questionId)) {
                if (question.isDaily()) {
                    inboxDailyItemsCounter -= 1;
                }
                position = i;
                break;
            }
        }
        removeItemAtPosition(position);
    }

    /**
     * A linear scan by qid that returns the first match, or -1 when there is none.
     */
    int findItemPosition(final String questionId) {
        final List<Question> questions = getItems();
        for (int i = 0; i < questions.size(); i++) {
            final Question question = questions.get(i);
            if (question.getQid().equals(questionId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions without an item fall through to the parent's type. A question that is both
        // daily and a thread gets TYPE_DAILY because daily is checked first.
        if (getItem(position) != null) {
            if (getItem(position).isDaily()) {
                return TYPE_DAILY;
            }
            if (getItem(position).isThread()) {
                return TYPE_THREAD;
            }
        }
        return super.getItemViewType(position);
    }
}
