package com.evverel.features.profile.hashtags;

import android.widget.EditText;

/**
 * Hashtags are shown with a leading "#" and saved without it; a hashtag holds letters, digits and "_".
 */
public final class HashtagUtils {

    private static final char HASHTAG_CHAR = '#';

    private HashtagUtils() {
    }

    public static String prependHashtagChar(String hashtag) {
        String trimmed = hashtag.trim();
        return trimmed.length() > 0 && trimmed.charAt(0) == HASHTAG_CHAR ? trimmed : HASHTAG_CHAR + trimmed;
    }

    public static String prepareHashtagForSaving(String hashtag) {
        String result = hashtag.trim();
        while (result.length() > 0 && result.charAt(0) == HASHTAG_CHAR) {
            result = result.substring(1);
        }
        return result.trim();
    }

    /**
     * Puts into the input the text without its invalid characters (or the last valid hashtag when
     * nothing valid is left) and says whether anything was removed.
     */
    public static boolean removeInvalidCharacters(EditText input, String lastValidHashtag, String text) {
        StringBuilder valid = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || (c == HASHTAG_CHAR && i == 0)) {
                valid.append(c);
            }
        }
        if (valid.length() == text.length()) {
            return false;
        }
        input.setText(valid.length() == 0 && lastValidHashtag != null ? lastValidHashtag : valid.toString());
        return true;
    }
}
