/*
 * Wraps one wall entry, which is a gift, a question or an ad, and picks the payload type from the
 * JSON "type" string. Only the payload that matches the type is filled, and the others stay null.
 * The optional "ts" key gives the timestamp.
 */
package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WallItem {

    public WallItem(Ad ad) {
        setType("ad");
        setAd(ad);
    }

    /**
     * The payload is read from the "data" object. If the type matches none of the three strings,
     * no payload is set, but the type is still stored.
     */
    public WallItem(JSONObject obj) throws JSONException {
        setType(obj.getString("type"));
        if (obj.getString("type").equals("gift")) {
            setGift(new Gift(obj.getJSONObject("data")));
        }
        if (obj.getString("type").equals("question")) {
            setQuestion(new WallQuestion(obj.getJSONObject("data")));
        }
        if (obj.getString("type").equals("ad")) {
            setAd(new Ad(obj.getJSONObject("data")));
        }
        // Without "ts", timeStamp stays null.
        if (obj.has("ts")) {
            timeStamp = obj.getLong("ts");
        }
    }

    private String type;

    private WallQuestion question;

    private Gift gift;

	private Ad ad;

    private Long timeStamp;

    public String getType() {
        return type;
    }

    public boolean isQuestion() {
        return type.equals("question");
    }

    public void setType(String type) {
        this.type = type;
    }

    public WallQuestion getQuestion() {
        return question;
    }

    public void setQuestion(WallQuestion question) {
        this.question = question;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}

    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * For a question entry this returns the uid of the answer's author. For any other type it
     * returns the uid of the gift's recipient.
     */
    public String getUid() {
		return isQuestion() ? question.answer.getAuthorUid() : gift.getToUser().getUid();
	}
}
