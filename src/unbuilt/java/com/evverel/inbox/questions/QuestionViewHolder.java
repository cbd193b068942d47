/*
 * Binds one inbox Question to a list row: applyData runs a fixed series of setup steps that set
 * visibility, text, colors and click targets on the views looked up in the constructor. Each step
 * sets both its shown and its hidden state, so binding another question to the same row leaves
 * nothing behind. Clicks go through the overridden applyForClickAction, where a later call
 * replaces an earlier listener. An expired shoutout relies on this, because its empty actions are
 * set last. Delete, forward, block and report requests go to an InboxQuestionHandler supplied
 * through withQuestionHandler, while app and Firebase configuration decide whether VIP styling and
 * online status appear.
 */
package com.evverel.inbox.questions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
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

/**
 * The row's Context must be an Activity, and a FragmentActivity for the options sheet, because
 * several methods cast getContext() to those types.
 */
public class QuestionViewHolder extends BaseViewHolder<Question> {

    private final ViewGroup rootView;
    private final AppCompatTextView questionTV;
    private final AppCompatTextView questionAuthorVipLabelTV;
    private final AppCompatTextView questionAuthorVipLabelDotTV;
    private final AppCompatTextView questionShoutoutLabelTV;
    private final AppCompatTextView questionShoutoutLabelDotTV;
    private final AppCompatTextView questionTimeTV;
    private final AppCompatTextView moreThreadQuestionsCountTV;
    private final AvatarInitialsView userAvatarView;
    private final ImageView avatarVerifiedBadge;
    private final InboxThreadAvatarsRowView avatarsRowView;

    /**
     * newQuestionView, optionsMoreAction, optionsDeleteAction and avatarsSectionsView are
     * null-checked before every use below, unlike the other views.
     */
    private final View newQuestionView;
    private final View avatarsSectionsView;
    private final View optionsMoreAction;
    private final View optionsDeleteAction;
    private final ProgressBar shoutoutExpirationProgress;
    private final AppCompatTextView shoutoutLabelExpire;
    private final View questionDisabledOverlay;
    private final AppCompatTextView onlineStatusLabel;

