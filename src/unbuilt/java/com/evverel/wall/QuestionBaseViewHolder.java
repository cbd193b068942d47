/*
 * Binds one wall item (a question with its answer, its asker and an optional thread) into a list
 * card. QuestionListItemConfig flags are read once in the constructor to decide which optional
 * views get looked up, and AppConfiguration flags plus the item's data are read on each bind to
 * decide which are visible. The constructor finds views and wires listeners. applyData stores the
 * item as the itemView tag and then runs the setup steps, and most click handlers, gestures and
 * menu actions later read that tag back to decide what to open. Taps on the card and on the
 * question and answer text go through gesture detectors: a confirmed single tap navigates to chat
 * or thread, and a double tap triggers a like. The overflow menu offers report, re-ask, delete or
 * share, and a confirmed delete sends a remove request whose outcome is broadcast and shown as a
 * toast.
 */
package com.evverel.wall;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answer.reward.RewardWidget;
import com.evverel.answering.secret.SecretUnlockWidget;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.adapter.clickactions.OpenChatAction;
import com.evverel.core.adapter.clickactions.OpenInAppReviewAction;
import com.evverel.core.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.core.adapter.clickactions.OpenThreadChattingAction;
import com.evverel.core.adapter.clickactions.OpenThreadQuestionComposerAction;
import com.evverel.core.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.adapter.clickactions.PerformLikeAction;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.like.LikeWidget;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.AnswerThread;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.error.APIError;
import com.evverel.network.request.answer.RemoveAnswerRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.search.SearchActivity;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.share.SharePanelContainer;
import com.evverel.thread.ThreadQuestion;
import com.evverel.user.UserManager;
import com.evverel.user.UserUtils;
import com.evverel.util.CustomTouchableMovementMethod;
import com.evverel.util.EmptyClickListener;
import com.evverel.util.ImageUtils;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.theme.ThemeUtils;
import com.klinker.android.link_builder.Link;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Abstract card holder for wall question items. It forwards list-scroll visibility reports to its
 * media holder through ItemPercentageReporter, and it receives double taps on media through
 * MediaHolder.OnDoubleTapListener so they turn into likes. Subclasses customise it through the
 * protected hooks and the null-guarded show/hide helpers at the end.
 */
public abstract class QuestionBaseViewHolder<T extends WallQuestionItem> extends SharableViewHolder<T> implements ItemPercentageReporter, MediaHolder.OnDoubleTapListener {

    /**
     * Fixed for the holder's lifetime. When a flag is off, the matching view field (onlineStatus,
     * verifiedUser, vipStatus, similarInterests, emodji, answerAuthor and others) stays null, and
     * applyData skips the matching setup under the same flag so those nulls are never touched.
     */
    protected final QuestionListItemConfig config;
    protected final AvatarInitialsView avatarView;
    protected final View avatarBlock;
    protected final ViewGroup rootView;
    protected final AppCompatTextView time;
    protected AppCompatTextView answerCardHeaderText;
    protected AppCompatTextView answerAuthor;
    private AppCompatTextView questionTextView;
    private ImageView onlineStatus;
    private ImageView verifiedUser;
    private VipBadgeImageView vipStatus;
    private AppCompatTextView similarInterests;
    protected MoodImageView emodji;
    private ReadMoreTextView textAnswer;
    private FrameLayout mediaContainerView;
    private ViewGroup answerActionsContainer;
    protected ImageButton keepAskingButton;
    private ImageButton menuOptionsButton;
    private View bottomThreadView;
    private View threadInfoUpdatedUIBlockRoot;
    private View answerCardSeparatorItem;
    private RewardWidget rewardWidget;
    protected LikeWidget likeWidget;
    /**
     * Koin resolves these three dependencies lazily, on the first getValue call, so a holder that
     * never checks moods, likes or ownership never resolves them.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    /**
     * Taken once per holder, but its feature flags are re-read on every bind, so they decide
     * visibility per item rather than per layout.
     */
    private AppConfiguration appConfiguration = AppConfiguration.instance();
    private TextView answerChatMessageCounter;
    protected AnswerBackgroundCardView answerBackgroundCardView;
    private View answerChatInfoBlock;
    private TextView answerChatIcon;
    public SecretUnlockWidget secretUnlockWidget;
    private AppCompatTextView secretStatus;
    private AppCompatTextView secretStatusDot;

    /**
     * May be null for layouts without media. Every media path checks it first, and
     * mediaContainerView is only assigned when it is non-null.
     */
    protected final MediaHolder mediaHolder;

    protected EmojiAppCompatTextView threadAnswersCountAndName;
    private EmojiAppCompatTextView threadAskerNameTextView;
    private TextView threadRepliesCountTextView;
    private NetworkImageView threadAskerAvatar;
    private EmojiAppCompatTextView threadCurrentQuestionTextView;
    private AppCompatTextView threadReadMore;
    /**
     * One instance is set on both the question and the answer text views, so both share one
     * gesture detector and the same span-touch state.
     */
    private CustomTouchableMovementMethod questionTouchableMovementMethod;

    /**
     * Views behind config flags are looked up only when the flag is on; the rest are looked up
     * unconditionally. Listeners are attached here once, and they read the current item from the
     * itemView tag when they fire, so they stay correct as the holder is recycled.
     */
    public QuestionBaseViewHolder(final View itemView,
                                  final MediaHolder mediaHolder,
                                  final QuestionListItemConfig config) {
        super(itemView);
        this.mediaHolder = mediaHolder;
        this.config = config;
        // The text views get their own QuestionGestureListener and detector, separate from the one
        // built below for the whole card.
        questionTouchableMovementMethod = new TextTouchableMovementMethod(new QuestionGestureListener());
        rootView = itemView.findViewById(R.id.rootView);
        if (config.shouldShowOnlineStatus()) {
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }

        if (config.shouldShowVerifiedIcon()) {
            verifiedUser = itemView.findViewById(R.id.verifiedUser);
        }

        if (config.shouldShowVipStatus()) {
            vipStatus = itemView.findViewById(R.id.vip_status_badge);
        }

        if (config.shouldShowSimilarInterests()) {
            similarInterests = itemView.findViewById(R.id.similarInterests);
        }

        if (config.shouldShowEmojiOnAvatar()) {
            emodji = itemView.findViewById(R.id.userEmodji);
        }

        if (config.shouldShowThreadInfo()) {
            initThreadInfoView(itemView);
        }

        if(config.shouldShowAnswerChatInfo()) {
            initAnswerChatInfoView(itemView);
        }

        // The author line is made visible once here and refilled on each bind. Tapping it opens
        // the question user's profile, the same as tapping the avatar.
        if (config.shouldShowAnswerAuthor()) {
            answerAuthor = itemView.findViewById(R.id.answerAuthor);
            answerAuthor.setVisibility(View.VISIBLE);
            answerAuthor.setOnClickListener(new AvatarClick());
        }

        if(config.shouldShowAnswerHeader()) {
            answerCardHeaderText = itemView.findViewById(R.id.answerCardHeaderText);
        }

        // Without a media holder no media container is looked up, and hideMediaContainerView
        // relies on this same null check to avoid touching the unset container.
        if (mediaHolder != null) {
            setupMedia(mediaHolder);
        }

        textAnswer = itemView.findViewById(R.id.textAnswer);
        textAnswer.setMovementMethod(questionTouchableMovementMethod);
        avatarView = itemView.findViewById(R.id.cardAvatarView);

        // The avatar view is optional in some layouts, and setupItemThumbnail also skips work when
        // it is missing.
        if (avatarView != null) {
            avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
            avatarView.setOnClickListener(new AvatarClick());
        }

        avatarBlock = itemView.findViewById(R.id.avatarBlock);
        questionTextView = itemView.findViewById(R.id.cardQuestionView);
        questionTextView.setMovementMethod(questionTouchableMovementMethod);
        time = itemView.findViewById(R.id.time);
        answerCardSeparatorItem = itemView.findViewById(R.id.answerCardSeparatorItem);
        answerBackgroundCardView = itemView.findViewById(R.id.answerBackgroundCardView);
        secretUnlockWidget = itemView.findViewById(R.id.secretUnlockWidget);
        // The empty click listener makes the card clickable, while the actual single and double
        // tap handling comes from the touch listener's gesture detector.
        ItemViewTouchListener touchListener = new ItemViewTouchListener(new QuestionGestureListener());
        itemView.setOnClickListener(new EmptyClickListener());
        itemView.setOnTouchListener(touchListener);
        initSecretAnswerLabel();

        initActionButtons(itemView);

        // With an internal share container, the menu button and share options live inside this
        // card. Otherwise the host must hand over the container through setShareActionContainer.
        if (config.isUseInternalShareActionContainer()) {
            initMenuOptionsButton(itemView);
            initShareOptions(itemView);
        }
    }

