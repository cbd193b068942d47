/*
 * Binds a row of up to three gift badges. Each filled slot of the GiftsRowItem gets its badge
 * image and a click action that opens a preview of that gift. An empty slot is hidden.
 */
package com.evverel.adapter.profile;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.GiftPreviewAction;
import com.evverel.models.Gift;
import com.evverel.models.GiftsRowItem;
import com.evverel.models.profile.ProfileItem;
import com.evverel.utils.UrlUtilities;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileGiftsHolder extends BaseViewHolder<ProfileItem> {

    private final SimpleDraweeView mLeft;
    private final SimpleDraweeView mMiddle;
    private final SimpleDraweeView mRight;

    public ProfileGiftsHolder(View itemView) {
        super(itemView);

        mLeft = (SimpleDraweeView) itemView.findViewById(R.id.imageViewGiftLeft);
        mMiddle = (SimpleDraweeView) itemView.findViewById(R.id.imageViewGiftCenter);
        mRight = (SimpleDraweeView) itemView.findViewById(R.id.imageViewGiftRight);
    }

    @Override
    public void applyData(@NonNull ProfileItem item) {
        final GiftsRowItem current = (GiftsRowItem) item;
        setupGifItemPreview(mLeft, current.getLeft());
        setupGifItemPreview(mMiddle, current.getMiddle());
        setupGifItemPreview(mRight, current.getRight());
    }

    private void setupGifItemPreview(SimpleDraweeView imageView, Gift current) {
        if (current != null) {
            imageView.setImageURI(UrlUtilities.parse(current.getBadgeUrl()));
            imageView.setVisibility(View.VISIBLE);

            // The host context is cast to FragmentActivity, so binding a gift from any other
            // context throws ClassCastException.
            applyForClickAction(imageView, new GiftPreviewAction((FragmentActivity) getContext(), current));
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so a row with one or two gifts
            // keeps them in their left, middle and right places.
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
