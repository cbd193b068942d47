/*
 * Shows the inbox questions in a paginated RecyclerView with swipe-to-refresh, and handles
 * deleting, reporting, forwarding and fetching a random question from the rows. fetchQuestions
 * loads the first page, and onCloseToEnd loads the next page at an offset equal to the current
 * item count. Both go through loadQuestions, whose callback replaces or appends items depending on
 * mIsLoadingMore. The refreshing state shared with the base class keeps a second load from
 * starting while one is pending. Tab visibility ties in to TabBarNotification: becoming visible
 * with unread question notifications refreshes the list, and becoming hidden marks them read.
 */
package com.evverel.fragment.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.ReAskQuestionActivity;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.inbox.InboxLayoutManager;
import com.evverel.adapter.inbox.QuestionListAdapter;
import com.evverel.adapter.inbox.QuestionViewHolder;
import com.evverel.adapter.inbox.holder.InboxGetRandomQuestionViewHolder;
import com.evverel.custom.TabBarNotification;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.ResponseOk;
import com.evverel.models.questions.Question;
import com.evverel.models.questions.QuestionResponse;
import com.evverel.models.questions.QuestionsResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.DeleteQuestionRequest;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.FetchRandomQuestionRequest;
import com.evverel.network.utils.ResponseWrapper;

