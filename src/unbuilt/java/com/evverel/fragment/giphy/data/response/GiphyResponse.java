/*
 * Holds either Gson-parsed items or an error message; hasError tells them apart.
 */
package com.evverel.fragment.giphy.data.response;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiphyResponse {

	private List<GiphyItem> data;
	private String errorMessage;

	public GiphyResponse(@NonNull final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<GiphyItem> getData() {
		return data != null ? data : new ArrayList<GiphyItem>();
	}

	public boolean hasError() {
		return !TextUtils.isEmpty(errorMessage);
	}

	public String getErrorMessage() {
		// Call only when hasError() is true; a parsed success leaves errorMessage null.
		return errorMessage.trim();
	}

}
