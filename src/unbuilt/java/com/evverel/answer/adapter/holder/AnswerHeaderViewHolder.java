/*
 * Binds an answer header card in a list and adds two actions to it. The base class binds the
 * question first. This holder then shows or hides a follow-up row that points to another shoutout
 * answer, and it wires the keep-asking title to open the thread question composer. The follow-up
 * label comes from one of two string resources. Which one depends on a remote config group and on
 * whether the other answer has body text. Both click handlers read the bound item back from the
 * item view's tag when the click happens.
 */
package com.evverel.answer.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.answer.data.AnswerHeader;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.adapter.clickactions.OpenThreadQuestionComposerAction;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.thread.ThreadQuestion;
import com.evverel.util.OnSingleClickListener;
import com.evverel.wall.QuestionBaseViewHolder;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.WallQuestionItem;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AnswerHeaderViewHolder extends QuestionBaseViewHolder<AnswerHeader> {
    private AppCompatTextView keepAskingTitle;
    private NetworkImageView shoutoutFollowUpAvatarImg;
    private TextView shoutoutFollowUpTxt;
    private LinearLayout shoutoutFollowUpView;
    /**
     * Resolved lazily through Koin, so FirebaseConfiguration is first looked up when
     * getFollowUpBtnTextResource calls getValue, not when the holder is created.
     */
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy =
            KoinJavaComponent.inject(FirebaseConfiguration.class);

    /**
     * Child views are looked up once here. The layout must contain these ids with matching view
     * types, or the casts throw.
     */
    public AnswerHeaderViewHolder(View itemView, MediaHolder mediaHolder,
                                  QuestionListItemConfig config, View actionsShareContainer) {
        super(itemView, mediaHolder, config);
        super.setShareActionContainer(actionsShareContainer);

        keepAskingTitle = (AppCompatTextView) itemView.findViewById(R.id.answerCardKeepAskingTitle);

        shoutoutFollowUpAvatarImg = (NetworkImageView) itemView.findViewById(R.id.shoutoutFollowUpAvatarView);
        // A round avatar with a placeholder drawable, shown until an image URL is set and loaded.
        shoutoutFollowUpAvatarImg.setRounded(true);
        shoutoutFollowUpAvatarImg.setPlaceholder(R.drawable.ic_empty_avatar);

        shoutoutFollowUpTxt = (TextView) itemView.findViewById(R.id.shoutoutFollowUpViewText);

        shoutoutFollowUpView = (LinearLayout) itemView.findViewById(R.id.shoutoutFollowUpView);
        // Attached once for the holder's lifetime. The handler reads the current item at click
        // time, so a recycled holder needs no new listener when it is rebound.
        shoutoutFollowUpView.setOnClickListener(new ShoutoutFollowUpClick());
    }

    @Override
    public void applyData(WallQuestionItem item) {
        // The base binding runs first, so the question content is in place before the follow-up
        // row is decided.
        super.applyData(item);

        // This cast assumes every item bound to this holder is an AnswerHeader.
        WallQuestion anotherShoutoutAnswer = ((AnswerHeader) item).getAnotherShoutoutAnswer();
        // The row is hidden when the app flag is off or there is no other shoutout answer.
        // Visibility is set on both branches because a recycled holder keeps the visibility of its
        // previous item.
        if (!AppConfiguration.instance().isShoutoutAnswerFollowUpEnabled() || anotherShoutoutAnswer == null) {
            shoutoutFollowUpView.setVisibility(View.GONE);
        } else {
            shoutoutFollowUpView.setVisibility(View.VISIBLE);

            shoutoutFollowUpAvatarImg.setImageUrl(anotherShoutoutAnswer.getAvatarThumbUrl());
            String userName = anotherShoutoutAnswer.getAnswer().getAuthorName();
            String answerText = anotherShoutoutAnswer.getAnswer().getBody();
            // The resource is formatted with the author name as the first argument and the answer
            // body as the second.
            String btnLabelWithValues = String.format(getContext().getString(getFollowUpBtnTextResource(answerText)), userName, answerText);
            SpannableString spannableText = new SpannableString(btnLabelWithValues);
            // The bold span runs from index 0 to the name's length, so it marks the name only if
            // the formatted text starts with it. For example, the name "Ana" bolds characters 0 to
            // 2.
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            shoutoutFollowUpTxt.setText(spannableText);
        }
    }

    /**
     * Returns the variant that includes the answer text only when the remote config puts the user
     * in the first group and the body is non-empty. TextUtils.isEmpty is true for both null and
     * "", so an empty body always gets the shorter label.
     */
    private @StringRes
    int getFollowUpBtnTextResource(String answerText) {
        boolean applyFirstVariant = firebaseConfigurationLazy.getValue().isShoutoutFollowupButtonFirstGroup() &&
                !TextUtils.isEmpty(answerText);
        return applyFirstVariant ? R.string.misc_messages_shoutout_also_answered_this_question_with_answer_text :
                R.string.misc_messages_shoutout_also_answered_this_question;
    }

    /**
     * The base class asks here for the listener it attaches to its own keep-asking view.
     */
    @Override
    protected View.OnClickListener getKeepAskingClickListener() {
        return new KeepAskingClick();
    }

    /**
     * Mirrors the base result onto the title. The title is shown and clickable only when the base
     * view could be set up, and it is hidden otherwise.
     */
    @Override
    protected boolean setupKeepAskingView() {
        boolean isSuccess = super.setupKeepAskingView();
        if (isSuccess) {
            keepAskingTitle.setVisibility(View.VISIBLE);
            keepAskingTitle.setOnClickListener(new KeepAskingClick());
        } else {
            keepAskingTitle.setVisibility(View.GONE);
        }
        return isSuccess;
    }

    /**
     * Left empty, so chat navigation from the base class does nothing for this header.
     */
    @Override
    protected void performChatNavigation() {
    }

    /**
     * Left empty, so this header does not open the answer when the base class would.
     */
    @Override
    protected void openAnswer() {
    }

    /**
     * Builds a ThreadQuestion from the thread id, the asker's uid and a display name. The name is
     * the thread name when the question belongs to a thread, and the single-line question body
     * otherwise.
     */
    private final class KeepAskingClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            WallQuestionItem data = (WallQuestionItem) itemView.getTag();
            String threadId = getThreadIdFromItem(data);
            String userId = data.getQuestionUser().getUid();
            String questionName;
            if (getWallQuestionFromItem(data).getThread() != null) {
                questionName = getWallQuestionFromItem(data).getThread().getThreadName();
            } else {
                questionName = getWallQuestionFromItem(data).getSingleLineBody();
            }
            ThreadQuestion threadQuestion = new ThreadQuestion(threadId, userId, questionName);
            new OpenThreadQuestionComposerAction(threadQuestion).execute(getContext());
        }
    }

    // followup action
    private final class ShoutoutFollowUpClick extends OnSingleClickListener {
        @Override
        public void onSingleClick(View view) {
            // Reads the item bound at click time, so the tap follows whatever the holder currently
            // shows.
            WallQuestion question = ((AnswerHeader) itemView.getTag()).getAnotherShoutoutAnswer();
            // Opens the other answer's details and then finishes the host, which requires the
            // holder's context to be an Activity.
            new OpenAnswerDetailsAction(question.getQid(), null).execute(getContext());
            ((Activity) getContext()).finish();
        }
    }
}
