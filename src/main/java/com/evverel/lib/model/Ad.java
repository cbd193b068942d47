package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the wall as the API sends it: its code, its campaign and the template of the URL that a
 * click opens.
 */
public class Ad {
	private final String code;
	private final String campaignId;
	private final String clickUrlTemplate;

	public Ad(final JSONObject data) throws JSONException {
		this.code = data.getString("code");
		this.campaignId = data.isNull("campaignId") ? null : data.getString("campaignId");
		this.clickUrlTemplate = data.isNull("clickUrlTemplate") ? null : data.getString("clickUrlTemplate");
	}

	public String getCode() {
		return this.code;
	}

	public String getCampaignId() {
		return this.campaignId;
	}

	public String getClickUrlTemplate() {
		return this.clickUrlTemplate;
	}
}
