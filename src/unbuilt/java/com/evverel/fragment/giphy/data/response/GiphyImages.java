/*
 * Gson fills these fields by matching their names to the JSON keys, and the getters return each
 * rendition as it was parsed, so a rendition missing from the JSON comes back null.
 */
package com.evverel.fragment.giphy.data.response;

/**
 * The set of renditions Giphy returns for a single item.
 */
class GiphyImages {

	private GiphyImage fixed_width_downsampled;
	private GiphyImage downsized;
	private GiphyImage downsized_still;
	private GiphyImage downsized_large;
	private GiphyImage fixed_width;

	public GiphyImage getDownSampledImage() {
		return fixed_width_downsampled;
	}

	public GiphyImage getDownsized() {
		return downsized;
	}

	public GiphyImage getDownsizedStill() {
		return downsized_still;
	}

	public GiphyImage getDownsizedLarge() {
		return downsized_large;
	}

	@Override
	public String toString() {
		return String.format("{fixed_width: %s, downsampled: %s}", fixed_width, fixed_width_downsampled);
	}

}
