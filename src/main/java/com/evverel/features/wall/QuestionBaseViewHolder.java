/*
 * Binds one wall card, made of a question, its answer as text, media or a background card, author
 * badges and an action bar, to a WallQuestionItem. The constructor looks up views, most of them
 * only when a QuestionListItemConfig flag or a layout id allows it, and wires the listeners once
 * per holder. applyData stores the item as the itemView tag and runs the setup steps in a fixed
 * order, and later steps may override visibility set by earlier ones. Listeners read the item back
 * from that tag when they fire, so they stay correct after the holder is rebound. Taps on the card
 * and on both text views reach one gesture listener: a confirmed single tap opens the chat or the
 * answer details, and a double tap likes the answer.
 */
package com.evverel.features.wall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.clickactions.OpenChatAction;
import com.evverel.core.clickactions.OpenInAppReviewAction;
import com.evverel.core.clickactions.OpenReAskQuestionAction;
import com.evverel.core.clickactions.OpenSentShoutoutAnswersAction;
import com.evverel.core.clickactions.OpenUniversalShareAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.clickactions.PerformLikeAction;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.answerBackground.AnswerBackgroundCardView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.like.LikeWidget;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.core.view.slidingPanel.BaseShareConfiguration;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.answer.reward.RewardWidget;
import com.evverel.features.answering.secret.SecretUnlockWidget;
import com.evverel.features.profile.mood.MoodsManager;
import com.evverel.features.search.SearchActivity;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.error.APIError;
import com.evverel.network.request.answer.RemoveAnswerRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.ImageLoader;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.click.EmptyClickListener;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.links.CustomTouchableMovementMethod;
import com.evverel.util.links.LinkBuilderHelper;
import com.evverel.util.theme.ThemeUtils;
import com.klinker.android.link_builder.Link;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Subclasses choose the item type and can override the protected hooks, such as setupMedia,
 * setupAnswerTime, getQuestionText and getLikeTrackingSource. Optional view fields stay null when
 * their config flag is off or the layout lacks the id, and each show/hide helper below null-checks
 * before it touches a view.
 */