public class QuestionsListFragment extends CoreInboxListFragment implements
        PaginatedAdapter.OnCloseToEndCallBack, QuestionViewHolder.InboxQuestionHandler, InboxGetRandomQuestionViewHolder.RandomQuestionTrigger {

    private RecyclerView mInboxRecycler;
    private QuestionListAdapter mAdapter;

    /**
     * Set just before a next-page request and cleared when any inbox response arrives.
     * applyResultToQuestionsList appends when it is true and replaces the whole list when it is
     * false.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Taken from the last successful response. While it is false, reaching the end of the list
     * loads nothing, and this holds until the first load reports more.
     */
    private boolean mHasMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        setupLayout(view);
        return view;
    }

    private void setupLayout(View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        mInboxRecycler = (RecyclerView) view.findViewById(R.id.inboxRecycler);
        mInboxRecycler.setHasFixedSize(true);
        mInboxRecycler.setLayoutManager(new InboxLayoutManager(mActivity));
        mInboxRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new QuestionListAdapter(getContext(), this, this);
        mAdapter.setOnCloseToEndCallBack(this);
        mInboxRecycler.setAdapter(mAdapter);
    }

    public void onItemRemoved(String itemId) {
        mAdapter.removeQuestionWithId(itemId);
    }

    @Override
    public void scrollToTop() {
        if (mInboxRecycler != null) {
            mInboxRecycler.smoothScrollToPosition(0);
        }
    }

    // InboxQuestionHandler
    @Override
    public void deleteInboxQuestion(Question question) {
        deleteQuestion(question);
    }

    @Override
    public void reportInboxQuestion(Question question, BlockReportActivity.BlockReportType blockReportType) {
        openReporting(blockReportType, question.getQid());
    }

    @Override
    public void forwardInboxQuestion(Question question) {
        triggerQuestionForwarding(question);
    }

    @Override
    public void onRandomQuestionRequested() {
        // Scrolls to the top and shows the refresh indicator, which RandomQuestionCallback clears
        // when the reply arrives.
        scrollToPosition(0);
        setRefreshing(true);
        NetworkActionMaker.MAKE.networkRequest(new FetchRandomQuestionRequest(), new RandomQuestionCallback());
    }

    public void triggerQuestionForwarding(Question question) {
        Bundle bundle = new Bundle();
        bundle.putString("questionContent", question.getBody());
        // Passes this fragment's name as the requesting screen title alongside the question body.
        bundle.putString("requestingScreenTitle", super.getFragmentName());

        forwardQuestionToFriends(bundle);
    }

    private void forwardQuestionToFriends(Bundle bundle) {
        Intent intent = new Intent(mActivity, ReAskQuestionActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void deleteQuestion(Question question) {
        // The row is removed at once, before the server replies, and DeleteQuestionCallback does
        // not examine the reply.
        mAdapter.removeQuestion(question);

        Requestable<ResponseOk> request = new DeleteQuestionRequest(question.getQid(), question.getTypeString());
        NetworkActionMaker.MAKE.networkRequest(request, new DeleteQuestionCallback());
    }

    public void addRandomQuestionToList(Question question) {
        if (question != null) {
            mAdapter.addRandomQuestion(question);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen-view event is logged each time the tab becomes visible, even before the
        // fragment is added.
        if (isVisibleToUser) {
            logScreenViewEvent();
        }

        // Notification handling runs only while the fragment is added. Hiding the tab marks
        // pending question notifications read, and showing it refreshes the list only when some
        // are unread.
        if (isAdded()) {
            TabBarNotification notification = TabBarNotification.INSTANCE;
            if (isVisibleToUser) {
                if (notification.hasUnreadQuestionNotifications()) {
                    refreshList();
                }
            } else {
                markCurrentNotificationsRead();
            }
        }
    }

    private void logScreenViewEvent() {
        GtmPushHelper helper = new GtmPushHelper(getActivity());
        helper.pushEvent(new ScreenLoadEvent("Inbox: Questions"));
    }

    @Override
    protected void markCurrentNotificationsRead() {
        // Marking is skipped when nothing is unread.
        if (hasUnreadNotifications()) {
            TabBarNotification.INSTANCE.markQuestionsRead();
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabBarNotification.INSTANCE.hasUnreadQuestionNotifications();
    }

    @Override
    public void onCloseToEnd() {
        // Pages only when the server reported more and no load is running. The offset is the
        // adapter's current item count, so with 20 items shown the request is
        // FetchInboxRequest(20).
        if (mHasMore && !isRefreshing()) {
            mIsLoadingMore = true;
            setRefreshing(true);
            loadQuestions(new FetchInboxRequest(mAdapter.getItemCount()));
        }
    }

    void fetchQuestions() {
        // A call made while any load is running is dropped, not queued.
        if (!isRefreshing()) {
            setRefreshing(true);
            // Clearing the flag makes the result replace the list, and offset 0 asks for the first
            // page.
            mIsLoadingMore = false;
            loadQuestions(new FetchInboxRequest(0));
        }
    }

    protected void loadQuestions(Requestable<QuestionsResponse> requestable) {
        super.loadQuestions(requestable, new NetworkActionCallback<QuestionsResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<QuestionsResponse> result) {
                // On an error the toast is shown, and the list and mHasMore stay as they were. In
                // both cases the indicator is hidden and the paging flag is reset.
                if (result.getData().getError() != null) {
                    showToastMessage(result.getData().getErrorMessageResource());
                } else {
                    applyResultToQuestionsList(result);
                }
                setRefreshing(false);
                mIsLoadingMore = false;
            }
        });
    }

    public void refreshList() {
        fetchQuestions();
    }

    private void applyResultToQuestionsList(ResponseWrapper<QuestionsResponse> result) {
        mHasMore = result.getData().hasMore();

        if (mIsLoadingMore) {
            mAdapter.addItems(result.getData().getQuestions());
        } else {
            mAdapter.setItems(result.getData().getQuestions());
        }
    }

    public void scrollToPosition(int position) {
        if (mInboxRecycler != null) {
            mInboxRecycler.smoothScrollToPosition(position);
        }
    }

    private class DeleteQuestionCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        }
    }

    private class RandomQuestionCallback implements NetworkActionCallback<QuestionResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<QuestionResponse> result) {
            setRefreshing(false);
            // The indicator is cleared before the error check, so it hides on both success and
            // failure. A null question is ignored by addRandomQuestionToList.
            if (result.getData().getError() == null) {
                addRandomQuestionToList(result.getData().getQuestion());
            } else {
                showToastMessage(result.getData().getErrorMessageResource());
            }
        }
    }

}
