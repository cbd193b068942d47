/*
 * Builds a REPORT_USER request from a user id, a reason and a block flag.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.StringUtils;

import java.util.Locale;

public class UserReportRequest extends APIRequest
{
	private static final long serialVersionUID = 1L;
	
	public UserReportRequest(String userId, String reason, boolean block)
	{
		super(APICall.REPORT_USER);
		set("uid", userId);
		set("reason", StringUtils.isEmpty(reason)?"":reason.toLowerCase(Locale.US));
		set("block", block);
	}
}
