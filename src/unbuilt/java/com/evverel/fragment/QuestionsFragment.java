/*
 * Shows the user's questions in a list with swipe-to-refresh, paging and a floating action that
 * inserts a random question at the top. Results from loadQuestions come back through
 * onNetworkActionDone, where mIsLoadingMore decides whether they replace or extend the adapter's
 * items. Paging requests use the adapter's current count as the offset. Row actions arrive through
 * onFieldClick and lead to deletion, block or report screens, answer composing or user details. A
 * result from the answer screen triggers a refresh, and a result from reporting removes the
 * reported item.
 */
package com.evverel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.ComposeAnswerActivity;
import com.evverel.activity.ShareProfileActivity;
import com.evverel.adapter.OnDataSetChangedListener;
import com.evverel.adapter.OnFieldClickListener;
import com.evverel.adapter.QuestionListAdapter;
import com.evverel.configuration.AppConfiguration;
import com.evverel.custom.TabBarQuestionsNotification;
import com.evverel.custom.floatingaction.FloatingViewAction;
import com.evverel.custom.swiperefreshview.SwipeRefreshLayout;
import com.evverel.models.FieldType;
import com.evverel.models.ResponseOk;
import com.evverel.models.questions.Question;
import com.evverel.models.questions.QuestionWrapper;
import com.evverel.models.questions.QuestionsHolder;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.ListScrollSetup;

