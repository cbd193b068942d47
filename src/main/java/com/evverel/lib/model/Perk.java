/*
 * Wraps one notification that is either a like or a gift, chosen by the JSON type field; the
 * constructor parses the matching payload and leaves the other one null.
 */
package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Perk {

	public enum Type {
		LIKE("like"), GIFT("gift");

		public String string;

		private Type(String string) {
			this.string = string;
		}
	}

	Type type;
	Like like;
	NotificationGift gift;

	/**
	 * A type string that matches neither value leaves type, like and gift all null.
	 */
	public Perk(JSONObject json) throws JSONException {
		String type = json.getString("type");
		if (type.equals(Type.LIKE.string)) {
			this.type = Type.LIKE;
			this.like = new Like(json);
		} else if (type.equals(Type.GIFT.string)) {
			this.type = Type.GIFT;
			this.gift = new NotificationGift(json);
		}
	}

	public Type getType() {
		return this.type;
	}

	public Like getLike() {
		return this.like;
	}

	public NotificationGift getGift() {
		return this.gift;
	}
}
