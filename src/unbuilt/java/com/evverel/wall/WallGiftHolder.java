/*
 * Binds a gift wall item to a card showing a title that names the recipient and, when known, a
 * linked sender, along with the item's avatar and the gift badge image. Tapping the avatar opens a
 * profile, and tapping the badge opens a gift preview built from the same question data.
 */
package com.evverel.wall;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.GiftPreviewAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.LinkBuilderHelper;

class WallGiftHolder extends BaseViewHolder<WallItem> {

    private final AppCompatTextView titleTextView;
    private final AvatarInitialsView avatarView;
    private final NetworkImageView giftImageView;

    public WallGiftHolder(View itemView) {
        super(itemView);
        avatarView = (AvatarInitialsView) itemView.findViewById(R.id.cardAvatarView);
        titleTextView = (AppCompatTextView) itemView.findViewById(R.id.cardQuestionView);
        giftImageView = (NetworkImageView) itemView.findViewById(R.id.wallItemImageGift);
    }

    @Override
    public void applyData(final WallItem data) {
        final WallQuestion wallQuestion = (WallQuestion) data.getWallDataItem().getData();
        // The linked form needs both a sender name and a sender id; if either is empty, the plain
        // recipient-only string is used.
        if (!TextUtils.isEmpty(wallQuestion.getFromName()) && !TextUtils.isEmpty(wallQuestion.getFrom())) {
            // The second format argument is empty and the result is trimmed, so the sender link
            // appended next follows the text directly.
            titleTextView.setText(String.format(getContext().getString(R.string.wall_notifications_received_gift_from), wallQuestion.getToName(), "").trim());
            LinkBuilderHelper.getInstance().appendAuthorName(titleTextView, wallQuestion.getFromName(), wallQuestion.getFrom());
        } else {
            titleTextView.setText(String.format(getContext().getString(R.string.wall_notifications_received_gift), wallQuestion.getToName()));
        }
        final User user = data.getUser();
        // A missing user gives empty text instead of a null name.
        applyThumbnailImage(avatarView, data.getAvatar(), user != null ? user.getFullName() : "");
        giftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        giftImageView.setImageUrl(wallQuestion.getBadgeUrl());

        // Opens the profile for the question's getTo id.
        applyForClickAction(avatarView, new OpenUserProfileAction(wallQuestion.getTo()), getContext());
        applyForClickAction(giftImageView, new GiftPreviewAction(makeGift(wallQuestion)), getContext());
    }

    private Gift makeGift(WallQuestion wallQuestion) {
        // The two User arguments are new empty instances; every other argument comes from the
        // question.
        return new Gift(wallQuestion.getQid(), wallQuestion.getType(), wallQuestion.getFrom(), wallQuestion.getTo(), new User(), new User(), wallQuestion.getCode(), wallQuestion.getCreatedAt(), wallQuestion.getBadgeUrl());
    }
}
