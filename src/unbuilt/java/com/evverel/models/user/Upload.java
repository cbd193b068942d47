/*
 * Describes an upload target: service URL, request id, specs, a resize flag, and a resolution
 * string such as "800x600" that is parsed on demand into width and height.
 */
package com.evverel.models.user;

import android.text.TextUtils;

import com.evverel.models.ResponseError;

public class Upload extends ResponseError {

	private String serviceUrl;
	private long requestId;
	private String specs;
	private boolean shouldResize;
	private String targetResolution;

	public String getServiceUrl() {
		return serviceUrl;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getSpecs() {
		return specs;
	}

	public boolean shouldResize() {
		return shouldResize;
	}

	public void setShouldResize(final boolean shouldResize) {
		this.shouldResize = shouldResize;
	}


	/**
	 * A null or empty resolution falls back to 600. Otherwise "800x600" splits into ["800","600"]
	 * and yields 800, while a non-numeric part throws NumberFormatException.
	 */
	public Integer getResolutionWidth() {
		if (TextUtils.isEmpty(targetResolution) || targetResolution.length() <= 0) {
			return 600;
		}
		final String[] dimens = targetResolution.split("x");
		return Integer.parseInt(dimens[0]);
	}

	public Integer getResolutionHeight() {
		if (TextUtils.isEmpty(targetResolution) || targetResolution.length() <= 0) {
			return 600;
		}
		final String[] dimens = targetResolution.split("x");
		// "800x600" yields 600; a string with no 'x' splits into one part, so index 1 throws
		// ArrayIndexOutOfBoundsException.
		return Integer.parseInt(dimens[1]);
	}
}
