/*
 * Shows a single photo, GIF or YouTube item and opens it when tapped. displayMedia stores the
 * media for later taps, resets the overlay indicators and picks a loading path by media type; the
 * actual loading goes through the base class's loadImageInMediaContainer. extractFromAnswer
 * prefers the answer's photo and otherwise takes the first YouTube item parsed from the body, or
 * null if there is none. On a single tap, a YouTube item opens as a URL and anything else opens in
 * the full-screen image viewer.
 */
package com.evverel.core.view.mediaholders;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.features.answer.data.AnswerMedia;
import com.evverel.features.answer.data.AnswerMediaConverters;
import com.evverel.features.answer.data.AnswerSubItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.util.TextAnswerBodyParser;
import com.evverel.util.image.ImageUtils;

public class ImageHolder extends SingleMediaHolder {

	private ImageView gifIndicator;
	private ImageView youtubeIndicator;

	private AnswerMedia answerMedia;

	public ImageHolder(Context context) {
		super(context, R.layout.image_container);
	}

	@Override
	protected void setupViews(View root) {
		super.setupViews(root);
		gifIndicator = root.findViewById(R.id.imageViewGifIndicator);
		youtubeIndicator = root.findViewById(R.id.imageViewYouTubeIndicator);
	}

	@Override
	protected void displayMedia(AnswerMedia answerMedia) {
		this.answerMedia = answerMedia;

		// Both indicators are hidden first, so an indicator left over from earlier media does not
		// stay on screen.
		hideIndicators();

		switch (answerMedia.getType()) {
			case YOU_TUBE:
				displayYoutubeItem(answerMedia);
				break;
			case GIF:
				displayGif(answerMedia);
				break;
			default:
				displayImage(answerMedia);
				break;
		}
	}

	@Nullable
	@Override
	protected AnswerMedia extractFromAnswer(Answer answer) {
		if (answer.hasPhoto()) {
			return AnswerMediaConverters.INSTANCE.convertPhotoAnswer(answer);
		} else {
			AnswerSubItem item = TextAnswerBodyParser.extractFirstYoutubeItemFromBody(TextAnswerBodyParser.parseAnswerBody(answer.getBody()));

			return item == null ? null : AnswerMediaConverters.INSTANCE.convertYoutubeItem(item);
		}
	}

	@Override
	protected void openMediaScreen() {
		// Until media has been displayed, taps do nothing.
		if (answerMedia == null) {
			return;
		}

		if (answerMedia.getType() == Answer.AnswerType.YOU_TUBE) {
			requestYouTubeIntent(answerMedia.getBody());
		} else {
			// The media type's ordinal and the stored size are passed along with the image source.
			ImageUtils.openFullScreen(
					answerMedia.getBody(),
					root.getContext(),
					StatisticType.ANSWER_PICTURE,
					answerMedia.getType().ordinal(),
					answerMedia.getWidth(),
					answerMedia.getHeight());
		}
	}

	private void requestYouTubeIntent(String source) {
		new OpenUrlAction(source).execute(root.getContext());
	}

	private void displayImage(AnswerMedia answerMedia) {
		Point imageDimensions = new Point(answerMedia.getWidth(), answerMedia.getHeight());
		loadImageInMediaContainer(answerMedia.getBody(), imageDimensions, false);
	}

	private void displayGif(AnswerMedia answerMedia) {
		boolean isFastConnection = NetworkUtil.isFastConnection(root.getContext());

		Point imageDimensions = new Point(answerMedia.getWidth(), answerMedia.getHeight());

		// On a slow connection only the still thumbnail is loaded, and the GIF indicator marks it
		// as animated. A fast connection loads the body itself as a GIF.
		if (!isFastConnection) {
			gifIndicator.setVisibility(View.VISIBLE);
			loadImageInMediaContainer(answerMedia.getThumbnailUri(), imageDimensions, false);
		} else {
			gifIndicator.setVisibility(View.GONE);
			loadImageInMediaContainer(answerMedia.getBody(), imageDimensions, true);
		}
	}

	private void displayYoutubeItem(AnswerMedia answerMedia) {
		// YouTube items show their thumbnail with the YouTube indicator over it.
		youtubeIndicator.setVisibility(View.VISIBLE);

		Point imageDimensions = new Point(answerMedia.getWidth(), answerMedia.getHeight());
		loadImageInMediaContainer(answerMedia.getThumbnailUri(), imageDimensions, false);
	}

	private void hideIndicators() {
		gifIndicator.setVisibility(View.GONE);
		youtubeIndicator.setVisibility(View.GONE);
	}
}
