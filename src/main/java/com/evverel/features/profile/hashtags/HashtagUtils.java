package com.evverel.features.profile.hashtags;

import android.widget.EditText;

/**
 * Hashtags are shown with a leading "#" and saved without it; a hashtag holds letters, digits and
 * underscores only.
 */
public final class HashtagUtils {

    private static final char HASHTAG_CHAR = '#';

    private HashtagUtils() {
    }

    public static String prependHashtagChar(String hashtag) {
        if (hashtag == null) {
            return String.valueOf(HASHTAG_CHAR);
        }
        return hashtag.length() > 0 && hashtag.charAt(0) == HASHTAG_CHAR ? hashtag : HASHTAG_CHAR + hashtag;
    }

    public static String prepareHashtagForSaving(String hashtag) {
        if (hashtag == null) {
            return "";
        }
        String result = hashtag.trim();
        while (result.length() > 0 && result.charAt(0) == HASHTAG_CHAR) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Puts the last valid text back into the input when the typed text holds a character a
     * hashtag can't hold; without a last valid text the input keeps the typed text minus those
     * characters. Returns whether the input was changed.
     */
    public static boolean removeInvalidCharacters(EditText input, String lastValidHashtag, String text) {
        final StringBuilder valid = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || (i == 0 && c == HASHTAG_CHAR)) {
                valid.append(c);
            }
        }
        if (valid.length() == text.length()) {
            return false;
        }
        input.setText(lastValidHashtag != null ? lastValidHashtag : valid.toString());
        return true;
    }
}
