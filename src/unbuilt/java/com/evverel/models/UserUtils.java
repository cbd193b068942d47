/*
 * Checks whether a profile id belongs to the logged-in user stored in app preferences; a null or
 * empty id never matches.
 */
package com.evverel.models;

import android.text.TextUtils;

import com.evverel.utils.AppPreferences;

public class UserUtils {
    public static boolean isSelfProfile(String profileUserId) {
        return !TextUtils.isEmpty(profileUserId) && profileUserId.equals(AppPreferences.INSTANCE.getLoggedInUserId());
    }
}
