/*
 * Binds one inbox question to a list row. applyData fills the author, time, VIP, personal and
 * shoutout-expiry labels, the avatar and verified badge, the text, the new marker and the thread
 * summary, then wires the click targets. A plain question opens the answer composer, a thread
 * opens thread chat, and a named avatar opens the author's profile; the options menu and delete
 * view send block, report and delete requests to an InboxQuestionHandler supplied by
 * withQuestionHandler. Expired shoutouts get an overlay, and their click listeners are swapped in
 * the last step, so the call order inside applyData matters.
 */
package com.evverel.communication.inbox.ui.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.communication.inbox.ui.view.InboxSwipeMenuOptionsBottomSheet;
import com.evverel.communication.inbox.ui.view.InboxThreadAvatarsRowView;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptySimpleAction;
import com.evverel.core.adapter.clickactions.OpenAnswerComposerAction;
import com.evverel.core.adapter.clickactions.OpenThreadChattingAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.inbox.Question;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.settings.BaseBottomSheet;
import com.evverel.util.FragmentUtils;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.theme.ThemeUtils;

import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class QuestionViewHolder extends BaseViewHolder<Question> {
    private final AppCompatTextView questionTV;
    private final AppCompatTextView questionFromTV;
    private final AppCompatTextView questionAuthorVipLabelTV;
    private final AppCompatTextView questionAuthorVipLabelDotTV;
    private final AppCompatTextView questionAuthorPersonalLabelTV;
    private final AppCompatTextView questionAuthorPersonalLabelDotTV;
    private final AppCompatTextView questionTimeTV;
    private final AppCompatTextView moreThreadQuestionsCountTV;
    private final AvatarInitialsView userAvatarView;
    private final ImageView avatarVerifiedBadge;
    private final InboxThreadAvatarsRowView avatarsRowView;
    private final AppCompatTextView newQuestionView;
    private final View avatarsSectionsView;
    private final View optionsMoreAction;
    private final View optionsDeleteAction;
    private final ProgressBar shoutoutExpirationProgress;
    private final AppCompatTextView shoutoutLabelExpire;
    private final View questionDisabledOverlay;
    private final AppCompatTextView onlineStatusLabel;

    /**
     * Signed-in user id, given at construction and passed to thread chat actions and to the block
     * availability check in the options menu.
     */
    private String loggedInUserId;
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Receives delete, block and report requests; it stays null until withQuestionHandler is
     * called, so it must be set before the delete view or menu options can be clicked.
     */
    private InboxQuestionHandler handler;

    /**
     * Resolved by Koin only on the first getValue, which setupOnlineStatus reaches only after the
     * app-level flag is true.
     */
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);

    public QuestionViewHolder(View itemView, String loggedInUserId) {
        super(itemView);
        this.loggedInUserId = loggedInUserId;
        questionTV = itemView.findViewById(R.id.tvQuestion);
        questionFromTV = itemView.findViewById(R.id.questionFrom);
        questionAuthorVipLabelTV = itemView.findViewById(R.id.tvQuestionAuthorVipLabel);
        questionAuthorVipLabelDotTV = itemView.findViewById(R.id.tvQuestionVipLabelDot);
        questionAuthorPersonalLabelTV = itemView.findViewById(R.id.tvQuestionAuthorPersonalLabel);
        questionAuthorPersonalLabelDotTV = itemView.findViewById(R.id.tvQuestionPersonalLabelDot);
        questionTimeTV = itemView.findViewById(R.id.tvQuestionTime);
        moreThreadQuestionsCountTV = itemView.findViewById(R.id.tvMoreQuestions);
        userAvatarView = itemView.findViewById(R.id.ivUserAvatar);
        avatarVerifiedBadge = itemView.findViewById(R.id.ivAvatarVerifiedBadge);
        avatarsRowView = itemView.findViewById(R.id.avatarsView);
        newQuestionView = itemView.findViewById(R.id.idNewView);
        avatarsSectionsView = itemView.findViewById(R.id.threadAvatarsSection);
        optionsMoreAction = itemView.findViewById(R.id.moreMenuOptions);
        optionsDeleteAction = itemView.findViewById(R.id.moreMenuDelete);
        shoutoutExpirationProgress = itemView.findViewById(R.id.shoutoutExpirationProgress);
        // The bar stays fully filled at 100 of 100; only its secondary progress changes per
        // question, in setupShoutOutExpirationProgress.
        shoutoutExpirationProgress.setMax(100);
        shoutoutExpirationProgress.setProgress(100);
        shoutoutLabelExpire = itemView.findViewById(R.id.shoutoutLabelExpire);
        questionDisabledOverlay = itemView.findViewById(R.id.questionDisabledOverlay);
        onlineStatusLabel = itemView.findViewById(R.id.onlineStatusLabel);
    }

    /**
     * Returns this so the handler can be attached in the same expression that creates the holder.
     */
    public QuestionViewHolder withQuestionHandler(InboxQuestionHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Step order matters here: the avatar, the question text and the whole row each get a click
     * action in turn, and setupDisabledOverlay runs after them so an expired shoutout can replace
     * all three; setupThreadInfo runs after setupOptionsActions so it can hide the options view
     * for threads.
     */
    @Override
    public void applyData(Question question) {
        setupQuestionInfo(question);
        setupOptionsActions(question);
        setupAvatar(question);
        setQuestionText(question);
        setupNewIndicator(question);
        setupThreadInfo(question);
        // A thread row opens thread chat built from the qid, the single-line body and the user id;
        // any other row opens the answer composer, which requires the context to be an Activity
        // for the cast.
        if (question.isThread()) {
            applyForClickAction(itemView, new OpenThreadChattingAction(question.getQid(),
                    question.getSingleLineBody(), loggedInUserId), getContext());
        } else {
            applyForClickAction(itemView, new OpenAnswerComposerAction(question), (Activity) getContext());
        }
        setupDisabledOverlay(question);
        setupOnlineStatus(question);
    }

    private void setupDisabledOverlay(Question question) {
        // Expired means minutesRemaining is zero or below; a shoutout with no expiration never
        // gets the overlay.
        if (question.isShoutout() && question.getExpiration() != null
                && question.getExpiration().getMinutesRemaining() <= 0) {
            showDisabledOverlay();
            // One shared EmptySimpleAction replaces the listeners that earlier steps of applyData
            // set on the row, the text and the avatar.
            EmptySimpleAction action = new EmptySimpleAction();
            applyForClickAction(itemView, action);
            applyForClickAction(questionTV, action);
            applyForClickAction(userAvatarView, action);
        } else {
            hideDisabledOverlay();
        }
    }

    private void hideDisabledOverlay() {
        questionDisabledOverlay.setVisibility(View.GONE);
    }

    private void showDisabledOverlay() {
        questionDisabledOverlay.setVisibility(View.VISIBLE);
    }

    private void setupOnlineStatus(Question question) {
        // Both the local AppConfiguration flag and the remote FirebaseConfiguration flag must be
        // on; && short-circuits, so the lazy Firebase config is not resolved when the local flag
        // is off.
        if (appConfiguration.isOnlineStatusInInboxEnabled()
                && firebaseConfigurationLazy.getValue().isOnlineStatusInInboxEnabled()
                && question.isAuthorOnline()) {
            onlineStatusLabel.setVisibility(View.VISIBLE);
        } else {
            onlineStatusLabel.setVisibility(View.GONE);
        }
    }

    private void setupNewIndicator(Question question) {
        // The layout may lack this marker, and then the typeface is left untouched too. New
        // questions are drawn bold and others normal, set both ways because the same views are
        // filled again for each question.
        if (newQuestionView != null) {
            if (question.isNew()) {
                newQuestionView.setVisibility(View.VISIBLE);
                Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                questionTV.setTypeface(boldTypeface);
            } else {
                newQuestionView.setVisibility(View.GONE);
                Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                questionTV.setTypeface(normalTypeface);
            }
        }
    }

    private void setupThreadInfo(Question question) {
        // Thread styling needs both the flag and a thread object, so a thread flag with a null
        // getThread takes the plain branch.
        boolean isQuestionThread = question.isThread() && question.getThread() != null;
        if (isQuestionThread) {
            if (optionsMoreAction != null) {
                // INVISIBLE rather than GONE keeps the options view's space in the layout.
                optionsMoreAction.setVisibility(View.INVISIBLE);
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.VISIBLE);
                // An empty avatar list hides only the row, while the surrounding section stays
                // visible.
                if (question.getThread().getThreadAvatars().isEmpty()) {
                    avatarsRowView.setVisibility(View.GONE);
                } else {
                    avatarsRowView.setVisibility(View.VISIBLE);
                    avatarsRowView.loadAvatars(question.getThread().getThreadAvatars());
                }
            }
            // The questions count both picks the plural form and is passed as its format argument,
            // and the result is formatted once more with the same count; for example, 3 questions
            // select the resource's form for 3.
            String tplMoreQuestions = getContext().getResources()
                    .getQuantityString(R.plurals.inbox_unread_thread_questions_in,
                            question.getThread().getQuestionsCount(), question.getThread().getQuestionsCount());
            moreThreadQuestionsCountTV.setVisibility(View.VISIBLE);
            moreThreadQuestionsCountTV.setText(String.format(Locale.getDefault(), tplMoreQuestions,
                    question.getThread().getQuestionsCount()));
            // The thread's answers count goes to LinkBuilderHelper along with questionTV, which
            // already holds the body from setQuestionText.
            int repliedQuestionCount = question.getThread().getAnswersCount();
            LinkBuilderHelper.getInstance().applyUrlsAndMentionsInbox(questionTV, repliedQuestionCount);
        } else {
            // Only INVISIBLE, the thread state, is reverted; a GONE set by setupOptionsActions for
            // the user's own question is kept.
            if (optionsMoreAction != null && optionsMoreAction.getVisibility() == View.INVISIBLE) {
                optionsMoreAction.setVisibility(View.VISIBLE);
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.GONE);
            }
            if (moreThreadQuestionsCountTV != null) {
                moreThreadQuestionsCountTV.setVisibility(View.GONE);
            }
        }
    }


    private void setupShoutOutExpirationProgress(Question question) {
        // Shown only while minutes remain above zero; INVISIBLE keeps the bar's space when hidden.
        // getProgress is drawn as secondary progress against the max of 100.
        if (question.isShoutout() && question.getExpiration() != null
                && question.getExpiration().getMinutesRemaining() > 0) {
            shoutoutExpirationProgress.setVisibility(View.VISIBLE);
            Question.Expiration expiration = question.getExpiration();
            shoutoutExpirationProgress.setSecondaryProgress(expiration.getProgress());
        } else {
            shoutoutExpirationProgress.setVisibility(View.INVISIBLE);
        }
    }

    private void setQuestionText(Question question) {
        // The text is set before links and mentions are styled, because the helper works on the
        // view's current text; links get the theme color in bold.
        questionTV.setText(question.getSingleLineBody());
        LinkBuilderHelper.getInstance(
                ThemeUtils.getInstance().getColorForCurrentTheme(), TypefaceUtils.FontStyle.BOLD)
                .applyUrlsAndMentions(questionTV);
        // For an expired shoutout, setupDisabledOverlay later replaces this listener.
        applyForClickAction(questionTV, new OpenAnswerComposerAction(question), (Activity) getContext());
    }

    private void setupQuestionInfo(Question question) {
        // setupTime must run before setupShoutoutExpirationLabel, because a shoutout with an
        // expiration hides the time view again; reversing them would show both labels.
        setupAuthor(question);
        setupTime(question);
        setupVipLabel(question);
        setupPersonalLabel(question);
        setupShoutoutExpirationLabel(question);
    }

    private void setupAuthor(Question question) {
        // Anonymous questions hide the name view entirely instead of showing an empty label.
        if (!question.isAnonymous()) {
            questionFromTV.setVisibility(View.VISIBLE);
            String authorName = question.getAuthorName();
            questionFromTV.setText(authorName);
        } else {
            questionFromTV.setVisibility(View.GONE);
        }
    }

    private void setupTime(Question question) {
        questionTimeTV.setVisibility(View.VISIBLE);
        String prettyTime = question.getPrettyTime();
        questionTimeTV.setText(prettyTime);
    }

    private void setupVipLabel(Question question) {
        // Needs both the app-wide VIP badge switch and a VIP author; VIP plus only changes the
        // label text.
        boolean showVipBadge = appConfiguration.isVipBadgeEnabled() && question.isFromVipAuthor();
        if (showVipBadge) {
            showVipLabel(question.isAuthorVipPlus());
        } else {
            hideVipLabel();
        }
    }

    private void showVipLabel(boolean authorVipPlus) {
        questionAuthorVipLabelTV.setVisibility(View.VISIBLE);
        int vipLabelResourceId = authorVipPlus ? R.string.inbox_question_vip_plus : R.string.inbox_question_vip;
        questionAuthorVipLabelTV.setText(vipLabelResourceId);
        questionAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void hideVipLabel() {
        questionAuthorVipLabelTV.setVisibility(View.GONE);
        questionAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    private void setupPersonalLabel(Question question) {
        if (question.isPersonal()) {
            questionAuthorPersonalLabelTV.setVisibility(View.VISIBLE);
            questionAuthorPersonalLabelDotTV.setVisibility(View.VISIBLE);
        } else {
            questionAuthorPersonalLabelTV.setVisibility(View.GONE);
            questionAuthorPersonalLabelDotTV.setVisibility(View.GONE);
        }
    }

    private void setupShoutoutExpirationLabel(Question question) {
        // The label appears for any shoutout with an expiration, including expired ones, where it
        // shows the expired title.
        if (question.isShoutout() && question.getExpiration() != null) {
            applyShoutoutExpireLabel(question.getExpiration());
        } else {
            shoutoutLabelExpire.setVisibility(View.GONE);
        }
    }

    private void setupOptionsActions(Question question) {
        if (optionsMoreAction != null) {
            // Own questions hide the more-options view; for other authors it is shown with a
            // listener that opens the bottom sheet.
            if (question.isAuthorCurrentUser()) {
                optionsMoreAction.setVisibility(View.GONE);
            } else {
                optionsMoreAction.setVisibility(View.VISIBLE);
                optionsMoreAction.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showQuickAction(question, loggedInUserId);
                    }
                });
            }
        }

        if (optionsDeleteAction != null) {
            // The delete view, when the layout has it, is always shown and calls the handler
            // directly, without the bottom sheet.
            optionsDeleteAction.setVisibility(View.VISIBLE);
            optionsDeleteAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    handler.deleteInboxQuestion(question);
                }
            });
        }
    }

    private void setupAvatar(Question question) {
        setupVerifiedBadge(question);
        // Anonymous avatars get no profile action and repeat the row's own click target, thread
        // chat or the answer composer. System questions get a fixed icon, and other anonymous ones
        // a random avatar.
        if (question.isAnonymous()) {
            if (question.isSystem()) {
                userAvatarView.setPlaceholder(R.drawable.ic_inbox_question);
            } else {
                userAvatarView.applyRandomAvatar();
            }
            if (question.isThread()) {
                applyForClickAction(userAvatarView, new OpenThreadChattingAction(question.getQid(),
                        question.getSingleLineBody(), loggedInUserId), getContext());
            } else {
                applyForClickAction(userAvatarView, new OpenAnswerComposerAction(question), (Activity) getContext());
            }
        } else {
            // Named authors show their thumbnail, with the name passed along, and tapping it opens
            // their profile.
            applyThumbnailImage(userAvatarView, question.getAvatar(), question.getAuthorName());
            OpenUserProfileAction action = new OpenUserProfileAction(question.getAuthor());
            applyForClickAction(userAvatarView, action, getContext());
        }

        setupShoutOutExpirationProgress(question);
    }

    private void setupVerifiedBadge(Question question) {
        // The badge is never shown for anonymous questions, even when they come from a verified
        // account.
        if (!question.isAnonymous() && question.isVerifiedAccount()) {
            avatarVerifiedBadge.setVisibility(View.VISIBLE);
            avatarVerifiedBadge.setImageResource(R.drawable.ic_verified_badge);
        } else {
            avatarVerifiedBadge.setVisibility(View.GONE);
        }
    }

    private void showQuickAction(Question question, String loggedInUserId) {
        InboxSwipeMenuOptionsBottomSheet menuOptionsBottomSheet =
                new InboxSwipeMenuOptionsBottomSheet();
        // Block and report are both enabled by the same availability check for this user.
        menuOptionsBottomSheet.setBlockEnabled(question.isBlockAvailable(loggedInUserId));
        menuOptionsBottomSheet.setReportEnabled(question.isBlockAvailable(loggedInUserId));
        menuOptionsBottomSheet.setOnBottomSheetItemClickListener(createCallMoreOptionsCallback(question));
        // Shown through FragmentUtils allowing state loss under a fixed tag; the context must be a
        // FragmentActivity for the cast.
        FragmentUtils.showFragmentAllowingStateLoss(((FragmentActivity) getContext()).getSupportFragmentManager(),
                menuOptionsBottomSheet, "InboxSwipeMenuOptionsBottomSheet");
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createCallMoreOptionsCallback(final Question question) {
        // Item ids of the bottom sheet options: 124 block, 125 report, 126 delete
        return (position, itemId) -> {
            // Any other item id is ignored, and the position argument is not used.
            switch (itemId) {
                case 124:
                    handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                    break;
                case 125:
                    handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                    break;
                case 126:
                    handler.deleteInboxQuestion(question);
                    break;
                default:
                    break;
            }
        };
    }

    @Override
    protected <K> void applyForClickAction(View view, final Action<K> action, final K params) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                action.execute(params);
            }
        });
    }

    private void applyShoutoutExpireLabel(Question.Expiration expiration) {
        final int remainingMinutes = expiration.getMinutesRemaining();
        // One threshold of 60 minutes picks both the unit and the background. For example, 150
        // minutes gives the hour plural, a silver background and 150 / 60 = 2 by integer division,
        // while 45 gives the minute plural, a red background and 45.
        int pluralResourceId = remainingMinutes >= 60
                ? R.plurals.inbox_question_shoutout_expire_hour
                : R.plurals.inbox_question_shoutout_expire_min;
        int labelBackgroundId = remainingMinutes >= 60
                ? R.drawable.bg_rounded_4_silver
                : R.drawable.bg_rounded_4_red;
        // Zero or negative minutes show the expired title on silver and ignore the unit chosen
        // above.
        if (expiration.getMinutesRemaining() > 0) {
            int minutesRemaining = remainingMinutes;
            if (minutesRemaining >= 60) {
                minutesRemaining = minutesRemaining / 60;
            }
            String tplShoutExpireLabel = getContext().getResources()
                    .getQuantityString(pluralResourceId, minutesRemaining, minutesRemaining);
            // A fixed symbol and a space go before the label text.
            String expireLabel = "\ud83d\udd52 " + tplShoutExpireLabel;
            shoutoutLabelExpire.setText(expireLabel);
            shoutoutLabelExpire.setBackgroundResource(labelBackgroundId);
        } else {
            shoutoutLabelExpire.setText(R.string.market_expired_title);
            shoutoutLabelExpire.setBackgroundResource(R.drawable.bg_rounded_4_silver);
        }
        // The expiry label takes the time label's place, so the time is hidden whenever a shoutout
        // has an expiration.
        questionTimeTV.setVisibility(View.GONE);
        shoutoutLabelExpire.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the list owner. Delete requests come from the delete view and the sheet's
     * delete item; report requests come from the block and report items, each with the matching
     * BlockReportType.
     */
    public interface InboxQuestionHandler {
        void deleteInboxQuestion(Question question);

        void reportInboxQuestion(Question question, BlockReportActivity.BlockReportType reportType);
    }
}
