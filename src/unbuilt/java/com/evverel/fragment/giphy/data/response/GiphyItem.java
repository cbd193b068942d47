/*
 * Holds one parsed result item; the image getters delegate to the nested renditions, so the JSON
 * item must include an images object.
 */
package com.evverel.fragment.giphy.data.response;

public class GiphyItem {

	private String type;
	private String id;
	private String url;

	private GiphyImages images;

	public GiphyImage getDownSampledImage() {
		return images.getDownSampledImage();
	}

	public GiphyImage getDownsized() {
		return images.getDownsized();
	}

	public GiphyImage getDownsizedStill() {
		return images.getDownsizedStill();
	}

	public GiphyImage getDownsizedLarge() {
		return images.getDownsizedLarge();
	}

	@Override
	public String toString() {
		return String.format("{type: %s, id: %s, url: %s}", type, id, url);
	}

}
