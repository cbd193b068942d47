/*
 * Builds the UPLOAD_AVATAR_FINISH request. It sends the upload id as aid, plus the file name, size
 * and type, all passed through as strings.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class AvatarUploadFinishRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public AvatarUploadFinishRequest(final String id, final String fileName,
			final String fileSize, final String fileType) {
            super(APICall.UPLOAD_AVATAR_FINISH);
            set("aid", id);
            set("filename", fileName);
            set("size", fileSize);
            set("type", fileType);
	}
}
