/*
 * Shows the user's inbox of questions in a swipe-to-refresh list that loads page by page. Each
 * row's field clicks answer, forward, delete, block or report a question, or open its author. The
 * floating action fetches one random question and adds it after a short delay. A header item may
 * be placed at position 0 when preferences allow. Paging works as in the friends list but is
 * guarded by the refreshing state rather than request numbers. After a full reload, the question
 * named by TabBarNotification is scrolled to and highlighted. An adapter observer scrolls to the
 * top when a single non-header question is inserted there.
 */
package com.evverel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.ComposeAnswerActivity;
import com.evverel.activity.ReAskQuestionActivity;
import com.evverel.activity.ShareProfileActivity;
import com.evverel.adapter.OnFieldClickListener;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.adapter.inbox.InboxAdapter;
import com.evverel.adapter.inbox.InboxLayoutManager;
import com.evverel.configuration.AppConfiguration;
import com.evverel.custom.TabBarNotification;
import com.evverel.custom.floatingaction.FloatingViewAction;
import com.evverel.models.FieldType;
import com.evverel.models.ResponseOk;
import com.evverel.models.questions.Question;
import com.evverel.models.questions.QuestionWrapper;
import com.evverel.models.questions.QuestionsHolder;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.DeleteQuestionRequest;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.FetchRandomQuestionRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;

public class InboxFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, OnFieldClickListener<Question>, PaginatedAdapter.OnCloseToEndCallBack, FloatingViewAction, NetworkActionCallback<QuestionsHolder> {

    private RecyclerView mInboxRecycler;
    private InboxAdapter mAdapter;
    private View mMotivators;
    /**
     * Registered on the adapter in setupRecycler. It reacts only to insertions.
     */
    private final InboxAdapterObserver mObserver = new InboxAdapterObserver();

