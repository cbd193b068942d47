/*
 * Binds one inbox question row: a highlighted or plain background, a time or question-of-the-day
 * label, the avatar, linkified body text and a quick-action popup menu. Tapping the row, the body
 * text or an anonymous avatar opens the answer composer for that question, while a named author's
 * avatar opens their profile. Choices in the popup are passed to the InboxQuestionHandler set
 * through withQuestionHandler. That handler must be set before any menu item is picked, because
 * the menu listener calls it directly.
 */
package com.evverel.adapter.inbox;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.OpenAnswerComposerAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.questions.Question;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.SpannableHelper;

public class QuestionViewHolder extends BaseViewHolder<Question> {

    private final TextView mQuestion;
    private final TextView mTime;
    private final ImageView mQuickAction;
    private final ImageView mAvatarIndicator;
    private final EvveRelDraweeView mUserAvatar;
    /**
     * Not final, because it is set after construction by withQuestionHandler, which returns the
     * holder so the call can be chained.
     */
    private InboxQuestionHandler mHandler;

    public QuestionViewHolder(View view) {
        super(view);
        mQuestion = (TextView) view.findViewById(R.id.textViewQuestion);
        mTime = (TextView) view.findViewById(R.id.textViewQuestionTime);
        mQuickAction = (ImageView) view.findViewById(R.id.questionItemQuickAction);
        mUserAvatar = (EvveRelDraweeView) view.findViewById(R.id.imageViewUserAvatar);
        mAvatarIndicator = (ImageView) view.findViewById(R.id.imageViewAvatarIndicator);
    }

    public BaseViewHolder<Question> withQuestionHandler(@NonNull InboxQuestionHandler handler){
        mHandler = handler;
        return this;
    }

    @Override
    public void applyData(@NonNull final Question question) {
        // Highlighted questions get the white-and-yellow selector; all others get the plain white
        // one.
        itemView.setBackgroundResource(question.isHighlighted() ? R.drawable.selector_white_yellow : R.drawable.selector_white);
        setupTime(question);
        setupQuickAction(question);
        setupAvatar(question);
        mQuestion.setText(SpannableHelper.applyLinks(getContext(), question.getBody()));

        // Clicks passed to the body text's movement method open the answer composer for this
        // question.
        applyMovementMethod(question);

        // Only USER-type questions get the author's name turned into a clickable username in the
        // body.
        if (question.getType() == Question.Type.USER) {
            SpannableHelper.attachClickableUsernameIntoTextView(this.mQuestion, question.getAuthorUserId(), question.getAuthorName());
        }

        applyForClickAction(itemView, new OpenAnswerComposerAction(getContext(), question));
    }

    private void applyMovementMethod(Question current){
        mQuestion.setMovementMethod(new SpannableHelper.MovementMethod(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new action is built on each click from the question captured at bind
                        // time.
                        new OpenAnswerComposerAction(getContext(), current).execute();
                    }
                }
        ));
    }


    private void setupTime(Question current) {
        // Daily questions show a fixed question-of-the-day label instead of their relative time.
        if (current.isDaily()) {
            mTime.setText(R.string.inbox_question_of_day);
        } else {
            mTime.setText(current.getPrettyTime());
        }
    }

    private void setupQuickAction(Question question) {
        // Setting a listener on each bind replaces the previous one, so a recycled row's menu
        // always acts on the question bound last.
        mQuickAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logged-in user is read when the button is tapped, not when the row is bound.
                String loggedInUser = AppPreferences.INSTANCE.getLoggedInUserId();
                showQuickAction(view, question, loggedInUser);
            }
        });
    }

    private void setupAvatar(Question item) {
        // The indicator is shown only on daily questions.
        mAvatarIndicator.setVisibility(item.isDaily() ? View.VISIBLE : View.GONE);

        if (item.isAnonymous()) {
            // Anonymous daily questions show the question-of-the-day logo and other anonymous ones
            // show the anonymous avatar; either way, tapping the avatar opens the composer just as
            // tapping the row does.
            mUserAvatar.setImageResource(item.isDaily() ? R.drawable.ic_inbox_qotd_logo : R.drawable.ic_anon_avatar);
            applyForClickAction(mUserAvatar, new OpenAnswerComposerAction(getContext(), item));
        } else {
            applyThumbnailImage(mUserAvatar, item.getAvatar());
            // a known author's avatar opens their profile
            applyForClickAction(mUserAvatar, new OpenUserDetailsAction((Activity) getContext(), item.getAuthorUserId()));
        }
    }


    private void showQuickAction(View view, Question current, String loggedInUser) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_block_report, popupMenu.getMenu());
        // Forward is hidden for daily questions, and block and report are both shown only when
        // canQuestionBeBlocked allows it for the logged-in user. Delete keeps whatever visibility
        // the menu resource gives it.
        popupMenu.getMenu().findItem(R.id.actionItemForward).setVisible(!current.isDaily());
        popupMenu.getMenu().findItem(R.id.actionItemBlock).setVisible(current.canQuestionBeBlocked(loggedInUser));
        popupMenu.getMenu().findItem(R.id.actionItemReport).setVisible(current.canQuestionBeBlocked(loggedInUser));
        registerQuickActionItemClickListener(popupMenu, current);
        popupMenu.show();
    }

    private void registerQuickActionItemClickListener(PopupMenu popupMenu, final Question current) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Block and report both go to reportInboxQuestion and differ only in
                // BlockReportType. Every item, including unknown ids, returns true, which marks
                // the click as consumed.
                switch (item.getItemId()) {
                    case R.id.actionItemForward:
                        mHandler.forwardInboxQuestion(current);
                        break;
                    case R.id.actionItemBlock:
                        mHandler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                        break;
                    case R.id.actionItemReport:
                        mHandler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                        break;
                    case R.id.actionItemDelete:
                        mHandler.deleteInboxQuestion(current);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public interface InboxQuestionHandler {

        void forwardInboxQuestion(Question current);

        void reportInboxQuestion(Question current, BlockReportActivity.BlockReportType questionBlock);

        void deleteInboxQuestion(Question current);

    }
}
