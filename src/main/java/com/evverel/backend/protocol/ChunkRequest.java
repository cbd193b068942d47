package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

/**
 * Request for one page of a list, starting at the given offset.
 */
public class ChunkRequest extends APIRequest {
	private static final long serialVersionUID = 1L;
	private static final String OFFSET_PARAM = "offset";
	public static final int DEFAULT_LIMIT = 25;

	/**
	 * Every page asks for DEFAULT_LIMIT items; offset 50 requests items 50 to 74.
	 */
	public ChunkRequest(final APICall method, final int offset) {
		super(method);
		set("limit", Integer.toString(DEFAULT_LIMIT));
		set(OFFSET_PARAM, Integer.toString(offset));
	}
	
	/**
	 * Throws NumberFormatException if the offset parameter is missing or not numeric.
	 */
	public int getOffset() {
		return Integer.parseInt(get(OFFSET_PARAM));
	}
}
