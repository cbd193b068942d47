/*
 * Binds a question row in a thread list by overriding hooks of the question base view holder:
 * answer time, link and mention styling, media padding and rounding, avatar visibility and
 * sharing. Question text gets normal-weight links, while text passed through applyUrlAndMention
 * gets bold links, both in the thread link color. Sharing is decided once, when the holder is
 * built, and is the same for every item it binds.
 */
package com.evverel.features.thread.holders;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.core.view.RoundedCornersFrameLayout;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.features.thread.ThreadItemInterface;
import com.evverel.features.wall.QuestionBaseViewHolder;
import com.evverel.features.wall.QuestionListItemConfig;
import com.evverel.features.wall.WallQuestionItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.links.LinkBuilderHelper;

public class ThreadItemViewHolder extends QuestionBaseViewHolder<ThreadItemInterface> {
	private boolean isAllowedSharing;

	public ThreadItemViewHolder(@NonNull View itemView,
	                            @Nullable MediaHolder mediaHolder,
	                            QuestionListItemConfig config,
	                            boolean isAllowedSharing) {
		super(itemView, mediaHolder, config);
		this.isAllowedSharing = isAllowedSharing;
	}

	/**
	 * Shows only the answer's own formatted time; the answer author is not used.
	 */
	@Override
	protected void setupAnswerTime(Answer answer, User answerAuthor) {
		time.setText(answer.getPrettyTime());
	}

	@Override
	protected CharSequence getQuestionText(final WallQuestion question) {
		return LinkBuilderHelper.getInstance(R.color.thread_link_mention, TypefaceUtils.FontStyle.NORMAL)
				.applyUrlsAndMentions(getContext(), question.getSingleLineBody());
	}

	@Override
	protected CharSequence applyUrlAndMention(String text) {
		return LinkBuilderHelper
				.getInstance(R.color.thread_link_mention, TypefaceUtils.FontStyle.BOLD)
				.applyUrlsAndMentions(getContext(), text);
	}

	@Override
	protected void setupMedia(@NonNull MediaHolder mediaHolder) {
		super.setupMedia(mediaHolder);
		// After the base media setup, adds 16dp start and end padding and an 8dp corner radius to
		// the mediaAnswer view, each converted to whole pixels; at density 2.0, 16dp becomes 32px.
		if (mediaNeedPaddingsAndRounding()) {
			final RoundedCornersFrameLayout mediaAnswer = itemView.findViewById(R.id.mediaAnswer);
			final int leftPadding =
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 16,
							getContext().getResources().getDisplayMetrics());
			final int rightPadding =
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 16,
							getContext().getResources().getDisplayMetrics());

			// Relative padding puts the values on start and end, so they follow right-to-left
			// layouts.
			mediaAnswer.setPaddingRelative(leftPadding, 0, rightPadding, 0);
			mediaAnswer.setRadius(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 8,
							getContext().getResources().getDisplayMetrics()));
		}
	}

	/**
	 * Hides the avatar view when there is no user, showing neither an empty
	 * name-colored circle nor the default image.
	 *
	 * @param user - can be null here.
	 */
	@Override
	protected void setupItemThumbnail(User user) {
		// A layout without an avatar view skips thumbnail setup entirely.
		if(avatarView != null) {
			if (user == null) {
				avatarView.setVisibility(View.GONE);
			} else {
				// Made visible explicitly, since an earlier bind with no user may have set this
				// same view to GONE.
				avatarView.setVisibility(View.VISIBLE);
				super.setupItemThumbnail(user);
			}
		}
	}

	@Override
	protected boolean isAllowedSharing(WallQuestionItem item) {
		return isAllowedSharing;
	}

	/**
	 * Subclasses can return false to keep the base media layout without extra padding or rounding.
	 */
	protected boolean mediaNeedPaddingsAndRounding() {
		return true;
	}
}