public abstract class QuestionBaseViewHolder<T extends WallQuestionItem> extends SharableViewHolder<T>
        implements ItemPercentageReporter, MediaHolder.OnDoubleTapListener {

    protected final AvatarInitialsView avatarView;
    protected final View avatarBlock;
    protected final AppCompatTextView time;
    /**
     * Assigned only when config.shouldShowEmojiOnAvatar() is true; setupItemThumbnail uses it only
     * under the same flag.
     */
    protected MoodImageView emodji;
    protected final ViewGroup rootView;
    /**
     * Flags in this config decide which views the constructor looks up, and applyData checks the
     * same flags before calling the matching setup method, which keeps bind code off views that
     * were never fetched.
     */
    protected final QuestionListItemConfig config;
    /**
     * May be null when the card has no media; mediaContainerView is then never assigned and every
     * media step is guarded by a null check on this holder.
     */
    protected final MediaHolder mediaHolder;
    protected AppCompatTextView answerAuthor;
    protected AppCompatTextView answerCardHeaderText;
    protected LikeWidget likeWidget;
    protected AnswerBackgroundCardView answerBackgroundCardView;
    public SecretUnlockWidget secretUnlockWidget;
    private final AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * A single instance serves both textAnswer and questionTextView, so both text views feed the
     * same gesture listener.
     */
    private CustomTouchableMovementMethod questionTouchableMovementMethod;
    private FrameLayout mediaContainerView;
    private ImageView mediaPreview;
    private ReadMoreTextView textAnswer;
    private AppCompatTextView questionTextView;
    /**
     * Null when the layout has no action bar; all counters, dots, likeWidget and rewardWidget are
     * looked up only inside it, and applyData uses its presence to pick the chat info block or the
     * in-bar message counter.
     */
    private ViewGroup answerActionsContainer;
    private View actionsBottomDivider;
    private View answerChatInfoBlock;
    private View answerReadAll;
    private TextView answerChatMessageCounter;
    private TextView answerMessageCounter;
    private ImageView answerMessage;
    private RewardWidget rewardWidget;
    private ImageView verifiedUser;
    private VipBadgeImageView vipStatus;
    private ImageView onlineStatus;
    private AppCompatTextView similarInterests;
    private ImageView menuOptionsButton;
    private TextView showAllAnswers;
    private View answerCardSeparatorItem;
    private TextView answerRewardDot;
    private TextView answerMessageDot;
    private AppCompatTextView secretStatus;
    private AppCompatTextView secretStatusDot;
    private AppCompatTextView answerLikeCounter;
    private AppCompatTextView answerRewardCounter;
    /**
     * The three Koin dependencies are injected lazily and resolved on the first getValue() call,
     * not when the holder is built.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public QuestionBaseViewHolder(View view, MediaHolder mediaHolder, QuestionListItemConfig config) {
        super(view);

        this.mediaHolder = mediaHolder;
        this.config = config;

        // Built before the text views are looked up because both of them get this movement method
        // a few lines below.
        questionTouchableMovementMethod = new TextTouchableMovementMethod(new QuestionGestureListener());

        this.rootView = view.findViewById(R.id.rootView);

        // Each optional view is fetched only when its flag is on; otherwise the field stays null
        // and applyData skips the matching setup step under the same flag.
        if (config.shouldShowOnlineStatus()) {
            this.onlineStatus = view.findViewById(R.id.onlineStatus);
        }
        if (config.shouldShowVerifiedIcon()) {
            this.verifiedUser = itemView.findViewById(R.id.verifiedUser);
        }
        if (config.shouldShowVipStatus()) {
            this.vipStatus = itemView.findViewById(R.id.vip_status_badge);
        }
        if (config.shouldShowSimilarInterests()) {
            this.similarInterests = itemView.findViewById(R.id.similarInterests);
        }
        if (config.shouldShowEmojiOnAvatar()) {
            emodji = view.findViewById(R.id.userEmodji);
        }
        if (config.shouldShowAnswerChatInfo()) {
            initAnswerChatInfoView(view);
        }
        if (config.shouldShowAnswerAuthor()) {
            answerAuthor = itemView.findViewById(R.id.answerAuthor);
            // Made visible once here; only its text changes per bind, in setupAnswerAuthor.
            answerAuthor.setVisibility(View.VISIBLE);
            answerAuthor.setOnClickListener(new AvatarClick());
        }
        if (config.shouldShowAnswerHeader()) {
            answerCardHeaderText = view.findViewById(R.id.answerCardHeaderText);
        }
        // The media view is attached once per holder and stays attached across rebinds;
        // setupAnswer only toggles its visibility.
        if (mediaHolder != null) {
            setupMedia(mediaHolder);
        }
        // Some layouts lack this id; setupMediaPreview returns early when it is null.
        mediaPreview = itemView.findViewById(R.id.mediaPreview);

        textAnswer = view.findViewById(R.id.textAnswer);
        textAnswer.setMovementMethod(questionTouchableMovementMethod);

        avatarView = view.findViewById(R.id.cardAvatarView);
        if (avatarView != null) {
            avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
            // The avatar and the answer author name share the same behaviour, which opens the
            // profile of the question's user.
            avatarView.setOnClickListener(new AvatarClick());
        }
        avatarBlock = view.findViewById(R.id.avatarBlock);

        questionTextView = view.findViewById(R.id.cardQuestionView);
        questionTextView.setMovementMethod(questionTouchableMovementMethod);

        time = itemView.findViewById(R.id.time);

        answerCardSeparatorItem = view.findViewById(R.id.answerCardSeparatorItem);

        answerBackgroundCardView = view.findViewById(R.id.answerBackgroundCardView);

        secretUnlockWidget = view.findViewById(R.id.secretUnlockWidget);

        // The same QuestionGestureListener type drives whole-card taps here and text taps through
        // the movement method, so both give the same single-tap and double-tap results.
        ItemViewTouchListener itemViewTouchListener = new ItemViewTouchListener(new QuestionGestureListener());
        // Setting a click listener marks itemView clickable, so it can take the gesture and show a
        // pressed state; the listener itself does nothing, because taps are acted on by the
        // gesture detector.
        itemView.setOnClickListener(new EmptyClickListener());
        /*
         * In ViewGroups events are delivered to their targeted child View first.
         * Taps and double taps on the item itself are detected through ItemViewTouchListener.
         */
        itemView.setOnTouchListener(itemViewTouchListener);

        initSecretAnswerLabel();
        initActionButtons(view);
        // The menu and share buttons are set up only when the card owns its share container;
        // otherwise menuOptionsButton stays null and no popup can be opened from this holder.
        if (config.isUseInternalShareActionContainer()) {
            initMenuOptionsButton(view);
            initShareButton(view);
        }
    }

    /**
     * The label text is formatted once; the dot is looked up only when the label exists, which is
     * why applySecretAnswerLabel guards on secretStatus alone before touching both.
     */
    private void initSecretAnswerLabel() {
        secretStatus = itemView.findViewById(R.id.answerSecretLabel);

        if (secretStatus != null) {
            secretStatus.setText(getContext().getString(R.string.secret_secret_label, "🔒"));
            secretStatusDot = itemView.findViewById(R.id.answerSecretLabelDot);
        }
    }

    /**
     * The block is optional in the layout; clicking it goes through performChatNavigation, which
     * opens either the chat or the answer details.
     */
    private void initAnswerChatInfoView(View view) {
        answerChatInfoBlock = view.findViewById(R.id.answerChatInfoBlock);
        if (answerChatInfoBlock != null) {
            answerChatMessageCounter = answerChatInfoBlock.findViewById(R.id.answerChatMessageCount);
            answerChatInfoBlock.setOnClickListener(new OpenChatClickListener());
        }
    }

    /**
     * The share button is enabled only when sharing is not routed to the popup menu and sharing is
     * allowed, while getActionMenu uses the opposite menu condition, so share appears in at most
     * one place for a given card.
     */
    private void setupActionButtons(WallQuestionItem wallQuestionItem) {
        WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();
        showActionButtons();
        if (isShareButtonInitialized()) {
            setupShareAction(!config.shouldShowShareInMenu() && isAllowedSharing(wallQuestionItem));
        }
        setupLikes(question);
    }

    /**
     * All action bar children are looked up only when the container exists. With rewards enabled,
     * the reward widget drives its own counter and calls updateCountersDot on each change so the
     * separator dots follow the counters.
     */
    private void initActionButtons(View view) {
        answerActionsContainer = view.findViewById(R.id.answerActionsContainer);

        if (answerActionsContainer != null) {
            answerRewardDot = view.findViewById(R.id.answerRewardDot);
            answerMessageDot = view.findViewById(R.id.answerMessageDot);
            answerMessageCounter = view.findViewById(R.id.answerMessageCounter);
            answerReadAll = view.findViewById(R.id.answerReadAll);
            answerLikeCounter = view.findViewById(R.id.answerLikeCounter);
            answerRewardCounter = view.findViewById(R.id.answerRewardCounter);
            showAllAnswers = view.findViewById(R.id.answerShowAllAnswers);
            showAllAnswers.setOnClickListener(new OpenAnswersListener());
            actionsBottomDivider = view.findViewById(R.id.actionsBottomDivider);

            answerMessage = view.findViewById(R.id.answerMessageIcon);
            if (answerMessage != null) {
                answerMessage.setOnClickListener(new OpenChatClickListener());
            }

            likeWidget = view.findViewById(R.id.wallItemLikesWidget);

            rewardWidget = view.findViewById(R.id.rewardWidget);
            if (appConfiguration.isAnswerRewardButtonEnabled() && rewardWidget != null) {
                rewardWidget.attachCoinsCountView(answerRewardCounter);
                rewardWidget.setRewardUpdateListener(this::updateCountersDot);
                showRewardWidget();
                ImageUtils.setAllParentsClip(rewardWidget, false);
            } else {
                hideRewardWidget();
            }
        }
    }

    /**
     * The button shows the popup built by getActionMenu on each click, so menu item visibility is
     * computed fresh from the current tag.
     */
    private void initMenuOptionsButton(View view) {
        menuOptionsButton = view.findViewById(R.id.answerCardReportAction);
        if (menuOptionsButton != null) {
            menuOptionsButton.setOnClickListener(new ActionButtonClick());
        }
    }

    /**
     * Puts the holder's view into the mediaAnswer container and registers this holder, so a double
     * tap on media likes the answer through onDoubleTap.
     */
    protected void setupMedia(MediaHolder mediaHolder) {
        mediaContainerView = itemView.findViewById(R.id.mediaAnswer);
        mediaContainerView.addView(mediaHolder.getView());
        mediaHolder.setDoubleTapListener(this);
    }

    /**
     * Visibility rules: Report shows only for other users' answers. Share shows only when sharing
     * is routed to the menu and is allowed. For the user's own answer that opens a thread, only
     * Thread delete shows; for the user's own answer that does not open a thread, only Delete
     * shows; for someone else's answer, neither shows.
     */
    protected PopupMenu getActionMenu(View view) {
        final WallQuestionItem questionItem = (WallQuestionItem) itemView.getTag();
        final WallQuestion wallQuestion = (WallQuestion) questionItem.getQuestionItem();
        // Inflating through a wrapper with the app theme gives the popup that theme whatever theme
        // the view's context carries.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme);
        PopupMenu popup = new PopupMenu(wrapper, view, Gravity.END);
        popup.getMenuInflater().inflate(R.menu.menu_question_actions, popup.getMenu());

        boolean isSelfAnswer = isSelfAnswer(wallQuestion.getAnswer());
        popup.getMenu().findItem(R.id.actionItemReport).setVisible(!isSelfAnswer);
        boolean shouldShowShareAction = config.shouldShowShareInMenu() && isAllowedSharing(questionItem);
        popup.getMenu().findItem(R.id.actionItemShare).setVisible(shouldShowShareAction);
        if (isSelfAnswer && isFirstItemInThread(wallQuestion)) {
            popup.getMenu().findItem(R.id.actionItemDelete).setVisible(false);
            popup.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(false);
            popup.getMenu().findItem(R.id.actionItemDelete).setVisible(isSelfAnswer);
        }
        registerQuickActionItemClickListener(popup, wallQuestion);
        return popup;
    }

    private void showActionMenu(View view) {
        getActionMenu(view).show();
    }

    /**
     * Every item click returns true, marking it handled. Both delete items lead to the same
     * confirmation prompt, which picks the thread or single-answer wording itself.
     */
    private void registerQuickActionItemClickListener(PopupMenu popup, final WallQuestion wallQuestion) {
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.actionItemReport) {
                appConfiguration.getActionForReportQuestion(wallQuestion.getQid()).execute(getContext());
            } else if (item.getItemId() == R.id.actionItemReAsk) {
                new OpenReAskQuestionAction(wallQuestion.getSingleLineBody()).execute(getContext());
            } else if (item.getItemId() == R.id.actionItemDelete || item.getItemId() == R.id.actionItemThreadDelete) {
                showItemRemovingPrompt(wallQuestion);
            } else if (item.getItemId() == R.id.actionItemShare) {
                // Sharing casts the context to OnResultSubscriptionActivity and
                // SharePanelContainer, so the hosting activity must implement both or a
                // ClassCastException is thrown.
                ShareAnswerConfiguration shareAnswerConfiguration = new ShareAnswerConfiguration(
                        (OnResultSubscriptionActivity) getContext(),
                        wallQuestion.getAnswer().getAuthor(), wallQuestion.getQid());
                new OpenUniversalShareAction((SharePanelContainer) getContext(),
                        shareAnswerConfiguration).execute((OnResultSubscriptionActivity) getContext());
            }
            return true;
        });
    }

    /**
     * Forwards the card's visible percentage and position to the media holder; cards without media
     * ignore it.
     */
    @Override
    public void onItemPercentChanged(int percentage, int x, int y) {
        if (mediaHolder != null) {
            mediaHolder.onItemPercentChanged(percentage, x, y);
        }
    }

    /**
     * Order matters: applyText shows or hides the text first, setupAnswerBackground may hide it
     * again for background cards, and setupLockedWidget runs after both so a locked answer always
     * ends with the text, card and separator hidden.
     */
    @Override
    public void applyData(final WallQuestionItem wallQuestionItem) {
        // Listeners and menus built later read the item back from this tag, so it must be set
        // before any click can be handled.
        itemView.setTag(wallQuestionItem);
        WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();

        setupQuestion(question);
        setupAnswer(question.getAnswer());
        setupItemThumbnail(wallQuestionItem.getQuestionUser());
        setupAnswerTime(question.getAnswer(), wallQuestionItem.getQuestionUser());
        setupActionButtons(wallQuestionItem);
        setupMediaPreview(wallQuestionItem);

        if (config.shouldShowAnswerAuthor()) {
            setupAnswerAuthor(question.getAnswer());
        }

        if (config.shouldShowVerifiedIcon()) {
            setupVerifiedIcon(wallQuestionItem.getQuestionUser());
        }

        if (config.shouldShowVipStatus()) {
            setupVipStatus(wallQuestionItem.getQuestionUser());
        }

        if (config.shouldShowOnlineStatus()) {
            setupOnlineStatus(wallQuestionItem.getQuestionUser());
        }

        if (config.shouldShowSimilarInterests()) {
            setupSimilarInterests(wallQuestionItem.getQuestionUser());
        }

        if (appConfiguration.isAnswerRewardButtonEnabled()) {
            setupRewards(question);
        }

        if (appConfiguration.isAnswerBackgroundEnabled()) {
            setupAnswerBackground(question.getAnswer());
        }

        if (appConfiguration.isSecretAnswersDisplayEnabled()) {
            setupLockedWidget(question);
        }

        // The two conditions are exclusive: without an action bar the separate chat info block
        // shows the remaining message count, and with one the count goes into the bar.
        if (config.shouldShowAnswerChatInfo() && answerActionsContainer == null) {
            setupAnswerChatInfo(wallQuestionItem);
        }

        if (config.shouldShowAnswerMessageCount() && answerActionsContainer != null) {
            setupAnswerMessageCount(wallQuestionItem);
        }

        if (appConfiguration.isShoutoutShowAllAnswersEnabled()) {
            setupShowAllAnswers(question);
        }

        // Runs last because it reads the visibility of the like, reward and message counters that
        // the earlier steps set.
        updateCountersDot();
    }

    /**
     * Returns false when the question user is null; otherwise sharing is allowed when that user
     * permits answer sharing or is the signed-in user's own profile.
     */
    protected boolean isAllowedSharing(final WallQuestionItem questionItem) {
        return questionItem.getQuestionUser() != null
                && (questionItem.getQuestionUser().hasAllowedAnswerSharing()
                || questionItem.getQuestionUser().isSelfProfile());
    }

    /**
     * For a media answer with a holder, the media is displayed and the container shown; for a text
     * answer with a holder, the container is hidden. Without a holder no media view exists, so
     * nothing is toggled.
     */
    private void setupAnswer(Answer answer) {
        if (mediaHolder != null && answer.isMediaAnswer()) {
            mediaHolder.displayAnswer(answer);
            mediaHolder.getView().setVisibility(View.VISIBLE);
            showMediaContainerView(answer);
        } else if (mediaHolder != null) {
            mediaContainerView.setVisibility(View.GONE);
        }
        applyText(answer, getTextForAnswer(answer));
        applySecretAnswerLabel(answer);
    }

    /**
     * Returns the body unless body parsing is on and the body carries media. For example, with
     * shouldParseBodyText true and getHasMediaInBody true the result is "", and applyText then
     * hides the text view.
     */
    private String getTextForAnswer(Answer answer) {
        String mediaAnswerText = "";

        if (!config.shouldParseBodyText()
                || !answer.getHasMediaInBody()) {
            mediaAnswerText = answer.getBody();
        }

        return mediaAnswerText;
    }

    /**
     * Text is capped at 10 lines when shortening is on and otherwise unlimited. The original
     * string is kept for the read-more view, the answer goes into the view's tag, and the minimum
     * height is reset to 0 so no earlier setting on the recycled view remains.
     */
    private void applyText(Answer answer, final String answerText) {
        if (!TextUtils.isEmpty(answerText)) {
            textAnswer.setMaxLines(config.shouldShortenText() ? 10 : Integer.MAX_VALUE);
            CharSequence answerChar = applyUrlAndMention(answerText);
            textAnswer.setOriginalString(answerChar);
            textAnswer.setText(answerChar);
            textAnswer.setTag(answer);
            textAnswer.setMinHeight(0);
            showAnswerText();
        } else {
            hideAnswerText();
        }
    }

    protected CharSequence applyUrlAndMention(final String answerText) {
        return LinkBuilderHelper.getInstance()
                .applyUrlsAndMentions(textAnswer.getContext(), answerText);
    }

    /**
     * When secret display is off or the label is missing, the label keeps whatever visibility it
     * already had.
     */
    private void applySecretAnswerLabel(Answer answer) {
        if (appConfiguration.isSecretAnswersDisplayEnabled() && secretStatus != null) {
            if (answer.getSecret() != null) {
                secretStatus.setVisibility(View.VISIBLE);
                secretStatusDot.setVisibility(View.VISIBLE);
            } else {
                secretStatus.setVisibility(View.GONE);
                secretStatusDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the block only for a positive remaining count and when its counter view exists; for
     * example, 3 formats the "more messages" string with 3, while 0 hides the block.
     */
    private void setupAnswerChatInfo(WallQuestionItem wallQuestionItem) {
        WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();
        int messageCount = question.getChatItemsRemainingCount();
        if (messageCount > 0 && answerChatMessageCounter != null) {
            showAnswerChatInfoBlock();
            answerChatMessageCounter.setText(
                    getContext().getString(R.string.wall_answer_chat_more_messages, messageCount));
        } else {
            hideAnswerChatInfoBlock();
        }
    }

    /**
     * The message icon is shown whatever the count; the counter and the "read all" view appear
     * only for a positive count.
     */
    private void setupAnswerMessageCount(WallQuestionItem wallQuestionItem) {
        showMessageIcon();

        WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();
        int messageCount = question.getChatItemsRemainingCount();
        if (messageCount > 0) {
            answerMessageCounter.setVisibility(View.VISIBLE);
            answerReadAll.setVisibility(View.VISIBLE);
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            answerMessageCounter.setText(
                    getContext()
                            .getResources()
                            .getQuantityString(R.plurals.wall_answer_menu_messages_with_count,
                                    messageCount, messageCount));
        } else {
            answerMessageCounter.setVisibility(View.GONE);
            answerReadAll.setVisibility(View.GONE);
        }
    }

    /**
     * A locked answer replaces its content with the unlock widget, which gets the whole question;
     * this runs after setupAnswerBackground in applyData so the lock state wins.
     */
    private void setupLockedWidget(WallQuestion question) {
        if (question.getAnswer().isLocked()) {
            showSecretUnlockWidget();
            secretUnlockWidget.applyWallQuestion(question);
            hideAnswerBackgroundCard();
            hideAnswerText();
            hideAnswerCardSeparator();
        } else {
            hideSecretUnlockWidget();
        }
    }

    /**
     * Without a background link, the text is shown again only if applyText left text in it,
     * because hideAnswerText clears it. With a link, the card shows the body, tapping it opens the
     * chat, and the media view is hidden.
     */
    private void setupAnswerBackground(Answer answer) {
        if (answer.getBackgroundCardLink() == null) {
            if (!TextUtils.isEmpty(textAnswer.getText())) {
                showAnswerText();
            }
            showAnswerCardSeparator();
            hideAnswerBackgroundCard();
        } else {
            hideAnswerText();
            hideAnswerCardSeparator();
            showAnswerBackgroundCard();
            answerBackgroundCardView.showBackgroundCardLink(answer.getBackgroundCardLink(), answer.getBody(),
                    new OpenChatClickListener());
            if (mediaHolder != null) {
                mediaHolder.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * An item opens a thread when its thread id equals its own item id; a question with no answer
     * thread is never first.
     */
    private boolean isFirstItemInThread(final WallQuestion wallQuestion) {
        return wallQuestion.getAnswerThread() != null
                && wallQuestion.getAnswerThread().getThreadId().equals(wallQuestion.getItemId());
    }

    /**
     * The online badge is tied to the avatar: when the avatar is hidden, the badge is hidden too.
     */
    private boolean canShowOnlineStatus() {
        return avatarView.getVisibility() == View.VISIBLE;
    }

    protected void openAnswer() {
        WallQuestionItem wallQuestionItem = (WallQuestionItem) itemView.getTag();
        final WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();
        new OpenAnswerDetailsAction(question).execute(getContext());
    }

    /**
     * Opens the answer chat only when chat is enabled and the question belongs to no thread;
     * thread questions and disabled chat both fall back to the answer details screen.
     */
    protected void performChatNavigation() {
        WallQuestionItem wallQuestionItem = (WallQuestionItem) itemView.getTag();
        final WallQuestion question = (WallQuestion) wallQuestionItem.getQuestionItem();
        if (appConfiguration.isAnswerChatEnabled() && question.getThread() == null) {
            openAnswerChat(question.getQid(), question.getAnswerUserId(), question.isInChat());
        } else {
            openAnswer();
        }
    }

    private void openAnswerChat(final String questionId, final String answerAuthorId, boolean inChat) {
        new OpenChatAction(questionId, answerAuthorId, inChat, "WallItemQuestion")
                .execute(getContext());
    }

    private void setupQuestion(WallQuestion wallQuestion) {
        CharSequence linkifiedString = getQuestionText(wallQuestion);
        showQuestionTextView();
        questionTextView.setText(linkifiedString);
    }

    /**
     * The question is rendered in bold, in the current theme colour, with the author name included
     * and URLs and mentions linked.
     */
    protected CharSequence getQuestionText(WallQuestion wallQuestion) {
        return LinkBuilderHelper
                .getInstance(ThemeUtils.getInstance().getColorForCurrentTheme(), TypefaceUtils.FontStyle.BOLD)
                .applyUrlsMentionsAndAuthorName(getContext(), wallQuestion.getSingleLineBody(),
                        wallQuestion.getAuthorName(), wallQuestion.getAuthor());
    }

    /**
     * The base version ignores the author parameter; it exists so subclasses can use it when they
     * override.
     */
    protected void setupAnswerTime(Answer answer, User answerAuthor) {
        time.setText(answer.getPrettyTime());
    }

    private void setupAnswerAuthor(Answer answer) {
        answerAuthor.setText(answer.getAuthorName());
        answerAuthor.requestLayout();
    }

    /**
     * The icon shows only for a non-null author whose verified value is greater than 0.
     */
    private void setupVerifiedIcon(User author) {
        if (author != null && author.getVerifiedAccount() > 0 && config.shouldShowVerifiedIcon()) {
            verifiedUser.setVisibility(View.VISIBLE);
        } else {
            verifiedUser.setVisibility(View.GONE);
        }
    }

    /**
     * When VIP badges are disabled or the user is null, the badge is hidden; otherwise the badge
     * decides its own look from the user.
     */
    private void setupVipStatus(User user) {
        if (appConfiguration.isVipBadgeEnabled() && user != null) {
            vipStatus.applyUserStatus(user);
        } else {
            vipStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is replaced on each bind and captures this bind's question, so the
     * full-screen photo always matches the bound item.
     */
    private void setupMediaPreview(WallQuestionItem questionItem) {
        if (mediaPreview == null) {
            return;
        }

        final WallQuestion data = (WallQuestion) questionItem.getQuestionItem();
        if (appConfiguration.isQuestionWithMediaEnabled() && data.hasMediaPreview()) {
            mediaPreview.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedMediaPreview(mediaPreview, data.getQuestionPhotoInfo().getPhotoThumbUrl());
            mediaPreview.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ImageUtils.openFullScreen(data.getQuestionPhotoInfo().getPhotoUrl(), getContext(),
                            StatisticType.QUESTION_PICTURE, null, 0, 0);
                }
            });
        } else {
            mediaPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only when the avatar is visible, the user is known and online.
     */
    private void setupOnlineStatus(User user) {
        boolean isOnlineBadgeVisible = canShowOnlineStatus() && user != null && user.isOnline();
        onlineStatus.setVisibility(isOnlineBadgeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Text is set before applyClicks so the links are applied over the interests text of this
     * bind.
     */
    private void setupSimilarInterests(User user) {
        if (shouldShowSimilarInterests(user)) {
            showSimilarInterests();
            similarInterests.setText(prepareInterests(user));
            applyClicks(user);
        } else {
            hideSimilarInterests();
        }
    }

    /**
     * Each similar interest becomes a "#"-prefixed link pattern; LinkBuilderHelper applies them to
     * the text set by prepareInterests, and a click opens search with the clicked text.
     */
    private void applyClicks(User user) {
        InterestClickListener clickListener = new InterestClickListener();
        List<Link> linkList = new ArrayList<>(user.getSimilarInterests().size());
        for (String similar : user.getSimilarInterests()) {
            linkList.add(LinkBuilderHelper.getInstance().getLink(getContext(), "#" + similar));
        }
        LinkBuilderHelper.getInstance().applyLinks(similarInterests, clickListener,
                linkList.toArray(new Link[linkList.size()]));
    }

    /**
     * Joins the "also likes" label and the user's interests with one space; returns "" when the
     * check fails, though setupSimilarInterests calls it only after the same check.
     */
    private String prepareInterests(User user) {
        if (shouldShowSimilarInterests(user)) {
            return String.format("%s %s", getContext().getString(R.string.discovery_pyml_also_likes),
                    user.interests());
        }
        return "";
    }

    /**
     * A null user or an empty similar-interests list hides the line.
     */
    private boolean shouldShowSimilarInterests(User user) {
        return user != null && !user.getSimilarInterests().isEmpty();
    }

    /**
     * Compares the answer author id with the stored id of the signed-in user; the answer's author
     * must not be null.
     */
    private boolean isSelfAnswer(Answer answer) {
        String authorId = localStorageLazy.getValue().getLoggedInUserId();
        return answer.getAuthor().equals(authorId);
    }

    /**
     * Dialog choice: the first item of a thread gets THREAD_DELETE, otherwise an Instagram post
     * gets INSTAGRAM_ANSWER_DELETE, and anything else gets ANSWER_DELETE. Only the dialog's second
     * action starts the server removal.
     */
    protected void showItemRemovingPrompt(final WallQuestion wallQuestion) {
        SimpleDialogType dialogType
                = isFirstItemInThread(wallQuestion) ? SimpleDialogType.THREAD_DELETE : wallQuestion.getAnswer().isInstagramPost()
                ? SimpleDialogType.INSTAGRAM_ANSWER_DELETE
                : SimpleDialogType.ANSWER_DELETE;
        getDialogManager().showDialog((FragmentActivity) getContext(), dialogType, new DefaultDialogClickListener() {
            @Override
            public void onSecondAction() {
                removeQuestionOnServer(wallQuestion.getQid());
            }
        });
    }

    /**
     * The request is keyed by question id; its callback handles success and failure.
     */
    private void removeQuestionOnServer(final String questionId) {
        RemoveAnswerRequest removeAnswerRequest = new RemoveAnswerRequest(questionId,
                new NetworkActionCallback<ResponseOk>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                        handleItemRemoveResponse(response, questionId);
                    }
                });
        removeAnswerRequest.execute();
    }

    /**
     * On success a broadcast tells listeners the answer is gone and a "done" toast shows; on
     * failure the error's message resource is shown instead and nothing is broadcast.
     */
    private void handleItemRemoveResponse(ResponseWrapper<ResponseOk> response, String questionId) {
        APIError error = response.error;
        if (error == null) {
            WallItemBroadcastReceiver.notifyAnswerRemoved(getContext(), questionId);
            showToast(R.string.misc_messages_done);
        } else {
            showToast(error.getErrorMessageResource());
        }
    }

    /**
     * Nothing changes when the user or the avatar view is missing. A mood whose resolved id is 0
     * hides the emoji, and any other id shows it.
     */
    protected void setupItemThumbnail(User questionUser) {
        if ((questionUser != null) && (avatarView != null)) {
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
     * Shows the reward widget and hands it the question so it can fill its counter.
     */
    private void setupRewards(final WallQuestion question) {
        if (rewardWidget != null) {
            rewardWidget.setVisibility(View.VISIBLE);
            rewardWidget.applyWallQuestion(question);
        }
    }

    /**
     * A positive shoutout answer count swaps the bottom divider for the "show all answers" button;
     * for example, 5 hides the divider and puts 5 into the button text, while 0 shows the divider
     * and hides the button.
     */
    private void setupShowAllAnswers(final WallQuestion question) {
        if (showAllAnswers != null) {
            if (question.getShoutoutAnswerCount() > 0) {
                actionsBottomDivider.setVisibility(View.GONE);
                showAllAnswers.setVisibility(View.VISIBLE);

                showAllAnswers.setText(
                        getContext()
                                .getString(R.string.wall_footer_show_all_answers, question.getShoutoutAnswerCount()));
            } else {
                actionsBottomDivider.setVisibility(View.VISIBLE);
                showAllAnswers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The counter is attached before init so the widget can fill it from the question. The
     * listeners are set again on each bind, and like changes call updateCountersDot.
     */
    private void setupLikes(WallQuestion question) {
        if (likeWidget != null) {
            showLikeWidget();
            likeWidget.attachLikesCounter(answerLikeCounter);
            likeWidget.init(question);
            likeWidget.setOnSuccessfulLikeListener(new OnLikeListener());
            likeWidget.setTrackingSource(getLikeTrackingSource());
            likeWidget.setLikeUpdateListener(this::updateCountersDot);
        }
    }

    /**
     * Dots separate visible counters. Likes and rewards visible shows only the reward dot. Likes
     * and messages visible, with rewards hidden, shows only the message dot. Nothing happens
     * without an action bar.
     */
    private void updateCountersDot() {
        if (answerActionsContainer != null) {
            boolean isCounterOnForLikes = answerLikeCounter != null && answerLikeCounter.getVisibility() == View.VISIBLE;
            boolean isCounterOnForRewards
                    = answerRewardCounter != null && answerRewardCounter.getVisibility() == View.VISIBLE;
            boolean isCounterOnForMessages
                    = answerMessageCounter != null && answerMessageCounter.getVisibility() == View.VISIBLE;

            boolean isDotOnForRewardsContainer = isCounterOnForLikes && isCounterOnForRewards;
            boolean isDotOnForMessagesContainer = (isCounterOnForRewards && isCounterOnForMessages)
                    || (isCounterOnForLikes && isCounterOnForMessages);

            answerRewardDot.setVisibility(isDotOnForRewardsContainer ? View.VISIBLE : View.GONE);
            answerMessageDot.setVisibility(isDotOnForMessagesContainer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Likes only when the like widget is visible and returns the widget's result; otherwise it
     * returns true so the double tap is still consumed.
     */
    @Override
    public boolean onDoubleTap() {
        if (likeWidget != null && likeWidget.getVisibility() == View.VISIBLE) {
            return likeWidget.makeExternalLike();
        }
        return true;
    }

    /**
     * Built from the item currently in the tag, with the answer's author and the question id.
     */
    @Override
    protected BaseShareConfiguration getShareConfiguration() {
        final WallQuestionItem item = (WallQuestionItem) itemView.getTag();
        WallQuestion question = (WallQuestion) item.getQuestionItem();
        return new ShareAnswerConfiguration((OnResultSubscriptionActivity) getContext(),
                question.getAnswer().getAuthor(), question.getQid());
    }

    private void showToast(final int res) {
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }

    protected void hideAnswerCardSeparator() {
        if (answerCardSeparatorItem != null) {
            answerCardSeparatorItem.setVisibility(View.GONE);
        }
    }

    protected void showAnswerCardSeparator() {
        if (answerCardSeparatorItem != null) {
            answerCardSeparatorItem.setVisibility(View.VISIBLE);
        }
    }

    protected void showLikeWidget() {
        if (likeWidget != null) {
            likeWidget.setVisibility(View.VISIBLE);
        }
    }

    protected void hideQuestionTextView() {
        if (questionTextView != null) {
            questionTextView.setVisibility(View.GONE);
        }
    }

    protected void showQuestionTextView() {
        if (questionTextView != null) {
            questionTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSimilarInterests() {
        if (similarInterests != null) {
            similarInterests.setVisibility(View.GONE);
        }
    }

    protected void showSimilarInterests() {
        if (similarInterests != null) {
            similarInterests.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAnswerChatInfoBlock() {
        if (answerChatInfoBlock != null) {
            answerChatInfoBlock.setVisibility(View.GONE);
        }
    }

    protected void showAnswerChatInfoBlock() {
        if (answerChatInfoBlock != null) {
            answerChatInfoBlock.setVisibility(View.VISIBLE);
        }
    }

    protected void showMediaContainerView(final Answer answer) {
        if (mediaHolder != null && answer.isMediaAnswer()) {
            mediaContainerView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideRewardWidget() {
        if (rewardWidget != null) {
            rewardWidget.setVisibility(View.GONE);
        }
    }

    protected void hideMessageIcon() {
        if (answerMessage != null) {
            answerMessage.setVisibility(View.GONE);
        }
    }

    protected void showMessageIcon() {
        if (answerMessage != null) {
            answerMessage.setVisibility(View.VISIBLE);
        }
    }

    protected void showRewardWidget() {
        if (rewardWidget != null) {
            rewardWidget.setVisibility(View.VISIBLE);
        }
    }

    protected void showActionButtons() {
        if (answerActionsContainer != null) {
            answerActionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears the text and original string, which setupAnswerBackground relies on when it
     * decides whether to show the text again.
     */
    protected void hideAnswerText() {
        if (textAnswer != null) {
            textAnswer.setVisibility(View.GONE);
            textAnswer.setText("");
            textAnswer.setOriginalString("");
            textAnswer.setMinHeight(0);
        }
    }

    protected void showAnswerText() {
        if (textAnswer != null) {
            textAnswer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAnswerBackgroundCard() {
        if (answerBackgroundCardView != null) {
            answerBackgroundCardView.setVisibility(View.GONE);
        }
    }

    protected void showAnswerBackgroundCard() {
        if (answerBackgroundCardView != null) {
            answerBackgroundCardView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSecretUnlockWidget() {
        if (secretUnlockWidget != null) {
            secretUnlockWidget.setVisibility(View.GONE);
        }
    }

    protected void showSecretUnlockWidget() {
        if (secretUnlockWidget != null) {
            secretUnlockWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty by default; subclasses return their own source, which setupLikes hands to the like
     * widget.
     */
    protected String getLikeTrackingSource() {
        return "";
    }

    private class InterestClickListener implements Link.OnClickListener {
        @Override
        public void onClick(String clickedText) {
            SearchActivity.openWithHashtag(getContext(), clickedText);
        }
    }

    /**
     * Used by both the avatar and the answer author name; does nothing when the bound item has no
     * question user.
     */
    public final class AvatarClick extends OnSingleClickListener {
        @Override
        public void onSingleClick(View v) {
            final WallQuestionItem item = (WallQuestionItem) itemView.getTag();
            if (item.getQuestionUser() != null) {
                new OpenUserProfileAction(item.getQuestionUser().getUid()).execute(getContext());
            }
        }
    }

    private final class OpenChatClickListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View v) {
            performChatNavigation();
        }
    }

    /**
     * Opens the sent shoutout answers for the bound question; the context is cast to Activity.
     */
    private final class OpenAnswersListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View v) {
            final WallQuestionItem item = (WallQuestionItem) itemView.getTag();
            final WallQuestion question = (WallQuestion) item.getQuestionItem();
            new OpenSentShoutoutAnswersAction(question.getShoutoutId(), question.getSingleLineBody(),
                    question.getShoutoutAnswerCount(), "Show all feed")
                    .execute((Activity) getContext());
        }
    }

    private final class ActionButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showActionMenu(v);
        }
    }

    /**
     * onSingleTapUp returns true so the up event counts as handled. The action waits for
     * onSingleTapConfirmed, which GestureDetector fires only when no second tap follows, so a
     * double tap never also opens the chat.
     */
    private class QuestionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performChatNavigation();
            // Clears the pressed state that the clickable itemView may have shown during the tap.
            itemView.setPressed(false);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return QuestionBaseViewHolder.this.onDoubleTap();
        }
    }

    private class ItemViewTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        /**
         * Wraps its own GestureDetector so each touch stream on the card is judged for taps and
         * double taps.
         */
        ItemViewTouchListener(QuestionGestureListener gestureListener) {
            this.gestureDetector = new GestureDetector(getContext(), gestureListener);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Fires after a like request succeeds, but acts only when the answer ended up liked, so an
     * unlike triggers neither action.
     */
    private class OnLikeListener implements LikeWidget.OnSuccessfulLikeListener {
        @Override
        public void onSuccessfulLike(final WallQuestion question) {
            if (question.getAnswer().isLiked()) {
                new PerformLikeAction(userManagerLazy.getValue().isProfileCompleted()).execute();
                new OpenInAppReviewAction(localStorageLazy.getValue()).execute();
            }
        }
    }

    /**
     * Link spans are handled by the parent class first. At ACTION_DOWN the static touched flag is
     * saved, and if a span was hit the whole gesture returns true without feeding the detector, so
     * tapping a link or mention never opens the chat.
     */
    private class TextTouchableMovementMethod extends CustomTouchableMovementMethod {

        private final GestureDetector gestureDetector;

        private boolean wasSpanTouched;

        private TextTouchableMovementMethod(QuestionGestureListener gestureListener) {
            this.gestureDetector = new GestureDetector(getContext(), gestureListener);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            super.onTouchEvent(widget, buffer, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                wasSpanTouched = CustomTouchableMovementMethod.touched;
            }
            return wasSpanTouched || gestureDetector.onTouchEvent(event);
        }
    }


    /**
     * The cast assumes the question item is a WallQuestion, the same assumption used throughout
     * this class.
     */
    protected WallQuestion getWallQuestionFromItem(WallQuestionItem questionItem) {
        return (WallQuestion) questionItem.getQuestionItem();
    }

    protected boolean isThreadQuestion(WallQuestionItem wallQuestionItem) {
        return getWallQuestionFromItem(wallQuestionItem).getThread() != null;
    }

    /**
     * For a thread question returns the thread id; otherwise returns the question's own item id,
     * so each card maps to one id either way.
     */
    protected String getThreadIdFromItem(final WallQuestionItem wallQuestionItem) {
        return isThreadQuestion(wallQuestionItem) ? getWallQuestionFromItem(wallQuestionItem)
                .getThread().getThreadId() : getWallQuestionFromItem(wallQuestionItem).getItemId();
    }
}
