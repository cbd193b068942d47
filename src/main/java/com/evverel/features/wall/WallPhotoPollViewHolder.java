/*
 * Wall version of the photo poll card: the base holder binds the poll, created with false and the
 * logged-in user id, and then a header line is set above it. A promoted answer shows a featured
 * label in the current theme color; otherwise an answer liked by a friend shows a grey line with
 * an inline like icon; otherwise the header is hidden.
 */
package com.evverel.features.wall;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.theme.ThemeUtils;

class WallPhotoPollViewHolder extends PhotoPollViewHolder {

    WallPhotoPollViewHolder(@NonNull final View view, final String loggedInUserId) {
        super(view, false, loggedInUserId);
    }

    @Override
    public void applyData(@NonNull final WallItem wallItem) {
        super.applyData(wallItem);
        // Runs after the base binding so this header setup decides the header's final state.
        setupFriendLikeAndFeaturedAnswer(wallItem);
    }

    private void setupFriendLikeAndFeaturedAnswer(final WallItem data) {
        if (isPromotedAnswer(data)) {
            answerCardHeaderText.setVisibility(View.VISIBLE);
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
            answerCardHeaderText.setText(R.string.wall_featured_answer);
        } else if (data.getWallDataItem().getWallCardItem().isLikedByFriend()) {
            answerCardHeaderText.setVisibility(View.VISIBLE);
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.coolGrey));
            setFriendLikeTextToView();
        } else {
            // Hidden explicitly because a recycled holder may still show a header from an earlier
            // item.
            answerCardHeaderText.setVisibility(View.GONE);
        }
    }

    private boolean isPromotedAnswer(final WallItem item) {
        // Only WallQuestion cards can count as promoted; any other card type returns false.
        return (item.getQuestionItem() instanceof WallQuestion) &&
                ((WallQuestion) item.getQuestionItem()).getAnswer().isPromoted();
    }

    private void setFriendLikeTextToView() {
        final String formatTemplate = getContext().getString(R.string.wall_your_friend_voted_this);
        // The string is not formatted; the four characters of the %1$s placeholder are covered by
        // the icon span instead, so the template must contain that placeholder.
        final int imageStartPosition = formatTemplate.indexOf("%1$s");
        final SpannableString spannable = new SpannableString(formatTemplate);
        final Drawable image = AppCompatResources.getDrawable(getContext(), R.drawable.ic_like_inactive);
        final int size = getContext().getResources().getDimensionPixelSize(R.dimen.wall_friend_like_size);
        // Sets the drawable bounds to a square of the dimension's pixel size so the span draws the
        // icon at that size.
        image.setBounds(0, 0, size, size);
        final ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
        spannable.setSpan(imageSpan, imageStartPosition, imageStartPosition + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        answerCardHeaderText.setText(spannable);
    }
}
