/*
 * Binds one inbox entry into a list row. The constructor looks up the row's child views once, and
 * applyData fills the avatar, verified badge, timestamp, click targets and new-item marker from an
 * InboxItem. Subclasses provide the content handling and may replace the row and avatar click
 * actions through the two protected action factories. By default the avatar opens the initiating
 * user's profile and the row opens answer details. withAnswerHandler is called after construction
 * to attach the deletion callback, which is kept in the protected handler field.
 */
package com.evverel.inbox;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.EmptyClickAction;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

public abstract class InboxItemViewHolder extends BaseViewHolder<InboxItem> {

    /**
     * Package-private so the swipe-menu option view can be reached from this package; it is only
     * looked up here.
     */
    final View optionsDeleteAction;
    final NetworkImageView avatarView;
    final ImageView verifiedBadge;
    protected final AppCompatTextView contentTextView;
    protected final EmojiAppCompatTextView timestampTextView;
    /**
     * Stays null until withAnswerHandler is called, so subclasses must not use it from the
     * constructor.
     */
    protected InboxAnswerHandler handler;
    private View newIndicator;

    public InboxItemViewHolder(View itemView) {
        super(itemView);
        avatarView = (NetworkImageView) itemView.findViewById(R.id.inbox_item_iv_avatar);
        contentTextView = (AppCompatTextView) itemView.findViewById(R.id.inbox_item_tv_content);
        timestampTextView = (EmojiAppCompatTextView) itemView.findViewById(R.id.inbox_item_tv_timestamp);
        verifiedBadge = (ImageView) itemView.findViewById(R.id.inbox_item_verified_badge);
        optionsDeleteAction = itemView.findViewById(R.id.inbox_item_ll_options_delete_action);
        // The indicator's visibility and background are rewritten on every bind, because holders
        // are recycled between items.
        newIndicator = itemView.findViewById(R.id.inbox_new_indicator);
    }

    /**
     * Returns this so the call can be chained. InboxListAdapter calls it right after the factory
     * builds the holder, before any bind.
     */
    BaseViewHolder<InboxItem> withAnswerHandler(InboxAnswerHandler handler) {
        this.handler = handler;
        return this;
    }

    public void applyData(InboxItem data) {
        applyImageToImageView(data.getInitiatedBy().getAvatar());
        applyVerifiedBadge(data);
        timestampTextView.setText(data.getPrettyTime());
        // The row action is applied unconditionally on every bind, so a recycled holder never
        // keeps the previous item's target.
        applyForClickAction(itemView, getItemAction(data), getContext());

        Action<Context> avatarAction = getAvatarAction(data);
        // An EmptyClickAction means the subclass wants no separate avatar target. In that case no
        // listener is applied to the avatar here.
        if (!(avatarAction instanceof EmptyClickAction)) {
            applyForClickAction(avatarView, avatarAction, getContext());
        }

        // INVISIBLE rather than GONE keeps the marker's space, so text does not shift between new
        // and read rows. The background is only replaced when getColorNew resolves to a real
        // resource; otherwise the current background stays.
        if (data.isNew()) {
            newIndicator.setVisibility(View.VISIBLE);
            if (isResourceAvailable(data.getColorNew())) {
                newIndicator.setBackgroundResource(data.getColorNew());
            }
        } else {
            newIndicator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Probes the id by loading it as a drawable, which also succeeds for color resources. An id
     * that names no resource, such as 0, makes the lookup throw NotFoundException, and that is
     * reported as false.
     */
    private boolean isResourceAvailable(int id) {
        boolean exists = true;
        try {
            getContext().getResources().getDrawable(id);
        } catch (Resources.NotFoundException exception) {
            exists = false;
        }
        return exists;
    }

    protected Action<Context> getAvatarAction(InboxItem item) {
        return new OpenUserProfileAction(item.getInitiatedBy().getUserId());
    }

    protected Action<Context> getItemAction(InboxItem item) {
        return new OpenAnswerDetailsAction(item);
    }

    private void applyVerifiedBadge(InboxItem data) {
        // The badge shows only when an initiator exists and its verified value is positive, so 0
        // or a missing initiator hides it. GONE also removes the badge's space.
        if (data.getInitiatedBy() != null && data.getInitiatedBy().getVerifiedAccount() > 0) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.GONE);
        }
    }

    protected String applyLinkColor(String rawContent) {
        return ThemeUtils.applyHtmlLinkColor(getContext(), rawContent);
    }

    /**
     * The placeholder is set before the URL on every bind, so the avatar view has it when the new
     * load starts.
     */
    void applyImageToImageView(String url) {
        avatarView.setPlaceholder(R.drawable.ic_placeholder_user);
        avatarView.setImageUrl(url);
    }

    /**
     * Implemented by InboxListAdapter as a lambda that removes the item locally and sends the
     * delete request.
     */
    interface InboxAnswerHandler {
        void deleteAnswer(InboxItem answer);
    }
}
