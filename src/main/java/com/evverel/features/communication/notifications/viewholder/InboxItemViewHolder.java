/*
 * Base binder for every notification row type. applyData fills the avatar, verified badge and
 * timestamp. It wires a row click and an avatar click through getItemAction and getAvatarAction,
 * which subclasses override. It then chooses between the new indicator, a read-state indicator and
 * a private chat button, using configuration flags and the item type. Last, it sets the text
 * weight and an optional media preview, which must come after the chat-button step because it
 * checks that button's visibility. Subclasses call super.applyData first and then overwrite parts.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.EmptyClickActionContext;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.clickactions.OpenPrivateChatAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.ImageLoader;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.theme.ThemeUtils;

/**
 * Base class which describes a notification item in the notifications list.
 */
public abstract class InboxItemViewHolder extends BaseViewHolder<InboxItem> {
    final AvatarInitialsView avatarView;
    final ImageView verifiedBadge;
    protected final EmojiAppCompatTextView timestampTextView;
    protected final AppCompatTextView contentTextView;
    /**
     * Only newIndicator among the optional-looking views is used without a null check, so every
     * layout bound here needs that id; the dot, chat button, media preview and VIP label may be
     * missing.
     */
    protected AppCompatTextView newIndicator;
    protected AppCompatTextView newIndicatorLabelDot;
    private final AppCompatTextView answerAuthorVipLabelDotTV;
    private AppCompatTextView chatButton;
    private final ImageView mediaPreview;

    /**
     * findViewById returns null for ids not in the inflated layout, which is why several of these
     * views are null-checked before use.
     */
    public InboxItemViewHolder(@NonNull final View view) {
        super(view);
        avatarView = view.findViewById(R.id.notificationItemAvatar);
        contentTextView = view.findViewById(R.id.notificationItemDescription);
        timestampTextView = view.findViewById(R.id.notificationItemTime);
        verifiedBadge = view.findViewById(R.id.notificationItemVerifiedIndicator);
        newIndicator = view.findViewById(R.id.newIndicator);
        newIndicatorLabelDot = view.findViewById(R.id.newIndicatorLabelDot);
        chatButton = view.findViewById(R.id.chatButton);
        mediaPreview = view.findViewById(R.id.mediaPreview);
        answerAuthorVipLabelDotTV = view.findViewById(R.id.tvAnswerVipLabelDot);
    }

    @Override
    public void applyData(@NonNull final InboxItem inboxItem) {
        // A user whose uid is empty counts as anonymous and gets a random avatar instead of a name
        // and picture.
        if (isUserAnonymous(inboxItem)) {
            avatarView.applyRandomAvatar();
        } else {
            avatarView.setUserName(inboxItem.getInitiatedBy().getFullName());
            applyImageToImageView(inboxItem.getInitiatedBy().getAvatar());
        }

        applyVerifiedBadge(inboxItem);

        timestampTextView.setText(inboxItem.getPrettyTime());
        // Default row action opens answer details; subclasses swap it by overriding getItemAction.
        applyForClickAction(itemView, getItemAction(inboxItem), getContext());

        final Action<Context> avatarAction = getAvatarAction(inboxItem);
        // The listener is removed and clickability turned off explicitly, so a click set by an
        // earlier bind of this same view does not stay on an anonymous or no-action avatar.
        if (!(avatarAction instanceof EmptyClickActionContext) && !isUserAnonymous(inboxItem)) {
            applyForClickAction(avatarView, avatarAction, getContext());
        } else {
            avatarView.setOnClickListener(null);
            avatarView.setClickable(false);
        }

        final AppConfiguration appConfiguration = AppConfiguration.instance();
        // Answer-type items with the read/unread flag on follow their read state. Otherwise, a
        // like or answer reward from a named user, with private chat enabled, shows the chat
        // button and hides the indicator. Any other item shows the indicator when isNew and hides
        // the chat button. Example: a like from a named user with the chat flag on gives a visible
        // chat button, no indicator, and no media preview.
        if (isAnswerNotification(inboxItem) && appConfiguration.isReadUnreadForAnswersEnabled()) {
            applyNewIndicatorByReadState(inboxItem);
        } else {
            if (appConfiguration.isPrivateChatFromNotificationsEnabled() && isChatButtonAllowed(inboxItem)) {
                applyChatButton(inboxItem);
                hideNewIndicator();
            } else {
                applyNewIndicator(inboxItem);
                hideChatButton();
            }
        }

        applyContentTextStyle(inboxItem);
        showMediaPreviewIfNeed(inboxItem);
    }

