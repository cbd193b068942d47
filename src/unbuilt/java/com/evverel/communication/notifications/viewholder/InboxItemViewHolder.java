/*
 * Binds one inbox notification row. The constructor looks up the avatar, text, timestamp, badge,
 * unread indicator and optional chat button once, and each applyData call fills them from an
 * InboxItem. Avatar and verified badge come from the item's initiator, with a random avatar when
 * the initiator has no uid. Clicks are split into an item action and an avatar action that
 * subclasses may override. Two flags from AppConfiguration choose between an unread dot, a
 * read/unread dot for answer types, and a private chat button.
 */
package com.evverel.communication.notifications.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.adapter.clickactions.OpenPrivateChatAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.theme.ThemeUtils;

public abstract class InboxItemViewHolder extends BaseViewHolder<InboxItem> {

    final AvatarInitialsView avatarView;
    protected final AppCompatTextView contentTextView;
    protected final EmojiAppCompatTextView timestampTextView;
    final ImageView verifiedBadge;
    protected AppCompatTextView newIndicator;
    /**
     * Null when the row layout has no chatButton view, so every use checks it first.
     */
    private AppCompatTextView chatButton;

    public InboxItemViewHolder(final View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.notificationItemAvatar);
        contentTextView = itemView.findViewById(R.id.notificationItemDescription);
        timestampTextView = itemView.findViewById(R.id.notificationItemTime);
        verifiedBadge = itemView.findViewById(R.id.notificationItemVerifiedIndicator);
        newIndicator = itemView.findViewById(R.id.newIndicator);
        chatButton = itemView.findViewById(R.id.chatButton);
    }

    public void applyData(final InboxItem data) {
        // An empty initiator uid means anonymous; getInitiatedBy() is dereferenced here, so it
        // must not be null on this path.
        if (isUserAnonymous(data)) {
            avatarView.applyRandomAvatar();
        } else {
            avatarView.setUserName(data.getInitiatedBy().getFullName());
            applyImageToImageView(data.getInitiatedBy().getAvatar());
        }

        applyVerifiedBadge(data);

        timestampTextView.setText(data.getPrettyTime());

        // The whole row always gets the item action, and subclasses change what it does by
        // overriding getItemAction.
        applyForClickAction(itemView, getItemAction(data), getContext());
        final Action<Context> avatarAction = getAvatarAction(data);
        if (!(avatarAction instanceof EmptyClickAction) && !isUserAnonymous(data)) {
            applyForClickAction(avatarView, avatarAction, getContext());
        } else {
            // Clearing both the listener and clickability undoes an avatar click set by an earlier
            // applyData call on this holder.
            avatarView.setOnClickListener(null);
            avatarView.setClickable(false);
        }

        // Answer-type items with read/unread enabled use getRead() for the dot and leave the chat
        // button untouched. Otherwise the chat flag picks either the chat button with no dot, or
        // the isNew dot with no chat button.
        if (isAnswerNotification(data) && AppConfiguration.instance().isReadUnreadForAnswersEnabled()) {
            applyNewIndicatorByReadState(data);
        } else {
            if (AppConfiguration.instance().isPrivateChatFromNotificationsEnabled()) {
                applyChatButtonIfNeed(data);
                hideNewIndicator();
            } else {
                applyNewIndicator(data);
                hideChatButton();
            }
        }

        applyContentTextStyle(data);
    }

    private void applyContentTextStyle(final InboxItem data) {
        // Answer-type items keep their current typeface; any other item is bold while isNew() is
        // true, for example a new like.
        if (!isAnswerNotification(data) && contentTextView != null) {
            // on unread notification bold text, on read normal text
            if (data.isNew()) {
                final Typeface boldFont = Typeface.defaultFromStyle(Typeface.BOLD);
                contentTextView.setTypeface(boldFont);
            } else {
                final Typeface normalFont = Typeface.defaultFromStyle(Typeface.NORMAL);
                contentTextView.setTypeface(normalFont);
            }
        }
    }

    private void applyChatButtonIfNeed(final InboxItem data) {
        // The chat button appears only for like or answer_reward items from a non-anonymous
        // sender; its click opens a private chat with the sender's user id and a fixed source tag.
        if ((isLikeNotification(data) || isRewardNotification(data)) && !isUserAnonymous(data) && chatButton != null) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    new OpenPrivateChatAction("", data.getInitiatedBy().getUserId(), "PCH_tab_notifications").execute(getContext());
                }
            });
        } else {
            hideChatButton();
        }
    }

    private void applyNewIndicator(final InboxItem data) {
        if (data.isNew()) {
            showNewIndicator();
        } else {
            hideNewIndicator();
        }
    }

    private void applyNewIndicatorByReadState(final InboxItem data) {
        if (!data.getRead()) {
            showNewIndicator();
        } else {
            hideNewIndicator();
        }
    }

    private boolean isUserAnonymous(final InboxItem data) {
        return data.getInitiatedBy().getUid().isEmpty();
    }

    private void hideChatButton() {
        // Changes visibility only when the button is currently visible, and tolerates layouts
        // without the button.
        if (chatButton != null && chatButton.getVisibility() == View.VISIBLE) {
            chatButton.setVisibility(View.GONE);
        }
    }

    private void showNewIndicator() {
        // newIndicator is not null-checked, so rows reaching this path need a newIndicator view in
        // their layout.
        newIndicator.setVisibility(View.VISIBLE);
    }

    private void hideNewIndicator() {
        newIndicator.setVisibility(View.GONE);
    }

    private boolean isAnswerNotification(final InboxItem data) {
        // Item types are strings compared against lowercased enum names, for example THREAD_ANSWER
        // matches the type "thread_answer". Chat and private chat messages count as answers here.
        return data.getType().equals(InboxItem.Type.ANSWER.name().toLowerCase())
                || data.getType().equals(InboxItem.Type.SHOUTOUT_ANSWER.name().toLowerCase())
                || data.getType().equals(InboxItem.Type.THREAD_ANSWER.name().toLowerCase())
                || data.getType().equals(InboxItem.Type.CHAT_MESSAGE.name().toLowerCase())
                || data.getType().equals(InboxItem.Type.PRIVATE_CHAT_MESSAGE.name().toLowerCase(Locale.ROOT));
    }

    private boolean isLikeNotification(final InboxItem data) {
        return data.getType().equals(InboxItem.Type.LIKE.name().toLowerCase(Locale.ROOT));
    }

    private boolean isRewardNotification(final InboxItem data) {
        return data.getType().equals(InboxItem.Type.ANSWER_REWARD.name().toLowerCase());
    }

    protected Action<Context> getAvatarAction(final InboxItem data) {
        // By default the avatar opens the initiator's profile; applyData never attaches it for
        // anonymous senders.
        return new OpenUserProfileAction(data.getInitiatedBy().getUserId());
    }

    protected Action<Context> getItemAction(final InboxItem data) {
        return new OpenAnswerDetailsAction(data);
    }

    private void applyVerifiedBadge(final InboxItem data) {

        // A verified-account value above zero shows the badge; a null initiator or a value of zero
        // hides it.
        if (data.getInitiatedBy() != null && data.getInitiatedBy().getVerifiedAccount() > 0) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.GONE);
        }
    }

    protected String applyLinkColor(final String item) {
        return ThemeUtils.applyHtmlLinkColor(getContext(), item);
    }

    void applyImageToImageView(final String image) {
        // The empty-avatar placeholder is set before the URL; the safety subclass sets its own
        // placeholder the same way.
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarView.setImageUrl(image);
    }
}
