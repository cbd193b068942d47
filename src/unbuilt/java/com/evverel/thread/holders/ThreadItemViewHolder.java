/*
 * Binds a single thread item on top of the shared question view holder. It overrides the answer
 * time, the link and mention styling of question and body text, the media padding and rounding,
 * the avatar visibility and the sharing permission. setupMedia first lets the base class bind the
 * media, then pads and rounds the media container when mediaNeedPaddingsAndRounding says so.
 * Sharing is fixed per holder by the constructor flag and not decided per item.
 */
package com.evverel.thread.holders;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.thread.ThreadItemInterface;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.TypefaceUtils;
import com.evverel.wall.QuestionBaseViewHolder;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.WallQuestionItem;

public class ThreadItemViewHolder extends QuestionBaseViewHolder<ThreadItemInterface> {

    private boolean isAllowedSharing;

    public ThreadItemViewHolder(@NonNull final View itemView,
                                @Nullable final MediaHolder mediaHolder,
                                @NonNull final QuestionListItemConfig questionListItemConfig,
                                boolean isAllowedSharing) {
        super(itemView, mediaHolder, questionListItemConfig);
        this.isAllowedSharing = isAllowedSharing;
    }

    @Override
    protected void setupAnswerTime(@NonNull final Answer answer, @Nullable final User receiver) {
        // Only the answer's own pretty time is shown, and the receiver argument is not used.
        time.setText(answer.getPrettyTime());
    }

    @Override
    protected CharSequence getQuestionText(WallQuestion question) {
        // The question uses its single-line body, with links and mentions in the thread link
        // colour and NORMAL font style.
        return LinkBuilderHelper.getInstance(R.color.thread_link_mention, TypefaceUtils.FontStyle.NORMAL).applyUrlsAndMentions(getContext(), question.getSingleLineBody());
    }

    @Override
    protected CharSequence applyUrlAndMention(String body) {
        // Other bodies get the same link colour but BOLD font style.
        return LinkBuilderHelper.getInstance(R.color.thread_link_mention, TypefaceUtils.FontStyle.BOLD).applyUrlsAndMentions(getContext(), body);
    }

    @Override
    protected void setupMedia(@Nullable final MediaHolder mediaHolder) {
        super.setupMedia(mediaHolder);

        if (mediaNeedPaddingsAndRounding()) {
            // The view found under mediaAnswer is cast to RoundedCornersFrameLayout, so a layout
            // that uses another view type there fails at this line.
            final RoundedCornersFrameLayout mediaComponentView = (RoundedCornersFrameLayout) itemView.findViewById(R.id.mediaAnswer);
            final int paddingInDp = 16;
            // dp becomes px through display density, so 16dp at density 2.0 is 32px. Only start
            // and end are padded, and top and bottom stay 0.
            final int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getContext().getResources().getDisplayMetrics());

            mediaComponentView.setPaddingRelative(paddingInPx, 0, paddingInPx, 0);

            // 8dp of corner radius, which is 16px at density 2.0.
            int roundingValueInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
            mediaComponentView.setRadius(roundingValueInPx);
        }
    }

    @Override
    protected void setupItemThumbnail(@Nullable final User user) {
        // Layouts without an avatar view skip this step. With no user the avatar is hidden;
        // otherwise it is shown again, because a recycled holder may have hidden it, and the base
        // class binds it.
        if (avatarView != null) {
            if (user == null) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                super.setupItemThumbnail(user);
            }
        }
    }

    @Override
    protected boolean isAllowedSharing(final WallQuestionItem answerItem) {
        // The item is ignored and the value fixed at construction is returned.
        return this.isAllowedSharing;
    }

    protected boolean mediaNeedPaddingsAndRounding() {
        throw new NullPointerException();
    }
}
