package com.evverel.lib.model;

/**
 * A YouTube link found in an answer, with the video's id.
 */
public class YouTubeVideo {
	private final String link;
	private final String videoId;

	public YouTubeVideo(final String link, final String videoId) {
		this.link = link;
		this.videoId = videoId;
	}

	public String getLink() {
		return this.link;
	}

	/**
	 * The video's default thumbnail as YouTube serves it.
	 */
	public String getThumbnail() {
		return "https://img.youtube.com/vi/" + this.videoId + "/0.jpg";
	}
}
