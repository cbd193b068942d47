/*
 * Base binding for inbox rows. The constructor looks up the shared child views once, and applyData
 * fills the avatar, verified badge, timestamp, click handlers and new-item indicator from an
 * InboxItem. Subclasses change what a tap on the row or the avatar does by overriding
 * getItemAction and getAvatarAction, and they can restyle views after calling super.applyData.
 * Whether the indicator follows the read flag or the new flag depends on the item's type and on a
 * switch in AppConfiguration.
 */
package com.evverel.inbox.notifications.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

public abstract class InboxItemViewHolder extends BaseViewHolder<InboxItem> {

    /**
     * This field is package-visible so that subclasses in this package, such as the safety holder,
     * can restyle it.
     */
    final AvatarInitialsView avatarView;
    protected final AppCompatTextView contentTextView;
    protected final EmojiAppCompatTextView timestampTextView;
    final ImageView verifiedBadge;
    private View newIndicator;

    public InboxItemViewHolder(final View view) {
        super(view);
        avatarView = view.findViewById(R.id.inbox_item_avatar);
        contentTextView = view.findViewById(R.id.inbox_item_content);
        timestampTextView = view.findViewById(R.id.inbox_item_timestamp);
        verifiedBadge = view.findViewById(R.id.profile_verified_icon);
        newIndicator = view.findViewById(R.id.new_item_indicator);
    }

    @Override
    public void applyData(final InboxItem item) {
        // applyData requires getInitiatedBy() to be non-null, because isUserAnonymous dereferences
        // it before any check is made. An empty uid counts as anonymous.
        if (isUserAnonymous(item)) {
            avatarView.applyRandomAvatar();
        } else {
            avatarView.setUserName(item.getInitiatedBy().getFullName());
            applyImageToImageView(item.getInitiatedBy().getAvatar());
        }

        applyVerifiedBadge(item);
        timestampTextView.setText(item.getPrettyTime());
        // The row click is rebound on every bind because recycled holders would otherwise keep the
        // previous item's action.
        applyForClickAction(itemView, getItemAction(item), getContext());

        final Action<Context> avatarAction = getAvatarAction(item);
        // The avatar is clickable only when the subclass supplies a real action and the sender is
        // known. Otherwise the listener is cleared so that a recycled view does not open an
        // earlier item's profile.
        if (!(avatarAction instanceof EmptyClickAction) && !isUserAnonymous(item)) {
            applyForClickAction(avatarView, avatarAction, getContext());
        } else {
            avatarView.setOnClickListener(null);
            avatarView.setClickable(false);
        }

        // Answer-type items use the read flag when the configuration enables it, and all other
        // items use isNew. For example, an ANSWER item with getRead() false shows the indicator
        // even when isNew() is false.
        if (isAnswerNotification(item) && AppConfiguration.instance().isReadUnreadForAnswersEnabled()) {
            if (!item.getRead()) {
                showNewIndicator(item);
            } else {
                hideNewIndicator();
            }
        } else {
            if (item.isNew()) {
                showNewIndicator(item);
            } else {
                hideNewIndicator();
            }
        }
    }

    private boolean isUserAnonymous(final InboxItem item) {
        return item.getInitiatedBy().getUid().isEmpty();
    }

    private void showNewIndicator(final InboxItem item) {
        newIndicator.setVisibility(View.VISIBLE);

        // The color is applied only when the id resolves. Otherwise the indicator keeps its
        // current background.
        if (isResourceAvailable(item.getColorNew())) {
            newIndicator.setBackgroundResource(item.getColorNew());
        }
    }

    private void hideNewIndicator() {
        // INVISIBLE keeps the indicator's layout space, so the row does not shift when the state
        // changes.
        newIndicator.setVisibility(View.INVISIBLE);
    }

    private boolean isAnswerNotification(final InboxItem inboxItem) {
        // The type is compared with lowercase enum names. For example, THREAD_ANSWER matches the
        // type string "thread_answer".
        return inboxItem.getType().equals(InboxItem.Type.ANSWER.name().toLowerCase()) ||
                inboxItem.getType().equals(InboxItem.Type.SHOUTOUT_ANSWER.name().toLowerCase()) ||
                inboxItem.getType().equals(InboxItem.Type.THREAD_ANSWER.name().toLowerCase()) ||
                inboxItem.getType().equals(InboxItem.Type.CHAT_MESSAGE.name().toLowerCase());
    }

    /**
     * This probes the id by loading the drawable and treating Resources.NotFoundException as
     * absent. An id with no resource behind it, such as 0, returns false.
     */
    private boolean isResourceAvailable(final int resId) {
        try {
            getContext().getResources().getDrawable(resId);
        } catch (final Resources.NotFoundException e) {
            return false;
        }
        return true;
    }

    protected Action<Context> getAvatarAction(final InboxItem item) {
        return new OpenUserProfileAction(item.getInitiatedBy().getUserId());
    }

    protected Action<Context> getItemAction(final InboxItem item) {
        return new OpenAnswerDetailsAction(item);
    }

    private void applyVerifiedBadge(final InboxItem item) {
        // Only a positive verifiedAccount value shows the badge. A value of 0 or less, or a
        // missing sender, hides it.
        if (item.getInitiatedBy() != null && item.getInitiatedBy().getVerifiedAccount() > 0) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.GONE);
        }
    }

    protected String applyLinkColor(final String text) {
        return ThemeUtils.applyHtmlLinkColor(getContext(), text);
    }

    /**
     * The empty-avatar placeholder is set here on every call because the safety subclass swaps in
     * its own placeholder on the same view.
     */
    void applyImageToImageView(final String avatarUrl) {
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarView.setImageUrl(avatarUrl);
    }
}