    /**
     * Stays null until withQuestionHandler is called, and the delete button and menu callbacks
     * dereference it on click.
     */
    private InboxQuestionHandler handler;
    /**
     * Passed to thread chat actions and used to decide whether block and report appear in the
     * options sheet.
     */
    private String loggedInUserId;
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Resolved through Koin on the first getValue call, and read only in setupOnlineStatus.
     */
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);

    public QuestionViewHolder(View itemView, String loggedInUserId) {
        super(itemView);
        this.loggedInUserId = loggedInUserId;
        rootView = itemView.findViewById(R.id.root_layout);
        questionTV = itemView.findViewById(R.id.inbox_question_question_text);

        questionAuthorVipLabelTV = itemView.findViewById(R.id.inbox_question_vip_label);
        questionAuthorVipLabelDotTV = itemView.findViewById(R.id.inbox_question_vip_label_dot);
        questionShoutoutLabelTV = itemView.findViewById(R.id.inbox_question_shoutout_lable_tv);
        questionShoutoutLabelDotTV = itemView.findViewById(R.id.inbox_question_shoutout_lable_dot_tv);

        questionTimeTV = itemView.findViewById(R.id.inbox_question_time);
        moreThreadQuestionsCountTV = itemView.findViewById(R.id.thread_question_indicator);
        userAvatarView = itemView.findViewById(R.id.avatar_view);
        avatarVerifiedBadge = itemView.findViewById(R.id.avatar_verified_badge);
        avatarsRowView = itemView.findViewById(R.id.inbox_thread_avatars_row_view);
        newQuestionView = itemView.findViewById(R.id.new_item_indicator);
        avatarsSectionsView = itemView.findViewById(R.id.avatars_section_layout);
        optionsMoreAction = itemView.findViewById(R.id.menu_option_more);
        optionsDeleteAction = itemView.findViewById(R.id.menu_option_delete);
        shoutoutExpirationProgress = itemView.findViewById(R.id.shoutout_expiration_progress);
        // The bar starts full with a max of 100, and setupShoutOutExpirationProgress later reads
        // the secondary progress against that max.
        shoutoutExpirationProgress.setMax(100);
        shoutoutExpirationProgress.setProgress(100);
        shoutoutLabelExpire = itemView.findViewById(R.id.inbox_question_shoutout_lable_expire_tv);
        questionDisabledOverlay = itemView.findViewById(R.id.question_disabled_overlay);
        onlineStatusLabel = itemView.findViewById(R.id.online_status);
    }

    /**
     * Returns this so it can be chained right after construction, and it must run before any
     * delete or menu click reaches the handler.
     */
    public QuestionViewHolder withQuestionHandler(final InboxQuestionHandler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public void applyData(final Question item) {
        // Step order matters: setupOptionsActions shows the more button before setupThreadInfo may
        // hide it for threads. setQuestionText sets the text before setupThreadInfo styles it
        // again, and setupDisabledOverlay runs after every click binding so its empty actions win.
        setupBackground(item);
        setupQuestionInfo(item);
        setupOptionsActions(item);
        setupAvatar(item);
        setQuestionText(item);
        setupNewIndicator(item);
        setupThreadInfo(item);

        // A thread row opens the thread chat using the qid, the single-line body and the logged-in
        // user, while any other row opens the answer composer with the whole question.
        if (item.isThread()) {
            applyForClickAction(itemView, new OpenThreadChattingAction(item.getQid(), item.getSingleLineBody(), loggedInUserId),
                    getContext());
        } else {
            applyForClickAction(itemView, new OpenAnswerComposerAction(item), ((Activity) getContext()));
        }
        setupDisabledOverlay(item);
        setupOnlineStatus(item);
    }

    private void setupDisabledOverlay(final Question item) {
        // Only a shoutout whose expiration exists and has 0 or fewer minutes left is disabled, and
        // the row, text and avatar clicks then do nothing.
        if (item.isShoutout() && item.getExpiration() != null && item.getExpiration().getMinutesRemaining() <= 0) {
            showDisabledOverlay();
            EmptySimpleAction emptyAction = new EmptySimpleAction();
            applyForClickAction(itemView, emptyAction);
            applyForClickAction(questionTV, emptyAction);
            applyForClickAction(userAvatarView, emptyAction);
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

    private void setupOnlineStatus(final Question item) {
        // Shows the label only when the local flag, the Firebase flag and the author's online
        // state are all true, and any one false hides it.
        if (appConfiguration.isOnlineStatusInInboxEnabled()
                && firebaseConfigurationLazy.getValue().isOnlineStatusInInboxEnabled()
                && item.isAuthorOnline()) {
            onlineStatusLabel.setVisibility(View.VISIBLE);
        } else {
            onlineStatusLabel.setVisibility(View.GONE);
        }
    }

    private void setupBackground(final Question item) {
        // VIP styling needs both the global badge flag and a VIP author, the same test used in
        // setupNewIndicator and setupQuestionInfo.
        if (appConfiguration.isVipBadgeEnabled() && item.isFromVipAuthor()) {
            final Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_gray_light);
            rootView.setBackground(backgroundDrawable);
        } else {
            final Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_white);
            rootView.setBackground(backgroundDrawable);
        }
    }

    private void setupNewIndicator(final Question item) {
        if (newQuestionView != null) {
            // A question that is not new uses INVISIBLE instead of GONE, so the indicator keeps
            // its space and the row layout does not shift.
            if (item.isNew()) {
                if (appConfiguration.isVipBadgeEnabled() && item.isFromVipAuthor()) {
                    newQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.inbox_new_item_indicator_vip));
                } else {
                    newQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.inbox_new_item_indicator_default));
                }
                newQuestionView.setVisibility(View.VISIBLE);
            } else {
                newQuestionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setupThreadInfo(final Question item) {
        // Counts as a thread only when the flag is set and thread data is present, so a thread
        // flag with null data takes the non-thread branch.
        boolean hasThread = item.isThread() && item.getThread() != null;

        if (hasThread) {
            // Threads hide the more menu even though setupOptionsActions has just shown it.
            if (optionsMoreAction != null) {
                optionsMoreAction.setVisibility(View.INVISIBLE);
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.VISIBLE);
                // An empty avatar list hides the row view while the avatars section stays visible.
                if (item.getThread().getThreadAvatars().isEmpty()) {
                    avatarsRowView.setVisibility(View.GONE);
                } else {
                    avatarsRowView.setVisibility(View.VISIBLE);
                    avatarsRowView.loadAvatars(item.getThread().getThreadAvatars());
                }
            }
            // The questions count is both the plural selector and the format argument, so a count
            // of 1 picks the singular form.
            String moreQuestionsThreadCountText = getContext().getResources().getQuantityString(
                    R.plurals.inbox_unread_thread_questions_in, item.getThread().getQuestionsCount(), item.getThread().getQuestionsCount()
            );
            moreThreadQuestionsCountTV.setVisibility(View.VISIBLE);
            // The plural string is formatted again with the same count and the default locale.
            moreThreadQuestionsCountTV.setText(String.format(Locale.getDefault(), moreQuestionsThreadCountText, item.getThread()
                    .getQuestionsCount()));
            int commentsNotificationLabel = item.getThread().getAnswersCount();
            // Runs after setQuestionText and passes the thread's answers count along with the
            // question text view.
            LinkBuilderHelper.getInstance().applyUrlsAndMentionsInbox(questionTV, commentsNotificationLabel);
        } else {
            // The more menu comes back only for non-daily questions, and only if a thread binding
            // had left it INVISIBLE.
            if (!item.isDaily()) {
                if (optionsMoreAction != null && optionsMoreAction.getVisibility() == View.INVISIBLE) {
                    optionsMoreAction.setVisibility(View.VISIBLE);
                }
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.GONE);
            }
            if (moreThreadQuestionsCountTV != null) {
                moreThreadQuestionsCountTV.setVisibility(View.GONE);
            }
        }
    }

    private void setupShoutOutExpirationProgress(final Question question) {
        // The bar shows only for a shoutout with more than 0 minutes left, and it uses INVISIBLE
        // so the avatar area keeps its size.
        if (!question.isShoutout()
                || question.getExpiration() == null
                || question.getExpiration().getMinutesRemaining() <= 0) {
            shoutoutExpirationProgress.setVisibility(View.INVISIBLE);
        } else {
            shoutoutExpirationProgress.setVisibility(View.VISIBLE);
            Question.Expiration expiration = question.getExpiration();
            // Expiration progress is written to the secondary layer, so the primary progress set
            // to 100 in the constructor stays full.
            shoutoutExpirationProgress.setSecondaryProgress(expiration.getProgress());
        }
    }

    private void setQuestionText(final Question item) {
        questionTV.setText(item.getSingleLineBody());
        // The helper styles URLs and mentions in the body with the current theme color and bold
        // type, and setupThreadInfo may restyle the same view afterwards.
        LinkBuilderHelper.getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(), TypefaceUtils.FontStyle.BOLD)
                .applyUrlsAndMentions(questionTV);
        // setupDisabledOverlay may replace this listener later for an expired shoutout.
        applyForClickAction(questionTV, new OpenAnswerComposerAction(item), ((Activity) getContext()));
    }

    /**
     * For the question of the day, the labels are hidden and the time text shows the daily title. Otherwise
     * the VIP and shoutout labels are set and the relative time is shown. An expiring shoutout
     * hides the time again in applyShoutoutExpireLabel.
     */
    private void setupQuestionInfo(final Question question) {
        // Shown up front because applyShoutoutExpireLabel may have hidden it during an earlier
        // binding of this row.
        questionTimeTV.setVisibility(View.VISIBLE);
        if (question.isDaily()) {
            hideVipLabel();
            questionShoutoutLabelTV.setVisibility(View.GONE);
            questionShoutoutLabelDotTV.setVisibility(View.GONE);
            shoutoutLabelExpire.setVisibility(View.GONE);
            questionTimeTV.setText(R.string.inbox_question_of_day);
        } else {
            if (appConfiguration.isVipBadgeEnabled() && question.isFromVipAuthor()) {
                showVipLabel(question.isAuthorVipPlus());
            } else {
                hideVipLabel();
            }
            if (question.isShoutout()) {
                applyShoutoutLabel();
                // The expire label replaces the time even when 0 minutes remain, and it then shows
                // the expired text.
                if (question.getExpiration() != null) {
                    applyShoutoutExpireLabel(question.getExpiration());
                } else {
                    shoutoutLabelExpire.setVisibility(View.GONE);
                }
            } else {
                questionShoutoutLabelTV.setVisibility(View.GONE);
                questionShoutoutLabelDotTV.setVisibility(View.GONE);
                shoutoutLabelExpire.setVisibility(View.GONE);
            }
            questionTimeTV.setText(question.getPrettyTime());
        }
    }

    private void showVipLabel(final boolean authorVipPlus) {
        questionAuthorVipLabelTV.setVisibility(View.VISIBLE);
        // Vip-plus authors get their own label string, and the dot shows together with the label.
        int vipLabel = authorVipPlus ? R.string.inbox_question_vip_plus : R.string.inbox_question_vip;
        questionAuthorVipLabelTV.setText(vipLabel);
        questionAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void hideVipLabel() {
        questionAuthorVipLabelTV.setVisibility(View.GONE);
        questionAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    private void setupOptionsActions(final Question current) {
        // Both buttons are made visible and get fresh listeners that close over the question just
        // bound, so a rebound row never acts on an older question.
        if (optionsMoreAction != null) {
            optionsMoreAction.setVisibility(View.VISIBLE);
            optionsMoreAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    showQuickAction(current, loggedInUserId);
                }
            });
        }
        if (optionsDeleteAction != null) {
            optionsDeleteAction.setVisibility(View.VISIBLE);
            optionsDeleteAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    handler.deleteInboxQuestion(current);
                }
            });
        }
    }

    private void setupAvatar(final Question item) {
        setupVerifiedBadge(item);
        // Anonymous authors get the daily logo, the system icon or a random avatar, in that order
        // of checks. Their avatar click matches the row click instead of opening a profile.
        if (item.isAnonymous()) {
            if (item.isDaily()) {
                userAvatarView.setPlaceholder(R.drawable.ic_inbox_qotd_logo);
            } else if (item.isSystem()) {
                userAvatarView.setPlaceholder(R.drawable.ic_inbox_question);
            } else {
                userAvatarView.applyRandomAvatar();
            }
            if (item.isThread()) {
                applyForClickAction(userAvatarView, new OpenThreadChattingAction(item.getQid(), item.getSingleLineBody(), loggedInUserId),
                        getContext());
            } else {
                applyForClickAction(userAvatarView, new OpenAnswerComposerAction(item), ((Activity) getContext()));
            }
        } else {
            // Named authors show their own thumbnail, and a tap opens their profile.
            applyThumbnailImage(userAvatarView, item.getAvatar(), item.getAuthorName());
            applyForClickAction(userAvatarView, new OpenUserProfileAction(item.getAuthor()), getContext());
        }
        // Runs here so the expiration ring around the avatar is updated on every binding.
        setupShoutOutExpirationProgress(item);
    }

    private void setupVerifiedBadge(final Question item) {
        // An anonymous question hides the badge even when the account is verified.
        if (item.isAnonymous() || !item.isVerifiedAccount()) {
            avatarVerifiedBadge.setVisibility(View.GONE);
        } else {
            avatarVerifiedBadge.setVisibility(View.VISIBLE);
            avatarVerifiedBadge.setImageResource(R.drawable.ic_verified_badge);
        }
    }

    private void showQuickAction(final Question current, final String loggedInUserId) {
        InboxSwipeMenuOptionsBottomSheet fragment = new InboxSwipeMenuOptionsBottomSheet();
        // The daily question cannot be sent to friends, and block and report share one
        // availability check against the logged-in user.
        fragment.setSendToFriendsEnabled(!current.isDaily());
        fragment.setBlockEnabled(current.isBlockAvailable(loggedInUserId));
        fragment.setReportEnabled(current.isBlockAvailable(loggedInUserId));
        fragment.setOnBottomSheetItemClickListener(createCallMoreOptionsCallback(current));
        // Allowing state loss lets the sheet open even after the activity has saved its state.
        FragmentUtils.showFragmentAllowingStateLoss(
                ((FragmentActivity) getContext()).getSupportFragmentManager(),
                fragment,
                "InboxSwipeMenuOptionsBottomSheet");
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createCallMoreOptionsCallback(final Question current) {
        // item ids: 123 forward, 124 block, 125 report, 126 delete
        return (groupId, itemId) -> {
            // An item id not listed in the cases is ignored, and both block and report go to
            // reportInboxQuestion with different report types.
            switch (itemId) {
                case 123:
                    handler.forwardInboxQuestion(current);
                    break;
                case 124:
                    handler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                    break;
                case 125:
                    handler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                    break;
                case 126:
                    handler.deleteInboxQuestion(current);
                    break;
            }
        };
    }

    @Override
    protected <K extends Object> void applyForClickAction(final View view, final Action<K> action, final K params) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                action.execute(params);
            }
        });
    }

    private void applyShoutoutLabel() {
        questionShoutoutLabelTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_question_shoutout, 0, 0, 0);
        questionShoutoutLabelTV.setVisibility(View.VISIBLE);
        questionShoutoutLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void applyShoutoutExpireLabel(final Question.Expiration expiration) {
        int backgroundId;
        // For example, 150 minutes picks the hour plural, a silver background and 150 / 60 = 2 by
        // integer division, so the text uses the quantity 2. 45 minutes stays in minutes with a
        // red background.
        if (expiration.getMinutesRemaining() > 0) {
            int min = expiration.getMinutesRemaining();
            int pluralId;
            if (min >= 60) {
                pluralId = R.plurals.inbox_question_shoutout_expire_hour;
                backgroundId = R.drawable.bg_rounded_4_silver;
                min /= 60;
            } else {
                pluralId = R.plurals.inbox_question_shoutout_expire_min;
                backgroundId = R.drawable.bg_rounded_4_red;
            }
            // The computed number is used both to select the plural form and as its format
            // argument.
            String text = "\uD83D\uDD52 " + getContext().getResources().getQuantityString(pluralId, min, min);
            shoutoutLabelExpire.setText(text);
            shoutoutLabelExpire.setBackgroundResource(backgroundId);
        } else {
            // Reached when 0 or fewer minutes remain, and it uses the expired title on the silver
            // background.
            shoutoutLabelExpire.setText(R.string.market_expired_title);
            shoutoutLabelExpire.setBackgroundResource(R.drawable.bg_rounded_4_silver);
        }
        // The time text and the shoutout dot are hidden whenever an expiration exists, whether or
        // not it has run out.
        questionTimeTV.setVisibility(View.GONE);
        questionShoutoutLabelDotTV.setVisibility(View.GONE);
        shoutoutLabelExpire.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the owner of the list and called only from the delete button and the options
     * sheet callback.
     */
    public interface InboxQuestionHandler {

        void deleteInboxQuestion(Question current);

        void forwardInboxQuestion(Question current);

        void reportInboxQuestion(Question current, BlockReportActivity.BlockReportType reportType);
    }


}
