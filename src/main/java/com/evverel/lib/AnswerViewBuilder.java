/*
 * Splits raw answer text into text items and YouTube link items, and renders a list of answer
 * items into a LinearLayout. updateAnswer clears the holder, then inflates one view per item with
 * attach set to true and picks it up as the holder's last child. Photo, GIF and in-app video
 * images get a translucent placeholder sized from their known dimensions until the real image
 * arrives.
 */
package com.evverel.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.model.domain.answer.Answer;
import com.evverel.lib.model.YouTubeVideo;
import com.evverel.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerViewBuilder {

	/**
	 * Group 1 captures the 11-character video id. The negative lookahead skips URLs followed by a
	 * quote and a closing '>' or by '</a>', so links already inside HTML anchor markup are not
	 * matched.
	 */
	private static final Pattern YOUTUBE_URL_PATTERN = Pattern.compile(
			"https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * One shared instance serves every text view this class fills.
	 */
	private static final MovementMethod MOVEMENT_METHOD = new EvverelSpannableStringBuilder.EvverelMovementMethod(
			null);

	/**
	 * Each view's tag must be the YouTubeVideo that updateAnswer sets on the thumbnail layout.
	 */
	private static final View.OnClickListener THUMBNAIL_CLICK_LISTENER = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse(((YouTubeVideo) view.getTag()).getLink())));
		}
	};

	// Reserves the image's final size before it loads, using a translucent placeholder
	private static void preallocateImageviewSize(final ImageView imageView,
			final int width, final int height) {
		if (imageView != null) {
			// The listener is never removed and runs before every draw, but it acts only while the
			// view has no drawable.
			imageView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {

							int finalWidth = imageView.getMeasuredWidth();
							// Example: a 800x400 image in a view measured 360 wide gives a ratio
							// of 2.0 and a height of 180.
							if (imageView.getDrawable() == null && width > 0
									&& height > 0) {
								double ratio = (double) width / (double) height;
								int optimalHeight = (int) (finalWidth / ratio);

								imageView.getLayoutParams().height = optimalHeight;
								imageView.getLayoutParams().width = finalWidth;

								ShapeDrawable d = new ShapeDrawable();
								d.setIntrinsicHeight(optimalHeight);
								d.setIntrinsicWidth(finalWidth);
								d.setAlpha(imageView.getContext().getResources().getInteger(R.integer.wall_image_placeholder_alpha));
								
								// Once a drawable is set, the check above fails, so the
								// placeholder is applied only until a drawable is present.
								imageView.setImageDrawable(d);
							}
							// Returning true lets the current draw go ahead.
							return true;
						}

					});
		}
	}

	public static void updateAnswer(LayoutInflater layoutInflater,
			final LinearLayout answerHolder,
			final List<Answer.AnswerItem> answerItems, final Context context,
			final View.OnTouchListener onTouchListener) {

		// Clearing first stops repeated calls from piling up views, and lets getChildCount() - 1
		// point at the view just inflated.
		answerHolder.removeAllViews();
		for (Answer.AnswerItem answerItem : answerItems) {
			if (answerItem.isText()) {
				// With attach set to true, inflate returns the holder rather than the new view, so
				// the view is fetched by index.
				layoutInflater.inflate(R.layout.answer_text, answerHolder, true);
				TextView textView = (TextView) answerHolder
						.getChildAt(answerHolder.getChildCount() - 1);

				// Padding depends on the holder's content description: the report string gives
				// left padding only, the avatar string gives equal side padding, and any other
				// value keeps the layout's own padding.
				if (answerHolder.getContentDescription() != null && answerHolder.getContentDescription().equals(context.getString(R.string.report_report))){
					textView.setPadding((int) context.getResources().getDimension(R.dimen.answerTextLeftPadding), 0, 0, 0);
				} else if (answerHolder.getContentDescription() != null && answerHolder.getContentDescription().equals(context.getString(R.string.misc_messages_avatar))) {
					int sidePadding = (int) context.getResources().getDimension(R.dimen.wallItemDefaultSidePadding);
					textView.setPadding(sidePadding, 0, sidePadding, 0);
				}
				
				textView.setMovementMethod(MOVEMENT_METHOD);
				textView.setText(answerItem.getText());
			} else if (answerItem.isVideoUrl()) {
				layoutInflater.inflate(R.layout.youtube_thumbnail_layout,
						answerHolder, true);
				RelativeLayout layout = (RelativeLayout) answerHolder
						.getChildAt(answerHolder.getChildCount() - 1);
				layout.setPadding(0, 0, 0, 0);

				// The cast relies on isVideoUrl() being true only for AnswerItemVideoUrl; the
				// other branches rely on the same match.
				YouTubeVideo youTubeVideo = ((Answer.AnswerItemVideoUrl) answerItem).youTubeVideo;
				layout.setTag(youTubeVideo);
				layout.setOnClickListener(THUMBNAIL_CLICK_LISTENER);
				// The thumbnail layout's first child must be its ImageView.
				ImageUtils.loadImage(youTubeVideo.getThumbnail(), R.drawable.youtube_video_not_available, (ImageView) layout.getChildAt(0), true);
				layout.setOnTouchListener(onTouchListener);
			} else if (answerItem.isAnimatedGif()) {
				layoutInflater.inflate(R.layout.gif_thumbnail_layout, answerHolder, true);
				// Searches only the view just inflated, which is the last child of the holder.
				ImageView imageView = (ImageView)answerHolder.getChildAt(answerHolder.getChildCount() - 1).findViewById(R.id.gif_answer_image);
				Answer.AnswerItemAnimatedGif photoItem = (Answer.AnswerItemAnimatedGif) answerItem;
				// The answer item itself handles the click.
				imageView.setOnClickListener(photoItem);
				preallocateImageviewSize(imageView, photoItem.photoWidth, photoItem.photoHeight);
				ImageUtils.loadImage(photoItem.url, 0, imageView, true);
				imageView.setOnTouchListener(onTouchListener);
			
			} else if (answerItem.isPhoto()) {
				layoutInflater.inflate(R.layout.answer_photo, answerHolder, true);
				ImageView imageView = (ImageView) answerHolder
						.getChildAt(answerHolder.getChildCount() - 1);

				Answer.AnswerItemPhoto photoItem = (Answer.AnswerItemPhoto) answerItem;

				imageView.setOnClickListener(photoItem);
				preallocateImageviewSize(imageView, photoItem.photoWidth,
						photoItem.photoHeight);
				ImageUtils.loadImage(photoItem.url, 0, imageView, true);
				imageView.setOnTouchListener(onTouchListener);
			} else if (answerItem.isEvverelVideo()) {
				layoutInflater.inflate(R.layout.evverel_video, answerHolder, true);
				LinearLayout layout = (LinearLayout) answerHolder
						.getChildAt(answerHolder.getChildCount() - 1);
				
				Answer.AnswerItemEvverelVideo videoItem = (Answer.AnswerItemEvverelVideo) answerItem;
				
				ImageView imageView = (ImageView) layout.findViewById(R.id.video_image);
				imageView.setOnClickListener(videoItem);
				preallocateImageviewSize(imageView, videoItem.photoWidth, videoItem.photoHeight);
				ImageUtils.loadImage(videoItem.thumbnailUrl, 0, imageView, true);
				
				TextView tv = (TextView) layout.findViewById(R.id.video_text);
				// An in-app video with empty text hides its caption.
				if (StringUtils.isEmpty(videoItem.getText())) {
					tv.setVisibility(View.GONE);
				} else {
					tv.setText(videoItem.getText());
				}

				// An empty video URL swaps the play icon for an unavailable icon.
				if (StringUtils.isEmpty(videoItem.videoUrl)) {
					((ImageView) layout.findViewById(R.id.askvideo_play_icon)).setImageResource(R.drawable.video_unavailable);
				}
								
				imageView.setOnTouchListener(onTouchListener);
			}
		}
	}

	// Splits the answer into text items and YouTube link items
	public static ArrayList<Answer.AnswerItem> getAnswerItemsArrayList(String answerString) {
		ArrayList<Answer.AnswerItem> answerItems = new ArrayList<Answer.AnswerItem>();
		int textItemBeginning = 0;
		Matcher matcher = YOUTUBE_URL_PATTERN.matcher(answerString);
		while (matcher.find()) {
			int textItemEnd = matcher.start();
			// Adjacent links, or a link at the very start, add no empty text item between them.
			if (textItemEnd > textItemBeginning) {
				addTextItems(answerString.substring(textItemBeginning,
						textItemEnd), answerItems);

			}
			answerItems.add(new Answer.AnswerItemVideoUrl(matcher.group(), matcher
					.group(1)));
			textItemBeginning = matcher.end();
		}
		// Adds whatever text follows the last match, or the whole string when nothing matched.
		if (answerString.length() > textItemBeginning) {
			addTextItems(answerString.substring(textItemBeginning,
					answerString.length()), answerItems);
		}
		return answerItems;
	}
	
	private static void addTextItems(String string, ArrayList<Answer.AnswerItem> answerItems) {
		// Each line becomes its own item, and runs of CR/LF collapse. Trailing line breaks add
		// nothing, but a leading one yields an empty first item, for example "\nabc" gives "" and
		// "abc".
		for (String s: string.split("[\r\n]+")) {
			answerItems.add(new Answer.AnswerItemText(s));
		}
	}
}
