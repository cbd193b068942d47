/*
 * Adds a header line to photo poll cards on the wall. The header is either a featured-answer label
 * in the theme colour or a grey friend-voted line with an inline like icon. The base class binds
 * the poll first, and then the header is set.
 */
package com.evverel.wall;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.theme.ThemeUtils;

class WallPhotoPollViewHolder extends PhotoPollViewHolder {

    WallPhotoPollViewHolder(View itemView, String loggedInUserId) {
        super(itemView, false, loggedInUserId);
    }

    @Override
    public void applyData(WallItem data) {
        super.applyData(data);
        setupFriendLikeAndFeaturedAnswer(data);
    }

    private void setupFriendLikeAndFeaturedAnswer(WallItem data) {
        // Promotion takes precedence over a friend's like; with neither, the header is hidden,
        // which also clears any header left on a recycled holder.
        if (isPromotedAnswer(data)) {
            answerCardHeaderText.setVisibility(View.VISIBLE);
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
            answerCardHeaderText.setText(R.string.wall_featured_answer);
        } else if (data.getWallDataItem().getWallCardItem().isLikedByFriend()) {
            answerCardHeaderText.setVisibility(View.VISIBLE);
            answerCardHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.coolGrey));
            setFriendLikeTextToView();
        } else {
            answerCardHeaderText.setVisibility(View.GONE);
        }
    }

    private boolean isPromotedAnswer(WallItem data) {
        // Only WallQuestion items can count as promoted; any other question item type gives false.
        return data.getQuestionItem() instanceof WallQuestion && ((WallQuestion) data.getQuestionItem()).getAnswer().isPromoted();
    }

    private void setFriendLikeTextToView() {
        String text = getContext().getString(R.string.wall_your_friend_voted_this);
        // The string is shown unformatted, and the image span covers the four characters of the
        // placeholder, starting at this index.
        int imagePlaceHolder = text.indexOf("%1$s");
        SpannableString spannableString = new SpannableString(text);
        Drawable likeIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_like_inactive);
        int friendLikeSize = getContext().getResources().getDimensionPixelSize(R.dimen.wall_friend_like_size);
        // An ImageSpan draws its drawable within these bounds, here a square of the
        // wall_friend_like_size dimension.
        likeIcon.setBounds(0, 0, friendLikeSize, friendLikeSize);
        // the icon replaces the "%1$s" placeholder in the text
        spannableString.setSpan(new ImageSpan(likeIcon, ImageSpan.ALIGN_BOTTOM), imagePlaceHolder, imagePlaceHolder
                + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        answerCardHeaderText.setText(spannableString);
    }
}
