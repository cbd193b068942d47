/*
 * Parses one answer from JSON and splits it into an ordered list of AnswerItem objects for
 * display. The type field chooses the path: text and photo answers turn the body into items
 * through AnswerViewBuilder, photo answers then append one image item, and video answers hold a
 * single video item. Nested item classes handle clicks on photos, GIFs and videos by opening them
 * full screen.
 */
package com.evverel.lib.model;

import android.text.SpannableString;
import android.view.View;

import com.evverel.backend.stats.StatsType;
import com.evverel.lib.AnswerViewBuilder;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.TimeFormatter;
import com.evverel.lib.VideoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Answer {
	/**
	 * Defaults to the empty string, so body stays non-null when the JSON value is null or missing.
	 */
	private String body = "";
	private String type;
	private Long createdAt;
	private int likeCount;
	private String[] shareTo;
	private String author;
	private UserDetails authorUser;
	private boolean hasBeenLikedByUser = false;
	private ArrayList<AnswerItem> answerItems;

	public Answer(final JSONObject data) throws JSONException {
		if (data.has("author")) { setAuthor(data.getString("author")); }
		if (!data.isNull("body")) { this.body = data.getString("body"); }
		
		// Without a type key, both type and answerItems stay null.
		if (data.has("type")) {
			setType(data.getString("type"));
			if (this.type.equals("photo")) {
				this.answerItems = AnswerViewBuilder.getAnswerItemsArrayList(this.body);
				// photoFormat 2 picks the GIF subclass, and a missing, null or other value gives a
				// plain photo; photoThumbUrl and photoUrl are required, because getString throws
				// JSONException when either is missing.
				if (data.has("photoFormat") && !data.isNull("photoFormat") && data.getInt("photoFormat") == 2) {
					this.answerItems.add(new AnswerItemAnimatedGif(
							data.getString("photoThumbUrl"),
							data.getString("photoUrl"),
							true,
							(data.isNull("photoWidth") == false) ? data.getInt("photoWidth") : 0,
							(data.isNull("photoHeight") == false) ? data.getInt("photoHeight") : 0));
				} else {
					// Takes the same fields as above with isAnimatedGif false; a missing or null
					// width or height becomes 0, so photoWidth 640 with no photoHeight yields 640
					// by 0.
					this.answerItems.add(new AnswerItemPhoto(
							data.getString("photoThumbUrl"),
							data.getString("photoUrl"),
							false,
							(data.isNull("photoWidth") == false) ? data.getInt("photoWidth") : 0,
							(data.isNull("photoHeight") == false) ? data.getInt("photoHeight") : 0));
				}
			} else if (this.type.equals("video")) {
				// Video answers skip body parsing: the body becomes the item's caption, answerId
				// is passed as 0, and videoThumbUrl and videoUrl must be present.
				this.answerItems = new ArrayList<AnswerItem>();
				this.answerItems.add(new AnswerItemEvverelVideo(
						data.getString("videoThumbUrl"),
						data.getString("videoUrl"),
						(data.isNull("body") == false) ? data.getString("body") : "",
						0,
						(data.isNull("videoWidth") == false) ? data.getInt("videoWidth") : 0,
						(data.isNull("videoHeight") == false) ? data.getInt("videoHeight") : 0));
			} else if (this.type.equals("text")) {
				this.answerItems = AnswerViewBuilder.getAnswerItemsArrayList(this.body);
			} else {
				// Any other type string gives an empty, non-null list.
				this.answerItems = new ArrayList<AnswerItem>();
			}
		}
		if (data.has("createdAt")) { setCreatedAt(data.getLong("createdAt")); }
		// isNull covers both a missing key and JSON null, so both give a count of 0.
		if (data.isNull("likeCount") == false) { setLikeCount(data.getInt("likeCount")); }
		else { setLikeCount(0); }
		// Copies the JSON array into a String array of the same length; without the key, shareTo
		// stays null.
		if (data.has("shareTo")) {
			JSONArray array = data.getJSONArray("shareTo");
			String[] strings = new String[array.length()];
			for (int i = 0; i < array.length(); i++) { strings[i] = array.getString(i); }
			setShareTo(strings);
		}
		if (data.has("liked")) { this.hasBeenLikedByUser = data.getBoolean("liked"); }
	}
	
	public String getAuthorUid() { return this.author; }
	public void setAuthor(final String author) { this.author = author; }
	
	public String getType() { return this.type; }
	public void setType(final String type) { this.type = type; }
	
	public String getBody() { return this.body; }
	public void setBody(final String body) { this.body = body; }
	
	public Long getCreatedAt() { return this.createdAt; }
	public void setCreatedAt(final Long createdAt) { this.createdAt = createdAt; }
	
	public int getLikeCount() { return this.likeCount; }
	public void setLikeCount(final int likeCount) { this.likeCount = likeCount; }
	
	public String[] getShareTo() { return this.shareTo; }
	public void setShareTo(final String[] shareTo) { this.shareTo = shareTo; }
	
	public UserDetails getAuthorUser() { return this.authorUser; }
	public void setAuthorUser(final UserDetails authorUser) { this.authorUser = authorUser; }
	
	public String getPrettyTime() { return TimeFormatter.format(this.createdAt); }

	public boolean hasBeenLikedByUser() { return this.hasBeenLikedByUser; }
	
	public void setHasBeenLikedByUser(final boolean liked) { this.hasBeenLikedByUser = liked; }

	/**
	 * Returns the list itself, not a copy, and null when the JSON had no type.
	 */
	public ArrayList<AnswerItem> getAnswerItems() { return this.answerItems; }

	/**
	 * Base of the parsed pieces; the is checks test the runtime class with isAssignableFrom, so
	 * they also match subclasses.
	 */
	public static class AnswerItem {
		protected SpannableString text;

		public SpannableString getText() { return this.text; }

		public boolean isText() { return AnswerItemText.class.isAssignableFrom(this.getClass()); }

		public boolean isVideoUrl() { return AnswerItemVideoUrl.class.isAssignableFrom(this.getClass()); }

		/**
		 * AnswerItemAnimatedGif extends AnswerItemPhoto, so for a GIF item both isPhoto and
		 * isAnimatedGif return true; callers must test isAnimatedGif first to tell the two apart.
		 */
		public boolean isPhoto() { return AnswerItemPhoto.class.isAssignableFrom(this.getClass()); }
		
		public boolean isEvverelVideo() { return AnswerItemEvverelVideo.class.isAssignableFrom(this.getClass()); }
	
		public boolean isAnimatedGif() { return AnswerItemAnimatedGif.class.isAssignableFrom(this.getClass()); }
	}
	
	public static class AnswerItemText extends AnswerItem {
		public AnswerItemText(final String text) { this.text = EvverelSpannableStringBuilder.getSpannableString(text); }
	}
	
	public static class AnswerItemVideoUrl extends AnswerItem {
		public final YouTubeVideo youTubeVideo;
		public AnswerItemVideoUrl(final String url, final String videoId) { this.youTubeVideo = new YouTubeVideo(url, videoId); }
	}
	
	/**
	 * A click opens the full-size url full screen with the stored size; any exception is printed
	 * and swallowed, so the click handler does not throw.
	 */
	public static class AnswerItemPhoto extends AnswerItem implements View.OnClickListener {
		public final String thumbUrl;
		public final String url;
		/**
		 * Set false by Answer for plain photos and true for the GIF subclass.
		 */
		public final boolean isAnimatedGif;
		public final int photoWidth;
		public final int photoHeight;

		public AnswerItemPhoto(final String thumbUrl, final String url, final boolean isAnimatedGif, final int photoWidth, final int photoHeight) { 
			this.thumbUrl = thumbUrl; 
			this.url = url; 
			this.isAnimatedGif = isAnimatedGif; 
			this.photoWidth = photoWidth; 
			this.photoHeight = photoHeight; 
		}

		@Override
		public void onClick(final View button) {
			try { ImageUtils.openFullScreen(this.url, button.getContext(), StatsType.ANSWER_PICTURE, null, this.photoWidth, this.photoHeight); }
			catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	/**
	 * Holds the same data as a photo; only the click differs, passing the GIF format constant to
	 * ImageUtils.openFullScreen instead of null.
	 */
	public static class AnswerItemAnimatedGif extends AnswerItemPhoto {
		public AnswerItemAnimatedGif(final String thumbUrl, final String url, final boolean isAnimatedGif, final int photoWidth, final int photoHeight) { 
			super(thumbUrl, url, isAnimatedGif, photoWidth, photoHeight); 
		}

		@Override
		public void onClick(final View button) {
			try { ImageUtils.openFullScreen(this.url, button.getContext(), StatsType.ANSWER_PICTURE, ImageUtils.ANSWER_PHOTO_FORMAT_GIF, this.photoWidth, this.photoHeight); }
			catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public static class AnswerItemEvverelVideo extends AnswerItem implements View.OnClickListener {
		public final String thumbnailUrl;
		public final String videoUrl;
		public final int photoWidth;
		public final int photoHeight;
		
		/**
		 * The literal string "null" as url becomes a real null before it is handed to VideoUtils
		 * on click.
		 */
		AnswerItemEvverelVideo(final String thumbnailUrl, final String url, final String videoText, final long answerId, final int photoWidth, final int photoHeight) { 
			this.thumbnailUrl = thumbnailUrl; 
			this.text = EvverelSpannableStringBuilder.getSpannableString(videoText); 
			this.videoUrl = ("null".equals(url)) ? null : url; 
			this.photoWidth = photoWidth; 
			this.photoHeight = photoHeight; 
		}

		@Override
		public void onClick(final View button) {
			try { VideoUtils.openFullscreenOrFail(this.videoUrl, button.getContext()); }
			catch (Exception ex) { ex.printStackTrace(); }
		}
	}
}
