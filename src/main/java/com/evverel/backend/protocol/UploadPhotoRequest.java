/*
 * Builds an UPLOAD_PHOTO request from a question, sending its qid as a string and its type
 * unchanged; a null qid throws.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.Question;

public class UploadPhotoRequest extends APIRequest {

	private static final long serialVersionUID = 1L;

	public UploadPhotoRequest(Question question) {
		super(APICall.UPLOAD_PHOTO);
		set("qid", question.qid.toString());
		set("type", question.type);
	}

}