    /**
     * True while a page fetch is pending, and also after a page came back empty. While true,
     * onCloseToEnd loads nothing more until fetchQuestions clears it.
     */
    private boolean mIsLoadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);

        setupLayout(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header is added only to an empty list, before the refresh, so it takes position 0.
        if (mAdapter != null && mAdapter.isEmpty()) {
            setupHeader();
            onRefresh();
        }
        // Highlights from an earlier visit are cleared on every resume.
        clearHighlightedItems();
    }

    private void setupLayout(View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
        setupEmptyViewAction(view);
    }

    private void setupRecycler(View view) {
        mInboxRecycler = (RecyclerView) view.findViewById(R.id.fragment_inbox_recycler);
        mInboxRecycler.setHasFixedSize(true);

        mInboxRecycler.setLayoutManager(new InboxLayoutManager(mActivity));
        mInboxRecycler.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new InboxAdapter(this);
        mAdapter.setOnCloseToEndCallBack(this);

        mInboxRecycler.setAdapter(mAdapter);
        // From here on, insertions of the header, a random question or list items all pass through
        // InboxAdapterObserver.
        mAdapter.registerAdapterDataObserver(mObserver);
    }

    private void setupEmptyViewAction(View view) {
        mMotivators = view.findViewById(R.id.fragment_inbox_motivators);
        View shareBtn = view.findViewById(R.id.fragment_inbox_share_profile_action_btn);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ShareProfileActivity.class));
            }
        });
    }

    public void setupHeader() {
        // The dismiss timestamp is stored right after inserting, so the next check through
        // shouldShowInboxHeader sees this showing.
        if (AppPreferences.INSTANCE.shouldShowInboxHeader(AppConfiguration.INSTANCE.getInboxHeaderConfiguration())) {
            // This placeholder question has type HEADER and carries only the header text.
            // scrollInsertedQuestionToTop recognises it by that type and skips it.
            final Question dummyHeaderQuestion = new Question();
            dummyHeaderQuestion.setType(Question.Type.HEADER);
            dummyHeaderQuestion.setBody(getString(R.string.inbox_header_message));

            mAdapter.insertItemAtPosition(dummyHeaderQuestion, 0);
            AppPreferences.INSTANCE.storeInboxHeaderDismissTimestamp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4813 is the request code used by triggerQuestionAnswering. With result 4779 the list
        // reloads, but only if it already holds items.
        if (requestCode == 4813 && resultCode == 4779) {
            if (mAdapter != null && !mAdapter.isEmpty()) {
                onRefresh();
            }
        } else if (requestCode == 2330 && resultCode == Activity.RESULT_OK) {
            // The question matching the string in the "reportResult" extra is removed, then the
            // empty-state view is updated.
            mAdapter.removeQuestionWithId(data.getStringExtra("reportResult"));
            updateMotivatorsVisibility();
        }
    }

    @Override
    public void scrollToTop() {
        mInboxRecycler.smoothScrollToPosition(0);
    }

    @Override
    public void onFieldClick(FieldType type, Question item) {
        switch (type) {
            case QUESTION_FORWARD:
                triggerQuestionForwarding(item);
                break;
            case QUESTION_DELETE:
                deleteQuestion(item);
                break;
            case QUESTION_BLOCK:
                openReporting(BlockReportActivity.BlockReportType.QUESTION_BLOCK, item.getQid());
                break;
            case QUESTION_REPORT:
                openReporting(BlockReportActivity.BlockReportType.QUESTION_REPORT, item.getQid());
                break;
            case QUESTION_ANSWER:
                triggerQuestionAnswering(item);
                break;
            case QUESTION_USER_ID:
                new OpenUserDetailsAction(mActivity, item.getAuthor()).execute();
                break;
            // Any other field type is ignored.
            default:
                break;
        }
    }

    private void triggerQuestionAnswering(Question item) {
        Intent answerIntent = new Intent(mActivity, ComposeAnswerActivity.class);
        // The question's id, body and type string go along as extras. The outcome returns through
        // onActivityResult under request code 4813.
        answerIntent.putExtra("questionId", item.getQid());
        answerIntent.putExtra("questionContent", item.getBody());
        answerIntent.putExtra("questionType", item.getTypeString());

        startActivityForResult(answerIntent, 4813);
    }

    public void triggerQuestionForwarding(Question item) {
        Bundle args = new Bundle();
        args.putString("questionContent", item.getBody());
        // The screen title comes from CoreFragment.getFragmentName.
        args.putString("requestingScreenTitle", super.getFragmentName());

        forwardQuestionToFriends(args);
    }

    private void forwardQuestionToFriends(Bundle args) {
        Intent fwIntent = new Intent(mActivity, ReAskQuestionActivity.class);
        fwIntent.putExtras(args);
        startActivity(fwIntent);
    }

    private void deleteQuestion(Question item) {
        // The row is removed locally before the request is sent. DeleteQuestionCallback ignores
        // the reply, so the row stays removed whatever the server answers.
        mAdapter.removeQuestion(item);
        updateMotivatorsVisibility();

        Requestable<ResponseOk> deletion = new DeleteQuestionRequest(item.getQid(), item.getTypeString());
        NetworkActionMaker.MAKE.networkRequest(deletion, new DeleteQuestionCallback());
    }

    private class DeleteQuestionCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {}
    }

    @Override
    public void onFloatingActionTrigger() {
        // Nothing is fetched unless the fragment is attached to its activity.
        if (isAdded()) {
            getRandomQuestion();
        }
    }

    private void getRandomQuestion() {
        setRefreshing(true);
        // Jumping to the top first means the random question, added later, appears in view.
        mInboxRecycler.scrollToPosition(0);

        final Requestable<QuestionWrapper> randomQuestionRequest = new FetchRandomQuestionRequest();
        NetworkActionMaker.MAKE.networkRequest(randomQuestionRequest, new RandomQuestionCallback());
    }

    private class RandomQuestionCallback implements NetworkActionCallback<QuestionWrapper> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<QuestionWrapper> result) {
            setRefreshing(false);
            if (result.getData().getError() == null) {
                addRandomQuestionToList(result.getData().getQuestion());
            } else {
                Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void addRandomQuestionToList(final Question question) {
        // A null question from the reply is ignored.
        if (question != null) {
            // The question is added 500 ms after the reply, on the recycler's message queue.
            // Inserting it at the top then triggers InboxAdapterObserver's scroll.
            mInboxRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addRandomQuestion(question);
                    updateMotivatorsVisibility();
                }
            }, 500);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        final TabBarNotification notificationsHandler = TabBarNotification.INSTANCE;
        if (isVisibleToUser) {
            // On becoming visible, a reload runs if there are unread question notifications or a
            // question waiting to be highlighted. On hiding, highlights are cleared.
            if (notificationsHandler.hasUnreadQuestionNotifications()
                    || !TextUtils.isEmpty(notificationsHandler.getQuestionToHighlight())) {
                onRefresh();
            }
        } else {
            clearHighlightedItems();
        }
    }

    @Override
    public void onCloseToEnd() {
        // Both this method and fetchQuestions check isRefreshing, so neither starts while the
        // other's load, or a random-question fetch, is still showing the spinner.
        if (!mIsLoadingMore && !isRefreshing()) {
            mIsLoadingMore = true;
            setRefreshing(true);
            // The offset is the current item count, so the server returns questions after those
            // already listed.
            loadQuestions(new FetchInboxRequest(mAdapter.getItemCount()), this);
        }
    }

    void fetchQuestions() {
        if (!isRefreshing()) {
            setRefreshing(true);
            mIsLoadingMore = false;
            // A full reload requests from offset 0, and the reply replaces the list.
            loadQuestions(new FetchInboxRequest(0), this);
        }
    }

    @Override
    public void onRefresh() {
        // Questions are marked read before fetching, whether or not the fetch actually starts.
        TabBarNotification.INSTANCE.markQuestionsRead();
        fetchQuestions();
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<QuestionsHolder> result) {
        setRefreshing(false);
        if (result.getData().getError() != null) {
            // On error the empty-state view is still updated, and the flag is cleared so the next
            // near-end scroll can retry.
            updateMotivatorsVisibility();
            mIsLoadingMore = false;
            showToastMessage(result.getData().getErrorMessageResource());
        } else {
            applyResultToQuestionsList(result);
        }
    }

    private void updateHighlightedItems() {
        String questionId = TabBarNotification.INSTANCE.getQuestionToHighlight();
        // The pending id is cleared before the lookup, so a highlight request is used only once.
        TabBarNotification.INSTANCE.setQuestionToHighlight("");

        int questionPosition = mAdapter.findItemPosition(questionId);
        // The highlight applies only when an id was set and the adapter found it, meaning the
        // position is 0 or more.
        if (!TextUtils.isEmpty(questionId) && questionPosition >=0) {
            mInboxRecycler.smoothScrollToPosition(questionPosition);
            mAdapter.highlightItemWithId(questionId);
        }
    }

    private void clearHighlightedItems() {
        if (mAdapter != null) {
            mAdapter.clearHighlights();
        }
    }

    private void updateMotivatorsVisibility() {
        mMotivators.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void applyResultToQuestionsList(ResponseWrapper<QuestionsHolder> result) {
        if (mIsLoadingMore) {
            mAdapter.addItems(result.getData().getQuestions());
            // An empty page leaves the flag true, which stops paging: a page of 10 sets it false,
            // a page of 0 sets it true.
            mIsLoadingMore = result.getData().getQuestions().isEmpty();
        } else {
            mAdapter.setItems(result.getData().getQuestions());
            // Highlighting runs only after a full replace, not after an appended page.
            updateHighlightedItems();
        }

        updateMotivatorsVisibility();
    }

    private class InboxAdapterObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            // The scroll check runs after the base handling of the insertion.
            scrollInsertedQuestionToTop(positionStart, itemCount);
        }
    }

    // A single question inserted at the top (other than the header) is scrolled into view
    private void scrollInsertedQuestionToTop(int positionStart, int itemCount) {
        // A random question inserted at 0 with count 1 scrolls the list. The header, also inserted
        // at 0 with count 1, is skipped by its type. An insertion of several items at once never
        // scrolls.
        if (positionStart == 0 && itemCount == 1) {
            Question insertedQuestion = mAdapter.getItemAt(positionStart);
            if (insertedQuestion.getType() != Question.Type.HEADER) {
                scrollToTop();
            }
        }

    }
}
