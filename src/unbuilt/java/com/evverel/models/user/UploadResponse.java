/*
 * A response carrying one Upload, read through getUpload, with no setter.
 */
package com.evverel.models.user;

import com.evverel.models.ResponseError;

public class UploadResponse extends ResponseError {

	private Upload upload;

	public Upload getUpload() {
		return upload;
	}
}
