/*
 * Binds one inbox Question to a row view and wires its click actions. applyData runs fixed steps
 * in order: background, labels and time, option buttons, avatar, text, new indicator and thread
 * section, then the row click. setQuestionText runs before setThread so the thread formatting acts
 * on text that is already set. The isThreadInbox flag changes the behaviour: inside a thread inbox
 * the background and labels are left untouched, the options button opens a popup menu instead of a
 * bottom sheet, and thread rows open the answer composer. Delete, forward and report go to the
 * InboxQuestionHandler, which withQuestionHandler must set before those options are clicked.
 */
package com.evverel.inbox;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.OpenAnswerComposerAction;
import com.evverel.core.adapter.clickactions.OpenThreadInboxAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.networkImage.NetworkImageView;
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

    /**
     * Optional in the layout; every use is null-checked, as are the options, delete and
     * avatar-section views.
     */
    private final View newQuestionView;

    private final ViewGroup rootView;
    private final AppCompatTextView questionTV;
    private final AppCompatTextView questionAuthorVipLabelTV;
    private final AppCompatTextView questionAuthorVipLabelDotTV;
    private final AppCompatTextView questionShoutoutLabelTV;
    private final AppCompatTextView questionShoutoutLabelDotTV;
    private final AppCompatTextView questionShoutoutLabelTVEnd;
    private final AppCompatTextView questionShoutoutLabelDotTVEnd;
    private final AppCompatTextView questionTimeTV;
    private final AppCompatTextView moreThreadQuestionsCountTV;
    private final View optionsMoreAction;
    private final NetworkImageView userAvatarView;
    private final InboxThreadAvatarsRowView avatarsRowView;
    private final ImageView avatarIndicator;
    private final View optionsDeleteAction;
    private final View avatarsSectionsView;
    private InboxQuestionHandler handler;
    private boolean isThreadInbox;
    /**
     * Resolved through Koin only on the first getValue, which happens when a shoutout label or its
     * icon is chosen.
     */
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);

    /**
     * Compared through Question.isBlockAvailable to decide whether block and report are offered
     * for a question.
     */
    private String loggedInUserId;

    public QuestionViewHolder(View view, String loggedInUserId) {
        super(view);
        this.loggedInUserId = loggedInUserId;
        rootView = view.findViewById(R.id.view_inbox_question_root);
        questionTV = view.findViewById(R.id.tv_question);
        questionAuthorVipLabelTV = view.findViewById(R.id.tv_question_author_is_vip);
        questionAuthorVipLabelDotTV = view.findViewById(R.id.tv_question_author_is_vip_dot);
        questionShoutoutLabelTV = view.findViewById(R.id.tv_question_is_shoutout);
        questionShoutoutLabelDotTV = view.findViewById(R.id.tv_question_is_shoutout_dot);
        questionShoutoutLabelTVEnd = view.findViewById(R.id.tv_question_is_shoutout_end);
        questionShoutoutLabelDotTVEnd = view.findViewById(R.id.tv_question_is_shoutout_dot_end);
        questionTimeTV = view.findViewById(R.id.tv_question_time);
        moreThreadQuestionsCountTV = view.findViewById(R.id.tv_thread_questions_count);
        userAvatarView = view.findViewById(R.id.iv_user_avatar);
        userAvatarView.setRounded(true);
        avatarIndicator = view.findViewById(R.id.iv_user_avatar_indicator);
        avatarsRowView = view.findViewById(R.id.thread_avatars_row_view_layout);
        newQuestionView = view.findViewById(R.id.view_new_thread_message_indicator);
        avatarsSectionsView = view.findViewById(R.id.authors_sections_holder);
        optionsMoreAction = view.findViewById(R.id.iv_more_options);
        optionsDeleteAction = view.findViewById(R.id.iv_delete_options);
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public QuestionViewHolder withQuestionHandler(InboxQuestionHandler questionHandler) {
        this.handler = questionHandler;
        return this;
    }

    /**
     * Once set, the flag stays on for the life of the holder; nothing here resets it.
     */
    public void setThreadInbox() {
        isThreadInbox = true;
    }

    @Override
    public void applyData(Question question) {
        setupBackground(question);
        setupQuestionInfo(question);
        setupOptionsActions(question);
        setupAvatar(question);
        setQuestionText(question);
        setupNewIndicator(question);
        setThread(question);
        // The click target follows the same thread rule as the avatar: outside a thread inbox a
        // thread question opens its thread, and everything else opens the answer composer. The
        // composer path casts the context to Activity.
        if (question.isThread() && !isThreadInbox) {
            applyForClickAction(itemView, new OpenThreadInboxAction(question), getContext());
        } else {
            applyForClickAction(itemView, new OpenAnswerComposerAction(question), (Activity) getContext());
        }
    }

    /**
     * In a thread inbox the background is not touched, so it stays as the layout or an earlier
     * binding left it.
     */
    private void setupBackground(Question question) {
        if (!isThreadInbox) {
            if (AppConfiguration.instance().isVipBadgeEnabled()
                    && question.isFromVipAuthor()) {
                Drawable vipDrawableBackground =
                        ContextCompat.getDrawable(getContext(), R.drawable.vip_question_view_secondary_background);
                rootView.setBackground(vipDrawableBackground);
            } else {
                Drawable secondaryBackground = ContextCompat.getDrawable(getContext(), R.drawable.ic_secondary_background_selector);
                rootView.setBackground(secondaryBackground);
            }
        }
    }

    /**
     * The VIP colour is used only when the badge feature is on and the author is VIP. INVISIBLE
     * rather than GONE keeps the indicator's space, so the row layout does not shift.
     */
    private void setupNewIndicator(Question question) {
        if (newQuestionView != null) {
            if (question.isNew()) {
                if (AppConfiguration.instance().isVipBadgeEnabled() && question.isFromVipAuthor()) {
                    newQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vip_accent_color));
                } else {
                    newQuestionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.new_question_indicator));
                }
                newQuestionView.setVisibility(View.VISIBLE);
            } else {
                newQuestionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The thread section needs both the feature flag and a non-null thread object; a question
     * flagged as a thread but without a thread object falls into the else branch.
     */
    private void setThread(Question question) {
        boolean hasThread = question.isThread() && question.getThread() != null;
        if (AppConfiguration.instance().isAnswerThreadsEnabled() && hasThread) {
            if (avatarsSectionsView != null) {
                avatarsSectionsView.setVisibility(View.VISIBLE);
                if (question.getThread().getThreadAvatars().isEmpty()) {
                    avatarsRowView.setVisibility(View.GONE);
                } else {
                    avatarsRowView.setVisibility(View.VISIBLE);
                    avatarsRowView.loadAvatars(question.getThread().getThreadAvatars());
                }
            }
            // getQuantityString picks the plural form by the questions count, and String.format
            // then fills the same count into the chosen text.
            String threadMoreQuestionsText = getContext().getResources().getQuantityString(R.plurals.thread_more_threads_count, question.getThread().getQuestionsCount(), question.getThread().getQuestionsCount());
            moreThreadQuestionsCountTV.setVisibility(View.VISIBLE);
            moreThreadQuestionsCountTV.setText(String.format(Locale.getDefault(), threadMoreQuestionsText, question.getThread().getQuestionsCount()));
            // The thread's answer count goes before the question text as a "(n) " prefix when above one.
            int lines = question.getThread().getAnswersCount();
            LinkBuilderHelper.getInstance().applyUrlsAndMentionsInbox(questionTV, lines);
        } else {
            // Restores the options button only when an earlier binding left it INVISIBLE; daily
            // questions never get it back here.
            if (!question.isDaily() && optionsMoreAction != null && optionsMoreAction.getVisibility() == View.INVISIBLE) {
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

    /**
     * Sets the single-line body first, then lets the link helper style URLs and mentions in the
     * theme colour with bold type.
     */
    private void setQuestionText(Question question) {
        questionTV.setText(question.getSingleLineBody());
        LinkBuilderHelper
                .getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(), TypefaceUtils.FontStyle.BOLD)
                .applyUrlsAndMentions(questionTV);
    }

    /**
     * A daily question gets no VIP or shoutout labels and shows the "today" string in place of its
     * time. Other questions in a thread inbox keep whatever labels the view already had.
     */
    private void setupQuestionInfo(Question question) {
        if (question.isDaily()) {
            hideVipLabel();
            questionShoutoutLabelTV.setVisibility(View.GONE);
            questionShoutoutLabelDotTV.setVisibility(View.GONE);
            questionShoutoutLabelTVEnd.setVisibility(View.GONE);
            questionShoutoutLabelDotTVEnd.setVisibility(View.GONE);
            questionTimeTV.setText(R.string.inbox_today);
        } else {
            if (!isThreadInbox) {
                if (AppConfiguration.instance().isVipBadgeEnabled()
                        && question.isFromVipAuthor()) {
                    // VIP Plus authors get their own label string; all other VIP authors get the
                    // plain VIP label.
                    showVipLabel(question.isAuthorVipPlus());
                } else {
                    hideVipLabel();
                }
                if (question.isShoutout()) {
                    applyShoutoutLabel();
                } else {
                    // Both the start and the end-position shoutout views are reset here.
                    questionShoutoutLabelTV.setVisibility(View.GONE);
                    questionShoutoutLabelDotTV.setVisibility(View.GONE);
                    questionShoutoutLabelTVEnd.setVisibility(View.GONE);
                    questionShoutoutLabelDotTVEnd.setVisibility(View.GONE);
                }
            }

            questionTimeTV.setText(question.getPrettyTime());
        }
    }

    private void showVipLabel(boolean authorIsVipPlus) {
        questionAuthorVipLabelTV.setVisibility(View.VISIBLE);
        int vipText = R.string.inbox_is_vip;
        if (authorIsVipPlus) {
            vipText = R.string.inbox_is_vip_plus;
        }

        questionAuthorVipLabelTV.setText(vipText);
        questionAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void hideVipLabel() {
        questionAuthorVipLabelTV.setVisibility(View.GONE);
        questionAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    /**
     * Each binding installs fresh listeners that capture this question, so a recycled row never
     * acts on its previous question. Clicks go through OnSingleClickListener.
     */
    private void setupOptionsActions(Question question) {
        if (optionsMoreAction != null) {
            optionsMoreAction.setVisibility(View.VISIBLE);
            optionsMoreAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The thread inbox anchors a popup menu to the tapped options button; the
                    // regular inbox opens a bottom sheet.
                    if (isThreadInbox) {
                        showQuickActionForThread(v, question, loggedInUserId);
                    } else {
                        showQuickAction(question, loggedInUserId);
                    }
                }
            });
        }
        if (optionsDeleteAction != null) {
            optionsDeleteAction.setVisibility(View.VISIBLE);
            optionsDeleteAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Throws if no handler was set through withQuestionHandler.
                    handler.deleteInboxQuestion(question);
                }
            });
        }
    }

    /**
     * Example: an anonymous daily question shows the calendar placeholder, and its avatar opens
     * the answer composer. A named author's avatar loads the thumbnail over the default
     * placeholder and opens that author's profile.
     */
    private void setupAvatar(Question question) {
        setupAvatarIndicator(question);
        userAvatarView.setRounded(true);
        if (question.isAnonymous()) {
            if (question.isDaily()) {
                userAvatarView.setPlaceholder(R.drawable.im_calendar);
            } else if (question.isSystem()) {
                userAvatarView.setPlaceholder(R.drawable.im_system);
            } else if (question.isAnonymous()) {
                // With quarantine enabled, a different anonymous placeholder is shown.
                if (AppConfiguration.instance().isQuarantineEnabled()) {
                    userAvatarView.setPlaceholder(R.drawable.im_anonymous_2);
                } else {
                    userAvatarView.setPlaceholder(R.drawable.im_anonymous);
                }
            } else {
                userAvatarView.setPlaceholder(R.drawable.im_avatar);
            }

            // Anonymous avatars repeat the row's own click target.
            if (question.isThread()) {
                if (isThreadInbox) {
                    applyForClickAction(userAvatarView, new OpenAnswerComposerAction(question), (Activity) getContext());
                } else {
                    applyForClickAction(userAvatarView, new OpenThreadInboxAction(question), getContext());
                }
            } else {
                applyForClickAction(userAvatarView, new OpenAnswerComposerAction(question), (Activity) getContext());
            }
        } else {
            userAvatarView.setPlaceholder(R.drawable.im_avatar);
            applyThumbnailImage(userAvatarView, question.getAvatar());
            OpenUserProfileAction profileAction = new OpenUserProfileAction(question.getAuthor());
            applyForClickAction(userAvatarView, profileAction, getContext());
        }
    }

    /**
     * Only a named, verified author gets the verified badge; anonymous questions always hide it.
     */
    private void setupAvatarIndicator(Question question) {
        if (!question.isAnonymous()
                && question.isVerifiedAccount()) {
            avatarIndicator.setVisibility(View.VISIBLE);
            avatarIndicator.setImageResource(R.drawable.ic_verified);
        } else {
            avatarIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Send-to-friends is off for daily questions, and block and report share one availability
     * check. The context must be a FragmentActivity, and showing the sheet allows state loss.
     */
    private void showQuickAction(Question question, String loggedInUserId) {
        InboxSwipeMenuOptionsBottomSheet callOptionsSheet = new InboxSwipeMenuOptionsBottomSheet();
        callOptionsSheet.setSendToFriendsEnabled(!question.isDaily());
        callOptionsSheet.setBlockEnabled(question.isBlockAvailable(loggedInUserId));
        callOptionsSheet.setReportEnabled(question.isBlockAvailable(loggedInUserId));
        callOptionsSheet.setOnBottomSheetItemClickListener(createCallMoreOptionsCallback(question));
        FragmentUtils.showFragmentAllowingStateLoss(((FragmentActivity) getContext()).getSupportFragmentManager(), callOptionsSheet, "InboxSwipeMenuOptionsBottomSheet");
    }

    /**
     * Delete stays visible as defined by the menu resource; only the send-to-friend, block and
     * report items are toggled here.
     */
    private void showQuickActionForThread(View itemView, Question question, String loggedInUserId) {
        PopupMenu menu = new PopupMenu(itemView.getContext(), itemView);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_inbox, menu.getMenu());
        menu.getMenu().findItem(R.id.menu_send_to_friend).setVisible(!question.isDaily());
        menu.getMenu().findItem(R.id.menu_block).setVisible(question.isBlockAvailable(loggedInUserId));
        menu.getMenu().findItem(R.id.menu_report).setVisible(question.isBlockAvailable(loggedInUserId));
        registerQuickActionItemClickListener(menu, question);
        menu.show();
    }

    /**
     * Maps the sheet's item index: 0 forwards, 1 blocks, 2 reports. Any other index does nothing.
     */
    private BaseBottomSheet.OnBottomSheetItemClickListener createCallMoreOptionsCallback(
            final Question question) {
        return new BaseBottomSheet.OnBottomSheetItemClickListener() {
            @Override
            public void onClick(int selectedItem) {
                switch (selectedItem) {
                    case 0:
                        handler.forwardInboxQuestion(question);
                        break;
                    case 1:
                        handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                        break;
                    case 2:
                        handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                        break;
                }
            }
        };
    }

    /**
     * Returns true for every item, so the menu click counts as handled even when no case matches.
     */
    private void registerQuickActionItemClickListener(PopupMenu menu, final Question question) {
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_send_to_friend:
                        handler.forwardInboxQuestion(question);
                        break;
                    case R.id.menu_block:
                        handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_BLOCK);
                        break;
                    case R.id.menu_delete:
                        handler.deleteInboxQuestion(question);
                        break;
                    case R.id.menu_report:
                        handler.reportInboxQuestion(question, BlockReportActivity.BlockReportType.QUESTION_REPORT);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Replaces any earlier listener on the view, and the params are captured at bind time.
     */
    @Override
    protected <K> void applyForClickAction(View view, Action<K> action, final K params) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                action.execute(params);
            }
        });
    }

    /**
     * The alternate icon needs both the local iconography flag and the remote configuration group;
     * otherwise the standard shoutout icon is used.
     */
    private int getShoutoutIconResource() {
        if (AppConfiguration.instance().isIconographyShoutoutEnabled() && firebaseConfigurationLazy.getValue().isIconographyShoutoutIconFirstGroup()) {
            return R.drawable.ic_answer_third_color;
        } else {
            return R.drawable.ic_shoutout;
        }
    }

    /**
     * Group "b" hides the start label and dot without showing the end pair. Group "c" hides the
     * start pair and shows the label with its icon at the end. Any other group shows the start
     * label and dot with the icon.
     */
    private void applyShoutoutLabel() {
        FirebaseConfiguration firebaseConfiguration = firebaseConfigurationLazy.getValue();
        switch (firebaseConfiguration.getInboxShoutoutTextExperimentGroup()) {
            case "b":
                questionShoutoutLabelTV.setVisibility(View.GONE);
                questionShoutoutLabelDotTV.setVisibility(View.GONE);
                break;
            case "c":
                questionShoutoutLabelTV.setVisibility(View.GONE);
                questionShoutoutLabelDotTV.setVisibility(View.GONE);
                questionShoutoutLabelTVEnd.setCompoundDrawablesWithIntrinsicBounds(getShoutoutIconResource(), 0, 0, 0);
                questionShoutoutLabelTVEnd.setVisibility(View.VISIBLE);
                questionShoutoutLabelDotTVEnd.setVisibility(View.VISIBLE);
                break;
            default:
                questionShoutoutLabelTV.setCompoundDrawablesWithIntrinsicBounds(getShoutoutIconResource(), 0, 0, 0);
                questionShoutoutLabelTV.setVisibility(View.VISIBLE);
                questionShoutoutLabelDotTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the owner of the list. Delete comes from the delete button or the popup menu,
     * forward from either menu, and report carries a block or report type.
     */
    public interface InboxQuestionHandler {
        void deleteInboxQuestion(Question question);

        void forwardInboxQuestion(Question question);

        void reportInboxQuestion(Question question, BlockReportActivity.BlockReportType reportType);
    }
}