public class QuestionsFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener,
        NetworkActionCallback<QuestionsHolder>, OnFieldClickListener<Question>, OnDataSetChangedListener,
        FloatingViewAction {

    /**
     * Result code the answer screen must return for onActivityResult to refresh the list.
     */
    public static final int ANSWER_QUESTION_RESULT_OK = 4779;
    private static final int REQUEST_CODE_ANSWER_QUESTION = 4813;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        setupLayout(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers a fetch on resume, so returning to a filled list keeps
        // its current items.
        if (mAdapter != null && mAdapter.isEmpty()) {
            fetchQuestions();
        }
    }

    private void setupLayout(View view) {
        initSwipeLayout(view, this);
        mQuestionsList = (ListView) view.findViewById(R.id.listViewQuestions);
        mQuestionsList.setEmptyView(view.findViewById(R.id.empty));
        setupEmptyViewAction(view);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        setupHeader();
        mAdapter = new QuestionListAdapter(mActivity, getLoggedInUser());
        mAdapter.applyActionListener(this);
        mAdapter.setDataSetListener(this);
        mQuestionsList.setAdapter(mAdapter);
    }

    private void setupEmptyViewAction(View view) {
        view.findViewById(R.id.emptyQuestionsShareProfileButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ShareProfileActivity.class));
            }
        });
    }

    private void setupHeader() {
        if (AppPreferences.INSTANCE.shouldShowInboxHeader(mActivity,
                AppConfiguration.INSTANCE.getInboxHeaderConfiguration())) {
            mQuestionsList.addHeaderView(initializeInboxHeader());
            // The timestamp is stored as soon as the header is shown, not when the user dismisses
            // it.
            AppPreferences.INSTANCE.storeInboxHeaderDismissTimestamp(mActivity);
        }
    }

    private View initializeInboxHeader() {
        // Inflated with a null parent because the list, not a container, will own the header.
        final View header = mActivity.getLayoutInflater().inflate(R.layout.inbox_header_layout, null, false);
        ((TextView) header.findViewById(R.id.listHeaderFooterLabel)).setText(R.string.inbox_question_visibility);
        final Animation dismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.swipe_away_right);
        // The header is removed from the list only after the swipe-away animation ends, via the
        // listener below.
        dismissAnimation.setAnimationListener(new HeaderRemovalAnimationListener(header));
        header.findViewById(R.id.imageInboxHeaderDismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                header.startAnimation(dismissAnimation);
            }
        });
        return header;
    }

    private String getLoggedInUser() {
        return AppPreferences.INSTANCE.getLoggedInUserId(mActivity);
    }

    private void triggerQuestionAnswering(Question question) {
        Intent intent = new Intent(mActivity, ComposeAnswerActivity.class);
        intent.putExtra("questionId", question.getQid());
        intent.putExtra("questionContent", question.getBody());
        intent.putExtra("questionType", question.getType());
        // The outcome returns through onActivityResult with REQUEST_CODE_ANSWER_QUESTION.
        startActivityForResult(intent, REQUEST_CODE_ANSWER_QUESTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful answer reloads the whole list, which also marks question notifications
        // read.
        if (requestCode == REQUEST_CODE_ANSWER_QUESTION && resultCode == ANSWER_QUESTION_RESULT_OK) {
            onRefresh();
        } else if (requestCode == 2330 && resultCode == Activity.RESULT_OK) {
            // Results with request code 2330 and RESULT_OK carry the id of the item to drop under
            // the reportResult extra.
            mAdapter.removeItemById(data.getStringExtra("reportResult"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFieldClick(FieldType type, Question question) {
        // Field types not listed here are ignored.
        switch (type) {
            case QUESTION_DELETE:
                deleteQuestion(question);
                break;
            case QUESTION_BLOCK:
                openReporting(BlockReportActivity.BlockReportType.QUESTION_BLOCK, question.getQid());
                break;
            case QUESTION_REPORT:
                openReporting(BlockReportActivity.BlockReportType.QUESTION_REPORT, question.getQid());
                break;
            case QUESTION_ANSWER:
                triggerQuestionAnswering(question);
                break;
            case QUESTION_USER_ID:
                openUserDetails(question.getAuthor());
                break;
        }
    }

    private void deleteQuestion(Question question) {
        // The row is removed locally before the request is sent, and with a null callback the
        // server's response is not observed.
        mAdapter.removeQuestion(question);
        RequestParam[] parameters = new RequestParamBuilder()
                .questionId(question.getQid())
                .custom("type", question.getType()).build();
        NetworkActionMaker
                .MAKE.networkRequest(mActivity, RequestDefinition.MY_QUESTIONS, null, ResponseOk.class, parameters);
    }

    @Override
    public void onFloatingActionTrigger() {
        // Guards against using mActivity when the fragment is not attached.
        if (isAdded()) {
            getRandomQuestion();
        }
    }

    private void getRandomQuestion() {
        setRefreshing(true);
        NetworkActionMaker.MAKE.networkRequest(mActivity, RequestDefinition.MY_QUESTIONS_GET_RANDOM,
                new NetworkActionCallback<QuestionWrapper>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<QuestionWrapper> result) {
                        // The refreshing indicator is cleared whether or not the request failed.
                        setRefreshing(false);
                        if (result.getData().getError() == null) {
                            addRandomQuestionToList(result.getData().getQuestion());
                        }
                    }
                }, QuestionWrapper.class);
    }

    public void addRandomQuestionToList(Question question) {
        // A null question leaves both the list and its scroll position untouched.
        if (question != null) {
            smoothScrollListToTop();
            mAdapter.addRandomQuestion(question);
        }
    }

    private void smoothScrollListToTop() {
        // The smooth scroll is followed 500 ms later by a hard setSelection(0), so the list ends
        // at the top even if the animated scroll stops short.
        mQuestionsList.smoothScrollToPositionFromTop(0, 0);
        mQuestionsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuestionsList.setSelection(0);
            }
        }, 500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible with unread notifications reloads the list, and onRefresh marks them
        // read.
        if (isVisibleToUser) {
            if (TabBarQuestionsNotification.INSTANCE.hasUnreadNotifications()) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMoreItemsRequested() {
        // mIsLoadingMore blocks a second paging request while one is in flight or after an empty
        // page.
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            setRefreshing(true);
            // With 25 items shown, the next page is requested at offset 25.
            loadQuestions(this, new RequestParamBuilder().limit().offset(mAdapter.getCount()).build());
        }
    }

    void fetchQuestions() {
        setRefreshing(true);
        // Clearing the flag makes the coming result replace the adapter's items instead of
        // appending.
        mIsLoadingMore = false;
        loadQuestions(this);
    }

    @Override
    public void onRefresh() {
        // Marks notifications read before fetching so the tab indicator clears with the reload.
        TabBarQuestionsNotification.INSTANCE.markRead();
        fetchQuestions();
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<QuestionsHolder> result) {
        setRefreshing(false);
        if (result.getData().getError() != null) {
            showToastMessage(result.getData().getErrorMessageResource());
            // Clearing the flag after an error lets a later paging request retry.
            mIsLoadingMore = false;
        } else {
            applyResultToQuestionsList(result);
        }
    }

    @Override
    public void onDataSetChanged() {
        // The motivators appear only for a truly empty list; otherwise the empty view shows the
        // loading indicator.
        final boolean empty = mAdapter.isEmpty();
        mQuestionsList.getEmptyView().findViewById(R.id.motivators).setVisibility(empty ? View.VISIBLE : View.GONE);
        mQuestionsList.getEmptyView().findViewById(R.id.loadingIndicator).setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void applyResultToQuestionsList(ResponseWrapper<QuestionsHolder> result) {
        if (mIsLoadingMore) {
            mAdapter.appendItems(result.getData().getQuestions());
            // After a page of, say, 25 questions the flag drops to false and paging may continue;
            // an empty page leaves it true, which stops further paging until fetchQuestions resets
            // it.
            mIsLoadingMore = result.getData().getQuestions().isEmpty();
        } else {
            mAdapter.setItems(result.getData().getQuestions());
        }
        setPagingListenerToQuestionsList();
    }

    private void setPagingListenerToQuestionsList() {
        // Lists with fewer than 25 entries get no paging setup, and each qualifying result applies
        // a new ListScrollSetup.
        if (mAdapter.getCount() >= 25) {
            new ListScrollSetup(mQuestionsList, this).apply();
        }
    }

    private boolean mIsLoadingMore = false;
    private ListView mQuestionsList;
    private QuestionListAdapter mAdapter;

    /**
     * Disables the list while the header animates out, then removes the header and enables the
     * list again.
     */
    private class HeaderRemovalAnimationListener implements Animation.AnimationListener {

        HeaderRemovalAnimationListener(View headerView) {
            mHeaderView = headerView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mQuestionsList.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mQuestionsList.removeHeaderView(mHeaderView);
            mQuestionsList.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // unused
        }

        final View mHeaderView;
    }
}
