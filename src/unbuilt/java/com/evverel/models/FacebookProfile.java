/*
 * Reads selected fields from a Facebook Graph user JSON object into an immutable profile,
 * converting the birthday from MM/dd/yyyy to dd.MM.yyyy. A null JSON object gives null text fields
 * and an empty thumbnail.
 */
package com.evverel.models;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookProfile {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    private static final SimpleDateFormat FACEBOOK_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    private final String mId;
    private final String mUserId;
    private final String mFullName;
    private final String mBirthday;
    private final String mProfileImage;
    private final String mEmail;

    public FacebookProfile(JSONObject graphUser) {
        mId = graphUser != null ? graphUser.optString("id") : null;
        mUserId = graphUser != null ? graphUser.optString("user_id") : null;
        mFullName = graphUser != null ? graphUser.optString("name") : null;
        // Unlike the other fields, email uses opt with a cast, so a missing email stays null
        // instead of becoming the empty string that optString returns.
        mEmail = graphUser != null ? (String) graphUser.opt("email") : null;
        mBirthday = graphUser != null ? convertBirthDate(graphUser.optString("birthday")) : null;
        mProfileImage = graphUser != null ? getThumbnailUrl(graphUser.optJSONObject("picture")) : "";
    }

    public String getUserId() {
        return mUserId;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getThumbnail() {
        return mProfileImage;
    }

    @Override
    public String toString() {
        return String.format("FB Profile: [%s, %s]", getUserId(), getFullName());
    }

    private String convertBirthDate(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // A date such as 12/31/1990 becomes 31.12.1990. If parsing fails, the error is
                // logged and the input string is returned unchanged; an empty input is returned as
                // is.
                birthday = DATE_FORMAT.format(FACEBOOK_DATE_FORMAT.parse(birthday));
            } catch (ParseException e) {
                Log.e("FacebookProfile", "Error converting birthday", e);
            }
        }
        return birthday;
    }

    private String getThumbnailUrl(JSONObject json) {
        // Reads picture.data.url; optString yields an empty string when url is absent.
        return json.optJSONObject("data").optString("url");
    }

}
