/*
 * Binds a gift card on the wall: a title naming the recipient and, when known, the sender as a
 * link, plus the avatar, the badge image and two click actions. The item's data is read as a
 * WallQuestion, and the same fields also build the Gift passed to the preview action.
 */
package com.evverel.features.wall;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.GiftPreviewAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.links.LinkBuilderHelper;

class WallGiftHolder extends BaseViewHolder<WallItem> {

    private final AvatarInitialsView avatarView;
    private final AppCompatTextView titleTextView;
    private final NetworkImageView giftImageView;

    public WallGiftHolder(@NonNull final View view) {
        super(view);
        avatarView = view.findViewById(R.id.cardAvatarView);
        titleTextView = view.findViewById(R.id.cardQuestionView);
        giftImageView = view.findViewById(R.id.wallItemImageGift);
    }

    @Override
    public void applyData(@NonNull final WallItem wallItem) {
        // The cast needs the item's data to be a WallQuestion, otherwise it throws
        // ClassCastException.
        final WallQuestion data = (WallQuestion) wallItem.getWallDataItem().getData();

        // The sender is shown only when both the sender name and the sender id are non-empty;
        // otherwise the shorter template gets only the recipient's name.
        if (TextUtils.isEmpty(data.getFromName()) || TextUtils.isEmpty(data.getFrom())) {
            titleTextView.setText(String.format(getContext().getString(R.string.wall_notifications_received_gift), data.getToName()));
        } else {
            // The sender slot is filled with an empty string and the result trimmed, then
            // appendAuthorName adds the sender name, linked to the sender id, at the end.
            titleTextView.setText(String.format(getContext().getString(R.string.wall_notifications_received_gift_from), data.getToName(), "").trim());
            LinkBuilderHelper.getInstance().appendAuthorName(titleTextView, data.getFromName(), data.getFrom());
        }

        final User user = wallItem.getUser();
        // When the item has no user, an empty name is passed with the avatar.
        applyThumbnailImage(avatarView, wallItem.getAvatar(), user != null ? user.getFullName() : "");

        giftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        giftImageView.setImageUrl(data.getBadgeUrl());

        // The avatar opens the profile of the recipient (getTo), not the sender.
        applyForClickAction(avatarView, new OpenUserProfileAction(data.getTo()), getContext());
        applyForClickAction(giftImageView, new GiftPreviewAction(makeGift(data)), getContext());

    }

    private Gift makeGift(WallQuestion data) {
        // The gift is built from the card's fields, with two new empty User objects in the user
        // slots.
        return new Gift(data.getQid(),
                data.getType(),
                data.getFrom(),
                data.getTo(),
                new User(),
                new User(),
                data.getCode(),
                data.getCreatedAt(),
                data.getBadgeUrl());
    }
}