    private void showMediaPreviewIfNeed(@NonNull InboxItem inboxItem) {
        if (mediaPreview == null) {
            return;
        }

        // The preview appears only when the feature flag is on, the item carries media, and the
        // chat button is absent or GONE.
        boolean notificationHasMedia = inboxItem.getData() != null && inboxItem.getData().hasMediaPreview();
        boolean isQuestionWithMediaEnabled = AppConfiguration.instance().isQuestionWithMediaEnabled();
        boolean hiddenChatButton = chatButton == null || chatButton.getVisibility() == View.GONE;
        if (isQuestionWithMediaEnabled && notificationHasMedia && hiddenChatButton) {
            mediaPreview.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedMediaPreview(mediaPreview, inboxItem.getData().getQuestionPhotoInfo().getPhotoThumbUrl());
            mediaPreview.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ImageUtils.openFullScreen(
                            inboxItem.getData().getQuestionPhotoInfo().getPhotoUrl(),
                            getContext(),
                            StatisticType.QUESTION_PICTURE,
                            null,
                            0,
                            0);
                }
            });
        } else {
            mediaPreview.setVisibility(View.GONE);
        }
    }

    private void applyContentTextStyle(@NonNull InboxItem inboxItem) {
        // Answer-type items keep their typeface. Others are set to bold when new or normal when
        // not, in both directions, so a reused view never keeps the wrong weight.
        if (!isAnswerNotification(inboxItem) && contentTextView != null) {
            if (inboxItem.isNew()) {
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                contentTextView.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                contentTextView.setTypeface(typeface);
            }
        }
    }

    private boolean isChatButtonAllowed(@NonNull InboxItem inboxItem) {
        return (isLikeNotification(inboxItem) || isRewardNotification(inboxItem)) && !isUserAnonymous(inboxItem);
    }

    private void applyChatButton(@NonNull InboxItem inboxItem) {
        if (chatButton != null) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The user id is read from the captured item when the button is clicked.
                    new OpenPrivateChatAction(
                            "", inboxItem.getInitiatedBy().getUserId(), "PCH_tab_notifications").execute(getContext());
                }
            });
        }
    }

    private void applyNewIndicator(@NonNull InboxItem inboxItem) {
        if (inboxItem.isNew()) {
            showNewIndicator();
        } else {
            hideNewIndicator();
        }
    }

    private void applyNewIndicatorByReadState(@NonNull InboxItem inboxItem) {
        // Uses the item's read flag rather than isNew, so answer items can differ in the two
        // states.
        if (!inboxItem.getRead()) {
            showNewIndicator();
        } else {
            hideNewIndicator();
        }
    }

    private boolean isUserAnonymous(@NonNull InboxItem inboxItem) {
        return inboxItem.getInitiatedBy().getUid().isEmpty();
    }

    private void hideChatButton() {
        // Only a VISIBLE button is changed; an INVISIBLE one keeps its state.
        if (chatButton != null && chatButton.getVisibility() == View.VISIBLE) {
            chatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the indicator also turns the timestamp and VIP dot black; hideNewIndicator turns
     * them coolGrey, so the two must stay in step.
     */
    private void showNewIndicator() {
        newIndicator.setVisibility(View.VISIBLE);
        if (newIndicatorLabelDot != null) {
            newIndicatorLabelDot.setVisibility(View.VISIBLE);
        }
        int color = ContextCompat.getColor(getContext(), R.color.black);
        timestampTextView.setTextColor(color);
        if (answerAuthorVipLabelDotTV != null) {
            answerAuthorVipLabelDotTV.setTextColor(color);
        }
    }

    private void hideNewIndicator() {
        newIndicator.setVisibility(View.GONE);
        if (newIndicatorLabelDot != null) {
            newIndicatorLabelDot.setVisibility(View.GONE);
        }
        int color = ContextCompat.getColor(getContext(), R.color.coolGrey);
        timestampTextView.setTextColor(color);
        if (answerAuthorVipLabelDotTV != null) {
            answerAuthorVipLabelDotTV.setTextColor(color);
        }
    }

    private boolean isAnswerNotification(final InboxItem item) {
        // Type strings are compared with lowercased enum names, so THREAD_ANSWER matches only the
        // exact string "thread_answer".
        return item.getType().equals(InboxItem.Type.ANSWER.name().toLowerCase())
                || item.getType().equals(InboxItem.Type.SHOUTOUT_ANSWER.name().toLowerCase())
                || item.getType().equals(InboxItem.Type.THREAD_ANSWER.name().toLowerCase())
                || item.getType().equals(InboxItem.Type.CHAT_MESSAGE.name().toLowerCase())
                || item.getType().equals(InboxItem.Type.PRIVATE_CHAT_MESSAGE.name().toLowerCase(Locale.ROOT));
    }

    private boolean isLikeNotification(final InboxItem item) {
        return item.getType().equals(InboxItem.Type.LIKE.name().toLowerCase(Locale.ROOT));
    }

    private boolean isRewardNotification(final InboxItem item) {
        return item.getType().equals(InboxItem.Type.ANSWER_REWARD.name().toLowerCase());
    }

    /**
     * Default avatar action opens the initiating user's profile by user id; subclasses may also
     * use it as the row action.
     */
    @NonNull
    protected Action<Context> getAvatarAction(@NonNull final InboxItem inboxItem) {
        return new OpenUserProfileAction(inboxItem.getInitiatedBy().getUserId());
    }

    @NonNull
    protected Action<Context> getItemAction(@NonNull final InboxItem inboxItem) {
        return new OpenAnswerDetailsAction(inboxItem);
    }

    private void applyVerifiedBadge(@NonNull final InboxItem inboxItem) {
        // A null initiator or a verified value of zero or less hides the badge.
        if (inboxItem.getInitiatedBy() != null && inboxItem.getInitiatedBy().getVerifiedAccount() > 0) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass text that is already HTML-escaped, since the result is parsed as HTML.
     */
    protected String applyLinkColor(final String useLtrFullName) {
        return ThemeUtils.applyHtmlLinkColor(getContext(), useLtrFullName);
    }

    void applyImageToImageView(final String imgUrl) {
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarView.setImageUrl(imgUrl);
    }

    // The older inbox holders' delete action and its handler (inbox/InboxItem*ShoutoutAnswerViewHolder).
    protected final View optionsDeleteAction = itemView.findViewById(R.id.inbox_item_ll_options_delete_action);
    /**
     * Null until withAnswerHandler is called; that method returns this so the call can be chained
     * after construction.
     */
    protected InboxAnswerHandler handler;

    public BaseViewHolder<InboxItem> withAnswerHandler(InboxAnswerHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Callback through which a holder asks its owner to delete the given answer item.
     */
    public interface InboxAnswerHandler {
        void deleteAnswer(InboxItem answer);
    }
}
