package com.evverel.fragment.giphy.data.response;

import android.support.annotation.NonNull;

/**
 * One rendition of a Giphy item, filled from JSON by Gson; fields may be null when the API omits
 * them.
 */
public class GiphyImage {

	private String type;
	private String url;
	private String webp;
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	/**
	 * Gets the webp version of the Gif if its available, default is the regular URI as a fallback.
	 *
	 * @return the webp URI of the Gif.
	 */
	public String getPreferredUrl() {
		// Falls back to the plain url when no webp is present; the result is null if both are
		// missing.
		return webp != null ? webp : url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setType(@NonNull final String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return String.format("url: %s, width: %s, height: %s", url, width, height);
	}

}
