/*
 * Wall row for a received gift, showing a description, the avatar passed in the WallItemSetup and
 * the gift badge image. With a known sender the description gets a clickable sender name through
 * SpannableHelper; without one it is plain text naming only the recipient. Tapping the avatar
 * opens the recipient's details, and tapping the badge opens a gift preview built from the item's
 * data.
 */
package com.evverel.adapter.wall;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.GiftPreviewAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.Gift;
import com.evverel.models.wall.WallItemData;
import com.evverel.utils.SpannableHelper;
import com.evverel.utils.UrlUtilities;
import com.facebook.drawee.view.SimpleDraweeView;

public class WallGiftHolder extends BaseViewHolder<WallItemSetup> {

    private final EvveRelDraweeView mThumbnail;
    private final TextView mDescription;
    private final SimpleDraweeView mGiftImage;

    public WallGiftHolder(final View itemView) {
        super(itemView);

        mThumbnail = (EvveRelDraweeView) itemView.findViewById(R.id.cardAvatarView);
        mDescription = (TextView) itemView.findViewById(R.id.cardQuestionView);
        mGiftImage = (SimpleDraweeView) itemView.findViewById(R.id.wallItemImageGift);
    }

    @Override
    public void applyData(@NonNull final WallItemSetup item) {
        final WallItemData data = item.getWallItem().getData();

        if(!TextUtils.isEmpty(data.getFrom())) {
            // The second format argument is left empty and the result trimmed; SpannableHelper
            // then puts the sender's clickable name into the text view.
            final String descriptionText = String.format(
                    getContext().getString(R.string.wall_notifications_received_gift_from), data.getToName(), "")
                    .trim();

            final SpannableStringBuilder message = new SpannableStringBuilder(descriptionText);
            SpannableHelper.attachClickableUsernameIntoTextView(mDescription, message,
                    data.getFrom(), data.getFromName());
        } else {
            mDescription.setText(String.format(getContext().getString(R.string.wall_notifications_received_gift), data.getToName()));
        }

        // The avatar URL was resolved by the adapter from its user list and may be empty for an
        // unknown author.
        applyThumbnailImage(mThumbnail, item.getAvatar());

        // FIT_XY stretches the badge to fill the view bounds, ignoring its aspect ratio.
        mGiftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mGiftImage.setImageURI(UrlUtilities.parse(data.getBadgeUrl()));

        // The avatar leads to the recipient, not the sender; the context must be an Activity here
        // and a FragmentActivity on the next line.
        applyForClickAction(mThumbnail, new OpenUserDetailsAction((Activity)getContext(), data.getTo()));
        applyForClickAction(mGiftImage, new GiftPreviewAction((FragmentActivity)getContext(), makeGift(data)));
    }

    private Gift makeGift(final WallItemData data) {
        // The preview Gift carries only the badge URL, sender and creation time; its other fields
        // keep their defaults.
        final Gift result = new Gift();

        result.setBadgeUrl(data.getBadgeUrl());
        result.setFrom(data.getFrom());
        result.setCreatedAt(data.getCreatedAt());

        return result;
    }
}
