/*
 * The result of a file upload, built on ResponseOk, exposing its sequence id, avatar id, original
 * size, full name and content type through read-only getters.
 */
package com.evverel.models.user;

import com.evverel.models.ResponseOk;

public class FileUploadSuccess extends ResponseOk {

	/**
	 * The numeric fields read as 0 and the strings as null when never assigned.
	 */
	private long sequence_id;
	private long avatar_id;
	private long original_size;
	private String full_name;
	private String content_type;

	public long getAvatarId() {
		return avatar_id;
	}

	public long getOriginalSize() {
		return original_size;
	}

	public long getSequenceId() {
		return sequence_id;
	}

	public String getFullName() {
		return full_name;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String getContentType() {
		return content_type;
	}

}
