/*
 * Stacks every media piece of one answer in a vertical LinearLayout. Text segments become
 * ReadMoreTextViews with URLs and mentions applied. Photos, videos and YouTube items each get a
 * SingleMediaHolder, which receives the double-tap and load listeners when it is created. Set
 * those listeners before displayAnswer, because later calls only store them and don't reach
 * holders that already exist. Scroll-visibility updates are forwarded to the media holders but not
 * to the text views.
 */
package com.evverel.core.view.mediaholders;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.view.readmore.ReadMoreTextView;
import com.evverel.features.answer.data.AnswerMedia;
import com.evverel.features.answer.data.AnswerMediaConverters;
import com.evverel.features.answer.data.AnswerSubItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.util.DimenUtils;
import com.evverel.util.TextAnswerBodyParser;
import com.evverel.util.links.LinkBuilderHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiMediaHolder implements MediaHolder {

	/**
	 * Holds only the non-text holders; text views exist only as children of root.
	 */
	private List<SingleMediaHolder> mediaHolders;
	private LinearLayout root;
	private MediaHolder.OnDoubleTapListener onDoubleTapListener;
	private MediaHolder.LoadListener onMediaLoadedListener;
	private Answer currentAnswer;

	public MultiMediaHolder(@NonNull Context context) {
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mediaHolders = new ArrayList<>();
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	public void setDoubleTapListener(MediaHolder.OnDoubleTapListener onDoubleTapListener) {
		this.onDoubleTapListener = onDoubleTapListener;
	}

	@Override
	public void setMediaLoadListener(MediaHolder.LoadListener onMediaLoadedListener) {
		this.onMediaLoadedListener = onMediaLoadedListener;
	}

	@Override
	public void displayAnswer(Answer answer) {
		// A repeated call with an equal answer keeps the existing views and loaded images instead
		// of rebuilding them.
		if (answer.equals(currentAnswer)) {
			return;
		}

		currentAnswer = answer;

		// Both the views and the holder list are cleared, so no holder from a previous answer
		// keeps receiving scroll updates.
		root.removeAllViews();
		mediaHolders.clear();

		List<AnswerMedia> answerMediaList = extractFromAnswer(answer);

		for (AnswerMedia answerMedia : answerMediaList) {
			addAnswerMediaView(answerMedia);
		}
	}

	private void addAnswerMediaView(AnswerMedia answerMedia) {
		if (answerMedia.getType() == Answer.AnswerType.TEXT) {
			ReadMoreTextView textHolder = createTextHolder();

			CharSequence processed = LinkBuilderHelper.getInstance().applyUrlsAndMentions(root.getContext(), answerMedia.getBody());
			textHolder.setOriginalString(processed);
			textHolder.setText(processed);
			textHolder.setMovementMethod(LinkMovementMethod.getInstance());
			textHolder.bringToFront();
			root.addView(textHolder);
		} else {
			SingleMediaHolder mediaHolder = createHolderForType(answerMedia.getType());
			mediaHolder.displayMedia(answerMedia);
			mediaHolder.setDoubleTapListener(onDoubleTapListener);
			mediaHolder.setMediaLoadListener(onMediaLoadedListener);

			root.addView(mediaHolder.getView());
			mediaHolders.add(mediaHolder);
		}
	}

	private ReadMoreTextView createTextHolder() {
		ReadMoreTextView readMoreTextView = (ReadMoreTextView) LayoutInflater.from(root.getContext())
				.inflate(R.layout.text_view_textual_answer, root, false);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The side margins of 71 and 16 are passed through DimenUtils.pixelToDp.
		layoutParams.leftMargin = DimenUtils.pixelToDp(71);
		layoutParams.rightMargin = DimenUtils.pixelToDp(16);
		readMoreTextView.setLayoutParams(layoutParams);
		// Overrides the line limit and minimum height from the inflated layout, so the full
		// segment shows.
		readMoreTextView.setMaxLines(Integer.MAX_VALUE);
		readMoreTextView.setMinHeight(0);

		return readMoreTextView;
	}

	private SingleMediaHolder createHolderForType(Answer.AnswerType type) {
		// VIDEO gets a VideoHolder; every other non-text type, including YOU_TUBE, gets an
		// ImageHolder.
		if (Answer.AnswerType.VIDEO.equals(type)) {
			return new VideoHolder(root.getContext());
		}

		return new ImageHolder(root.getContext());
	}

	private List<AnswerMedia> extractFromAnswer(Answer answer) {
		List<AnswerMedia> answerMediaList = new ArrayList<>();
		// Body items come first, in parse order, followed by the photo and then the video. Only
		// YOU_TUBE and TEXT sub-items are kept. For example, a body of text, YouTube, text on an
		// answer with a photo yields four entries: text, YouTube, text, photo.
		if (answer.getHasMediaInBody()) {
			for (AnswerSubItem answerSubItem : TextAnswerBodyParser.parseAnswerBody(answer.getBody())) {
				switch (answerSubItem.getType()) {
					case YOU_TUBE: {
						answerMediaList.add(AnswerMediaConverters.INSTANCE.convertYoutubeItem(answerSubItem));
						break;
					}
					case TEXT: {
						answerMediaList.add(AnswerMediaConverters.INSTANCE.convertTextItem(answerSubItem));
						break;
					}
				}
			}
		}

		if (answer.hasPhoto()) {
			answerMediaList.add(AnswerMediaConverters.INSTANCE.convertPhotoAnswer(answer));
		}

		if (answer.hasVideo()) {
			answerMediaList.add(AnswerMediaConverters.INSTANCE.convertVideoAnswer(answer));
		}

		return answerMediaList;
	}

	@Override
	public void onItemPercentChanged(int itemViewHeight, int scrollY, int percentVisible) {
		for (MediaHolder mediaHolder : mediaHolders) {
			mediaHolder.onItemPercentChanged(itemViewHeight, scrollY, percentVisible);
		}
	}
}
