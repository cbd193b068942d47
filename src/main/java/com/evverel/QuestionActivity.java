/*
 * Shows one answered question with its answer, the answer author's header and a like item. It is
 * driven by a SelectedQuestion passed in the intent. The answers request is enqueued right away,
 * and its reply builds a Question from the first returned item and renders it. For the user's own
 * answer, the author is the current user, a profile request refreshes the header, and a swipe
 * reveals a delete popup whose confirmation enqueues the delete request and closes the screen. For
 * anyone else's answer, the author's details are fetched with this activity as the callback. The
 * content holder is revealed by either the answers reply or that callback.
 */
package com.evverel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.AnswersRequest;
import com.evverel.backend.protocol.MyAnswersRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.AnswerViewBuilder;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.BasicProfileHeader;
import com.evverel.lib.DefaultAnswerLikeItem;
import com.evverel.lib.MyAnswerLikeItem;
import com.evverel.lib.OnSwipeListener;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.SelectedQuestion;
import com.evverel.lib.model.UserDetails;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends NotificationBarBaseActivity implements
        EvverelBaseActivity.UserDetailsReceiver {
    /**
     * Intent extra key for the SelectedQuestion that drives the whole screen.
     */
    public static final String SELECTED_QUESTION = "selectedQuestion";
    /**
     * Intent extra key for a source string that is only used in the missing-question analytics
     * event.
     */
    public static final String SELECTED_QUESTION_SOURCE = "selectedQuestionSource";

    private Question question;
    private BasicProfileHeader profileHeader;
    private TextView questionTextView;
    private TextView timeTextView;
    private LinearLayout answerHolder;
    private LayoutInflater layoutInflater;
    /**
     * The question as passed in the intent; question holds the version parsed from the answers
     * reply.
     */
    private SelectedQuestion question2;
    private MyAnswerLikeItem likeItem;
    private FrameLayout likeItemHolder;
    private MovementMethod movementMethod = new EvverelSpannableStringBuilder.EvverelMovementMethod(null);
    private View contentHolder;
    private View questionLayout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The popup must exist before loadQuestion installs the swipe listener that shows it.
        initDeleteButton();

        contentHolder = findViewById(R.id.content_holder);
        profileHeader = new BasicProfileHeader(this, findViewById(R.id.profile_header));
        questionTextView = (TextView) findViewById(R.id.question_body);
        questionTextView.setMovementMethod(movementMethod);
        timeTextView = (TextView) findViewById(R.id.time);
        questionLayout = findViewById(R.id.question_layout);

        likeItemHolder = (FrameLayout) findViewById(R.id.like_item_holder);
        answerHolder = (LinearLayout) findViewById(R.id.answer_holder);
        layoutInflater = getLayoutInflater();
        // If the intent has no question, likeItem is never assigned and the final addView call
        // throws NullPointerException, so this handler sends the user home and closes the screen.
        try {
            loadQuestion();
        } catch (NullPointerException ex) {
            homeClick(null);
            finish();
        }
    }

    private void loadQuestion() {
        // Empty when the extra is absent, so the analytics event still gets a non-null value.
        String source = "";

        if (getIntent().hasExtra(SELECTED_QUESTION_SOURCE))
            source = getIntent().getStringExtra(SELECTED_QUESTION_SOURCE);

        SelectedQuestion sq = null;
        if (getIntent().hasExtra(SELECTED_QUESTION))
            sq = (SelectedQuestion) getIntent().getSerializableExtra(
                    SELECTED_QUESTION);

        if (sq != null) {
            question2 = sq;
            enqueue(new AnswersRequest(question2));
            if (question2.isMyAnswer()) {
                // swiping an own answer shows the delete button above it
                onSwipeListener = new OnSwipeListener() {
                    @Override
                    public void onSwipe(View view) {
                        // showAsDropDown places the popup below its anchor; shifting it up by the
                        // layout's height aligns it with the top of the question instead.
                        deleteButtonPopupWindow.showAsDropDown(questionLayout, 0, -questionLayout.getHeight());
                    }
                };

                questionLayout.setOnTouchListener(onSwipeListener);
                questionTextView.setOnTouchListener(onSwipeListener);

                likeItem = new MyAnswerLikeItem(this);
                // loadUser runs only when the current user's full name is null.
                if (getCurrentUser().getFullName() == null) {
                    loadUser();
                }
                // The header gets the current user at once, and the MY_PROFILE_GET reply sets and
                // redraws it again.
                question2.setAnswerAuthor(getCurrentUser());
                enqueue(new MyProfileRequest());
            } else {
                questionLayout.setOnLongClickListener(null);
                likeItem = new DefaultAnswerLikeItem(this);
                // Passing this makes userDetailsReceived the callback that fills the header and
                // reveals the content.
                getUserDetails(question2.getAnswerAuthor().getUid(), this);
            }
            profileHeader.setUserDetails(question2.getAnswerAuthor());
        } else {
            AnalyticsUtil.event_question_missing(source);
        }
        // likeItem is null when no question was passed, which is what the NullPointerException
        // handler in onCreate relies on.
        likeItemHolder.addView(likeItem.getView());
    }

    @Override
    public void dataReceived(APIRequest apiRequest, JSONObject jsonObjectData)
            throws JSONException
    {
        super.dataReceived(apiRequest, jsonObjectData);

        switch (apiRequest.apiCall) {
        case USERS_ANSWERS:
            // Only the first element of "questions" is used; an empty array throws JSONException
            // out of dataReceived.
            question = new Question(jsonObjectData.getJSONArray("questions")
                    .getJSONObject(0));
            showQuestion();
            makeContentVisible();
            break;
        case MY_PROFILE_GET:
            // Sets the author to the current user again and redraws the header after the profile
            // reply.
            question2.setAnswerAuthor(getCurrentUser());
            profileHeader.setUserDetails(question2.getAnswerAuthor());
            break;
        default:
            break;
        }
    }

    @Override
    public void userDetailsReceived(UserDetails user) {
        question2.setAnswerAuthor(user);
        profileHeader.setUserDetails(user);
        // Ads are hidden when the author's details say not to show them.
        if (!user.getShowAds())
            hideMopub();
        // The content is revealed here as well as after the answers reply, so whichever arrives
        // first makes it visible.
        makeContentVisible();
    }

    private void showQuestion() {
        // Any rendering failure is logged to Crashlytics and swallowed, and the caller still makes
        // the content visible.
        try {
            EvverelSpannableStringBuilder.addNameToTextView(questionTextView, question.body,
                    question.author, question.authorName);
            timeTextView.setText(question.answer.getPrettyTime());
            likeItem.setNewQuestion(question);
            // onSwipeListener is null for other users' answers, so only the user's own answer
            // items react to swipes.
            AnswerViewBuilder.updateAnswer(layoutInflater, answerHolder, question.answer.getAnswerItems(), this, onSwipeListener);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void bioClick(View v) {
        openProfile(profileHeader.getUserDetails());
    }

    /**
     * Set in loadQuestion only for the user's own answer and otherwise left null.
     */
    View.OnTouchListener onSwipeListener;
    View deleteButtonPopupView;
    PopupWindow deleteButtonPopupWindow;

    void initDeleteButton() {
        deleteButtonPopupView = getLayoutInflater().inflate(R.layout.delete_button, null);
        deleteButtonPopupWindow = new PopupWindow(deleteButtonPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that, with outside touches on, a tap outside the popup dismisses
        // it.
        deleteButtonPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        deleteButtonPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is dismissed on a configuration change because its position was worked out
        // from the old layout.
        if (deleteButtonPopupWindow != null)
            deleteButtonPopupWindow.dismiss();
    }

    public void dismissDeleteButton(View view) {
        deleteButtonPopupWindow.dismiss();
    }

    public void deleteClick(View view) {
        new AlertDialog.Builder(this)
                .setMessage(
                        getString(R.string.profile_are_you_sure_you_want_to_remove_this_answer))
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {

                                // The delete request is enqueued and the screen closes at once,
                                // without waiting for a reply.
                                enqueue(new MyAnswersRequest(question2));
                                dismissDeleteButton(null);
                                finish();

                            }

                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Each way out of the dialog (OK, cancel and back) also dismisses
                                // the delete popup.
                                dismissDeleteButton(null);
                                dialog.cancel();
                            }
                        }).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        dismissDeleteButton(null);
                    }
                }).create().show();
    }

    private void makeContentVisible() {
        contentHolder.setVisibility(View.VISIBLE);
    }
}
