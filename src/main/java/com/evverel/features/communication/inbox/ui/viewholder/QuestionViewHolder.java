/*
 * Binds one inbox Question to a list row: author, time, VIP, personal and gender labels, avatar
 * with verified badge, linked text, new-state styling, thread summary, media preview and click
 * targets. applyData runs fixed setup steps whose order matters, because later steps overwrite
 * visibility and click listeners set by earlier ones on the same views. Delete, report and block
 * clicks go to the InboxQuestionHandler given through withQuestionHandler, and it is read only
 * when the click happens. The hosting context must be an Activity, and a FragmentActivity for the
 * options sheet, because of the casts used.
 */
package com.evverel.features.communication.inbox.ui.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenAnswerComposerAction;
import com.evverel.core.clickactions.OpenThreadChattingAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.features.communication.inbox.ui.view.InboxSwipeMenuOptionsBottomSheet;
import com.evverel.features.communication.inbox.ui.view.InboxThreadAvatarsRowView;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.settings.BaseBottomSheet;
import com.evverel.model.domain.inbox.Question;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.links.LinkBuilderHelper;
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
    private final AppCompatTextView newQuestionLabelDot;
    private final ImageView mediaPreview;
    private final View avatarsSectionsView;
    private final View optionsMoreAction;
    private final View optionsDeleteAction;
    private final EmojiAppCompatTextView genderLabel;
    private final AppCompatTextView genderLabelDot;
    /**
     * Feature flags read on every bind, for media previews, the VIP badge and gender hints.
     */
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Resolved through Koin on the first getValue, which only applyGenderLabel calls.
     */
    private Lazy<UserManager> userManagerLazу = KoinJavaComponent.<UserManager>inject(UserManager.class);
    /**
     * Passed into thread chatting actions and into the block and report availability check.
     */
    private String loggedInUserId;

    /**
     * Null until withQuestionHandler is called; the delete button and the options sheet callback
     * dereference it at click time.
     */
    private InboxQuestionHandler handler;

    /**
     * Views are looked up once here; several may be absent from the layout, which is why some
     * steps null-check them.
     */
    public QuestionViewHolder(View itemView, String userId) {
        super(itemView);
        this.loggedInUserId = userId;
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
        newQuestionLabelDot = itemView.findViewById(R.id.tvNewViewLabelDot);
        mediaPreview = itemView.findViewById(R.id.mediaPreview);
        avatarsSectionsView = itemView.findViewById(R.id.threadAvatarsSection);
        optionsMoreAction = itemView.findViewById(R.id.moreMenuOptions);
        optionsDeleteAction = itemView.findViewById(R.id.moreMenuDelete);
        genderLabel = itemView.findViewById(R.id.genderLabel);
        genderLabelDot = itemView.findViewById(R.id.tvGenderLabelDot);

    }

    /**
     * Returns this so the handler can be chained onto construction.
     */
    public QuestionViewHolder withQuestionHandler(InboxQuestionHandler handler) {
        this.handler = handler;
        return QuestionViewHolder.this;
    }

    /**
     * setupOptionsActions runs before setupThreadInfo so a thread can then hide the options
     * button, and setQuestionText runs before it so the thread link styling applies to the text
     * just set.
     */
    @Override
    public void applyData(Question item) {
        setupQuestionInfo(item);
        setupOptionsActions(item);
        setupAvatar(item);
        setQuestionText(item);
        setupNewIndicator(item);
        setupThreadInfo(item);
        setupMediaPreview(item);
        // For threads this replaces the answer composer listener that setQuestionText put on
        // questionTV, so tapping the text opens the chat as well.
        if (item.isThread() && item.getThread() != null) {
            applyForClickAction(itemView, new OpenThreadChattingAction(item.getThread().getThreadId(), item.getSingleLineBody(), loggedInUserId), getContext());
            applyForClickAction(questionTV, new OpenThreadChattingAction(item.getThread().getThreadId(), item.getSingleLineBody(), loggedInUserId), getContext());
        }else {
            // Non-thread rows keep the questionTV listener from setQuestionText; the Activity cast
            // fails for any other context.
            applyForClickAction(itemView, new OpenAnswerComposerAction(item), (Activity) getContext());
        }
    }

    private void setupNewIndicator(Question item) {
        // Only this view is null-checked; the dot and label views below are assumed present
        // whenever it exists.
        if (newQuestionView != null) {


            if (item.isNew()) {

                newQuestionView.setVisibility(View.VISIBLE);
                newQuestionLabelDot.setVisibility(View.VISIBLE);

                // Both branches set the same text view and six colors, so a recycled row never
                // keeps the previous question's bold or black styling.
                Typeface tfBold = Typeface.defaultFromStyle(Typeface.BOLD);
                questionTV.setTypeface(tfBold);

                int color = ContextCompat.getColor(getContext(), R.color.black);
                questionAuthorPersonalLabelDotTV.setTextColor(color);
                questionAuthorPersonalLabelTV.setTextColor(color);
                questionTimeTV.setTextColor(color);
                genderLabel.setTextColor(color);
                genderLabelDot.setTextColor(color);
                questionAuthorVipLabelDotTV.setTextColor(color);

            } else {
                newQuestionView.setVisibility(View.GONE);
                newQuestionLabelDot.setVisibility(View.GONE);

                Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
                questionTV.setTypeface(tf);

                int color = ContextCompat.getColor(getContext(), R.color.coolGrey);
                questionAuthorPersonalLabelDotTV.setTextColor(color);
                questionAuthorPersonalLabelTV.setTextColor(color);
                questionTimeTV.setTextColor(color);
                genderLabel.setTextColor(color);
                genderLabelDot.setTextColor(color);
                questionAuthorVipLabelDotTV.setTextColor(color);
            }
        }
    }

    private void setupMediaPreview(Question item) {
        // Shown only when the flag is on and the question has a preview; the thumbnail URL is
        // loaded inline while a tap opens the full photo URL.
        if (appConfiguration.isQuestionWithMediaEnabled() && item.hasMediaPreview()) {
            mediaPreview.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedMediaPreview(mediaPreview, item.getQuestionPhotoInfo().getPhotoThumbUrl());
            mediaPreview.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The picture view is tagged with QUESTION_PICTURE for statistics.
                    ImageUtils.openFullScreen(item.getQuestionPhotoInfo().getPhotoUrl(),
                            getContext(), StatisticType.QUESTION_PICTURE, null, 0, 0);
                }
            });
        } else {
            mediaPreview.setVisibility(View.GONE);
        }
    }

    private void setupThreadInfo(Question item) {
        // Same thread test as applyData and setupAvatar, so a thread flag without thread data is
        // treated as a plain question.
        boolean isThread = item.isThread() && item.getThread() != null;
        if (isThread) {
            if (optionsMoreAction != null) {
                // INVISIBLE keeps the button's space in the layout; the else branch restores only
                // this state, so a GONE set for the user's own question stays GONE.
                optionsMoreAction.setVisibility(View.INVISIBLE);
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.VISIBLE);
                // An empty avatar list hides the row while the section stays visible.
                if (item.getThread().getThreadAvatars().isEmpty()) {
                    avatarsRowView.setVisibility(View.GONE);
                } else {
                    avatarsRowView.setVisibility(View.VISIBLE);
                    avatarsRowView.loadAvatars(item.getThread().getThreadAvatars());
                }
            }
            // The plural form is chosen by the questions count, which is also passed as the format
            // argument; with a count of 1 the singular resource form is used, otherwise the
            // language's other forms.
            String unreadQuestionFormat = getContext().getResources().getQuantityString(R.plurals.inbox_unread_thread_questions_in,
                    item.getThread().getQuestionsCount(),
                    item.getThread().getQuestionsCount());
            moreThreadQuestionsCountTV.setVisibility(View.VISIBLE);
            moreThreadQuestionsCountTV.setText(String.format(Locale.getDefault(), unreadQuestionFormat, item.getThread().getQuestionsCount()));
            int answersCount = item.getThread().getAnswersCount();
            // Applies inbox link styling to the text that setQuestionText already set, passing the
            // thread's answer count.
            LinkBuilderHelper.getInstance().
                    applyUrlsAndMentionsInbox(questionTV, answersCount);
        } else {
            if (optionsMoreAction != null && optionsMoreAction.getVisibility() == View.INVISIBLE) {
                optionsMoreAction.setVisibility(View.VISIBLE);
            }
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.GONE);
            }
            // Null-checked only here; the thread branch writes to this view unchecked.
            if (moreThreadQuestionsCountTV != null) {
                moreThreadQuestionsCountTV.setVisibility(View.GONE);
            }
        }
    }

    private void setQuestionText(Question item) {
        // Text is set before the link and mention styling, which runs in the current theme color
        // and bold.
        this.questionTV.setText(item.getSingleLineBody());
        LinkBuilderHelper.getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(), TypefaceUtils.FontStyle.BOLD).applyUrlsAndMentions(questionTV);
        applyForClickAction(this.questionTV, new OpenAnswerComposerAction(item), (Activity) getContext());
    }

    private void setupQuestionInfo(Question question) {
        // Each step shows or hides its own views in both cases, which recycled rows rely on.
        setupAuthor(question);
        setupTime(question);
        setupVipLabel(question);
        setupPersonalLabel(question);
        setupGenderLabel(question);
    }

    private void setupAuthor(Question question) {
        // Anonymous questions hide the author name entirely.
        if (!question.isAnonymous()) {
            questionFromTV.setVisibility(View.VISIBLE);
            String questionAuthorName = question.getAuthorName();
            questionFromTV.setText(questionAuthorName);
        } else {
            questionFromTV.setVisibility(View.GONE);
        }
    }

    private void setupTime(Question question) {
        this.questionTimeTV.setVisibility(View.VISIBLE);
        this.questionTimeTV.setText(question.getPrettyTime());
    }

    private void setupVipLabel(Question question) {
        // Both the flag and a VIP author are required; VIP plus picks a different string.
        if (appConfiguration.isVipBadgeEnabled() && question.isFromVipAuthor()) {
            showVipLabel(question.isAuthorVipPlus());
        } else {
            hideVipLabel();
        }
    }

    private void showVipLabel(boolean isVipPlus) {
        this.questionAuthorVipLabelTV.setVisibility(View.VISIBLE);
        int vipLabel = isVipPlus ? R.string.inbox_question_vip_plus : R.string.inbox_question_vip;
        this.questionAuthorVipLabelTV.setText(vipLabel);
        questionAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void hideVipLabel() {
        this.questionAuthorVipLabelTV.setVisibility(View.GONE);
        questionAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    private void setupPersonalLabel(Question question) {
        if (question.isPersonal()) {
            this.questionAuthorPersonalLabelTV.setVisibility(View.VISIBLE);
            this.questionAuthorPersonalLabelDotTV.setVisibility(View.VISIBLE);
        } else {
            this.questionAuthorPersonalLabelTV.setVisibility(View.GONE);
            this.questionAuthorPersonalLabelDotTV.setVisibility(View.GONE);
        }
    }

    private void setupGenderLabel(Question question) {
        // Gender hints appear only for anonymous questions with a known gender and the flag on;
        // applyGenderLabel may still hide them.
        if (appConfiguration.isInboxGenderHintEnabled() &&
                question.isAnonymous() &&
                question.hasGender()) {
            applyGenderLabel(question);
        } else {
            genderLabel.setVisibility(View.GONE);
            genderLabelDot.setVisibility(View.GONE);
        }
    }

    private void setupOptionsActions(final Question current) {
        // The more-options button is hidden for the user's own questions; other questions open the
        // options sheet on tap.
        if (optionsMoreAction != null) {
            if (current.isAuthorCurrentUser()) {
                optionsMoreAction.setVisibility(View.GONE);
            } else {
                optionsMoreAction.setVisibility(View.VISIBLE);
                optionsMoreAction.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        showQuickAction(current, loggedInUserId);
                    }
                });
            }
        }

        if (optionsDeleteAction != null) {
            // Delete is always shown when the layout has it and calls the handler directly,
            // without the sheet.
            optionsDeleteAction.setVisibility(View.VISIBLE);
            optionsDeleteAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    handler.deleteInboxQuestion(current);
                }
            });
        }
    }

    private void setupAvatar(final Question item) {
        setupVerifiedBadge(item);
        // Anonymous system questions get a fixed placeholder, other anonymous ones a random
        // avatar; tapping it follows the same thread or answer composer split as the row.
        if (item.isAnonymous()) {
            if (item.isSystem()) {
                userAvatarView.setPlaceholder(R.drawable.ic_inbox_question);
            } else {
                userAvatarView.applyRandomAvatar();
            }

            if (item.isThread() && item.getThread() != null) {
                applyForClickAction(userAvatarView, new OpenThreadChattingAction(item.getThread().getThreadId(), item.getSingleLineBody(), loggedInUserId), getContext());
            } else {
                applyForClickAction(userAvatarView, new OpenAnswerComposerAction(item), (Activity) getContext());
            }
        } else {
            // Named authors get their own avatar, with the name also passed, and a tap opens the
            // author's profile.
            applyThumbnailImage(this.userAvatarView, item.getAvatar(), item.getAuthorName());
            OpenUserProfileAction openUserProfileAction = new OpenUserProfileAction(item.getAuthor());
            applyForClickAction(this.userAvatarView, openUserProfileAction, getContext());
        }
    }

    private void setupVerifiedBadge(final Question item) {
        // The badge shows only for a verified account whose author is not anonymous.
        if (item.isAnonymous() || !item.isVerifiedAccount()) {
            avatarVerifiedBadge.setVisibility(View.GONE);
        } else {
            avatarVerifiedBadge.setVisibility(View.VISIBLE);
            avatarVerifiedBadge.setImageResource(R.drawable.ic_verified_badge);
        }
    }


    /**
     * Implemented by the list's host to carry out deletion and reporting; block and report both go
     * through reportInboxQuestion.
     */
    public interface InboxQuestionHandler {
        void deleteInboxQuestion(Question question);

        void reportInboxQuestion(Question question, BlockReportActivity.BlockReportType type);
    }

    private void showQuickAction(Question current, final String loggedInUser) {
        InboxSwipeMenuOptionsBottomSheet bottomSheet = new InboxSwipeMenuOptionsBottomSheet();
        // Block and report are both enabled by the same isBlockAvailable check.
        bottomSheet.setBlockEnabled(current.isBlockAvailable(loggedInUser));
        bottomSheet.setReportEnabled(current.isBlockAvailable(loggedInUser));
        bottomSheet.setOnBottomSheetItemClickListener(createCallMoreOptionsCallback(current));
        // Allowing state loss lets the sheet show even after the activity saved its state; the
        // cast requires a FragmentActivity.
        FragmentUtils.showFragmentAllowingStateLoss(((FragmentActivity) getContext()).getSupportFragmentManager(), bottomSheet, "InboxSwipeMenuOptionsBottomSheet");
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createCallMoreOptionsCallback(final Question current) {
        // The position is ignored and only the item id selects the action; report and block differ
        // only in the BlockReportType passed, and unknown ids do nothing.
        return (position, itemId) -> {
            switch (itemId) {
                case InboxSwipeMenuOptionsBottomSheet.DELETE_ITEM_ID:
                    handler.deleteInboxQuestion(current);
                    break;
                case InboxSwipeMenuOptionsBottomSheet.REPORT_ITEM_ID:
                    handler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                    break;
                case InboxSwipeMenuOptionsBottomSheet.BLOCK_ITEM_ID:
                    handler.reportInboxQuestion(current, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                    break;
                default:
                    break;
            }
        };
    }

    @Override
    protected <K> void applyForClickAction(View view, final Action<K> action, final K params) {
        // Each call replaces any listener the view had, which is how thread listeners in applyData
        // override earlier ones; params are captured at bind time.
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                action.execute(params);
            }
        });
    }

    private void applyGenderLabel(Question question) {
        // Assumes a logged-in user is present; 0 is treated as an unknown gender.
        int userGender = userManagerLazу.getValue().getUser().getGenderId();
        // True only when the flag is on, both genders are known and equal; for example user 2 and
        // author 2 hides the label, while user 2 and author 1, or user 0, shows it.
        boolean areOppositeGendersHinted = appConfiguration.isInboxGenderOppositeHintEnabled()
                && question.getAuthorGenderId() != null
                && userGender != 0
                && (userGender == question.getAuthorGenderId());
        int visibility = areOppositeGendersHinted ? View.GONE : View.VISIBLE;

        // Text is set only when the label will show, choosing male or female from isAuthorMale.
        if (visibility == View.VISIBLE) {
            String label = question.isAuthorMale() ?
                    getContext().getString(R.string.inbox_question_from_male)
                    : getContext().getString(R.string.inbox_question_from_female);
            genderLabel.setText(label);
        }

        genderLabel.setVisibility(visibility);
        genderLabelDot.setVisibility(visibility);
    }
}
