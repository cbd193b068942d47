/*
 * Binds the header row of an answer screen on top of the shared question layout of
 * QuestionBaseViewHolder, and adds a follow-up strip that points to another shoutout answer to the
 * same question. The constructor looks up the strip's views once and attaches its click handler.
 * applyData then shows or hides the strip on every bind, depending on an app-wide flag and on
 * whether the item carries another answer. Both click handlers read the bound item back from
 * itemView's tag when clicked, so they rely on the tag holding the item currently shown. Opening
 * the answer and chat navigation do nothing in this holder.
 */
package com.evverel.features.answer.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.clickactions.OpenThreadQuestionComposerAction;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.features.answer.data.AnswerHeader;
import com.evverel.features.thread.ThreadQuestion;
import com.evverel.features.wall.QuestionBaseViewHolder;
import com.evverel.features.wall.QuestionListItemConfig;
import com.evverel.features.wall.WallQuestionItem;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.click.OnSingleClickListener;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AnswerHeaderViewHolder extends QuestionBaseViewHolder<AnswerHeader> {

    private LinearLayout shoutoutFollowUpView;
    private NetworkImageView shoutoutFollowUpAvatarImg;
    private TextView shoutoutFollowUpTxt;
    /**
     * Koin resolves this only on the first getValue() call, in getFollowUpBtnTextResource, so the
     * configuration is looked up only when a bind actually fills the follow-up strip.
     */
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);

    public AnswerHeaderViewHolder(@NonNull View itemView,
                                  @Nullable MediaHolder mediaHolder,
                                  QuestionListItemConfig config) {
        super(itemView, mediaHolder, config);
        shoutoutFollowUpAvatarImg = (NetworkImageView) itemView.findViewById(R.id.shoutoutFollowUpAvatarView);
        shoutoutFollowUpAvatarImg.setRounded(true);
        shoutoutFollowUpAvatarImg.setPlaceholder(R.drawable.ic_empty_avatar);
        shoutoutFollowUpTxt = (TextView) itemView.findViewById(R.id.shoutoutFollowUpViewText);
        shoutoutFollowUpView = (LinearLayout) itemView.findViewById(R.id.shoutoutFollowUpView);
        // The listener is attached once and looks the item up at click time, so a recycled holder
        // needs no re-wiring when it is bound to a different item.
        shoutoutFollowUpView.setOnClickListener(new ShoutoutFollowUpClick());
        hideMessageIcon();
    }

    /**
     * These two empty overrides make whatever the base class routes to openAnswer and
     * performChatNavigation do nothing for this header row.
     */
    @Override
    protected void openAnswer() {}

    @Override
    protected void performChatNavigation() {}

    /**
     * Supplies the keep-asking handler, which opens the thread question composer for the bound
     * item.
     */
    protected View.OnClickListener getKeepAskingClickListener() {
        return new KeepAskingClick();
    }

    @Override
    public void applyData(@NonNull WallQuestionItem item) {
        // The base class binds the shared question views first. The cast below requires that this
        // holder is only ever bound with AnswerHeader items; any other WallQuestionItem throws
        // ClassCastException.
        super.applyData(item);
        WallQuestion wallQuestion = ((AnswerHeader) item).getAnotherShoutoutAnswer();

        // Both conditions must hold for the strip to show. The else branch matters because holders
        // are recycled, and a previous bind may have left the strip visible.
        if (AppConfiguration.instance().isShoutoutAnswerFollowUpEnabled()
                && wallQuestion != null) {
            shoutoutFollowUpView.setVisibility(View.VISIBLE);
            shoutoutFollowUpAvatarImg.setImageUrl(wallQuestion.getAvatarThumbUrl());

            String answeredByName = wallQuestion.getAnswer().getAuthorName();
            String answeredByNameText = wallQuestion.getAnswer().getBody();
            // Name and body are always passed, in that order. The name-only resource simply
            // ignores the extra body argument, since String.format ignores surplus arguments.
            String alsoAnsweredTxt = String.format(getContext().getString(getFollowUpBtnTextResource(answeredByNameText)),
                    answeredByName, answeredByNameText);
            SpannableString boldTxt = new SpannableString(alsoAnsweredTxt);
            // The bold span covers the first answeredByName.length() characters, so it lands on
            // the name only when the chosen string starts with the name placeholder. For example,
            // a name "Ann" bolds characters 0 to 2.
            boldTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, answeredByName.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            shoutoutFollowUpTxt.setText(boldTxt);
        } else {
            shoutoutFollowUpView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the variant that quotes the answer body only when the remote flag puts the user in the
     * first group and the body is non-empty. TextUtils.isEmpty treats null and "" alike, so a
     * first-group user with a null body still gets the name-only text.
     */
    @StringRes
    private int getFollowUpBtnTextResource(String answerText) {
        if (firebaseConfigurationLazy.getValue().isShoutoutFollowupButtonFirstGroup()
                && !TextUtils.isEmpty(answerText)) {
            return R.string.misc_messages_shoutout_also_answered_this_question_with_answer_text;
        }
        return R.string.misc_messages_shoutout_also_answered_this_question;
    }

    private final class ShoutoutFollowUpClick extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            // The strip is clickable only while visible, and applyData makes it visible only when
            // getAnotherShoutoutAnswer() was non-null at bind. The qid lookup below depends on
            // that.
            AnswerHeader item = (AnswerHeader) itemView.getTag();

            WallQuestion wallQuestion = item.getAnotherShoutoutAnswer();
            (new OpenAnswerDetailsAction(wallQuestion.getQid(), null))
                    .execute(getContext());

            // After the details screen is launched, the hosting activity is finished, so going
            // back does not return to it. The cast requires the holder's context to be the
            // Activity itself, not a wrapping context.
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    private final class KeepAskingClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            WallQuestionItem wallQuestionItem = (WallQuestionItem) itemView.getTag();
            String threadId = getThreadIdFromItem(wallQuestionItem);
            String questionAuthorUid = wallQuestionItem.getQuestionUser().getUid();
            // Inside a thread, the composer is seeded with the thread's name; otherwise it gets
            // the question's single-line body.
            String questionBody = getWallQuestionFromItem(wallQuestionItem).getThread() != null ?
                    getWallQuestionFromItem(wallQuestionItem).getThread().getThreadName() :
                    getWallQuestionFromItem(wallQuestionItem).getSingleLineBody();
            ThreadQuestion threadQuestion = new ThreadQuestion(threadId, questionAuthorUid, questionBody);
            (new OpenThreadQuestionComposerAction(threadQuestion))
                    .execute(getContext());
        }
    }

}