    /**
     * Used when the share actions sit outside the card view: the menu button and share options are
     * looked up inside the given container instead of itemView.
     */
    public void setShareActionContainer(View container) {
        initMenuOptionsButton(container);
        initShareOptions(container);
    }

    /**
     * The secret label is optional. Its dot is only looked up when the label exists, so the single
     * null check on secretStatus in applySecretAnswerLabel also covers the dot.
     */
    private void initSecretAnswerLabel() {
        this.secretStatus = itemView.findViewById(R.id.answerSecretLabel);
        if(secretStatus != null) {
            // The label text comes from a string resource formatted with a fixed symbol argument.
            secretStatus.setText(getContext().getString(R.string.secret_secret_label, "\ud83d\udd12"));
            this.secretStatusDot = itemView.findViewById(R.id.answerSecretLabelDot);
        }
    }

    /**
     * The bottom thread footer is expected in any layout built with thread info and starts
     * visible; setupThreadInfo later decides per item. The updated thread block is optional, and
     * whether it exists decides which of the two thread presentations is used.
     */
    private void initThreadInfoView(final View itemView) {
        bottomThreadView = itemView.findViewById(R.id.rootBottomThreadView);
        showBottomThreadView();
        threadAnswersCountAndName = bottomThreadView.findViewById(R.id.threadAnswersCountAndName);
        threadReadMore = bottomThreadView.findViewById(R.id.threadReadMore);
        bottomThreadView.setOnClickListener(new ThreadInfoClick());

        threadInfoUpdatedUIBlockRoot = itemView.findViewById(R.id.threadInfoBlock);
        if (layoutHasThreadNewUI()) {
            threadAskerNameTextView = threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadAskerName);
            threadAskerAvatar = threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadAskerAvatarView);
            threadCurrentQuestionTextView = threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadCurrentQuestion);
            threadRepliesCountTextView = threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadRepliesCount);
            // One ThreadInfoClick is shared by the block, the replies count, the read-answers
            // label and its arrow, so a tap on any of them opens the same answer thread.
            final ThreadInfoClick threadInfoClick = new ThreadInfoClick();
            threadInfoUpdatedUIBlockRoot.setOnClickListener(threadInfoClick);
            threadRepliesCountTextView.setOnClickListener(threadInfoClick);
            threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadReadAnswers).setOnClickListener(threadInfoClick);
            threadInfoUpdatedUIBlockRoot.findViewById(R.id.threadReadAnswersArrow).setOnClickListener(threadInfoClick);
        }
    }

    /**
     * True only when the layout contains the updated thread block; this is checked on every bind
     * by isAnswerThreadInFeedUIUpdateApplies.
     */
    private boolean layoutHasThreadNewUI() {
        return threadInfoUpdatedUIBlockRoot != null;
    }

    /**
     * Both the chat info block and the chat icon are optional. When present, either one leads to
     * performChatNavigation.
     */
    private void initAnswerChatInfoView(final View itemView) {
        answerChatInfoBlock = itemView.findViewById(R.id.answerChatInfoBlock);
        if(answerChatInfoBlock != null) {
            answerChatMessageCounter = answerChatInfoBlock.findViewById(R.id.answerChatMessageCount);
            answerChatInfoBlock.setOnClickListener(new OpenChatClickListener());
        }
        answerChatIcon = itemView.findViewById(R.id.answerChatIcon);
        if(answerChatIcon != null) {
            answerChatIcon.setOnClickListener(new OpenChatClickListener());
        }
    }

    /**
     * Runs on every bind and first makes the actions row visible again, because setupThreadInfo
     * may have hidden it for the previous item in this recycled holder. The inline share action
     * appears only when sharing is not in the menu and is allowed; the options are then collapsed
     * so a recycled card never starts with them open.
     */
    private void setupActionButtons(WallQuestionItem item) {
        WallQuestion wallQuestion = item.getQuestionItem();
        showActionButtons();
        setupKeepAskingView();
        if (isSharingOptionsInitialized()) {
            setupShareAction(!config.shouldShowShareInMenu() && isAllowedSharing(item));
            hideShareOptions();
        }
        setupLikes(wallQuestion);
    }

    /**
     * Returns true only when the button exists and was made visible with a click listener.
     * Example: thread info on, answer not from the tips account and keep-asking not disabled gives
     * a visible button and true; any of those failing gives a hidden button and false. This reads
     * the item tag through fromTipsAccount, so it must run after applyData has set the tag.
     */
    protected boolean setupKeepAskingView() {
        boolean isKeepAskingButtonProcessed = false;
        if(keepAskingButton != null) {
            if (config.shouldShowThreadInfo() && !fromTipsAccount() && !appConfiguration.isAnswerThreadKeepAskingDisabled()) {
                keepAskingButton.setOnClickListener(getKeepAskingClickListener());
                keepAskingButton.setVisibility(View.VISIBLE);
                isKeepAskingButtonProcessed = true;
            } else {
                keepAskingButton.setVisibility(View.GONE);
            }
        }
        return isKeepAskingButtonProcessed;
    }

    /**
     * The reward widget is hidden when the feature flag is off or the layout lacks it. Otherwise
     * it is shown, and parent clipping is turned off around it through ImageUtils.
     */
    private void initActionButtons(View itemView) {
        answerActionsContainer = itemView.findViewById(R.id.answerActionsContainer);
        keepAskingButton = itemView.findViewById(R.id.answerCardKeepAskingAction);
        likeWidget = itemView.findViewById(R.id.wallItemLikesWidget);
        rewardWidget = itemView.findViewById(R.id.rewardWidget);
        if (!appConfiguration.isAnswerRewardButtonEnabled()
                || rewardWidget == null) {
            hideRewardWidget();
        } else {
            showRewardWidget();
            ImageUtils.setAllParentsClip(rewardWidget, false);
        }
    }

    /**
     * Hook for subclasses that need a different keep-asking behaviour; the default is
     * KeepAskingClick.
     */
    protected View.OnClickListener getKeepAskingClickListener() {
        return new KeepAskingClick();
    }

    /**
     * The menu button is optional. When the config asks for it, it is tinted with the same filter
     * used elsewhere in the card.
     */
    private void initMenuOptionsButton(View itemView) {
        menuOptionsButton = itemView.findViewById(R.id.answerCardReportAction);
        if (menuOptionsButton != null) {
            menuOptionsButton.setOnClickListener(new ActionButtonClick());
            if (config.shouldApplyColorFilter()) {
                applyColorFilter(menuOptionsButton);
            }
        }
    }

    /**
     * Requires a mediaAnswer container in the layout. Registering this holder as the double-tap
     * listener routes double taps on media to onDoubleTap, which likes the answer.
     */
    protected void setupMedia(MediaHolder holder) {
        mediaContainerView = itemView.findViewById(R.id.mediaAnswer);
        mediaContainerView.addView(holder.getView());
        holder.setDoubleTapListener(this);
    }

    /**
     * Item visibility rules: Report only for other users' answers; Delete only for your own
     * answer; Thread delete instead of Delete when your own answer opens its thread; Share only
     * when the config puts sharing in the menu and isAllowedSharing passes. Example: own answer
     * whose thread id equals its item id gives Report hidden, Delete hidden and Thread delete
     * shown. Re-ask keeps its inflated visibility.
     */
    protected PopupMenu getActionMenu(final View view) {
        final WallQuestionItem tag = (WallQuestionItem) itemView.getTag();
        WallQuestion wallQuestion = tag.getQuestionItem();
        // The popup is built on a wrapper carrying the app theme, so it is styled by
        // R.style.AppTheme instead of whatever theme the anchor's context has.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view, Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.menu_question_actions, popupMenu.getMenu());

        boolean addDeleteOption = isSelfAnswer(wallQuestion.getAnswer());
        popupMenu.getMenu().findItem(R.id.actionItemReport).setVisible(!addDeleteOption);

        boolean addShareOption = config.shouldShowShareInMenu() && isAllowedSharing(tag);
        popupMenu.getMenu().findItem(R.id.actionItemShare).setVisible(addShareOption);

        if (addDeleteOption && isFirstItemInThread(wallQuestion)) {
            popupMenu.getMenu().findItem(R.id.actionItemDelete).setVisible(false);
            popupMenu.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(false);
            popupMenu.getMenu().findItem(R.id.actionItemDelete).setVisible(addDeleteOption);
        }

        registerQuickActionItemClickListener(popupMenu, wallQuestion);
        return popupMenu;
    }

    private void showActionMenu(View view) {
        final PopupMenu popupMenu = getActionMenu(view);
        popupMenu.show();
    }

    /**
     * Both delete items open the same prompt, and the prompt picks the dialog type itself. Sharing
     * casts the context to OnResultSubscriptionActivity and SharePanelContainer, so the hosting
     * activity must implement both. Every click returns true, which marks the menu click as
     * handled.
     */
    private void registerQuickActionItemClickListener(PopupMenu popupMenu, final WallQuestion wallQuestion) {
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.actionItemReport) {
                appConfiguration.getActionForReportQuestion(wallQuestion.getQid()).execute(getContext());
            } else if (menuItem.getItemId() == R.id.actionItemReAsk) {
                new OpenReAskQuestionAction(wallQuestion.getSingleLineBody()).execute(getContext());
            } else if (menuItem.getItemId() == R.id.actionItemDelete || menuItem.getItemId() == R.id.actionItemThreadDelete) {
                showItemRemovingPrompt(wallQuestion);
            } else if (menuItem.getItemId() == R.id.actionItemShare) {
                final ShareAnswerConfiguration shareAnswerConfiguration =
                  new ShareAnswerConfiguration((OnResultSubscriptionActivity) getContext(),
                                               wallQuestion.getAnswer().getAuthor(), wallQuestion.getQid());
                new OpenUniversalShareAction((SharePanelContainer) getContext(), shareAnswerConfiguration)
                  .execute((OnResultSubscriptionActivity) getContext());
            }
            return true;
        });
    }

    /**
     * Does nothing for cards without media.
     */
    @Override
    public void onItemPercentChanged(int visiblePercentage, int itemViewCenter, int listCenter) {
        if (mediaHolder != null) {
            mediaHolder.onItemPercentChanged(visiblePercentage, itemViewCenter, listCenter);
        }
    }

    /**
     * The tag is set first because later steps (the keep-asking setup through fromTipsAccount) and
     * every later click read it. Base steps run before the flag-gated ones. setupLockedWidget runs
     * after setupAnswerBackground so a locked answer wins, and setupThreadInfo runs last because
     * the updated thread UI hides much of what the earlier steps showed.
     */
    @Override
    public void applyData(final T wallQuestionItem) {
        itemView.setTag(wallQuestionItem);
        WallQuestion wallQuestion = wallQuestionItem.getQuestionItem();
        setupQuestion(wallQuestion);
        setupAnswer(wallQuestion.getAnswer());
        setupItemThumbnail(wallQuestionItem.getQuestionUser());
        setupAnswerTime(wallQuestion.getAnswer(), wallQuestionItem.getQuestionUser());
        setupActionButtons(wallQuestionItem);

        if (config.shouldShowAnswerAuthor()) {
            setupAnswerAuthor(wallQuestion.getAnswer());
        }

        if (config.shouldShowVerifiedIcon()) {
            setupVerifiedIcon(wallQuestionItem.getQuestionUser());
        }

        if(config.shouldShowVipStatus()) {
            setupVipStatus(wallQuestionItem.getQuestionUser());
        }

        if (config.shouldShowOnlineStatus()) {
            setupOnlineStatus(wallQuestionItem.getQuestionUser());
        }

        if (config.shouldShowSimilarInterests()) {
            setupSimilarInterests(wallQuestionItem.getQuestionUser());
        }

        if(appConfiguration.isAnswerRewardButtonEnabled()) {
            setupRewards(wallQuestion);
        }

        if (appConfiguration.isAnswerBackgroundEnabled()) {
            setupAnswerBackground(wallQuestion.getAnswer());
        }

        if(appConfiguration.isSecretAnswersDisplayEnabled()) {
            setupLockedWidget(wallQuestion);
        }

        if (config.shouldShowAnswerChatInfo()) {
            setupAnswerChatInfo(wallQuestionItem);
        }

        if (config.shouldShowThreadInfo()) {
            setupThreadInfo(wallQuestionItem);
        }
    }

    /**
     * False when the question user is unknown. Otherwise true if that user allows answer sharing
     * or is the logged-in user's own profile.
     */
    protected boolean isAllowedSharing(WallQuestionItem questionItem) {
        return questionItem.getQuestionUser() != null &&
          (questionItem.getQuestionUser().hasAllowedAnswerSharing() || questionItem.getQuestionUser().isSelfProfile());
    }

    private void setupAnswer(Answer answer) {
        // The media container is shown only for media answers and hidden for the others on rebind.
        if (mediaHolder != null && answer.isMediaAnswer()) {
            mediaHolder.displayAnswer(answer);
            mediaHolder.getView().setVisibility(View.VISIBLE);
            showMediaContainerView(answer);
        } else {
            hideMediaContainerView();
        }

        applyText(answer, getTextForAnswer(answer));
        applySecretAnswerLabel(answer);
    }

    /**
     * Since && binds tighter than ||, this reads as (thread question and updated block and not
     * tips) or (thread opener and updated block and not tips). Example: an item with no getThread
     * value whose answer thread id equals its own item id, in a layout with the block and not from
     * the tips account, gives true.
     */
    protected boolean isAnswerThreadInFeedUIUpdateApplies(WallQuestionItem wallQuestionItem) {
        WallQuestion wallQuestion = wallQuestionItem.getQuestionItem();
        return isThreadQuestion(wallQuestionItem) && layoutHasThreadNewUI() && !fromTipsAccount() || isFirstItemInThread(wallQuestion) && layoutHasThreadNewUI() && !fromTipsAccount();
    }

    /**
     * Example: parsing on and hasMediaInBody true return an empty string, which makes applyText
     * hide the text view. With parsing off, the answer body is always used.
     */
    private String getTextForAnswer(Answer answer) {
        //if media and we're going to parse body text, don't use the one from answer
        return (!config.shouldParseBodyText() || !answer.getHasMediaInBody()) ? answer.getBody() : "";
    }

    /**
     * Text is capped at 10 lines when the config shortens text, otherwise unlimited. The same
     * formatted text goes to both setOriginalString and setText, the answer is stored as the
     * view's tag, and the minimum height is reset so a value left by an earlier bind does not
     * carry over. An empty body hides and clears the view.
     */
    private void applyText(final Answer answer, final String answerBody) {
        if (!TextUtils.isEmpty(answerBody)) {
            textAnswer.setMaxLines(config.shouldShortenText()
              ? 10
              : Integer.MAX_VALUE);
            CharSequence formattedBody = applyUrlAndMention(answerBody);
            textAnswer.setOriginalString(formattedBody);
            textAnswer.setText(formattedBody);
            textAnswer.setTag(answer);
            textAnswer.setMinHeight(0);
            showAnswerText();
        } else {
            hideAnswerText();
        }
    }

    /**
     * Hook that subclasses can override to change link and mention handling of the answer body.
     */
    protected CharSequence applyUrlAndMention(final String answerBody) {
        return LinkBuilderHelper.getInstance().applyUrlsAndMentions(textAnswer.getContext(), answerBody);
    }

    /**
     * When the feature is off or the layout has no label, the label is left as it was. Otherwise
     * the label and its dot show exactly when the answer carries a secret.
     */
    private void applySecretAnswerLabel(final Answer answer) {
        if(appConfiguration.isSecretAnswersDisplayEnabled()
          && secretStatus != null) {
            if(answer.getSecret() != null) {
                secretStatus.setVisibility(View.VISIBLE);
                secretStatusDot.setVisibility(View.VISIBLE);
            } else {
                secretStatus.setVisibility(View.GONE);
                secretStatusDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With the updated thread UI, the normal card parts are hidden and the thread block shows the
     * asker, the current question body and a replies line. Replies are the thread's answer count
     * minus one: 4 answers gives a plural string for 3, and 1 answer hides the line. Otherwise the
     * block is hidden and the older bottom footer may show instead.
     */
    private void setupThreadInfo(final WallQuestionItem wallQuestionItem) {
        final WallQuestion wallQuestion = wallQuestionItem.getQuestionItem();
        if (isAnswerThreadInFeedUIUpdateApplies(wallQuestionItem)) {
            // Appends the replied-to string to the time text that setupAnswerTime set earlier in
            // this same bind.
            updateAnswerPrettyTime();
            hideQuestionTextView();
            hideBottomThreadView();
            hideLikeWidget();
            hideSimilarInterests();
            hideRewardWidget();
            hideActionButtons();
            hideMediaContainerView();
            hideAnswerText();
            hideAnswerBackgroundCard();
            hideSecretUnlockWidget();
            hideAnswerChatIcon();
            showThreadInfoBlock();
            if (!TextUtils.isEmpty(wallQuestion.getAuthorName())) {
                threadAskerNameTextView.setVisibility(View.VISIBLE);
                threadAskerNameTextView.setText(wallQuestion.getAuthorName());
                threadAskerAvatar.setVisibility(View.VISIBLE);
                threadAskerAvatar.setRounded(true);
                threadAskerAvatar.setPlaceholder(R.drawable.ic_empty_avatar);
                threadAskerAvatar.setImageUrl(wallQuestion.getAvatarThumbUrl());
                // This listener captures this bind's question, so it is replaced on every bind
                // that shows an asker name and opens that question author's profile.
                OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        new OpenUserProfileAction(wallQuestion.getAuthor()).execute(getContext());
                    }
                };
                threadAskerAvatar.setOnClickListener(onSingleClickListener);
                threadAskerNameTextView.setOnClickListener(onSingleClickListener);
            } else {
                threadAskerNameTextView.setVisibility(View.GONE);
                threadAskerAvatar.setVisibility(View.GONE);
            }

            String currentQuestion = wallQuestion.getBody();
            threadCurrentQuestionTextView.setText(currentQuestion);
            int repliesCount = wallQuestion.getAnswerThread().getAnswersCount() - 1;
            if (repliesCount > 0) {
                threadRepliesCountTextView.setVisibility(View.VISIBLE);
                String repliesText = getContext().getResources().getQuantityString(R.plurals.wall_more_replies, repliesCount, repliesCount);
                threadRepliesCountTextView.setText(repliesText);
            } else {
                threadRepliesCountTextView.setVisibility(View.GONE);
            }
        } else {
            hideThreadInfoBlock();
            // Footer shown only for items in a thread, not from the tips account, with at least
            // one other answer. The opener shows the count and the read-more label. Other items
            // show the count followed by the quoted thread name in black. Example: 3 answers, not
            // the opener, gives a bold accent text for 2 followed by a space and the quoted name.
            if (wallQuestion.isInThread(null) && !fromTipsAccount()) {
                int answersInThreadCount = wallQuestion.getAnswerThread().getAnswersCount() - 1;
                if (answersInThreadCount > 0) {
                    showBottomThreadView();
                    if (isFirstItemInThread(wallQuestion)) {
                        CharSequence threadInfoText = createAnswersCountText(wallQuestion, R.plurals.wall_footer_new_answers);
                        threadAnswersCountAndName.setText(threadInfoText);
                        threadReadMore.setVisibility(View.VISIBLE);
                    } else {
                        CharSequence threadInfoText = createAnswersCountText(wallQuestion, R.plurals.wall_footer_new_answers_in_thread_x_answers);
                        CharSequence threadName = TypefaceUtils.getSpannedString("\"" + wallQuestion.getAnswerThread().getThreadName() + "\"", ContextCompat.getColor(getContext(), R.color.black));
                        SpannableStringBuilder answersText = new SpannableStringBuilder();
                        answersText.append(threadInfoText).append(" ").append(threadName);
                        threadAnswersCountAndName.setText(answersText);
                        threadReadMore.setVisibility(View.GONE);
                    }
                } else {
                    hideBottomThreadView();
                }
            } else {
                hideBottomThreadView();
            }
        }
    }

    /**
     * More than zero remaining chat items shows the counter block with that number and hides the
     * icon. Zero or fewer hides the block and shows the icon, which itself only appears when
     * chat-on-feed navigation is enabled.
     */
    private void setupAnswerChatInfo(final WallQuestionItem wallQuestionItem) {
        final WallQuestion wallQuestion = wallQuestionItem.getQuestionItem();
        final int chatItemsRemainingCount = wallQuestion.getChatItemsRemainingCount();

        if(chatItemsRemainingCount > 0) {
            showAnswerChatInfoBlock();
            hideAnswerChatIcon();
            answerChatMessageCounter.setText(getContext().getString(R.string.wall_answer_chat_more_messages, chatItemsRemainingCount));
        } else {
            showAnswerChatIcon();
            hideAnswerChatInfoBlock();
        }
    }

    /**
     * A locked answer shows the unlock widget fed with this question and hides the background
     * card, the text and the separator. Because this runs after setupAnswerBackground, the lock
     * wins over any background.
     */
    private void setupLockedWidget(final WallQuestion wallQuestion) {
        if (wallQuestion.getAnswer().isLocked()) {
            showSecretUnlockWidget();
            secretUnlockWidget.applyWallQuestion(wallQuestion);
            hideAnswerBackgroundCard();
            hideAnswerText();
            hideAnswerCardSeparator();
        } else {
            hideSecretUnlockWidget();
        }
    }

    /**
     * Without a background link, the text is re-shown only if applyText left something in it, and
     * the separator returns. With a link, the card takes over: text, separator and media are
     * hidden, and the card shows the link with the body, its taps leading to chat navigation.
     */
    private void setupAnswerBackground(final Answer answer) {
        if(answer.getBackgroundCardLink() == null) {
            if (!TextUtils.isEmpty(textAnswer.getText())) {
                showAnswerText();
            }
            showAnswerCardSeparator();
            hideAnswerBackgroundCard();
        } else {
            hideAnswerText();
            hideAnswerCardSeparator();
            showAnswerBackgroundCard();
            answerBackgroundCardView.showBackgroundCardLink(answer.getBackgroundCardLink()
                                                            , answer.getBody()
                                                            , new OpenChatClickListener());
            if(mediaHolder != null) {
                mediaHolder.getView().setVisibility(View.GONE);
            }

        }

    }

    /**
     * The count is the thread's answers minus one, used both to pick the plural form and as its
     * format argument, then bolded and coloured with the theme accent. Example: 5 answers gives
     * the quantity text for 4 formatted with 4.
     */
    private CharSequence createAnswersCountText(WallQuestion wallQuestion, int pluralsId) {
        int repliesCount = wallQuestion.getAnswerThread().getAnswersCount() - 1;
        CharSequence threadInfoText = TypefaceUtils.createBoldText(String.format(getContext().getResources()
                .getQuantityText(pluralsId, repliesCount)
                .toString(), repliesCount));
        return TypefaceUtils.getSpannedString(threadInfoText, ThemeUtils.getColorFromAttr(R.attr.colorAccent, getContext()));
    }

    /**
     * The item opens its thread when the answer thread's id equals the item's own id. An item
     * without an answer thread gives false.
     */
    private boolean isFirstItemInThread(WallQuestion wallQuestion) {
        return wallQuestion.getAnswerThread() != null
                && wallQuestion.getAnswerThread().getThreadId().equals(wallQuestion.getItemId());
    }

    /**
     * The online dot is only allowed while the avatar itself is visible.
     */
    private boolean canShowOnlineStatus() {
        return avatarView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the current item from the tag, so it must only be called after a bind.
     */
    protected void openAnswer() {
        final WallQuestion wallQuestion =
          ((WallQuestionItem) itemView.getTag()).getQuestionItem();
        new OpenAnswerDetailsAction(wallQuestion).execute(getContext());
    }

    /**
     * Checked in order. Answer chat enabled and no thread opens the answer chat. An item already
     * in chat opens answer details. A thread item that is not the opener opens thread chatting
     * with the thread's id and name. Anything else opens thread chatting keyed by the question id
     * and body. The opener test uses getAnswerThread while the others use getThread.
     */
    protected void performChatNavigation() {
        final WallQuestion wallQuestion = ((WallQuestionItem) itemView.getTag()).getQuestionItem();

        if (appConfiguration.isAnswerChatEnabled() && wallQuestion.getThread() == null) {
            openAnswerChat(wallQuestion.getQid(), wallQuestion.getAnswerUserId(), wallQuestion.isInChat());
        } else if (wallQuestion.isInChat()) {
            openAnswer();
        } else if (!isFirstItemInThread(wallQuestion) && wallQuestion.getThread() != null) {
            openThreadChatting(wallQuestion.getThread().getThreadId(), wallQuestion.getThread().getThreadName(), wallQuestion.getAnswerUserId());
        } else {
            openThreadChatting(wallQuestion.getQid(), wallQuestion.getBody(), wallQuestion.getAnswerUserId());
        }
    }

    private void openAnswerThread(AnswerThread answerThread, String threadOpenerUid) {
        openThreadChatting(answerThread.getThreadId(), answerThread.getThreadName(), threadOpenerUid);
    }

    private void openThreadChatting(String threadId, String threadName, String threadOpenerUid) {
        new OpenThreadChattingAction(threadId, threadName, threadOpenerUid).execute(getContext());
    }

    /**
     * The fixed "WallItemQuestion" string is passed to the chat action as the source of this
     * navigation.
     */
    private void openAnswerChat(String questionId, String threadOpenerUid, boolean inChat) {
        new OpenChatAction(questionId, threadOpenerUid, inChat, "WallItemQuestion").execute(getContext());
    }

    /**
     * Always made visible again because the updated thread UI may have hidden it on the previous
     * bind of this holder.
     */
    private void setupQuestion(WallQuestion wallQuestion) {
        CharSequence formattedBody = getQuestionText(wallQuestion);

        showQuestionTextView();
        questionTextView.setText(formattedBody);
    }

    /**
     * Hook that builds the question line with links and mentions, plus the author name in bold
     * using the current theme colour.
     */
    protected CharSequence getQuestionText(WallQuestion wallQuestion) {
        return LinkBuilderHelper.getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(),
                                             TypefaceUtils.FontStyle.BOLD).
          applyUrlsMentionsAndAuthorName(getContext(), wallQuestion.getSingleLineBody(),
                                         wallQuestion.getAuthorName(), wallQuestion.getAuthor());
    }

    /**
     * Shows the answer's pretty time; overrides also receive the question author.
     */
    protected void setupAnswerTime(final Answer answer, final User questionAuthor) {
        time.setText(answer.getPrettyTime());
    }

    private void setupAnswerAuthor(final Answer answer) {
        answerAuthor.setText(answer.getAuthorName());
        answerAuthor.requestLayout();
    }

    /**
     * Shown when the author is known and has a verified value above zero; hidden otherwise.
     */
    private void setupVerifiedIcon(final User questionAuthor) {
        if (questionAuthor != null && questionAuthor.getVerifiedAccount() > 0 && config.shouldShowVerifiedIcon()) {
            verifiedUser.setVisibility(View.VISIBLE);
        } else {
            verifiedUser.setVisibility(View.GONE);
        }
    }

    /**
     * When the badge feature is on and the author is known, the badge applies the user's status
     * itself; otherwise it is hidden.
     */
    private void setupVipStatus(final User questionAuthor) {
        if(appConfiguration.isVipBadgeEnabled() && questionAuthor != null) {
            vipStatus.applyUserStatus(questionAuthor);
        } else {
            vipStatus.setVisibility(View.GONE);
        }
    }

    private void setupOnlineStatus(final User questionAuthor) {
        boolean showOnline = canShowOnlineStatus() && questionAuthor != null && questionAuthor.isOnline();
        onlineStatus.setVisibility(showOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the label text and then turns each interest into a link; both steps require a known
     * author with a non-empty similar-interests list.
     */
    private void setupSimilarInterests(final User questionAuthor) {
        if (shouldShowSimilarInterests(questionAuthor)) {
            showSimilarInterests();
            similarInterests.setText(prepareInterests(questionAuthor));
            applyClicks(questionAuthor);
        } else {
            hideSimilarInterests();
        }
    }

    /**
     * One link is made per similar interest by prefixing "#", and the links are applied to the
     * label that prepareInterests filled. Example: interests music and art give links "#music" and
     * "#art", each opening search for that hashtag.
     */
    private void applyClicks(final User questionAuthor) {
        InterestClickListener clickListener = new InterestClickListener();
        List<Link> links = new ArrayList<>(questionAuthor.getSimilarInterests().size());
        for (String interest : questionAuthor.getSimilarInterests()) {
            links.add(
              LinkBuilderHelper.getInstance().getLink(getContext(), "#" + interest)
            );
        }
        Link[] linksArray = new Link[links.size()];
        linksArray = links.toArray(linksArray);
        LinkBuilderHelper.getInstance().applyLinks(similarInterests, clickListener, linksArray);
    }

    /**
     * Joins the also-likes string and the user's interests text with one space, or returns an
     * empty string when there is nothing to show.
     */
    private String prepareInterests(final User questionAuthor) {
        if (shouldShowSimilarInterests(questionAuthor)) {
            return String.format("%s %s", getContext().getString(R.string.discovery_pyml_also_likes),
              questionAuthor.interests());
        }
        return "";
    }

    private boolean shouldShowSimilarInterests(final User questionAuthor) {
        return questionAuthor != null && !questionAuthor.getSimilarInterests().isEmpty();
    }

    /**
     * Compares the answer's author id with the logged-in user id held in local storage.
     */
    private boolean isSelfAnswer(Answer answer) {
        String myId = localStorageLazy.getValue().getLoggedInUserId();
        return answer.getAuthor().equals(myId);
    }

    /**
     * Dialog choice: thread opener gets THREAD_DELETE, an answer whose isInstagramPost check
     * passes gets its dedicated delete type, and everything else gets ANSWER_DELETE. The context
     * must be a FragmentActivity. Only the dialog's second action starts the server removal.
     */
    protected void showItemRemovingPrompt(final WallQuestion wallQuestion) {
        final SimpleDialogType baseDialogType = isFirstItemInThread(wallQuestion) ? SimpleDialogType.THREAD_DELETE : wallQuestion.getAnswer().isInstagramPost() ?SimpleDialogType.INSTAGRAM_ANSWER_DELETE : SimpleDialogType.ANSWER_DELETE;
        getDialogManager().showDialog((FragmentActivity) getContext(), baseDialogType, new DefaultDialogClickListener() {
            @Override
            public void onSecondAction() {
                removeQuestionOnServer(wallQuestion.getQid());
            }
        });
    }

    /**
     * The removal is keyed by the question id, and the callback handles the response on
     * completion.
     */
    private void removeQuestionOnServer(final String itemId) {
        NetworkActionCallback<ResponseOk> callback = new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                handleItemRemoveResponse(response, itemId);
            }
        };
        new RemoveAnswerRequest(itemId, callback).execute();
    }

    /**
     * A null error means success: the removal is broadcast so other screens can drop the item, and
     * a done toast is shown. Otherwise the error's message resource is toasted.
     */
    private void handleItemRemoveResponse(ResponseWrapper<ResponseOk> response, String removedItemId) {
        final APIError error = response.error;

        if (error == null) {
            WallItemBroadcastReceiver.notifyAnswerRemoved(getContext(), removedItemId);
            showToast(R.string.misc_messages_done);
        } else {
            showToast(error.getErrorMessageResource());
        }
    }

    /**
     * Skipped when there is no user or no avatar view. The mood emoji is hidden when the mood
     * chosen for display has id 0, and otherwise shows the user's mood by id.
     */
    protected void setupItemThumbnail(final User questionUser) {
        if (questionUser != null && avatarView != null) {
            avatarView.setUserName(questionUser.getFullName());
            avatarView.setImageUrl(questionUser.getAvatarThumbUrl());
            if (config.shouldShowEmojiOnAvatar()) {
                if (moodsManagerLazy.getValue().getMoodForShow(questionUser.getEmoodjiId()).getId() == 0) {
                    emodji.setVisibility(View.GONE);
                } else {
                    emodji.setVisibility(View.VISIBLE);
                    emodji.setMoodById(questionUser.getEmoodjiId());
                }
            }
        }
    }

    /**
     * Does nothing without a widget. The colour filter flag is only ever set to true here, and
     * then the widget is fed this bind's question.
     */
    private void setupRewards(WallQuestion wallQuestion) {
        if(rewardWidget != null) {
            rewardWidget.setVisibility(View.VISIBLE);
            if (config.shouldApplyColorFilter()) {
                rewardWidget.setShouldApplyColorFilter(true);
            }
            rewardWidget.applyWallQuestion(wallQuestion);
        }
    }

    /**
     * Re-initialised on every bind with this question and the colour filter flag, with a fresh
     * success listener and this holder's tracking source.
     */
    private void setupLikes(WallQuestion wallQuestion) {
        if(likeWidget != null) {
            showLikeWidget();
            likeWidget.init(wallQuestion, config.shouldApplyColorFilter());
            likeWidget.setOnSuccessfulLikeListener(new OnLikeListener());
            likeWidget.setTrackingSource(getLikeTrackingSource());
        }
    }

    /**
     * Multiplies the icon's colours with a semi-transparent white colour resource.
     */
    private void applyColorFilter(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_opacity_30), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Likes only while the like widget is visible and returns its result. Otherwise it still
     * returns true, so the double tap counts as handled.
     */
    @Override
    public boolean onDoubleTap() {
        if (likeWidget != null && likeWidget.getVisibility() == View.VISIBLE) {
            return likeWidget.makeExternalLike();
        }
        return true;
    }

    /**
     * Resets the offsets at once, without animation, unlike onShareOptionsClosed below.
     */
    @Override
    protected void onSharedOptionsHidden() {
        menuOptionsButton.setTranslationX(0);
        keepAskingButton.setTranslationX(0);
    }

    /**
     * The menu button always slides by the locale-aware offset; the keep-asking button slides only
     * when the share container is internal to this card.
     */
    @Override
    protected void onSharedOptionsOpened() {
        if (config.isUseInternalShareActionContainer()) {
            keepAskingButton.animate().translationX(getSharingOptionsTranslationXForCurrentLocale());
        }
        menuOptionsButton.animate().translationX(getSharingOptionsTranslationXForCurrentLocale());
    }

    @Override
    protected void onShareOptionsClosed() {
        if (config.isUseInternalShareActionContainer()) {
            keepAskingButton.animate().translationX(0);
        }
        menuOptionsButton.animate().translationX(0);
    }

    /**
     * Share button taps are dispatched by view id in ShareClick.
     */
    @Override
    protected View.OnClickListener getShareClick() {
        return new ShareClick();
    }

    /**
     * Hook for subclasses that derive the question from an item differently; the thread helpers
     * below all go through it.
     */
    protected WallQuestion getWallQuestionFromItem(WallQuestionItem questionItem) {
        return questionItem.getQuestionItem();
    }

    /**
     * An item counts as a thread question when its question has a non-null getThread value.
     */
    protected boolean isThreadQuestion(WallQuestionItem wallQuestionItem) {
        return getWallQuestionFromItem(wallQuestionItem).getThread() != null;
    }

    /**
     * Example: a thread question returns its thread's id; a plain question returns its own item
     * id, which KeepAskingClick uses to start a new thread.
     */
    protected String getThreadIdFromItem(final WallQuestionItem wallQuestionItem) {
        return isThreadQuestion(wallQuestionItem) ? getWallQuestionFromItem(wallQuestionItem)
                .getThread().getThreadId() : getWallQuestionFromItem(wallQuestionItem).getItemId();
    }

    /**
     * Returns the thread's name for thread questions, or the question's single-line body
     * otherwise.
     */
    private String getThreadTitle(final WallQuestionItem wallQuestionItem) {
        return isThreadQuestion(wallQuestionItem) ? getWallQuestionFromItem(wallQuestionItem)
                .getThread().getThreadName() : getWallQuestionFromItem(wallQuestionItem).getSingleLineBody();
    }

    private void showToast(int res) {
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the answer author from the tag, so it is only valid after applyData has stored an
     * item.
     */
    private boolean fromTipsAccount() {
        String answerAuthorId = getWallQuestionFromItem((WallQuestionItem) itemView.getTag()).getAnswer().getAuthor();
        return UserUtils.getInstance().isTipsAccount(answerAuthorId);
    }

    /**
     * Opens the question user's profile from the current tag, and does nothing when that user is
     * missing.
     */
    public final class AvatarClick extends OnSingleClickListener {
        @Override
        public void onSingleClick(View view) {
            final WallQuestionItem tag = (WallQuestionItem) itemView.getTag();
            if (tag.getQuestionUser() != null) {
                new OpenUserProfileAction(tag.getQuestionUser().getUid()).execute(getContext());
            }
        }
    }

    /**
     * Builds a share configuration for the answer author and question id, then calls the share
     * method matching the tapped button's id; unknown ids do nothing. The context must be an
     * OnResultSubscriptionActivity.
     */
    private final class ShareClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final WallQuestion wallQuestion = ((WallQuestionItem) itemView.getTag()).getQuestionItem();
            final ShareAnswerConfiguration shareAnswerConfiguration =
              new ShareAnswerConfiguration((OnResultSubscriptionActivity) getContext(),
                                           wallQuestion.getAnswer().getAuthor(), wallQuestion.getQid());
            if (view.getId() == R.id.shareOnFacebook) {
                shareAnswerConfiguration.facebookShare();
            } else if (view.getId() == R.id.shareOnTwitter) {
                shareAnswerConfiguration.twitterShare();
            } else if (view.getId() == R.id.shareOnVk) {
                shareAnswerConfiguration.vkShare();
            } else if (view.getId() == R.id.shareMoreCard) {
                shareAnswerConfiguration.launchShareIntent();
            }
        }
    }

    /**
     * For a thread question this opens thread chatting on the existing thread with the extra flag
     * set to true. Otherwise it opens the composer for a new thread question seeded with the item
     * id, the asker uid and the single-line body. It reads the question user's uid, so it expects
     * that user to be present.
     */
    public final class KeepAskingClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final WallQuestionItem wallQuestionItem = (WallQuestionItem) itemView.getTag();
            final String authorUid = wallQuestionItem.getQuestionUser().getUid();
            final String threadTitle = getThreadTitle(wallQuestionItem);
            final String threadId = getThreadIdFromItem(wallQuestionItem);
            if (isThreadQuestion(wallQuestionItem)) {
                new OpenThreadChattingAction(threadId, threadTitle, authorUid, true).execute(getContext());
            } else {
                final ThreadQuestion question = new ThreadQuestion(threadId, authorUid, threadTitle);
                new OpenThreadQuestionComposerAction(question).execute(getContext());
            }
        }
    }

    /**
     * Opens the overflow menu anchored to the tapped button.
     */
    private final class ActionButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showActionMenu(view);
        }
    }

    /**
     * Single-click guarded entry to performChatNavigation, used by the chat block, the chat icon
     * and the background card.
     */
    private final class OpenChatClickListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View view) {
            performChatNavigation();
        }
    }

    /**
     * Opens the answer thread with the question user's uid as the opener, and does nothing when
     * the item has no answer thread.
     */
    private final class ThreadInfoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final WallQuestionItem wallQuestionItem = (WallQuestionItem) itemView.getTag();
            final AnswerThread answerThread = getWallQuestionFromItem(wallQuestionItem).getAnswerThread();
            if (answerThread != null) {
                openAnswerThread(answerThread, wallQuestionItem.getQuestionUser().getUid());
            }
        }
    }

    /**
     * A confirmed single tap arrives only after the double-tap window passes, so a double tap
     * never also navigates. The pressed state is cleared after navigating. Returning true from
     * onSingleTapUp reports the tap as handled.
     */
    private class QuestionGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performChatNavigation();
            itemView.setPressed(false);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return QuestionBaseViewHolder.this.onDoubleTap();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }

    /**
     * Feeds every touch on the card to its gesture detector and returns the detector's result as
     * the consumed flag.
     */
    private class ItemViewTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        ItemViewTouchListener(QuestionGestureListener gestureListener) {
            this.gestureDetector = new GestureDetector(getContext(), gestureListener);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
    }

    /**
     * super runs first so link spans still receive the event. The inherited touched flag is
     * captured on ACTION_DOWN, and for the rest of that gesture a span hit short-circuits the
     * detector, so tapping a link or mention never also triggers chat navigation or a like.
     */
    private class TextTouchableMovementMethod extends CustomTouchableMovementMethod {
        private final GestureDetector gestureDetector;
        private boolean wasSpanTouched;

        private TextTouchableMovementMethod(QuestionGestureListener gestureListener) {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            super.onTouchEvent(widget, buffer, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                wasSpanTouched = touched;
            }
            return wasSpanTouched || gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * The clicked link text, including its "#" prefix, is passed to search as the hashtag.
     */
    private class InterestClickListener implements Link.OnClickListener {
        @Override
        public void onClick(final String clicked) {
            SearchActivity.openWithHashtag(getContext(), clicked);
        }
    }

    /**
     * Runs follow-up actions only when the answer ends up liked: the like action with the
     * profile-completed state, then the in-app review action.
     */
    private class OnLikeListener implements LikeWidget.OnSuccessfulLikeListener {
        @Override
        public void onSuccessfulLike(final WallQuestion wallQuestion) {
            if (wallQuestion.getAnswer().isLiked()) {
                new PerformLikeAction(userManagerLazy.getValue().isProfileCompleted()).execute();
                new OpenInAppReviewAction(localStorageLazy.getValue()).execute();
            }
        }
    }

    /**
     * The helpers below all check their view for null first, because each view may be absent from
     * a layout or never looked up under the config.
     */
    protected void hideAnswerCardSeparator() {
        if(answerCardSeparatorItem != null) {
            answerCardSeparatorItem.setVisibility(View.GONE);
        }
    }

    protected void showAnswerCardSeparator() {
        if(answerCardSeparatorItem != null) {
            answerCardSeparatorItem.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLikeWidget() {
        if(likeWidget != null) {
            likeWidget.setVisibility(View.GONE);
        }
    }

    protected void showLikeWidget() {
        if(likeWidget != null) {
            likeWidget.setVisibility(View.VISIBLE);
        }
    }

    protected void hideQuestionTextView() {
        if(questionTextView != null) {
            questionTextView.setVisibility(View.GONE);
        }
    }

    protected void showQuestionTextView() {
        if(questionTextView != null) {
            questionTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideBottomThreadView() {
        if(bottomThreadView != null) {
            bottomThreadView.setVisibility(View.GONE);
        }
    }

    protected void showBottomThreadView() {
        if(bottomThreadView != null) {
            bottomThreadView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSimilarInterests() {
        if(similarInterests != null) {
            similarInterests.setVisibility(View.GONE);
        }
    }

    protected void showSimilarInterests() {
        if(similarInterests != null) {
            similarInterests.setVisibility(View.VISIBLE);
        }
    }

    protected void hideThreadInfoBlock() {
        if(threadInfoUpdatedUIBlockRoot != null) {
            threadInfoUpdatedUIBlockRoot.setVisibility(View.GONE);
        }
    }

    protected void showThreadInfoBlock() {
        if(threadInfoUpdatedUIBlockRoot != null) {
            threadInfoUpdatedUIBlockRoot.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAnswerChatInfoBlock() {
        if(answerChatInfoBlock != null) {
            answerChatInfoBlock.setVisibility(View.GONE);
        }
    }

    protected void showAnswerChatInfoBlock() {
        if(answerChatInfoBlock != null) {
            answerChatInfoBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon is shown only when chat-on-feed navigation is enabled; otherwise its visibility is
     * left unchanged.
     */
    protected void showAnswerChatIcon() {
        if(answerChatIcon != null
          && appConfiguration.isChatOnFeedNavigationEnabled()) {
            answerChatIcon.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAnswerChatIcon() {
        if(answerChatIcon != null) {
            answerChatIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Checks mediaHolder rather than the container, because the container is only assigned in
     * setupMedia, which runs only with a holder.
     */
    protected void hideMediaContainerView() {
        if(mediaHolder != null) {
            mediaContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only for media answers in a holder that has media.
     */
    protected void showMediaContainerView(Answer answer) {
        if(mediaHolder != null
          && answer.isMediaAnswer()) {
            mediaContainerView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideRewardWidget() {
        if(rewardWidget != null) {
            rewardWidget.setVisibility(View.GONE);
        }
    }

    protected void showRewardWidget() {
        if(rewardWidget != null) {
            rewardWidget.setVisibility(View.VISIBLE);
        }
    }

    protected void hideActionButtons() {
        if(answerActionsContainer != null) {
            answerActionsContainer.setVisibility(View.GONE);
        }
    }

    protected void showActionButtons() {
        if(answerActionsContainer != null) {
            answerActionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends to whatever the time view holds, so it depends on setupAnswerTime having just reset
     * the text in the same bind; otherwise the suffix would repeat.
     */
    protected void updateAnswerPrettyTime() {
        String newAnswerPrettyTime = time.getText().toString()
          + " " + time.getContext().getString(R.string.wall_replied_to);
        time.setText(newAnswerPrettyTime);
    }

    /**
     * Clears the text and the original string as well as hiding the view, so the emptiness check
     * in setupAnswerBackground sees nothing to re-show.
     */
    protected void hideAnswerText() {
        if(textAnswer != null) {
            textAnswer.setVisibility(View.GONE);
            textAnswer.setText("");
            textAnswer.setOriginalString("");
            textAnswer.setMinHeight(0);
        }
    }

    protected void showAnswerText() {
        if(textAnswer != null) {
            textAnswer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAnswerBackgroundCard() {
        if(answerBackgroundCardView != null) {
            answerBackgroundCardView.setVisibility(View.GONE);
        }
    }

    protected void showAnswerBackgroundCard() {
        if(answerBackgroundCardView != null) {
            answerBackgroundCardView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSecretUnlockWidget() {
        if(secretUnlockWidget != null) {
            secretUnlockWidget.setVisibility(View.GONE);
        }
    }

    protected void showSecretUnlockWidget() {
        if(secretUnlockWidget != null) {
            secretUnlockWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default tracking source passed to the like widget on every bind; subclasses override it to
     * tag likes with their own source.
     */
    protected String getLikeTrackingSource() {
        return "";
    }
}
